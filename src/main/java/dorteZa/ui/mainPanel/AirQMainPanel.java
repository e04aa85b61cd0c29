package dorteZa.ui.mainPanel;

import dorteZa.ui.burdenOfDisease.LifeTableEvaluationPanel;
import dorteZa.ui.burdenOfDisease.daly.DalyEvaluationPanel;
import dorteZa.ui.carcinogenicAnalysis.CarcinogenicEvaluationPanel;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.mainPanel.analysisPropertiesView.AnalysisPropertiesConfigPanel;
import dorteZa.ui.mainPanel.analysisTree.AnalysisTree;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.defaultTextPanel.WelcomePanel;
import dorteZa.ui.mainPanel.helperPanels.ExportPanel;
import dorteZa.ui.mainPanel.impactEvaluationView.ImpactEvaluationPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.report.ReportCategory;

/** the main panel showing the different analysis trees and everything needed to start a calculation */
public class AirQMainPanel extends JXPanel implements AirQAnalysisChangeListener, TreeSelectionListener {

	private static final long serialVersionUID = 8178324506457977644L;

	public static final String VERSION = "v. 2.2.4";

	// main panel components
	private AnalysisTree analysisTree;

	/**
	 * One panel per ConfigPanelType, built once and reused for every node of that type. Nodes
	 * share a panel, so it is refilled through updateGUI on each selection.
	 */
	private HashMap<ConfigPanelType, AirQConfigPanel> configPanelMap;

	private AirQConfigPanel currentConfigPanel;

	private NotificationPanel notificationPanel;

	/**
	 * Set to false while this class changes the tree itself. The selection and change events that
	 * result are then ignored here instead of re-entering these handlers.
	 */
	private boolean listenerActive = true;

	private static AirQMainPanel instance = null;
 
	/**
	 * The map must exist before initComponents. initComponents ends by calling valueChanged, which
	 * looks up the NONE panel in the map.
	 */
	private AirQMainPanel(){
		initConfigPanelMap();
		initComponents();
	}

	/** singleton pattern to ensure only one instance of {@link AirQMainPanel} */
	public static AirQMainPanel getInstance() {
		// Created on the first call; every later call returns that same panel.
		if (instance == null) {
			instance = new AirQMainPanel();
		}
		return instance;
	}

