/*
 * Runs DalyCalculator on one fully configured cause and checks deaths, attributable deaths, YLL
 * per age, YLL, YLD and DALY against worked numbers. It also checks that a cause without a risk
 * configuration and a population without a life table give zeros instead of failing.
 */
package org.evlazo.dorteza.model.burden.daly;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.evlazo.dorteza.model.burden.BurdenTestData;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;
import org.junit.jupiter.api.Test;

class DalyCalculatorTest {

	@Test
	void configuredCause() {
		DalyEvaluation evaluation = new DalyEvaluation("DALY");
		evaluation.setPopulationDistribution(BurdenTestData.population());
		// This cause has no end point, only the settings below.
		MortalityCauseConfig cause = new MortalityCauseConfig();
		cause.setCalcConfig(BurdenTestData.rrConfig()); // AF = 1 - 1/1.25 = 0.2
		cause.setAgeFrom(1);
		cause.setYllToYldRatio(0.5);
		// The group 0 to 1 has 20 deaths spread over two ages, so age 1 gets 10. With the cause
		// starting at age 1, those 10 are counted and age 0's 10 are not.
		cause.setMortalityDistribution(Arrays.asList(new CauseSpecificMortalityGroup(0, 1, 20),
				new CauseSpecificMortalityGroup(2, 2, 100)));
		evaluation.addMortalityCauseConfig(cause);

		DalyResult result = new DalyCalculator(BurdenTestData.analysis(), evaluation).calculate();

		// age 0 is outside the cause's limits: 10 + 100 deaths; e(1) = 1.768293, e(2) = 0.833333
		assertEquals(110, result.getDeath().get(cause), 1e-9);
		// 0.2 × 110 = 22.
		assertEquals(22, result.getAvertableDeath().get(cause), 1e-9);
		// Row 0 is age 1, the first counted age: 0.2 × 10 × 1.768293 = 3.536586.
		assertEquals(0.2 * 10 * 1.768293, result.getYllPerAgeGroup().get(cause).getValue(0), 1e-5);
		assertEquals(0.2 * 100 * 0.833333, result.getYllPerAgeGroup().get(cause).getValue(1), 1e-4);
		// 3.536586 + 16.666667 = 20.20325 YLL. With a ratio of 0.5, YLD is 10.10163, and DALY is
		// the sum, 30.30488.
		assertEquals(20.20325, result.getYll().get(cause), 1e-4);
		assertEquals(10.10163, result.getYld().get(cause), 1e-4);
		assertEquals(30.30488, result.getDaly().get(cause), 1e-4);
	}

	@Test
	void unconfiguredCauseAndEmptyPopulationGiveZeros() {
		DalyEvaluation evaluation = new DalyEvaluation("DALY");
		// An empty population gives no life expectancy, so YLL must be 0 even when deaths are
		// attributed.
		evaluation.setPopulationDistribution(new SimplePopulationDistribution());
		// A cause holding only an end point gives zero deaths, zero DALY and no YLL rows.
		MortalityCauseConfig unconfigured = new MortalityCauseConfig(BurdenTestData.rrConfig().getHealthEndPoint());
		evaluation.addMortalityCauseConfig(unconfigured);
		MortalityCauseConfig noLifeTable = new MortalityCauseConfig();
		noLifeTable.setCalcConfig(BurdenTestData.rrConfig());
		noLifeTable.setMortalityDistribution(Arrays.asList(new CauseSpecificMortalityGroup(0, 4, 50)));
		evaluation.addMortalityCauseConfig(noLifeTable);

		DalyResult result = new DalyCalculator(BurdenTestData.analysis(), evaluation).calculate();

		assertEquals(0, result.getDeath().get(unconfigured));
		assertEquals(0, result.getDaly().get(unconfigured));
		assertEquals(0, result.getYllPerAgeGroup().get(unconfigured).getRowCount());
		// All 50 deaths of ages 0 to 4 count: 0.2 × 50 = 10.
		assertEquals(10, result.getAvertableDeath().get(noLifeTable), 1e-9);
		assertEquals(0, result.getYll().get(noLifeTable));
		// copying an evaluation with an unconfigured cause works as well
		assertEquals(2, ((DalyEvaluation) evaluation.createCopyOfEvaluation()).getMortalityCauseConfigList().size());
	}
}
