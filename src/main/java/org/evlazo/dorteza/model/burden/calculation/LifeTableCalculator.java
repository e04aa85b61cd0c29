/*
 * Builds life tables by splitting a distribution's age groups into single-age cohorts, factoring a
 * relative risk out of an age band in year 0, and stepping forward one year per cohort while
 * applying scenarios. Static helpers run it for the aggregate and, when the data is
 * gender-specific, for each gender. Each run makes tables flagged true (relative risk 1, with an
 * optional pollution scenario per confidence) and flagged false (relative risk from the mean
 * concentration per confidence). The same calculator object is reused, so the scenarios and
 * relative risk set between calculate calls shape each table.
 */
package org.evlazo.dorteza.model.burden.calculation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.PopulationDistributionType;
import org.evlazo.dorteza.model.burden.AgeCohort;
import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.LifeTable;
import org.evlazo.dorteza.model.burden.LifeTableAgeCohort;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;
import org.evlazo.dorteza.model.burden.SimulationYear;
import org.evlazo.dorteza.model.burden.SplitPopulationDistribution;
import org.evlazo.dorteza.model.burden.scenarios.LifeTableScenario;
import org.evlazo.dorteza.model.burden.scenarios.PollutionChangeScenario;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.ImpactCalculator;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;

/**
 * LifeTable calculation class
 */
public class LifeTableCalculator {

	private List<LifeTableScenario> scenarios = new ArrayList<>();
	/**
	 * Defaults to 1 and is only used when year 0 is built.
	 */
	private double relativeRisk = 1;

	private SimplePopulationDistribution simplePopulationDistribution;
	private int startYear;
	private int applyRRFromAge;
	private int applyRRUntilAge;

	public LifeTableCalculator(SimplePopulationDistribution simplePopulationDistribution, int startYear,
			int applyRRFromAge, int applyRRUntilAge) {
		super();
		this.simplePopulationDistribution = simplePopulationDistribution;
		this.startYear = startYear;
		this.applyRRFromAge = applyRRFromAge;
		this.applyRRUntilAge = applyRRUntilAge;

	}

	/**
	 * @return calculated lifetable of the population distribution as generation
	 *         dies out
	 */
	public LifeTable calculate() {
		// With no distribution it returns null, and no scenario is initialised.
		if (simplePopulationDistribution == null) {
			return null;
		}

		// initScenario runs at the start of every calculate call, before year 0 is built.
		for (LifeTableScenario scenario : scenarios) {
			scenario.initScenario();
		}

		LifeTable lifeTable = new LifeTable();

		SimulationYear currentYear = createInitialYear(simplePopulationDistribution.getAgeGroups());
		lifeTable.addSimulationYear(currentYear);
		// The bound is re-read from each new year; with N cohorts kept throughout, the table holds
		// N+1 years.
		for (int i = 0; i < currentYear.getNumberOfAgeCohorts(); i++) {
			SimulationYear nextYear = currentYear.simulateNextYear();
			applyScenarios(nextYear);
			lifeTable.addSimulationYear(nextYear);
			currentYear = nextYear;
		}

		return lifeTable;
	}

