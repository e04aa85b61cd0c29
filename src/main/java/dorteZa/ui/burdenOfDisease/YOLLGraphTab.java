/*
 * Shows years-of-life-lost results of a life-table calculation for one selected simulation year,
 * optionally summed over a window of earlier years. updateView stores the result, rebuilds a year
 * slider and a cumulation slider, and then calls updateTable, updateGraph, updateAvgGraph and the
 * label updaters. Each slider listener writes its value into the shared year or cummulate field
 * before calling those same refresh methods. Every refresh method derives yearIndex = year -
 * startYear and fromYear = max(0, yearIndex - cummulate) from these fields. Results appear as
 * three read-only tables for mean, lower and upper confidence, two line charts over age, and a
 * summary panel; a null result clears all of them.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GlobalFontSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.standard.BasicTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.burden.AgeCohort;
import org.evlazo.dorteza.model.burden.LifeTable;
import org.evlazo.dorteza.model.burden.SimulationYear;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResult;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;

public class YOLLGraphTab extends JPanel {

	private static final long serialVersionUID = -9201043569746843219L;

	/**
	 * Central (mean) table model: one row per age cohort, with columns for age, entry population,
	 * years of life, YOLL and average YOLL.
	 */
	private DefaultTableModel tableModel;

	/**
	 * Lower-bound model with the same header, filled from the low-confidence life table.
	 */
	private DefaultTableModel tableModelLow;

	/**
	 * Upper-bound model with the same header, filled from the high-confidence life table.
	 */
	private DefaultTableModel tableModelHigh;

	private JScrollPane pane;

	private JScrollPane paneLow;

	private JScrollPane paneHigh;

	private BasicTabbedPane resultTablesTabbedPane;

	/**
	 * Year slider, recreated on every non-null updateView with a range from the first to the last
	 * simulated year.
	 */
	private JSlider slider;

	private JPanel sliderPanel;

	/**
	 * Cumulation slider ranging over 0 to 100 years, recreated together with the year slider.
	 */
	private JSlider cummulativeSlider;

	private JPanel cummulativeSliderPanel;

	/**
	 * Number of years before the selected year that are added into YOLL. updateView never resets
	 * it, so the choice carries over to the next result; for example, year index 10 with cummulate
	 * 3 covers indices 7 to 10.
	 */
	private int cummulate = 0;

	private JPanel chartPlace;

	private JPanel chartAvgPlace;

	private BasicTabbedPane chartsTabbedPane;

	private BasicLabel initialYearPopulation;

	private BasicLabel initialYearDeaths;

	private BasicLabel yllPerDeath;

	private BasicLabel yllPer100000;

	/**
	 * Selected calendar year, not an index; the refresh methods turn it into an index by
	 * subtracting startYear.
	 */
	private int year = 0;

	/**
	 * Calendar year of the first simulated year in the current result, set by updateView.
	 */
	private int startYear = 0;
	
	/**
	 * Result currently shown; null means the view is cleared and the label updater falls back to
	 * zero text.
	 */
	private LifeTableResult result;
	
	/**
	 * The %s receives the current locale's toString, so the header tooltip loads a locale-specific
	 * image.
	 */
	private String TOOLTIP_IMAGE_LOC = "img/average_loss_of_life_expectancy_%s.png";

	public YOLLGraphTab() {
		this.initComponents();
	}

	/**
	 * Outer layout: columns 1 and 3 are side margins, rows 2 and 3 hold the two sliders, row 4
	 * gives the tables a fixed 225px, row 6 holds the charts and row 8 the summary panel.
	 */
	private void initComponents() {
		setLayout(new FormLayout("5px:grow(0.2), fill:pref:grow, 5px:grow(0.2)",
				"5px, pref, pref, 225px, 10px, fill:pref:grow , 10px, fill:pref:grow "));
		setBackground(Color.WHITE);

		// The slider panels are created once and then emptied and refilled by updateView, because
		// the sliders inside them are replaced on each call.
		sliderPanel = new JPanel(new FormLayout("5px, fill:pref:grow, 5px", "pref"));
		cummulativeSliderPanel = new JPanel(new FormLayout("5px, fill:pref:grow, 5px", "pref"));

		String[] header = new String[] { Messages.getString("LifeTableDetailsTab.Strg.Age"), //$NON-NLS-1$
				Messages.getString("LifeTableDetailsTab.Strg.EntryPop"), Messages.getString("LifeTableDetailsTab.Strg.YrsLife"), //$NON-NLS-1$ //$NON-NLS-2$
				Messages.getString("LifeTableDetailsTab.Strg.YrsLifeLost"), Messages.getString("LifeTableDetailsTab.Strg.AvgYrsLifeLost") }; //$NON-NLS-1$ //$NON-NLS-2$

		// Starts with one empty row until updateTable fills it. Cells are read-only, and every
		// column reports Double, which matches the Double arrays that updateTable inserts.
		tableModel = new DefaultTableModel(header, 1) {

			private static final long serialVersionUID = -290190575242167128L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public Class<?> getColumnClass(int columnIndex) {
				return Double.class;
			}
		};

		tableModelLow = new DefaultTableModel(header, 1) {

			private static final long serialVersionUID = -290190575242167128L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public Class<?> getColumnClass(int columnIndex) {
				return Double.class;
			}
		};

		tableModelHigh = new DefaultTableModel(header, 1) {

			private static final long serialVersionUID = -290190575242167128L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public Class<?> getColumnClass(int columnIndex) {
				return Double.class;
			}
		};

		// Each model gets its own table and scroll pane, so the three confidence levels are
		// separate tabs in the result pane.
		pane = configTable(tableModel);
		paneLow = configTable(tableModelLow);
		paneHigh = configTable(tableModelHigh);

		resultTablesTabbedPane = new BasicTabbedPane();
		resultTablesTabbedPane.addTab(Messages.getString("LifeTableDetailsTab.Pn.Central"), pane); //$NON-NLS-1$
		resultTablesTabbedPane.addTab(Messages.getString("LifeTableDetailsTab.Pn.Lower"), paneLow); //$NON-NLS-1$
		resultTablesTabbedPane.addTab(Messages.getString("LifeTableDetailsTab.Pn.Upper"), paneHigh); //$NON-NLS-1$

		chartPlace = new JPanel();
		chartAvgPlace = new JPanel();

		chartsTabbedPane = new BasicTabbedPane();
		chartsTabbedPane.addTab(Messages.getString("LifeTableDetailsTab.Pn.Cumulative"), chartPlace); //$NON-NLS-1$
		chartsTabbedPane.addTab(Messages.getString("LifeTableDetailsTab.Pn.Average"), chartAvgPlace); //$NON-NLS-1$

		this.add(sliderPanel, CC.xy(2, 2));
		this.add(cummulativeSliderPanel, CC.xy(2, 3));
		this.add(resultTablesTabbedPane, CC.xy(2, 4));
		this.add(chartsTabbedPane, CC.xy(2, 6));
		this.add(createEntryPopInfoPanel(), CC.xy(2, 8));
	}

	/**
	 * Wraps a BasicTable over the given model in a scroll pane, with a fixed renderer per column
	 * and a header that shows a tooltip for the last column.
	 */
	private JScrollPane configTable(DefaultTableModel tableModel) {
		List<TableCellRenderer> rendererList = new ArrayList<TableCellRenderer>();
		// Renderers by column index: grouped format for age, zero decimals for entry population
		// and years of life, two decimals for YOLL and five for average YOLL.
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true)));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true)));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(5, true)));

		// Only the fifth column, average YOLL, has a tooltip: HTML text plus an image. It is built
		// once when the table is configured, so it uses the locale current at that moment.
		final String[] columnToolTips = { null,
				null,
				null,
				null, "<html><p>" + Messages.getString("LifeTableDetailsTab.TableHeader.ToolTip.AvgYoll") + "</p><br><img src=\" " + BasicIcon.create(String.format(TOOLTIP_IMAGE_LOC, ProjectManager.getInstance().getCurrentLocale().toString())) + "\" \"height=70\"></html>"
		};

		BasicTable table = new BasicTable(tableModel) {

			private static final long serialVersionUID = 3179995633579898882L;

			public TableCellRenderer getCellRenderer(int row, int column) {
				// Columns beyond the renderer list, or with a null entry, fall back to the table's
				// default renderer.
				if (rendererList != null && rendererList.size() > column && rendererList.get(column) != null) {
					return rendererList.get(column);
				} else {
					return super.getCellRenderer(row, column);
				}
			}

			protected javax.swing.table.JTableHeader createDefaultTableHeader() {
				return new JTableHeader(columnModel) {

					private static final long serialVersionUID = -8069513409507289649L;

					// Converts the mouse x position to a view column and then to its model index,
					// so the tooltip stays with the average column even after the user moves
					// columns.
					public String getToolTipText(MouseEvent e) {
						String tip = null;
						java.awt.Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						int realIndex = columnModel.getColumn(index).getModelIndex();
						return columnToolTips[realIndex];
					}
				};
			}
		};

		JTableHeader anHeader = table.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());

		// Shows the column control, which lets users choose the visible columns.
		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setGridColor(Color.GRAY);

		return new JScrollPane(table);
	}

	/**
	 * yearIndex is an offset from the first simulated year; for example, with a first year of 2020
	 * and yearIndex 5 the selected year becomes 2025. nrOfPopulation and nrOfDeaths are only
	 * displayed.
	 */
	public void updateView(LifeTableResult result, int yearIndex, double nrOfPopulation, double nrOfDeaths) {
		// Clearing also removes the old sliders, so their listeners, which call updateTable, can
		// no longer be triggered once the result is null.
		if (result == null) {
			this.result = null;
			tableModel.setRowCount(0);
			tableModelHigh.setRowCount(0);
			tableModelLow.setRowCount(0);
			chartPlace.removeAll();
			chartAvgPlace.removeAll();
			sliderPanel.removeAll();
			cummulativeSliderPanel.removeAll();
			this.updateEntryPopInfoPanel(0.0, 0.0);
			this.updateYLLLabels();
			return;
		}
		
		this.result = result;
		// Start and end years come from the central life table. The lower and upper tables are
		// assumed to cover the same years, because updateTable uses the same index for all three.
		this.startYear = result.getLtInPresenceOfPollution().getValue().getSimulatedYears().get(0).getYear();
		int endYear = result.getLtInPresenceOfPollution().getValue().getLastSimulatedYear().getYear();
		this.year = startYear + yearIndex;
		
		
		// The previous sliders must be removed first; otherwise the new ones would be added into
		// the same cell alongside them.
		sliderPanel.removeAll();
		cummulativeSliderPanel.removeAll();

		// Orientation 0 is horizontal. The bounded range model rejects an initial value outside
		// startYear..endYear, so yearIndex must lie within the simulated years.
		slider = new JSlider(0, this.startYear, endYear, this.year);
		slider.setMinorTickSpacing(1);
		slider.setMajorTickSpacing(10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setBackground(new Color(255, 255, 255));
		final TitledBorder sliderTitle = BorderFactory.createTitledBorder(MessageFormat.format(Messages.getString("LifeTableDetailsTab.Strg.SelYear"), Integer.toString(yearIndex + startYear))); //$NON-NLS-1$

		slider.setBorder(sliderTitle);
		sliderPanel.add(slider, CC.xy(2, 1));

		slider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// JSlider also fires change events when only the adjusting flag flips at the end
				// of a drag; this guard skips the full rebuild when the year did not actually
				// change.
				if (slider.getValue() != YOLLGraphTab.this.year) {
					YOLLGraphTab.this.year = slider.getValue();
					sliderTitle.setTitle(MessageFormat.format(
							Messages.getString("LifeTableDetailsTab.Strg.SelYear"), Integer.toString(YOLLGraphTab.this.year))); //$NON-NLS-1$
					// year must be written before these calls, because every refresh method reads
					// it to compute its indices.
					YOLLGraphTab.this.updateTable();
					YOLLGraphTab.this.updateGraph();
					YOLLGraphTab.this.updateAvgGraph();
					YOLLGraphTab.this.updateYLLLabels();
				}
			}
		});

		// The value already equals the one set in the constructor, so no change event fires here;
		// the explicit refresh calls below do the work instead.
		slider.setValue(this.startYear + yearIndex);
		this.year = slider.getValue();

		int minimumCummulate = 0;
		int maximumCummulate = 100;

		// Starts at the previous cummulate value, so the cumulation window survives switching to a
		// new result.
		cummulativeSlider = new JSlider(0, minimumCummulate, maximumCummulate, cummulate);
		cummulativeSlider.setMinorTickSpacing(5);
		cummulativeSlider.setMajorTickSpacing(10);
		cummulativeSlider.setPaintTicks(true);
		cummulativeSlider.setPaintLabels(true);
		cummulativeSlider.setBackground(new Color(255, 255, 255));
		final TitledBorder cummulativeSliderTitle = BorderFactory.createTitledBorder(MessageFormat.format(Messages.getString("LifeTableDetailsTab.Strg.CumulatOverXYrs"), Integer.toString(cummulate))); //$NON-NLS-1$
		cummulativeSlider.setBorder(cummulativeSliderTitle);

		cummulativeSliderPanel.add(cummulativeSlider, CC.xy(2, 1));

		cummulativeSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				if (cummulativeSlider.getValue() != YOLLGraphTab.this.cummulate) {
					// cummulate must be updated before the refresh calls for the same reason as
					// year above.
					YOLLGraphTab.this.cummulate = cummulativeSlider.getValue();
					cummulativeSliderTitle.setTitle(MessageFormat.format(Messages.getString("LifeTableDetailsTab.Strg.CumulatOverXYrs"), Integer.toString(YOLLGraphTab.this.cummulate))); //$NON-NLS-1$
					YOLLGraphTab.this.updateTable();
					YOLLGraphTab.this.updateGraph();
					YOLLGraphTab.this.updateAvgGraph();
					YOLLGraphTab.this.updateYLLLabels();
				}
			}
		});

		// Neither slider fires an event while it is being set up, so the first fill of tables,
		// charts and labels happens here.
		updateTable();
		updateGraph();
		updateAvgGraph();

		updateEntryPopInfoPanel(nrOfPopulation, nrOfDeaths);
		updateYLLLabels();
	}
	
	/**
	 * Reads result without a null check; it is only reached after updateView has stored a non-null
	 * result, or from slider listeners that exist only while one is set.
	 */
	private void updateTable() {
		LifeTable central = result.getLtInPresenceOfPollution().getValue();
		LifeTable lower = result.getLtInPresenceOfPollution().getConfidenceLow();
		LifeTable upper = result.getLtInPresenceOfPollution().getConfidenceHigh();
		
		int yearIndex = year-startYear;
		
		tableModel.setRowCount(0);
		tableModelLow.setRowCount(0);
		tableModelHigh.setRowCount(0);
		
		// The window is clamped at the first simulated year: yearIndex 3 with cummulate 5 gives
		// indices 0 to 3, while yearIndex 10 with cummulate 5 gives 5 to 10.
		int fromYear = Math.max(0, yearIndex - cummulate);
		int toYear = yearIndex;
		
		// The loop index i is the row position, the cohort position in the selected year, and the
		// age argument passed to getYOLL and getAverageYOLL.
		for (int i = 0; i < central.getNumberOfAgeCohorts(); i++) {
			List<Double> values = new ArrayList<>();
			values.add((double) central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getAge());
			values.add(central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getEntryPopulation());
			values.add(central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getYearsOfLife());
			values.add(result.getYOLL(fromYear, toYear, i, i, Confidence.MEAN));
			values.add(result.getAverageYOLL(fromYear, toYear, i,  Confidence.MEAN));
			tableModel.insertRow(i, values.toArray(new Double[0]));
		}

		// The lower and upper tables each use their own life table's cohort count and their own
		// Confidence level for the YOLL columns.
		for (int i = 0; i < lower.getNumberOfAgeCohorts(); i++) {
			List<Double> values = new ArrayList<>();
			values.add((double) lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getAge());
			values.add(lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getEntryPopulation());
			values.add(lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getYearsOfLife());
			values.add(result.getYOLL(fromYear, toYear, i, i, Confidence.LOW));
			values.add(result.getAverageYOLL(fromYear, toYear, i, Confidence.LOW));
			tableModelLow.insertRow(i, values.toArray(new Double[0]));
		}

		for (int i = 0; i < upper.getNumberOfAgeCohorts(); i++) {
			List<Double> values = new ArrayList<>();
			values.add((double) upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getAge());
			values.add(upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getEntryPopulation());
			values.add(upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getYearsOfLife());
			values.add(result.getYOLL(fromYear, toYear, i, i, Confidence.HIGH));
			values.add(result.getAverageYOLL(fromYear, toYear, i, Confidence.HIGH));
			tableModelHigh.insertRow(i, values.toArray(new Double[0]));
		}

		tableModel.setRowCount(central.getNumberOfAgeCohorts());
		tableModelLow.setRowCount(lower.getNumberOfAgeCohorts());
		tableModelHigh.setRowCount(upper.getNumberOfAgeCohorts());

		// A structure-changed event makes each table rebuild its columns from the model and
		// repaint every row.
		tableModel.fireTableStructureChanged();
		tableModelLow.fireTableStructureChanged();
		tableModelHigh.fireTableStructureChanged();

		this.revalidate();
		this.repaint();
	}

	/**
	 * Builds one series per Confidence value, in enum order. The x values are the cohort ages of
	 * the central life table in the selected year, and the y values are total YOLL over the
	 * cumulation window. A new chart panel replaces the old one on every call.
	 */
	private void updateGraph() {
		if (result == null)
			return;
		
		int yearIndex = year - startYear;
		int fromYear = Math.max(0, yearIndex - cummulate);
		int toYear = yearIndex;
		
		XYSeriesCollection dataset = new XYSeriesCollection();

		for (Confidence confidence : Confidence.values()) {
			String name = Messages.getString("LifeTableDetailsTab.Strg.YrsLifeLost") + confidence.getViewName(); //$NON-NLS-1$
			XYSeries series1 = new XYSeries(name);

			SimulationYear simYear = result.getLtInPresenceOfPollution().getValue().getSimulatedYears().get(yearIndex);

			for (AgeCohort ageCohort : simYear.getAgeCohorts()) {
				series1.add(ageCohort.getAge(), result.getYOLL(fromYear, toYear, ageCohort.getAge(), ageCohort.getAge(), confidence));
			}

			dataset.addSeries(series1);
		}

		JFreeChart chart = ChartFactory.createXYLineChart("", //$NON-NLS-1$
				Messages.getString("LifeTableDetailsTab.LblXAxis.Ages"), //$NON-NLS-1$
				GuiTools.cutText(Messages.getString("LifeTableDetailsTab.LblYAxis.TotalYOLL"), 30), //$NON-NLS-1$
				dataset, PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(Color.white);

		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		// customise the renderer...
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		// Only the first series gets an explicit circle shape. Colours are assigned by series
		// position, so they follow the order of Confidence.values().
		renderer.setSeriesShape(0, new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0));

		renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
		renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);

		renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);

		plot.setRenderer(renderer);

		NumberAxis range = (NumberAxis) plot.getRangeAxis();
		// Excluding zero from the auto range lets the y axis fit closely around the data instead
		// of always starting at zero.
		range.setAutoRangeIncludesZero(false);

		NumberAxis rangeAxis = (NumberAxis) plot.getDomainAxis();
		// Integer tick units on the age axis keep tick labels at whole ages.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits(Locale.ENGLISH));

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setChart(chart);

		chartPanel.setPreferredSize(new Dimension(600, 270));

		// Empties the placeholder first, so repeated refreshes do not stack chart panels.
		chartPlace.removeAll();
		chartPlace.add(chartPanel);

		this.revalidate();
		this.repaint();
	}

	/**
	 * Works like updateGraph, but plots getAverageYOLL for each cohort age, uses the average
	 * y-axis label, and places the chart in the second chart tab.
	 */
	private void updateAvgGraph() {
		if (result == null)
			return;
		
		int yearIndex = year - startYear;
		int fromYear = Math.max(0, yearIndex - cummulate);
		int toYear = yearIndex;
		
		XYSeriesCollection dataset = new XYSeriesCollection();

		for (Confidence confidence : Confidence.values()) {
			String name = Messages.getString("LifeTableDetailsTab.Strg.YrsLifeLost") + confidence.getViewName(); //$NON-NLS-1$
			XYSeries series1 = new XYSeries(name);

			SimulationYear simYear = result.getLtInPresenceOfPollution().getValue().getSimulatedYears().get(yearIndex);

			for (AgeCohort ageCohort : simYear.getAgeCohorts()) {
				series1.add(ageCohort.getAge(), result.getAverageYOLL(fromYear, toYear, ageCohort.getAge(),  confidence));
			}
			dataset.addSeries(series1);
		}

		JFreeChart chart = ChartFactory.createXYLineChart(
				"", //$NON-NLS-1$
				Messages.getString("LifeTableDetailsTab.LblXAxis.Ages"), //$NON-NLS-1$
				GuiTools.cutText(Messages.getString("LifeTableDetailsTab.LblYAxis.AverageYOLL"), 30), //$NON-NLS-1$
				dataset, PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(Color.white);

		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		// customize the renderer...
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setSeriesShape(0, new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0));

		renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
		renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);

		renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);

		plot.setRenderer(renderer);

		NumberAxis range = (NumberAxis) plot.getRangeAxis();
		range.setAutoRangeIncludesZero(false);

		// integer tick units on the age axis
		NumberAxis rangeAxis = (NumberAxis) plot.getDomainAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits(Locale.ENGLISH));

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setChart(chart);
		chartPanel.setPreferredSize(new Dimension(600, 270));

		// Replaces the previous average chart, as updateGraph does for the cumulative one.
		chartAvgPlace.removeAll();
		chartAvgPlace.add(chartPanel);

		this.revalidate();
		this.repaint();
	}

	/**
	 * Builds the two-row summary: per-death and per-100000 YLL on the left, and initial population
	 * and deaths on the right. Labels are right-aligned in columns 2 and 6, and values sit in
	 * columns 4 and 8.
	 */
	private JPanel createEntryPopInfoPanel() {
		FormLayout layout = new FormLayout("pref:grow(0.2), pref, 5px, fill:pref, 0px:grow(0.15), pref, 5px, pref:grow(0.2)", //$NON-NLS-1$
				"0px"); //$NON-NLS-1$

		JPanel panel = new JPanel(layout);

		BasicLabel labelEntryPop = new BasicLabel(Messages.getString("LifeTableDetailsTab.Strg.PopInitialYr")); //$NON-NLS-1$
		labelEntryPop.setFont(GlobalFontSettings.f_fett12);

		BasicLabel labelEntryDeaths = new BasicLabel(Messages.getString("LifeTableDetailsTab.Strg.DeathsInitYear")); //$NON-NLS-1$
		labelEntryDeaths.setFont(GlobalFontSettings.f_fett12);

		BasicLabel yllPerDeathLabel = new BasicLabel(Messages.getString("LifeTableDetailsTab.Strg.YOLLperDeath")); //$NON-NLS-1$
		yllPerDeathLabel.setFont(GlobalFontSettings.f_fett12);

		BasicLabel yllPer100000Label = new BasicLabel(Messages.getString("LifeTableDetailsTab.Strg.YOLLper100000")); //$NON-NLS-1$
		yllPer100000Label.setFont(GlobalFontSettings.f_fett12);

		// Placeholder values that remain until updateView supplies population and death counts.
		initialYearPopulation = new BasicLabel("0"); //$NON-NLS-1$
		initialYearDeaths = new BasicLabel("0"); //$NON-NLS-1$

		// Both YLL values start as zero years and zero months, the same text updateYLLLabels
		// writes when there is no result.
		yllPerDeath = new BasicLabel(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0")); //$NON-NLS-1$
		yllPer100000 = new BasicLabel(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0")); //$NON-NLS-1$

		// FormLayout rows are 1-based, and inserting at getRowCount() places the new row just
		// before the trailing 0px row. That is why getRowCount() - 1 addresses the new row: after
		// the first insert the rows are pref and 0px, so components go into row 1.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref")); //$NON-NLS-1$
		panel.add(yllPerDeathLabel, CC.xy(2, layout.getRowCount() - 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel.add(yllPerDeath, CC.xy(4, layout.getRowCount() - 1));
		panel.add(labelEntryPop, CC.xy(6, layout.getRowCount() - 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel.add(initialYearPopulation, CC.xy(8, layout.getRowCount() - 1));
		// A 5px spacer row, inserted the same way, separates the two lines of values while the 0px
		// row stays last.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref")); //$NON-NLS-1$
		panel.add(yllPer100000Label, CC.xy(2, layout.getRowCount() - 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel.add(yllPer100000, CC.xy(4, layout.getRowCount() - 1));
		panel.add(labelEntryDeaths, CC.xy(6, layout.getRowCount() - 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		panel.add(initialYearDeaths, CC.xy(8, layout.getRowCount() - 1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$

		return panel;
	}

	/**
	 * Both counts are formatted with zero decimals, so fractional populations are rounded for
	 * display.
	 */
	private void updateEntryPopInfoPanel(double nrOfPopulation, double nrOfDeaths) {
		initialYearPopulation.setText(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true).format( nrOfPopulation));
		initialYearDeaths.setText(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true).format( nrOfDeaths));
	}

	/**
	 * Uses the same clamped window as the tables. Average loss of life expectancy is taken over
	 * all ages, from 0 to the result's maximum age, at mean confidence.
	 */
	private void updateYLLLabels() {
		int yearIndex = year - startYear;
		int startIndex = Math.max(0, yearIndex - cummulate);
		
		if (result != null) {
			double yll = (result.getAverageLossOfLifeExpectancy(0,
					result.getMaxAge(), startIndex, yearIndex, Confidence.MEAN));
			// The same value is shown in years and in months (years times 12); for example, 0.25
			// years is shown as 0.25 years and 3.00 months, both with two decimals.
			String yllString = MessageFormat.format(Messages.getString("Helper.YearsToMonths"), AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(yll), //$NON-NLS-1$
					AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format( yll * 12));

			// YOLL per 100000 over the same window is also shown in both units.
			double yll100000 = result.getYollPer100000(startIndex, yearIndex, Confidence.MEAN);
			String yll100000String = MessageFormat
					.format(Messages.getString("Helper.YearsToMonths"), AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(yll100000), //$NON-NLS-1$
							AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format( yll100000 * 12)); //$NON-NLS-1$

			yllPer100000.setText(yll100000String);
			yllPerDeath.setText(yllString);
		} else {
			yllPer100000.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0")); //$NON-NLS-1$
			yllPerDeath.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0")); //$NON-NLS-1$
		}
	}

	/**
	 * True when any tab other than the first, which is the cumulative chart, is selected in the
	 * chart pane.
	 */
	private boolean isAverageSelectedChartPane() {
		return chartsTabbedPane.getSelectedIndex() != 0;
	}
}
