/*
 * Turns a DALY evaluation into a report table. It runs DalyCalculator on the analysis and the
 * evaluation, then writes one row per mortality cause with six columns: the cause name followed by
 * deaths, avertable deaths, YLL, YLD and DALY, each formatted by the shared global number format.
 * The header labels come from localized messages in the same column order.
 */
package org.evlazo.dorteza.model.burden.daly;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.LabeledTableReportItem;

public class DalyResultReportCreator {

	public static void addDalyResultsToReport(Report report, AirQAnalysis analysis, DalyEvaluation evaluation) {
		DalyCalculator calc = new DalyCalculator(analysis, evaluation);
		DalyResult result = calc.calculate();

		// Rows follow the order of the evaluation's config list and are filled by index. Each
		// value is looked up with the same config object as key, because DalyResult maps match
		// keys by identity.
		String[][] resultTableData = new String[evaluation.getMortalityCauseConfigList().size()][6];
		int index = 0;
		for (MortalityCauseConfig config : evaluation.getMortalityCauseConfigList()) {
			resultTableData[index][0] = config.getName();
			resultTableData[index][1] = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)
					.format(result.getDeath().get(config));
			resultTableData[index][2] = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)
					.format(result.getAvertableDeath().get(config));
			resultTableData[index][3] = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)
					.format(result.getYll().get(config));
			resultTableData[index][4] = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)
					.format(result.getYld().get(config));
			resultTableData[index][5] = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)
					.format(result.getDaly().get(config));
			index++;
		}

		report.addItem(new LabeledTableReportItem<String>(ReportEntry.DALY_RESULTS_TABLE, new String[] {
				Messages.getString("DalyResultReportCreator.item.MortalityCause"),
				Messages.getString("DalyResultReportCreator.item.Deaths"),
				Messages.getString("DalyResultReportCreator.item.PrematureDeaths"),
				Messages.getString("DalyResultReportCreator.item.YLL"),
				Messages.getString("DalyResultReportCreator.item.YLD"),
				Messages.getString("DalyResultReportCreator.item.DALY") }, resultTableData));

	}

	public static void addDetailedDalyResultsToReport(Report report, AirQAnalysis analysis, DalyEvaluation evaluation) {
	}

}
