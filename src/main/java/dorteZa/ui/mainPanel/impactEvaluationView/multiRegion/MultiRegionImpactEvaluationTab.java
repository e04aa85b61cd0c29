/*
 * Builds a Swing tab where the user names an impact evaluation, picks a health end point and a
 * calculation method, enters method parameters and triggers the impact calculation for a
 * multi-region analysis. Data flows in through loadAirQAnalysis, which binds the analysis and
 * evaluation, fills the health end point panel and derives the method list from the selected end
 * point. Edits flow back through updateModel, which validates the inputs and stores a new
 * calculation configuration on the evaluation. The calculate button validates again, announces the
 * change to registered listeners and computes one overall result plus one per subregion. The
 * shared listenerActive flag silences both the combo box handler and outgoing events while the tab
 * fills its own controls.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.multiRegion;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.listener.SubPanelChangeProperty;
import dorteZa.ui.listener.SubPanelOfOrigin;
import dorteZa.ui.mainPanel.impactEvaluationView.CalculationMethodPanelSwitch;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsIer;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsLogLinear;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelLogLinear;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.defaultValues.GEMMDefaultValue;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.ier.IERDefaultValue;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.ImpactCalculator;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationGEMM;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public class MultiRegionImpactEvaluationTab extends JPanel implements SubPanelChangeEventListener{
	
	/*
	 * String of which type of Evaluation this is
	 */
	private String evaluationType = Messages.getString("ImpactEvaluationTab.Str.ImpactEval");
	
    private static final long serialVersionUID = 4489880036572305259L;
    /**
     * Width in pixels of the label column, used by the name panel and the calculation panel and
     * passed to the health end point panel, so all three share the same label column width.
     */
    public static int LABELCOLUMNSIZE = 225;
    private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();

    private AirQAnalysis analysis;
    private ImpactEvaluation evaluation;
    
    /**
     * When false, the method combo box handler does nothing and fireChangeEvent delivers nothing;
     * it is cleared while the tab fills its own controls, so programmatic changes are not reported
     * as user edits.
     */
    private boolean listenerActive = true;

    private ValidatingTextField<String> nameTF;
    private BasicSeparator nameSeparator;
    private MultiRegionHealthEndPointPanel hepPanel;

    private BasicComboBox<CalculationMethod> calculationMethodCB;
    private CalculationMethodPanelSwitch calculationMethodPanelSwitch;


    /**
     * Overall result of the last calculation; null before the first calculation, after a reload,
     * or when the configuration was invalid.
     */
    private ConfidenceObject<ImpactResult> result;
    /**
     * Results per subregion, keyed by the subregion names from the pollution distribution; set and
     * cleared together with result.
     */
    private Map<String, ConfidenceObject<ImpactResult>> subregionResults;

	

    /**
     * Construct the main tab for the impact evaluation
     */
    public MultiRegionImpactEvaluationTab() {
        initComponents();
    }


    
    /**
     * Init the UI 
     */
	private void initComponents(){
        setBackground(Color.WHITE);
        // Three columns with the content in the middle one, and two 5px rows that serve as top and
        // bottom padding.
        FormLayout layout = new FormLayout(
        		"5px:grow(0.2),fill:pref:grow,5px:grow(0.2)", "5px,5px");
        setLayout(layout);
        //Row 2 = Name Panel
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createNamePanel(), CC.xy(2, layout.getRowCount()-1));
        // Row 3 = HEP Panel
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        // The HEP panel must exist before createCalcPropsPanel, because the method combo box
        // handler and validation read its selected end point.
        initHEPPanel();
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(hepPanel, CC.xy(2, layout.getRowCount()-1));
        //Row 4 = Calculation Panel
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));	        
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createCalcPropsPanel(), CC.xy(2, layout.getRowCount()-1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));	        
    }

	private JXPanel createNamePanel(){
		JXPanel ret = new JXPanel();
        // Label column, 15px gap, and a field column that starts at 200px and grows; the single
        // 0px row is the bottom anchor that the row inserts below push down.
        FormLayout layout = new FormLayout(LABELCOLUMNSIZE+"px, 15px, fill:200px:grow" , "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);
        
        nameTF = TextFieldFactory.create(ValidatorBuilder.string().optional());
        nameTF.setText("");
        //Add the change-listener for the name text field
        nameTF.addChangeListener(new TextFieldChangeAdapter<String>(){
        	@Override
        	public void textChangedByUser(TextFieldChangeEvent<String> event) {
        		fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_NAME));
        	}
        });
		nameSeparator = new BasicSeparator(evaluationType);
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        // The separator spans all three columns, so it runs over both the label and the field.
        ret.add(nameSeparator, CC.xyw(1, layout.getRowCount()-1, 3));
        
        //Row 2: Name
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("ImpactEvaluationTab.Lbl.EvalName")), CC.xy(1, layout.getRowCount()-1));
        ret.add(nameTF.getComponent(), CC.xy(3, layout.getRowCount()-1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		return ret;
	}
	
    private void initHEPPanel(){
        hepPanel = new MultiRegionHealthEndPointPanel(LABELCOLUMNSIZE);
    	hepPanel.addSubPanelChangeListener(this);
    }

    private JXPanel createCalcPropsPanel() {
    	JXPanel ret = new JXPanel();
        FormLayout layout = new FormLayout(LABELCOLUMNSIZE+"px, 15px, fill:200px:grow" , "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);
		
        //Method selection
        JXPanel calculationMethodPanel = new JXPanel(new FormLayout("fill:pref:grow", "fill:pref"));
        calculationMethodCB = new BasicComboBox<CalculationMethod>();
        // Setting the combo model or selection in code also fires this handler, which is why it is
        // guarded by listenerActive.
        calculationMethodCB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selected method is read before the guard but used only inside it.
				CalculationMethod method = calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());					
				if(listenerActive){
					HealthEndPoint hep = hepPanel.getSelectedHEP();
					// First switches the parameter panel to the default inputs for the new method
					// and the current end point.
					calculationMethodPanelSwitch.setState(analysis.getPollutant(), hep, method, analysis.getPollutionDistribution());
					CalculationConfiguration previousConfig = evaluation.getCalcConfig();
					updateModel();
					// updateModel replaces the configuration only when validation passes, so the
					// reference comparison shows whether a new configuration was stored; if it
					// was, the panel is reloaded from that stored configuration.
					if(evaluation.getCalcConfig() != null && evaluation.getCalcConfig() != previousConfig){
						calculationMethodPanelSwitch.setState(evaluation.getCalcConfig(), evaluation.getCalcConfig().getHealthEndPoint(), analysis.getPollutionDistribution(), evaluation.getType());
					}
				}				
			}
        });
        calculationMethodPanel.add(calculationMethodCB, CC.xy(1, 1));
        calculationMethodPanelSwitch = new CalculationMethodPanelSwitch();        
        //Then, the Trigger button for the calculations
        BasicButton calBtn = new BasicButton();
        calBtn.setFont(new Font("Tahoma, Verdana", Font.BOLD, 15));
        calBtn.setText(Messages.getString("ImpactEvaluationTab.Btn.Calc"));
        calBtn.setIcon(BasicIcon.create("img/calculator48x48.png").scaleToWidth(24).changeIconColor(GlobalColorSettings.WHO_BLUE));
        calBtn.setUI(new GflButtonUI());
        calBtn.setForeground(Color.DARK_GRAY);
        calBtn.setAction(new AbstractAction() {

			private static final long serialVersionUID = 2529932434407839636L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Validation sends its own notifications; the dialog below is shown in addition
				// when it fails.
				if(isConfigValid()){
					// Listeners hear about the configuration change before calculateResults runs,
					// and calculateResults validates again.
					fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_CONFIG));
					calculateResults();
				}else{
					DialogHelper.showInfoDialog(MultiRegionImpactEvaluationTab.this, Messages.getString("ImpactEvaluationTab.DlgInfo.ConfInvalid"));
				}
			}
        });
        // The button sits in the third of three growing columns; the trailing 5px row adds space
        // below it.
        JXPanel calButtonPanel = new JXPanel(new FormLayout("5px:grow,5px:grow,fill:5px:grow", "fill:pref, 5px"));
        calButtonPanel.add(calBtn, CC.xy(3, 1));
        
        
        //Calculation Properties and Fields
        //Row 0: Separator
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.CalcParams")), CC.xyw(1, layout.getRowCount()-1, 3));
        //Row 1 = Select Method
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        LabelWithToolTip calculationMethodLabel = new LabelWithToolTip(Messages.getString("ImpactEvaluationTab.Lbl.CalcMeth"), HelpTextManager.getInstance().getHelpText("calculationMehtodText"));
        ret.add(calculationMethodLabel, CC.xy(1, layout.getRowCount()-1));
        ret.add(calculationMethodPanel, CC.xy(3, layout.getRowCount()-1));
        //Row 3 = Calculation Parameters Panel
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        // The container of the method switch spans all three columns, so each method's parameter
        // panel lays out its own labels and fields.
        ret.add(calculationMethodPanelSwitch.getContainer(), CC.xyw(1, layout.getRowCount()-1, 3));
        
        //Row 4 = Calc button 
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(calButtonPanel, CC.xyw(1, layout.getRowCount()-1, 3));
                        
        return ret;
    }

    private void calculateResults(){
    	// Computes from the configuration stored on the evaluation, not from what the panel shows
    	// now, so edits reach the results only after updateModel has stored them.
    	CalculationConfiguration calcConfig = evaluation.getCalcConfig();
    	if (calcConfig != null && isConfigValid()){
    		// Overall result across the whole distribution, using the same configuration as each
    		// subregion below.
    		result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());

    		subregionResults = new HashMap<>();
    		// One calculation per subregion reported by the distribution; with three subregions
    		// the map gets three entries next to the overall result.
    		for (String subregion : analysis.getPollutionDistribution().getSubregions()){
        		subregionResults.put(subregion, 
        				ImpactCalculator.calculateImpactResult(calcConfig, subregion, analysis.getPollutionDistribution()));
    		}
    	} else {
    		// Clearing both keeps getResult and getSubregionResults from returning results of an
    		// older configuration.
    		result = null;
    		subregionResults = null;
    	}
    }

    private void notifyUser(NotificationPanel.Notification notificationType, String message) {
		// Notifications travel through the same listener path as model changes, so they are also
		// dropped while listenerActive is false.
		fireChangeEvent(new NotificationEvent(notificationType, message));
	}
    
    /**
     * Check if the configuration is valid. If there is an invalid configuration, 
     * the user is notified about what's wrong.
     * 
     * @return if the current configuration in the UI is valid.
     */
    private boolean isConfigValid() {
    	// ret turns false at the first failed check, and each following check starts with ret, so
    	// at most one error message is sent per call.
    	boolean ret = true;
    	//Helper for us to show only one warning message:
    	boolean warn = false;
    	
    	// The selected method picks which group of checks runs; a method in none of the groups
    	// below, such as a GEMM method, goes straight to the end point panel check.
    	CalculationMethod method = (CalculationMethod) calculationMethodCB.getSelectedItem();
    	
    	// Log-linear and other beta-based methods share the inputs stored under LOG_LINEAR in the
    	// method switch.
    	if(method.isInGroup(CalculationMethod.CalculationMethodGroup.BETA_BASED_CALCULATION)){
    		/*
    		 * Check Log-linear based calculations =============================================================================================
    		 */
    		InputsLogLinear inputs = (InputsLogLinear)calculationMethodPanelSwitch.getInputs(CalculationMethod.LOG_LINEAR);
    		
			//Check the inputs from the input panel for null
			if(ret && inputs == null){
				// The null inputs case shares the relative risk and beta message with the two
				// checks that follow.
				notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRiskBeta"));
				ret = false;
			}
			// RR
			if(ret && inputs.rr == null){
				notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRiskBeta"));
				ret = false;
			}
			// Beta
			if(ret && inputs.beta == null){
				notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRiskBeta"));
				ret = false;
			}
			// Counterfactual
			if(ret && inputs.counterfactual == null){
				// The counterfactual gets its own message; it is checked only when relative risk
				// and beta are present.
				notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterCutOffVal"));
				ret = false;
			}

			/*
			 * Check the maximum mean concentration for BC
			 * 		BC &gt; 100
			 */
			if("Pollutant.BC".equals(analysis.getPollutantName())){
				// A mean above 100 for BC is sent as a warning, but it still sets ret to false, so
				// the configuration is rejected and updateModel stores nothing new.
				if(analysis.getPollutionDistribution().getMeanValue() > 100){
					// The limit is formatted with the unit formula of the pollutant into the
					// localized message, wrapped in html so the notification can render markup.
					notifyUser(NotificationPanel.Notification.WARNING, String.format("<html>"+Messages.getString("ImpactEvaluationTab.HtmlWarnTxt.MaxExceedBeta")+"</html>", "100 "+analysis.getPollutant().getUnit().getFormula()));
					ret = false;
				}
			}
    		
    	}else if(method.isInGroup(CalculationMethod.CalculationMethodGroup.IER_LOOKUP)){
    		/*
    		 * Check IER based calculations =====================================================================================================
    		 */
    		InputsIer inputs = (InputsIer)calculationMethodPanelSwitch.getInputs(method);
    		
    		// A missing age group rejects the configuration; a counterfactual of exactly 0.0 only
    		// sends an error notification.
    		if(ret && inputs.ageGroup == null){
    			notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.SelGroup"));
    			ret = false;
    		}else if(ret && inputs.counterfactual == 0.0){
    			notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.Counterfactual.Nil"));
    		}
    		
			// The maximum concentration comes from the IER default values of the selected end
			// point for the chosen method and the age group picked in the inputs.
			IERDefaultValue defaultOfSelectedHEP = (IERDefaultValue) hepPanel.getSelectedHEP().getDefaultValueForMethod(method);
			
			// A mean above that maximum is reported as a warning and sets warn, which leaves ret
			// unchanged and stops the empty notification at the end from being sent.
			if(!warn && defaultOfSelectedHEP.getMaxConcentration(inputs.ageGroup) < analysis.getPollutionDistribution().getMeanValue()){
				double maxConcentraion = defaultOfSelectedHEP.getMaxConcentration(inputs.ageGroup);
				notifyUser(NotificationPanel.Notification.WARNING, String.format("<html>"+Messages.getString("ImpactEvaluationTab.HtmlWarnTxt.MaxExceedIER")+"</html>", maxConcentraion));
				warn = true;
			}
    		
    	}else if(method.isInGroup(CalculationMethod.CalculationMethodGroup.POPULATION_BASED_FIXED_RR)){
    		/* Check the household calculations ================================================================================================ 
    		 */
    		CalculationConfigurationHousehold inputs = (CalculationConfigurationHousehold)calculationMethodPanelSwitch.getInputs(CalculationMethod.HOUSEHOLD);
    		
    		// Null inputs fail without a message.
    		if(ret && inputs == null) ret = false;
    		
    		// Selected Group
    		if(ret && inputs.getGroup() == null ){
    			notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.SelGroup"));
    			ret = false;
    		}else if(ret && inputs.getRealtiveRisks() == null){
    			notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRisk"));
    			ret = false;
    		}
    	}
    	
    	/*
		 * Then, check for the health end point panel
		 */
		if(ret && hepPanel.getErrorNotification() != null) {
			ret = false;
			notifyUser(hepPanel.getErrorNotification().getNotificationType(), hepPanel.getErrorNotification().getMessage());
		}
		
		// Sent only when validation passed and no IER warning was raised: a notification with no
		// type and an empty message.
		if(ret && !warn) {
			notifyUser(null, "");
		}
    	return ret;
	}
    
 
	/**
     * Method to create the configuration object
     * which is stored with the model
     */
    public void updateModel(){
    	// The configuration is replaced only when validation passes; on failure the evaluation
    	// keeps its previous configuration.
    	if(isConfigValid()){
        	CalculationMethod method = (CalculationMethod) calculationMethodCB.getSelectedItem();
        	
        	CalculationConfiguration calcConf = null;
        	

        	// Each method group has its own builder; a group not listed stores null as the
        	// configuration.
        	switch (method.getGroup()) {
			case IER_LOOKUP:
				calcConf = createIERCalcConfig(method);
				break;

			case POPULATION_BASED_FIXED_RR:
				calcConf = createHouseholdCalcConfig();
				break;

			case BETA_BASED_CALCULATION:
				calcConf = createBetaBasedCalcConfig(method);
				break;

			case GEMM_CALCULATION:
				calcConf = createGEMMCalcConfig(method);
				break;

			default:
				calcConf = null;
				break;
			}
        	
        	evaluation.setCalcConfig(calcConf);
    	}
    	// The name is stored whether or not the configuration is valid.
    	evaluation.setName(nameTF.getText());
    }


	private CalculationConfigurationIER createIERCalcConfig(
			CalculationMethod method) {
		// Incidence values from the end point panel go in first; method, end point, age group and
		// counterfactual are then set on the same object.
		CalculationConfigurationIER parameters = new CalculationConfigurationIER();
    	hepPanel.saveIncidenceValues(parameters);
    	// method
    	parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());
    	// HEP
    	parameters.setHealthEndPoint(hepPanel.getSelectedHEP());
    	// Get the inputs from the calculation inputs panel:
    	InputsIer inputs = (InputsIer)calculationMethodPanelSwitch.getInputs(method);
    	// Age group and counterfactual come from the IER inputs in the method switch.
    	parameters.setAgeGroup(inputs.ageGroup);
    	parameters.setCounterfactual(inputs.counterfactual);
		return parameters;
	}


	private CalculationConfigurationHousehold createHouseholdCalcConfig() {
		// Get the inputs from the calculation inputs panel:
		CalculationConfigurationHousehold parameters = (CalculationConfigurationHousehold)calculationMethodPanelSwitch.getInputs(CalculationMethod.HOUSEHOLD);
		hepPanel.saveIncidenceValues(parameters);
		// method
		parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());
		// HEP
		parameters.setHealthEndPoint(hepPanel.getSelectedHEP());
		
		return parameters;
	}


	private CalculationConfigurationBetaBased createBetaBasedCalcConfig(
			CalculationMethod method) {
		CalculationConfigurationBetaBased parameters = new CalculationConfigurationBetaBased();
		parameters.setCalculationMethod(method);
		// The step size comes from the pollutant of the analysis, not from the input panel.
		parameters.setStepSize(analysis.getPollutant().getStepSize());
		/*
		 * Baseline
		 */
		hepPanel.saveIncidenceValues(parameters);
		
		parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());
		parameters.setHealthEndPoint(hepPanel.getSelectedHEP());
		// Get the inputs from the calculation inputs panel:
		InputsLogLinear inputs = (InputsLogLinear) calculationMethodPanelSwitch.getInputs(method);
		// Counterfactual, relative risk and beta come from the log-linear inputs that
		// isConfigValid checked.
		parameters.setCounterfactual(inputs.counterfactual);
		parameters.setRelativeRisk(inputs.rr);
		parameters.setBeta(inputs.beta);
		return parameters;
	}
	
	
	private CalculationConfigurationGEMM createGEMMCalcConfig(CalculationMethod method) {
		CalculationConfigurationGEMM parameters = new CalculationConfigurationGEMM();
		// All GEMM parameters come from the defaults of the selected end point for this method,
		// not from user input; only the incidence values come from the panel.
		GEMMDefaultValue def = (GEMMDefaultValue) hepPanel.getSelectedHEP().getDefaultValueForMethod(method);
		parameters.setAlpha(def.getAlpha());
		parameters.setCounterfactual(def.getCutOff());
		parameters.setMu(def.getMu());
		parameters.setPi(def.getPi());
		parameters.setSe(def.getSe());
		parameters.setTheta(def.getTheta());
		parameters.setCalculationMethod(method);
		parameters.setHealthEndPoint(hepPanel.getSelectedHEP());
		hepPanel.saveIncidenceValues(parameters);
		return parameters;
	}
	
	/* ************************************************************************************************
	* 
	* 
	* START Methods to load and store the entries ====================================================
	*/
	
   /**
     * Loads the attributes from the given <code>AirQAnalysis</code> object.
     * Contains the calculation data.
     * 
     * @param analysisNew the analysis to load
     * @param evaluationNew the evaluation to load
     */
    public void loadAirQAnalysis(AirQAnalysis analysisNew, ImpactEvaluation evaluationNew) {
    	// Listeners stay off for the whole load, so setting the name, the combo model and the
    	// selection fires no change events and does not rebuild the configuration.
    	listenerActive = false;
    	this.analysis = analysisNew;
    	this.evaluation = evaluationNew;
        //Set the type of evaluation right
        updateEvaluationType();
        // The separator title combines the evaluation type with the view name of the pollutant.
        nameSeparator.setTitle(evaluationType + " (" + analysis.getPollutant().getViewName() + ")");
        //Set the name
        nameTF.setText(evaluation.getName());

        //Inject the analysis to set up the drop-down and the values.
    	hepPanel.loadAnalysis(analysisNew, evaluationNew);
    	calculationMethodCB.setModel(new DefaultComboBoxModel<>(hepPanel.getSelectedHEP().getValidCalculationMethods().toArray(new CalculationMethod[0])));

        //Use an existing calculation configuration if there is one
    	if (evaluation.getCalcConfig() != null) {
    		calculationMethodCB.setSelectedItem(evaluation.getCalcConfig().getCalculationMethod());
    		calculationMethodPanelSwitch.setState(evaluation.getCalcConfig(), hepPanel.getSelectedHEP(), analysis.getPollutionDistribution(), evaluation.getType());
    	} else if (analysis.getPollutionCategory() == PollutionCategory.HOUSEHOLD){
    		calculationMethodCB.setSelectedItem(CalculationMethod.HOUSEHOLD);
               calculationMethodPanelSwitch.setState(analysis.getPollutant(), hepPanel.getSelectedHEP(), CalculationMethod.HOUSEHOLD, analysis.getPollutionDistribution());
    	} else {
    		calculationMethodCB.setSelectedIndex(0);
               calculationMethodPanelSwitch.setState(analysis.getPollutant(), hepPanel.getSelectedHEP(), calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex()), analysis.getPollutionDistribution());
    	}
    	
    	// For the log-linear method, enable the counterfactual only if the distribution allows it
		if(calculationMethodPanelSwitch.getContainer().getComponent(0) instanceof MethodInputPanelLogLinear){
			MethodInputPanelLogLinear panel = (MethodInputPanelLogLinear)calculationMethodPanelSwitch.getContainer().getComponent(0);
			if(analysis.getPollutionDistribution().isCounterfactualAllowed()){				
				panel.setCounterfactualEnabled(true);
			} else {
				// When the distribution does not allow a counterfactual, the field is disabled and
				// set to 0.0, so the value entered before is dropped.
				panel.setCounterfactualEnabled(false);
				panel.setCounterfactual(0.0);
			}
			// The panel shows the baseline of the distribution.
			panel.setBaseLineInfo(analysis.getPollutionDistribution().getBaseline());
		}
    	

    	//Recalc!
    	result = null;
		calculateResults();
	    // The layout is refreshed because the parameter panel may have been swapped for another
	    // method.
	    this.revalidate();
	    this.repaint();
	    // Listeners are switched back on only after everything is loaded and computed.
	    listenerActive = true;
    }

    
	/**
	 * Updates the evaluation type to either impact or burden. This is derived from the given analysis.
	 */
	private void updateEvaluationType(){
    	// Without an analysis the type falls back to impact evaluation; otherwise only
    	// BURDEN_OF_DISEASE analyses get the burden title.
    	if (analysis == null){
    		evaluationType = Messages.getString("ImpactEvaluationTab.Str.ImpactEval");
    	}else{
            evaluationType = analysis.getAnalysisType().equals(AnalysisType.BURDEN_OF_DISEASE)
            		? Messages.getString("ImpactEvaluationTab.Str.BurdenEval")
            		: Messages.getString("ImpactEvaluationTab.Str.ImpactEval");
    	}
	}
    
    /**
     * Null until a calculation has run with a valid configuration.
     */
    public ConfidenceObject<ImpactResult> getResult() {
    	return result;
	}

    /**
     * Returns the map held by the tab, keyed by subregion name; null when result is null.
     */
    public Map<String, ConfidenceObject<ImpactResult>> getSubregionResults() {
    	return subregionResults;
	}
	
	/*
	 * END Methods to load and store the entries ====================================================
	 * ***************************************************************************************************/
		
    
    //---------------------- Listener Stuff -----------------------------------------
	public void addChangeListener(AirQAnalysisChangeListener listener) {
    	// Listeners are kept in insertion order, and adding the same listener twice makes it
    	// receive each event twice.
    	impactChangeListenerList.add(listener);
    }
    
    public void removeChangeListener(AirQAnalysisChangeListener listener) {
    	impactChangeListenerList.remove(listener);
    }

    /**
     * Called for model changes and notifications alike; while listenerActive is false the event is
     * dropped, not queued.
     */
    public void fireChangeEvent(AirQAnalysisChangeEvent event) {
    	if (listenerActive) {
    		List<AirQAnalysisChangeListener> tmpListeners = impactChangeListenerList;
    		for (AirQAnalysisChangeListener listener : tmpListeners) {
    			listener.airQAnalysisChanged(event);
    		}
    	}
    }

	@Override
	public void subPanelPropertyChanged(SubPanelChangeEvent subPanelChangeEvent) {
		// Only events from the health end point panel are handled; any other origin or property is
		// ignored.
		if(subPanelChangeEvent.getOriginSubPanel().equals(SubPanelOfOrigin.HEALTHENDPOINTPANEL)){
			if(subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.INCIDENCETABLE)){
				if(listenerActive){
					// An incidence table edit rebuilds the configuration the same way a method
					// change does, and reloads the panel when a new configuration was stored.
					CalculationConfiguration previousConfig = evaluation.getCalcConfig();
					updateModel();
					if(evaluation.getCalcConfig() != null && evaluation.getCalcConfig() != previousConfig){
						calculationMethodPanelSwitch.setState(evaluation.getCalcConfig(), evaluation.getCalcConfig().getHealthEndPoint(), analysis.getPollutionDistribution(), evaluation.getType());
					}
				}
			}else if(subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.HEPCOMBOBOX)){
				if(listenerActive){
					// Silences the combo box handler while the method list is rebuilt, because
					// removeAllItems and addItem fire action events.
					listenerActive = false;
					//we have a hep change, update method
					HealthEndPoint hep = hepPanel.getSelectedHEP();
					// The method list is rebuilt from the methods the new end point accepts, so a
					// method the end point does not support cannot stay selected.
					calculationMethodCB.removeAllItems();
					for (CalculationMethod method : hep.getValidCalculationMethods())
						calculationMethodCB.addItem(method);
					//Update the switcher to show the panel for the currently selected calc method
					CalculationMethod method = calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());					
					calculationMethodPanelSwitch.setState(analysis.getPollutant(), hep, method, analysis.getPollutionDistribution());
					// Listeners are turned back on before firing, since fireChangeEvent drops
					// events while listenerActive is false.
					listenerActive = true;
					fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.HEALTH_ENDPOINT));
				}
			}
		}
	}
}
