/*
 * Runs LifeTableCalculator on the three-age fixture, with the RR applied only from age 1 to age 2,
 * and checks figures worked out by hand. It also covers how ranges are clamped, how confidence
 * bounds are ordered, how pollution and birth rate scenarios start in their first year, whether
 * empty age groups stay finite, and a report built without a risk configuration.
 */
package org.evlazo.dorteza.model.burden.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.BurdenTestData;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.junit.jupiter.api.Test;

class LifeTableResultTest {

	/**
	 * With the RR limited to ages 1 to 2, the 10 deaths at age 0 are never attributed. A new
	 * evaluation is built on each call, so the tests can change it freely.
	 */
	private static LifeTableEvaluation evaluation() {
		LifeTableEvaluation evaluation = new LifeTableEvaluation("LT");
		evaluation.setPopulationDistribution(BurdenTestData.population());
		evaluation.setCalcConfig(BurdenTestData.rrConfig());
		evaluation.setApplyRrFromAge(1);
		evaluation.setApplyRrUntilAge(2);
		return evaluation;
	}

	@Test
	void smallPopulationGivesTheHandValues() {
		LifeTableResult result = LifeTableCalculator
				.calculateLifeTableResult(BurdenTestData.analysis(), evaluation()).get(Gender.ALL_GENDERS);

		// hand example
		assertEquals(39.38, result.getYOLL(0, Confidence.MEAN), 0.005);
		// The first-year attributable cases over ages 1 to 2 are 9.804 + 68.966 = 78.77, the same
		// figures the comment below uses.
		assertEquals(78.77, result.getAttributableCasesForSimulationYear(0, 1, 2).getValue(), 0.005);
		assertEquals(0.040, result.getLossOfLifeExpectancyForAge(0, Confidence.MEAN), 0.0005);
		// ranges are inclusive and limited to the 4 simulated years / 3 ages
		assertEquals(80.612, result.getYOLL(0, 1, Confidence.MEAN), 0.001);
		assertEquals(result.getYOLL(0, 3, 0, 2, Confidence.MEAN), result.getYOLL(0, 100, 0, 120, Confidence.MEAN), 1e-9);
		// derived figures, computed independently from the life-table formulas
		// first-year attributable deaths 9.804 (age 1) and 68.966 (age 2) lose the life expectancy without pollution,
		// (1004.902 + 848.969) / 1025 and 1034.483 / 1200 years
		assertEquals((9.804 * 1.80866 + 68.966 * 0.86207) / 78.770,
				result.getAverageYOLLAttributableDeaths(0, result.getMaxAge(), Confidence.MEAN), 1e-4);
		// The YOLL of years 0 to 1 per 100000 people: 80.612 / 3000 × 100000 = 2687.07.
		assertEquals(2687.07, result.getYollPer100000(0, 1, Confidence.MEAN), 0.01);
		assertEquals(0.034847, result.getAverageYOLL(0, 3, 2, Confidence.MEAN), 1e-6);
		// The bounds follow from the RR interval 1.10 to 1.40 around 1.25, so LOW < MEAN < HIGH.
		assertTrue(result.getYOLL(0, Confidence.LOW) < result.getYOLL(0, Confidence.MEAN)
				&& result.getYOLL(0, Confidence.MEAN) < result.getYOLL(0, Confidence.HIGH));
	}

	@Test
	void scenariosActFromTheirFirstYear() {
		// The base result is computed first, before the same evaluation is changed for the
		// scenario run.
		LifeTableEvaluation evaluation = evaluation();
		// With 2020 as start year, year index 1 is 2021, the first year of both scenarios.
		evaluation.setStartYear(2020);
		LifeTableResult base = LifeTableCalculator.calculateStandardLifeTableResult(BurdenTestData.analysis(), evaluation);
		evaluation.getPollutionScenario().setUsePollutionScenario(true);
		evaluation.getPollutionScenario().setPollutionChange(-0.5);
		evaluation.getPollutionScenario().setPollutionChangeFromYear(2021);
		evaluation.getPollutionScenario().setPollutionChangeUntilYear(2023);
		evaluation.getBirthRateScenario().setUseBirthRateScenario(true);
		evaluation.getBirthRateScenario().setBirthRateChange(0.1);
		evaluation.getBirthRateScenario().setBirthRateFromYear(2021);
		// The birth rate change of 0.1 covers 2021 only.
		evaluation.getBirthRateScenario().setBirthRateUntilYear(2021);

		LifeTableResult changed = LifeTableCalculator.calculateStandardLifeTableResult(BurdenTestData.analysis(), evaluation);

		// Year 0 (2020) comes before both scenarios and must match the base exactly.
		assertEquals(base.getYOLL(0, Confidence.MEAN), changed.getYOLL(0, Confidence.MEAN), 1e-9);
		assertTrue(changed.getYOLL(1, Confidence.MEAN) < base.getYOLL(1, Confidence.MEAN));
		assertEquals(1.1 * births(base, 1), births(changed, 1), 1e-9);
		// Year 2 keeps the base's ratio to year 1, so the higher 2021 births carry forward
		// proportionally instead of the change being applied again.
		assertEquals(births(base, 2) / births(base, 1), births(changed, 2) / births(changed, 1), 1e-9);
	}

	@Test
	void ageGroupsWithoutPeopleOrDeathsKeepTheLifeTableFinite() {
		// e.g. one sex of a gender split with nobody in some age groups
		SimplePopulationDistribution population = new SimplePopulationDistribution();
		// Ages 0 and 1 to 2 have no people and no deaths, so rates there would be 0/0. Only age 3,
		// which is inside the RR range once it ends at 3, has data.
		population.addAgeGroup(new AgeGroup(0, 0, 0, 0));
		population.addAgeGroup(new AgeGroup(1, 2, 0, 0));
		population.addAgeGroup(new AgeGroup(3, 3, 1000, 400));
		LifeTableEvaluation evaluation = evaluation();
		evaluation.setPopulationDistribution(population);
		evaluation.setApplyRrUntilAge(3);

		LifeTableResult result = LifeTableCalculator.calculateStandardLifeTableResult(BurdenTestData.analysis(), evaluation);

		assertTrue(Double.isFinite(result.getYOLL(0, Confidence.MEAN)));
		assertTrue(result.getYOLL(0, Confidence.MEAN) > 0);
	}

	/**
	 * The entry population of the first cohort in a simulated year counts the births of that year.
	 */
	private static double births(LifeTableResult result, int year) {
		return result.getLifeTable(true, Confidence.MEAN).getSimulatedYears().get(year).getAgeCohorts().get(0).getEntryPopulation();
	}

	@Test
	void reportWithoutExposureResponseUsesTheEmptyResult() {
		AirQAnalysis analysis = BurdenTestData.analysis();
		LifeTableEvaluation evaluation = evaluation();
		// Without a risk configuration the report creator must still add the YOLL table.
		evaluation.setCalcConfig(null);
		Report report = new Report();

		LifeTableResultReportCreator.addLifeTableResultsToReport(report, analysis, evaluation);

		assertNotNull(report.getReportItem(ReportEntry.LT_RESULTS_YOLL_TABLE));
	}
}
