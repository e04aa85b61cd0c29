/*
 * Builds the shared inputs of the burden tests: a burden analysis with a mean of 10 µg/m³, a
 * three-age population and a log-linear risk configuration. Each method returns new objects on
 * every call, so a test that changes one, such as a different death count, does not affect other
 * tests. With a mean of 10 and an RR of 1.25 per 10, the attributable fraction works out to 1 -
 * 1/1.25 = 0.2, which the burden tests use.
 */
package org.evlazo.dorteza.model.burden;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.Location;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

/** Inputs of the hand example: ages 0/1/2, 1000 people each, deaths 10/50/400, RR 1.25 (1.10-1.40) at 10 µg/m³. */
public class BurdenTestData {

	/** Burden analysis of PM2.5 with an annual mean of 10 µg/m³. */
	public static AirQAnalysis analysis() {
		AirQAnalysis analysis = new AirQAnalysis(AnalysisType.BURDEN_OF_DISEASE, new Location("Town"), "Country",
				new Pollutant("Pollutant.PM2.5"), TimePerspective.LONGTERM, PollutionCategory.AMBIENT);
		// One value of 10 over 365 days under an empty region name makes the annual mean 10.
		analysis.getPollutionDistribution().addMeasuredValue("", 10, 365);
		return analysis;
	}

	/**
	 * Three one-year age groups, given as start age, end age, population and deaths, matching the
	 * numbers in the class comment.
	 */
	public static SimplePopulationDistribution population() {
		SimplePopulationDistribution population = new SimplePopulationDistribution();
		population.addAgeGroup(new AgeGroup(0, 0, 1000, 10));
		population.addAgeGroup(new AgeGroup(1, 1, 1000, 50));
		population.addAgeGroup(new AgeGroup(2, 2, 1000, 400));
		return population;
	}

	/** Log-linear RR 1.25 (1.10-1.40) per 10 µg/m³ above a counterfactual of 0. */
	public static CalculationConfigurationBetaBased rrConfig() {
		HealthEndPoint hep = new HealthEndPoint();
		// The end point name is checked after the project file round trip.
		hep.setName("HealthEndPoint.MortAllCause");
		hep.setTimePerspective(TimePerspective.LONGTERM);
		hep.setIncidenceUnit(IncidenceUnit.Per100KPopAtRisk);
		CalculationConfigurationBetaBased config = new CalculationConfigurationBetaBased();
		config.setHealthEndPoint(hep);
		config.setRelativeRisk(new RelativeRiskValue(1.25, 1.10, 1.40));
		// The beta of a log-linear RR of 1.25 per 10 above 0 is ln(1.25)/10 ≈ 0.0223. At a mean of
		// 10, exp(0.0223 × 10) gives back 1.25.
		config.setBeta(config.getRelativeRisk().calculateBetaValue(CalculationMethod.LOG_LINEAR, 0, 10));
		config.setSingleRegionIncidenceValue(0, 0);
		return config;
	}
}
