/*
 * Feeds the report creators copies made by createCopyOfEvaluation and checks that the report
 * tables hold the figures calculated from the originals. A copy that dropped the population, the
 * risk settings or the causes would show up as wrong cells. The life table test uses a gender
 * split with different deaths per part, so a column mix-up is detected. The DALY test expects one
 * row per cause, in the order the causes were added.
 */
package org.evlazo.dorteza.model.burden;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Map;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.burden.calculation.LifeTableCalculator;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResult;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResultReportCreator;
import org.evlazo.dorteza.model.burden.daly.CauseSpecificMortalityGroup;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.burden.daly.DalyResultReportCreator;
import org.evlazo.dorteza.model.burden.daly.MortalityCauseConfig;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.TableReportItem;
import org.junit.jupiter.api.Test;

/** Export of copied evaluations: the report tables hold the results as calculated. */
class ReportCreatorsTest {

	/**
	 * Expected cells are formatted with the same number format the table strings are compared
	 * against, so the comparison is exact string equality.
	 */
	private static final NumberFormat FORMAT = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);

	/**
	 * Unchecked cast: the entry's item is expected to be a table of strings, and its value is the
	 * row array.
	 */
	private static String[][] table(Report report, ReportEntry entry) {
		return ((TableReportItem<String>) report.getReportItem(entry)).getValue();
	}

	@Test
	void copiedGenderSplitLifeTableIsExportedPerGender() {
		AirQAnalysis analysis = BurdenTestData.analysis();
		LifeTableEvaluation evaluation = new LifeTableEvaluation("LT");
		SimplePopulationDistribution female = BurdenTestData.population();
		// Giving the second part 300 deaths at age 2 instead of 400 makes the per-gender results
		// differ.
		female.getAgeGroups().get(2).setDeaths(300);
		evaluation.setPopulationDistribution(new GenderSplitPopulationDistribution(BurdenTestData.population(), female));
		evaluation.setCalcConfig(BurdenTestData.rrConfig());
		evaluation.setApplyRrFromAge(1);
		// Results come from the original evaluation, and the report is built from a copy.
		Map<Gender, LifeTableResult> results = LifeTableCalculator.calculateLifeTableResult(analysis, evaluation);
		Report report = new Report();

		LifeTableResultReportCreator.addLifeTableResultsToReport(report, analysis,
				evaluation.createCopyOfEvaluation());

		String[] firstYear = table(report, ReportEntry.LT_RESULTS_YOLL_TABLE)[0];
		assertEquals(10, firstYear.length);
		// The first row has 10 cells: one leading cell, then three per gender. The mean of MALE,
		// FEMALE and ALL_GENDERS sits in columns 1, 4 and 7.
		int column = 1;
		for (Gender gender : Arrays.asList(Gender.MALE, Gender.FEMALE, Gender.ALL_GENDERS)) {
			assertEquals(FORMAT.format(results.get(gender).getYOLL(0, Confidence.MEAN)), firstYear[column], gender.name());
			column += 3;
		}
	}

	@Test
	void copiedDalyEvaluationIsExportedWithOneRowPerCause() {
		DalyEvaluation evaluation = new DalyEvaluation("DALY");
		evaluation.setPopulationDistribution(BurdenTestData.population());
		MortalityCauseConfig cause = new MortalityCauseConfig(BurdenTestData.rrConfig().getHealthEndPoint());
		cause.setCalcConfig(BurdenTestData.rrConfig()); // AF = 0.2
		cause.setYllToYldRatio(0.5);
		cause.setMortalityDistribution(Arrays.asList(new CauseSpecificMortalityGroup(2, 2, 100)));
		evaluation.addMortalityCauseConfig(cause);
		// The second cause has only an end point and no risk configuration, so its row is all
		// zeros.
		evaluation.addMortalityCauseConfig(new MortalityCauseConfig(BurdenTestData.rrConfig().getHealthEndPoint()));
		Report report = new Report();

		DalyResultReportCreator.addDalyResultsToReport(report, BurdenTestData.analysis(),
				(DalyEvaluation) evaluation.createCopyOfEvaluation());

		String[][] rows = table(report, ReportEntry.DALY_RESULTS_TABLE);
		// The first row reads: 100 deaths; 0.2 × 100 = 20 attributable; 20 × 0.833333 = 16.67 YLL;
		// a YLL-to-YLD ratio of 0.5 gives 8.33 YLD; 16.67 + 8.33 = 25.00 DALY. The name comes from
		// the original cause, so the copy must keep it.
		String name = cause.getName();
		// e(2) = 0.833333: YLL = 0.2 x 100 x e(2)
		assertArrayEquals(new String[] { name, "100.00", "20.00", "16.67", "8.33", "25.00" }, rows[0]);
		assertArrayEquals(new String[] { name, "0.00", "0.00", "0.00", "0.00", "0.00" }, rows[1]);
	}
}
