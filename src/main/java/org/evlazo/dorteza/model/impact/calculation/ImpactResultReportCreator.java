/*
 * Turns a health-impact calculation for a pollution analysis into report items, both for one area
 * and for an area split into subregions. Each public method gets a ConfidenceObject result,
 * holding mean, low and high values. The result comes from ImpactCalculator when the evaluation
 * has a calculation configuration, and from an empty SimpleImpactResult when it does not. The two
 * private builders format that result into String tables, which are then appended to the given
 * Report in a fixed order. Summary tables have three labeled rows and the columns label, mean, low
 * and high. Detailed tables have one row per relative-risk entry and eight columns, and are added
 * only when the result value is a DetailedImpactResult.
 */
package org.evlazo.dorteza.model.impact.calculation;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.result.DetailedImpactResult;
import org.evlazo.dorteza.model.impact.result.ImpactResult;
import org.evlazo.dorteza.model.impact.result.SimpleImpactResult;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.LabeledTableReportItem;
import org.evlazo.dorteza.model.report.items.MultiElementReportItem;
import org.evlazo.dorteza.model.report.items.NumberReportItem;
import org.evlazo.dorteza.model.report.items.TableReportItem;

/**
 * Has only static methods and no fields, so nothing is shared between calls; every public method
 * recomputes the impact result from the analysis instead of reusing an earlier one.
 */
public class ImpactResultReportCreator {

    /**
     * Adds exactly one labeled summary table, even without a calculation configuration, because
     * the empty result is formatted like any other.
     */
    public static void addImpactResultsToReport(Report report, AirQAnalysis analysis, ImpactEvaluation evaluation) {
        ConfidenceObject<ImpactResult> result = null;
        CalculationConfiguration calcConfig = evaluation.getCalcConfig();
        if (calcConfig != null) {
            result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
        } else {
            result = new SimpleImpactResult().generateEmptyResult();
        }
        String[][] resultTableData = generateResultTable(result, evaluation);

        // The header order (blank label cell, mean, low, high) must match the column order that
        // generateResultTable fills: value, confidence low, confidence high.
        report.addItem(new LabeledTableReportItem<String>(ReportEntry.IMPACT_RESULTS_TABLE,
                new String[]{" ", Confidence.MEAN.getViewName(),
                        Confidence.LOW.getViewName(), Confidence.HIGH.getViewName()},
                resultTableData));
    }

