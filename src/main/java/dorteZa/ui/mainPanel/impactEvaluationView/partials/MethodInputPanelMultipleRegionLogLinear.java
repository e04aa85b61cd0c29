/*
 * Extends the log-linear input panel with a population-weighted mean concentration. The value is
 * held in a field as well as shown in a label, so the getter returns the number as it was set
 * rather than the rounded display. The label goes on the row of the parent's mean-concentration
 * display.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import net.zenbevel.gui.components.controls.BasicLabel;

import org.evlazo.dorteza.model.helpers.BetaValue;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class MethodInputPanelMultipleRegionLogLinear extends MethodInputPanelLogLinear
{
	
	private static final long serialVersionUID = 3237675839524028735L;
	private double popWeightedMeanConcentration;
	private BasicLabel populationWeightedMeanConcentration;
	
	public MethodInputPanelMultipleRegionLogLinear()
	{
		popWeightedMeanConcentration = 0.0d;

		// Starts with the bundle label followed by 0.0, before any value has been set.
		populationWeightedMeanConcentration = new BasicLabel(Messages.getString("MethodInputPanelLogLinear.Lbl.MeanConcPopWeight") + "\t" + popWeightedMeanConcentration);

		FormLayout layout = (FormLayout) this.getLayout();

		// The parent ends with 9 rows, so 9 - 4 = 5 is its mean-concentration row; the label spans
		// columns 4 and 5 and is centred in them.
		this.add(populationWeightedMeanConcentration, CC.xyw(4, layout.getRowCount() - 4, 2, CC.CENTER, CC.CENTER));
	}

	/**
	 * Overload with the weighted concentration added; it delegates to the parent's six-argument
	 * setInputs and then updates the weighted value.
	 */
	public void setInputs(CalculationMethod method, RelativeRiskValue rr, BetaValue beta, double counterfactual, double concentrationMean, int stepsize, double weightedConcentration)
	{
		setInputs(method, rr, beta, counterfactual, concentrationMean, stepsize);
		setPopWeightedMeanConcentration(weightedConcentration);
	}

	public double getPopWeightedMeanConcentration()
	{
		return popWeightedMeanConcentration;
	}

	/**
	 * The field keeps the exact value, and the label gets the CONCENTRATION_DF format of it.
	 */
	public void setPopWeightedMeanConcentration(double weightedConcentration)
	{
		popWeightedMeanConcentration = weightedConcentration;
		populationWeightedMeanConcentration.setText(Messages.getString("MethodInputPanelLogLinear.Lbl.MeanConcPopWeight") + "\t    " + CONCENTRATION_DF.format(weightedConcentration));
	}
}
