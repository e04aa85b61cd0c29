/*
 * Displays one life table result with its confidence bounds. It shows a year slider, three
 * read-only tables (central, lower and upper) listing each age cohort of the chosen simulated
 * year, a chart of years of life by age for all three, and two initial-year counters. updateView
 * either clears everything for a null result or rebuilds the slider for the result's year range
 * and calls updateTable. updateTable refills the tables and redraws the chart through drawChart.
 * The slider's listener later calls updateTable again with the chosen year's index, reading the
 * result kept in the result field.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GlobalFontSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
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
import org.evlazo.dorteza.model.burden.AgeCohort;
import org.evlazo.dorteza.model.burden.LifeTable;
import org.evlazo.dorteza.model.burden.SimulationYear;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;

/**
 * Sub panel to show the details (tabular and graphical view) of the selected life table calculation.
 */
public class LifeTableDetailsTab extends JPanel {
	private static final long serialVersionUID = -2650302520666563970L;
	/**
	 * Holds the central values. tableModelLow and tableModelHigh hold the lower and upper
	 * confidence bounds with the same five columns.
	 */
	private DefaultTableModel tableModel;
	private DefaultTableModel tableModelLow;
	private DefaultTableModel tableModelHigh;
	private JScrollPane pane;
	private JScrollPane paneLow;
	private JScrollPane paneHigh;
	private BasicTabbedPane resultTablesTabbedPane;
	private JSlider slider;
	private JPanel sliderPanel;
	private JPanel chartPlace;
	private BasicLabel initialYearPopulation;
	private BasicLabel initialYearDeaths;

	/**
	 * Holds the year index passed to updateView until the slider is moved; after that, the
	 * slider's listener stores the calendar year the slider shows.
	 */
	private int year = 0;

	/**
	 * Holds the last result shown by updateTable, or null after a clear. The slider listener reads
	 * it at event time.
	 */
	private ConfidenceObject<LifeTable> result;

	public LifeTableDetailsTab() {

		initComponents();
	}

	private void initComponents() {

		// Row 2 holds the slider, row 3 the tabbed tables at a fixed 225 px, row 5 the chart and
		// row 7 the initial-year counters. The 5px and 10px rows are spacing.
		setLayout(new FormLayout("5px:grow(0.2), fill:pref:grow, 5px:grow(0.2)", "5px, pref, 225px, 10px, fill:pref:grow , 10px, fill:pref:grow "));
		setBackground(Color.WHITE);
		sliderPanel = new JPanel(new FormLayout("5px, fill:pref:grow, 5px", "pref"));
		chartPlace = new JPanel();
		/*
		 * Table
		 */

		String[] header = new String[] { Messages.getString("LifeTableDetailsTab.Strg.Age"),
				Messages.getString("LifeTableDetailsTab.Strg.EntryPop"),
				Messages.getString("LifeTableDetailsTab.Strg.YrsLife"),
				Messages.getString("LifeTableDetailsTab.Strg.HzrdRate"),
				Messages.getString("LifeTableDetailsTab.Strg.SurvProb") };
		// Cells are read-only and every column reports Double, matching the all-Double rows
		// updateTable inserts, age included. The model starts with one empty row until the first
		// update.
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

		pane = configTable(tableModel);
		paneLow = configTable(tableModelLow);
		paneHigh = configTable(tableModelHigh);
		resultTablesTabbedPane = new BasicTabbedPane();

		// Tab order is central, lower, upper, matching tableModel, tableModelLow and
		// tableModelHigh.
		resultTablesTabbedPane.add(Messages.getString("LifeTableDetailsTab.Pn.Central"), pane);
		resultTablesTabbedPane.add(Messages.getString("LifeTableDetailsTab.Pn.Lower"), paneLow);
		resultTablesTabbedPane.add(Messages.getString("LifeTableDetailsTab.Pn.Upper"), paneHigh);
		add(sliderPanel, CC.xy(2, 2));
		add(resultTablesTabbedPane, CC.xy(2, 3));
		add(chartPlace, CC.xy(2, 5));
		add(createEntryPopInfoPanel(), CC.xy(2, 7));
	}

