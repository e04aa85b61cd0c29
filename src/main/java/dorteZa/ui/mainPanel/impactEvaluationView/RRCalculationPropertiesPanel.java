/*
 * Lets the user pick a calculation method for a health end point, edit that method's parameters,
 * and turn the choice back into a CalculationConfiguration. initPanelForHEP or
 * loadCalculationConfiguration fills the combo box from the end point's valid methods and passes
 * pollutant, end point, method and distribution to CalculationMethodPanelSwitch, whose container
 * shows the inputs for that method. The combo's listener refreshes the switch and a formula line,
 * but listenerActive is cleared while the box is refilled by code. getCalcConfig then builds an
 * IER or beta-based configuration from the selected method's group and the switch's inputs, so one
 * of the two init methods must run first to set hep, pollutant and the combo contents.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactEvaluationTab;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsIer;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsLogLinear;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.structure.BasicSeparator;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class RRCalculationPropertiesPanel extends JXPanel {
	private static final long serialVersionUID = -8061271980191985068L;
	/**
	 * False while the combo box is refilled by code, so the events fired by removeAllItems and
	 * addItem only update the formula label and don't rebuild the switch panel.
	 */
	private boolean listenerActive = true;
	private BasicComboBox<CalculationMethod> calculationMethodCB;
	private CalculationMethodPanelSwitch calculationMethodPanelSwitch;
	private HealthEndPoint hep;
	private Pollutant pollutant;
	private PollutionDistribution dist;
	/**
	 * Given to CalculationMethodPanelSwitch when it is created and not changed afterwards.
	 */
	private boolean simpleInput;
	
	public RRCalculationPropertiesPanel(boolean simple) {
		super();
		this.simpleInput = simple;
		initComponents();
	}

	private void initComponents()  {
		// The single 0px row stays last: each section is inserted at index getRowCount(), which
		// puts the new row before it, so getRowCount()-1 is always the row just added. For
		// example, after the first insert the count is 2 and the separator goes in row 1.
		FormLayout l = new FormLayout(
				MultiRegionImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, fill:200px:grow",
				"0px" 
				);
		setLayout(l);
		this.setBackground(Color.WHITE);
		
		// The combo spans both columns of row 1, and the formula label sits in the pref-sized
		// second column of row 3, under the combo's right side.
		JXPanel calculationMethodPanel = new JXPanel(new FormLayout("fill:40px:grow, pref", "fill:pref, 5px, fill:pref"));

		calculationMethodCB = new BasicComboBox<>();
		BasicLabel formulaLabel = new BasicLabel();
		calculationMethodCB.addActionListener(
				new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent e) {
						// Read on every action event, including those fired while refilling, so
						// this is null when the box is empty.
						CalculationMethod selectedCalculationMethod =  calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());
						if (listenerActive) {
							calculationMethodPanelSwitch.setState(pollutant, hep, selectedCalculationMethod, dist);
						}
						// The formula line is shown only for a non-null method with a non-empty
						// formula; otherwise it is hidden.
						if (selectedCalculationMethod != null && !selectedCalculationMethod.getFormula().equals("")){
							formulaLabel.setVisible(true);
							formulaLabel.setText("<html>&ensp;" + Messages.getString("RRCalculationPropertiesPanel.HtmlTxt.Formula") + selectedCalculationMethod.getFormula() + "</html>");
						}
						else{
							formulaLabel.setVisible(false);
						}
					}
				});

		calculationMethodPanel.add(calculationMethodCB, CC.xyw(1, 1, 2));
		
		calculationMethodPanel.add(formulaLabel, CC.xy(2, 3));
		
		// Created before the rows are laid out because its container is added to this panel
		// further down.
		calculationMethodPanelSwitch = new CalculationMethodPanelSwitch(simpleInput);
		
		
		l.insertRow(l.getRowCount(), RowSpec.decode("fill:pref"));
		BasicSeparator separatorCalcParams = new BasicSeparator(Messages.getString("RRCalculationPropertiesPanel.StrgSep.CalcParams"));
		this.add(separatorCalcParams, CC.xyw(1, l.getRowCount()-1, 3));
		
		
		l.insertRow(l.getRowCount(), RowSpec.decode("10px"));
		l.insertRow(l.getRowCount(), RowSpec.decode("fill:pref"));
		
		LabelWithToolTip calculationMethodLabel = new LabelWithToolTip(Messages.getString("RRCalculationPropertiesPanel.Lbl.CalcMeth"), HelpTextManager.getInstance().getHelpText("calculationMehtodText"));
		// Top alignment keeps the label beside the combo box when the formula row makes the inner
		// panel taller.
		this.add(calculationMethodLabel, CC.xy(1, l.getRowCount()-1, CellConstraints.FILL, CellConstraints.TOP));
		this.add(calculationMethodPanel, CC.xy(3, l.getRowCount()-1));
		
		
		l.insertRow(l.getRowCount(), RowSpec.decode("5px"));
		l.insertRow(l.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(calculationMethodPanelSwitch.getContainer(), CC.xyw(1, l.getRowCount()-1, 3));

		l.insertRow(l.getRowCount(), RowSpec.decode("5px"));
	}
	
	/**
	 * Resets the panel for a newly chosen end point, selecting its first valid method as the
	 * default.
	 */
	public void initPanelForHEP(Pollutant pollutant, HealthEndPoint hep, PollutionDistribution dist){
		listenerActive  = false;
		this.pollutant = pollutant;
		this.hep = hep;
		this.dist = dist;
		// Removing the old methods fires listener events; with listenerActive false these only
		// hide the formula line.
		calculationMethodCB.removeAllItems();
		
		// update panel
		if(hep != null){
			for    (CalculationMethod calcMeth : hep.getValidCalculationMethods()) {
				calculationMethodCB.addItem(calcMeth);
			}
			calculationMethodCB.setSelectedIndex(0);
			// Missing failsafe if there are no calculation methods
			CalculationMethod defaultCalculationMethod= calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());
			// Called directly because the listener skips setState while listenerActive is false.
			calculationMethodPanelSwitch.setState(pollutant, hep, defaultCalculationMethod, dist);
		}
		else{
			// remove the panel if no HEP are selected
			calculationMethodPanelSwitch.getContainer().removeAll();
		}
		listenerActive  = true;
	}
	
	/**
	 * Restores a saved configuration: the end point comes from calcConfig, its saved method is
	 * selected, and the switch gets the whole configuration so the stored values can be shown.
	 */
	public void loadCalculationConfiguration(Pollutant pollutant, CalculationConfiguration calcConfig, PollutionDistribution distribution){
		listenerActive = false;
		this.dist = distribution;
		this.pollutant = pollutant;
		
		calculationMethodCB.removeAllItems();
		
		// update panel
		if(calcConfig != null){
			hep = calcConfig.getHealthEndPoint();
			for    (CalculationMethod calcMeth : hep.getValidCalculationMethods()) {
				calculationMethodCB.addItem(calcMeth);
			}
			calculationMethodCB.setSelectedItem(calcConfig.getCalculationMethod());
			// This setState overload receives the configuration itself, with EvaluationType.DALY
			// as the evaluation type.
			calculationMethodPanelSwitch.setState(calcConfig, hep, dist, EvaluationType.DALY); 
		}
		else{
			// remove the panel if no configuration is given
			calculationMethodPanelSwitch.getContainer().removeAll();
		}
		listenerActive = true;
	}
	

	/**
	 * Chooses the builder from the selected method's group; any group other than IER_LOOKUP or
	 * BETA_BASED_CALCULATION yields null.
	 */
	public CalculationConfiguration getCalcConfig(){
		CalculationMethod selectedCalculationMethod = (CalculationMethod) calculationMethodCB.getSelectedItem();
		CalculationConfiguration calcConf = null;
		
		switch (selectedCalculationMethod.getGroup()) {
		case IER_LOOKUP:
			calcConf = createIERCalcConfig();
			break;
		case BETA_BASED_CALCULATION:
			calcConf = createBetaBasedCalcConfig();
			break;
	
		default:
			calcConf = null;
			break;
		}
		return calcConf;
	}

    
	private CalculationConfigurationIER createIERCalcConfig() {
		CalculationConfigurationIER parameters = new CalculationConfigurationIER();
		parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());
		parameters.setHealthEndPoint(hep);
		// The switch returns the inputs for the selected method; for an IER group they are read as
		// InputsIer, giving age group and counterfactual.
		InputsIer inputConditions = (InputsIer)calculationMethodPanelSwitch.getInputs(((CalculationMethod) calculationMethodCB.getSelectedItem()));
		parameters.setAgeGroup(inputConditions.ageGroup);
		parameters.setCounterfactual(inputConditions.counterfactual);
		return parameters;
	}

	private CalculationConfigurationBetaBased createBetaBasedCalcConfig() {
		CalculationConfigurationBetaBased parameters = new CalculationConfigurationBetaBased();
		parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());
		parameters.setHealthEndPoint(hep);
		// The step size comes from the pollutant stored by the last init call, not from the input
		// panel.
		parameters.setStepSize(pollutant.getStepSize());
		InputsLogLinear inputConditions = (InputsLogLinear)calculationMethodPanelSwitch.getInputs(((CalculationMethod) calculationMethodCB.getSelectedItem()));
		// Without input values no configuration is built, so getCalcConfig returns null as well.
		if (inputConditions == null)
			return null;
		parameters.setCounterfactual(inputConditions.counterfactual);
		parameters.setRelativeRisk(inputConditions.rr);
		parameters.setBeta(inputConditions.beta);
		return parameters;
	}

	/**
	 * Only the method combo box is switched; the inputs in the switch container are left as they
	 * are.
	 */
	public void setPanelEnabled(boolean enabled) {
		calculationMethodCB.setEnabled(enabled);
	}
	
	
}
