/*
 * Contract for age-grouped population data: its groups, total deaths, total population and a deep
 * copy.
 */
package org.evlazo.dorteza.model.burden;

import java.util.List;

public interface PopulationDistributionInterface {

	List<AgeGroup> getAgeGroups();

	double getNumberOfDeath();

	double getPopulationCount();

	public PopulationDistributionInterface deepCopy();

}
