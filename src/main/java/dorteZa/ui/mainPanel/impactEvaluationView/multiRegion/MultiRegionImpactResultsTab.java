package dorteZa.ui.mainPanel.impactEvaluationView.multiRegion;

import dorteZa.ui.components.AirQLookAndFeelSettings;
import dorteZa.ui.components.StringIntComparator;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.NotificationEvent;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.structure.BasicSeparator;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

/**
 * Results Tab of the multi-region Impact Evaluation panel:
 * shows the results per area and for all areas together, plus a comment field.
 * If there are no current results, call showResults(null, null).
 *
 */
public class MultiRegionImpactResultsTab extends JPanel {

	private static final long serialVersionUID = -2468986844060882218L;

	// number formats for result table
	private final NumberFormat integerFormat = AirQNumberFormats.getInstance().getGlobalNumberFormatInteger();
	private final NumberFormat percentageFormat = (NumberFormat) AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().clone();
	private final NumberFormat oneDecimalFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(1, true);

	/**
	 * Static, so a height computed by any instance's buildresultTable also applies to instances
	 * created later.
	 */
	private static int RESULT_TABLE_HEIGHT = 200;

	private int resultTableRowPosition; // this row is enlarged when more subregions are added

	// the analysis
	private AirQAnalysis analysis;
	private ImpactEvaluation evaluation;

	private JTextArea commentTextArea;
	private BasicSeparator resultsSeparator;

	private DefaultTableModel resultsTableModel;
	private BasicTable resultsTable;

	/** List of listeners for changing the analysis. */
	private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<>();

	public MultiRegionImpactResultsTab() {
		initComponents();
	}