	/**
	 * Initializes the map that maps from config panel type to config panels
	 */
	private void initConfigPanelMap() {

		configPanelMap = new HashMap<ConfigPanelType, AirQConfigPanel>();

		// add all config panels
		for (ConfigPanelType type : ConfigPanelType.values()) {
			// Each panel registers this class so that its edits arrive in airQAnalysisChanged. A
			// ConfigPanelType with no case here gets no map entry. Selecting a node of that type
			// would then pass null to updateCurrentPanel.
			switch (type) {
			case ANALYSISPROPERTIES:
				configPanelMap.put(type, new AnalysisPropertiesConfigPanel());
				configPanelMap.get(type).addChangeListener(this);
				break;
			case CARCINOGENICEVALUATION:
				configPanelMap.put(type, new CarcinogenicEvaluationPanel());
				configPanelMap.get(type).addChangeListener(this);
				break;
			case IMPACTEVALUATION:
				configPanelMap.put(type, new ImpactEvaluationPanel());
				configPanelMap.get(type).addChangeListener(this);
				break;
			case LIFETABLEEVALUATION:
				configPanelMap.put(type, new LifeTableEvaluationPanel());
				configPanelMap.get(type).addChangeListener(this);
				break;
			case DALYEVALUATION:
				configPanelMap.put(type, new DalyEvaluationPanel());
				configPanelMap.get(type).addChangeListener(this);
				break;
			case NONE:
				configPanelMap.put(type, new WelcomePanel());
				configPanelMap.get(type).addChangeListener(this);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Initializes the components inside this panel
	 */
	@SuppressWarnings("deprecation")
	private void initComponents() {
		this.setBackground(Color.WHITE);

		// notification panel
		notificationPanel = new NotificationPanel(VERSION);
		notificationPanel.clearPanel();

		// initialize new project tree
		analysisTree = new AnalysisTree();

		// get main analysis
		List<AirQAnalysis> analysisList = ProjectManager.getInstance().getAirQAnalysisList();

		// insert tree nodes into jtree
		for (AirQAnalysis analysis : analysisList) {
			analysisTree.addAnalysis(analysis);
		}

		// clear selection of analysis tree
		analysisTree.clearSelection();

		// add listener to catch selection change of the tree
		analysisTree.addTreeSelectionListener(this);

		// add listener to catch parameter changes
		analysisTree.addChangeListener(this);

		// set formlayout for this component
		this.setLayout(new FormLayout("5px, fill:300px, 5px, fill:pref:grow, 5px", "5px, pref, 5px, fill:100px:grow, 5px, pref, 5px"));

		// add button panel to panel
		AirQButtonPanel buttonPanel = new AirQButtonPanel(analysisTree);
		buttonPanel.addChangeListener(this);

		// add bar(s) to panel
		this.add(buttonPanel, CC.xy(2, 2));
		// The tree fills column 2, rows 4 to 6. Column 4 holds the config panel in rows 2 to 4 and
		// the notification panel in row 6.
		this.add(GuiTools.createPanelWithScrollPane(analysisTree), CC.xywh(2, 4, 1, 3));
		this.add(notificationPanel, CC.xy(4, 6));

		// set GUI to be unselected
		valueChanged(new TreeSelectionEvent(analysisTree, null, false, null, null));
	}

	/**
	 * Updates the currently displayed config panel with a new panel. The old panel is removed an
	 * replaced by the new panel.
	 * 
	 * @param newPanel
	 *          the new panel to be displayed
	 */
	private void updateCurrentPanel(AirQConfigPanel newPanel) {
		// remove old panel
		if (currentConfigPanel != null) {
			// The old component is removed first so that only one config panel ever occupies
			// column 4, rows 2 to 4.
			this.remove(currentConfigPanel.getGUIComponent());
		}

		// set new panel
		currentConfigPanel = newPanel;

		// add new panel sub configuration tree and node configuration panels
		this.add(currentConfigPanel.getGUIComponent(), CC.xywh(4, 2, 1, 3));

		// Children of a container that is already shown were swapped, so layout and paint must be
		// redone by hand.
		this.revalidate();
		this.repaint();
	}

	/**
	 * 
	 * @see dorteZa.ui.listener.AirQAnalysisChangeListener#airQAnalysisChanged(AirQAnalysisChangeEvent)
	 */
	@Override
	public void airQAnalysisChanged(AirQAnalysisChangeEvent changeEvent) {

		// Events that arrive while the listener is off are dropped completely, save included.
		// Every other event ends with the project file being saved, even when no branch applied.
		if (listenerActive) {

			// get project manager as everything starts with a modification here
			ProjectManager projectManager = ProjectManager.getInstance();

			// CREATE EVENT
			if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CREATE)) {

				// the analysis to be created
				if (changeEvent.getAnalysis() != null) {

					// add new analysis to manager
					projectManager.addAirQAnalysis(changeEvent.getAnalysis());

					// add new analysis to tree
					analysisTree.addAnalysis(changeEvent.getAnalysis());
				}

				// CREATE IMPACT EVALUATION EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CREATEIMPACTEVAL)) {

				// An event without an analysis falls back to the tree selection. If the selection
				// is empty or is not an analysis or evaluation node, nothing is created.
				AirQAnalysis aqa = changeEvent.getAnalysis() != null ? changeEvent.getAnalysis() : getSelectedAnalysis();

				if (aqa != null) {
					ImpactEvaluation newEval = new ImpactEvaluation(Messages.getString("AirQMainPanel.MainPnl.NewImpctEval"));

					aqa.getEvaluations().add(newEval);

					analysisTree.addEvaluation(aqa, newEval);
				}

				// CREATE BURDEN EVALUATION EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CREATEBURDENEVAL)) {

				AirQAnalysis aqa = changeEvent.getAnalysis() != null ? changeEvent.getAnalysis() : getSelectedAnalysis();

				if (aqa != null) {
					// A burden evaluation is an ImpactEvaluation tagged EvaluationType.BURDEN, not
					// a class of its own.
					ImpactEvaluation newEval = new ImpactEvaluation(Messages.getString("AirQMainPanel.MainPnl.NewBurdenEval"),
							EvaluationType.BURDEN);

					aqa.getEvaluations().add(newEval);

					analysisTree.addEvaluation(aqa, newEval);
				}

				// CREATE LIFE TABLE EVALUATION EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CREATELIFETABLEEVAL)) {

				AirQAnalysis aqa = changeEvent.getAnalysis() != null ? changeEvent.getAnalysis() : getSelectedAnalysis();

				if (aqa != null) {
					LifeTableEvaluation newEval = new LifeTableEvaluation(
							Messages.getString("NewAirQAnalysisPanel.LifeTableName.NewLifeTableEval"));

					aqa.getEvaluations().add(newEval);

					analysisTree.addEvaluation(aqa, newEval);
				}

				// CREATE DALY EVALUATION EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CREATEDALYEVAL)) {

				AirQAnalysis aqa = changeEvent.getAnalysis() != null ? changeEvent.getAnalysis() : getSelectedAnalysis();

				if (aqa != null) {
					DalyEvaluation newEval = new DalyEvaluation(Messages.getString("AirQMainPanel.MainPnl.NewDalyEval"));

					aqa.getEvaluations().add(newEval);

					analysisTree.addEvaluation(aqa, newEval);
				}

				// CREATE CARCINOGENIC EVALUATION EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CREATECARCINOGENICEVAL)) {

				AirQAnalysis aqa = changeEvent.getAnalysis() != null ? changeEvent.getAnalysis() : getSelectedAnalysis();

				if (aqa != null) {
					CarcinogenicEvaluation newEval = new CarcinogenicEvaluation(
							Messages.getString("AirQMainPanel.MainPnl.NewCarcinogenicEval"));

					aqa.getEvaluations().add(newEval);

					analysisTree.addEvaluation(aqa, newEval);
				}

				// DELETE EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.DELETE)) {

				// The fallback applies only when the event carries no analysis. Then the
				// evaluation also comes from the selection, replacing any evaluation the event
				// held.
				AirQAnalysis analysis = changeEvent.getAnalysis();
				Evaluation evaluation = changeEvent.getEvaluation();

				// null-safe
				if (analysis == null && getSelectedAnalysis() != null) {
					analysis = getSelectedAnalysis();
					evaluation = getSelectedEvaluation();
				}

				// still no analysis? Not a nice scenario.
				if (analysis == null) {
					// Returning here also skips the project save below.
					return;
				}

				// A non-null evaluation deletes just that evaluation. A null evaluation removes
				// the whole analysis from both the tree and the project manager.
				if (evaluation != null) {
					// deletion of evaluation
					analysisTree.removeEvaluationFromTree(evaluation);
					analysis.getEvaluations().remove(evaluation);
				} else {
					// remove analysis
					analysisTree.removeAnalysisFromTree(analysis);
					projectManager.removeAirQAnalysis(analysis);
				}

				// CHANGE EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CHANGE)) {

				// update the model according to the GUI
				currentConfigPanel.updateModel();

				// get the relevant node
				AbstractAnalysisTreeNode selectedNode = (AbstractAnalysisTreeNode) analysisTree.getSelectionPath().getLastPathComponent();

				// health endpoint changed, so the gui is updated as well
				if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.HEALTH_ENDPOINT)) {
					// Only a health endpoint change refills the panel from the node. Other changes
					// leave the fields as the user typed them.
					currentConfigPanel.updateGUI(selectedNode);
				}

				// inform node about the change
				listenerActive = false;
				// The listener is off so that events raised by the node update do not come back
				// into this method.
				analysisTree.nodePropertyChanged(selectedNode, changeEvent.getChangedProperty());
				listenerActive = true;

				// need to update notification panel?
				if (changeEvent.getChangedProperty().equals(AirQAnalysisProperty.EVAL_NAME)
						|| changeEvent.getChangedProperty().equals(AirQAnalysisProperty.NAME)) {
					// set notification panel as this is done asynchron
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							// Runs after the current event has finished, so the name it shows is
							// read after the node update is complete.
							setDefaultNotificationForNode(selectedNode);
						}
					});
				}

			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.CONVERSION)) {

				// Here the GUI is refreshed before the node is told. The change is reported as a
				// POLLUTANT change with the listener left on.
				AbstractAnalysisTreeNode selectedNode = (AbstractAnalysisTreeNode) analysisTree.getSelectionPath().getLastPathComponent();

				// update all GUIs as the pollutant changed in the GUI
				currentConfigPanel.updateGUI(selectedNode);

				// inform node about the change
				analysisTree.nodePropertyChanged(selectedNode, AirQAnalysisProperty.POLLUTANT);

				// NOTIFY EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.NOTIFY)) {
				// NOTIFY events that are not NotificationEvents change nothing, but the project is
				// still saved.
				if (changeEvent instanceof NotificationEvent) {
					updateNotificationPanel((NotificationEvent) changeEvent);
				}

				// EXPORT EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.EXPORT)) {

				AirQAnalysis analysis = changeEvent.getAnalysis();
				Evaluation evaluation = changeEvent.getEvaluation();

				// null-safe
				if (analysis == null && getSelectedAnalysis() != null) {
					analysis = getSelectedAnalysis();
					evaluation = getSelectedEvaluation();
				}

				// Exports with every report category.
				ExportPanel.doExport(analysis, evaluation, ReportCategory.getListOfEverything());

				// COPY EVENT
			} else if (changeEvent.getChangeType().equals(AirQAnalysisChangeEventType.COPY)) {

				AirQAnalysis analysis = changeEvent.getAnalysis();
				Evaluation evaluation = changeEvent.getEvaluation();

				// null-safe
				if (analysis == null && getSelectedAnalysis() != null) {
					analysis = getSelectedAnalysis();
					evaluation = getSelectedEvaluation();
				}

				// Same rule as deletion: a selected or given evaluation is copied into its own
				// analysis; otherwise the whole analysis is copied into the project.
				if (analysis != null) {

					if (evaluation != null) {
						// copy evaluation
						Evaluation copy = evaluation.createCopyOfEvaluation();

						analysis.getEvaluations().add(copy);
						analysisTree.addEvaluation(analysis, copy);
					} else {
						// copy analysis
						AirQAnalysis copy = analysis.createCopyOfAirQAnalysis();

						projectManager.addAirQAnalysis(copy);
						analysisTree.addAnalysis(copy);
					}
				}
			}

			// save project file
			projectManager.saveProjectFile();
		}
	}

	/**
	 * Updates the notification panel according to a modification event
	 */
	private void updateNotificationPanel(NotificationEvent changeEvent) {
		// no message
		if (changeEvent.getMessage().equals("")) {
			// get selected node
			setDefaultNotificationForNode(analysisTree.getSelectionPath() == null ? null : (AbstractAnalysisTreeNode) analysisTree.getSelectionPath()
					.getLastPathComponent());

		} else {
			// GUI passes it or any other component
			notificationPanel.setNotification(changeEvent.getNotificationType(), changeEvent.getMessage());
			// An empty message restores the selected node's default text. Any other message is
			// shown as given and the panel is made visible.
			notificationPanel.setVisible(true);
		}

	}

	/**
	 * Returns the currently selected AirQ analysis in the analysis tree.
	 * 
	 * @return
	 */
	public AirQAnalysis getSelectedAnalysis() {

		AirQAnalysis aqa = null;

		// nothing selected
		if (analysisTree.getSelectionPath() == null) {
			return aqa;
		}

		// An analysis node gives its own analysis and an evaluation node gives its parent
		// analysis. Any other node type yields null.
		if (analysisTree.getSelectionPath().getLastPathComponent() instanceof AirQAnalysisNode) {
			aqa = ((AirQAnalysisNode) analysisTree.getSelectionPath().getLastPathComponent()).getAnalysis();

		} else if (analysisTree.getSelectionPath().getLastPathComponent() instanceof EvaluationNode) {
			aqa = ((EvaluationNode) analysisTree.getSelectionPath().getLastPathComponent()).getAnalysis();
		}

		return aqa;
	}

	/**
	 * Returns the currently selected Evaluation in the analysis tree.
	 * 
	 * @return
	 */
	public Evaluation getSelectedEvaluation() {

		Evaluation aqa = null;

		// nothing selected
		if (analysisTree.getSelectionPath() == null) {
			return aqa;
		}

		// Only an evaluation node yields a value. With an analysis node selected this returns
		// null, which DELETE and COPY read as acting on the whole analysis.
		if (analysisTree.getSelectionPath().getLastPathComponent() instanceof EvaluationNode) {
			aqa = ((EvaluationNode) analysisTree.getSelectionPath().getLastPathComponent()).getEvaluation();
		}

		return aqa;
	}

	/**
	 * Sets the passed analysis selected in the analysis tree
	 * 
	 * @param analysis
	 */
	public void setSelectedAnalysis(AirQAnalysis analysis) {
		// Null is ignored and the selection stays as it was.
		if (analysis != null) {
			analysisTree.selectAnalysis(analysis);
		}
	}

	/**
	 * Sets the passed evaluation selected in the analysis tree
	 * 
	 * @param evaluation
	 */
	public void getSelectedEvaluation(Evaluation evaluation) {
		// Null is ignored and the selection stays as it was.
		if (evaluation != null) {
			analysisTree.selectEvaluation(evaluation);
		}
	}

	@Override
	/**
	 * Is called, when the selection in the tree changed. Every time a tree selection is made, the new
	 * gui is drawn with the new data in the model.
	 * 
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {

		if (listenerActive) {

			try {
				// The old path is null on a first selection and on the synthetic empty event used
				// at start-up and after errors.
				AbstractAnalysisTreeNode deselectedNode = null;
				if (e.getOldLeadSelectionPath() != null) {
					deselectedNode = (AbstractAnalysisTreeNode) e.getOldLeadSelectionPath().getLastPathComponent();
				}

				AbstractAnalysisTreeNode selectedNode = null;
				if (e.getNewLeadSelectionPath() != null) {
					selectedNode = (AbstractAnalysisTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
				}

				// The panel still shown belongs to the deselected node, so its values are written
				// back to the model. This must happen before updateCurrentPanel replaces
				// currentConfigPanel.
				if (deselectedNode != null) {
					// update the model according to the GUI
					currentConfigPanel.updateModel();

					// inform node about the change
					analysisTree.nodePropertyChanged(deselectedNode, AirQAnalysisProperty.UNDEFIENED);
				}

				if (selectedNode != null) {

					// update the gui panel that has to be displayed
					updateCurrentPanel(configPanelMap.get(selectedNode.getConfigPanelType()));

				} else {
					// With nothing selected, the NONE entry, the welcome panel, is shown.
					updateCurrentPanel(configPanelMap.get(ConfigPanelType.NONE));
				}

				// change notifcation panel
				setDefaultNotificationForNode(selectedNode);

				// finally update GUI
				currentConfigPanel.updateGUI(selectedNode);

			} catch (Exception ex) {
				// On any failure the selection is cleared with the listener off, so
				// clearSelection's own event is not handled. The handler is then re-run with an
				// empty event to show the welcome panel and default text.
				listenerActive = false;
				analysisTree.clearSelection();
				listenerActive = true;

				// update notification panel to display default information
				valueChanged(new TreeSelectionEvent(analysisTree, null, false, null, null));

				ex.printStackTrace();

				DialogHelper.showAlertDialog(getParent(), Messages.getString("AirQMainPanel.AlertDialg.UnexpectedError"), ex.getMessage(), ex);
			}

			// save project
			ProjectManager.getInstance().saveProjectFile();

			// revalidate views
			analysisTree.revalidate();
			analysisTree.repaint();
		}
	}

	/**
	 * For each selectable node there is a notification text available. It is set here according to the
	 * selected node.
	 * 
	 * @param selectedNode
	 *          the currently selected node in the tree
	 */
	private void setDefaultNotificationForNode(AbstractAnalysisTreeNode selectedNode) {

		// No selection, and nodes whose parent is not an analysis node, get the generic text.
		if (selectedNode == null) {
			notificationPanel.setNotification(NotificationPanel.Notification.INFO, "AirQ+ ");
		} else if (selectedNode instanceof AirQAnalysisNode) {
			notificationPanel.setNotification(
					NotificationPanel.Notification.INFO,
					Messages.getString("AirQMainPanel.NotificPnl.Analysis") + ((AirQAnalysisNode) selectedNode).getAnalysis().getName());
		} else if (selectedNode.getParent() instanceof AirQAnalysisNode) {
			// For analysis "A" with evaluation "E" the text is the analysis prefix + "A" + " - " +
			// the evaluation suffix + "E". Other children of an analysis get no suffix.
			String suffix = "";

			if (selectedNode instanceof EvaluationNode) {
				suffix = " - " + Messages.getString("AirQMainPanel.StrgSfx.Eval")
						+ ((EvaluationNode) selectedNode).getEvaluation().getName();
			}

			notificationPanel.setNotification(NotificationPanel.Notification.INFO, Messages.getString("AirQMainPanel.StrPrefx.Analysis")
					+ ((AirQAnalysisNode) selectedNode.getParent()).getAnalysis().getName() + suffix);

		} else {
			notificationPanel.setNotification(NotificationPanel.Notification.INFO, "AirQ+ ");
		}
	}

	/**
	 * Gets the current help panel id. Is just forwarded to the current config panel.
	 * 
	 * @return
	 * @see AirQConfigPanel#getHelpId()
	 */
	public String getCurrentHelpId() {
		// currentConfigPanel is set during construction by the initial valueChanged call.
		return currentConfigPanel.getHelpId();
	}

}
