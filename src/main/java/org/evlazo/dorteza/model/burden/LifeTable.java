/*
 * Stores simulated years in order, each holding one cohort per age. It derives remaining life
 * expectancy by following a single birth cohort diagonally through those years.
 */
package org.evlazo.dorteza.model.burden;

import java.util.ArrayList;
import java.util.List;

public class LifeTable {
	private List<SimulationYear> simulatedYears = new ArrayList<>();

	public LifeTable() {
	}

	public double getExpectedLifeRemaining(int forAge) throws IllegalArgumentException {
		if (simulatedYears.size() == 0)
			return 0d;
		// An empty table yields 0. Otherwise there must be more simulated years than forAge.
		if (forAge >= simulatedYears.size()) {
			throw new IllegalArgumentException(
					"For calculating the expected life remaining, # of years to calculate has to be as large as the number of ages.");
		}
		double lifeyears = 0.;
		// Year 0 is read at forAge, year 1 at forAge+1, and so on, until the years or ages run
		// out. For example, forAge 60 with 100 ages sums at most 40 cohorts.
		for (int age = forAge, year = 0; year < simulatedYears.size()
				&& age <= simulatedYears.get(0).getNumberOfAgeCohorts() - 1; ++age, ++year) {
			lifeyears += simulatedYears.get(year).getAgeCohorts().get(age).getYearsOfLife();
		}
		double entry = simulatedYears.get(0).getAgeCohorts().get(forAge).getEntryPopulation();
		// A zero entry population yields 0 instead of NaN or infinity.
		return entry != 0 ? lifeyears / entry : 0.;
	}

	public void addSimulationYear(SimulationYear simYear) {
		simulatedYears.add(simYear);
	}

	public int getNumberOfAgeCohorts() {
		if (simulatedYears.size() > 0) {
			return simulatedYears.get(0).getNumberOfAgeCohorts();
		}
		return 0;
	}

	public List<SimulationYear> getSimulatedYears() {
		return simulatedYears;
	}

	public void setSimulatedYears(List<SimulationYear> years) {
		simulatedYears = years;
	}

	public int getNumberOfSimulatedYears() {
		return simulatedYears.size();
	}

	public SimulationYear getLastSimulatedYear() {
		if (simulatedYears.size() == 0)
			return null;
		return getSimulatedYears().get(getNumberOfSimulatedYears() - 1);
	}

}
