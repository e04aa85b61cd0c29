/*
 * Builds the DALY calculation tab: a help text, a ratio section with location and country labels
 * plus one editable YLL-to-YLD ratio field per mortality cause, a calculate button and a result
 * panel. loadAirQAnalysis binds an analysis and evaluation, rebuilds the ratio fields from the
 * evaluation's cause configs, labels each with a suggested ratio from the project's ratio
 * repository and runs a first calculation. The button and updateModel both validate every ratio
 * field first; only valid input is written back into the cause configs or triggers a change event
 * and recalculation. Events go to the registered listeners unless loading is in progress.
 */
package dorteZa.ui.burdenOfDisease.daly;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.listener.NotificationEvent;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.burden.daly.DalyCalculator;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.burden.daly.DalyResult;
import org.evlazo.dorteza.model.burden.daly.MortalityCauseConfig;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class DalyCalculationTab extends JPanel {
	
	private static final long serialVersionUID = 4489880036572305259L;
	/**
	 * Key passed to the help text manager to fetch the text shown in the info box.
	 */
	private static String helpTextId = "dalyHelp";
	/**
	 * Receives both change events and notification events fired by this tab.
	 */
	private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();
	private AirQAnalysis analysis;
	private DalyEvaluation evaluation;
	/**
	 * Cleared for the duration of loadAirQAnalysis so that rebuilding the view fires no events to
	 * listeners.
	 */
	private boolean listenerActive = true;
	
	//GUI components
	private Map<MortalityCauseConfig, BasicLabel> labelMap = new HashMap<MortalityCauseConfig, BasicLabel>();
	/**
	 * Maps each cause config to its ratio field; updateRatioPanel replaces this map, so
	 * isConfigValid and updateModel only see the causes of the last rebuild.
	 */
	private Map<MortalityCauseConfig, ValidatingTextField<Double>> tfMap = new HashMap<MortalityCauseConfig, ValidatingTextField<Double>>();
	private JXPanel ratioPanel;
	/**
	 * Kept as a field because updateRatioPanel needs its row count to find the placeholder row for
	 * the cause fields.
	 */
	private FormLayout ratioPanelLayout;
	/**
	 * Holds the per-cause rows; it is replaced as a whole on each rebuild and removed from
	 * ratioPanel first.
	 */
	private JXPanel causeRatioPanel;
	private BasicLabel countryLabel;
	private BasicLabel locationLabel;
	private DalyResultPanel resultPanel;

	
	public DalyCalculationTab() {
		initComponents();
	}

	private void initComponents(){
		this.setBackground(Color.WHITE);
		FormLayout layout;
		// Starts with two 5px rows; every block below is inserted before the last of them, so that
		// row stays as the bottom margin.
		layout = new FormLayout("5px:grow(0.2),fill:pref:grow,5px:grow(0.2)","5px,5px");
		this.setLayout(layout);
	
		ratioPanel = createRatioPanel();
		
		//help text panel
		JPanel helpTextPanel = new JPanel(new FormLayout("fill:100px:grow","fill:pref, pref"));
		helpTextPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("DalyCalculationTab.BorderTitle.Info"))); //$NON-NLS-1$
		BasicLabel infoLabel = new BasicLabel(HelpTextManager.getInstance().getHelpText(helpTextId));
		infoLabel.setToolTipText(null);
		helpTextPanel.add(infoLabel, CC.xy(1, 1));
		// Inserting at getRowCount() puts the new row just above the trailing margin row: with 2
		// rows, the insert lands at row 2 and the old row 2 moves to 3, so getRowCount()-1 = 2
		// addresses the new row.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		this.add(helpTextPanel, CC.xy(2, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
		// ratio panel
		layout.insertRow(layout.getRowCount(),RowSpec.decode("fill:pref")); //$NON-NLS-1$
		this.add(ratioPanel, CC.xy(2, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
		//calculation button
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		this.add(createCalcButtonPanel(), CC.xy(2, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
	
		
		//Results & Aggregation
		resultPanel = new DalyResultPanel();
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		this.add(resultPanel, CC.xy(2, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
	}
	
	
	private JXPanel createRatioPanel(){
		
		JXPanel ret = new JXPanel();
		
		// Starts with one 0px row that stays last; each insert below goes just above it.
		ratioPanelLayout = new FormLayout("fill:pref:grow", "0px");
		ret.setLayout(ratioPanelLayout);
		ret.setBackground(Color.WHITE);
		
		
		JXPanel countrySelectionPanel = new JXPanel(new FormLayout("fill:pref:grow, 150px", "fill:pref,5px, fill:pref, 5px, fill:pref"));
		this.locationLabel = new BasicLabel(Messages.getString("DalyCalculationTab.Lbl.AnalysisLocation")); //$NON-NLS-1$
		this.countryLabel = new BasicLabel(Messages.getString("DalyCalculationTab.Lbl.Country")); //$NON-NLS-1$
		countrySelectionPanel.add(locationLabel, CC.xy(1,1));
		countrySelectionPanel.add(countryLabel, CC.xy(1,3));
		
		
		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(),RowSpec.decode("fill:pref")); //$NON-NLS-1$
		ret.add(new BasicSeparator(Messages.getString("DalyCalculationTab.StrgSep.Country")), CC.xy(1, ratioPanelLayout.getRowCount()-1)); //$NON-NLS-1$
		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$
		
		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		ret.add(countrySelectionPanel, CC.xy(1, ratioPanelLayout.getRowCount()-1));
		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
		
		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(),RowSpec.decode("fill:pref")); //$NON-NLS-1$
		ret.add(new BasicSeparator(Messages.getString("DalyCalculationTab.StrgSep.CauseSpecRatios")), CC.xy(1, ratioPanelLayout.getRowCount()-1)); //$NON-NLS-1$
		
		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		// Empty placeholder row for the per-cause panel: after the next insert the layout has 9
		// rows and this is row 7, which updateRatioPanel fills via getRowCount()-2.
		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		

		ratioPanelLayout.insertRow(ratioPanelLayout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
		
		return ret;
	}
	
	
	private JXPanel createCalcButtonPanel(){
		final BasicButton calBtn = new BasicButton();
		
		// Style 1 is Font.BOLD.
		calBtn.setFont(new Font("Tahoma, Verdana", 1, 15)); //$NON-NLS-1$
		calBtn.setText(Messages.getString("DalyCalculationTab.Btn.Calc")); //$NON-NLS-1$
		calBtn.setIcon(BasicIcon.create("img/calculator48x48.png").scaleToWidth(24).changeIconColor(GlobalColorSettings.WHO_BLUE));
		calBtn.setUI(new GflButtonUI());
		calBtn.setForeground(Color.DARK_GRAY);
		
		calBtn.setAction(new AbstractAction() {
			private static final long serialVersionUID = 2529932434407839636L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only a valid configuration is announced as an EVAL_CONFIG change and
				// recalculated; otherwise the user gets an info dialog and nothing changes.
				if(isConfigValid()){
					fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_CONFIG));
					calculateResults();
				}
				else DialogHelper.showInfoDialog(DalyCalculationTab.this, Messages.getString("DalyCalculationTab.DlgHlp.InvalidConf")); //$NON-NLS-1$
			}
		});
		
		// The button sits in the last of three growing columns, pushing it towards the right.
		JXPanel calButtonPanel = new JXPanel(new FormLayout("5px:grow,5px:grow,fill:5px:grow","fill:pref, 5px")); //$NON-NLS-1$
		calButtonPanel.add(calBtn, CC.xy(3,1));
		return calButtonPanel;
	}
	
	
	/**
	 * Rebuilds the cause fields from the evaluation's current cause list, so evaluation and
	 * analysis must be set first; fresh maps drop fields of causes no longer in the list.
	 */
	private void updateRatioPanel(){
		if(causeRatioPanel != null) ratioPanel.remove(causeRatioPanel);
		this.labelMap = new HashMap<MortalityCauseConfig, BasicLabel>();
		this.tfMap = new HashMap<MortalityCauseConfig, ValidatingTextField<Double>>();
		
		FormLayout layout = new FormLayout("fill:pref:grow, 15px, 150px","0px"); //$NON-NLS-1$
		causeRatioPanel = new JXPanel(layout);
		
		for(MortalityCauseConfig causeConfig : evaluation.getMortalityCauseConfigList()){
			BasicLabel causeLabel = new BasicLabel(causeConfig.getName()+":"); //$NON-NLS-1$
			// Accepts only a non-negative number, parsed and shown with the global percentage
			// format, and rejects an empty field.
			ValidatingTextField<Double> causeRatioTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().
					format(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()).minimum(0.0).mandatory());
			causeRatioTF.setValue(causeConfig.getYllToYldRatio());
			
			labelMap.put(causeConfig, causeLabel);
			tfMap.put(causeConfig, causeRatioTF);
			
			layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
			causeRatioPanel.add(causeLabel, CC.xy(1, layout.getRowCount()-1));
			causeRatioPanel.add(causeRatioTF.getComponent(), CC.xy(3, layout.getRowCount()-1));
			layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		}
		
		
		// Goes into the placeholder row reserved in createRatioPanel.
		ratioPanel.add(causeRatioPanel, CC.xy(1,ratioPanelLayout.getRowCount()-2));
		// Runs after the loop because it walks labelMap and overwrites the plain name labels
		// created above.
		updateRatioLabels();
		ratioPanel.revalidate();
		ratioPanel.repaint();
	}
	
	/**
	 * Looks up a suggested ratio for each cause from the analysis country: total mortality uses
	 * its own repository lookup, other causes are looked up by end point name. A null result shows
	 * the no-suggestion text instead of a formatted value.
	 */
	private void updateRatioLabels(){
		String country = analysis.getCountry();
		for(MortalityCauseConfig causeConfig : labelMap.keySet()){
			BasicLabel label =labelMap.get(causeConfig);
			Double defaultValue;
			if(causeConfig.getHealthEndPoint().isTotalMortality()){
				defaultValue = ProjectManager.getInstance().getYllToYldRatioRepo().getDefaultValueForTotalMortality(country);
			}
			else defaultValue = ProjectManager.getInstance().getYllToYldRatioRepo().getDefaultValue(country, causeConfig.getHealthEndPoint().getName());
			label.setText("<html><b>"+causeConfig.getName()+"</b><i>" + //$NON-NLS-1$ //$NON-NLS-2$
					(defaultValue!=null ?
							Messages.getString("DalyCalculationTab.Strg.SuggRatio")+ //$NON-NLS-1$
							AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(defaultValue)+"]":Messages.getString("DalyCalculationTab.Strg.NoSuggAvail")) //$NON-NLS-1$ //$NON-NLS-2$
					+ "</i></html>" //$NON-NLS-1$
					);
		}
	}
	
	
	/**
	 * Creates a new calculator on each call and hands its result with the evaluation to the result
	 * panel, so results always reflect the current model values, not unsaved field text.
	 */
	public void calculateResults(){
		DalyCalculator calc = new DalyCalculator(analysis, evaluation);
		DalyResult result = calc.calculate();
		resultPanel.buildResultsTables(evaluation, result);
	}
	
	
	/**
	 * Wraps type and message in a NotificationEvent and sends it through the normal listener path,
	 * so it is also muted while loading.
	 */
	private void notifyUser(NotificationPanel.Notification notificationType, String message){
		fireChangeEvent(new NotificationEvent(notificationType, message));
	}
	
	/**
	 * Combines every ratio field's validity; because of the short-circuit &&, fields after the
	 * first invalid one are not checked. An empty field map counts as valid. On success a
	 * null-type empty notification is sent, which clears any earlier message for listeners.
	 */
	public boolean isConfigValid() {
		boolean ret = true;
		boolean warn = false;
		
		//check mortality causes
		for(MortalityCauseConfig causeConfig : tfMap.keySet()){
			ret = ret && tfMap.get(causeConfig).isInputValid();
		}
		if(ret && !warn) notifyUser(null, ""); //$NON-NLS-1$
		return ret;
	}
	
	/**
	 * Writes the parsed ratios into the cause configs only when every field is valid; configs
	 * without a field, such as causes added since the last rebuild, keep their value.
	 */
	public void updateModel(){
		if(isConfigValid()){
			for(MortalityCauseConfig causeConfig : evaluation.getMortalityCauseConfigList()){
				ValidatingTextField<Double> ratioTf = tfMap.get(causeConfig);
				if(ratioTf != null) causeConfig.setYllToYldRatio(ratioTf.parseText());
			}
		}
	}
	
	/**
	 * Sets analysis and evaluation before updateRatioPanel because it and the location labels read
	 * them; old results are cleared before the new calculation fills the tables.
	 */
	public void loadAirQAnalysis(AirQAnalysis analysisNew, DalyEvaluation evaluationNew) {
		this.listenerActive = false;
		this.analysis = analysisNew;
		this.evaluation = evaluationNew;
		locationLabel.setText("<html><i>"+Messages.getString("DalyCalculationTab.HtmlTxt.AnalysisLoc")+analysis.getLocation().getName()+"</i></html>"); //$NON-NLS-1$ //$NON-NLS-2$
		countryLabel.setText(Messages.getString("DalyCalculationTab.Lbl.Country")+": "+analysis.getCountry()); //$NON-NLS-1$ //$NON-NLS-2$
		updateRatioPanel();
		resultPanel.resetResultsTables();
		calculateResults();
		this.revalidate();
		this.repaint();
		this.listenerActive = true;
	}
	
	public void addChangeListener(
			AirQAnalysisChangeListener listener) {
		impactChangeListenerList.add(listener);
	}

	public void removeChangeListener(
			AirQAnalysisChangeListener listener) {
		impactChangeListenerList.remove(listener);
	}

	/**
	 * Delivers to listeners in registration order, but only while listenerActive is set.
	 */
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		if(listenerActive)
			for (AirQAnalysisChangeListener listener : impactChangeListenerList) {
				listener.airQAnalysisChanged(event);
			}
	}


}
