/*
 * Extends the IER input panel with a label showing the population-weighted mean concentration. The
 * value is kept only as formatted label text, so the getter parses it back and loses whatever
 * precision the pattern dropped.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.text.DecimalFormat;
import java.util.List;

import net.zenbevel.gui.components.controls.BasicLabel;

public class MethodInputPanelMultipleRegionIER extends MethodInputPanelIER
{

	private static final long serialVersionUID = 3402971724280427062L;
	private BasicLabel populationWeightedMeanConcentration;

	public MethodInputPanelMultipleRegionIER()
	{
		populationWeightedMeanConcentration = new BasicLabel("0.0");
		FormLayout layout = (FormLayout) this.getLayout();

		// Places the label and its value in columns 5 and 7, on the row four above the last in the
		// parent's layout.
		add(new BasicLabel(Messages.getString("MethodInputPanelLogLinear.Lbl.MeanConcPopWeight")), CC.xy(5, layout.getRowCount() - 4));
		add(populationWeightedMeanConcentration, CC.xy(7, layout.getRowCount() - 4));
	}

	/**
	 * Fills the parent's inputs first, then shows the weighted concentration.
	 */
	public void setInputs(List<String> ageGroups, String selectedAgeGroup, double concentrationMean, double weightedConcentration, double cutOff)
	{
		setInputs(ageGroups, selectedAgeGroup, concentrationMean, cutOff);
		setPopWeightedMeanConcentration(weightedConcentration);
	}

	/**
	 * Parses with the same bundle pattern used for display; if parsing fails, it prints the stack
	 * trace and returns 0.0.
	 */
	public double getPopWeightedMeanConcentration()
	{
		try
		{
			return new DecimalFormat(Messages.getString("MethodInputPanelLogLinear.decimaFrmt")).parse(populationWeightedMeanConcentration.getText()).doubleValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0.0;
	}

	public void setPopWeightedMeanConcentration(double weightedConcentration)
	{
		DecimalFormat df = new DecimalFormat(Messages.getString("MethodInputPanelLogLinear.decimaFrmt"));
		populationWeightedMeanConcentration.setText(df.format(weightedConcentration));
	}
}
