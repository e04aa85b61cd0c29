/*
 * Turns a detailed long-term impact result into a grouped bar chart of excess cases. The
 * calculation values are cut, in order, into at most ten consecutive bins. Each bin is a
 * ChartResultElement that sums the lower, central and upper getNpc values and records its
 * concentration span. The bins become three bar series, which are styled, titled with the method
 * and endpoint names, and wrapped in a fixed-size panel.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdesktop.swingx.JXPanel;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.result.DetailedImpactResult;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public class ExcessCasesLongTermChartPanel {
	
	/**
	 * Returns null unless the central, low and high results are all DetailedImpactResult, since
	 * per-entry lists are read from each of them.
	 */
	protected static JXPanel drawChart(ConfidenceObject<ImpactResult> result, PollutionDistribution pollutionDistribution, CalculationConfiguration calcConfig) {
		
		if(!(		result.getValue() instanceof DetailedImpactResult
				&& result.getConfidenceLow() instanceof DetailedImpactResult
				&& result.getConfidenceHigh() instanceof DetailedImpactResult)){
			return null;
		}
		
		DetailedImpactResult central = (DetailedImpactResult)result.getValue(); 
		DetailedImpactResult lower = (DetailedImpactResult)result.getConfidenceLow(); 
		DetailedImpactResult upper = (DetailedImpactResult)result.getConfidenceHigh(); 
		
		// These entries are matched by index with each result's getNpc list, so all of those lists
		// must hold at least as many entries as central.getPersonDays().
		List<MeasuredValue> calculationValues = pollutionDistribution.getValuesForCalculation();
		
		JFreeChart chart = null;
		
		// Spread the values over at most maxColumnCount bins of near-equal size
		int maxColumnCount = 10;
		int[] binSize = new int[maxColumnCount];
		// With 23 entries, minBinSize is 2 and the loop adds the 3 leftovers to bins 0, 1 and 2,
		// giving sizes 3,3,3,2,2,2,2,2,2,2. With 7 entries, minBinSize is 0 and only bins 0 to 6
		// get one entry each.
		int minBinSize = central.getPersonDays().size() / maxColumnCount;
		Arrays.fill(binSize, minBinSize);
		int binIndex = 0;
		for(int i = minBinSize * maxColumnCount; i < central.getPersonDays().size(); i++) {
			binSize[binIndex]++;
			binIndex++;
			binIndex = binIndex % maxColumnCount;
		}
		
		List<ChartResultElement> elements = new ArrayList<ChartResultElement>();
		int resultIndex = 0;
		for(int i=0; i<binSize.length; i++) {
			// Empty bins are skipped, so fewer than ten bars appear when there are fewer than ten
			// entries, and none appear when there are zero. resultIndex walks the lists once, so
			// each bin holds consecutive entries.
			if(binSize[i] > 0) {
				ChartResultElement element = new ChartResultElement();
				for(int j = 0; j<binSize[i]; j++) {
					element.addValue(calculationValues.get(resultIndex).getConcentrationLow(), calculationValues.get(resultIndex).getConcentrationHigh(), lower.getNpc().get(resultIndex), central.getNpc().get(resultIndex), upper.getNpc().get(resultIndex));
					resultIndex++;
				}
				elements.add(element);
			}
		}
		
		// Create chart
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// Adding Lower, Central and Upper in this order makes them series 0, 1 and 2, which is the
		// order the series colours set below assume. Each bin's label is its column key.
		for(ChartResultElement element : elements) {
			dataset.addValue(element.getValueLower(), Messages.getString("ImpactDetailsTab.Lbl.Lower"),element.getTextLabel()); //$NON-NLS-1$
			dataset.addValue(element.getValueMean(), Messages.getString("ImpactDetailsTab.Lbl.Central"), element.getTextLabel()); //$NON-NLS-1$
			dataset.addValue(element.getValueUpper(), Messages.getString("ImpactDetailsTab.Lbl.Upper"), element.getTextLabel()); //$NON-NLS-1$
		}	

		String concentrationAxisLabel = "";
		
		
		// The chart has an empty title and domain label, with the legend and tooltips on and URLs
		// off.
		chart = ChartFactory.createBarChart(
				"", //$NON-NLS-1$
				concentrationAxisLabel, // DomainAxis
				Messages.getString("ImpactDetailsTab.LblRngAxis.ExcessCases"), // RangeAxis
				dataset, PlotOrientation.VERTICAL,
				true, true, false);
		
		// The method name sits above the endpoint name, as subtitles 0 and 1.
		chart.addSubtitle(0, new TextTitle(calcConfig.getCalculationMethod().getViewName()));
		chart.addSubtitle(1, new TextTitle(calcConfig.getHealthEndPoint().getViewName()));
		
		// Get a reference to the plot for further customisation
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		
		// Set the range axis to display integers only...
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// createBarChart builds a NumberAxis and a BarRenderer, which these casts rely on. Integer
		// tick units keep fractional steps off the excess-cases axis.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
		// Enable bar outlines and set series colours...
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(true);
		renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
		renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
		renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);
		renderer.setBarPainter(new StandardBarPainter());
		
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 2.0));
		// The bin labels are rotated, but the axis is hidden, so the concentration ranges are not
		// drawn under the bars.
		domainAxis.setVisible(false);
		
		chart.setBackgroundPaint(Color.white);

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setChart(chart);
		chartPanel.setPreferredSize(new Dimension(580, 270)); 
		
		JXPanel res = new JXPanel();
		res.add(chartPanel);
		return res;
	}
	
	/**
	 * Accumulates one bin: the lowest low concentration and the highest high concentration seen,
	 * plus running sums of the three bound values.
	 */
	private static class ChartResultElement {
		private double minConcentration = Double.MAX_VALUE;
		private double maxConcentration = Double.MIN_VALUE;
		private double valueLower = 0;
		private double valueMean = 0;
		private double valueUpper = 0;		
		
		public void addValue(double minConcentration, double maxConcentration, double valueLower, double valueMean, double valueUpper) {
			if (minConcentration < this.minConcentration) {
				this.minConcentration = minConcentration;
			}
			if (maxConcentration > this.maxConcentration) {
				this.maxConcentration = maxConcentration;
			}
			this.valueLower += valueLower;
			this.valueMean += valueMean;
			this.valueUpper +=valueUpper;
		}
		public String getTextLabel() {
			// Rounds both ends to whole numbers; for example, a span of 12.4 to 19.6 gives
			// "12-20".
			return String.format("%.0f-%.0f", minConcentration, maxConcentration);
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
