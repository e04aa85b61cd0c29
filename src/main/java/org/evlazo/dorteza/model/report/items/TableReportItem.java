/*
 * Holds a header row and a two-dimensional data array for an entry and writes them as
 * semicolon-separated lines under a title line, which falls back to the entry name. Plain tables
 * give no comparison pairs; LabeledTableReportItem overrides this.
 */
package org.evlazo.dorteza.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

/**
 * 
 * Definition of a table element of a report
 *
 * @param <T>
 */
public class TableReportItem<T> implements ReportItem<T[][]> {

	protected ReportEntry entry;

	protected T[][] tableData;

	protected String[] header;
	
	private String title = null;

	public TableReportItem(ReportEntry entry, String[] header, T[][] tableData) {
		this.entry = entry;
		this.header = header;
		this.tableData = tableData;
	}
	
	public TableReportItem(ReportEntry entry, String title, String[] header, T[][] tableData) {
		this.entry = entry;
		this.header = header;
		this.tableData = tableData;
		this.title = title;
	}

	@Override
	public ReportEntry getReportEntry() {
		return entry;
	}

	@Override
	public T[][] getValue() {
		return tableData;
	}

	@Override
	public String getStringRepresentation() {
		String csvLineSeperator = "\n";		
		final StringBuffer sb = new StringBuffer();
		
		sb.append((title == null ? entry.getEntryName() : title) + ":;");
		sb.append(csvLineSeperator);
		// Header cells are joined by ';' with no trailing separator, while each data cell below is
		// followed by ';'. A null header makes the helper return null, which is appended as the
		// text "null".
		sb.append(getStringArrayToString(header, ';'));
		sb.append(csvLineSeperator);
		for (int i = 0; i < tableData.length; i++) {
			for (int j = 0; j < tableData[i].length; j++) {
				// A null cell throws NullPointerException.
				sb.append(tableData[i][j].toString());
				sb.append(';');
			}
			sb.append(csvLineSeperator);
			
		}
		return sb.toString();
	}
	
	/**
	 * A null array gives null. Null entries become empty fields but still receive their separator.
	 */
	private static String getStringArrayToString(String[] strArray, char sepChar)
	{
		if (null==strArray)
			return null;

		StringBuffer sb = new StringBuffer();

		// Loop through
		for(String str: strArray)
		{
			// Separator?
			if (sb.length()>0)
				sb.append(sepChar);

			// Append string entry
			if (null!=str)
				sb.append(str);
		}
		return sb.toString();
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		// An empty list gives no identifiers, so a plain table produces no rows in a comparison.
		return new ArrayList<>();
	}

}