	/**
	 * Wraps a model in a BasicTable whose renderer is picked from a list indexed by column. Column
	 * 0 (age) uses the grouped format, columns 1 and 2 use getGlobalNumberFormat(0, true), and
	 * columns 3 and 4 use the percentage format. A column beyond the list falls back to the
	 * default renderer.
	 */
	private JScrollPane configTable(DefaultTableModel tableModel) {
		// Override renderer for double cells
		List<TableCellRenderer> rendererList = new ArrayList<TableCellRenderer>();

		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true)));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true)));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()));

		// Table using the per-column renderers
		BasicTable table = new BasicTable(tableModel) {
			private static final long serialVersionUID = 2103118773404337282L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return Double.class;
			}

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {

				// Renderers come from this override rather than from TableColumn objects, so they
				// don't depend on columns that a table may recreate after
				// fireTableStructureChanged.
				if (rendererList != null && rendererList.size() > column && rendererList.get(column) != null) {
					return rendererList.get(column);
				}

				return super.getCellRenderer(row, column);
			}
		};

		// Override renderer for header cells
		JTableHeader anHeader = table.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());
		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setGridColor(Color.GRAY);

		return new JScrollPane(table);
	}

	/**
	 * yearIndex is an offset into the result's simulated years. nrOfPopulation and nrOfDeaths only
	 * feed the counters below the chart and are not read from the life table.
	 */
	public void updateView(ConfidenceObject<LifeTable> result, int yearIndex, double nrOfPopulation, double nrOfDeaths) {

		// A null result empties all three tables, removes the chart and slider, drops the stored
		// result and shows zero in both counters. revalidate and repaint are needed because
		// components were removed.
		if (result == null) {
			tableModel.setRowCount(0);
			tableModelLow.setRowCount(0);
			tableModelHigh.setRowCount(0);

			chartPlace.removeAll();
			sliderPanel.removeAll();
			this.result = null;
			updateEntryPopInfoPanel(0.0, 0.0);
			revalidate();
			repaint();
		} else {

			year = yearIndex;

			// The slider runs from the first simulated year to the second-to-last, so the last one
			// can't be selected and the result needs at least two simulated years. Example:
			// simulated years 2010 to 2020 give a range of 2010 to 2019, and yearIndex 0 starts
			// the slider at 2010.
			int startYear = result.getValue().getSimulatedYears().get(0).getYear();
			int endYear = result.getValue().getSimulatedYears().get(result.getValue().getSimulatedYears().size() - 2).getYear();

			// Each update builds a new slider, so the listener below is attached once per slider.
			sliderPanel.removeAll();
			slider = new JSlider(JSlider.HORIZONTAL, startYear, endYear, year + startYear);

			slider.setMinorTickSpacing(1);
			slider.setMajorTickSpacing(10);
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			slider.setBackground(new Color(255, 255, 255));
			final TitledBorder sliderTitle = BorderFactory.createTitledBorder(
					MessageFormat.format(Messages.getString("LifeTableDetailsTab.Strg.SelYear"), Integer.toString(yearIndex + startYear)));
			slider.setBorder(sliderTitle);

			sliderPanel.add(slider, CC.xy(2, 1));

			// The listener converts the slider's calendar year back to an index by subtracting
			// startYear. With startYear 2010, moving to 2015 calls updateTable with index 5.
			slider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (slider.getValue() != year) {
						year = slider.getValue();
						sliderTitle.setTitle(MessageFormat.format(Messages.getString("LifeTableDetailsTab.Strg.SelYear"), Integer.toString(year)));
						updateTable(LifeTableDetailsTab.this.result, year - startYear);
					}
				}
			});
			// JSlider.setValue returns early when the value is unchanged, and this is the value
			// the slider was created with, so no change event fires. updateTable is therefore
			// called directly.
			slider.setValue(yearIndex + startYear);
			updateTable(result, yearIndex);
			updateEntryPopInfoPanel(nrOfPopulation, nrOfDeaths);
		}
	}

	/**
	 * Rebuilds all three tables for one simulated year and redraws the chart. yearIndex must be
	 * valid for each table's simulated years, and each of those years needs at least
	 * getNumberOfAgeCohorts() cohorts, because rows are read with get(i).
	 */
	private void updateTable(ConfidenceObject<LifeTable> result, int yearIndex) {

		this.result = result;
		LifeTable central = result.getValue();
		LifeTable lower = result.getConfidenceLow();

		LifeTable upper = result.getConfidenceHigh();

		// Emptying the models first means insertRow(i, ...) adds rows in cohort order starting at
		// row 0.
		tableModel.setRowCount(0);
		tableModelLow.setRowCount(0);
		tableModelHigh.setRowCount(0);

		for (int i = 0; i < central.getNumberOfAgeCohorts(); i++) {

			List<Double> values = new ArrayList<Double>();

			// Row layout follows the header: age (cast to double so the whole row is Double),
			// entry population, years of life, hazard rate and survival probability.
			values.add((double) central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getAge());
			values.add(central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i)
					.getEntryPopulation());
			values.add(central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i)
					.getYearsOfLife());
			values.add(central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getHazardRate());
			values.add(central.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i)
					.getSurvivalPropability());

			tableModel.insertRow(i, values.toArray(new Double[0]));
		}

		// The lower and upper bounds are filled the same way from their own tables, each using its
		// own cohort count.
		for (int i = 0; i < lower.getNumberOfAgeCohorts(); i++) {

			List<Double> values = new ArrayList<Double>();

			values.add((double) lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getAge());
			values.add(lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getEntryPopulation());
			values.add(lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getYearsOfLife());
			values.add(lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getHazardRate());
			values.add(lower.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getSurvivalPropability());

			tableModelLow.insertRow(i, values.toArray(new Double[0]));
		}

		for (int i = 0; i < upper.getNumberOfAgeCohorts(); i++) {

			List<Double> values = new ArrayList<Double>();

			values.add((double) upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getAge());
			values.add(upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getEntryPopulation());
			values.add(upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getYearsOfLife());
			values.add(upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getHazardRate());
			values.add(upper.getSimulatedYears().get(yearIndex).getAgeCohorts().get(i).getSurvivalPropability());

			tableModelHigh.insertRow(i, values.toArray(new Double[0]));
		}

		tableModel.setRowCount(central.getNumberOfAgeCohorts());
		tableModelLow.setRowCount(lower.getNumberOfAgeCohorts());
		tableModelHigh.setRowCount(upper.getNumberOfAgeCohorts());

		// The chart is placed before the structure events and revalidate, so a single layout pass
		// covers both the tables and the new chart panel.
		drawChart(result, yearIndex);
		tableModel.fireTableStructureChanged();
		tableModelLow.fireTableStructureChanged();
		tableModelHigh.fireTableStructureChanged();
		revalidate();
		repaint();
	}

	/**
	 * Builds one series per Confidence constant, plotting each cohort's age against its years of
	 * life in the simulated year at yearIndex. Series indices follow Confidence.values() order, so
	 * the paints for series 0, 1 and 2 go to the constants in that order, and only series 0 gets
	 * an explicit shape. The method replaces whatever chartPlace held but does not revalidate;
	 * updateTable does that after it returns.
	 */
	public void drawChart(ConfidenceObject<LifeTable> result, int yearIndex) {
		XYSeriesCollection dataset = new XYSeriesCollection();

		for (Confidence confidence : Confidence.values()) {
			LifeTable resultTable = result.getConfidenceItem(confidence);

			SimulationYear year = resultTable.getSimulatedYears().get(yearIndex);

			String name = Messages.getString("LifeTableDetailsTab.Strg.MidYearPop") + confidence.getViewName();
			XYSeries series1 = new XYSeries(name);

			for (int i = 0; i < year.getAgeCohorts().size(); i++) {
				series1.add(year.getAgeCohorts().get(i).getAge(), year.getAgeCohorts().get(i).getYearsOfLife());
			}
			dataset.addSeries(series1);
		}

		// After the dataset, the arguments give vertical orientation, legend and tooltips on, and
		// URLs off.
		JFreeChart chart = ChartFactory.createXYLineChart("", Messages.getString("LifeTableDetailsTab.LblXAxis.Ages"), GuiTools.cutText(Messages.getString("LifeTableDetailsTab.LblYAxis.MidYearPop"), 20),
				dataset, PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(Color.white);

		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		// A 6 by 6 ellipse offset by -3 in both directions is centred on each data point.
		renderer.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
		renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
		renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
		renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);
		plot.setRenderer(renderer);

		NumberAxis range = (NumberAxis) plot.getRangeAxis();
		// The y axis scales to the data range instead of being stretched down to zero.
		range.setAutoRangeIncludesZero(false);

		// change the auto tick unit selection to integer units only
		NumberAxis rangeAxis = (NumberAxis) plot.getDomainAxis();
		// Despite its name, rangeAxis is the domain (age) axis. Ages are integral, since
		// updateTable casts getAge to double, so integer tick units avoid fractional labels.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits(Locale.ENGLISH));

		ChartPanel chartPanel = new ChartPanel(chart);

		chartPanel.setChart(chart);
		// This preferred size sets the chart's height in its fill:pref row.
		chartPanel.setPreferredSize(new java.awt.Dimension(600, 270));

		chartPlace.removeAll();
		chartPlace.add(chartPanel);
	}

	/**
	 * Lays out two label pairs on one row: the population label at column 2 with its value at 4,
	 * and the deaths label at 6 with its value at 8. A 50px gap separates the pairs, and the
	 * equally weighted outer columns share any extra width.
	 */
	private JPanel createEntryPopInfoPanel() {
		// 1. Zeile
		JPanel panel = new JPanel(new FormLayout("pref:grow(0.2),pref,5px,fill:pref,50px,pref,5px,pref:grow(0.2)", "pref"));

		BasicLabel labelEntryPop = new BasicLabel(Messages.getString("LifeTableDetailsTab.Strg.PopInitialYr"));
		labelEntryPop.setFont(GlobalFontSettings.f_fett12);

		BasicLabel labelEntryDeaths = new BasicLabel(Messages.getString("LifeTableDetailsTab.Strg.DeathsInitYear"));
		labelEntryDeaths.setFont(GlobalFontSettings.f_fett12);

		// The value labels are kept in fields so updateEntryPopInfoPanel can change their text.
		initialYearPopulation = new BasicLabel("0");
		initialYearDeaths = new BasicLabel("0");

		panel.add(labelEntryPop, CC.xy(2, 1));
		panel.add(labelEntryDeaths, CC.xy(6, 1));

		panel.add(initialYearPopulation, CC.xy(4, 1));
		panel.add(initialYearDeaths, CC.xy(8, 1));

		return panel;
	}

	/**
	 * Formats both counts with the same getGlobalNumberFormat(0, true) format as table columns 1
	 * and 2. A clear passes 0.0 for both.
	 */
	private void updateEntryPopInfoPanel(double nrOfPopulation, double nrOfDeaths) {

		initialYearPopulation.setText(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true)
				.format(nrOfPopulation));
		initialYearDeaths.setText(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true).format(nrOfDeaths));
	}
}
