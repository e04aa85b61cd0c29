/*
 * Wraps a ConfidenceValue for one report entry and renders its mean, low and high values as three
 * labelled rows, both as CSV text and as comparison pairs. The low and high labels are the entry
 * name followed by the confidence level's view name, so a comparison lines up the three bounds as
 * separate rows.
 */
package org.evlazo.dorteza.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceValue;
import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

/**
 * ReportItem for a value with mean, low and high confidence
 */
public class ConfidenceReportItem implements ReportItem<ConfidenceValue> {

	private ReportEntry entry;

	private ConfidenceValue value;

	public ConfidenceReportItem(ReportEntry entry, ConfidenceValue value) {
		this.entry = entry;
		this.value = value;
	}

	@Override
	public ReportEntry getReportEntry() {
		return entry;
	}

	@Override
	public ConfidenceValue getValue() {
		return value;
	}

	@Override
	public String getStringRepresentation() {
		String csvLineSeperator = "\n";		
		final StringBuffer sb = new StringBuffer();
		
		// The CSV rows use "name:;value" with the raw value concatenated, while the comparison
		// elements pass through the global plain number format. No newline follows the HIGH row.
		sb.append(entry.getEntryName() + ":;" + value.getConfidenceValue(Confidence.MEAN));
		sb.append(csvLineSeperator);
		sb.append(entry.getEntryName() + " " + Confidence.LOW.getViewName()  + ":;" + value.getConfidenceValue(Confidence.LOW));
		sb.append(csvLineSeperator);
		sb.append(entry.getEntryName() + " " + Confidence.HIGH.getViewName()  + ":;" + value.getConfidenceValue(Confidence.HIGH));
		
		return sb.toString();
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		// The keys are built exactly as the CSV labels are, because ComparisonReportItem aligns
		// values across reports by equal identifiers.
		ret.add(new Tuple<String, String>(entry.getEntryName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value.getConfidenceValue(Confidence.MEAN))));
		ret.add(new Tuple<String, String>(entry.getEntryName() + " " + Confidence.LOW.getViewName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value.getConfidenceValue(Confidence.LOW))));
		ret.add(new Tuple<String, String>(entry.getEntryName() + " " + Confidence.HIGH.getViewName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value.getConfidenceValue(Confidence.HIGH))));
		return ret;
	}

}
