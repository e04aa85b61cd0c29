/*
 * Keeps a five-column Swing table of area name, concentration minimum and maximum, number of days
 * and share of days. Each row's share is its days divided by the total days of all rows with the
 * same area name. Adding, inserting or removing rows, and editing the area or days column, run
 * updateRatios. That method rebuilds the per-area sums in sumOfDaysMap, rewrites the share column
 * and then notifies every registered AirQAnalysisChangeListener. Subclasses decide which cells are
 * editable.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.helpers.MeasuredValue;

public abstract class AirQualityMultipleAreaDataTableModel extends DefaultTableModel implements AirQualityDataTableModelInterface {
	private static final long serialVersionUID = 0L;
	
	private List<AirQAnalysisChangeListener> analysisChangeListenerList = new ArrayList<>();
	private static String[] default_header = {Messages.getString("PollutionImportDialogPanel.Area"),
											Messages.getString("AirQualityDataTableModel.TblHd.Min"), 
											Messages.getString("AirQualityDataTableModel.TblHd.Max"),
											Messages.getString("AirQualityDataTableModel.TblHd.NmbrDays"), 
											Messages.getString("AirQualityDataTableModel.TblHd.PercDays")};
	
	public AirQualityMultipleAreaDataTableModel() {
		super(default_header, 0);
	}
	
	public AirQualityMultipleAreaDataTableModel(String unitOfMeasure) {
		// Appends the unit to the minimum and maximum headers, and the html wrapping makes Swing
		// render those headers as HTML.
		super(new String[]{Messages.getString("PollutionImportDialogPanel.Area"), "<html>" + Messages.getString("AirQualityDataTableModel.TblHd.Min") + " " + unitOfMeasure + "</html>", "<html>" + Messages.getString("AirQualityDataTableModel.TblHd.Max") + " " + unitOfMeasure + "</html>",
				Messages.getString("AirQualityDataTableModel.TblHd.NmbrDays"), Messages.getString("AirQualityDataTableModel.TblHd.PercDays")}, 0);
	}

	
	/**
	 * Sum of column 3 per area name; updateSumOfDaysMap replaces the whole map, and updateRatios
	 * and both sum getters read it.
	 */
	public Map<String, Double> sumOfDaysMap = new HashMap<>();

	/* (non-Javadoc)
	 * @see dorteZa.ui.mainPanel.analysisPropertiesView.AirQualityDataTableModelInterface#addValues(java.util.List)
	 */
	@Override
	public void addValues(List<Object[]> values) {
		// Row i goes to index i, so the given rows keep their list order ahead of any existing
		// rows, and each insert recomputes the shares.
		for (int i = 0; i < values.size(); i++) {
			insertRow(i, values.get(i));
		}
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return String.class;
		}
		else {
			return Double.class;
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// Area name, no validation
		if (column == 0) {
			super.setValueAt(aValue, row, column);
			// Renaming a row moves its days from one area's sum to another, so the shares of both
			// areas change.
			updateRatios();
		}		
		// Numeric values, values must be >= 0
		else if (aValue != null && (aValue instanceof Double) && ((Double)aValue) >= 0) {
			// DaysPerYear column has changed, Perc. column must be updated
			if (column == 3) {
				// Only non-negative Double values get this far; null, other types and negatives
				// are ignored, and the cell keeps its old value.
				super.setValueAt(aValue, row, column);
				updateRatios();
			}
			else {
				// Columns 1, 2 and 4 are stored without recomputing, which is why updateRatios can
				// write column 4 through this method without recursing.
				super.setValueAt(aValue, row, column);
			}
		}
	}
	
	@Override
	public abstract boolean isCellEditable(int row, int column);
	
	@SuppressWarnings("rawtypes")
	@Override
	public void insertRow(int row, Vector rowData) {
		// DefaultTableModel routes addRow and insertRow with an Object array into this method, so
		// every added row updates the shares.
		super.insertRow(row, rowData);
		updateRatios();
	}

	@Override
	public void addEmptyRow() {
		addRow(new Object[] { "", 0.0, 0.0, 0.0, 0.0});
	}

	@Override
	public void removeRow(int row) {
		super.removeRow(row);
		updateRatios();
	}
	
	@Override
	public void resetModel() {
		int rowCount = getRowCount();
		// remove rows in reversed order
		for (int i = rowCount - 1; i >= 0; i--) {
			// Removing from the last index down keeps the remaining indices valid; each removal
			// recomputes the shares and fires an event.
			removeRow(i);
		}
		sumOfDaysMap = new HashMap<>();
	}
	
	/**
	 * If the value DaysPerYear changes, update all Perc. values
	 */
	public void updateRatios() {
		updateSumOfDaysMap();
		
		/* Set percentage-values for each area */
		for (int i = 0; i < getRowCount(); i++) {
			// Rows are matched to sums by area name, and a name missing from the map counts as a
			// zero sum. Example: area A rows with 10 and 30 days give a sum of 40 and shares of
			// 0.25 and 0.75.
			Double sumOfDays = sumOfDaysMap.getOrDefault(getValueAt(i, 0), 0.0);
			/* Set rate to 0.0 if sum is equal to 0.0 (avoid NaN for rate) */
			if (sumOfDays == 0) {
				setValueAt(0.0, i, 4);
			}
			else {
				setValueAt((Double)getValueAt(i, 3)/sumOfDays, i, 4);
			}
		}
		
		// Both event arguments are null, so listeners get no detail on what changed.
		fireChangeEvent(new AirQAnalysisChangeEvent(null,null));
	}
	
	private void updateSumOfDaysMap() {
		sumOfDaysMap = new HashMap<>();
		
		// Calculate new sums for each area
		for (int i = 0; i < getRowCount(); i++) {
			// The casts require a String area name in column 0 and a Double day count in column 3.
			String location = (String) getValueAt(i, 0);
			Double sumOfDays = sumOfDaysMap.getOrDefault(location, 0.0);
			sumOfDays += (Double)getValueAt(i, 3);
			sumOfDaysMap.put(location, sumOfDays);
		}
	}
	
	/**
	 * Calculates the average of all sums for each area
	 */
	public double getAvgSumOfDays() {
		// Mean of the per-area sums, or 0 when there are no rows. Example: A with 40 days and B
		// with 20 gives 30.
		return sumOfDaysMap.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
	}
	
	
	public double getTotalSumOfDays() {
		if(sumOfDaysMap != null && sumOfDaysMap.size() > 0) {			
			double sum = 0.0;
			for (double d : sumOfDaysMap.values()) {
				sum = sum + d;
			}
			return sum;
		}
		return 0.0;
	}
	
	/* (non-Javadoc)
	 * @see dorteZa.ui.mainPanel.analysisPropertiesView.AirQualityDataTableModelInterface#loadAirQualityData(org.evlazo.dorteza.model.AirQAnalysis)
	 */
	@Override
	public void loadAirQualityData(AirQAnalysis analysis) {
		resetModel();
		if (analysis==null || analysis.getPollutionDistribution() == null || analysis.getPollutionDistribution().getMeasuredValues() == null || analysis.getPollutionDistribution().getMeasuredValues().size() <= 0) {
			addEmptyRow();
		}
		else {
			for (MeasuredValue value : analysis.getPollutionDistribution().getMeasuredValues()) {
				// A measured value without a subregion is listed under the analysis location's
				// name; its share starts at 0.0 and is overwritten when addRow recomputes the
				// shares.
				Object[] rowValues = new Object[] {value.getSubregion() == null ? analysis.getLocation().getName() : value.getSubregion(), value.getConcentrationLow(), value.getConcentrationHigh(), value.getDays(), 0.0};
				addRow(rowValues);
			}
		}
	}

	/* (non-Javadoc)
	 * @see dorteZa.ui.mainPanel.analysisPropertiesView.AirQualityDataTableModelInterface#addChangeListener(dorteZa.ui.listener.AirQAnalysisChangeListener)
	 */
	@Override
	public void addChangeListener(AirQAnalysisChangeListener l) {
		analysisChangeListenerList.add(l);
	}
	
	public void removeChangeListener(AirQAnalysisChangeListener l) {
		analysisChangeListenerList.remove(l);
	}
	
	public void fireChangeEvent(AirQAnalysisChangeEvent changeEvent) {
		// Calls each listener in the order it was added.
		for (AirQAnalysisChangeListener l : analysisChangeListenerList) {
			l.airQAnalysisChanged(changeEvent);
		}
	}
}
