/*
 * Places analyses under two fixed groups, long-term and short-term, created once when the tree
 * structure is set up. Analyses go under the group matching their time perspective with their
 * evaluations as children, and removal takes out only the given node, so the groups remain even
 * when empty.
 */
package dorteZa.ui.mainPanel.analysisTree.treeStructure;

import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.GroupingNode;

import javax.swing.tree.TreePath;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.entities.TimePerspective;

public class TimePerspectiveGroupingHandler extends GroupingHandler {

    private GroupingNode shortTermEffectsNode;
    private GroupingNode longTermEffectsNode;

    @Override
    protected void initTreeStructure() {
        shortTermEffectsNode = createTimePerspectiveNode(TimePerspective.SHORTTERM);
        longTermEffectsNode = createTimePerspectiveNode(TimePerspective.LONGTERM);
        // Long-term is inserted first, so it is the root's first child and short-term its second.
        treeModel.insertNodeInto(longTermEffectsNode, root, root.getChildCount());
        treeModel.insertNodeInto(shortTermEffectsNode, root, root.getChildCount());
    }

    @Override
    public TreePath addAnalysis(AirQAnalysis analysis) {
        AbstractAnalysisTreeNode newNode = new AirQAnalysisNode(analysis);
        // The group is chosen by comparing the analysis's time perspective with the two constants.
        if (analysis.getTimePerspective().equals(TimePerspective.LONGTERM)) {
            treeModel.insertNodeInto(newNode, this.longTermEffectsNode, this.longTermEffectsNode.getChildCount());
        } else if (analysis.getTimePerspective().equals(TimePerspective.SHORTTERM)) {
            treeModel.insertNodeInto(newNode, this.shortTermEffectsNode, this.shortTermEffectsNode.getChildCount());
        }
        for (Evaluation eval : analysis.getEvaluations()) {
            EvaluationNode evalNode = new EvaluationNode(analysis, eval);
            treeModel.insertNodeInto(evalNode, newNode, newNode.getChildCount());
        }
        return new TreePath(treeModel.getPathToRoot(newNode));
    }

    @Override
    public TreePath addEvaluation(AirQAnalysis analysis, Evaluation eval) {
        EvaluationNode evalNode = new EvaluationNode(analysis, eval);
        // The new evaluation is appended after any the analysis node already has.
        AbstractAnalysisTreeNode parent = getNodeForAnalysis(analysis);
        treeModel.insertNodeInto(evalNode, parent, parent.getChildCount());
        return new TreePath(treeModel.getPathToRoot(evalNode));
    }

    @Override
    public void removeAnalysisTreeNode(AbstractAnalysisTreeNode node) {
        removeNode(node);
    }
}
