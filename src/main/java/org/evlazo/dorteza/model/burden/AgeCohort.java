/*
 * Declares a one-age life-table cohort with its hazard, survival, entry population, life years and
 * deaths, and lets it be stepped to the next age, copied, or have a relative risk factored out.
 */
package org.evlazo.dorteza.model.burden;

public interface AgeCohort extends Comparable<AgeCohort>{

	public abstract int getAge();

	public abstract double getSurvivalPropability();

	public abstract double getHazardRate();

	public void setEntryPopulation(double entryPopulation);
	public abstract double getEntryPopulation();

	public abstract double getYearsOfLife();

	public abstract double getNumberOfDeaths();

	public abstract AgeCohort simulateAgeCohort(AgeCohort lifeTableAgeCohort);

	public abstract AgeCohort copyAgeCohort();

	public void factorOutRelativeRisk(double AFPresentationValue);
}
