/*
 * Turns life-table burden results into report items for an air-quality analysis: summary tables of
 * years of life lost, life expectancy and expected life remaining, plus detailed per-year, per-age
 * tables. addLifeTableResultsToReport asks LifeTableCalculator for a per-gender result map and
 * passes it to the simple or the gender-split builder, chosen by the evaluation's population
 * distribution type. Each builder formats numbers with a shared global format and appends labelled
 * tables to the Report in a fixed order. addDetailedLifeTableResultsToReport works on the standard
 * result instead and adds multi-table items built by the two protected helpers. The only shared
 * state is the untilYears list, which fixes the horizon rows in both summary layouts.
 */
package org.evlazo.dorteza.model.burden.calculation;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.evlazo.dorteza.i18n.MessageFormat;
import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.burden.AgeCohort;
import org.evlazo.dorteza.model.burden.LifeTable;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.SimulationYear;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.LabeledTableReportItem;
import org.evlazo.dorteza.model.report.items.MultiElementReportItem;
import org.evlazo.dorteza.model.report.items.TableReportItem;

/**
 * Stateless utility: every method is static and each call builds fresh tables from the result it
 * is given, so calls need no set-up and no order between them.
 */
public class LifeTableResultReportCreator {

    /**
     * Horizons for the cumulative YLL rows. Each entry adds two rows to the summary YOLL table,
     * one for all ages and one for the evaluation's age band, so the table size 4 + 2 * size()
     * depends on it. With the four values here the table has 12 rows. The list comes from
     * Arrays.asList, so it has a fixed size, and both summary builders read it.
     */
    private static List<Integer> untilYears = Arrays.asList(10, 20, 50, 100);

    /**
     * Entry point for the summary section. The calculator runs on every call, so calling this
     * twice recomputes the results and adds a second copy of every table to the report.
     */
    public static void addLifeTableResultsToReport(Report report, AirQAnalysis analysis, LifeTableEvaluation ltEvaluation) {
        // Result map keyed by gender; the simple layout reads only the ALL_GENDERS entry, while
        // the split layout reads MALE, FEMALE and ALL_GENDERS.
        Map<Gender, LifeTableResult> results = LifeTableCalculator.calculateLifeTableResult(analysis, ltEvaluation);

        // A missing ALL_GENDERS result is treated as no result at all. The simple layout is then
        // rendered from an empty LifeTableResult, whatever distribution type the evaluation names,
        // so the report still gets its table entries. The early return keeps the switch from
        // running on absent data.
        if (results.get(Gender.ALL_GENDERS) == null) {
            addSimplePopulationDistributionLifeTableResultsToReport(report, LifeTableResult.createEmptyLifeTableResult(), ltEvaluation, analysis);
            return;
        }

        // Selects the column layout: either one result with mean, low and high columns, or the
        // male, female and all-genders results side by side. The gender-split path reads the MALE
        // and FEMALE entries without a null check, so the map must hold them whenever this type is
        // chosen.
        switch (ltEvaluation.getPopulationDistributionType()) {
            case SimplePopulationDistribution:
                addSimplePopulationDistributionLifeTableResultsToReport(report, results.get(Gender.ALL_GENDERS), ltEvaluation, analysis);
                break;
            case GenderSpecificPopulationDistribution:
                addGenderSplitLifeTableResultsToReport(report, results, ltEvaluation, analysis);
                break;
            // Any other distribution type falls through here and adds nothing to the report.
            default:
        }
    }

