/*
 * Contract for keeping a Swing tree model of analyses and their evaluations in some grouping;
 * methods that add or move nodes return the path to the affected node.
 */
package dorteZa.ui.mainPanel.analysisTree.treeStructure;

import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;

public interface TreeStructureHandler {

    void initHandler(List<AirQAnalysis> analyses);

    TreePath addAnalysis(AirQAnalysis analysis);

    TreePath addEvaluation(AirQAnalysis analysis, Evaluation evaluation);

    void removeAnalysisTreeNode(AbstractAnalysisTreeNode node);

    AbstractAnalysisTreeNode getGroupingNode(String name);

    AbstractAnalysisTreeNode getNodeForAnalysis(AirQAnalysis analysis);

    AbstractAnalysisTreeNode getNodeForEvaluation(Evaluation evaluation);

    DefaultTreeModel getTreeModel();

    /**
     * An implementation may rebuild the node elsewhere and return the path to its new position.
     */
    TreePath nodePropertyChanged(AbstractAnalysisTreeNode changedNode, AirQAnalysisProperty property);
}
