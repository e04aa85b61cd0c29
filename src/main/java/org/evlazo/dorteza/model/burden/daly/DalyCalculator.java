package org.evlazo.dorteza.model.burden.daly;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.burden.LifeTable;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;
import org.evlazo.dorteza.model.burden.calculation.LifeTableCalculator;
import org.evlazo.dorteza.model.impact.calculation.ImpactCalculator;

/**
 * Calculates the disability-adjusted life years of the mortality causes of a
 * DALY evaluation.
 * 
 * Per cause: the attributable fraction follows from the cause's
 * exposure-response configuration and the analysis' air quality data; the
 * cause-specific deaths of each age group are spread evenly over its ages,
 * counted within the cause's age limits; premature deaths = attributable
 * fraction x deaths; YLL = premature deaths x remaining life expectancy at
 * that age (life table of the evaluation's population); YLD = YLL x the
 * cause's YLL-to-YLD ratio; DALY = YLL + YLD. Causes without configuration
 * or deaths, and a missing population, give 0.
 */
public class DalyCalculator {

	private AirQAnalysis analysis;
	private DalyEvaluation evaluation;

	public DalyCalculator(AirQAnalysis analysis, DalyEvaluation evaluation) {
		this.analysis = analysis;
		this.evaluation = evaluation;
	}

	public DalyResult calculate() {
		DalyResult result = new DalyResult();
		LifeTable lifeTable = calculateLifeTable();

		for (MortalityCauseConfig cause : evaluation.getMortalityCauseConfigList()) {
			double attributableFraction = calculateAttributableFraction(cause);
			double deaths = 0;
			double avertableDeaths = 0;
			double yll = 0;
			AgeGroupDataSource yllPerAgeGroup = new AgeGroupDataSource();

			if (cause.getMortalityDistribution() != null) {
				for (CauseSpecificMortalityGroup group : cause.getMortalityDistribution()) {
					double deathsPerAge = group.getDeaths() / group.getGroupSize();
					double groupYll = 0;
					for (int age = group.getStartAge(); age <= group.getEndAge(); age++) {
						if (cause.effectsAge(age)) {
							deaths += deathsPerAge;
							avertableDeaths += attributableFraction * deathsPerAge;
							groupYll += attributableFraction * deathsPerAge * getLifeExpectancy(lifeTable, age);
						}
					}
					yllPerAgeGroup.addAgeGroup(group.getStartAge(), group.getEndAge(), groupYll);
					yll += groupYll;
				}
			}

			double yld = yll * cause.getYllToYldRatio();

			result.getDeath().put(cause, deaths);
			result.getAvertableDeath().put(cause, avertableDeaths);
			result.getYll().put(cause, yll);
			result.getYld().put(cause, yld);
			result.getDaly().put(cause, yll + yld);
			result.getYllPerAgeGroup().put(cause, yllPerAgeGroup);
		}

		return result;
	}

	/**
	 * @return the central attributable proportion of the cause, 0 if the cause
	 *         or the analysis' air quality data are not configured
	 */
	private double calculateAttributableFraction(MortalityCauseConfig cause) {
		if (cause.getCalcConfig() == null || analysis == null || analysis.getPollutionDistribution() == null) {
			return 0;
		}
		return ImpactCalculator.calculateImpactResult(cause.getCalcConfig(), analysis.getPollutionDistribution())
				.getValue().getEstimatedApPercentage();
	}

	/**
	 * @return the life table of the evaluation's population, null if it has no
	 *         age groups
	 */
	private LifeTable calculateLifeTable() {
		SimplePopulationDistribution population = evaluation.getPopulationDistribution();
		if (population == null || !population.isValid()) {
			return null;
		}
		// only the remaining life expectancy is used: no start year, no relative risk
		return new LifeTableCalculator(population, 0, 0, 0).calculate();
	}

	/**
	 * @return the remaining life expectancy at the given age, 0 for ages the
	 *         life table does not cover
	 */
	private static double getLifeExpectancy(LifeTable lifeTable, int age) {
		if (lifeTable == null || age < 0 || age >= lifeTable.getNumberOfAgeCohorts()) {
			return 0;
		}
		return lifeTable.getExpectedLifeRemaining(age);
	}
}
