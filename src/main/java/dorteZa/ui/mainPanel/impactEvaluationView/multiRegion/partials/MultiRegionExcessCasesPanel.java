/*
 * Draws an excess-cases chart over pollutant concentration for a whole region or one subregion,
 * and replaces whatever chart the panel showed before. drawChart sends short-term distributions
 * that have daily values to an XY chart. That chart has three bar series, a number-of-days line on
 * a second axis and a cut-off marker. Every other distribution gets a category bar chart whose
 * values are summed into at most ten bins through ChartResultElement. Both paths draw only when
 * the central, low and high results are all DetailedImpactResult, and they read the measured
 * values and the three npc lists by the same index.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.partials;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.util.ShapeUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.LegendItemEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.evlazo.dorteza.model.entities.pollutionDistribution.LongTermPollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.ShortTermPollutionDistribution;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.result.DetailedImpactResult;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public class MultiRegionExcessCasesPanel extends JXPanel {

	private static final long serialVersionUID = 8310826659706428770L;
	/**
	 * These translated labels are resolved once, when the class loads, and serve as series keys.
	 * The click handler compares legend keys against these same strings, so the series must be
	 * created with exactly these values.
	 */
	private final static String UpperKey = Messages.getString("ImpactDetailsTab.Lbl.Upper"); //$NON-NLS-1$
	private final static String LowerKey = Messages.getString("ImpactDetailsTab.Lbl.Lower"); //$NON-NLS-1$
	private final static String CenterKey = Messages.getString("ImpactDetailsTab.Lbl.Central"); //$NON-NLS-1$
	private final static String cutOffKey = Messages.getString("ImpactDetailsTab.Lbl.CutOff"); //$NON-NLS-1$
	private final static String nrOfDaysKey = Messages.getString("ImpactDetailsTab.Lbl.NrOfDays"); //$NON-NLS-1$
	private final static Color CUT_OFF_MARKER_COLOR = Color.red;
	private final static Color NR_OF_DAYS_PLOT_COLOR = GlobalColorSettings.DARK_BLUE;
	
	public void drawChart(ConfidenceObject<ImpactResult> result, PollutionDistribution pollutionDistribution, double cutOff,
			String subregion) {
		// Clears the previous chart first, so the panel is left empty if the chosen drawing method
		// finds results that are not detailed.
		removeAll();
		// Both conditions must hold for the XY chart. A short-term distribution without daily
		// values falls through to the binned bar chart, and cutOff is then ignored.
		if (pollutionDistribution.getDailyMeasuredValues() != null && (pollutionDistribution instanceof ShortTermPollutionDistribution)){
			drawShortTermChart(result, pollutionDistribution, subregion, cutOff);
		}
		else {
			drawLongTermChart(result, pollutionDistribution, subregion);
		}
	}

	private void drawLongTermChart(ConfidenceObject<ImpactResult> result, PollutionDistribution pollutionDistribution,
			String subregion) {
		List<MeasuredValue> measuredValues = null;
		// A null or empty subregion means the values for the whole distribution are used.
		if (subregion != null && !subregion.equals("")){//$NON-NLS-1$
			measuredValues = pollutionDistribution.getValuesForCalculation(subregion);
		}
		else{
			measuredValues = pollutionDistribution.getValuesForCalculation();
		}
		
		// Unlike the short-term path, a null result is tolerated here and simply draws nothing.
		if (result != null  && result.getValue() instanceof DetailedImpactResult && result.getConfidenceLow() instanceof DetailedImpactResult && result.getConfidenceHigh() instanceof DetailedImpactResult){ 
			DetailedImpactResult central = (DetailedImpactResult) result.getValue();
			DetailedImpactResult lower = (DetailedImpactResult) result.getConfidenceLow();
			DetailedImpactResult upper = (DetailedImpactResult) result.getConfidenceHigh();

			JFreeChart chart = null;

//			maximum number of columns
			int maxColumnCount = 10; 
			// array for storing size of bins
			int binSize[] = new int[maxColumnCount];
			
			//minimum size of a bin
			int minBinSize = central.getPersonDays().size() / maxColumnCount;
			// distribute min number of elements into the bins
			Arrays.fill(binSize, minBinSize);
			//distribute rest of elements in bins, by filling up climbing to the fill up number
			int binIndex = 0;
			// Spreads the remainder one element at a time from bin 0 upward. With 23 person-days,
			// minBinSize is 2 and the loop runs for i = 20..22, so bins 0 to 2 hold 3 elements and
			// bins 3 to 9 hold 2, which is 23 in total.
			for(int i = minBinSize * maxColumnCount; i < central.getPersonDays().size(); i++){
				binSize[binIndex]++;
				binIndex++;
				binIndex = binIndex % maxColumnCount;
			}
			
			// build up list of how many resultelements may be composed in this element
			List<ChartResultElement> elements = new ArrayList<ChartResultElement>();
			
			
			// resultIndex advances across bins, so each bin takes the next consecutive run of
			// measured values and npc entries. The bin sizes are derived from the central
			// person-days count, so measuredValues and every npc list must have at least that many
			// entries.
			int resultIndex = 0;
			for(int i = 0; i < binSize.length; i++){
				// Fewer values than columns leave empty bins. With 4 values, minBinSize is 0, only
				// bins 0 to 3 get one element each, and the empty bins produce no column.
				if(binSize[i] > 0){
					ChartResultElement element = new ChartResultElement();
					for(int j = 0; j < binSize[i]; j++){
						element.addValue(measuredValues.get(resultIndex).getConcentrationLow(), measuredValues.get(resultIndex).getConcentrationHigh(), 
								lower.getNpc().get(resultIndex),
								central.getNpc().get(resultIndex),
								upper.getNpc().get(resultIndex));
						resultIndex++;
					}
					elements.add(element);
				}
			}

			// Each bin becomes one category labelled by its concentration range, with three series
			// added in the order lower, central, upper. That order fixes the series indices 0, 1
			// and 2 that the renderer colours below.
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			
			for(ChartResultElement element : elements){
				dataset.addValue(element.getValueLower(), Messages.getString("ImpactDetailsTab.Lbl.Lower"),//$NON-NLS-1$
						element.getTextLabel());
				dataset.addValue(element.getValueMean(), Messages.getString("ImpactDetailsTab.Lbl.Central"),//$NON-NLS-1$
						element.getTextLabel());
				dataset.addValue(element.getValueUpper(), Messages.getString("ImpactDetailsTab.Lbl.Upper"),//$NON-NLS-1$
						element.getTextLabel());
			}
			String concentrationAxisLabel = Messages.getString("ImpactDetailsTab.Strg.Conc"); //$NON-NLS-1$

				// The test is true for long-term distributions, or when there are no daily values
				// and the subregion is exactly the empty string. A null subregion does not match
				// the second part. The same test later hides the domain axis.
				if(pollutionDistribution instanceof LongTermPollutionDistribution 
						|| ((pollutionDistribution.getDailyMeasuredValues() == null) && "".equals(subregion))){ //$NON-NLS-1$
					concentrationAxisLabel = "";		 //$NON-NLS-1$
				}
				
				chart = ChartFactory.createBarChart("", //$NON-NLS-1$
						concentrationAxisLabel,
						Messages.getString("ImpactDetailsTab.LblRngAxis.ExcessCases"), //$NON-NLS-1$
						dataset, PlotOrientation.VERTICAL, true, true, false);
				
				//set plot
				CategoryPlot plot = chart.getCategoryPlot();

				// background color
				plot.setBackgroundPaint(Color.lightGray);
				plot.setDomainGridlinePaint(Color.white);
				plot.setRangeGridlinePaint(Color.white);

				// change range axis
				NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				// Integer tick units keep the excess-case axis from showing fractional ticks at
				// small values.
				rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

				// set bar renderer
				BarRenderer renderer = (BarRenderer) plot.getRenderer();
				renderer.setDrawBarOutline(true);
				renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
				renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
				renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);
				renderer.setBarPainter(new StandardBarPainter());

				// get domain axis
				CategoryAxis domainAxis = plot.getDomainAxis();
				// Turns the category labels vertical so that range labels such as "10-20" do not
				// overlap across up to ten columns.
				domainAxis
						.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));
				
				// hide category axis for long term case
				if(pollutionDistribution instanceof LongTermPollutionDistribution 
						|| ((pollutionDistribution.getDailyMeasuredValues() == null) && "".equals(subregion))){ //$NON-NLS-1$
					domainAxis.setVisible(false);
				}
				
				//set chart
				chart.setBackgroundPaint(Color.white);

				ChartPanel chartPanel = new ChartPanel(chart);
				chartPanel.setChart(chart);
				chartPanel.setPreferredSize(new Dimension(580, 270));
				// The second removeAll repeats the clearing done in drawChart.
				this.removeAll();
				add(chartPanel);
		}
	}

	private void drawShortTermChart(ConfidenceObject<ImpactResult> result, PollutionDistribution pollutionDistribution,
			String subregion, double counterfactual) {
		// Here result is dereferenced without a null test, so callers reaching the short-term path
		// must pass a non-null result.
		if (result.getValue() instanceof DetailedImpactResult && result.getConfidenceLow() instanceof DetailedImpactResult && result.getConfidenceHigh() instanceof DetailedImpactResult){ 
			DetailedImpactResult central = (DetailedImpactResult) result.getValue();
			DetailedImpactResult lower = (DetailedImpactResult) result.getConfidenceLow();
			DetailedImpactResult upper = (DetailedImpactResult) result.getConfidenceHigh();
			
			List<MeasuredValue> calculationValues = null;
			if (subregion != null && !subregion.equals("")){//$NON-NLS-1$
				calculationValues = pollutionDistribution.getValuesForCalculation(subregion);
			}
			else{
				calculationValues = pollutionDistribution.getValuesForCalculation();
			}
			
			JFreeChart chart = null;
			
			XYSeriesCollection dataSet = new XYSeriesCollection();
			
			XYSeries lowerSeries = new XYSeries(LowerKey);
			XYSeries centerSeries = new XYSeries(CenterKey);
			XYSeries upperSeries = new XYSeries(UpperKey);
			
			XYSeriesCollection nrDaysDataSet = new XYSeriesCollection();
			XYSeries numberOfDaysSeries = new XYSeries(nrOfDaysKey);
			
			// Each measured value contributes one bar per confidence level at its concentration
			// centre, plus one point for its day count. Values sharing a centre add separate data
			// items at the same x.
			for(int resultIndex = 0; resultIndex < calculationValues.size(); resultIndex++){
				lowerSeries.add(calculationValues.get(resultIndex).getCenter(),lower.getNpc().get(resultIndex));
				centerSeries.add(calculationValues.get(resultIndex).getCenter(),central.getNpc().get(resultIndex));
				upperSeries.add(calculationValues.get(resultIndex).getCenter(),upper.getNpc().get(resultIndex));
				
				numberOfDaysSeries.add(calculationValues.get(resultIndex).getCenter(), calculationValues.get(resultIndex).getDays());
			}
			
			dataSet.addSeries(lowerSeries);
			dataSet.addSeries(centerSeries);
			dataSet.addSeries(upperSeries);
			
			nrDaysDataSet.addSeries(numberOfDaysSeries);
			
			//change appearance of the plot
			XYBarRenderer.setDefaultBarPainter(new StandardXYBarPainter());
			// remove gradient effect
			ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());

			XYBarRenderer renderer = new XYBarRenderer();
		    //series color
			renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);
			renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
			renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
			//series outline
			renderer.setSeriesOutlinePaint(2, GlobalColorSettings.BLUE);
			renderer.setSeriesOutlinePaint(1, GlobalColorSettings.DARK_BLUE);
			renderer.setSeriesOutlinePaint(0, GlobalColorSettings.LIGHT_BLUE);
			
			// These later calls replace the outline paints set just above, so every bar ends up
			// with a light grey outline of width 1.
			renderer.setSeriesOutlineStroke(0, new BasicStroke(1.0f));
	    	renderer.setSeriesOutlinePaint(0, Color.LIGHT_GRAY);
	    	renderer.setSeriesOutlineStroke(1, new BasicStroke(1.0f));
	    	renderer.setSeriesOutlinePaint(1, Color.LIGHT_GRAY);
	    	renderer.setSeriesOutlineStroke(2, new BasicStroke(1.0f));
	    	renderer.setSeriesOutlinePaint(2, Color.LIGHT_GRAY);
	    	
	    	renderer.setDrawBarOutline(true);
			// Without this, the renderer would take outline paints from its drawing supplier
			// instead of the explicit ones set per series.
			renderer.setAutoPopulateSeriesOutlinePaint(false);
			renderer.setShadowVisible(false);

			XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();
			renderer1.setSeriesShape(0, ShapeUtils.generatePolygon(4, 2, true));
			renderer1.setSeriesPaint(0, NR_OF_DAYS_PLOT_COLOR);
			
			// Dataset 0, the three bar series, goes on range axis 0. Dataset 1, the day counts, is
			// drawn by the line renderer on range axis 1 via the mappings below.
			XYPlot plot = new XYPlot(dataSet, new NumberAxis("Concentration"),
					new NumberAxis(Messages.getString("ImpactDetailsTab.LblRngAxis.ExcessCases")), renderer);

			plot.setBackgroundPaint(Color.lightGray);
			plot.setDomainGridlinePaint(Color.white);
			plot.setRangeGridlinePaint(Color.white);
			// FORWARD draws dataset 0 first, so the day-count line is painted over the bars.
			plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
			
			plot.setDataset(1, nrDaysDataSet);
			plot.setRenderer(1, renderer1);
			plot.setRangeAxis(1, new NumberAxis(Messages.getString("ImpactDetailsTab.LblRngAxis.NrOfDays")));//$NON-NLS-1$

			plot.mapDatasetToRangeAxis(0, 0);
			plot.mapDatasetToRangeAxis(1, 1);
			
			//add cut off to plot
			plot.addDomainMarker(new ValueMarker(counterfactual, CUT_OFF_MARKER_COLOR,new BasicStroke(1.5f)), Layer.FOREGROUND);
			
			//add legend entry for cut off
			LegendItem item = new LegendItem(cutOffKey, null, null, null,  ShapeUtils.generatePolygon(4, 5, true), CUT_OFF_MARKER_COLOR);
			// The legend items are gathered while the day-count series is still visible. Fixing
			// them keeps that entry, plus the added cut-off entry, in the legend after the series
			// is hidden, so it can still be clicked to show it again.
			LegendItemCollection lic = plot.getLegendItems();
			lic.add(item);
			plot.setFixedLegendItems(lic);
			
			// Series and axes start visible, so these two toggles make the chart open with the
			// day-count line and its axis hidden.
			renderer1.setSeriesVisible(nrDaysDataSet.getSeriesIndex(nrOfDaysKey), !renderer1.isSeriesVisible(nrDaysDataSet.getSeriesIndex(nrOfDaysKey)));
			
			NumberAxis rangeAxisNrDays = (NumberAxis) plot.getRangeAxis(1);
			rangeAxisNrDays.setVisible(!rangeAxisNrDays.isVisible());
			
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis(0);
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			rangeAxisNrDays.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			
			chart = new JFreeChart(plot);
			chart.setBackgroundPaint(Color.white);
			
			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.setChart(chart);
			chartPanel.setLayout(new FormLayout("fill:pref", "pref"));  //$NON-NLS-1$//$NON-NLS-2$
			chartPanel.setPreferredSize(new Dimension(580, 270));
			
			chartPanel.addChartMouseListener(new ChartMouseListener() {

				@Override
				public void chartMouseMoved(ChartMouseEvent event) {
				}

				@Override
				public void chartMouseClicked(ChartMouseEvent event) {
					// Clicking a legend entry toggles what it names. The day-count entry toggles
					// both its line and its axis. The upper and lower entries toggle their bars.
					// The central and cut-off entries have no effect.
					ChartEntity ce = event.getEntity();

					if (ce instanceof LegendItemEntity) {
						LegendItemEntity item = (LegendItemEntity) ce;
						Comparable<?> key = item.getSeriesKey();
						if (key != null) {
							if (key.equals(nrOfDaysKey)) {
								renderer1.setSeriesVisible(nrDaysDataSet.getSeriesIndex(key), !renderer1.isSeriesVisible(nrDaysDataSet.getSeriesIndex(key)));
								ValueAxis range = plot.getRangeAxis(1);
								range.setVisible(!range.isVisible());
							} 
							else if (key.equals(UpperKey) || key.equals(LowerKey)){
								// getSeriesIndex looks up the key among dataSet's three series,
								// which were created with these same key strings.
								renderer.setSeriesVisible(dataSet.getSeriesIndex(key), !renderer.isSeriesVisible(dataSet.getSeriesIndex(key)));
							}
						}
					}
				}
			});
			
			this.removeAll();
			add(chartPanel);
		}
	}

	/**
	 * Accumulates one bin of the long-term chart. It sums the three npc values and widens the
	 * concentration range to cover every value added.
	 */
	private class ChartResultElement{

		private double minConcentration = Double.MAX_VALUE;
		/**
		 * maxConcentration starts at the smallest positive double, and a larger high concentration
		 * replaces it.
		 */
		private double maxConcentration = Double.MIN_VALUE;
		
		private double valueLower = 0;
		private double valueMean = 0;
		private double valueUpper = 0;
		
		public void addValue(double minConcentration, double maxConcentration, double valueLower, double valueMean, double valueUpper) {
			if(minConcentration < this.minConcentration)
				this.minConcentration = minConcentration;
			if(maxConcentration > this.maxConcentration)
				this.maxConcentration = maxConcentration;
			
			// Values are summed rather than averaged, so a bar shows the total excess cases for
			// all values in its bin.
			this.valueLower += valueLower;
			this.valueMean += valueMean; 
			this.valueUpper += valueUpper;
		}


		public String getTextLabel() {
			// Rounds both ends to whole numbers. A bin spanning 10.4 to 19.6 is labelled "10-20".
			// Two bins whose ranges round the same share a category key in the dataset.
			return String.format("%.0f-%.0f", minConcentration, maxConcentration); //$NON-NLS-1$ 
		}


		public double getValueLower() {
			return valueLower;
		}


		public double getValueMean() {
			return valueMean;
		}


		public double getValueUpper() {
			return valueUpper;
		}
		
		
	}
}
