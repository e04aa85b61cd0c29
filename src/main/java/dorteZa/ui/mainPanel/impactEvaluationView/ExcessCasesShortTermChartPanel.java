/*
 * Builds a chart panel of short-term excess cases against pollutant concentration, or returns null
 * when the central, lower and upper results are not all detailed results. For each concentration
 * bin, it plots three bar series (lower, central and upper excess cases) on the left axis. A line
 * of the number of days per bin goes on a second right-hand axis, and a vertical marker shows the
 * counterfactual concentration. The day-count line and its axis start hidden. Clicking a legend
 * entry toggles the day-count line with its axis, or toggles the lower or upper bars.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.LegendItemEntity;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.result.DetailedImpactResult;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public class ExcessCasesShortTermChartPanel extends JXPanel {
    private static final long serialVersionUID = -7811758892976866484L;

    /**
     * These localized labels are both the series keys and the values the legend click handler
     * compares against, so a key and its series name cannot diverge.
     */
    private static final String UpperKey = Messages.getString("ImpactDetailsTab.Lbl.Upper");
    private static final String LowerKey = Messages.getString("ImpactDetailsTab.Lbl.Lower");
    private static final String CenterKey = Messages.getString("ImpactDetailsTab.Lbl.Central");
    private static final String cutOffKey = Messages.getString("ImpactDetailsTab.Lbl.CutOff");
    private static final String nrOfDaysKey = Messages.getString("ImpactDetailsTab.Lbl.NrOfDays");

    private static final Color CUT_OFF_MARKER_COLOR = Color.red;
    private static final Color NR_OF_DAYS_PLOT_COLOR = GlobalColorSettings.DARK_BLUE;

    /**
     * Entry i of each result's npc list must line up with entry i of the pollution distribution's
     * calculation values. Each npc list needs at least as many entries as there are calculation
     * values, or get(index) throws.
     */
    public static JXPanel drawChart(ConfidenceObject<ImpactResult> result,
            PollutionDistribution pollutionDistribution, double counterfactual) {
        // All three results must be detailed, because each one supplies the per-bin npc values for
        // one bar series.
        if ((result.getValue() instanceof DetailedImpactResult)
                && (result.getConfidenceLow() instanceof DetailedImpactResult)
                && (result.getConfidenceHigh() instanceof DetailedImpactResult)) {

            DetailedImpactResult central = (DetailedImpactResult) result.getValue();
            DetailedImpactResult lower = (DetailedImpactResult) result.getConfidenceLow();
            DetailedImpactResult upper = (DetailedImpactResult) result.getConfidenceHigh();

            List<MeasuredValue> calculationValues = pollutionDistribution.getValuesForCalculation();

            JFreeChart chart = null;
            XYSeriesCollection dataSet = new XYSeriesCollection();
            XYSeries lowerSeries = new XYSeries(LowerKey);
            XYSeries centerSeries = new XYSeries(CenterKey);
            XYSeries upperSeries = new XYSeries(UpperKey);

            XYSeriesCollection nrDaysDataSet = new XYSeriesCollection();
            XYSeries numberOfDaysSeries = new XYSeries(nrOfDaysKey);

            // Each bin adds one point per series, with the bin center as x. The bars use the bin's
            // npc value for that bound as y, and the line uses the bin's day count.
            for (int resultIndex = 0; resultIndex < calculationValues.size(); resultIndex++) {

                lowerSeries
                .add(calculationValues.get(resultIndex).getCenter(), lower.getNpc().get(resultIndex));
                centerSeries
                .add(calculationValues.get(resultIndex).getCenter(), central.getNpc().get(resultIndex));
                upperSeries
                .add(calculationValues.get(resultIndex).getCenter(), upper.getNpc().get(resultIndex));

                numberOfDaysSeries
                .add(calculationValues.get(resultIndex).getCenter(), calculationValues.get(resultIndex).getDays());
            }
            // The order of adding fixes the series indices (lower 0, central 1, upper 2), which
            // the renderer's per-index paints below rely on.
            dataSet.addSeries(lowerSeries);
            dataSet.addSeries(centerSeries);
            dataSet.addSeries(upperSeries);
            nrDaysDataSet.addSeries(numberOfDaysSeries);

            // Both calls change static, library-wide defaults, so they also affect renderers and
            // charts created later elsewhere. The bar painter draws flat bars without gradients.
            XYBarRenderer.setDefaultBarPainter(new StandardXYBarPainter());
            ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());

            // initialize
            XYBarRenderer renderer = new XYBarRenderer();
            renderer.setSeriesPaint(2, GlobalColorSettings.BLUE);
            renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
            renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
            renderer.setSeriesOutlinePaint(2, GlobalColorSettings.BLUE);
            renderer.setSeriesOutlinePaint(1, GlobalColorSettings.DARK_BLUE);
            renderer.setSeriesOutlinePaint(0, GlobalColorSettings.LIGHT_BLUE);
            renderer.setSeriesOutlineStroke(0, new BasicStroke(1.0f));
            // These later calls replace the outline paints set just above, so every bar ends up
            // with a light gray 1-pixel outline.
            renderer.setSeriesOutlinePaint(0, Color.LIGHT_GRAY);
            renderer.setSeriesOutlineStroke(1, new BasicStroke(1.0f));
            renderer.setSeriesOutlinePaint(1, Color.LIGHT_GRAY);
            renderer.setSeriesOutlineStroke(2, new BasicStroke(1.0f));
            renderer.setSeriesOutlinePaint(2, Color.LIGHT_GRAY);
            renderer.setDrawBarOutline(true);
            // Without this, the renderer would pick outline paints from its supplier instead of
            // the per-series values set above.
            renderer.setAutoPopulateSeriesOutlinePaint(false);
            renderer.setShadowVisible(false);

            XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer();
            lineRenderer.setSeriesShape(0, ShapeUtils.generatePolygon(4, 2, true));
            lineRenderer.setSeriesPaint(0, NR_OF_DAYS_PLOT_COLOR);

            // Dataset 0 (the bars) uses renderer 0 and range axis 0, which is labelled as excess
            // cases.
            XYPlot plot = new XYPlot(dataSet, new NumberAxis("Concentration"),
                    new NumberAxis(Messages.getString("ImpactDetailsTab.LblRngAxis.ExcessCases")),
                    renderer);
            plot.setBackgroundPaint(Color.lightGray);
            plot.setDomainGridlinePaint(Color.white);
            plot.setRangeGridlinePaint(Color.white);
            // Forward order draws dataset 0 first, so the day-count line is painted over the bars.
            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
            plot.setDataset(1, nrDaysDataSet);
            plot.setRenderer(1, lineRenderer);
            plot.setRangeAxis(1,
                    new NumberAxis(Messages.getString("ImpactDetailsTab.LblRngAxis.NrOfDays")));
            // Mapping each dataset to its own axis gives the day counts a separate scale from the
            // excess-case counts.
            plot.mapDatasetToRangeAxis(0, 0);
            plot.mapDatasetToRangeAxis(1, 1);
            // The foreground layer keeps the counterfactual line visible on top of the bars.
            plot.addDomainMarker(
                    new ValueMarker(counterfactual, CUT_OFF_MARKER_COLOR, new BasicStroke(1.5f)),
                    Layer.FOREGROUND);

            // The cut-off marker is not a series, so it gets a hand-made legend entry in the
            // marker's color.
            LegendItem item = new LegendItem(cutOffKey, null, null, null,
                    ShapeUtils.generatePolygon(4, 5, true), CUT_OFF_MARKER_COLOR);
            LegendItemCollection lic = plot.getLegendItems();
            lic.add(item);
            // The legend is frozen here, while the day-count series is still visible, so its entry
            // stays in the legend after it is hidden and can be clicked to bring it back.
            plot.setFixedLegendItems(lic);

            /* Initially hide data set for number of days */
            lineRenderer.setSeriesVisible(nrDaysDataSet.getSeriesIndex(nrOfDaysKey),
                    !lineRenderer.isSeriesVisible(nrDaysDataSet.getSeriesIndex(nrOfDaysKey)));
            NumberAxis tmpRngAxis = (NumberAxis) (plot.getRangeAxis(1));
            tmpRngAxis.setVisible(!tmpRngAxis.isVisible());

            /* Set integer tick units for both axis */
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis(0);
            // Integer tick units keep the excess-case and day-count axes from showing fractional
            // labels.
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            tmpRngAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            chart = new JFreeChart(plot);
            chart.setBackgroundPaint(Color.white);

            ChartPanel chartPanel = new ChartPanel(chart);
            chartPanel.setChart(chart);
            chartPanel.setLayout(new FormLayout("fill:pref", "pref"));
            // Sets the panel's preferred size in pixels.
            chartPanel.setPreferredSize(new Dimension(580, 270));

            /*
             * Legend selection (click on item hides/shows respective series of data (even the
             * corresponding axis for nrDaysDataSet)
             */
            chartPanel.addChartMouseListener(new ChartMouseListener() {

                @Override
                public void chartMouseMoved(ChartMouseEvent event) {
                }

                @Override
                public void chartMouseClicked(ChartMouseEvent event) {
                    // Only clicks on legend entries are handled, and entries without a series key
                    // are ignored. The central series has no branch, so it cannot be hidden.
                    ChartEntity ce = event.getEntity();
                    if (ce instanceof LegendItemEntity) {
                        LegendItemEntity item = (LegendItemEntity) ce;
                        Comparable<?> key = item.getSeriesKey();
                        if (key != null) {
                            if (key.equals(nrOfDaysKey)) {
                                // The day-count series index is looked up by key in its own
                                // dataset, and the line and axis 1 are flipped together.
                                lineRenderer.setSeriesVisible(nrDaysDataSet.getSeriesIndex(key),
                                        !lineRenderer
                                        .isSeriesVisible(nrDaysDataSet.getSeriesIndex(key)));
                                ValueAxis range = plot.getRangeAxis(1);
                                range.setVisible(!range.isVisible());
                            } else if (key.equals(UpperKey) || key.equals(LowerKey)) {
                                // Bar indices are looked up in the bar dataset, so the upper key
                                // maps to 2 and the lower key maps to 0.
                                renderer.setSeriesVisible(dataSet.getSeriesIndex(key),
                                        !renderer.isSeriesVisible(dataSet.getSeriesIndex(key)));
                            }
                        }
                    }
                }
            });
            // The chart panel is returned wrapped in a plain panel.
            JXPanel res = new JXPanel();
            res.add(chartPanel);
            return res;
        }
        // Callers must handle null, which is returned whenever any of the three results is not a
        // detailed result.
        return null;
    }
}
