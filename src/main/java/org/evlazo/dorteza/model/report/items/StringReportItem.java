/*
 * Holds a text value for an entry and replaces its newlines with spaces, so the value stays on one
 * CSV line and in one comparison cell.
 */
package org.evlazo.dorteza.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

public class StringReportItem implements ReportItem<String> {

	private ReportEntry entry;

	private String value;

	public StringReportItem(ReportEntry entry, String value) {
		this.entry = entry;
		this.value = value;
	}

	@Override
	public ReportEntry getReportEntry() {
		return entry;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getStringRepresentation() {
		// A null value throws NullPointerException here and in getComparisonElements.
		return entry.getEntryName() + ":;" + value.replace("\n", " ");
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		ret.add(new Tuple<String, String>(entry.getEntryName(), value.replace("\n", " ")));
		return ret;
	}

}
