/*
 * Builds Report objects from one analysis and its evaluation, builds comparison reports that line
 * up several existing reports entry by entry, and derives file names for both. createReport checks
 * its inputs first. It then walks the requested categories in the caller's order. For each one,
 * the analysis, its pollution distribution, the evaluation or a result creator chosen by
 * evaluation type adds items to a single shared Report. createComparisonReport walks the
 * categories in ReportCategory's fixed master order. For each comparable entry, it gathers that
 * entry's item from every input report into a ComparisonReportItem.
 */
package org.evlazo.dorteza.model.report;

import java.util.List;
import java.util.stream.Collectors;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResultReportCreator;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.burden.daly.DalyResultReportCreator;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicResultReportCreator;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.ImpactResultReportCreator;
import org.evlazo.dorteza.model.report.items.ComparisonReportItem;
import org.evlazo.dorteza.model.report.items.ReportItem;

/**
 * Creation of an report based on the entries
 *
 */
public class ReportFactory {

	/**
	 * Items are appended in the order of categoryItems, so the list order decides the report
	 * layout, and a category listed twice adds its items twice. A null categoryItems list fails
	 * with NullPointerException at the contains checks below.
	 */
	public static Report createReport(AirQAnalysis airQAnalyis, Evaluation evaluation, List<ReportCategory> categoryItems)
			throws IllegalArgumentException {
		
		if (airQAnalyis == null) {
			throw new IllegalArgumentException("The analysis for the export is NULL.");
		}
		
		// The evaluation is needed only when a category that reads it is requested, so a report
		// with just AIRQANALYSIS and AIRQUALITYINFORMATION may pass a null evaluation.
		if ((categoryItems.contains(ReportCategory.EVALUATIONPARAMETER) ||
				categoryItems.contains(ReportCategory.RESULTS) ||
				categoryItems.contains(ReportCategory.DETAILEDRESULTS)) &&
				evaluation == null) {
			throw new IllegalArgumentException("The Evaluation for the export is NULL.");
		}
		
		Report ret = new Report();

		for (ReportCategory catItem : categoryItems) {
			switch (catItem) {
			case AIRQANALYSIS:
				airQAnalyis.addAnalysisReportItems(ret);
				break;
			case AIRQUALITYINFORMATION:
				airQAnalyis.getPollutionDistribution().addAirQualityReportItem(ret);
				break;
			case EVALUATIONPARAMETER:
				evaluation.addEvalutationReportItems(ret);
				break;
			case RESULTS:
				// Each cast relies on the evaluation's type matching its class, for example a
				// BURDEN evaluation must be an ImpactEvaluation, or a ClassCastException follows.
				// A type not listed here adds no result items.
				if (evaluation.getType().equals(EvaluationType.IMPACT)
						|| evaluation.getType().equals(EvaluationType.BURDEN)) {
					ImpactResultReportCreator.addImpactResultsToReport(ret, airQAnalyis, (ImpactEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.MULTIAREAIMPACT)
						|| evaluation.getType().equals(EvaluationType.MULTIAREABURDEN)) {
					ImpactResultReportCreator.addMultiAreaResultToReport(ret, airQAnalyis,
							(ImpactEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.LIFETABLE)) {
					LifeTableResultReportCreator.addLifeTableResultsToReport(ret, airQAnalyis,
							(LifeTableEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.DALY)) {
					DalyResultReportCreator.addDalyResultsToReport(ret, airQAnalyis, (DalyEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.CARCINOGENIC)) {
					CarcinogenicResultReportCreator.addResultsToReport(ret, airQAnalyis,
							(CarcinogenicEvaluation) evaluation);
				}
				break;
			case DETAILEDRESULTS:
				// Uses the same type-to-creator dispatch as RESULTS, but calls each creator's
				// detailed variant.
				if (evaluation.getType().equals(EvaluationType.IMPACT)
						|| evaluation.getType().equals(EvaluationType.BURDEN)) {
					ImpactResultReportCreator.addDetailedImpactResultsToReport(ret, airQAnalyis,
							(ImpactEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.MULTIAREAIMPACT)
						|| evaluation.getType().equals(EvaluationType.MULTIAREABURDEN)) {
					ImpactResultReportCreator.addDetailedMultiAreaImpactResultsToReport(ret, airQAnalyis,
							(ImpactEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.LIFETABLE)) {
					LifeTableResultReportCreator.addDetailedLifeTableResultsToReport(ret, airQAnalyis,
							(LifeTableEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.DALY)) {
					DalyResultReportCreator.addDetailedDalyResultsToReport(ret, airQAnalyis, (DalyEvaluation) evaluation);
				} else if (evaluation.getType().equals(EvaluationType.CARCINOGENIC)) {
					CarcinogenicResultReportCreator.addDetailedResultsToReport(ret, airQAnalyis,
							(CarcinogenicEvaluation) evaluation);
				}

				break;
			default:
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * For example, analysis "Berlin" and evaluation "PM10" give "Comparison_with_Berlin_PM10".
	 * With both null the name is just "Comparison". Names are inserted as they are returned.
	 */
	public static String generateComparisonReportFileName(final AirQAnalysis airQAnalyis, final Evaluation evaluation) {
		String eName = "Comparison";
		if (airQAnalyis != null) {
			eName += "_with_" + airQAnalyis.getName();
		} 
		if (evaluation != null) {		
			eName += "_" + evaluation.getName();
		}
		return eName;
	}
	
	/**
	 * With only an evaluation the name starts with an underscore, for example "_PM10". With both
	 * null the result is the empty string.
	 */
	public static String generateReportFileName(final AirQAnalysis airQAnalyis, final Evaluation evaluation) {
		String eName = "";
		if (airQAnalyis != null) {
			eName += airQAnalyis.getName();
		} 
		if (evaluation != null) {		
			eName += "_" + evaluation.getName();
		}
		return eName;
	}

	/**
	 * 
	 * Method to add the comparison items of the given category to the given Report
	 * 
	 * @param selectedCategory
	 * @param reports
	 * @param report
	 */
	private static void addReportCategoryComparisonItem(
			ReportCategory selectedCategory, List<Report> reports, Report report) {
		for (ReportEntry entry : ReportEntry
				.getEntriesForReportCategory(selectedCategory)) {
			
			if (entry.isAvailableForComparison()) {
				// Builds one slot per input report, in the same order, holding null where that
				// report lacks the entry. ComparisonReportItem uses each slot's index as its
				// column.
				final List<ReportItem<?>> reportItems = reports.stream().map(c -> c.getReportItem(entry)).collect(Collectors.toList());
				for (ReportItem<?> item : reportItems) {
					// No item is added when every report lacks the entry.
					if (item != null) {
						report.addItem(new ComparisonReportItem<>(entry, reportItems));	
					}
				}
			}
		}

	}

	/**
	 * Create and return the a report for the comparison of the given reports and
	 * illustrates only the entries from the given report categories
	 * 
	 * @param reports
	 * @param selectedCategories
	 * @return
	 */
	public static Report createComparisonReport(List<Report> reports, List<ReportCategory> selectedCategories) {
		Report ret = new Report();
		
		// Iterating the master list rather than selectedCategories makes the output order
		// independent of the selection order and ignores duplicate selections.
		for (ReportCategory category : ReportCategory.getListOfEverything()) {
			if (selectedCategories.contains(category)) {
				addReportCategoryComparisonItem(category, reports, ret);
			}
		}
		
		return ret;
	}
}
