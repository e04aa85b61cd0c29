/*
 * Groups several report items under one entry and concatenates their CSV text and comparison pairs
 * in insertion order.
 */
package org.evlazo.dorteza.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

public class MultiElementReportItem implements ReportItem<List<ReportItem<?>>> {

	private ReportEntry entry;

	private List<ReportItem<?>> valueList = new ArrayList<>();

	public MultiElementReportItem(ReportEntry entry) {
		this.entry = entry;
	}

	/**
	 * The given list is stored directly, so addItem then appends to the caller's list. A null list
	 * is tolerated by getStringRepresentation but makes addItem and getComparisonElements throw.
	 */
	public MultiElementReportItem(ReportEntry entry, List<ReportItem<?>> valueList) {
		this.entry = entry;
		this.valueList = valueList;
	}

	public void addItem(ReportItem<?> item) {
		valueList.add(item);
	}

	@Override
	public ReportEntry getReportEntry() {
		return entry;
	}

	@Override
	public List<ReportItem<?>> getValue() {
		return valueList;
	}

	@Override
	public String getStringRepresentation() {
		if (valueList == null || valueList.size() == 0) {
			return "";
		}
		String csvLineSeperator = "\n";
		final StringBuffer sb = new StringBuffer();
		for (ReportItem<?> item : valueList) {
			// Each child is preceded by its own copy of the group's "name:;" header line.
			sb.append(entry.getEntryName() + ":;");
			sb.append(csvLineSeperator);

			sb.append(item.getStringRepresentation());
			sb.append(csvLineSeperator);
		}

		return sb.toString();
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();

		for (ReportItem<?> item : valueList) {
			// Child identifiers pass through unchanged, so two children with equal keys yield
			// duplicate identifiers.
			ret.addAll(item.getComparisonElements());
		}

		return ret;
	}

}
