/*
 * Shows an impact evaluation as a set of tabs and keeps those tabs in step with the selected
 * analysis tree node. updateGUI rebuilds the tabs for either a single area or several subregions.
 * It loads the analysis into the evaluation tab, then fills the follow-on tabs from that tab's
 * results. A tab-selection listener repeats that refresh on each tab switch and then saves the
 * project file; listenerActive mutes it while tabs are rebuilt. updateGUI must run before any tab
 * switch, because the listener reads analysis and evaluation, which only updateGUI sets.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.mainPanel.AirQConfigPanel;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactDetailsTab;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactEvaluationTab;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactResultsTab;
import dorteZa.ui.plugins.economic.EconomicModuleUiManager;
import dorteZa.ui.plugins.economic.impactEvaluation.EconomicImpactEvaluationAbstractTab;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zenbevel.gui.components.standard.BasicTabbedPane;

import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;

public class ImpactEvaluationPanel implements AirQConfigPanel {
	
	private static String impactEvaluationHelpId = "impactEvaluationHelp";
	
	/**
	 * Both titles are looked up once, when the class loads, and reused for every tab built later.
	 */
	private static String DETAILS_TITLE = Messages.getString("ImpactEvaluationPanel.Strg.DetRes");
	private static String ECONOMIC_RESULTS = Messages.getString("ImpactEvaluationPanel.TabLbl.EconEval");
	
	/**
	 * fireChangeEvent notifies only the listeners held here; the same listeners are also handed to
	 * the evaluation tabs and, when the economic module is enabled, to the economic tab.
	 */
	private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();
	
	private BasicTabbedPane tabbedPane;
	private ImpactEvaluationTab impactEvaluationTab;
	private ImpactDetailsTab impactDetailsTab;
	private MultiRegionImpactEvaluationTab multiRegionImpactEvaluationTab;
	private MultiRegionImpactResultsTab multiRegionImpactResultsTab;
	private MultiRegionImpactDetailsTab multiRegionImpactDetailsTab;
	private EconomicImpactEvaluationAbstractTab economicTab;
	private AirQAnalysis analysis;
	private ImpactEvaluation evaluation;
	/**
	 * Set to false while tabs are removed and added, so the change events that causes neither
	 * refresh tabs nor save the project against a half-built tab set.
	 */
	private boolean listenerActive = true;
	
	public ImpactEvaluationPanel() {
		initComponents();
	}

	private void initComponents() {
		tabbedPane = new BasicTabbedPane();
		impactEvaluationTab = new ImpactEvaluationTab();
		impactDetailsTab = new ImpactDetailsTab();
		multiRegionImpactEvaluationTab = new MultiRegionImpactEvaluationTab();
		multiRegionImpactResultsTab = new MultiRegionImpactResultsTab();
		multiRegionImpactDetailsTab = new MultiRegionImpactDetailsTab();
		
		// The constructor starts with the multi-region tab set; updateGUI clears it and builds the
		// tabs that match the selected evaluation.
		tabbedPane.addTab(Messages.getString("ImpactEvaluationPanel.TabLbl.ImpactEval"), GuiTools.createPanelWithScrollPane(multiRegionImpactEvaluationTab)); //$NON-NLS-1$
		tabbedPane.addTab(Messages.getString("ImpactEvaluationPanel.TabLbl.Results"), GuiTools.createPanelWithScrollPane(multiRegionImpactResultsTab)); //$NON-NLS-1$
		tabbedPane.addTab(DETAILS_TITLE, GuiTools.createPanelWithScrollPane(multiRegionImpactDetailsTab));
		
		// econ module is active
		if(ProjectManager.getInstance().isEconomicModuleEnabled()) {
			
			// create the economic module tab
			economicTab = EconomicModuleUiManager.initEconomicImpactEvalTab();
			// economicTab is only ever created here, so it stays null if the module was disabled
			// when this panel was built.
			tabbedPane.addTab(ECONOMIC_RESULTS, GuiTools.createPanelWithScrollPane(economicTab));
		}
		
		// The listener is registered after the initial tabs are added, so adding them triggers no
		// refresh while analysis is still null.
		tabbedPane.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				if (listenerActive) {
					// which tab has been selected?
					BasicTabbedPane sourceTabbedPane = (BasicTabbedPane) changeEvent.getSource();
					sourceTabbedPane.getSelectedIndex();
					
					// single region
					if(analysis.getPollutionDistribution().isSingleAreaDistribution()) {
						// do not update details tab with household impact evaluation results
						if(!analysis.getPollutionCategory().equals(PollutionCategory.HOUSEHOLD)) {
							// For household evaluations nothing is refreshed, matching updateGUI,
							// which shows no details or economic tab for them. Otherwise the
							// details table and economic tab take the evaluation tab's current
							// result, so edits made there appear after a tab switch.
							impactDetailsTab.updateTable(impactEvaluationTab.getResult(), analysis, evaluation);
							
							// econ ui active
							if(ProjectManager.getInstance().isEconomicModuleEnabled()) {
								// update the econ ui
								economicTab.loadAirQAnalysis(analysis, evaluation);
								economicTab.setImpactResult(impactEvaluationTab.getResult());
							}
						}
					} 
					// multiple region
					else {
						// The results and details tabs both read the overall result and the
						// per-subregion results held by the multi-region evaluation tab.
						multiRegionImpactResultsTab.showResults(multiRegionImpactEvaluationTab.getResult(), multiRegionImpactEvaluationTab.getSubregionResults());
						multiRegionImpactDetailsTab.updateTable(multiRegionImpactEvaluationTab.getResult(), multiRegionImpactEvaluationTab.getSubregionResults());
					}
					
					//save for tab changes
					ProjectManager.getInstance().saveProjectFile();
				}
			}
		});
	}

	@Override
	public void updateModel() {
		// Zero or one subregion counts as a single area here, the same test updateGUI uses to pick
		// the tab set.
		if (analysis.getPollutionDistribution().getSubregions().size() <= 1) {
			impactEvaluationTab.updateModel();
			if(ProjectManager.getInstance().isEconomicModuleEnabled()) {
				economicTab.updateModel();
			}
		} else {
			multiRegionImpactEvaluationTab.updateModel();
			multiRegionImpactResultsTab.updateModel();
		}

	}

	@Override
	public void updateGUI(AbstractAnalysisTreeNode node) {
		// Any other node, or an evaluation node whose evaluation is not an ImpactEvaluation, ends
		// in the RuntimeException at the end of this method.
		if ((node instanceof EvaluationNode) && (((EvaluationNode) node).getEvaluation() instanceof ImpactEvaluation)) { // EvaluationNode
			analysis = ((EvaluationNode) node).getAnalysis();
			evaluation = (ImpactEvaluation) ((EvaluationNode) node).getEvaluation();
			// removeAll changes the selected tab, so the listener is muted to keep it from
			// refreshing and saving mid-rebuild.
			listenerActive = false;
			tabbedPane.removeAll();
			listenerActive = true;
	
			// One or no subregion gives the single-area tabs; two or more, for example three
			// subregions, give the multi-region tabs.
			if (analysis.getPollutionDistribution().getSubregions().size() <= 1) { // if single Area
				listenerActive = false;
				// set multiArea boolean in evaluation
				evaluation.setMultiArea(false);
				evaluation.checkIncidenceValues(analysis.getPollutionDistribution().getSubregions());
				// Only BURDEN or IMPACT are accepted in single-area mode; any other type,
				// including the multi-area ones, throws.
				switch (evaluation.getType()) {
				case BURDEN:
					tabbedPane.addTab(Messages.getString("ImpactEvaluationPanel.TabLbl.BurdenEval"), GuiTools.createPanelWithScrollPane(impactEvaluationTab)); //$NON-NLS-1$
					break;
				case IMPACT:
					tabbedPane.addTab(Messages.getString("ImpactEvaluationPanel.TabLbl.ImpactEval"), GuiTools.createPanelWithScrollPane(impactEvaluationTab)); //$NON-NLS-1$
					break;
				default:
					throw new RuntimeException("ERROR: Wrong Evaluation Type");
				}
				// do not display details and economic tab for household
				if(!analysis.getPollutionCategory().equals(PollutionCategory.HOUSEHOLD)) {
					// The economic tab is added only after the details tab, so for household
					// evaluations neither tab is present.
					tabbedPane.addTab(DETAILS_TITLE, GuiTools.createPanelWithScrollPane(impactDetailsTab));

					if(ProjectManager.getInstance().isEconomicModuleEnabled()) {
						tabbedPane.addTab(ECONOMIC_RESULTS, GuiTools.createPanelWithScrollPane(economicTab));
					}
				}
				// The listener is switched back on before loading; the details and economic tabs
				// are then filled from the evaluation tab's result right away, so they are current
				// before any tab switch.
				listenerActive = true;
				impactEvaluationTab.loadAirQAnalysis(analysis, evaluation);
				impactDetailsTab.updateTable(impactEvaluationTab.getResult(), analysis, evaluation);

				// The null check skips the economic tab when the module was disabled at
				// construction, since no economic tab was created then.
				if(ProjectManager.getInstance().isEconomicModuleEnabled() && economicTab != null) {
					economicTab.loadAirQAnalysis(analysis, evaluation);
					economicTab.setImpactResult(impactEvaluationTab.getResult());
				}
			} else { // MultiArea selected
				// set multiArea boolean in evaluation
				evaluation.setMultiArea(true);
				evaluation.checkIncidenceValues(analysis.getPollutionDistribution().getSubregions());
				listenerActive = false;
				// Only MULTIAREABURDEN or MULTIAREAIMPACT are accepted in multi-region mode;
				// anything else throws.
				switch (evaluation.getType()) {
				case MULTIAREABURDEN:
					tabbedPane.addTab(Messages.getString("ImpactEvaluationPanel.TabLbl.BurdenEval"), GuiTools.createPanelWithScrollPane(multiRegionImpactEvaluationTab)); //$NON-NLS-1$
					break;
				case MULTIAREAIMPACT:
					tabbedPane.addTab(Messages.getString("ImpactEvaluationPanel.TabLbl.ImpactEval"), GuiTools.createPanelWithScrollPane(multiRegionImpactEvaluationTab)); //$NON-NLS-1$
					break;
				default:
					throw new RuntimeException("ERROR: Wrong Evaluation Type");
				}
				tabbedPane.addTab(Messages.getString("ImpactEvaluationPanel.TabLbl.Results"), GuiTools.createPanelWithScrollPane(multiRegionImpactResultsTab)); //$NON-NLS-1$
				tabbedPane.addTab(DETAILS_TITLE, GuiTools.createPanelWithScrollPane(multiRegionImpactDetailsTab));
				listenerActive = true;
				// The evaluation tab is loaded first, because the results and details tabs are
				// filled from its result and subregion results.
				multiRegionImpactEvaluationTab.loadAirQAnalysis(analysis, evaluation);
				multiRegionImpactResultsTab.loadAirQAnalysis(analysis, evaluation);
				multiRegionImpactResultsTab.showResults(multiRegionImpactEvaluationTab.getResult(), multiRegionImpactEvaluationTab.getSubregionResults());
				multiRegionImpactDetailsTab.loadAirQAnalysis(analysis, evaluation);
				multiRegionImpactDetailsTab.updateTable(multiRegionImpactEvaluationTab.getResult(), multiRegionImpactEvaluationTab.getSubregionResults());
			}
	
		} else { // wrong node
			throw new RuntimeException("ERROR: Wrong Node Type");
		}
	}

	@Override
	public Component getGUIComponent() {
		return tabbedPane;
	}

	@Override
	public void addChangeListener(AirQAnalysisChangeListener listener) {
		// Only the single-region and multi-region evaluation tabs and the economic tab receive the
		// listener; the results and details tabs do not.
		impactChangeListenerList.add(listener);
		impactEvaluationTab.addChangeListener(listener);
		if(ProjectManager.getInstance().isEconomicModuleEnabled()) {
			economicTab.addChangeListener(listener);
		}
		multiRegionImpactEvaluationTab.addChangeListener(listener);
	}

	@Override
	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		// ArrayList.remove drops only the first match, so a listener added twice stays registered
		// once.
		impactChangeListenerList.remove(listener);
		impactEvaluationTab.removeChangeListener(listener);
		if(ProjectManager.getInstance().isEconomicModuleEnabled()) {
			economicTab.removeChangeListener(listener);
		}
		multiRegionImpactEvaluationTab.removeChangeListener(listener);
	}

	@Override
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		// Listeners are called in the order they were added, and a listener added twice is called
		// twice.
		for (AirQAnalysisChangeListener listener : impactChangeListenerList) {
			listener.airQAnalysisChanged(event);
		}		
	}

	@Override
	public String getHelpId() {
		return impactEvaluationHelpId;
	}	
}
