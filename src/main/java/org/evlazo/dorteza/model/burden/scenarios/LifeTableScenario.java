package org.evlazo.dorteza.model.burden.scenarios;

import org.evlazo.dorteza.model.burden.SimulationYear;

public interface LifeTableScenario {

	/**
	 * Prepares the scenario so it has what it takes to perform its task in a
	 * {@link org.evlazo.dorteza.model.burden.calculation.LifeTableCalculator LifeTableCalculator} calculation.
	 */
	void initScenario();

	/**
	 * Applies this scenario to the SimulationYear corresponding to that year.
	 * 
	 * @param simulationYear the simulation year to apply the scenario to
	 */
	void applyScenario(SimulationYear simulationYear);

	/**
	 * Returns a new scenario of the same kind. The implementations here copy the saved settings
	 * but not the state of a run.
	 */
	LifeTableScenario createCopy();
}
