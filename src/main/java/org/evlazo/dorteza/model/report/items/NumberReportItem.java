/*
 * Holds one numeric value for an entry and formats it with the application's global plain number
 * format, both for CSV output and for comparison.
 */
package org.evlazo.dorteza.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

/**
 * ReportItem for all Number Values
 *
 * @param <T>
 */
public class NumberReportItem<T extends Number> implements ReportItem<Number> {

	private ReportEntry entry;

	private T value;

	public NumberReportItem(ReportEntry entry, T value) {
		this.entry = entry;
		this.value = value;
	}

	@Override
	public ReportEntry getReportEntry() {
		return entry;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public String getStringRepresentation() {
		// Yields "name;formattedValue", using a bare ";" where the other item types write ":;".
		return entry.getEntryName() + ";" + AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value);
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		ret.add(new Tuple<String, String>(entry.getEntryName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value)));		
		return ret;
	}

}
