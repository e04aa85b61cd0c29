/*
 * Wraps the DALY evaluation in a two-tab pane, mortality causes first and calculation second, and
 * serves it to the surrounding UI as a config panel. updateGUI binds the analysis and evaluation
 * from an evaluation tree node and loads both tabs. Every tab switch first writes the causes tab
 * into the model, then refreshes or reloads the target tab and saves the project file. Change
 * listeners added here are also registered on the calculation tab, so events fired by that tab
 * reach them directly.
 */
package dorteZa.ui.burdenOfDisease.daly;

import dorteZa.ui.components.GuiTools;
import dorteZa.ui.evaluation.listener.EvaluationChangeEvent;
import dorteZa.ui.evaluation.listener.EvaluationChangeEventType;
import dorteZa.ui.evaluation.listener.EvaluationChangeListener;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.mainPanel.AirQConfigPanel;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zenbevel.gui.components.standard.BasicTabbedPane;

import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;

public class DalyEvaluationPanel implements
		AirQConfigPanel, EvaluationChangeListener {

	private static String dalyEvaluationHelpId = "dalyEvaluationHelp"; //$NON-NLS-1$
	private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();
	private BasicTabbedPane tabbedPane;
	private DalyMortalityCausesTab mortalityCausesTab;
	private DalyCalculationTab dalyCalculationTab;
	private AirQAnalysis analysis;
	private DalyEvaluation evaluation;
	
	
	
	public DalyEvaluationPanel() {
		this.initComponents();
	}
	
	private void initComponents() {
		tabbedPane = new BasicTabbedPane();
		mortalityCausesTab = new DalyMortalityCausesTab();
		// Lets the causes tab ask for a switch to the calculation tab through a JUMPTONEXTTAB
		// event.
		mortalityCausesTab.addChangeListener(this);
		dalyCalculationTab = new DalyCalculationTab();
		
		// add evaluation parts as tabs
		tabbedPane.addTab(Messages.getString("DalyEvaluationPanel.Pnl.MortalityCauses"), GuiTools.createPanelWithScrollPane(mortalityCausesTab)); //$NON-NLS-1$
		tabbedPane.addTab(Messages.getString("DalyEvaluationPanel.Pnl.DalyCalc"), GuiTools.createPanelWithScrollPane(dalyCalculationTab)); //$NON-NLS-1$
		
		// On each switch the causes tab's input is stored before either tab is reloaded, so the
		// calculation tab sees current causes. Index 0 refreshes the causes view; index 1 reloads
		// the calculation tab, which already calculates once, and calculates again when its ratios
		// are valid. Both branches clear the notification, and the project file is saved after
		// every switch.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				
				mortalityCausesTab.updateModel();
				BasicTabbedPane sourceTabbedPane = (BasicTabbedPane) changeEvent
						.getSource();
				int index = sourceTabbedPane.getSelectedIndex();
				if (index == 0){
					// only reload
					mortalityCausesTab.refresh();
					fireChangeEvent(new NotificationEvent(null, "")); //$NON-NLS-1$
				}
				if (index == 1) {
					fireChangeEvent(new NotificationEvent(null, "")); //$NON-NLS-1$
					dalyCalculationTab.loadAirQAnalysis(analysis, evaluation);
					//results berechnen, nur wenn konfiguration korrekt!
					if(dalyCalculationTab.isConfigValid()){
						dalyCalculationTab.calculateResults();
					}
				}
				ProjectManager.getInstance().saveProjectFile();
			}
		});
		
	}
	
	
	@Override
	public void updateModel() {
		mortalityCausesTab.updateModel();
		dalyCalculationTab.updateModel();
	}

	@Override
	public void updateGUI(AbstractAnalysisTreeNode node) {
		// Only an evaluation node holding a DalyEvaluation is accepted; any other node raises a
		// RuntimeException.
		if (node instanceof EvaluationNode && ((EvaluationNode) node).getEvaluation() instanceof DalyEvaluation) {
			this.analysis = ((EvaluationNode) node).getAnalysis();
			this.evaluation = (DalyEvaluation) ((EvaluationNode) node).getEvaluation();
			
			// The fields are assigned first because selecting tab 0 can fire the change listener
			// above, which reads them.
			tabbedPane.setSelectedIndex(0);
			mortalityCausesTab.loadAirQAnalysis(analysis, evaluation);
			dalyCalculationTab.loadAirQAnalysis(analysis, evaluation);

		} else {
			throw new RuntimeException("ERROR: Wrong Node Type"); //$NON-NLS-1$
		}
		
	}

	@Override
	public Component getGUIComponent() {
		return tabbedPane;
	}

	/**
	 * Registering on the calculation tab too lets that tab's events reach the listener without
	 * passing through fireChangeEvent here.
	 */
	@Override
	public void addChangeListener(AirQAnalysisChangeListener listener) {
		this.impactChangeListenerList.add(listener);
		this.dalyCalculationTab.addChangeListener(listener);
	}

	@Override
	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		this.impactChangeListenerList.remove(listener);
		this.dalyCalculationTab.removeChangeListener(listener);
	}

	/**
	 * Unlike the calculation tab, this panel has no flag to mute events, so every call reaches all
	 * registered listeners.
	 */
	@Override
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		for (AirQAnalysisChangeListener listener : this.impactChangeListenerList) {
			listener.airQAnalysisChanged(event);
		}
	}

	@Override
	public String getHelpId() {
		return DalyEvaluationPanel.dalyEvaluationHelpId;
	}
	
	/**
	 * Switches to the calculation tab unless it is already selected.
	 */
	public void selectSimulationTab () {
		if (tabbedPane.getSelectedIndex() != 1) {
			this.tabbedPane.setSelectedIndex(1);
		}
	}

	/**
	 * Only JUMPTONEXTTAB is handled; other event types are ignored.
	 */
	@Override
	public void evaluationChanged(EvaluationChangeEvent changeEvent) {
		if (changeEvent.getChangeType().equals(
				EvaluationChangeEventType.JUMPTONEXTTAB)) {
			this.selectSimulationTab();
		}
	}
	
}
