/*
 * Feeds the comparison table: column 0 names each row's identifier, and each later column holds
 * one compared evaluation. addReportEntries clears the model, lets initTableLayout give each
 * identifier a row index in indexMap, adds one column per evaluation name, and then copies the
 * values from each ComparisonReportItem. setComparisonCategories swaps the categories and rebuilds
 * the table with the stored column names. No cell can be edited.
 */
package dorteZa.ui.mainPanel.helperPanels;

import dorteZa.ui.i18n.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportCategory;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.ComparisonReportItem;

public class ComparisonTableModel extends DefaultTableModel {
	private static final long serialVersionUID = -1658311657268092943L;
	
	private static final String entryHeader = Messages.getString("ComparisonTableModel.entryHd.Cat");
	
	/**
	 * Starts with every comparable category until setComparisonCategories replaces it.
	 */
	private List<ReportCategory> comparisonCategories = ReportCategory.getComparableCategoryList();
	private List<String> reportColumnNames = new ArrayList<String>();
	private EvaluationType evaluationType;
	
	// Maps a Identifiername (key) and a row index (value) to it, for each
	// ReportEntry to be able to provide a ComparisonTableModel
	private HashMap<ReportEntry, HashMap<String, Integer>> indexMap = new HashMap<ReportEntry, HashMap<String, Integer>>();

	public ComparisonTableModel(EvaluationType evaluationtype) {
		this.evaluationType = evaluationtype;
	}

	/**
	 * Add a list of Entries to the TableModel
	 * 
	 * @param reportColumnNames the names of the evaluation columns
	 * @param report the comparison report providing the data
	 */
	public void addReportEntries(List<String> reportColumnNames, Report report) {
		// Stored so that rebuildTable can refill the table with the same columns.
		this.reportColumnNames = reportColumnNames;
		
		// Reset...
		this.setRowCount(0);
		// With zero columns, initTableLayout adds the header column first, so evaluations land in
		// columns 1 to n.
		this.setColumnCount(0);

		// Clear maps & set rows. Add first column with parameter names..
		this.initTableLayout(report);

		// Add columns...
		// This adds the columns with the evaluation names...

		for (String reportColumnName : reportColumnNames) {
			this.addColumn(reportColumnName);
		}

		int newColumnIndex = this.getColumnCount() - 1;
		
		
		// Only entries that got row indices in initTableLayout are filled.
		for (ReportEntry entry : this.indexMap.keySet()) {

			if (report.getReportItem(entry) != null) {
				ComparisonReportItem<?> reportItem = null;

				try {
					reportItem = (ComparisonReportItem<?>) report.getReportItem(entry);
				} catch (ClassCastException e) {
					e.printStackTrace();
					// A cast failure stops the whole fill, and entries not reached yet stay blank.
					return;
				}

				Map<String, List<String>> comparisonRows = reportItem.getRowsForComparisonTable();				
				for (String identifier : comparisonRows.keySet()) {
					// Set identifier...
					this.setValueAt(identifier, this.indexMap.get(entry).get(identifier), 0);
					// Evaluation i goes into column i + 1; with two evaluations the values land in
					// columns 1 and 2.
					for (int i = 0; i < reportItem.getNumberOfEvaluations(); i++) {
						// Set data to the new column!
						this.setValueAt(comparisonRows.get(identifier).get(i), this.indexMap.get(entry).get(identifier),
								i + 1);
					}
				}
			}
		}
	}
	
	private void initTableLayout(Report report) {
		// The default list is replaced by a type-specific one when the report has an evaluation
		// type item and the model's type is IMPACT or LIFETABLE.
		List<ReportEntry> entryList = ReportEntry.getEntryListForComparison(this.comparisonCategories);

		if (report.getReportItem(ReportEntry.EVALUATION_TYPE) != null) {
			if (evaluationType.equals(EvaluationType.IMPACT)) {
				entryList = ReportEntry.getEntryList(this.comparisonCategories, true, EvaluationType.IMPACT);
			} else if (evaluationType.equals(EvaluationType.LIFETABLE)) {
				entryList = ReportEntry.getEntryList(this.comparisonCategories, true, EvaluationType.LIFETABLE);
			}
		}

		this.indexMap = new HashMap<ReportEntry, HashMap<String, Integer>>(); 
		
		// The header column is added only to an empty model, so after each reset it is column 0.
		if(this.getColumnCount() == 0) {
			this.addColumn(entryHeader);
		}
		
		int rowCount = 0;

		// Rows are numbered in a row across entries. For example, an entry with 3 identifiers
		// takes rows 0 to 2, the next one with 2 takes rows 3 and 4, and rowCount ends at 5.
		for (ReportEntry entry : entryList) {
			if (report.getReportItem(entry) != null) {
				ComparisonReportItem<?> reportItem = (ComparisonReportItem<?>) report.getReportItem(entry);
				HashMap<String, Integer> entryIndex = new HashMap<String, Integer>();

				for (String identifier : reportItem.getIdentifierList()) {
					entryIndex.put(identifier, rowCount);
					rowCount++;
				}
				this.indexMap.put(entry, entryIndex);
			}
		}
		this.setRowCount(rowCount);
	}

	public List<ReportCategory> getComparisonCategories() {
		return comparisonCategories;
	}
	
	public void setComparisonCategories(Report report, List<ReportCategory> comparisonCategories) {
		this.comparisonCategories = comparisonCategories;
		rebuildTable(report);
	}
	
	/**
	 * The model is cleared and refilled from the new report, keeping the previous column names.
	 */
	private void rebuildTable(Report report) {
		this.setRowCount(0);
		this.setColumnCount(0);
		this.addReportEntries(reportColumnNames, report);
	}	

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
