/*
 * Writes the carcinogenic result lines for one analysis into a Report. It takes the modelled
 * disease text from the first valid health endpoint's default value, then computes a lifetime
 * cancer-case figure from the evaluation's unit-risk inputs. The figure is reported once as a
 * total and once per 100000 inhabitants per year.
 */
package org.evlazo.dorteza.model.carcinogenic;

import java.util.List;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.defaultValues.CarcinogenicDefaultValue;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.StringReportItem;

public class CarcinogenicResultReportCreator {

  public static void addResultsToReport(Report report, AirQAnalysis cla, CarcinogenicEvaluation eval) {

    // The health-endpoint lookup depends on the analysis pollutant, category, time perspective and
    // analysis type, together with the evaluation type.
    List<HealthEndPoint> heps =
        cla.getPollutant().determineValidHealthendpoints(cla.getPollutionCategory(), cla.getTimePerspective(), eval.getType(), cla.getAnalysisType());
    // Only the first endpoint is used; an empty list throws IndexOutOfBoundsException, and the
    // cast requires a CarcinogenicDefaultValue for this method.
    CarcinogenicDefaultValue defaultValue = (CarcinogenicDefaultValue) heps.get(0).getDefaultValueForMethod(CalculationMethod.CARCINOGENIC);

    report.addItem(new StringReportItem(ReportEntry.CARC_RESULT_HEP, defaultValue.getModeledDiseaseString()));

    // Product of full unit risk, scaled reference concentration and reference population: 1e-6 ×
    // 2.0 × 100000 gives 0.2.
    double alcc = eval.getFullUnitRisk() * eval.getConcentration_unitRiskCalcng() * eval.getExposedPopulation_unitRisk();
    report.addItem(new StringReportItem(ReportEntry.CARC_RESULTS_ALCC, AirQNumberFormats.getInstance().getGlobalNumberFormat(2, false).format(alcc)));
    // A zero population count yields "not applicable" instead of dividing by zero.
    if (cla.getLocation().getPopulationCount() == 0.0)
      report.addItem(new StringReportItem(ReportEntry.CARC_RESULTS_ALCCPER100000, Messages.getString("Helper.NotApplicable"))); //$NON-NLS-1$
    else {
      // Spreads the total over the population in units of 100000 and over 70 years. For example,
      // 0.2 with a population of 500000 gives 0.2 / (5 × 70) ≈ 0.00057 before formatting.
      report.addItem(new StringReportItem(ReportEntry.CARC_RESULTS_ALCCPER100000, AirQNumberFormats.getInstance().getGlobalNumberFormat(2, false)
          .format((alcc / ((cla.getLocation().getPopulationCount() / 100000.0) * 70.0)))));
    }
  }

  public static void addDetailedResultsToReport(Report report, AirQAnalysis cla, CarcinogenicEvaluation eval) {}
}
