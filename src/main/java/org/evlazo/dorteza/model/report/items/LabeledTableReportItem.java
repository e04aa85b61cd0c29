/*
 * A table whose first column holds row labels. Each non-label cell becomes one comparison pair.
 */
package org.evlazo.dorteza.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

public class LabeledTableReportItem<T> extends TableReportItem<T> {

	public LabeledTableReportItem(ReportEntry entry, String[] header, T[][] tableData) {
		super(entry, header, tableData);
	}
	
	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();

		for (int i = 0; i < tableData.length; i++) {
			for (int j = 1; j < tableData[i].length; j++) {
				// For example, header {"Age","Deaths"} and row {"0-4", 12} give the key "Age 0-4
				// Deaths" with value "12". toString is called on every cell, so cells must be
				// non-null.
				Tuple<String, String> item = new Tuple<>(header[0] + " " + tableData[i][0] + " " + header[j], tableData[i][j].toString());
				ret.add(item);
			}
		}
		
		return ret;
	}

}
