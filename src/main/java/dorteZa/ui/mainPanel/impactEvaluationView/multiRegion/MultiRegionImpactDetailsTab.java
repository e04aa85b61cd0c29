/*
 * Shows the detailed health-impact results of a multi-region air quality analysis: a subregion
 * selector, three read-only tables for the central estimate and the lower and upper confidence
 * bounds, an excess-cases chart, a relative-risk curve, pollution statistics and a legend. Callers
 * pass the analysis and evaluation to loadAirQAnalysis, then the overall and per-subregion results
 * to updateTable. updateTable caches the results, fills the combo box and draws the first entry;
 * each later selection redraws from the cache through showDetailedResults. The relative-risk curve
 * comes from running the impact calculator on a generated distribution.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.multiRegion;

import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.impactEvaluationView.PollutionDistributionStatistikPanel;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.partials.MultiRegionExcessCasesPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.MultiCollapsiblePane;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparator;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.ShortTermPollutionDistribution;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.ImpactCalculator;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.result.DetailedImpactResult;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public class MultiRegionImpactDetailsTab extends JPanel {

	private static final long serialVersionUID = -2650302520666563970L;

	/*--- Table Header ---*/
	private static final String tc_concMean = Messages
			.getString("ImpactDetailsTab.Strg.ConcMean");
	/**
	 * Column titles of the result tables. configTable finds columns by these texts through
	 * getColumnExt, so renderers and hiding follow the translated strings.
	 */
	private static final String tc_numberDays = Messages
			.getString("ImpactDetailsTab.Strg.NrDays");
	private static final String tc_avgNumberDays = Messages
			.getString("ImpactDetailsTab.Strg.AvgNrDays");
	private static final String tc_percDays = Messages
			.getString("ImpactDetailsTab.Strg.PersDays");
	private static final String tc_rr = Messages
			.getString("ImpactDetailsTab.Strg.RR");
	private static final String tc_rrTimesP = Messages
			.getString("ImpactDetailsTab.Strg.RRp");
	private static final String tc_rrMinusOneTimesP = Messages
			.getString("ImpactDetailsTab.Strg.RR-1p");
	private static final String tc_baselinePlusCases = Messages
			.getString("ImpactDetailsTab.Strg.B+");
	private static final String tc_totalNumberOfCases = Messages
			.getString("ImpactDetailsTab.Strg.N+");

	/**
	 * Text of the last combo box entry. Selecting it shows the overall result instead of a single
	 * subregion, and the code recognises it by string equality with the selection.
	 */
	private static final String ALL_SUBREGIONS = Messages
			.getString("ImpactDetailsTab.Areas");

	/**
	 * Model for the central estimate; tableModelLow and tableModelHigh hold the lower and upper
	 * confidence bounds. All three share the same eight columns.
	 */
	private DefaultTableModel tableModel;
	private DefaultTableModel tableModelLow;
	private DefaultTableModel tableModelHigh;

	private MultiCollapsiblePane chartPane;
	private MultiRegionExcessCasesPanel exessCasesPanel;
	private JPanel rrGraphPanel;
	private PollutionDistributionStatistikPanel statistikPanel;

	private BasicComboBox<String> subregionCB;
	/**
	 * Set to false while updateTable refills the combo box, so the action listener does not redraw
	 * for each item added; the display is then drawn once explicitly.
	 */
	private boolean listenersEnabled = true;

	private AirQAnalysis analysis;
	private ImpactEvaluation evaluation;

	/**
	 * Overall result and per-subregion results cached by updateTable. They are read again whenever
	 * the combo box selection changes.
	 */
	private ConfidenceObject<ImpactResult> result;
	private Map<String, ConfidenceObject<ImpactResult>> subregionResults;

	private BasicLabel legendLabel;

	/**
	 * Header tooltips by model column index. Only the second column (days) has one; the others
	 * show none.
	 */
	private String[] columnToolTips = {
			null,
			Messages.getString("MultiRegionImpactDetailsTab.TableHeaderTooltip.AvgNumberofDays"),
			null, null, null, null, null, null };

	/**
	 * constructor
	 */
	public MultiRegionImpactDetailsTab() {
		// Builds all components. No data is shown until loadAirQAnalysis and updateTable are
		// called.
		initComponents();
	}

	/**
	 * setup the panel layout
	 */
	private void initComponents() {

		// Three columns with the content in the growing middle one. The layout starts with a
		// single 5px row that stays last as rows are inserted before it.
		FormLayout layout = new FormLayout("5px:grow(0.2), fill:pref:grow, 5px:grow(0.2)",
				"5px");
		setLayout(layout);
		setBackground(Color.WHITE);

		exessCasesPanel = new MultiRegionExcessCasesPanel();

		rrGraphPanel = new JPanel();

		/*---combo box for subregions---*/
		subregionCB = new BasicComboBox<String>();
		subregionCB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A user selection clears the old tables and charts before the chosen subregion is
				// drawn, because showDetailedResults inserts rows without removing any.
				if (listenersEnabled) { // do not enter this method on calling (e.g.
										// from import)

					String selection = (String) subregionCB.getSelectedItem();
					resetResultTables();
					showDetailedResults(selection);
				}
			}
		});

		/*--- Table for display results (central and upper and lower confidence bounds in three tabs) ---*/
		String[] header = new String[] { tc_concMean, tc_numberDays, tc_percDays,
				tc_rr, tc_rrTimesP, tc_rrMinusOneTimesP, tc_baselinePlusCases,
				tc_totalNumberOfCases };

		// Each model starts with one empty row, declares every column as Double for rendering and
		// rejects edits. The three models are built identically.
		tableModel = new DefaultTableModel(header, 1) {

			private static final long serialVersionUID = -290190575242167128L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {

				return Double.class;
			}
		};
		tableModelLow = new DefaultTableModel(header, 1) {

			private static final long serialVersionUID = -290190575242167128L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {

				return Double.class;
			}
		};
		tableModelHigh = new DefaultTableModel(header, 1) {

			private static final long serialVersionUID = -290190575242167128L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {

				return Double.class;
			}
		};
		// configTable runs once per model, so each tab has its own table with the same renderers
		// and hidden columns.
		JScrollPane pane = configTable(tableModel);
		JScrollPane paneLow = configTable(tableModelLow);
		JScrollPane paneHigh = configTable(tableModelHigh);

		JTabbedPane resultTablesTabbedPane = new JTabbedPane();
		resultTablesTabbedPane.add(
				Messages.getString("ImpactDetailsTab.Lbl.Central"), pane);
		resultTablesTabbedPane.add(
				Messages.getString("ImpactDetailsTab.Lbl.Lower"), paneLow);
		resultTablesTabbedPane.add(
				Messages.getString("ImpactDetailsTab.Lbl.Upper"), paneHigh);

		/*--- chart panel that displays chart relative risks and excess mortality ---*/
		chartPane = new MultiCollapsiblePane(JXCollapsiblePane.Direction.RIGHT) {

			private static final long serialVersionUID = -2898278869229823440L;

			@Override
			protected BasicButton createSideButton(String name, ImageIcon icon) {
				BasicButton calBtn = new BasicButton();
				calBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 15));
				calBtn.setText(name);
				calBtn.setIcon(icon);
				calBtn.setUI(new GflButtonUI());
				calBtn.setForeground(GlobalColorSettings.WHO_BLUE);
				calBtn.setStyle((byte) 1);

				return calBtn;
			}
		};
		// The excess-cases panel is added first, so it is entry 0 of the pane's control list that
		// showDetailedResults clicks.
		chartPane.addPanel(Messages.getString("ImpactDetailsTab.Lbl.ExcessCases"),
				exessCasesPanel, null);
		chartPane.addPanel(Messages.getString("ImpactDetailsTab.Lbl.RRgraph"),
				rrGraphPanel, null);
		chartPane.setPreferredSize(new Dimension(580, 290));

		statistikPanel = new PollutionDistributionStatistikPanel();

		// The legend starts with the default incidence unit. loadAirQAnalysis replaces it once a
		// health endpoint is known.
		legendLabel = new BasicLabel(
				"<html>"
						+ MessageFormat.format(
								Messages.getString("ImpactDetailsTab.HtmlTxt.ExcessIncidence"),
								IncidenceUnit.Default.getUnit()) + "</html>");

		/*--------------------------------------
		 * add elements to layout
		 *--------------------------------------*/

		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
		// Each insertRow at getRowCount() puts the new row before the trailing 5px row, so
		// getRowCount() - 1 is the new row. For example, with one row, insertRow(1, ...) makes the
		// new row 1 and moves the 5px row to 2.
		add(new BasicSeparator(Messages.getString("PollutionImportDialogPanel.Area")),
				CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
		add(subregionCB, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		// The tables get a fixed 100px row and the chart pane a 290px row matching its preferred
		// height. The legend row at the end takes the leftover space.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("100px"));
		add(resultTablesTabbedPane, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("290px"));
		add(chartPane, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
		add(statistikPanel, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref:grow"));
		add(legendLabel, CC.xy(2, layout.getRowCount() - 1));
	}

	/**
	 * sets the cell Renderer and so on to a table
	 */
	private JScrollPane configTable(final DefaultTableModel tableModel) {
		// Header tooltips are looked up in columnToolTips by model index, so they stay with their
		// column when columns are reordered in the view.
		final BasicTable table = new BasicTable(tableModel) {

			private static final long serialVersionUID = 2687456250000667935L;

			@Override
			protected JTableHeader createDefaultTableHeader() {
				return new JTableHeader(columnModel) {

					private static final long serialVersionUID = -3465553249329638160L;

					@Override
					public String getToolTipText(MouseEvent e) {
						String tip = null;
						Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						int realIndex = columnModel.getColumn(index).getModelIndex();

						return columnToolTips[realIndex];
					}
				};
			}
		};
		// Setting any tooltip text registers the header with Swing's tooltip manager, which then
		// calls the overridden getToolTipText. This text itself is not what gets shown.
		table.getTableHeader().setToolTipText("tooltip");

		JTableHeader anHeader = table.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());

		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setGridColor(Color.GRAY);

		// Every column first gets the grouped default number format. The calls below then override
		// selected columns with their own precision.
		for (int i = 0; i < tableModel.getColumnCount(); i++)
			table.getColumnModel()
					.getColumn(i)
					.setCellRenderer(
							new DoubleNumberCellRenderer(AirQNumberFormats
									.getInstance().getGlobalNumberFormatGrouped()));

		// The concentration gets 4 decimals, the percDays column a percentage format, RR 6
		// decimals and the two case columns 2. The boolean flags are passed through to
		// AirQNumberFormats.
		table.getColumnExt(tc_concMean).setCellRenderer(
				new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
						.getGlobalNumberFormat(4, true)));
		table.getColumnExt(tc_percDays).setCellRenderer(
				new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
						.getGlobalNumberFormatPercentage()));
		table.getColumnExt(tc_rr).setCellRenderer(
				new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
						.getGlobalNumberFormat(6, false)));
		table.getColumnExt(tc_baselinePlusCases).setCellRenderer(
				new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
						.getGlobalNumberFormat(2, true)));
		table.getColumnExt(tc_totalNumberOfCases).setCellRenderer(
				new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
						.getGlobalNumberFormat(2, true)));

		// The two product columns are hidden from view but remain in the model, and
		// showDetailedResults still fills them.
		table.getColumnExt(tc_rrTimesP).setVisible(false);
		table.getColumnExt(tc_rrMinusOneTimesP).setVisible(false);

		return new JScrollPane(table);
	}

	/**
	 * Empties all three models and both chart panels. loadAirQAnalysis, updateTable and the combo
	 * listener call it before drawing, since the fill loops only insert.
	 */
	private void resetResultTables() {

		clearTableModel(tableModel);
		clearTableModel(tableModelLow);
		clearTableModel(tableModelHigh);

		exessCasesPanel.removeAll();
		rrGraphPanel.removeAll();
	}

	private void clearTableModel(DefaultTableModel tableModel) {
		// Removes rows from the last index downward so the remaining indices stay valid during
		// deletion. This also drops the single empty row each model starts with.
		if (tableModel.getRowCount() > 0)
			for (int i = tableModel.getRowCount() - 1; i > -1; i--)
				tableModel.removeRow(i);
	}

	/**
	 * Must run before updateTable, because updateTable and showDetailedResults read analysis and
	 * evaluation without null checks. The legend switches to the endpoint's incidence unit only
	 * when evaluation, configuration and health endpoint are all present; otherwise the previous
	 * text stays.
	 */
	public void loadAirQAnalysis(AirQAnalysis analysisNew,
			ImpactEvaluation evaluationNew) {
		analysis = analysisNew;
		evaluation = evaluationNew;
		if (evaluation != null && evaluation.getCalcConfig() != null
				&& evaluation.getCalcConfig().getHealthEndPoint() != null)
			legendLabel.setText(MessageFormat.format(
					"<html>" + Messages.getString("ImpactDetailsTab.HtmlTxt.ExcessIncidence"),
					evaluation.getCalcConfig().getHealthEndPoint()
							.getIncidenceUnit().getUnit()) + "</html>");

		resetResultTables();
	}

	public void updateTable(ConfidenceObject<ImpactResult> result,
			Map<String, ConfidenceObject<ImpactResult>> subregionResults) {
		// Old rows and charts are cleared even when the new results are null, which leaves tables
		// and charts empty in that case.
		resetResultTables();

		if (result != null && subregionResults != null) {
			// Copied into a new list, so the sort below leaves the order of whatever getSubregions
			// returns unchanged.
			List<String> subregions = new ArrayList<>(analysis.getPollutionDistribution()
					.getSubregions());

			this.result = result;
			this.subregionResults = subregionResults;

			// fill subregion combo box do not call item change listener
			listenersEnabled = false;
			subregionCB.removeAllItems();
			// Subregions appear alphabetically with the all-subregions entry last, and index 0
			// selects the first subregion. With no subregions, index 0 is the all-subregions
			// entry.
			Collections.sort(subregions);
			for (String subregion : subregions)
				subregionCB.addItem(subregion);
			subregionCB.addItem(ALL_SUBREGIONS);
			subregionCB.setSelectedIndex(0);
			listenersEnabled = true; // re-enable listener

			// after filling the subregion combo box, call method to fill the chart
			// tab etc. manually
			showDetailedResults((String) subregionCB.getSelectedItem());
		}
	}

	/**
	 * Picks the result, measured values and statistics for one subregion or, for ALL_SUBREGIONS,
	 * for the whole distribution. It then fills the three tables row by row and redraws both
	 * charts. Nothing is filled or drawn when the result is null or any of its three parts is not
	 * a DetailedImpactResult.
	 */
	private void showDetailedResults(final String subregion) {
		ConfidenceObject<ImpactResult> result;
		List<MeasuredValue> measuredValues;

		if (subregion.equals(ALL_SUBREGIONS)) {
			result = this.result;
			// The overall values come from the distribution filtered by the calculation
			// configuration; the per-subregion branch asks by subregion name instead.
			measuredValues = analysis.getPollutionDistribution().getValuesForCalculation(
					evaluation.getCalcConfig());

			statistikPanel.updateStatistics(analysis.getPollutionDistribution(),
					analysis.getPollutant().getUnit(), evaluation.getCalcConfig());
		} else {
			// A subregion missing from the map gives null, and the tables and charts then stay
			// empty after the reset.
			result = subregionResults.get(subregion);
			measuredValues = analysis.getPollutionDistribution().getValuesForCalculation(
					subregion);

			// Per-subregion statistics also need that subregion's population, taken from the
			// configuration's incidence value for the name.
			statistikPanel.updateStatistics(analysis.getPollutionDistribution(),

			subregion, analysis.getPollutant().getUnit(),
					evaluation.getCalcConfig().getIncidenceValue(subregion).getPopulation());
		}

		if (result != null && result.getValue() instanceof DetailedImpactResult
				&& result.getConfidenceLow() instanceof DetailedImpactResult
				&& result.getConfidenceHigh() instanceof DetailedImpactResult) {

			// gets all values of upper/lower and central confidence intervals
			DetailedImpactResult central = (DetailedImpactResult) result.getValue();
			DetailedImpactResult lower = (DetailedImpactResult) result.getConfidenceLow();
			DetailedImpactResult upper = (DetailedImpactResult) result
					.getConfidenceHigh();

			// fill table with values from central estimates
			for (int i = 0; i < central.getPersonDays().size(); i++) {
				List<String> values = new ArrayList<>();

				// Row i pairs measured value i with entry i of each result list, so measuredValues
				// must have at least as many entries as personDays.
				values.add(measuredValues.get(i).getCenter() + "");

				// For all subregions, the day count is averaged over the number of subregions and
				// shown with one decimal; for example, 30 days over 3 subregions shows 10.0. A
				// single subregion shows its whole count as an integer.
				if (subregion.equals(ALL_SUBREGIONS)) {
					values.add(AirQNumberFormats.getInstance()
							.getGlobalNumberFormat(1, true)
							.format((measuredValues.get(i).getDays() / analysis
									.getPollutionDistribution().getSubregions().size()))
							+ "");
				} else
					values.add(AirQNumberFormats.getInstance()
							.getGlobalNumberFormatInteger()
							.format(measuredValues.get(i).getDays()) + "");
				// The value order must match the header: center, days, personDays into the
				// percDays column, RR, the two hidden product columns, then B+ and N+.
				values.add(central.getPersonDays().get(i) + "");
				values.add(central.getRr().get(i) + "");
				values.add(central.getRrTimesP().get(i) + "");
				values.add(central.getRrMinusOneTimesP().get(i) + "");
				values.add(central.getBpc().get(i) + "");
				values.add(central.getNpc().get(i) + "");

				// Rows go in at index i of a freshly cleared model, so they end up in the order of
				// the measured values.
				tableModel.insertRow(i, values.toArray(new String[0]));
			}

			// fill table with values from lower confidence intervals
			for (int i = 0; i < lower.getPersonDays().size(); i++) {
				// The lower and upper tables repeat the same row layout, using the matching
				// confidence bound result.
				List<String> values = new ArrayList<>();

				values.add(measuredValues.get(i).getCenter() + "");
				if (subregion.equals(ALL_SUBREGIONS)) {
					values.add(AirQNumberFormats.getInstance()
							.getGlobalNumberFormat(1, true)
							.format((measuredValues.get(i).getDays() / analysis
									.getPollutionDistribution().getSubregions().size()))
							+ "");
				} else
					values.add(AirQNumberFormats.getInstance()
							.getGlobalNumberFormatInteger()
							.format(measuredValues.get(i).getDays()) + "");
				values.add(lower.getPersonDays().get(i) + "");
				values.add(lower.getRr().get(i) + "");
				values.add(lower.getRrTimesP().get(i) + "");
				values.add(lower.getRrMinusOneTimesP().get(i) + "");
				values.add(lower.getBpc().get(i) + "");
				values.add(lower.getNpc().get(i) + "");

				tableModelLow.insertRow(i, values.toArray(new String[0]));
			}

			// fill table with values from higher confidence intervals
			for (int i = 0; i < upper.getPersonDays().size(); i++) {
				List<String> values = new ArrayList<>();

				values.add(measuredValues.get(i).getCenter() + "");
				if (subregion.equals(ALL_SUBREGIONS)) {
					values.add(AirQNumberFormats.getInstance()
							.getGlobalNumberFormat(1, true)
							.format((measuredValues.get(i).getDays() / analysis
									.getPollutionDistribution().getSubregions().size()))
							+ "");
				} else
					values.add(AirQNumberFormats.getInstance()
							.getGlobalNumberFormatInteger()
							.format(measuredValues.get(i).getDays()) + "");
				values.add(upper.getPersonDays().get(i) + "");
				values.add(upper.getRr().get(i) + "");
				values.add(upper.getRrTimesP().get(i) + "");
				values.add(upper.getRrMinusOneTimesP().get(i) + "");
				values.add(upper.getBpc().get(i) + "");
				values.add(upper.getNpc().get(i) + "");

				tableModelHigh.insertRow(i, values.toArray(new String[0]));
			}

			// repaint table
			tableModel.setRowCount(central.getPersonDays().size());

			// draw chart for excess cases (central result)
			double cutoff = 0.0;
			// The chart cutoff is the counterfactual of beta-based or IER configurations, and 0.0
			// for any other configuration type.
			if (evaluation.getCalcConfig() instanceof CalculationConfigurationBetaBased)
				cutoff = ((CalculationConfigurationBetaBased) evaluation.getCalcConfig())
						.getCounterfactual();
			else if (evaluation.getCalcConfig() instanceof CalculationConfigurationIER)
				cutoff = ((CalculationConfigurationIER) evaluation.getCalcConfig())
						.getCounterfactual();

			// The overall view charts the cached overall result with an empty name; a subregion
			// view charts its own result, labelled with the subregion name.
			if (subregion.equals(ALL_SUBREGIONS))
				exessCasesPanel.drawChart(this.result,
						analysis.getPollutionDistribution(), cutoff,
						subregion.equals(ALL_SUBREGIONS) ? "" : subregion);
			else
				exessCasesPanel.drawChart(subregionResults.get(subregion),
						analysis.getPollutionDistribution(), cutoff,
						subregion.equals(ALL_SUBREGIONS) ? "" : subregion);

			// draw RR graph diagram
			if (evaluation.getCalcConfig() != null)
				drawRRGraph(evaluation.getCalcConfig());

			// show chart panel
			chartPane.getCollPaneControlList().get(0).doClick();

			// Revalidation is needed because rows and chart components were replaced after the
			// panel was last laid out.
			revalidate();
			repaint();

		}
	}

	/**
	 * Plots relative risk against concentration for the lower, central and upper estimates of
	 * calcConfig. The values come from running the impact calculator over a generated distribution
	 * rather than the analysis data, and the chart replaces the contents of rrGraphPanel.
	 */
	public void drawRRGraph(CalculationConfiguration calcConfig) {

		ConfidenceObject<ImpactResult> result = null;

		// IER lookup methods get 300 generated points and all other methods 120, so their curve
		// spans a wider concentration range.
		PollutionDistribution distr = createDummyPolutionDistribution(calcConfig
				.getCalculationMethod().isInGroup(
						CalculationMethod.CalculationMethodGroup.IER_LOOKUP) ? 300 : 120);

		if (calcConfig != null) { // only draw diagram if common values are already
									// set
			result = ImpactCalculator.calculateImpactResult(calcConfig, distr);

			// ------- Plotting data for lower, upper, central ---------
			XYSeriesCollection dataset = new XYSeriesCollection();
			XYSeries series2;
			XYSeries series1;
			XYSeries series3;

			// Plotting lower confidence interval
			DetailedImpactResult resultLow = (DetailedImpactResult) result
					.getConfidenceLow();
			// Point i of each series is the center of measured value i paired with RR entry i of
			// the matching bound.
			List<MeasuredValue> calculationValues = distr.getValuesForCalculation();
			series2 = new XYSeries(
					Messages.getString("ImpactDetailsTab.XYseries.RRlower"));
			for (int i = 0; i < calculationValues.size(); i++)
				series2.add(calculationValues.get(i).getCenter(), resultLow.getRr()
						.get(i));
			dataset.addSeries(series2);

			// Plotting central confidence interval
			DetailedImpactResult resultCentral = (DetailedImpactResult) result
					.getValue();
			series1 = new XYSeries(
					Messages.getString("ImpactDetailsTab.XYseries.RRcentral"));
			for (int i = 0; i < calculationValues.size(); i++)
				series1.add(calculationValues.get(i).getCenter(), resultCentral.getRr()
						.get(i));
			dataset.addSeries(series1);

			// Plotting upper confidence interval
			DetailedImpactResult resultHigh = (DetailedImpactResult) result
					.getConfidenceHigh();
			series3 = new XYSeries(
					Messages.getString("ImpactDetailsTab.XYseries.RRupper"));
			for (int i = 0; i < calculationValues.size(); i++)
				series3.add(calculationValues.get(i).getCenter(), resultHigh.getRr()
						.get(i));
			dataset.addSeries(series3);

			// Generating XY Chart
			JFreeChart chart = ChartFactory.createXYLineChart("",
					Messages.getString("ImpactDetailsTab.Strg.Conc"),
					Messages.getString("ImpactDetailsTab.Strg.RelRsk"), dataset,
					PlotOrientation.VERTICAL, true, true, false);

			// Paints follow the order the series were added: index 0 is lower, 1 central and 2
			// upper.
			XYItemRenderer renderer = chart.getXYPlot().getRenderer();
			renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
			renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
			renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);

			chart.setBackgroundPaint(Color.white);
			XYPlot plot = chart.getXYPlot();

			// The y axis is fixed to start at 0.5 instead of the automatic lower bound.
			plot.getRangeAxis().setLowerBound(0.5);

			// Adding Generated Chart to Panel
			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.setChart(chart);
			chartPanel.setPreferredSize(new Dimension(580, 270));

			// Old chart components are removed first because drawRRGraph can run repeatedly on the
			// same panel.
			rrGraphPanel.removeAll();
			rrGraphPanel.setLayout(new FormLayout(
					"0px:grow, fill:pref, fill:pref:grow, 5px", "fill:pref"));
			rrGraphPanel.add(chartPanel, CC.xy(2, 1, CC.CENTER, CC.DEFAULT));

			Locale currentLocale = ProjectManager.getInstance().getCurrentLocale();
			// The footnote is added only when the whole locale string equals de, ignoring case, so
			// a locale such as de_DE does not match.
			if (currentLocale.toString().equalsIgnoreCase("de"))
				rrGraphPanel.add(
						new BasicLabel(
								Messages.getString("ImpactDetailsTab.XYseries.Footnote.KI"),
								GlobalFontSettings.f_smal), CC.xy(3, 1, CC.RIGHT, CC.BOTTOM));
		}
	}

	/**
	 * @param maxValue
	 * @return dummy values as pollution distribution to calculate RR function
	 */
	private PollutionDistribution createDummyPolutionDistribution(int maxValue) {
		// Adds one measured value for each integer i from 0 to maxValue - 1, each with an empty
		// string as first argument and 1.0 as last. For example, 120 yields 120 values from 0 to
		// 119.
		ShortTermPollutionDistribution dist = new ShortTermPollutionDistribution();
		for (int i = 0; i < maxValue; i++)
			dist.addMeasuredValue("", i, 1.0);

		return dist;
	}

}
