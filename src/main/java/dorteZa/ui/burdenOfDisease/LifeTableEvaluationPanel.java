/*
 * Hosts a three-tab editor for a life table evaluation: population input at index 0, simulation
 * parameters and results at index 1, and detailed results at index 2. updateGUI binds the panel to
 * an evaluation tree node, loads the simulation tab, computes results when its configuration is
 * valid and then loads the population tab. Every tab switch notifies the panel's own listeners.
 * Switching to index 1 or 2 first writes the population input into the model, then recalculates,
 * or clears results when the configuration is invalid. Each switch ends by saving the project
 * file, and listeners added here are also registered on the simulation tab.
 */
package dorteZa.ui.burdenOfDisease;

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
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;

/**
 * 
 * Panel to configure the related settings for evaluation of Life Table Simulation (LTS). <br><br>
 * 
 * 
 */
public class LifeTableEvaluationPanel implements AirQConfigPanel,
		EvaluationChangeListener {

	/**
	 * Returned unchanged by getHelpId and shared by all instances.
	 */
	private static String burdenEvaluationHelpId = "burdenEvaluationHelp";

	/**
	 * Listeners walked by fireChangeEvent; each is also registered on lifeTableEvalTab, so it
	 * hears that tab's events directly as well.
	 */
	private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();

	private BasicTabbedPane tabbedPane;

	private LifeTableSimulationTab lifeTableEvalTab;

	private PopulationDataInputTab populationInputTab;

	private LifeTableDetailsPanel lifeTableDetailsPanel;

	private AirQAnalysis analysis;

	/**
	 * Set by updateGUI; the index 2 tab-switch branch passes it to the details panel, so updateGUI
	 * must run before that tab is shown.
	 */
	private LifeTableEvaluation evaluation;

	/**
	 * Constructor. Initializes GUI components.
	 */
	public LifeTableEvaluationPanel() {
		initComponents(); // initializes gui
	}

	private void initComponents() {
		this.tabbedPane = new BasicTabbedPane();
		// Registered before the tab fields are assigned, yet it dereferences them for indices 1
		// and 2; those indices exist only after the tabs below are added, by which time the fields
		// are set.
		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				BasicTabbedPane sourceTabbedPane = (BasicTabbedPane) changeEvent
						.getSource();
				int index = sourceTabbedPane.getSelectedIndex();

				if (index == 0) {
					// Each branch sends an empty notification, with null source and empty text, to
					// this panel's own listeners.
					LifeTableEvaluationPanel.this
							.fireChangeEvent(new NotificationEvent(null, ""));
				}

				if (index == 1) {
					LifeTableEvaluationPanel.this
							.fireChangeEvent(new NotificationEvent(null, ""));

					// Population input is stored in the model ahead of the validity check and
					// calculation, so they run after the latest input is written.
					populationInputTab.updateModel();

					// only calculate if config is valid, otherwise clear results
					if (lifeTableEvalTab.isConfigValid()) {
						lifeTableEvalTab.updateModel();
						lifeTableEvalTab.calculateResults();
					} else {
						lifeTableEvalTab.clearResults();
					}

				}

				if (index == 2) {
					LifeTableEvaluationPanel.this
							.fireChangeEvent(new NotificationEvent(null, ""));

					populationInputTab.updateModel();

					// only calculate if config is valid, otherwise clear details
					if (lifeTableEvalTab.isConfigValid()) {
						lifeTableEvalTab.updateModel();
						lifeTableEvalTab.calculateResults();

						// Same recalculation as for index 1, after which the details panel is
						// refilled from the evaluation set by updateGUI and the fresh result.
						lifeTableDetailsPanel.updateTab(evaluation,
								lifeTableEvalTab.getResult());
					} else {
						lifeTableDetailsPanel.clearTab();
					}

				}

				// Runs on every selection change, including a switch back to index 0.
				ProjectManager.getInstance().saveProjectFile();
			}
		});

		this.lifeTableEvalTab = new LifeTableSimulationTab();
		this.populationInputTab = new PopulationDataInputTab();
		// Lets the input tab's JUMPTONEXTTAB event move the view to the simulation tab through
		// evaluationChanged.
		populationInputTab.addChangeListener(this);
		this.lifeTableDetailsPanel = new LifeTableDetailsPanel();

		// The order of addTab calls fixes the indices tested in the listener: input 0, parameters
		// 1, details 2.
		this.tabbedPane.addTab(
				Messages.getString("BurdenEvaluationPanel.Tab.InputLifeTbl"),
				GuiTools.createPanelWithScrollPane(populationInputTab));

		this.tabbedPane.addTab(
				Messages.getString("BurdenEvaluationPanel.Tab.EvalParams"),
				GuiTools.createPanelWithScrollPane(lifeTableEvalTab));

		this.tabbedPane.addTab(
				Messages.getString("BurdenEvaluationPanel.Tab.DetailedRes"),
				GuiTools.createPanelWithScrollPane(lifeTableDetailsPanel));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see dorteZa.ui.mainPanel.AirQConfigPanel#updateModel()
	 */
	@Override
	public void updateModel() {

		// update data from tabs
		lifeTableEvalTab.updateModel();
		populationInputTab.updateModel();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * dorteZa.ui.mainPanel.AirQConfigPanel#updateGUI(dorteZa.ui.mainPanel
	 * .analysisTree.nodes.AbstractAnalysisTreeNode)
	 */
	@Override
	public void updateGUI(AbstractAnalysisTreeNode node) {

		// Only evaluation nodes holding a LifeTableEvaluation are accepted; any other node ends in
		// a RuntimeException.
		if (!(node instanceof EvaluationNode)
				|| !(((EvaluationNode) node).getEvaluation() instanceof LifeTableEvaluation)) {
			throw new RuntimeException("ERROR: Wrong Node Type");
		}

		this.analysis = ((EvaluationNode) node).getAnalysis();

		// we can cast because of check above
		this.evaluation = (LifeTableEvaluation) ((EvaluationNode) node)
				.getEvaluation();

		// Without a calculation config the input tab is shown; if this changes the selection, the
		// tab listener notifies listeners and saves the project.
		if (evaluation.getCalcConfig() == null) {
			this.tabbedPane.setSelectedIndex(0);
		}

		// load data to tabs
		this.lifeTableEvalTab.loadAirQAnalysis(analysis, evaluation);

		// calculate results for this config only if valid configuration
		if (lifeTableEvalTab.isConfigValid()) {
			lifeTableEvalTab.calculateResults();

			// update details tab
			if (lifeTableEvalTab.getResult() != null) {
				// A valid config can still yield no result, in which case the details tab keeps
				// its previous content.
				lifeTableDetailsPanel.updateTab(evaluation,
						lifeTableEvalTab.getResult());
			}
		} else {
			lifeTableDetailsPanel.clearTab();
		}

		// Loaded last, after the simulation tab has been loaded and its results computed.
		this.populationInputTab.loadPopulationDistribution(analysis, evaluation);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see dorteZa.ui.mainPanel.AirQConfigPanel#getGUIComponent()
	 */
	@Override
	public Component getGUIComponent() {
		return tabbedPane;
	}

	@Override
	public void addChangeListener(AirQAnalysisChangeListener listener) {
		// Adding the same listener twice makes it receive each event twice.
		this.impactChangeListenerList.add(listener); // add listener to own
														// list

		// delegate to the simulation tab
		this.lifeTableEvalTab.addChangeListener(listener);
	}

	@Override
	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		this.impactChangeListenerList.remove(listener);

		this.lifeTableEvalTab.removeChangeListener(listener);
	}

	@Override
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		// Only this panel's own list is walked; events from the simulation tab reach the delegated
		// listeners through that tab.
		for (AirQAnalysisChangeListener listener : impactChangeListenerList) {
			listener.airQAnalysisChanged(event);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see dorteZa.ui.mainPanel.AirQConfigPanel#getHelpId()
	 */
	@Override
	public String getHelpId() {
		return burdenEvaluationHelpId;
	}

	/* (non-Javadoc)
	 * @see dorteZa.ui.evaluation.listener.EvaluationChangeListener#evaluationChanged(dorteZa.ui.evaluation.listener.EvaluationChangeEvent)
	 */
	@Override
	public void evaluationChanged(final EvaluationChangeEvent changeEvent) {
		
		if (changeEvent.getChangeType().equals(EvaluationChangeEventType.JUMPTONEXTTAB)) {
			selectSimulationTab();
		}
		
	}

	public void selectSimulationTab() {
		// Selecting index 1 runs the tab listener, which stores population input, recalculates or
		// clears results, and saves the project.
		if (tabbedPane.getSelectedIndex() != 1) {
			tabbedPane.setSelectedIndex(1);
		}
	}
}
