/*
 * Saves one analysis holding a life table, a DALY, an impact and a carcinogenic evaluation to a
 * project XML file, reads it back, and checks that each comes back in the same list position as
 * its own subclass with its settings. Besides the object checks, the raw file text is searched
 * once to confirm that fractional death counts are written as an attribute.
 */
package org.evlazo.dorteza.model.burden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AirQProject;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.burden.daly.CauseSpecificMortalityGroup;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.burden.daly.MortalityCauseConfig;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFileRoundTripTest {

	@Test
	void evaluationsOfEachKindComeBack(@TempDir Path dir) throws Exception {
		AirQAnalysis analysis = BurdenTestData.analysis();
		LifeTableEvaluation lifeTable = new LifeTableEvaluation("LT");
		lifeTable.setPopulationDistribution(BurdenTestData.population());
		lifeTable.setCalcConfig(BurdenTestData.rrConfig());
		// A value other than the first age shows that applyRrFromAge is really stored.
		lifeTable.setApplyRrFromAge(1);
		analysis.getEvaluations().add(lifeTable);
		DalyEvaluation daly = new DalyEvaluation("DALY");
		daly.setPopulationDistribution(BurdenTestData.population());
		MortalityCauseConfig cause = new MortalityCauseConfig(BurdenTestData.rrConfig().getHealthEndPoint());
		cause.setCalcConfig(BurdenTestData.rrConfig());
		// Age 25 lies outside the fixture's ages 0 to 2. That is fine here, because nothing is
		// calculated and only storage is tested.
		cause.setAgeFrom(25);
		cause.setYllToYldRatio(0.05);
		// A fractional death count of 12.5 shows that deaths are not stored as integers.
		cause.setMortalityDistribution(Arrays.asList(new CauseSpecificMortalityGroup(25, 29, 12.5)));
		daly.addMortalityCauseConfig(cause);
		analysis.getEvaluations().add(daly);
		ImpactEvaluation impact = new ImpactEvaluation("Impact");
		impact.setComment("typed");
		impact.setCalcConfig(BurdenTestData.rrConfig());
		analysis.getEvaluations().add(impact);
		CarcinogenicEvaluation carcinogenic = new CarcinogenicEvaluation("Risk");
		carcinogenic.setUnitRisk(8.7);
		analysis.getEvaluations().add(carcinogenic);
		AirQProject project = new AirQProject();
		project.getAnalysisList().add(analysis);
		File file = dir.resolve("project.xml").toFile();

		project.save(file);
		// A plain text check on the saved file, made before it is loaded again.
		assertTrue(Files.readString(file.toPath()).contains("deaths=\"12.5\""));
		AirQAnalysis loaded = AirQProject.load(file).getAnalysisList().get(0);

		// assertInstanceOf returns the cast object, and the index checks that the list order is
		// kept.
		LifeTableEvaluation loadedLifeTable = assertInstanceOf(LifeTableEvaluation.class, loaded.getEvaluations().get(0));
		assertEquals(1, loadedLifeTable.getApplyRrFromAge());
		// The aggregated distribution still has three age groups after loading.
		assertEquals(3, loadedLifeTable.getAggregatedPopulationDistribution().getAgeGroups().size());
		assertEquals(1.25, ((CalculationConfigurationBetaBased) loadedLifeTable.getCalcConfig()).getRelativeRisk().getValue());
		DalyEvaluation loadedDaly = assertInstanceOf(DalyEvaluation.class, loaded.getEvaluations().get(1));
		// Index 2 is the age-2 group with 400 deaths.
		assertEquals(400, loadedDaly.getPopulationDistribution().getAgeGroups().get(2).getDeaths());
		MortalityCauseConfig loadedCause = loadedDaly.getMortalityCauseConfigList().get(0);
		assertEquals(25, loadedCause.getAgeFrom());
		assertEquals(0.05, loadedCause.getYllToYldRatio());
		assertEquals("HealthEndPoint.MortAllCause", loadedCause.getHealthEndPoint().getName());
		assertInstanceOf(CalculationConfigurationBetaBased.class, loadedCause.getCalcConfig());
		ImpactEvaluation loadedImpact = assertInstanceOf(ImpactEvaluation.class, loaded.getEvaluations().get(2));
		// The three values are compared as one list, so a failure shows all of them together. The
		// type IMPACT is not set directly on the evaluation before saving.
		assertEquals(Arrays.asList("Impact", "typed", EvaluationType.IMPACT), Arrays.asList(loadedImpact.getName(), loadedImpact.getComment(), loadedImpact.getType()));
		assertEquals(1.25, ((CalculationConfigurationBetaBased) loadedImpact.getCalcConfig()).getRelativeRisk().getValue());
		assertEquals(8.7, assertInstanceOf(CarcinogenicEvaluation.class, loaded.getEvaluations().get(3)).getUnitRisk());
		CauseSpecificMortalityGroup group = loadedCause.getMortalityDistribution().get(0);
		// The comparison is between boxed values, so it passes only if the ages box to Integer and
		// the deaths to Double.
		assertEquals(Arrays.asList(25, 29, 12.5), Arrays.asList(group.getStartAge(), group.getEndAge(), group.getDeaths()));
	}
}