    /**
     * Builds the four-column summary (a label, then mean, low and high) for one result. Items go
     * into the report in the order of the addItem calls: the PM2.5-only tables first, then the
     * YOLL table, then three expected-life-remaining tables for mean, low and high.
     */
    private static void addSimplePopulationDistributionLifeTableResultsToReport(Report report, LifeTableResult result, LifeTableEvaluation ltEvaluation, AirQAnalysis analysis) {
        int singleYear = 0;
        // Age band used by the second row of each pair. It is shown in the label and also passed
        // as the age bounds to getYOLL, so the label and the numbers describe the same band.
        int kpiFromAge = ltEvaluation.getYoLLFromAge();
        int kpiUntilAge = ltEvaluation.getYoLLUntilAge();

        int rowIndex = 0;
        // Shared header for the YOLL table and the PM2.5 tables. Its first cell is a blank label
        // column, so every row below must put its description at index 0 and its values at indexes
        // 1 to 3.
        String[] header = { " ", Confidence.MEAN.getViewName(), Confidence.LOW.getViewName(), Confidence.HIGH.getViewName() };
        NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
        // The row count is 4 + 2 * untilYears.size(): four rows for the start year and the
        // following year, then two per horizon. With horizons 10, 20, 50 and 100 that is 4 + 8 =
        // 12 rows, and rowIndex ends at exactly 12. Filling more rows than this formula allows
        // would overflow the array.
        String[][] tableData = new String[4 + 2 * untilYears.size()][4];
        // Year offset 0 is labelled with the evaluation's start year, so a start year of 2020
        // labels this row 2020 and the offset-1 rows 2021. The single-int getYOLL form receives
        // the offset, not the calendar year.
        String[] row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(0 + ltEvaluation.getStartYear())) + " " + Messages.getString("LifeTableResultReport.allAges"),
                format.format(result.getYOLL(0, Confidence.MEAN)),
                format.format(result.getYOLL(0, Confidence.LOW)),
                format.format(result.getYOLL(0, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;
        // Same year offset, restricted to the evaluation's age band by the four-argument getYOLL.
        // The label is built from the same kpiFromAge and kpiUntilAge, so for a band of 30 to 60
        // both the text and the value use 30 and 60.
        row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(0 + ltEvaluation.getStartYear())) + " " + MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
                format.format(result.getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;

        int otherYear = 1;
        // Offset 1 repeats the pair of rows for the year after the start year; rowIndex is 2 here
        // and 4 after the pair.
        row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(1 + ltEvaluation.getStartYear())) + " " + Messages.getString("LifeTableResultReport.allAges"),
                format.format(result.getYOLL(1, Confidence.MEAN)),
                format.format(result.getYOLL(1, Confidence.LOW)),
                format.format(result.getYOLL(1, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;
        row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(1 + ltEvaluation.getStartYear())) + " " + MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
                format.format(result.getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;

        // Each horizon fills rows rowIndex and rowIndex + 1 and then advances by two: horizon 10
        // lands in rows 4 and 5, 20 in rows 6 and 7, 50 in rows 8 and 9, and 100 in rows 10 and
        // 11.
        for (Integer untilYear: untilYears) {
            // Cumulative row from year offset 0 to the horizon, covering all ages. The label shows
            // the horizon value itself, not a calendar year.
            row = new String[] {
                    MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear) + " " + Messages.getString("LifeTableResultReport.allAges"),
                    format.format(result.getYOLL(0, untilYear, Confidence.MEAN)),
                    format.format(result.getYOLL(0, untilYear, Confidence.LOW)),
                    format.format(result.getYOLL(0, untilYear, Confidence.HIGH))
            };
            tableData[rowIndex] = row;
            // The five-argument getYOLL adds the age band to the same year range. This is the same
            // shape of call the detailed report makes with (year, year, age, age).
            row = new String[] {
                    MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear) + " " + MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
                    format.format(result.getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                    format.format(result.getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                    format.format(result.getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH))
            };
            tableData[rowIndex + 1] = row;
            rowIndex += 2;
        }

        // Exact string match on the pollutant name. Only an analysis whose name equals
        // Pollutant.PM2.5 gets the life-expectancy-at-birth table and the average-loss table; any
        // other name, including one with different casing, skips both. getPollutantName must not
        // return null here.
        if (analysis.getPollutantName().equals("Pollutant.PM2.5")) {
            // Two rows, one per life table. Each row reads expected life remaining at age 0 from
            // the value, low and high tables in turn, so its columns line up with the mean, low,
            // high header.
            String[][] tableLifeExpAtBirth = new String[2][4];
            tableLifeExpAtBirth[0] = new String[] {
                    Messages.getString("ReportEntry.WithAirPollution") + ":",
                    format.format(result.getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
            };
            tableLifeExpAtBirth[1] = new String[] {
                    Messages.getString("ReportEntry.WithoutAirPollution") + ":",
                    format.format(result.getLtWithoutPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
            };
            // This is added before the YOLL table, so in add order the PM2.5 tables come first.
            report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_BASICRESULTS_LIFEEXPECTANCYATBIRTH,
                    header, tableLifeExpAtBirth));

            // Average YOLL over attributable deaths for ages 30 up to the result's maximum age,
            // once per confidence. The 30 is a fixed literal and is not taken from the
            // evaluation's age band.
            String[][] tableAverageELL30 = new String[1][4];
            tableAverageELL30[0] = new String[] {
                    Messages.getString("ReportEntry.ForAttributtleDeaths") + ":",
                    format.format(result.getAverageYOLLAttributableDeaths(30, result.getMaxAge(), Confidence.MEAN)),
                    format.format(result.getAverageYOLLAttributableDeaths(30, result.getMaxAge(), Confidence.LOW)),
                    format.format(result.getAverageYOLLAttributableDeaths(30, result.getMaxAge(), Confidence.HIGH)),
            };
            report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_BASICRESULTS_AVERAGELOSSOFEL30,
                    header, tableAverageELL30));
        }

