/*
 * Tests AirQAnalysis.convertTo with a factor of 1.5385, so a mean of 20 becomes 20 × 1.5385 =
 * 30.77. With the copy flag set, a new analysis is returned and the original keeps its pollutant,
 * values and evaluations. Without it, the same object is changed: it takes the new pollutant and
 * its evaluations are cleared. A second test copies an ozone analysis and checks that the SOMO35
 * subclass and its fields survive.
 */
package org.evlazo.dorteza.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.evlazo.dorteza.model.entities.Location;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.pollutionDistribution.Somo35PollutionDistribution;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.junit.jupiter.api.Test;

/** Conversion PM2.5 to PM10 as a copy and in place, and the copy of an ozone analysis given as SOMO35. */
class AirQAnalysisConversionTest {

	/**
	 * Every analysis built here is a long-term ambient impact assessment that differs only in the
	 * pollutant name.
	 */
	private static AirQAnalysis analysis(String pollutant) {
		return new AirQAnalysis(AnalysisType.IMPACT_ASSESSMENT, new Location("Town"), "Country", new Pollutant(pollutant),
				TimePerspective.LONGTERM, PollutionCategory.AMBIENT);
	}

	@Test
	void convertAsCopyAndInPlace() {
		AirQAnalysis analysis = analysis("Pollutant.PM2.5");
		// A single measured value of 20 over 365 days makes the mean exactly 20.
		analysis.getPollutionDistribution().addMeasuredValue("North", 20, 365);
		analysis.getEvaluations().add(new ImpactEvaluation());
		Pollutant pm10 = new Pollutant("Pollutant.PM10");

		AirQAnalysis copy = analysis.convertTo(1.5385, true, pm10);
		assertNotSame(analysis, copy);
		assertEquals(30.77, copy.getPollutionDistribution().getMeanValue(), 1e-9);
		assertEquals(20, analysis.getPollutionDistribution().getMeanValue(), 1e-9);
		// The copy leaves the original's single evaluation in place.
		assertEquals(1, analysis.getEvaluations().size());

		assertSame(analysis, analysis.convertTo(1.5385, false, pm10));
		assertSame(pm10, analysis.getPollutant());
		assertEquals(30.77, analysis.getPollutionDistribution().getMeanValue(), 1e-9);
		// In-place conversion drops the evaluations.
		assertTrue(analysis.getEvaluations().isEmpty());
	}

	@Test
	void copyKeepsTheSomo35Input() {
		AirQAnalysis ozone = analysis("Pollutant.O3");
		Somo35PollutionDistribution somo35 = new Somo35PollutionDistribution();
		somo35.setSomo35(3650);
		somo35.setValidDays(300);
		ozone.setPollutionDistribution(somo35);

		// The cast fails if the copy does not keep the Somo35PollutionDistribution subclass.
		Somo35PollutionDistribution copied = (Somo35PollutionDistribution) ozone.createCopyOfAirQAnalysis().getPollutionDistribution();
		assertEquals(3650, copied.getSomo35());
		assertEquals(300, copied.getValidDays());
		// The mean is the SOMO35 sum divided by the valid days: 3650 / 300 ≈ 12.1667.
		assertEquals(3650d / 300, copied.getMeanValue(), 1e-9);
	}
}
