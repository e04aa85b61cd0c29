/*
 * One simulated year, held as an ordered list of single-age cohorts plus a year number counted
 * from a start year. It sums years of life over its cohorts and derives the next year from itself.
 * In the next year, the first cohort is carried over through copyAgeCohort, and each later cohort
 * comes from the cohort before it, so the number of cohorts stays the same.
 */
package org.evlazo.dorteza.model.burden;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * class representing one year in simulation
 *
 */
public class SimulationYear implements Serializable, Comparable<SimulationYear> {

	private static final long serialVersionUID = 1978931114291166351L;
	private int yearNumber;
	/**
	 * Base year; getYear adds yearNumber to it, and simulateNextYear passes it on unchanged.
	 */
	private int starYear;
	/**
	 * Order matters: index 0 is carried forward, and index i produces index i+1 of the next year.
	 */
	private List<AgeCohort> ageCohorts = new ArrayList<>();

	/**
	 * @return the yearsOfLife
	 */
	public double getYearsOfLife() {
		double sum = 0;
		for (AgeCohort age : ageCohorts) {
			sum += age.getYearsOfLife();
		}
		return sum;
	}

	/**
	 * from and to are inclusive list indices, not ages; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public double getYearsOfLife(int from, int to) {
		double sum = 0;
		for (int i = from; i <= to; i++) {
			AgeCohort age = ageCohorts.get(i);
			sum += age.getYearsOfLife();
		}
		return sum;
	}

	public int getYear() {
		return starYear + yearNumber;
	}

	/**
	 * @return the yearNumber
	 */
	public int getYearNumber() {
		return yearNumber;
	}

	/**
	 * @param number
	 *            the yearNumber to set
	 */
	public void setYearNumber(int number) {
		this.yearNumber = number;
	}

	/**
	 * @return the startYear
	 */
	public int getStarYear() {
		return starYear;
	}

	/**
	 * @param starYear
	 *            the star year to set
	 */
	public void setStarYear(int starYear) {
		this.starYear = starYear;
	}

	public int getNumberOfAgeCohorts() {
		return ageCohorts.size();
	}

	public List<AgeCohort> getAgeCohorts() {
		return ageCohorts;
	}

	public AgeCohort getAgeCohort(int age) {
		for (AgeCohort cohort : ageCohorts) {
			// Linear search that returns the first cohort with this age, or null if there is none.
			if (cohort.getAge() == age) {
				return cohort;
			}
		}
		return null;
	}

	public void setAgeCohorts(List<AgeCohort> ageCohorts) {
		this.ageCohorts = ageCohorts;
	}

	public SimulationYear simulateNextYear() {
		SimulationYear nextYear = new SimulationYear();
		nextYear.setYearNumber(getYearNumber() + 1);
		nextYear.setStarYear(getStarYear());

		// Needs at least one cohort; an empty list throws here.
		AgeCohort birthAgeCohort = getAgeCohorts().get(0).copyAgeCohort();
		nextYear.getAgeCohorts().add(0, birthAgeCohort);
		for (int i = 0; i < getAgeCohorts().size() - 1; i++) {
			AgeCohort previousAgeCohort = getAgeCohorts().get(i);
			// Cohort i of this year, given cohort i+1, yields cohort i+1 of the next year, so this
			// year's last cohort is only ever used as the argument.
			AgeCohort nextAgeCohort = previousAgeCohort.simulateAgeCohort(getAgeCohorts().get(i + 1));
			nextYear.getAgeCohorts().add(i + 1, nextAgeCohort);
		}

		return nextYear;
	}

	@Override
	public int compareTo(SimulationYear other) {
		// Orders by year number alone and ignores the start year.
		return Integer.compare(this.yearNumber, other.yearNumber);
	}

}