        // The YOLL table is added after the optional PM2.5 tables; tableData is full at this point
        // because the loop has written every row.
        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_YOLL_TABLE,
                header, tableData));

        // Three expected-life-remaining tables, one per confidence. Each header carries that
        // confidence's view name, so the tables can be told apart.
        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE,
                getElrTableHeader(Confidence.MEAN), buildElrReportTable(result, Confidence.MEAN)));
        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_LOWER,
                getElrTableHeader(Confidence.LOW), buildElrReportTable(result, Confidence.LOW)));
        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_UPPER,
                getElrTableHeader(Confidence.HIGH), buildElrReportTable(result, Confidence.HIGH)));
    }

    /**
     * Gender-split version of the simple builder. It has the same rows and the same order of
     * report items, but ten columns: a label, then three for each of MALE, FEMALE and ALL_GENDERS.
     * All three map entries must be non-null, since each cell calls into them directly.
     */
    private static void addGenderSplitLifeTableResultsToReport(Report report, Map<Gender, LifeTableResult> result, LifeTableEvaluation ltEvaluation, AirQAnalysis analysis) {
        int singleYear = 0;
        int kpiFromAge = ltEvaluation.getYoLLFromAge();
        int kpiUntilAge = ltEvaluation.getYoLLUntilAge();

        int rowIndex = 0;
        // Column order is fixed as male, female, all genders, each with mean, low and high. Every
        // row below must follow this order, and the same header is reused for the PM2.5 tables.
        String[] header = {
                " ",
                Confidence.MEAN.getViewName() + " - (" + Gender.MALE.getViewName() + ")",
                Confidence.LOW.getViewName() + " - (" + Gender.MALE.getViewName() + ")",
                Confidence.HIGH.getViewName() + " - (" + Gender.MALE.getViewName() + ")",
                Confidence.MEAN.getViewName() + " - (" + Gender.FEMALE.getViewName() + ")",
                Confidence.LOW.getViewName() + " - (" + Gender.FEMALE.getViewName() + ")",
                Confidence.HIGH.getViewName() + " - (" + Gender.FEMALE.getViewName() + ")",
                Confidence.MEAN.getViewName() + " - (" + Gender.ALL_GENDERS.getViewName() + ")",
                Confidence.LOW.getViewName() + " - (" + Gender.ALL_GENDERS.getViewName() + ")",
                Confidence.HIGH.getViewName() + " - (" + Gender.ALL_GENDERS.getViewName() + ")",
        };
        NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
        // Same 4 + 2 * untilYears.size() rows as the simple layout (12 with the current horizons),
        // but ten columns wide.
        String[][] tableData = new String[4 + 2 * untilYears.size()][10];
        // Each cell calls getYOLL on one gender's result with the same arguments as the simple
        // layout. A gender's three columns therefore match what the simple layout would show for
        // that result alone.
        String[] row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(0 + ltEvaluation.getStartYear())) + " " + Messages.getString("LifeTableResultReport.allAges"),
                format.format(result.get(Gender.MALE).getYOLL(0, Confidence.MEAN)),
                format.format(result.get(Gender.MALE).getYOLL(0, Confidence.LOW)),
                format.format(result.get(Gender.MALE).getYOLL(0, Confidence.HIGH)),
                format.format(result.get(Gender.FEMALE).getYOLL(0, Confidence.MEAN)),
                format.format(result.get(Gender.FEMALE).getYOLL(0, Confidence.LOW)),
                format.format(result.get(Gender.FEMALE).getYOLL(0, Confidence.HIGH)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, Confidence.MEAN)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, Confidence.LOW)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;
        row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(0 + ltEvaluation.getStartYear())) + " " + MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
                format.format(result.get(Gender.MALE).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.get(Gender.MALE).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.get(Gender.MALE).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
                format.format(result.get(Gender.FEMALE).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.get(Gender.FEMALE).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.get(Gender.FEMALE).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, kpiFromAge, kpiUntilAge, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;

        int otherYear = 1;
        row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(1 + ltEvaluation.getStartYear())) + " " + Messages.getString("LifeTableResultReport.allAges"),
                format.format(result.get(Gender.MALE).getYOLL(1, Confidence.MEAN)),
                format.format(result.get(Gender.MALE).getYOLL(1, Confidence.LOW)),
                format.format(result.get(Gender.MALE).getYOLL(1, Confidence.HIGH)),
                format.format(result.get(Gender.FEMALE).getYOLL(1, Confidence.MEAN)),
                format.format(result.get(Gender.FEMALE).getYOLL(1, Confidence.LOW)),
                format.format(result.get(Gender.FEMALE).getYOLL(1, Confidence.HIGH)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(1, Confidence.MEAN)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(1, Confidence.LOW)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(1, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;
        row = new String[] {
                MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(1 + ltEvaluation.getStartYear())) + " " + MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
                format.format(result.get(Gender.MALE).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.get(Gender.MALE).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.get(Gender.MALE).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
                format.format(result.get(Gender.FEMALE).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.get(Gender.FEMALE).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.get(Gender.FEMALE).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                format.format(result.get(Gender.ALL_GENDERS).getYOLL(1, kpiFromAge, kpiUntilAge, Confidence.HIGH))
        };
        tableData[rowIndex] = row;
        rowIndex++;

        // Horizon rows fill pairs exactly as in the simple layout, with three confidences for each
        // of the three genders in every row.
        for (Integer untilYear: untilYears) {
            row = new String[] {
                    MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear) + " " + Messages.getString("LifeTableResultReport.allAges"),
                    format.format(result.get(Gender.MALE).getYOLL(0, untilYear, Confidence.MEAN)),
                    format.format(result.get(Gender.MALE).getYOLL(0, untilYear, Confidence.LOW)),
                    format.format(result.get(Gender.MALE).getYOLL(0, untilYear, Confidence.HIGH)),
                    format.format(result.get(Gender.FEMALE).getYOLL(0, untilYear, Confidence.MEAN)),
                    format.format(result.get(Gender.FEMALE).getYOLL(0, untilYear, Confidence.LOW)),
                    format.format(result.get(Gender.FEMALE).getYOLL(0, untilYear, Confidence.HIGH)),
                    format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, untilYear, Confidence.MEAN)),
                    format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, untilYear, Confidence.LOW)),
                    format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, untilYear, Confidence.HIGH)),
            };
            tableData[rowIndex] = row;
            row = new String[] {
                    MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear) + " " + MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
                    format.format(result.get(Gender.MALE).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                    format.format(result.get(Gender.MALE).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                    format.format(result.get(Gender.MALE).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
                    format.format(result.get(Gender.FEMALE).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                    format.format(result.get(Gender.FEMALE).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                    format.format(result.get(Gender.FEMALE).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
                    format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
                    format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
                    format.format(result.get(Gender.ALL_GENDERS).getYOLL(0, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
            };
            tableData[rowIndex + 1] = row;
            rowIndex += 2;
        }

        // Same exact-name PM2.5 check as the simple layout; both tables are ten columns wide to
        // match the shared header.
        if (analysis.getPollutantName().equals("Pollutant.PM2.5")) {
            String[][] tableLifeExpAtBirth = new String[2][10];
            tableLifeExpAtBirth[0] = new String[] {
                    Messages.getString("ReportEntry.WithAirPollution") + ":",
                    format.format(result.get(Gender.MALE).getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.MALE).getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.MALE).getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.FEMALE).getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.FEMALE).getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.FEMALE).getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.ALL_GENDERS).getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.ALL_GENDERS).getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.ALL_GENDERS).getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
            };
            tableLifeExpAtBirth[1] = new String[] {
                    Messages.getString("ReportEntry.WithoutAirPollution") + ":",
                    format.format(result.get(Gender.MALE).getLtWithoutPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.MALE).getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.MALE).getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.FEMALE).getLtWithoutPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.FEMALE).getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.FEMALE).getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.ALL_GENDERS).getLtWithoutPollution().getValue().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.ALL_GENDERS).getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(0)),
                    format.format(result.get(Gender.ALL_GENDERS).getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(0)),
            };
            report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_BASICRESULTS_LIFEEXPECTANCYATBIRTH,
                    header, tableLifeExpAtBirth));

            String[][] tableAverageELL30 = new String[1][10];
            // Each gender's average uses its own maximum age as the upper bound, so the three
            // groups can average over different age ranges when their tables differ in length.
            tableAverageELL30[0] = new String[] {
                    Messages.getString("ReportEntry.ForAttributtleDeaths") + ":",
                    format.format(result.get(Gender.MALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.MALE).getMaxAge(), Confidence.MEAN)),
                    format.format(result.get(Gender.MALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.MALE).getMaxAge(), Confidence.LOW)),
                    format.format(result.get(Gender.MALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.MALE).getMaxAge(), Confidence.HIGH)),
                    format.format(result.get(Gender.FEMALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.FEMALE).getMaxAge(), Confidence.MEAN)),
                    format.format(result.get(Gender.FEMALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.FEMALE).getMaxAge(), Confidence.LOW)),
                    format.format(result.get(Gender.FEMALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.FEMALE).getMaxAge(), Confidence.HIGH)),
                    format.format(result.get(Gender.ALL_GENDERS).getAverageYOLLAttributableDeaths(30, result.get(Gender.ALL_GENDERS).getMaxAge(), Confidence.MEAN)),
                    format.format(result.get(Gender.ALL_GENDERS).getAverageYOLLAttributableDeaths(30, result.get(Gender.ALL_GENDERS).getMaxAge(), Confidence.LOW)),
                    format.format(result.get(Gender.ALL_GENDERS).getAverageYOLLAttributableDeaths(30, result.get(Gender.ALL_GENDERS).getMaxAge(), Confidence.HIGH)),
            };
            report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_BASICRESULTS_AVERAGELOSSOFEL30,
                    header, tableAverageELL30));
        }

        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_YOLL_TABLE,
                header, tableData));

        // Per-confidence ELR tables in gender-split form, with seven columns: age, then ELR and
        // delta ELR for each of male, female and all genders.
        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE,
                getElrTableHeaderForGenderSplitResults(Confidence.MEAN), buildElrReportTableForGenderSplitResults(result, Confidence.MEAN)));
        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_LOWER,
                getElrTableHeaderForGenderSplitResults(Confidence.LOW), buildElrReportTableForGenderSplitResults(result, Confidence.LOW)));
        report.addItem(new LabeledTableReportItem<>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_UPPER,
                getElrTableHeaderForGenderSplitResults(Confidence.HIGH), buildElrReportTableForGenderSplitResults(result, Confidence.HIGH)));
    }

    /**
     * Builds age, ELR and delta-ELR rows for one confidence. Column 1 is the expected life
     * remaining from the life table requested with true; column 2 is the false table's value minus
     * that. Example: if the true table gives 40.00 at age 30 and the false table gives 40.50, the
     * row is 30, 40.00, 0.50. A negative delta means the false table's value is lower.
     */
    private static String[][] buildElrReportTable(LifeTableResult result, Confidence confidence) {
        NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
        // The row count and the ages come from the true table. The false table is looked up by the
        // same age, so both tables must cover every age in the true table's first simulated year.
        int numerOfAgeCohorts = result.getLifeTable(true, confidence).getNumberOfAgeCohorts();
        String[][] tableData = new String[numerOfAgeCohorts][3];
        for (int i = 0; i < numerOfAgeCohorts; i++) {
            // Ages are read from simulated year 0 only, so the table has one row per cohort of the
            // first year. A life table with no simulated years would throw here.
            AgeCohort age = result.getLifeTable(true, confidence).getSimulatedYears().get(0).getAgeCohorts().get(i);
            double ref = result.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge());
            tableData[i][0] = "" + age.getAge();
            tableData[i][1] = format.format(result.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge()));
            tableData[i][2] = format.format(result.getLifeTable(false, confidence).getExpectedLifeRemaining(age.getAge()) - ref);
        }
        return tableData;
    }

    /**
     * Same rows as buildElrReportTable, but for three results at once. The row count comes from
     * the ALL_GENDERS table while the ages come from the male table's first year, so the male
     * table needs at least as many cohorts as the combined one. Each gender's values are then
     * looked up by that age.
     */
    private static String[][] buildElrReportTableForGenderSplitResults(Map<Gender, LifeTableResult> result, Confidence confidence) {
        NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
        int numerOfAgeCohorts = result.get(Gender.ALL_GENDERS).getLifeTable(true, confidence).getNumberOfAgeCohorts();
        String[][] tableData = new String[numerOfAgeCohorts][7];
        LifeTableResult maleLifeTableResult = result.get(Gender.MALE);
        LifeTableResult femaleLifeTableResult = result.get(Gender.FEMALE);
        LifeTableResult lifeTableResult = result.get(Gender.ALL_GENDERS);
        for (int i = 0; i < numerOfAgeCohorts; i++) {
            AgeCohort age = maleLifeTableResult.getLifeTable(true, confidence).getSimulatedYears().get(0).getAgeCohorts().get(i);

            // Each gender's delta uses its own true-table value as the reference, not the combined
            // one, so columns 2, 4 and 6 are each a difference within one gender.
            double maleRef = maleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge());
            double femaleRef = femaleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge());
            double ref = lifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge());

            tableData[i][0] = "" + age.getAge();
            tableData[i][1] = format.format(maleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge()));
            tableData[i][2] = format.format(maleLifeTableResult.getLifeTable(false, confidence).getExpectedLifeRemaining(age.getAge()) - maleRef);
            tableData[i][3] = format.format(femaleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge()));
            tableData[i][4] = format.format(femaleLifeTableResult.getLifeTable(false, confidence).getExpectedLifeRemaining(age.getAge()) - femaleRef);
            tableData[i][5] = format.format(lifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge()));
            tableData[i][6] = format.format(lifeTableResult.getLifeTable(false, confidence).getExpectedLifeRemaining(age.getAge()) - ref);
        }
        return tableData;
    }

    /**
     * Three headers matching buildElrReportTable's columns: age, ELR and delta ELR, with the last
     * two tagged with the confidence's view name.
     */
    private static String[] getElrTableHeader(Confidence confidence) {
        return new String[] {
                Messages.getString("LifeTableResultReport.age"),
                Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName(),
                Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName()
        };
    }

    /**
     * Seven headers in the same male, female, all-genders order in which
     * buildElrReportTableForGenderSplitResults writes its cells.
     */
    private static String[] getElrTableHeaderForGenderSplitResults(Confidence confidence) {
        return new String[] {
                Messages.getString("LifeTableResultReport.age"),
                Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName() + " - (" + Gender.MALE.getViewName() + ")",
                Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName() + " - (" + Gender.MALE.getViewName() + ")",
                Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName() + " - (" + Gender.FEMALE.getViewName() + ")",
                Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName() + " - (" + Gender.FEMALE.getViewName() + ")",
                Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName() + " - (" + Gender.ALL_GENDERS.getViewName() + ")",
                Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName() + " - (" + Gender.ALL_GENDERS.getViewName() + ")",
        };
    }

    /**
     * Detailed section: it uses the standard result rather than the per-gender map and adds seven
     * items in a fixed order.
     */
    public static void addDetailedLifeTableResultsToReport(Report report, AirQAnalysis analysis, LifeTableEvaluation evaluation) {
        LifeTableResult result = LifeTableCalculator.calculateStandardLifeTableResult(analysis, evaluation);
        // A null result is replaced with an empty one, so all seven items are still added. Their
        // tables then hold whatever the empty result's life tables contain.
        if (result == null) {
            result = LifeTableResult.createEmptyLifeTableResult();
        }
        // Life-table details are added for the true table at mean only, and for the false table at
        // mean, low and high; there is no low or high detail for the true table.
        report.addItem(createDetailedLifeTableReport(result.getLifeTable(true, Confidence.MEAN), ReportEntry.LT_DETAILEDRESULT_TABLES_INPRESENCE));
        report.addItem(createDetailedLifeTableReport(result.getLifeTable(false, Confidence.MEAN), ReportEntry.LT_DETAILEDRESULT_TABLES_INABSENCE));
        report.addItem(createDetailedLifeTableReport(result.getLifeTable(false, Confidence.LOW), ReportEntry.LT_DETAILEDRESULT_TABLES_INABSENCE_LOW));
        report.addItem(createDetailedLifeTableReport(result.getLifeTable(false, Confidence.HIGH), ReportEntry.LT_DETAILEDRESULT_TABLES_INABSENCE_HIGH));
        // YLL details for each confidence. All three share the same year and age layout, taken
        // from the in-presence value table inside createDetailedLifeTableYLLReport.
        report.addItem(createDetailedLifeTableYLLReport(result, Confidence.MEAN, ReportEntry.LT_DETAILEDRESULT_TABLES_YLL));
        report.addItem(createDetailedLifeTableYLLReport(result, Confidence.LOW, ReportEntry.LT_DETAILEDRESULT_TABLES_YLL_LOW));
        report.addItem(createDetailedLifeTableYLLReport(result, Confidence.HIGH, ReportEntry.LT_DETAILEDRESULT_TABLES_YLL_HIGH));
    }

    /**
     * Turns one life table into four sub-tables (years of life, entry population, hazard rates,
     * deaths), each with an age column and one column per simulated year. Header index year + 1
     * holds that year's calendar number, and cell [age][year + 1] holds its value.
     */
    protected static MultiElementReportItem createDetailedLifeTableReport(LifeTable lifeTable, ReportEntry entry) {
        int yearCount = lifeTable.getSimulatedYears().size();

        // The header has yearCount + 1 entries because column 0 holds the age label; with three
        // simulated years it reads age followed by those three years.
        String[] header = new String[yearCount + 1];
        header[0] = Messages.getString("LifeTableResultReport.age");
        for (int year = 0; year < yearCount; year++) {
            header[year + 1] = Integer.toString(lifeTable.getSimulatedYears().get(year).getYear());
        }

        String[][] hazardData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];
        String[][] entryPopulationData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];
        String[][] yoLData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];
        String[][] numberOfDeathsData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];

        // Age labels come from simulated year 0 and are reused for every column. Every year must
        // therefore list its cohorts in the same order and hold at least getNumberOfAgeCohorts of
        // them. If there are cohorts but no simulated years, get(0) throws.
        for (int age = 0; age < lifeTable.getNumberOfAgeCohorts(); age++) {
            hazardData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
            entryPopulationData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
            yoLData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
            numberOfDeathsData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
        }

        // The format with argument 0 is used for entry population, years of life and deaths;
        // hazard rates use the separate percentage format instead.
        NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true);;
        // The outer loop runs over years and the inner loop over cohort index, so cell [age][year
        // + 1] reads cohort number age of simulated year number year.
        for (int year = 0; year < yearCount; year++) {
            for (int age = 0; age < lifeTable.getNumberOfAgeCohorts(); age++) {
                hazardData[age][year + 1] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getHazardRate());
                entryPopulationData[age][year + 1] = format.format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getEntryPopulation());
                yoLData[age][year + 1] = format.format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getYearsOfLife());
                numberOfDeathsData[age][year + 1] = format.format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getNumberOfDeaths());
            }
        }

        // Sub-tables are added in the order years of life, entry population, hazard rates, deaths,
        // which differs from the order in which the arrays were declared. Each one carries the
        // same entry and header.
        MultiElementReportItem detailedLifeTableReport = new MultiElementReportItem(entry);
        detailedLifeTableReport.addItem(new TableReportItem<>(entry, Messages.getString("LifeTableResultReport.YearsOfLife"), header, yoLData));
        detailedLifeTableReport.addItem(new TableReportItem<>(entry, Messages.getString("LifeTableResultReport.EntryPop"), header, entryPopulationData));
        detailedLifeTableReport.addItem(new TableReportItem<>(entry, Messages.getString("LifeTableResultReport.HazardRates"), header, hazardData));
        detailedLifeTableReport.addItem(new TableReportItem<>(entry, Messages.getString("LifeTableResultReport.NumberOfDeaths"), header, numberOfDeathsData));
        return detailedLifeTableReport;
    }

    /**
     * Builds YLL and average-YLL tables per year and cohort for one confidence. The rows and year
     * columns come from the in-presence value table whatever confidence is passed, so the low and
     * high tables share the mean table's layout.
     */
    protected static MultiElementReportItem createDetailedLifeTableYLLReport(LifeTableResult lifeTableResult, Confidence confidence, ReportEntry entry) {
        LifeTable lTinPresence = lifeTableResult.getLtInPresenceOfPollution().getValue();
        int yearCount = lTinPresence.getSimulatedYears().size();

        String[] header = new String[yearCount + 1];
        header[0] = Messages.getString("LifeTableResultReport.age");
        for (int year = 0; year < yearCount; year++) {
            header[year + 1] = Integer.toString(lTinPresence.getSimulatedYears().get(year).getYear());
        }

        // One row per cohort of that table, and one column per simulated year plus the age column,
        // matching createDetailedLifeTableReport.
        String[][] yLLData = new String[lTinPresence.getNumberOfAgeCohorts()][yearCount + 1];
        String[][] averageYLLData = new String[lTinPresence.getNumberOfAgeCohorts()][yearCount + 1];

        for (int age = 0; age < lTinPresence.getNumberOfAgeCohorts(); age++) {
            yLLData[age][0] = Integer.toString(lTinPresence.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
            averageYLLData[age][0] = Integer.toString(lTinPresence.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
        }

        NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
        // Averages use the format with argument 5, while totals use the one with argument 2.
        NumberFormat averageFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(5, true);

        for (int year = 0; year < yearCount; year++) {
            for (int age = 0; age < lTinPresence.getNumberOfAgeCohorts(); age++) {
                // The loop variable is passed as both bounds of the year range and both bounds of
                // the age range, narrowing getYOLL to a single year and a single age value. The
                // age bounds receive the cohort index, which equals the age shown in column 0 only
                // when cohort i holds age i.
                yLLData[age][year + 1] = format.format(lifeTableResult.getYOLL(year, year, age, age, confidence));
                // getAverageYOLL receives the same year twice and the cohort index as its third
                // argument, for the given confidence.
                averageYLLData[age][year + 1] = averageFormat.format(lifeTableResult.getAverageYOLL(year, year, age, confidence));
            }
        }

        // The totals table is added first, then the averages, both under the same entry and
        // header.
        MultiElementReportItem detailedLifeTableReport = new MultiElementReportItem(entry);
        detailedLifeTableReport.addItem(new TableReportItem<>(entry, Messages.getString("LifeTableResultReport.YearsOfLifeLost"), header, yLLData));
        detailedLifeTableReport.addItem(new TableReportItem<>(entry, Messages.getString("LifeTableResultReport.averageYearsOfLifeLost"), header, averageYLLData));
        return detailedLifeTableReport;
    }
}
