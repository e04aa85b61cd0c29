/*
 * Shows a Swing form where the user enters a relative risk and a counterfactual (cut-off)
 * concentration for a log-linear impact calculation, and displays the mean concentration beside a
 * button that returns to the selected analysis. setInputs fills the fields and stores the
 * calculation method and step size. getInputs later reads those stored values back to derive beta
 * from the entered relative risk and counterfactual. getInputs returns null while either field
 * fails validation, and setBaseLineInfo only changes the wording of the mean concentration label.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.AirQMainPanel;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactEvaluationTab;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.BetaValue;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class SimpleMethodInputPanelLogLinear extends JXPanel {
	private static final long serialVersionUID = 8908262673080893620L;

	private LabelWithToolTip variableLB;
	private BasicLabel enteredConcentrationLB;
	private BasicLabel enteredConcentrationValueLB;
	private ValidatingTextField<Double> valueTF;
	private ValidatingTextField<Double> counterFactualTF;
	private LabelWithToolTip rrLabel;
	private CalculationMethod method;
	/**
	 * Formats the mean concentration shown in enteredConcentrationValueLB; the pattern comes from
	 * the message bundle, so it can differ between languages.
	 */
	private DecimalFormat df = new DecimalFormat(Messages.getString("SimpleMethodInputPanelLogLinear.DecimalFrmt")); //$NON-NLS-1$
	/**
	 * Step size handed to the beta calculation in getInputs; stays 10 until setInputs supplies
	 * another value.
	 */
	private int stepsize = 10;

	public SimpleMethodInputPanelLogLinear() {
		initComponents();
	}

	public void initComponents() {
		// Five columns: labels, a gap, a growing column for the concentration value, a gap and a
		// fixed 100px field column. The single 0px row is a placeholder that stays last, because
		// every new row is inserted in front of it.
		FormLayout layout = new FormLayout(MultiRegionImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, fill:100px:grow, 15px, 100px", "0px");
		setLayout(layout);

		enteredConcentrationLB = new BasicLabel(Messages.getString("SimpleMethodInputPanelLogLinear.Lbl.MeanConc")); //$NON-NLS-1$
		enteredConcentrationValueLB = new BasicLabel(Messages.getString("SimpleMethodInputPanelLogLinear.Lbl.EnteredConcVal")); //$NON-NLS-1$

		rrLabel = new LabelWithToolTip(Messages.getString("SimpleMethodInputPanelLogLinear.Lbl.RelRsk"), HelpTextManager.getInstance().getHelpText("RelativRiskHelpText")); //$NON-NLS-1$
		// The relative risk must be strictly positive, while the counterfactual below may be zero;
		// both are mandatory and use the global plain number format.
		valueTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).positive().mandatory());
		variableLB = new LabelWithToolTip("<html><b>" + Messages.getString("SimpleMethodInputPanelLogLinear.HtmlTxt.CutOffVal") + "</b></html>", HelpTextManager.getInstance().getHelpText("cutOffValueHelpText")); //$NON-NLS-1$
		counterFactualTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0D).mandatory());

		// Inserting at getRowCount() puts the new row before the placeholder. For example, with 1
		// row it lands at index 1, the count becomes 2, and getRowCount() - 1 addresses it.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(rrLabel, CC.xy(1, layout.getRowCount() - 1));
		add(valueTF.getComponent(), CC.xy(5, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(variableLB, CC.xy(1, layout.getRowCount() - 1));
		add(counterFactualTF.getComponent(), CC.xy(5, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$

		// Sub-panel that keeps the mean concentration label and the return button side by side in
		// the first column.
		final JPanel enteredConcentrationPanel = new JPanel(new FormLayout("fill:pref, 5px, pref, 0px:grow", "fill:pref")); //$NON-NLS-1$
		IconButton goBackToAirQualityDataBtn = new IconButton("", //$NON-NLS-1$
				BasicIcon.create("img/returnArrow48x48.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE),//$NON-NLS-1$
				BasicIcon.create("img/returnArrow48x48.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE)); //$NON-NLS-1$
		goBackToAirQualityDataBtn.setAction(new AbstractAction() {
			private static final long serialVersionUID = -1479929808454790056L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Passes the main panel's currently selected analysis back to setSelectedAnalysis
				// on the same singleton.
				AirQMainPanel.getInstance().setSelectedAnalysis(AirQMainPanel.getInstance().getSelectedAnalysis());
			}
		});
		enteredConcentrationPanel.add(enteredConcentrationLB, CC.xy(1, 1));
		enteredConcentrationPanel.add(goBackToAirQualityDataBtn, CC.xy(3, 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(enteredConcentrationPanel, CC.xy(1, layout.getRowCount() - 1));
		add(enteredConcentrationValueLB, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$

	}

	/**
	 * Fills the GUI with the given inputs.
	 *
	 * @param counterfactual the counterfactual value
	 * @param concentrationMean the mean concentration
	 */
	public void setInputs(CalculationMethod method, RelativeRiskValue rr, BetaValue beta, double counterfactual, double concentrationMean,
			int stepsize) {
		// Kept for getInputs, which needs both values to compute beta.
		this.method = method;
		this.stepsize = stepsize;

		// Only the central value of rr is shown in the field.
		valueTF.setValue(rr.getValue());
		counterFactualTF.setValue(counterfactual);
		// Shown as read-only label text formatted with df, so it is never read back by getInputs.
		enteredConcentrationValueLB.setText(df.format(concentrationMean));

	}

	/**
	 * Gets the inputs for model calculation from the GUI.
	 *
	 * @return the inputs
	 */
	public InputsLogLinear getInputs() {
		final InputsLogLinear inputs = new InputsLogLinear();

		// Callers must handle null, which is returned whenever either field holds invalid or empty
		// text.
		if (!valueTF.isInputValid() || !counterFactualTF.isInputValid()) {
			return null;
		}

		// The single entered value fills all three slots of RelativeRiskValue. The same
		// calculateBeta result, built from method, relative risk, counterfactual and stepsize,
		// likewise fills all three slots of BetaValue.
		inputs.rr = new RelativeRiskValue(valueTF.parseText(), valueTF.parseText(), valueTF.parseText());
		inputs.counterfactual = counterFactualTF.parseText();
		inputs.beta = new BetaValue(RelativeRiskValue.calculateBeta(method, valueTF.parseText(), counterFactualTF.parseText(), stepsize),
				RelativeRiskValue.calculateBeta(method, valueTF.parseText(), counterFactualTF.parseText(), stepsize),
				RelativeRiskValue.calculateBeta(method, valueTF.parseText(), counterFactualTF.parseText(), stepsize));

		return inputs;
	}

	public void setCounterfactualEnabled(boolean enabled) {
		counterFactualTF.getComponent().setEnabled(enabled);
	}

	public void setCounterfactual(double counterfactual) {
		counterFactualTF.setValue(counterfactual);
	}

	/**
	 * A positive baseLine is embedded in an HTML label with the unit µg/m³; for example, 10 yields
	 * the bundle text followed by "10 µg/m³:". Zero or negative values restore the plain default
	 * label.
	 */
	public void setBaseLineInfo(int baseLine) {
		if (baseLine > 0) {
			enteredConcentrationLB.setText("<html>" + Messages.getString("SimpleMethodInputPanelLogLinear.HtmlTxt.MeanConc") + baseLine + " \u00b5g/m <sup>3</sup>:</html>"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			enteredConcentrationLB.setText(Messages.getString("SimpleMethodInputPanelLogLinear.Lbl.MeanConc")); //$NON-NLS-1$
		}
	}

}
