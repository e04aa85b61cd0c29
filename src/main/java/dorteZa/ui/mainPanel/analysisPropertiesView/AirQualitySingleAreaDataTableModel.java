/*
 * Keeps a four-column Swing table of concentration minimum and maximum, number of days and share
 * of days for one area. Each row's share is its days divided by the days of all rows. Adding,
 * inserting or removing rows, and editing the days column, run updateRatios. That method
 * recomputes sumOfDays, rewrites the share column and notifies every registered
 * AirQAnalysisChangeListener. Subclasses decide which cells are editable.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.helpers.MeasuredValue;

public abstract class AirQualitySingleAreaDataTableModel extends DefaultTableModel implements AirQualityDataTableModelInterface {
	private static final long serialVersionUID = -7274381694743007740L;

	private List<AirQAnalysisChangeListener> analysisChangeListenerList = new ArrayList<>();
	private static String[] default_header = { Messages.getString("AirQualityDataTableModel.TblHd.Min"),
			Messages.getString("AirQualityDataTableModel.TblHd.Max"),
			Messages.getString("AirQualityDataTableModel.TblHd.NmbrDays"),
			Messages.getString("AirQualityDataTableModel.TblHd.PercDays") };

	public AirQualitySingleAreaDataTableModel() {
		super(default_header, 0);
	}

	public AirQualitySingleAreaDataTableModel(String unitOfMeasure) {
		super(new String[] { "<html>" + Messages.getString("AirQualityDataTableModel.TblHd.Min") + " " + unitOfMeasure
				+ "</html>", "<html>" + Messages.getString("AirQualityDataTableModel.TblHd.Max") + " " + unitOfMeasure
				+ "</html>", Messages.getString("AirQualityDataTableModel.TblHd.NmbrDays"),
				Messages.getString("AirQualityDataTableModel.TblHd.PercDays") }, 0);
	}

	/**
	 * Total of column 2 over all rows; updateSumOfDays refreshes it before each share update.
	 */
	public double sumOfDays;

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * dorteZa.ui.mainPanel.analysisPropertiesView.AirQualityDataTableModelInterface
	 * #addValues(java.util.List)
	 */
	@Override
	public void addValues(List<Object[]> values) {
		for (int i = 0; i < values.size(); i++) {
			// Row i goes to index i, so the given rows keep their list order ahead of existing
			// rows, and each insert recomputes the shares.
			insertRow(i, values.get(i));
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Every column is numeric, so JTable treats each one as Double.
		return Double.class;
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// values must be >= 0
		if (aValue != null && (aValue instanceof Double) && ((Double) aValue) >= 0) {
			// DaysPerYear column has changed, Perc. column must be updated
			super.setValueAt(aValue, row, column);
			// A value that is null, not a Double or negative is ignored. Only column 2 feeds the
			// total, and this check is why updateRatios can write column 3 through this method
			// without recursing.
			if (column == 2) {
				updateRatios();
			}
		}
	}

	@Override
	public abstract boolean isCellEditable(int row, int column);

	@SuppressWarnings("rawtypes")
	@Override
	public void insertRow(int row, Vector rowData) {
		super.insertRow(row, rowData);
		// DefaultTableModel routes addRow and insertRow with an Object array here, so each added
		// row updates the shares.
		updateRatios();
	}

	@Override
	public void addEmptyRow() {
		addRow(new Object[] { 0.0, 0.0, 0.0, 0.0 });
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
		sumOfDays = 0.0;
	}

	public void updateRatios() {
		updateSumOfDays();
		for (int i = 0; i < getRowCount(); i++) {
			if (sumOfDays == 0) {
				setValueAt(0.0, i, 3);
			} else {
				// Example: rows with 10 and 30 days give sumOfDays 40 and shares of 0.25 and 0.75;
				// a zero total gives every row 0.0 instead of NaN.
				setValueAt(((Double) getValueAt(i, 2)) / sumOfDays, i, 3);
			}
		}
		// Both event arguments are null, so listeners get no detail on what changed.
		fireChangeEvent(new AirQAnalysisChangeEvent(null, null));
	}

	public void updateSumOfDays() {
		sumOfDays = 0.0;
		for (int i = 0; i < getRowCount(); i++) {
			// Column 2 must hold a Double in every row, or this cast fails.
			sumOfDays += (Double) getValueAt(i, 2);
		}
	}

	public double getAvgSumOfDays() {
		// With a single area, the average over areas equals the total.
		return getTotalSumOfDays();	
	}
	

	public double getTotalSumOfDays() {
		return sumOfDays;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * dorteZa.ui.mainPanel.analysisPropertiesView.AirQualityDataTableModelInterface
	 * #addChangeListener(dorteZa.ui.listener.AirQAnalysisChangeListener)
	 */
	@Override
	public void addChangeListener(AirQAnalysisChangeListener l) {
		analysisChangeListenerList.add(l);
	}

	public void removeChangeListener(AirQAnalysisChangeListener l) {
		analysisChangeListenerList.remove(l);
	}

	public void fireChangeEvent(AirQAnalysisChangeEvent changeEvent) {
		for (AirQAnalysisChangeListener l : analysisChangeListenerList) {
			l.airQAnalysisChanged(changeEvent);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * dorteZa.ui.mainPanel.analysisPropertiesView.AirQualityDataTableModelInterface
	 * #loadAirQualityData(org.evlazo.dorteza.model.AirQAnalysis)
	 */
	@Override
	public void loadAirQualityData(AirQAnalysis analysis) {
		resetModel();
		if (analysis == null || analysis.getPollutionDistribution() == null
				|| analysis.getPollutionDistribution().getMeasuredValues() == null
				|| analysis.getPollutionDistribution().getMeasuredValues().size() <= 0) {
			// Without measured values, the table gets a single all-zero row.
			addEmptyRow();
		} else {
			for (MeasuredValue value : analysis.getPollutionDistribution().getMeasuredValues()) {
				// Subregions are ignored here; each measured value becomes one row whose share
				// starts at 0.0 and is set when addRow recomputes the shares.
				Object[] rowValues = new Object[] { value.getConcentrationLow(), value.getConcentrationHigh(),
						value.getDays(), 0.0 };
				addRow(rowValues);
			}
		}
	}
}
