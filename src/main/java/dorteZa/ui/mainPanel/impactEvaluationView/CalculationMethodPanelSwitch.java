/*
 * Builds the input form for a calculation method inside one fixed container panel, fills it from a
 * health endpoint's defaults or from a saved configuration, and reads the user's entries back.
 * Both setState overloads first call setMethodInputPanel. It picks a panel class from the method
 * group, the simpleRRInput flag and whether the analysis covers one area, installs a fresh
 * instance as the container's only child, and returns it. Each overload then casts that panel to
 * the class it expects. getInputs later finds the same panel as component 0 of the container, so
 * it works only after a setState call.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelGEMM;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelHousehold;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelIER;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelLogLinear;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelMultipleRegionIER;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelMultipleRegionLogLinear;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.SimpleMethodInputPanelLogLinear;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.defaultValues.GEMMDefaultValue;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.household.HouseholdStandardCollection;
import org.evlazo.dorteza.model.entities.ier.IERDefaultValue;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod.CalculationMethodGroup;

public class CalculationMethodPanelSwitch {
	/**
	 * The single cell has one growing column and row and holds whichever method panel
	 * setMethodInputPanel installed last. Callers embed this panel once, and its content is
	 * replaced in place.
	 */
	private JXPanel container = new JXPanel(new FormLayout("fill:pref:grow", "fill:pref:grow"));
	
	/**
	 * setMethodInputPanel and the casts in setState read this flag separately, so the panel that
	 * is built and the cast that is applied agree only while the flag keeps the same value.
	 */
	public boolean simpleRRInput = false; 
	
	public CalculationMethodPanelSwitch(){
		
	}
	
	public CalculationMethodPanelSwitch(boolean simpleRRInput){
		this.simpleRRInput = simpleRRInput;
	}
	
	/**
	 * Fills a new panel from defaults only. Relative risk, age groups or household groups come
	 * from the health endpoint, and null is passed for the beta, the selected age group and the
	 * chosen group. Whether the analysis covers one area or several is decided here by the
	 * distribution itself.
	 */
	public void setState(Pollutant pollutant, HealthEndPoint hep, CalculationMethod method, PollutionDistribution pollutionDistribution) {
		JXPanel panel = this.setMethodInputPanel(method.getGroup(), pollutionDistribution.isSingleAreaDistribution());
		
		if(method.isInGroup(CalculationMethodGroup.BETA_BASED_CALCULATION)) {
			RelativeRiskValue rr = (RelativeRiskValue) hep.getDefaultValueForMethod(method);
			// Each log-linear branch offers the pollutant's long-term cut-off when the endpoint's
			// time perspective is LONGTERM and its short-term cut-off otherwise, together with the
			// distribution mean and the pollutant's step size.
			if(simpleRRInput){
				((SimpleMethodInputPanelLogLinear)panel).setInputs(method,rr,null,hep.getTimePerspective().equals(TimePerspective.LONGTERM) ? pollutant.getCutOffLT() : pollutant.getCutOffST(), pollutionDistribution.getMeanValue(), pollutant.getStepSize());				
			}else{
				// The counterfactual control is enabled only if the distribution allows it. The
				// multiple-region form receives the plain mean in both of its concentration
				// arguments, whereas the configuration-based overload passes a population-weighted
				// mean as the last one.
				if(pollutionDistribution.isSingleAreaDistribution()) {
					((MethodInputPanelLogLinear)panel).setCounterfactualEnabled(pollutionDistribution.isCounterfactualAllowed());
					((MethodInputPanelLogLinear)panel).setInputs(method, rr, null, hep.getTimePerspective().equals(TimePerspective.LONGTERM) ? pollutant.getCutOffLT() : pollutant.getCutOffST(), pollutionDistribution.getMeanValue(), pollutant.getStepSize());				
				}else{
					((MethodInputPanelMultipleRegionLogLinear)panel).setInputs(method, rr, null, hep.getTimePerspective().equals(TimePerspective.LONGTERM) ? pollutant.getCutOffLT() : pollutant.getCutOffST(), pollutionDistribution.getMeanValue(), pollutant.getStepSize(), pollutionDistribution.getMeanValue());
				}
			}		
		} else if(method.isInGroup(CalculationMethodGroup.IER_LOOKUP)) {
			IERDefaultValue ierDefault = (IERDefaultValue) hep.getDefaultValueForMethod(method);
			((MethodInputPanelIER)panel).setInputs(ierDefault.getAgeGroups(), null, pollutionDistribution.getMeanValue(), ierDefault.getCutOff());		
		} else if(method.isInGroup(CalculationMethodGroup.POPULATION_BASED_FIXED_RR)) {
			// Household forms get the group defaults for the method itself, and the HOUSEHOLD
			// method's collection as the last argument.
			HouseholdStandardCollection defaults = (HouseholdStandardCollection) hep.getDefaultValueForMethod(method);
			((MethodInputPanelHousehold)panel).setInputs(defaults.getGroups(), null, null, (HouseholdStandardCollection) hep.getDefaultValueForMethod(CalculationMethod.HOUSEHOLD));		
		} else if(method.isInGroup(CalculationMethodGroup.GEMM_CALCULATION)){
			GEMMDefaultValue gemmDefault = (GEMMDefaultValue)hep.getDefaultValueForMethod(method);
			((MethodInputPanelGEMM)panel).setInputs(pollutionDistribution.getMeanValue(), gemmDefault.getCutOff());

		}
	}
	
	/**
	 * Restores a panel from a stored configuration, so beta, counterfactual, age group, household
	 * group and relative risks come from conf rather than from defaults. Here "multiple area"
	 * means evalType is MULTIAREAIMPACT or MULTIAREABURDEN. The cast of conf in each case assumes
	 * that its class matches its method's group.
	 */
	public void setState(CalculationConfiguration conf, HealthEndPoint hep, PollutionDistribution pollutionDistribution, EvaluationType evalType) {
		CalculationMethod method = conf.getCalculationMethod();
		JXPanel panel = this.setMethodInputPanel(method.getGroup(), !(evalType.equals(EvaluationType.MULTIAREAIMPACT) || evalType.equals(EvaluationType.MULTIAREABURDEN)));
		
		switch(method.getGroup()) {
			case BETA_BASED_CALCULATION:
				CalculationConfigurationBetaBased configurationLogLinear = (CalculationConfigurationBetaBased) conf;
				if(simpleRRInput){
					((SimpleMethodInputPanelLogLinear)panel).setInputs(method, configurationLogLinear.getRelativeRisk(), configurationLogLinear.getBeta(), configurationLogLinear.getCounterfactual(), pollutionDistribution.getMeanValue(), configurationLogLinear.getStepSize());									
				}else{
					// Multiple-area forms also get the mean weighted by population for this
					// configuration as an extra argument; the IER case below does the same.
					if(evalType == EvaluationType.MULTIAREAIMPACT || evalType == EvaluationType.MULTIAREABURDEN)
						((MethodInputPanelMultipleRegionLogLinear)panel).setInputs(method, configurationLogLinear.getRelativeRisk(), configurationLogLinear.getBeta(), configurationLogLinear.getCounterfactual(), pollutionDistribution.getMeanValue(), configurationLogLinear.getStepSize(), pollutionDistribution.getMeanValuePopWeighted(configurationLogLinear));
					else
						((MethodInputPanelLogLinear)panel).setInputs(method, configurationLogLinear.getRelativeRisk(), configurationLogLinear.getBeta(), configurationLogLinear.getCounterfactual(), pollutionDistribution.getMeanValue(), configurationLogLinear.getStepSize());				
				}
				break;
			case IER_LOOKUP:
				IERDefaultValue defaultValue = (IERDefaultValue) hep.getDefaultValueForMethod(method);
				String ageGroup = ((CalculationConfigurationIER)conf).getAgeGroup();
				
				if(evalType == EvaluationType.MULTIAREAIMPACT || evalType == EvaluationType.MULTIAREABURDEN)
					((MethodInputPanelMultipleRegionIER)panel).setInputs(defaultValue.getAgeGroups(), ageGroup, pollutionDistribution.getMeanValue(),pollutionDistribution.getMeanValuePopWeighted(conf), defaultValue.getCutOff());
				else
					((MethodInputPanelIER)panel).setInputs(defaultValue.getAgeGroups(), ageGroup, pollutionDistribution.getMeanValue(), defaultValue.getCutOff());
				break;
			case POPULATION_BASED_FIXED_RR:
				// Group defaults still come from the endpoint; only the chosen group and the
				// relative risks are read from the household configuration.
				HouseholdStandardCollection defaults = (HouseholdStandardCollection) hep.getDefaultValueForMethod(method);
				
				CalculationConfigurationHousehold householdConf = (CalculationConfigurationHousehold) conf;
				
				((MethodInputPanelHousehold)panel).setInputs(defaults.getGroups(), householdConf.getGroup(), householdConf.getRealtiveRisks(), (HouseholdStandardCollection) hep.getDefaultValueForMethod(CalculationMethod.HOUSEHOLD));
				break;
			// GEMM forms take only the mean and the default cut-off, so nothing from conf is used
			// beyond its method.
			case GEMM_CALCULATION:
				GEMMDefaultValue defaultValueGEMM = (GEMMDefaultValue)hep.getDefaultValueForMethod(method);
				((MethodInputPanelGEMM)panel).setInputs(pollutionDistribution.getMeanValue(), defaultValueGEMM.getCutOff());
				break;
			default:
				break;
		}		
	}
	
	public JXPanel getContainer() {
		return this.container;
	}
	
	/**
	 * Creates a new panel on every call, which discards the previous panel and anything typed into
	 * it. The group checks are independent ifs, but the enum values are distinct, so at most one
	 * of them assigns. Calling removeAll before add keeps exactly one child, which getInputs
	 * relies on, and revalidate lays out the replacement.
	 */
	private JXPanel setMethodInputPanel(CalculationMethodGroup group, boolean isSingleAreaAnalysis) {
		JXPanel panel = null;
		
		if(group.equals(CalculationMethodGroup.BETA_BASED_CALCULATION)){
			if(simpleRRInput){
				panel = new SimpleMethodInputPanelLogLinear();
			}else{
				if(isSingleAreaAnalysis){
					panel = new MethodInputPanelLogLinear();
				}else{
					panel = new MethodInputPanelMultipleRegionLogLinear();				
				}
			}
		}
		if(group.equals(CalculationMethodGroup.IER_LOOKUP)) {
			if(isSingleAreaAnalysis){
				panel = new MethodInputPanelIER();
			}else{
				panel = new MethodInputPanelMultipleRegionIER();
			}
		}
		if(group.equals(CalculationMethodGroup.POPULATION_BASED_FIXED_RR)) {
			panel = new MethodInputPanelHousehold();
		}
		if(group.equals(CalculationMethodGroup.GEMM_CALCULATION)) {
			panel = new MethodInputPanelGEMM();
		}
		
		this.container.removeAll();
		this.container.add(panel, CC.xy(1, 1));
		this.container.revalidate();
		
		return panel;
	}
	
	/**
	 * Returns whatever the installed panel's getInputs produces, or null when the method's group
	 * and the panel class match none of the checked pairs. GEMM methods always give null. A prior
	 * setState is required, because getComponent(0) on an empty container throws.
	 */
	public Object getInputs(CalculationMethod method) {	

		if(method.isInGroup(CalculationMethodGroup.IER_LOOKUP) && this.getContainer().getComponent(0) instanceof MethodInputPanelIER) {
			MethodInputPanelIER inputPanel = (MethodInputPanelIER) this.getContainer().getComponent(0);
			return inputPanel.getInputs();
		} 
		
		if(method.isInGroup(CalculationMethodGroup.POPULATION_BASED_FIXED_RR) && this.getContainer().getComponent(0) instanceof MethodInputPanelHousehold) {
			MethodInputPanelHousehold inputPanel = (MethodInputPanelHousehold) this.getContainer().getComponent(0);
			return inputPanel.getInputs();
		} 
			
		// The three beta-based panel classes are tried in this order, and the first instanceof
		// match is the one read.
		if(method.isInGroup(CalculationMethodGroup.BETA_BASED_CALCULATION)) {
			if(this.getContainer().getComponent(0) instanceof MethodInputPanelMultipleRegionLogLinear){
				MethodInputPanelMultipleRegionLogLinear inputPanel = (MethodInputPanelMultipleRegionLogLinear) this.getContainer().getComponent(0);
				return inputPanel.getInputs();
			}
			if(this.getContainer().getComponent(0) instanceof MethodInputPanelLogLinear){
				MethodInputPanelLogLinear inputPanel = (MethodInputPanelLogLinear) this.getContainer().getComponent(0);
				return inputPanel.getInputs();
			}
			if(this.getContainer().getComponent(0) instanceof SimpleMethodInputPanelLogLinear){
				SimpleMethodInputPanelLogLinear inputPanel = (SimpleMethodInputPanelLogLinear) this.getContainer().getComponent(0);
				return inputPanel.getInputs();
			}
		}
		
		return null;
	}
}
