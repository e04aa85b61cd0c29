/*
 * Shows one excess-cases chart for an impact result, choosing between the short-term and long-term
 * chart builders and replacing any chart shown before.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.entities.pollutionDistribution.LongTermPollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public class ExcessCasesChartPanel extends JXPanel {
	
	private static final long serialVersionUID = -3097093030958270965L;

	public void drawChart(ConfidenceObject<ImpactResult> result, PollutionDistribution pollutionDistribution, CalculationConfiguration calcConfig) {
		// Clearing first keeps a single chart in the panel across repeated calls.
		this.removeAll();
		// The short-term chart is used only when daily measurements exist and the distribution is
		// not long-term. A beta-based configuration supplies its counterfactual; any other
		// configuration uses 0.0.
		if (pollutionDistribution.getDailyMeasuredValues() != null && 
				!(pollutionDistribution instanceof LongTermPollutionDistribution)) {
			if(calcConfig instanceof CalculationConfigurationBetaBased) {
				this.add(ExcessCasesShortTermChartPanel.drawChart(result, pollutionDistribution, ((CalculationConfigurationBetaBased)calcConfig).getCounterfactual()));
			} else {
				this.add(ExcessCasesShortTermChartPanel.drawChart(result, pollutionDistribution, 0.0));				
			}
		} else {
			this.add(ExcessCasesLongTermChartPanel.drawChart(result, pollutionDistribution, calcConfig));
		}
	}
	
	
	
}
