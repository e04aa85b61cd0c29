/*
 * Declares a Swing table model of air quality rows that can be filled from an AirQAnalysis or
 * edited row by row, and that notifies registered change listeners.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.listener.AirQAnalysisChangeListener;

import java.util.List;

import javax.swing.table.TableModel;

import org.evlazo.dorteza.model.AirQAnalysis;

public interface AirQualityDataTableModelInterface extends TableModel {

	public abstract void addValues(List<Object[]> values);

	public abstract void addEmptyRow();

	public abstract void removeRow(int row);

	public abstract void resetModel();

	public abstract void loadAirQualityData(AirQAnalysis analysis);

	public abstract void addChangeListener(AirQAnalysisChangeListener l);

	/**
	 * Both sums are taken over the days column of the current rows.
	 */
	public abstract double getAvgSumOfDays();
	
	public abstract double getTotalSumOfDays();
	
	public abstract void addRow(Object[] rowData);
}
