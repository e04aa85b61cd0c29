/*
 * Edits a carcinogenic evaluation that was selected in the analysis tree, inside a tabbed pane.
 * updateGUI checks the node, keeps its analysis and evaluation, and hands both to the two
 * evaluation tabs. updateModel asks each tab to write its edits back. Listeners registered here
 * are also passed to both tabs, so they hear tab events directly. Only the unit-risk tab is placed
 * in the pane, while the other tab is still loaded, updated and wired the same way.
 */
package dorteZa.ui.carcinogenicAnalysis;

import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.mainPanel.AirQConfigPanel;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zenbevel.gui.components.standard.BasicTabbedPane;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicEvaluation;

public class CarcinogenicEvaluationPanel implements AirQConfigPanel {
    /**
     * Returned by getHelpId.
     */
    private static String carcinogenicEvaluationHelpId = "carcinogenicEvaluationHelp";
    /**
     * Receives only events sent through this panel's fireChangeEvent; the tabs keep their own
     * copies of each listener.
     */
    private List<AirQAnalysisChangeListener> changeListenerList = new ArrayList<AirQAnalysisChangeListener>();
    private BasicTabbedPane tabbedPane;

    private AirQAnalysis analysis;
    private CarcinogenicEvaluation evaluation;

    private CarcinogenicEvaluationTab carcinogenicEvalTab;

    private CarcinogenicEvaluationTab_UnitRisk carcinogenicUnitRiskEvalTab;

    public CarcinogenicEvaluationPanel() {
        initComponents();
    }

    private void initComponents() {
        tabbedPane = new BasicTabbedPane();

        carcinogenicEvalTab = new CarcinogenicEvaluationTab();

        carcinogenicUnitRiskEvalTab = new CarcinogenicEvaluationTab_UnitRisk();

        // The tab is wrapped in a scrolling panel so that long forms stay reachable.
        tabbedPane.addTab(Messages.getString("CarcinogenicEvaluationPanel.UnitRisk.Title"), GuiTools.createPanelWithScrollPane(carcinogenicUnitRiskEvalTab));

        // Whenever the selected tab changes, both tabs reload the evaluation name they display.
        tabbedPane.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                carcinogenicEvalTab.refreshEvalName();
                carcinogenicUnitRiskEvalTab.refreshEvalName();
            }
        });
    }

    @Override
    public void updateModel() {
        carcinogenicEvalTab.updateModel();
        carcinogenicUnitRiskEvalTab.updateModel();
    }

    @Override
    public void updateGUI(AbstractAnalysisTreeNode node) {
        // The node must be an EvaluationNode that holds a CarcinogenicEvaluation. Otherwise the
        // method throws before any field changes, so the previously loaded analysis stays in
        // place.
        if (!(node instanceof EvaluationNode) || !(((EvaluationNode) node).getEvaluation() instanceof CarcinogenicEvaluation)) {
            throw new RuntimeException("ERROR: Wrong Node Type");
        }
        analysis = ((EvaluationNode) node).getAnalysis();
        evaluation = (CarcinogenicEvaluation) ((EvaluationNode) node).getEvaluation();

        // Both tabs receive the same analysis and evaluation instances.
        carcinogenicEvalTab.loadAirQAnalysis(analysis, evaluation);
        carcinogenicUnitRiskEvalTab.loadAirQAnalysis(analysis, evaluation);
    }

    @Override
    public Component getGUIComponent() {
        return tabbedPane;
    }

    @Override
    public void addChangeListener(AirQAnalysisChangeListener listener) {
        // The same listener is stored here and in each tab. removeChangeListener undoes all three
        // registrations, so add and remove calls must be paired.
        this.changeListenerList.add(listener);

        carcinogenicEvalTab.addChangeListener(listener);
        carcinogenicUnitRiskEvalTab.addChangeListener(listener);
    }

    @Override
    public void removeChangeListener(AirQAnalysisChangeListener listener) {
        this.changeListenerList.remove(listener);

        carcinogenicEvalTab.removeChangeListener(listener);
        carcinogenicUnitRiskEvalTab.removeChangeListener(listener);
    }

    @Override
    public void fireChangeEvent(AirQAnalysisChangeEvent event) {
        for (AirQAnalysisChangeListener listener : changeListenerList) {
            listener.airQAnalysisChanged(event);
        }
    }

    @Override
    public String getHelpId() {
        return carcinogenicEvaluationHelpId;
    }

}
