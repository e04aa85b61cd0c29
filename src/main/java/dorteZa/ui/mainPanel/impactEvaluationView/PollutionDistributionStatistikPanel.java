/*
 * Shows summary statistics of a pollution distribution as labels in a titled white panel:
 * population at risk, days, minimum, maximum, mean, median and standard deviation, plus a
 * population-weighted mean. The four-argument updateStatistics fills the labels for either the
 * whole distribution or one subregion. It writes NA for median and standard deviation when too few
 * values exist, and hides the whole panel for Somo35 distributions. The three-argument form runs
 * the four-argument one for the whole distribution. It then replaces the days label with the
 * average days per subregion and shows the population-weighted mean label.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicLabel;

import org.evlazo.dorteza.model.entities.UnitOfMeasure;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.Somo35PollutionDistribution;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;

public class PollutionDistributionStatistikPanel extends JPanel {
	private static final long serialVersionUID = -2704473322803743585L;
	
	/**
	 * These empty labels are replaced in initComponents before anything is added, so only the
	 * later instances appear in the panel.
	 */
	private BasicLabel meanLabel = new BasicLabel(""); //$NON-NLS-1$
	private BasicLabel medianLabel = new BasicLabel(""); //$NON-NLS-1$
	private BasicLabel minConcentrationLabel = new BasicLabel(""); //$NON-NLS-1$
	private BasicLabel maxConcentrationLabel = new BasicLabel(""); //$NON-NLS-1$
	private BasicLabel sumOfDaysLabel = new BasicLabel(""); //$NON-NLS-1$
	private BasicLabel populationatRiskLabel = new BasicLabel(""); //$NON-NLS-1$
	private BasicLabel standardDeviationLabel = new BasicLabel(""); //$NON-NLS-1$
	private BasicLabel populationWeightedPollutantMeanLabel = new BasicLabel("");
	
	public PollutionDistributionStatistikPanel() {
		initComponents();
	}
	
	private void initComponents() {
		
		
		// Columns 2, 4 and 6 hold the labels, separated by 10px gaps, and the last column grows.
		// Rows 2, 4 and 6 hold the three lines of labels.
		setLayout(new FormLayout("5px, pref, 10px, pref, 10px, pref, 10px, pref, 5px:grow", //$NON-NLS-1$
				"5px, pref, 5px, pref, 5px, pref, 5px")); //$NON-NLS-1$
		setBackground(Color.WHITE);
		
		// The placeholder texts show zero in plain text until updateStatistics replaces them with
		// HTML that puts the caption in bold.
		sumOfDaysLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.NumberOfDays") + "0.0"); //$NON-NLS-1$
		populationatRiskLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.PopulationAtRisk") + "0"); //$NON-NLS-1$
		meanLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.Mean") + "0.0"); //$NON-NLS-1$
		medianLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.Median") + "0.0"); //$NON-NLS-1$
		minConcentrationLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.MinCon") + "0.0"); //$NON-NLS-1$
		maxConcentrationLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.MaxCon") + "0.0"); //$NON-NLS-1$
		standardDeviationLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.StdDeviation") + "0.0"); //$NON-NLS-1$
		populationWeightedPollutantMeanLabel = new BasicLabel(Messages.getString("PollutionDistributionStatistikPanel.PopWeightedMean") + "0.0");
		// Hidden at first; only the three-argument updateStatistics shows this label, and every
		// call of the four-argument form hides it again.
		populationWeightedPollutantMeanLabel.setVisible(false);
		
		add(sumOfDaysLabel, CC.xy(2, 2));
		add(populationatRiskLabel, CC.xy(4, 2));

		add(minConcentrationLabel, CC.xy(2, 4));
		// Empty labels fill the gap columns 3 and 5 on the lower two rows.
		add(new JLabel(""), CC.xy(3, 4, "center, center")); //$NON-NLS-1$
		add(maxConcentrationLabel, CC.xy(4, 4));
		add(new JLabel(""), CC.xy(5, 4, "center, center")); //$NON-NLS-1$
		add(populationWeightedPollutantMeanLabel , CC.xy(6, 4));

		add(meanLabel, CC.xy(2, 6));
		add(new JLabel(""), CC.xy(3, 6, "center, center")); //$NON-NLS-1$
		add(medianLabel, CC.xy(4,6));
		add(new JLabel(""), CC.xy(5, 6, "center, center")); //$NON-NLS-1$
		add(standardDeviationLabel, CC.xy(6, 6));

		
		setBorder(BorderFactory.createTitledBorder(Messages.getString("PollutionDistributionStatistikPanel.Title"))); //$NON-NLS-1$
	}
	
	/**
	 * 
	 * @param pollutionDistribution	selected pollution distribution
	 * @param subregion				null for the whole distribution, otherwise the subregion
	 * @param unit					selected unit of measure
	 * @param population			number people
	 */
	public void updateStatistics(PollutionDistribution pollutionDistribution, String subregion, UnitOfMeasure unit, double population) {
		// For Somo35 the panel is hidden and its labels keep whatever text they had before.
		if (pollutionDistribution instanceof Somo35PollutionDistribution) { // Somo35
			setVisible(false);
		} else { // all other resolutions
			setVisible(true);
			populationWeightedPollutantMeanLabel.setVisible(false);
			// Population is formatted as a whole number with no unit, whereas the concentration
			// labels below append the unit's formula.
			populationatRiskLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.PopulationAtRisk") + "</b>: " + 
					AirQNumberFormats.getInstance().getGlobalNumberFormatInteger().format(population) + "</html>");
			
			// single area
			if(subregion == null) {
				// With no subregion, every value comes from the whole-distribution getters.
				maxConcentrationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.MaxCon") + "</b>: " + 
						AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMaxValue()) + " " + unit.getFormula() + "</html>");
				minConcentrationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.MinCon") + "</b>: " + 
						AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMinValue()) + " " + unit.getFormula() + "</html>");
				meanLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.Mean") + "</b>: " + 
						AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMeanValue()) + " " + unit.getFormula() + "</html>");
				sumOfDaysLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.NumberOfDays") + "</b>: " +
						AirQNumberFormats.getInstance().getGlobalNumberFormatInteger().format(pollutionDistribution.getSumOfDays()) + "</html>");

				// no StdDeviation and median for mean value input or too few values
				if(pollutionDistribution.isMeanValueInput() || 
						(pollutionDistribution.isDailyDataInput() && pollutionDistribution.getSumOfDays() <= 1) ||
						(!pollutionDistribution.isDailyDataInput() && pollutionDistribution.getAllMeasuredValues().size() <= 1)) {
					standardDeviationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.StdDeviation") + "</b>: NA</html>"); //$NON-NLS-1$
					medianLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.Median") + "</b>: NA</html>"); //$NON-NLS-1$
					
				} else {
					standardDeviationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.StdDeviation") + "</b>: " + 
							AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getStdDeviationValue()) + " " + unit.getFormula() + "</html>");
					medianLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.Median") + "</b>: " + 
							AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMedianValue()) + " " + unit.getFormula() + "</html>");
				}
				
			} 
			// multi region
			else {
				// For a subregion, the same statistics come from the subregion-specific getters,
				// and the days counted are those of that subregion.
				maxConcentrationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.MaxCon") + "</b>: " + 
						AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMaxValue(subregion)) + " " + unit.getFormula() + "</html>");
				minConcentrationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.MinCon") + "</b>: " + 
						AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMinValue(subregion)) + " " + unit.getFormula() + "</html>");
				meanLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.Mean") + "</b>: " + 
						AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMeanValue(subregion)) + " " + unit.getFormula() + "</html>");
				sumOfDaysLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.NumberOfDays") + "</b>: " + 
						AirQNumberFormats.getInstance().getGlobalNumberFormatInteger().format(pollutionDistribution.getSumOfDays(subregion)) + "</html>");
				
				// no StdDeviation and median for mean value input or too few values
				if(pollutionDistribution.isMeanValueInput() || 
						(pollutionDistribution.isDailyDataInput() && pollutionDistribution.getSumOfDays(subregion) <= 1) ||
						(!pollutionDistribution.isDailyDataInput() && pollutionDistribution.getMeasuredValues(subregion).size() <= 1)) {
					medianLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.Median") + "</b>: NA</html>"); //$NON-NLS-1$
					standardDeviationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.StdDeviation") + "</b>: NA</html>"); //$NON-NLS-1$
				} else {
					medianLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.Median") + "</b>: " + 
							AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMedianValue(subregion)) + " " + unit.getFormula() + "</html>");
					standardDeviationLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.StdDeviation") + "</b>: " + 
							AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getStdDeviationValue(subregion)) + " " + unit.getFormula() + "</html>");
				}
				
			}
		}
	}
	
	/**
	 * Uses the total population from the calculation configuration, and passes no subregion so the
	 * whole distribution is shown.
	 */
	public void updateStatistics(PollutionDistribution pollutionDistribution, UnitOfMeasure unit, CalculationConfiguration calcConfig) {
		updateStatistics(pollutionDistribution, null, unit, calcConfig.getAllPopulation());
		// set number of days to average
		sumOfDaysLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.NumberOfDaysAverage") + "</b>: " +
				AirQNumberFormats.getInstance().getGlobalNumberFormat(1, true).format(pollutionDistribution.getSumOfDays() / pollutionDistribution.getSubregions().size()) + "</html>");
		// set population weighted pollutant mean
		populationWeightedPollutantMeanLabel.setText("<html><b>" + Messages.getString("PollutionDistributionStatistikPanel.PopWeightedMean") + "</b>: " + 
				AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true).format(pollutionDistribution.getMeanValuePopWeighted(calcConfig)) + " " + unit.getFormula() + "</html>");
		// For a Somo35 distribution this label is updated and made visible, but the panel itself
		// stays hidden.
		populationWeightedPollutantMeanLabel.setVisible(true);
	}
}
