/*
 * Shows a form for a relative risk (RR), its beta coefficient and a counterfactual concentration,
 * and keeps RR and beta in step. When one bound (low, mean or high) of RR or beta changes, a
 * listener recomputes the same bound of the other, using the stored method, the counterfactual and
 * stepsize. Editing the counterfactual recomputes all three beta bounds from RR. setInputs loads
 * method, stepsize and values; getInputs reads them back, or returns null if any field is invalid.
 * The layout grows by inserting rows in front of a trailing zero-height row, and subclasses place
 * their extra label by counting back from the last row.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.ConfidenceInputPanel;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.mainPanel.AirQMainPanel;
import dorteZa.ui.mainPanel.impactEvaluationView.ImpactEvaluationTab;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.BetaValue;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class MethodInputPanelLogLinear extends JXPanel
{

	private static final long serialVersionUID = 1L;
	/**
	 * The pattern comes from the message bundle, so concentrations are shown in the localized
	 * format; it is protected so subclasses format their labels the same way.
	 */
	protected static final DecimalFormat CONCENTRATION_DF = new DecimalFormat(Messages.getString("MethodInputPanelLogLinear.decimaFrmt"));

	/**
	 * RR and beta are each edited as a mean with low and high bounds, and the listeners in the
	 * constructor mirror each change into the other panel.
	 */
	private ConfidenceInputPanel rrInput = new ConfidenceInputPanel(true, true, 1.0);
	private ConfidenceInputPanel betaInput = new ConfidenceInputPanel(false, false, 0.0);

	private LabelWithToolTip variableLB = new LabelWithToolTip(Messages.getString("MethodInputPanelLogLinear.HtmlTxt.CutOffVal"), HelpTextManager.getInstance()
	        .getHelpText("cutOffValueHelpText"));
	private BasicLabel enteredConcentrationLB = new BasicLabel(Messages.getString("MethodInputPanelLogLinear.Lbl.MeanConc"));
	private BasicLabel enteredConcentrationValueLB = new BasicLabel(Messages.getString("MethodInputPanelLogLinear.Lbl.EnteredConcVal"));
	/**
	 * Its validator is replaced by setMinimumCounterFactualTF when setInputs picks a method, so
	 * the lower bound depends on the method.
	 */
	private ValidatingTextField<Double> counterFactualTF;

	private JXTaskPane advancedPane = new JXTaskPane(Messages.getString("MethodInputPanelLogLinear.TaskPane.Advanced"));

	private LabelWithToolTip rrLabel = new LabelWithToolTip(Messages.getString("MethodInputPanelLogLinear.Lbl.RelRsk"), HelpTextManager.getInstance()
	        .getHelpText("RelativRiskHelpText"));

	/**
	 * Stays null until setInputs runs, and is passed to every RR/beta conversion.
	 */
	private CalculationMethod method;

	private BasicLabel formulaLabel = new BasicLabel();

	/**
	 * Number of steps passed to the RR/beta conversions; setInputs replaces this default of 10.
	 */
	private int stepsize = 10;

	public MethodInputPanelLogLinear()
	{
		// The starting minimum is 0; setInputs may raise it to 10.
		counterFactualTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0d).mandatory());
		// Columns are label, 15px gap, two 58px fields and a growing filler; the single 0px row
		// stays last, because each insertRow below goes in front of it.
		FormLayout layout = new FormLayout(ImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, fill:58px, fill:58px, 0px:grow", "0px");
		this.setLayout(layout);

		// init must run before the rows below are added, because it builds the advanced pane,
		// which holds betaInput.
		init();

		// Each listener runs only with a valid counterfactual, because parseText supplies the
		// concentration for the conversion. Only the mean branch checks that RR's value is
		// non-null.
		rrInput.addChangeListener(new AirQAnalysisChangeListener()
		{
			@Override
			public void airQAnalysisChanged(AirQAnalysisChangeEvent changeEvent)
			{
				if (counterFactualTF.isInputValid())
				{
					if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.CONF_MIN))
					{
						betaInput.setValueLow(RelativeRiskValue.calculateBeta(method, rrInput.getValue().getConfidenceLow(),
								counterFactualTF.parseText().doubleValue(), stepsize));
					}
					if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.CONF_MEAN) && rrInput.getValue() != null)
					{
						betaInput.setValueMean(RelativeRiskValue.calculateBeta(method, rrInput.getValue().getValue(), counterFactualTF.parseText().doubleValue(), stepsize));
					}
					if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.CONF_HIGH))
					{
						betaInput.setValueHigh(RelativeRiskValue.calculateBeta(method, rrInput.getValue().getConfidenceHigh(), counterFactualTF.parseText().doubleValue(), stepsize));
					}
				}
			}
		});

		// Reverse direction: a changed beta bound recomputes the same RR bound through
		// BetaValue.calculateRR.
		betaInput.addChangeListener(new AirQAnalysisChangeListener()
		{
			@Override
			public void airQAnalysisChanged(AirQAnalysisChangeEvent changeEvent)
			{
				if (counterFactualTF.isInputValid())
				{
					if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.CONF_MIN))
						rrInput.setValueLow(BetaValue.calculateRR(method, betaInput.getValue().getConfidenceLow(), counterFactualTF.parseText().doubleValue(), stepsize));
					if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.CONF_MEAN))
						rrInput.setValueMean(BetaValue.calculateRR(method, betaInput.getValue().getValue(), counterFactualTF.parseText().doubleValue(), stepsize));
					if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.CONF_HIGH))
						rrInput.setValueHigh(BetaValue.calculateRR(method, betaInput.getValue().getConfidenceHigh(), counterFactualTF.parseText().doubleValue(), stepsize));
				}
			}
		});

		// RR is kept as entered and beta is derived from it, so a new counterfactual changes all
		// three beta bounds.
		counterFactualTF.addChangeListener(new TextFieldChangeAdapter<Double>()
		{
			@Override
			public void textChangedByUser(TextFieldChangeEvent<Double> event)
			{
				// recalculate beta from the relative risk for the new counterfactual
				if (counterFactualTF.isInputValid())
				{
					betaInput.setValueLow(RelativeRiskValue.calculateBeta(method, rrInput.getValue().getConfidenceLow(), counterFactualTF.parseText().doubleValue(), stepsize));
					betaInput.setValueMean(RelativeRiskValue.calculateBeta(method, rrInput.getValue().getValue(), counterFactualTF.parseText().doubleValue(), stepsize));
					betaInput.setValueHigh(RelativeRiskValue.calculateBeta(method, rrInput.getValue().getConfidenceHigh(), counterFactualTF.parseText().doubleValue(), stepsize));
				}
			}
		});

		// With 1 row, insertRow(1) puts the new row at 1 and pushes the 0px row to 2; the count is
		// then 2, so count - 1 addresses the new row.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(rrLabel, CC.xy(1, layout.getRowCount() - 1));
		// The RR panel spans the three columns from 3 to 5, and the counterfactual field below
		// spans only the two 58px columns.
		this.add(rrInput, CC.xyw(3, layout.getRowCount() - 1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(variableLB, CC.xy(1, layout.getRowCount() - 1));
		this.add(counterFactualTF.getComponent(), CC.xyw(3, layout.getRowCount() - 1, 2));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

		// Sub-panel laid out as label, 5px gap, then the return button.
		JPanel enteredConcentrationPanel = new JPanel(new FormLayout("fill:pref, 5px, pref, 0px:grow", "fill:pref"));

		// The same scaled, recoloured icon is used for both of the button's icons.
		IconButton goBackToAirQualityDataBtn = new IconButton("", BasicIcon.create("img/returnArrow48x48.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE),
		        BasicIcon.create("img/returnArrow48x48.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		goBackToAirQualityDataBtn.setAction(new AbstractAction()
		{

			private static final long serialVersionUID = -1479929808454790056L;

			// re-selecting the current analysis returns to its air quality data
			@Override
			public void actionPerformed(ActionEvent e)
			{
				AirQMainPanel.getInstance().setSelectedAnalysis(AirQMainPanel.getInstance().getSelectedAnalysis());
			}
		});

		enteredConcentrationPanel.add(enteredConcentrationLB, CC.xy(1, 1));
		enteredConcentrationPanel.add(goBackToAirQualityDataBtn, CC.xy(3, 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// After this row the panel has 5 rows, so this concentration row is row 5; the constructor
		// finishes with 9 rows, and 9 - 4 = 5 is the row the multi-region subclass uses.
		this.add(enteredConcentrationPanel, CC.xy(1, layout.getRowCount() - 1));
		this.add(enteredConcentrationValueLB, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// The advanced pane spans all five columns.
		this.add(advancedPane, CC.xyw(1, layout.getRowCount() - 1, 5));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

	}

	/**
	 * The advanced pane starts collapsed. Its formula label stays hidden until setInputs gives it
	 * text, and its beta input sits in row 3 under a 5px gap.
	 */
	private void init()
	{
		advancedPane.setBackground(Color.WHITE);
		advancedPane.setCollapsed(true);
		advancedPane.setLayout(new FormLayout(ImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, fill:200px:grow, 5px", "fill:pref, 5px, fill:pref"));

		advancedPane.add(formulaLabel, CC.xyw(1, 1, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		formulaLabel.setVisible(false);

		advancedPane.add(new BasicLabel("<html>" + Messages.getString("MethodInputPanelLogLinear.HtmlTxt.Beta") + " (&beta;):</html>"), CC.xy(1, 3));
		advancedPane.add(betaInput, CC.xy(3, 3));
	}

	/**
	 * method and stepsize are stored first, so that the conversions the listeners run afterwards
	 * use the new method. When beta is null it is derived from rr, so rr must then be non-null.
	 * LINEAR_LOG raises the counterfactual minimum to 10, and every other method allows 0.
	 */
	public void setInputs(CalculationMethod method, RelativeRiskValue rr, BetaValue beta, double counterfactual, double concentrationMean, int stepsize)
	{
		this.method = method;
		this.stepsize = stepsize;
		rrInput.setValue(rr);
		if (beta == null)
		{
			betaInput.setValue(rr.calculateBetaValue(method, counterfactual, stepsize));
		}
		else
		{
			betaInput.setValue(beta);
		}
		if (method.equals(CalculationMethod.LINEAR_LOG))
		{
			setMinimumCounterFactualTF(10);
		}
		else
		{
			setMinimumCounterFactualTF(0);
		}
		formulaLabel.setText("<html>" + Messages.getString("MethodInputPanelLogLinear.HtmlTxt.Formula") + method.getFormula() + "</html>");
		formulaLabel.setVisible(true);
		// The minimum is set before the counterfactual value, so the value is checked against the
		// new method's minimum.
		counterFactualTF.setValue(counterfactual);
		enteredConcentrationValueLB.setText(CONCENTRATION_DF.format(concentrationMean));
	}

	/**
	 * Returns null if RR, beta or the counterfactual fails validation. Otherwise it builds new
	 * RelativeRiskValue and BetaValue objects from the current numbers, rather than handing out
	 * the panels' own value objects.
	 */
	public InputsLogLinear getInputs()
	{
		InputsLogLinear inputs = new InputsLogLinear();

		if (!rrInput.isInputValid())
			return null;
		if (!betaInput.isInputValid())
			return null;
		if (!counterFactualTF.isInputValid())
			return null;

		inputs.rr = new RelativeRiskValue(rrInput.getValue().getValue(), rrInput.getValue().getConfidenceLow(), rrInput.getValue().getConfidenceHigh());
		inputs.counterfactual = counterFactualTF.parseText();
		inputs.beta = new BetaValue(betaInput.getValue().getValue(), betaInput.getValue().getConfidenceLow(), betaInput.getValue().getConfidenceHigh());

		return inputs;
	}

	public void setCounterfactualEnabled(boolean enabled)
	{
		counterFactualTF.getComponent().setEnabled(enabled);
	}

	public void setCounterfactual(double counterfactual)
	{
		counterFactualTF.setValue(counterfactual);
	}

	/**
	 * A positive baseline is written into the label with its µg/m³ unit; zero or a negative value
	 * restores the plain label text.
	 */
	public void setBaseLineInfo(int baseLine)
	{
		if (baseLine > 0)
		{
			enteredConcentrationLB.setText("<html>" + Messages.getString("MethodInputPanelLogLinear.HtmlTxt.MeanConc") + baseLine + " \u00b5g/m <sup>3</sup>:</html>");
		}
		else
		{
			enteredConcentrationLB.setText(Messages.getString("MethodInputPanelLogLinear.Lbl.MeanConc"));

		}
	}

	/**
	 * Builds the whole validator again with the same format and mandatory flag and only the
	 * minimum changed, then revalidates so the text already in the field is checked against the
	 * new bound.
	 */
	private void setMinimumCounterFactualTF(double minimum)
	{
		counterFactualTF.setValidator(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(minimum).mandatory());
		counterFactualTF.revalidateInput();
	}

}