	/**
	 * @return the initial simulation year, with each age group split into
	 *         single-year cohorts by its survival probability
	 */
	private SimulationYear createInitialYear(List<AgeGroup> ageGroups) {
		List<AgeCohort> ageCohorts = new ArrayList<>();
		for (AgeGroup ageGroup : ageGroups) {

			// The divisor is the sum of s^j for j from 0 to size-1, so the per-age entries add up
			// to the estimated entry population. Example: size 3, s 0.5, estimate 175 gives a
			// divisor of 1.75 and entries of 100, 50 and 25.
			double divisor = 0;
			for (int j = 0; j < ageGroup.getGroupSize(); j++) {
				divisor += Math.pow(ageGroup.getSurvivalProbability(), (double) j);
			}
			double previousEntryPopulation = 0;
			for (int i = ageGroup.getStartAge(); i <= ageGroup.getEndAge(); i++) {

				double entryPopulation = 0;

				if (i == ageGroup.getStartAge()) {
					entryPopulation = ageGroup.getEstimatedEntryPopulation() / divisor;
					previousEntryPopulation = entryPopulation;
				} else {
					entryPopulation = previousEntryPopulation * ageGroup.getSurvivalProbability();
					previousEntryPopulation = entryPopulation;
				}
				// Every cohort receives the whole group's mid-year population and deaths, not a
				// share of them.
				LifeTableAgeCohort newAge = new LifeTableAgeCohort(i, ageGroup.getMidYearPopulation(),
						ageGroup.getDeaths());
				newAge.setEntryPopulation(entryPopulation);
				ageCohorts.add(newAge);
			}
		}
		SimulationYear initialYear = new SimulationYear();
		initialYear.setAgeCohorts(ageCohorts);
		initialYear.setYearNumber(0);
		initialYear.setStarYear(startYear);

		// The relative risk is factored out only here, in year 0, for ages from applyRRFromAge to
		// applyRRUntilAge inclusive.
		factorOutRelativeRisk(initialYear, relativeRisk, applyRRFromAge, applyRRUntilAge);

		return initialYear;
	}

	public static void factorOutRelativeRisk(SimulationYear simYear, double rr, int fromAge, int toAge) {

		// A positive rr is passed on as it is; zero or a negative value passes 0 to each cohort in
		// the band and logs to standard output.
		if (rr > 0) {

			for (AgeCohort ageCohort : simYear.getAgeCohorts()) {
				if (fromAge <= ageCohort.getAge() && ageCohort.getAge() <= toAge) {
					ageCohort.factorOutRelativeRisk(rr);
				}
			}

		} else {

			for (AgeCohort ageCohort : simYear.getAgeCohorts()) {
				if (fromAge <= ageCohort.getAge() && ageCohort.getAge() <= toAge) {
					ageCohort.factorOutRelativeRisk(0);
				}
			}

			System.out.println("ERROR: RR for LifeTable is not > 0.0 => hazard set to 1.0");

		}

	}

	private void applyScenarios(SimulationYear simYear) {

		// A null or empty scenario list leaves the year untouched.
		if (scenarios == null || scenarios.size() <= 0) {
			return;
		}

		for (LifeTableScenario scenario : scenarios) {
			scenario.applyScenario(simYear);
		}

	}

	public void setScenarios(List<LifeTableScenario> scenarios) {
		this.scenarios = scenarios;
	}

	public void setRelativeRisk(double relativeRisk) {
		this.relativeRisk = relativeRisk;
	}

	public void addScenario(LifeTableScenario scenario) {
		// Recreates the list if setScenarios left it null.
		if (scenarios == null) {
			scenarios = new ArrayList<>();
		}
		scenarios.add(scenario);
	}

	public void removeScenario(LifeTableScenario scenario) {
		scenarios.remove(scenario);
	}

	public static Map<Gender, LifeTableResult> calculateLifeTableResult(AirQAnalysis analysis,
			LifeTableEvaluation evaluation) {
		Map<Gender, LifeTableResult> result = new HashMap<>();
		// The all-genders entry always uses the aggregated distribution; gender entries are added
		// only for gender-specific data, keyed by the enum constant names.
		result.put(Gender.ALL_GENDERS, calculateStandardLifeTableResult(analysis, evaluation));

		if (evaluation.getPopulationDistributionType()
				.equals(PopulationDistributionType.GenderSpecificPopulationDistribution)) {
			result.put(Gender.MALE, calculateStandardLifeTableResult(analysis, evaluation, Gender.MALE.name()));
			result.put(Gender.FEMALE, calculateStandardLifeTableResult(analysis, evaluation, Gender.FEMALE.name()));
		}
		return result;

	}

	public static LifeTableResult calculateStandardLifeTableResult(AirQAnalysis analysis,
			LifeTableEvaluation evaluation) {

		return calculateStandardLifeTableResult(analysis, evaluation, null);
	}