	private void initComponents() {
		setBackground(Color.WHITE);
		FormLayout layout = new FormLayout("5px:grow(0.2),fill:pref:grow,5px:grow(0.2)", "5px,5px");
		setLayout(layout);
		percentageFormat.setMaximumFractionDigits(2);

		// Results separator
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		resultsSeparator = new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.Results"));
		// Column 2 is the growing middle column; the outer columns are margins.
		add(resultsSeparator, CC.xy(2, layout.getRowCount() - 1));

		// result table
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:" + RESULT_TABLE_HEIGHT + "px"));
		// insertRow at getRowCount() inserts before the trailing 5px row, so the new row sits at
		// getRowCount() - 1. For example, from the initial two rows, one insert at index 2 gives
		// three rows and the new row is row 2. This index is kept so buildresultTable can resize
		// the row later.
		resultTableRowPosition = layout.getRowCount() - 1; // needed, because this row is enlarged when more subregions are added
		add(createResultsPanel(), CC.xy(2, layout.getRowCount() - 1));

		// comments separator
		layout.insertRow(layout.getRowCount(), RowSpec.decode("20px"));
		commentTextArea = new JTextArea(2, 20);
		// Every edit, including the setText in loadAirQAnalysis, is written straight into
		// evaluation, so an evaluation must already be loaded.
		commentTextArea.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateModel();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateModel();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateModel();
			}
		});
		JScrollPane commentScrollPane = new JScrollPane(commentTextArea);
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.Comments")), CC.xy(2, layout.getRowCount() - 1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(commentScrollPane, CC.xy(2, layout.getRowCount() - 1));
		// This last growing row takes the leftover height, keeping the content at the top.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow(0.7)"));

	}

	/**
	 * Definition of the result table and its panel
	 * 
	 * @return JScrollPane containing the result table
	 */
	private JScrollPane createResultsPanel() {
		// result table
		resultsTableModel = new DefaultTableModel(new Object[] { "", Messages.getString("PollutionImportDialogPanel.Area"), Messages.getString("ImpactEvaluationTab.TblHd.Central"), Messages.getString("ImpactEvaluationTab.TblHd.Lower"), Messages.getString("ImpactEvaluationTab.TblHd.Upper") }, 3) {
			private static final long serialVersionUID = 64810210902518199L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				if (columnIndex == 0 || columnIndex == 1) {
					return String.class;
				}
				return Double.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// The model starts with three empty rows; they remain until the first reset.
		resultsTable = new BasicTable(resultsTableModel);
		JTableHeader anHeader = resultsTable.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());
		resultsTable.setColumnControlVisible(true);
		resultsTable.setBorder(BorderFactory.createEmptyBorder());
		resultsTable.setGridColor(Color.GRAY);
		// Off so the custom sorter below, which compares areas with StringIntComparator, is the
		// one used.
		resultsTable.setAutoCreateRowSorter(false);
		updateResultTableRowSorter();
		return new JScrollPane(resultsTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * Builds result table from the Impact Evaluation Model
	 * @param result Overall result for all area
	 * @param subregionResults Results for specific areas
	 */
	private void buildresultTable(ConfidenceObject<ImpactResult> result, Map<String, ConfidenceObject<ImpactResult>> subregionResults) {

		List<String> subregions = new ArrayList<>(subregionResults.keySet());

		/*
		 * Sums over all subregions together.
		 */
		ConfidenceObject<Double> estimateAttributableProportion_AllAreas = new ConfidenceObject<Double>();
		ConfidenceObject<Double> estimatedAttributableCases_AllAreas = new ConfidenceObject<Double>();

		// Every confidence level starts at zero so the per-area sums below can add to it.
		for (Confidence confidence : Confidence.values()) {
			estimateAttributableProportion_AllAreas.setConfidanceItem(confidence, 0.0);
			estimatedAttributableCases_AllAreas.setConfidanceItem(confidence, 0.0);
		}

		// The incidence unit, e.g. 100000, used in the row label and to scale the all-area cases
		// per baseline.
		int baselineForIncidence = evaluation.getCalcConfig().getHealthEndPoint().getIncidenceUnit().getUnit();

		Collections.sort(subregions);

		for (String subregion : subregions) {
			// EstimatedAttributableProportion
			Object[] resultLine = new Object[5];
			resultLine[0] = Messages.getString("ImpactEvaluationTab.TblTxt.EstAttrProportion");
			resultLine[1] = subregion;
			resultLine[2] = percentageFormat.format(subregionResults.get(subregion).getValue().getEstimatedApPercentage());
			resultLine[3] = percentageFormat.format(subregionResults.get(subregion).getConfidenceLow().getEstimatedApPercentage());
			resultLine[4] = percentageFormat.format(subregionResults.get(subregion).getConfidenceHigh().getEstimatedApPercentage());
			resultsTableModel.addRow(resultLine);

			// EstimatedNumberOfAttributableCases
			resultLine = new Object[5];
			resultLine[0] = Messages.getString("ImpactEvaluationTab.TblTxt.EstNAttrCases");
			resultLine[1] = subregion;
			// Case counts are shown only when the area has incidence data and a positive
			// population; otherwise the three value cells stay blank.
			if (evaluation.getCalcConfig().getIncidenceValue(subregion) != null && evaluation.getCalcConfig().getIncidenceValue(subregion).getPopulation() > 0.0) {
				resultLine[2] = integerFormat.format(subregionResults.get(subregion).getValue().getEstimatedNumberOfExcessCases());
				resultLine[3] = integerFormat.format(subregionResults.get(subregion).getConfidenceLow().getEstimatedNumberOfExcessCases());
				resultLine[4] = integerFormat.format(subregionResults.get(subregion).getConfidenceHigh().getEstimatedNumberOfExcessCases());
			} else {
				// incidence or population not set
				resultLine[2] = "";
				resultLine[3] = "";
				resultLine[4] = "";
			}
			resultsTableModel.addRow(resultLine);

			// EstimatedNumberOfAttributableCases Per Baseline
			resultLine = new Object[5];
			resultLine[0] = MessageFormat.format(Messages.getString("ImpactEvaluationTab.TblTxt.EstNmbrAttrCasesPerBaseline"), baselineForIncidence);
			resultLine[1] = subregion;
			resultLine[2] = oneDecimalFormat.format(subregionResults.get(subregion).getValue().getBaselineAttributableBurden());
			resultLine[3] = oneDecimalFormat.format(subregionResults.get(subregion).getConfidenceLow().getBaselineAttributableBurden());
			resultLine[4] = oneDecimalFormat.format(subregionResults.get(subregion).getConfidenceHigh().getBaselineAttributableBurden());
			resultsTableModel.addRow(resultLine);

			// Sum for all areas
			for (Confidence confidence : Confidence.values()) {
				// Adds this area's values to the running totals for each confidence level, e.g.
				// 12.0 and 8.5 cases give 20.5. The sum includes areas whose case row was left
				// blank.
				estimateAttributableProportion_AllAreas.setConfidanceItem(confidence, estimateAttributableProportion_AllAreas.getConfidenceItem(confidence) + subregionResults.get(subregion).getConfidenceItem(confidence).getEstimatedApPercentage());
				estimatedAttributableCases_AllAreas.setConfidanceItem(confidence, estimatedAttributableCases_AllAreas.getConfidenceItem(confidence) + subregionResults.get(subregion).getConfidenceItem(confidence).getEstimatedNumberOfExcessCases());
			}

		}

		// add totals for all areas
		Object[] resultLine = new Object[5];

		// EstimatedAttributableProportioninAllAreas
		resultLine = new Object[5];
		resultLine[0] = Messages.getString("ImpactEvaluationTab.TblTxt.EstAttrProportion");
		resultLine[1] = Messages.getString("ImpactEvaluationTab.TblTxt.CumulativeAllAreas");
		// The all-area proportion is taken from the combined result, not from the per-area sums.
		resultLine[2] = percentageFormat.format(result.getValue().getEstimatedApPercentage());
		resultLine[3] = percentageFormat.format(result.getConfidenceLow().getEstimatedApPercentage());
		resultLine[4] = percentageFormat.format(result.getConfidenceHigh().getEstimatedApPercentage());
		resultsTableModel.addRow(resultLine);

		// EstimatedNumberOfAttributableCasesinAllAreas
		resultLine = new Object[5];
		resultLine[0] = Messages.getString("ImpactEvaluationTab.TblTxt.EstNAttrCases");
		resultLine[1] = Messages.getString("ImpactEvaluationTab.TblTxt.CumulativeAllAreas");
		// Totals use one decimal, while per-area case counts are formatted as integers.
		resultLine[2] = oneDecimalFormat.format(estimatedAttributableCases_AllAreas.getValue());
		resultLine[3] = oneDecimalFormat.format(estimatedAttributableCases_AllAreas.getConfidenceLow());
		resultLine[4] = oneDecimalFormat.format(estimatedAttributableCases_AllAreas.getConfidenceHigh());
		resultsTableModel.addRow(resultLine);

		// EstimatedNumberOfAttributableCases Per Baseline
		double fullPop = evaluation.getCalcConfig().getAllPopulation();
		resultLine = new Object[5];
		resultLine[0] = MessageFormat.format(Messages.getString("ImpactEvaluationTab.TblTxt.EstNmbrAttrCasesPerBaseline"), baselineForIncidence);
		resultLine[1] = Messages.getString("ImpactEvaluationTab.TblTxt.CumulativeAllAreas");
		// Cases per baseline = total cases × baseline / total population, e.g. 20.5 × 100000 /
		// 250000 = 8.2. A population of zero leaves the cell blank instead of dividing by zero.
		resultLine[2] = fullPop == 0 ? "" : (oneDecimalFormat.format(estimatedAttributableCases_AllAreas.getValue() * baselineForIncidence / fullPop));
		resultLine[3] = fullPop == 0 ? "" : (oneDecimalFormat.format(estimatedAttributableCases_AllAreas.getConfidenceLow() * baselineForIncidence / fullPop));
		resultLine[4] = fullPop == 0 ? "" : (oneDecimalFormat.format(estimatedAttributableCases_AllAreas.getConfidenceHigh() * baselineForIncidence / fullPop));
		resultsTableModel.addRow(resultLine);

		// A structure change resets the table's sorter, so the sorter is rebuilt right after to
		// sort by area again.
		resultsTableModel.fireTableStructureChanged();
		updateResultTableRowSorter();
		// After packing, the table row gets 75px per area, limited to 200 to 350px. For example, 2
		// areas give 200, 4 give 300 and 6 or more give 350.
		resultsTable.packAll();

		// change size of row over result table
		RESULT_TABLE_HEIGHT = Math.min(Math.max(200, subregions.size() * 75), 350);
		((FormLayout) getLayout()).setRowSpec(resultTableRowPosition, RowSpec.decode("fill:" + RESULT_TABLE_HEIGHT + "px:grow(0.3)"));
	}

	/**
	 * Removes all rows from the result table.
	 */
	private void resetResultsTables() {
		int rowCount = resultsTableModel.getRowCount();
		// Rows are removed from last to first so that each removal leaves the indices still to be
		// removed unchanged.
		for (int i = rowCount - 1; i >= 0; i--) {
			resultsTableModel.removeRow(i);
		}
		resultsTableModel.fireTableStructureChanged();
		updateResultTableRowSorter();
		resultsTable.packAll();

	}

	/**
	 * Updates comments.
	 */
	public void updateModel() {
		evaluation.setComment(commentTextArea.getText());
	}

	/**
	 * After loading the AirQAnalysis in the main program, the new analysis must be loaded to
	 * the GUI components.
	 * 
	 * @param analysisNew AirQAnalysis
	 * @param evaluationNew ImpactEvaluation
	 */
	public void loadAirQAnalysis(AirQAnalysis analysisNew, ImpactEvaluation evaluationNew) {
		this.analysis = analysisNew;
		// Must be assigned before the comment text is replaced below: setText fires the document
		// listener, which writes into evaluation through updateModel.
		this.evaluation = evaluationNew;

		// clear results
		resetResultsTables();

		// update comments
		commentTextArea.setText(evaluation.getComment());
		revalidate();
		repaint();
	}

	/**
	 * This function takes the results from calculations and shows it on the Results Tab.
	 * If a parameter is null, then there aren't the results from a successful calculation after the pressing
	 * of the calculation button. A new calculation was started and the old results are outdated.
	 * 
	 * @param result result for all subregions
	 * @param subregionResults specific results for subregions
	 */
	public void showResults(ConfidenceObject<ImpactResult> result, Map<String, ConfidenceObject<ImpactResult>> subregionResults) {
		// Old rows are always cleared first, so null input leaves an empty table.
		resetResultsTables();
		// If either argument is null, only the plain title is shown and no rows are built.
		if (result == null || subregionResults == null) {
			resultsSeparator.setTitle(Messages.getString("ImpactEvaluationTab.StrgSep.Results"));
		} else {
			buildresultTable(result, subregionResults);
			// The time shown is when the results are displayed, formatted from an English-locale
			// calendar.
			resultsSeparator.setTitle(Messages.getString("ImpactEvaluationTab.LblStrg.Results") + MessageFormat.format(Messages.getString("ImpactEvaluationTab.LblStrg.lastCalc"), AirQLookAndFeelSettings.timeFormat.format(Calendar.getInstance(Locale.ENGLISH).getTime())));
		}
	}

	/**
	 * Adds a notification to the notification list (type, text).
	 * 
	 * @see NotificationEvent
	 * @param notificationType Type of the notification.
	 * @param message Message of the notification.
	 */
	private void notifyUser(NotificationPanel.Notification notificationType, String message) {
		// Notifications go through the same listener list as analysis changes.
		fireChangeEvent(new NotificationEvent(notificationType, message));
	}

	/**
	 * Builds a row sorter sorting the result table by area.
	 */
	private void updateResultTableRowSorter() {
		// Skipped until both the model and the table exist.
		if (resultsTableModel != null && resultsTable != null) {
			@SuppressWarnings("rawtypes")
			TableRowSorter trs = new TableRowSorter<DefaultTableModel>(resultsTableModel);
			trs.setComparator(1, new StringIntComparator());
			ArrayList<RowSorter.SortKey> list = new ArrayList<>();
			list.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			trs.setSortKeys(list);
			resultsTable.setRowSorter(trs);
			// Sorts at once so rows already in the model appear in area order.
			trs.sort();
		}
	}

	/**
	 * Adds a change listener.
	 * 
	 * @param listener The change listener.
	 */
	public void addChangeListener(AirQAnalysisChangeListener listener) {
		impactChangeListenerList.add(listener);
	}

	/**
	 * Removes a change listener.
	 * 
	 * @param listener The change listener.
	 */
	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		impactChangeListenerList.remove(listener);
	}

	/**
	 * Informs all listeners about a change.
	 * 
	 * @param event The change event.
	 */
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		// Listeners are called in the order they were added, on the caller's thread.
		for (AirQAnalysisChangeListener listener : impactChangeListenerList) {
			listener.airQAnalysisChanged(event);
		}
	}

}
