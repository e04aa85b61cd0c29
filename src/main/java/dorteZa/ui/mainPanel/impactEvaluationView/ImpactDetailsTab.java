/*
 * Builds a Swing panel that shows, bin by bin, how an impact result was computed. It holds three
 * read-only tables for the central, lower and upper confidence values, a collapsible pane with an
 * excess-cases chart and a relative-risk curve, a statistics panel for the pollution distribution,
 * and a legend. The constructor only lays out empty components. updateTable clears every table and
 * chart, then refills them from a ConfidenceObject and the analysis' distribution, and calls
 * drawRRGraph. drawRRGraph runs the calculator on a synthetic distribution to plot relative risk
 * against concentration.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.MultiCollapsiblePane;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.standard.BasicTabbedPane;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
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
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.result.DetailedImpactResult;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

/**
 * Panel whose fields are shared by initComponents, updateTable and drawRRGraph. The table models
 * and chart panels are created once and then emptied and refilled on each update, never replaced.
 */
public class ImpactDetailsTab extends JPanel
{

	private static final long			serialVersionUID	= -2650302520666563970L;
	

	/**
	 * These header texts are the column names of all three models, and configTable looks columns
	 * up by this text. Two keys that resolve to the same string would make those lookups hit the
	 * wrong column.
	 */
	private static final String			tc_concMean				= Messages.getString("ImpactDetailsTab.Strg.ConcMean");			//$NON-NLS-1$
	private static final String			tc_numberDays			= Messages.getString("ImpactDetailsTab.Strg.NrDays");				//$NON-NLS-1$
	private static final String			tc_percDays				= Messages.getString("ImpactDetailsTab.Strg.PersDays");			//$NON-NLS-1$
	private static final String			tc_rr					= Messages.getString("ImpactDetailsTab.Strg.RR");					//$NON-NLS-1$
	private static final String			tc_rrTimesP				= Messages.getString("ImpactDetailsTab.Strg.RRp");					//$NON-NLS-1$
	private static final String			tc_rrMinusOneTimesP		= Messages.getString("ImpactDetailsTab.Strg.RR-1p");				//$NON-NLS-1$
	private static final String			tc_baselinePlusCases	= Messages.getString("ImpactDetailsTab.Strg.B+");					//$NON-NLS-1$
	private static final String			tc_totalNumberOfCases	= Messages.getString("ImpactDetailsTab.Strg.N+");					//$NON-NLS-1$


	/**
	 * Models for the central, lower and upper confidence results. All three share one header
	 * array, so their column indices line up.
	 */
	private DefaultTableModel			tableModel;
	private DefaultTableModel			tableModelLow;
	private DefaultTableModel			tableModelHigh;

	/** Pane to show appropriate charts, excess cases and rr graphs chart */
	private MultiCollapsiblePane		chartPane;

	/**
	 * Its contents are removed in updateTable before drawChart fills it again.
	 */
	private ExcessCasesChartPanel		excessCasesPanel;
	/**
	 * Left empty until drawRRGraph adds a chart to it, and emptied again at the start of each
	 * update.
	 */
	private JPanel						rrGraphPanel;

	/**
	 * Refreshed in updateTable before the result-type check, so it shows the new distribution even
	 * when the tables stay empty.
	 */
	private PollutionDistributionStatistikPanel statistikPanel;

	/**
	 * Holds HTML text with the incidence unit. It starts with the default unit and is switched to
	 * the health endpoint's unit once a detailed result is shown.
	 */
	private BasicLabel				legendLabel;

	/**
	 * Only builds the empty layout; nothing is shown until updateTable is called with a result.
	 */
	public ImpactDetailsTab()
	{
		initComponents();
	}