	public static LifeTableResult calculateStandardLifeTableResult(AirQAnalysis analysis,
			LifeTableEvaluation ltEvaluation, String populationKey) {

		// A null evaluation, calculation config or analysis returns null.
		if (ltEvaluation == null || ltEvaluation.getCalcConfig() == null || analysis == null) {
			return null;
		}

		LifeTableResult result = new LifeTableResult();

		int maxAge = 0;
		// maxAge comes from the evaluation's whole distribution even when a gender key is given,
		// and stays 0 for an empty list.
		for (AgeGroup group : ltEvaluation.getPopulationDistribution().getAgeGroups()) {
			maxAge = Math.max(maxAge, group.getEndAge());
		}
		result.setMaxAge(maxAge);

		SimplePopulationDistribution populationDistribution;

		if (populationKey == null) {
			populationDistribution = ltEvaluation.getAggregatedPopulationDistribution();
		} else {
			// A key assumes a split distribution; a key that is not present gives null, and
			// calculate then returns null tables.
			populationDistribution = ((SplitPopulationDistribution) ltEvaluation.getPopulationDistribution())
					.getPopulationDistribution(populationKey);
		}

		LifeTableCalculator calculator = new LifeTableCalculator(populationDistribution, ltEvaluation.getStartYear(),
				ltEvaluation.getApplyRrFromAge(), ltEvaluation.getApplyRrUntilAge());

		// The birth-rate scenario, once added, stays in place for every later calculate call,
		// including the ones flagged false.
		if (ltEvaluation.getBirthRateScenario().isUseBirthRateScenario()) {
			calculator.addScenario(ltEvaluation.getBirthRateScenario());
		}

		// The scenario gets the evaluation's config, the same age band and the analysis mean
		// concentration. It is then recalculated once for each confidence after its confidence is
		// changed, while the relative risk is still 1.
		if (ltEvaluation.getPollutionScenario().isUsePollutionScenario()) { // calculate for each confidence

			PollutionChangeScenario pollutionScenario = ltEvaluation.getPollutionScenario();
			pollutionScenario.setRrCalcConfig(ltEvaluation.getCalcConfig());
			pollutionScenario.setApplyRrFromAge(ltEvaluation.getApplyRrFromAge());
			pollutionScenario.setApplyRrUntilAge(ltEvaluation.getApplyRrUntilAge());
			pollutionScenario.setStartingConcentration(analysis.getPollutionDistribution().getMeanValue());
			calculator.addScenario(pollutionScenario);

			for (Confidence confidence : Confidence.values()) {
				pollutionScenario.setConfidence(confidence);
				result.setLifeTable(calculator.calculate(), true, confidence);
			}

		} else {

			// Without a pollution scenario, one table is calculated and the same object is stored
			// under all three confidences.
			LifeTable inPresenceLT = calculator.calculate();
			result.setLifeTable(inPresenceLT, true, Confidence.MEAN);
			result.setLifeTable(inPresenceLT, true, Confidence.HIGH);
			result.setLifeTable(inPresenceLT, true, Confidence.LOW);

		}
		// Removes the pollution scenario before the runs flagged false; this does nothing if it
		// was never added.
		calculator.removeScenario(ltEvaluation.getPollutionScenario());

		// LifeTable in absence
		CalculationConfiguration calcConfig = ltEvaluation.getCalcConfig();
		// get value for all three confidence
		RelativeRiskValue realtiveRisk = ImpactCalculator
				.calculateRelativeRisk(calcConfig, analysis.getPollutionDistribution().getMeanValue());

		// set relative risk / hazard ratio in calculator for each confidence
		// case and calculate
		for (Confidence confidence : Confidence.values()) {

			// The relative risk for this confidence is set on the calculator and factored out in
			// the new year 0, and the table is stored flagged false.
			double rr = realtiveRisk.getConfidenceValue(confidence);
			calculator.setRelativeRisk(rr);
			result.setLifeTable(calculator.calculate(), false, confidence);

		}

		return result;
	}

}