    /**
     * Adds one detailed table per Confidence constant, each under its own report entry, all
     * sharing the same eight-column header.
     */
    public static void addDetailedImpactResultsToReport(Report report, AirQAnalysis analysis,
                                                        ImpactEvaluation evaluation) {
        ConfidenceObject<ImpactResult> result = null;
        CalculationConfiguration calcConfig = evaluation.getCalcConfig();
        if (calcConfig != null) {
            result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
        } else {
            result = new SimpleImpactResult().generateEmptyResult();
        }
        // Detailed rows read per-row series that only a DetailedImpactResult holds, so for any
        // other result type this method adds no items at all.
        if (!(result.getValue() instanceof DetailedImpactResult)) {
            return;
        }
        String[] header = new String[]{
                Messages.getString("ImpactResultReportCreator.ConcentrationMean"),
                Messages.getString("ImpactResultReportCreator.NumbDays"),
                Messages.getString("ImpactResultReportCreator.PersonTimesDays"),
                Messages.getString("ImpactResultReportCreator.RR"),
                Messages.getString("ImpactResultReportCreator.RRp"),
                Messages.getString("ImpactResultReportCreator.RRModified"),
                Messages.getString("ImpactResultReportCreator.NumbofAttCasesTimesHTousendatRisk"),
                Messages.getString("ImpactResultReportCreator.estimatedNumbCasesToExposure")};
        for (Confidence confidence : Confidence.values()) {
            // Uses the no-argument getValuesForCalculation, whereas the multi-area variant passes
            // calcConfig; these values are matched to result rows by index inside
            // detailedResultsDataTable.
            String[][] resultTableData = detailedResultsDataTable(confidence, analysis.getPollutionDistribution().getValuesForCalculation(), result);
            // Any Confidence constant other than HIGH, LOW and MEAN falls to the default branch
            // and produces no report item.
            switch (confidence) {
                case HIGH:
                    report.addItem(new TableReportItem<String>(
                            ReportEntry.IMPACT_DETAILEDRESULT_TABLE_HIGH,
                            header, resultTableData));
                    break;
                case LOW:
                    report.addItem(new TableReportItem<String>(
                            ReportEntry.IMPACT_DETAILEDRESULT_TABLE_LOW,
                            header, resultTableData));
                    break;
                case MEAN:
                    report.addItem(new TableReportItem<String>(
                            ReportEntry.IMPACT_DETAILEDRESULT_TABLE,
                            header, resultTableData));
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * A null result yields a 1x1 table whose single cell is null; otherwise the table is 3 rows by
     * 4 columns, with row labels taken from Messages.
     */
    private static String[][] generateResultTable(ConfidenceObject<ImpactResult> result, ImpactEvaluation evaluation) {
        if (result == null) {
            return new String[1][1];
        }
        String[][] resultTableData = new String[3][4];
        resultTableData[0][0] = Messages.getString("ImpactResultReportCreator.EstimatedAttProp");
        // Row 0 shows the attributable proportion as a percentage, in column 1 from the value and
        // in columns 2 and 3 from the low and high confidence items.
        resultTableData[0][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()
                .format(result.getValue().getEstimatedApPercentage());
        resultTableData[0][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()
                .format(result.getConfidenceLow().getEstimatedApPercentage());
        resultTableData[0][3] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()
                .format(result.getConfidenceHigh().getEstimatedApPercentage());

        NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true);

        resultTableData[1][0] = Messages.getString("ImpactResultReportCreator.EstimatedNumbOfArrCases");
        //only add the number of cases, if the incidence values specify a population
        if (evaluation.getCalcConfig() != null
                && evaluation.getCalcConfig().getIncidenceValues().stream().mapToDouble(value -> value.getPopulation()).sum() > 0.0) {
            resultTableData[1][1] = format.format(result.getValue().getEstimatedNumberOfExcessCases());
            resultTableData[1][2] = format.format(result.getConfidenceLow().getEstimatedNumberOfExcessCases());
            resultTableData[1][3] = format.format(result.getConfidenceHigh().getEstimatedNumberOfExcessCases());
        } else {
            // A single space rather than null keeps the cells non-null when counts are suppressed.
            resultTableData[1][1] = " ";
            resultTableData[1][2] = " ";
            resultTableData[1][3] = " ";
        }

        // Row 2 uses the same format arguments (0, true) as row 1 for the baseline attributable
        // burden.
        format = AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true);
        resultTableData[2][0] = Messages.getString("ImpactResultReportCreator.EstimatedNumberOfAttCasesPerAtRisk");
        resultTableData[2][1] = format.format(result.getValue().getBaselineAttributableBurden());
        resultTableData[2][2] = format.format(result.getConfidenceLow().getBaselineAttributableBurden());
        resultTableData[2][3] = format.format(result.getConfidenceHigh().getBaselineAttributableBurden());
        return resultTableData;
    }


    // Multi-Area views
    public static void addMultiAreaResultToReport(Report report, AirQAnalysis analysis, ImpactEvaluation evaluation) {
        // Adds, in order: the population-weighted mean concentration, the whole-area summary
        // table, and one grouped item holding a summary table per subregion.
        ConfidenceObject<ImpactResult> result = null;
        CalculationConfiguration calcConfig = evaluation.getCalcConfig();
        if (calcConfig != null) {
            result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
        } else {
            result = new SimpleImpactResult().generateEmptyResult();
        }
        String[][] resultTableData = generateResultTable(result, evaluation);

        // The configuration passed here can be null, because only the result calculation above is
        // guarded by the null check.
        report.addItem(new NumberReportItem<>(ReportEntry.MA_WEIGHTED_POLLUTION_CONCENTRATION,
                analysis.getPollutionDistribution().getMeanValuePopWeighted(evaluation.getCalcConfig())));
        report.addItem(new LabeledTableReportItem<String>(ReportEntry.MA_IMPACT_RESULTS_TABLE,
                new String[]{" ", Confidence.MEAN.getViewName(),
                        Confidence.LOW.getViewName(), Confidence.HIGH.getViewName()},
                resultTableData));
        MultiElementReportItem newReportItem = new MultiElementReportItem(ReportEntry.MA_IMPACT_RESULTS_TABLE_FOR_AREA);
        // Without a configuration no subregion tables are created, but the empty grouped item is
        // still added to the report below. The result variable is reused for each subregion.
        for (String subregion : analysis.getPollutionDistribution().getSubregions()) {
            if (calcConfig != null) {
                result = ImpactCalculator.calculateImpactResult(calcConfig,
                        subregion, analysis.getPollutionDistribution());
                resultTableData = generateResultTable(result, evaluation);
                newReportItem.addItem(new TableReportItem<String>(ReportEntry.MA_IMPACT_RESULTS_TABLE_FOR_AREA, subregion,
                        new String[]{" ", Confidence.MEAN.getViewName(),
                                Confidence.LOW.getViewName(), Confidence.HIGH.getViewName()},
                        resultTableData));
            }
        }
        report.addItem(newReportItem);
    }

    /**
     * Computes the whole-area result and every subregion's result up front. It then adds three
     * whole-area detailed tables followed by three grouped items, one per confidence level, each
     * with a table per subregion.
     */
    public static void addDetailedMultiAreaImpactResultsToReport(Report report, AirQAnalysis analysis, ImpactEvaluation evaluation) {
        ConfidenceObject<ImpactResult> result = null;
        CalculationConfiguration calcConfig = evaluation.getCalcConfig();
        // Stays empty when there is no configuration, so the per-area grouped items would contain
        // no tables.
        HashMap<String, ConfidenceObject<ImpactResult>> subregionResults = new HashMap<>();
        if (calcConfig != null) {
            result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
            for (String subregion : analysis.getPollutionDistribution().getSubregions()) {
                subregionResults.put(subregion,
                        ImpactCalculator.calculateImpactResult(calcConfig,
                                subregion, analysis.getPollutionDistribution()));
            }
        } else {
            result = new SimpleImpactResult().generateEmptyResult();
        }
        // Only the whole-area value's type is checked; the subregion results are assumed to be
        // detailed as well when they are cast later.
        if (!(result.getValue() instanceof DetailedImpactResult)) {
            return;
        }
        String[] header = new String[]{
                Messages.getString("ImpactResultReportCreator.ConcentrationMean"),
                Messages.getString("ImpactResultReportCreator.NumbDays"),
                Messages.getString("ImpactResultReportCreator.PersonTimesDays"),
                Messages.getString("ImpactResultReportCreator.RR"),
                Messages.getString("ImpactResultReportCreator.RRp"),
                Messages.getString("ImpactResultReportCreator.RRModified"),
                Messages.getString("ImpactResultReportCreator.NumbofAttCasesTimesHTousendatRisk"),
                Messages.getString("ImpactResultReportCreator.estimatedNumbCasesToExposure")};
        for (Confidence confidence : Confidence.values()) {
            // Passes calcConfig to getValuesForCalculation, unlike the single-area detailed
            // method, so the rows follow the configured calculation.
            String[][] resultTableData = detailedResultsDataTable(confidence, analysis.getPollutionDistribution().getValuesForCalculation(calcConfig), result);
            switch (confidence) {
                case HIGH:
                    report.addItem(new TableReportItem<String>(
                            ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_HIGH,
                            header, resultTableData));
                    break;
                case LOW:
                    report.addItem(new TableReportItem<String>(
                            ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_LOW,
                            header, resultTableData));
                    break;
                case MEAN:
                    report.addItem(new TableReportItem<String>(
                            ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE,
                            header, resultTableData));
                    break;
                default:
                    break;

            }

        }
        for (Confidence confidence : Confidence.values()) {
            // entry stays null in the default branch, so a grouped item for an unexpected constant
            // would carry no report entry.
            ReportEntry entry = null;
            MultiElementReportItem newReportItem;
            switch (confidence) {
                case HIGH:
                    entry = ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_HIGH_FOR_AREA;
                    newReportItem = new MultiElementReportItem(entry);
                    break;
                case LOW:
                    entry = ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_LOW_FOR_AREA;
                    newReportItem = new MultiElementReportItem(entry);
                    break;
                case MEAN:
                    entry = ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_FOR_AREA;
                    newReportItem = new MultiElementReportItem(entry);
                    break;
                default:
                    newReportItem = new MultiElementReportItem(entry);
                    break;
            }
            // HashMap key order is unspecified, so subregion tables may not appear in the order
            // returned by getSubregions.
            for (String subregion : subregionResults.keySet()) {
                // Each subregion table pairs that subregion's own measured values with its own
                // result, looked up by the same key.
                String[][] resultTableData = detailedResultsDataTable(confidence, analysis.getPollutionDistribution().getValuesForCalculation(subregion), subregionResults.get(subregion));
                newReportItem.addItem(new TableReportItem<String>(entry, subregion, header, resultTableData));
            }
            report.addItem(newReportItem);
        }
    }


    /**
     * Builds one row per relative-risk entry. Columns 0 and 1 come from the measured values
     * (center and days) and columns 2 to 7 from the detailed result's parallel lists. values must
     * hold at least as many entries as getRr, or values.get(i) throws.
     */
    private static String[][] detailedResultsDataTable(Confidence confidence, List<MeasuredValue> values, ConfidenceObject<ImpactResult> result) {
        // Relative risk uses arguments (6, false), and the two case columns use (2, true).
        NumberFormat rrFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(6, false);
        NumberFormat casesFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
        // Picks the low, mean or high item for this table. The cast throws a ClassCastException if
        // that item is not a DetailedImpactResult.
        DetailedImpactResult detailedResult = (DetailedImpactResult) result.getConfidenceItem(confidence);
        // The row count comes from the Rr list. If Rr has 3 entries, the table is 3 by 8, and
        // every other per-row list must have at least 3 entries too.
        String[][] resultTableData = new String[detailedResult.getRr().size()][8];
        for (int i = 0; i < detailedResult.getRr().size(); i++) {
            resultTableData[i][0] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().
                    format(values.get(i).getCenter());
            resultTableData[i][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().
                    format(values.get(i).getDays());
            resultTableData[i][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().
                    format(detailedResult.getPersonDays().get(i));
            resultTableData[i][3] = rrFormat.format(detailedResult.getRr().get(i));
            resultTableData[i][4] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().
                    format(detailedResult.getRrTimesP().get(i));
            resultTableData[i][5] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().
                    format(detailedResult.getRrMinusOneTimesP().get(i));
            // Columns 6 and 7 line up with the last two header labels: attributable cases per
            // hundred thousand at risk, and estimated cases due to exposure.
            resultTableData[i][6] = casesFormat.format(detailedResult.getBpc().get(i));
            resultTableData[i][7] = casesFormat.format(detailedResult.getNpc().get(i));
        }
        return resultTableData;
    }
}