	private void initComponents()
	{
		// insert tabs with appropriate result tables
		setLayout(new FormLayout("5px:grow(0.2), pref:grow, 5px:grow(0.2)", "5px, pref, 150px, 10px, pref:grow, 5px, pref, 5px:grow, pref,5px")); //$NON-NLS-1$
		setBackground(Color.WHITE);

		excessCasesPanel = new ExcessCasesChartPanel();
		rrGraphPanel = new JPanel();

		// This column order is the order in which updateTable adds the eight values to every row.
		// Reordering it here without changing those loops would put values under the wrong
		// headings.
		final String[] header = new String[8];
		header[0] = tc_concMean;
		header[1] = tc_numberDays;
		header[2] = tc_percDays;
		header[3] = tc_rr;
		header[4] = tc_rrTimesP;
		header[5] = tc_rrMinusOneTimesP;
		header[6] = tc_baselinePlusCases;
		header[7] = tc_totalNumberOfCases;

		// Each model starts with one empty row and reports Double for every column, so the
		// formatted number renderers from configTable are chosen. Cells cannot be edited.
		tableModel = new DefaultTableModel(header, 1)
		{

			private static final long	serialVersionUID	= -290190575242167128L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex)
			{
				return Double.class;
			}
		};

		tableModelLow = new DefaultTableModel(header, 1)
		{

			private static final long	serialVersionUID	= -290190575242167128L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex)
			{
				return Double.class;
			}
		};

		tableModelHigh = new DefaultTableModel(header, 1)
		{

			private static final long	serialVersionUID	= -290190575242167128L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex)
			{
				return Double.class;
			}
		};

		JScrollPane pane = configTable(tableModel);
		JScrollPane paneLow = configTable(tableModelLow);
		JScrollPane paneHigh = configTable(tableModelHigh);

		BasicTabbedPane resultTablesTabbedPane = new BasicTabbedPane();
		resultTablesTabbedPane.add(Messages.getString("ImpactDetailsTab.Lbl.Central"), pane); //$NON-NLS-1$
		resultTablesTabbedPane.add(Messages.getString("ImpactDetailsTab.Lbl.Lower"), paneLow); //$NON-NLS-1$
		resultTablesTabbedPane.add(Messages.getString("ImpactDetailsTab.Lbl.Upper"), paneHigh); //$NON-NLS-1$


		// createSideButton is overridden so every panel added below gets a bold, 15pt, blue side
		// button in place of the default one.
		chartPane = new MultiCollapsiblePane(JXCollapsiblePane.Direction.RIGHT)
		{
			private static final long serialVersionUID = -2898278869229823440L;

			@Override
            protected BasicButton createSideButton(String name, ImageIcon icon)
            {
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
		chartPane.setLayout(new FormLayout("pref:grow", "fill:pref:grow")); //$NON-NLS-1$ //$NON-NLS-2$
		// The excess-cases panel is added first, then the RR graph. updateTable later clicks entry
		// 0 of the control list.
		chartPane.addPanel(Messages.getString("ImpactDetailsTab.Lbl.ExcessCases"), excessCasesPanel, null); //$NON-NLS-1$ 
		chartPane.addPanel(Messages.getString("ImpactDetailsTab.Lbl.RRgraph"), rrGraphPanel, null); //$NON-NLS-1$ 
		chartPane.setPreferredSize(new Dimension(580, 290));

		add(resultTablesTabbedPane, CC.xy(2, 3));
		add(chartPane, CC.xy(2, 5));

		statistikPanel = new PollutionDistributionStatistikPanel();
		add(statistikPanel, CC.xy(2, 7));

		// MessageFormat fills the placeholder in the localised text with the unit, and the html
		// wrapper lets the label render markup.
		legendLabel = new BasicLabel("<html>" + MessageFormat.format(Messages.getString("ImpactDetailsTab.HtmlTxt.ExcessIncidence"), IncidenceUnit.Default.getUnit()) + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		add(legendLabel, CC.xy(2, 9));
	}

	/**
	 * Wraps a model in a table with header renderer and number formats, and returns it inside a
	 * scroll pane. The loop first gives every column the grouped format. The later lines then
	 * replace it for chosen columns, so running the loop after them would undo those settings.
	 */
	private JScrollPane configTable(final DefaultTableModel tableModel)
	{
		BasicTable table = new BasicTable(tableModel);
		JTableHeader anHeader = table.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());

		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setGridColor(Color.GRAY);

		// set formatting for numeric values in all columns
		for (int i = 0; i < tableModel.getColumnCount(); i++)
		{
			table.getColumnModel().getColumn(i).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
		}

		// Concentration uses 4 decimals, percentage of days the percentage format, and RR 6
		// decimals. The two case columns use 2 decimals, and the number of days keeps the grouped
		// format.
		table.getColumnExt(tc_concMean).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(4, true)));
		table.getColumnExt(tc_percDays).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()));
		table.getColumnExt(tc_rr).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(6, false)));

		table.getColumnExt(tc_baselinePlusCases).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)));
		table.getColumnExt(tc_totalNumberOfCases).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)));

		// The two RR times p columns stay in the model but are hidden. The visible column control
		// lets the user switch them back on.
		table.getColumnExt(tc_rrTimesP).setVisible(false);
		table.getColumnExt(tc_rrMinusOneTimesP).setVisible(false);

		return new JScrollPane(table);
	}

	/**
	 * Removes rows from the last index down to 0, so removing one row never shifts the index of a
	 * row still to be removed. An empty model is left as it is.
	 */
	private void clearTableModel(final DefaultTableModel tableModel)
	{
		if (tableModel.getRowCount() > 0)
		{
			for (int i = tableModel.getRowCount() - 1; i > -1; i--)
			{
				tableModel.removeRow(i);
			}
		}
	}


	/**
	 * Clears all tables and both chart panels first, so an early return leaves an empty view
	 * rather than stale rows. evaluation must not be null, because it is dereferenced in the check
	 * below.
	 */
	public void updateTable(final ConfidenceObject<ImpactResult> result, final AirQAnalysis analysis, final ImpactEvaluation evaluation)
	{

		clearTableModel(tableModel);
		clearTableModel(tableModelLow);
		clearTableModel(tableModelHigh);
		excessCasesPanel.removeAll();
		rrGraphPanel.removeAll();

		if (result == null || evaluation.getCalcConfig() == null)
			return;

		PollutionDistribution pollutionDistribution = analysis.getPollutionDistribution();
		CalculationConfiguration calcConfig = evaluation.getCalcConfig();

		statistikPanel.updateStatistics(pollutionDistribution, null, analysis.getPollutant().getUnit(), evaluation.getCalcConfig().getAllPopulation());

		// Tables, charts, legend and repaint only happen when all three bounds are detailed
		// results. Otherwise the cleared, empty view stays as it is.
		if (result.getValue() instanceof DetailedImpactResult && result.getConfidenceLow() instanceof DetailedImpactResult && result.getConfidenceHigh() instanceof DetailedImpactResult)
		{
			DetailedImpactResult central = (DetailedImpactResult) result.getValue();
			DetailedImpactResult lower = (DetailedImpactResult) result.getConfidenceLow();
			DetailedImpactResult upper = (DetailedImpactResult) result.getConfidenceHigh();

			// With no pollution distribution, tables and charts stay empty, but the legend below
			// is still updated.
			if (result != null && pollutionDistribution != null)
			{
				String[] values;
				List<MeasuredValue> calculationValues = pollutionDistribution.getValuesForCalculation();

				// Row i pairs bin i of the distribution with entry i of each result list. The
				// distribution must therefore have at least as many values as personDays, or
				// get(i) throws. For example, a bin with center 12.5 and 3 days gives a row
				// starting "12.5", "3".
				for (int i = 0; i < central.getPersonDays().size(); i++)
				{
					List<String> v = new ArrayList<>();
					// Concatenating with "" turns each value into its String form; a null element
					// becomes the text "null".
					v.add("" + calculationValues.get(i).getCenter());
					v.add("" + calculationValues.get(i).getDays());
					v.add("" + central.getPersonDays().get(i));
					v.add("" + central.getRr().get(i));
					v.add("" + central.getRrTimesP().get(i));
					v.add("" + central.getRrMinusOneTimesP().get(i));
					v.add("" + central.getBpc().get(i));
					v.add("" + central.getNpc().get(i));
					values = v.toArray(new String[0]);
					tableModel.insertRow(i, values);
				}

				// Same row layout as the central table, filled from the lower bound's lists.
				for (int i = 0; i < lower.getPersonDays().size(); i++)
				{
					List<String> v = new ArrayList<>();
					v.add("" + calculationValues.get(i).getCenter());
					v.add("" + calculationValues.get(i).getDays());
					v.add("" + lower.getPersonDays().get(i));
					v.add("" + lower.getRr().get(i));
					v.add("" + lower.getRrTimesP().get(i));
					v.add("" + lower.getRrMinusOneTimesP().get(i));
					v.add("" + lower.getBpc().get(i));
					v.add("" + lower.getNpc().get(i));
					values = v.toArray(new String[0]);
					tableModelLow.insertRow(i, values);
				}

				// Same row layout again, filled from the upper bound's lists.
				for (int i = 0; i < upper.getPersonDays().size(); i++)
				{
					List<String> v = new ArrayList<>();
					v.add("" + calculationValues.get(i).getCenter());
					v.add("" + calculationValues.get(i).getDays());
					v.add("" + upper.getPersonDays().get(i));
					v.add("" + upper.getRr().get(i));
					v.add("" + upper.getRrTimesP().get(i));
					v.add("" + upper.getRrMinusOneTimesP().get(i));
					v.add("" + upper.getBpc().get(i));
					v.add("" + upper.getNpc().get(i));
					values = v.toArray(new String[0]);
					tableModelHigh.insertRow(i, values);
				}

				tableModel.setRowCount(central.getPersonDays().size());
				// The excess-cases chart uses the whole ConfidenceObject, so it shows all three
				// bounds together.
				excessCasesPanel.drawChart(result, pollutionDistribution, calcConfig);

				if (calcConfig != null)
				{
					String pollutantName = analysis.getPollutant().getViewName();
					String pollutantUnit = analysis.getPollutant().getUnit().getSimplename();
					drawRRGraph(calcConfig, pollutantName, pollutantUnit);
				}

				// Simulates a click on the first side button so the first chart panel opens after
				// both charts are rebuilt.
				chartPane.getCollPaneControlList().get(0).doClick();
			}

			legendLabel.setText("<html>" + MessageFormat.format(Messages.getString("ImpactDetailsTab.HtmlTxt.ExcessIncidence"), evaluation.getCalcConfig().getHealthEndPoint().getIncidenceUnit().getUnit()) + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			// Needed because components were removed from and added to the chart panels, and Swing
			// does not lay them out again by itself.
			revalidate();
			repaint();
		}

	}

	/**
	 * Plots relative risk against concentration for the three bounds of calcConfig. calcConfig is
	 * read before the null check below, so a null argument throws. The calculator's results are
	 * cast to DetailedImpactResult, so any other result type causes a ClassCastException.
	 */
	public void drawRRGraph(final CalculationConfiguration calcConfig, final String pollutantName, final String pollutantUnit)
	{

		ConfidenceObject<ImpactResult> result = null;

		// Methods in the IER lookup group get 300 bins at concentrations 0 to 299, and all others
		// get 120 bins at 0 to 119.
		PollutionDistribution distr = this.createDummyPolutionDistribution(calcConfig.getCalculationMethod().isInGroup(CalculationMethod.CalculationMethodGroup.IER_LOOKUP) ? 300 : 120);

		if (calcConfig != null)
		{
			// Runs the full calculation on the synthetic distribution. Only the Rr lists are read
			// from it, one value per bin.
			result = ImpactCalculator.calculateImpactResult(calcConfig, distr);

			XYSeriesCollection dataset = new XYSeriesCollection();

			DetailedImpactResult resultLow = (DetailedImpactResult) result.getConfidenceLow();
			List<MeasuredValue> calculationValues = distr.getValuesForCalculation();
			XYSeries series2 = new XYSeries(Messages.getString("ImpactDetailsTab.XYseries.RRlower")); //$NON-NLS-1$
			for (int i = 0; i < calculationValues.size(); i++)
			{

				// x is the bin center and y the RR of bin i. The series are added lower, central,
				// upper, and this order fixes the paint indices 0, 1 and 2 below.
				series2.add(calculationValues.get(i).getCenter(), resultLow.getRr().get(i));
			}
			dataset.addSeries(series2);

			DetailedImpactResult resultCentral = (DetailedImpactResult) result.getValue();
			XYSeries series1 = new XYSeries(Messages.getString("ImpactDetailsTab.XYseries.RRcentral")); //$NON-NLS-1$
			for (int i = 0; i < calculationValues.size(); i++)
			{

				series1.add(calculationValues.get(i).getCenter(), resultCentral.getRr().get(i));
			}
			dataset.addSeries(series1);

			DetailedImpactResult resultHigh = (DetailedImpactResult) result.getConfidenceHigh();
			XYSeries series3 = new XYSeries(Messages.getString("ImpactDetailsTab.XYseries.RRupper")); //$NON-NLS-1$
			for (int i = 0; i < calculationValues.size(); i++)
			{
				series3.add(calculationValues.get(i).getCenter(), resultHigh.getRr().get(i));
			}
			dataset.addSeries(series3);

			// Empty title, x-axis label with pollutant name and unit, y-axis "relative risk". The
			// flags turn on the legend and tooltips and turn off URLs.
			JFreeChart chart = ChartFactory.createXYLineChart("", //$NON-NLS-1$
					Messages.getString("ImpactDetailsTab.Strg.Conc") + " " + pollutantName + " [" + pollutantUnit + "]", Messages.getString("ImpactDetailsTab.Strg.RelRsk"), dataset, PlotOrientation.VERTICAL, true, true, false); //$NON-NLS-1$ //$NON-NLS-2$
			// Index 0 puts the method name above the health endpoint name.
			chart.addSubtitle(0, new TextTitle(calcConfig.getCalculationMethod().getViewName()));
			chart.addSubtitle(1, new TextTitle(calcConfig.getHealthEndPoint().getViewName()));

			// setting series colors
			XYItemRenderer renderer = chart.getXYPlot().getRenderer();
			renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
			renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
			renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);
			chart.setBackgroundPaint(Color.white);

			XYPlot plot = chart.getXYPlot();
			// Only the lower bound is fixed at 0.5, so the axis does not start at zero; the upper
			// bound still follows the data.
			plot.getRangeAxis().setLowerBound(0.5);

			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.setChart(chart);
			chartPanel.setPreferredSize(new Dimension(580, 280));

			// Cleared here as well, because this public method can be called without updateTable
			// emptying the panel first.
			this.rrGraphPanel.removeAll();
			rrGraphPanel.setLayout(new FormLayout("0px:grow, fill:pref, fill:pref:grow, 5px", "fill:pref"));
			rrGraphPanel.add(chartPanel, CC.xy(2, 1, CC.CENTER, CC.DEFAULT));

			Locale currentLocale = ProjectManager.getInstance().getCurrentLocale();
			// Compares the whole locale string. "de" matches, but a locale such as de_DE gives
			// "de_DE" and shows no footnote.
			if (currentLocale.toString().equalsIgnoreCase("de"))
			{
				rrGraphPanel.add(new BasicLabel(Messages.getString("ImpactDetailsTab.XYseries.Footnote.KI"), GlobalFontSettings.f_smal), CC.xy(3, 1, CC.RIGHT, CC.BOTTOM)); //$NON-NLS-1$
			}

		}
	}


	/**
	 * Makes maxValue bins with concentrations 0 to maxValue - 1, each added with an empty first
	 * argument and 1.0 as the third. With maxValue 0 the distribution is empty and no points are
	 * plotted.
	 */
	private PollutionDistribution createDummyPolutionDistribution(int maxValue)
	{
		ShortTermPollutionDistribution dist = new ShortTermPollutionDistribution();
		for (int i = 0; i < maxValue; i++)
			dist.addMeasuredValue("", i, 1.0);
		return dist;
	}

}
