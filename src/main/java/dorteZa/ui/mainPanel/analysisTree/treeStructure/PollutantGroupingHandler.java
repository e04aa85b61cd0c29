/*
 * Builds an analysis tree grouped first by pollutant and then by time perspective, with each
 * analysis as a node under its time group and its evaluations as children of that node. Pollutant
 * groups are created on first use and cached in a map by view name. Removal prunes any group left
 * empty and drops its map entry, and a pollutant change moves the analysis by removing it and
 * adding it again.
 */
package dorteZa.ui.mainPanel.analysisTree.treeStructure;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.GroupingNode;

import java.util.HashMap;

import javax.swing.tree.TreePath;

import net.zenbevel.gui.components.controls.BasicIcon;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;

public class PollutantGroupingHandler extends GroupingHandler {

    //key = viewName; pollutant nodes
    private HashMap<String, AbstractAnalysisTreeNode> pollutantNodes = new HashMap<>();

    @Override
    protected void initTreeStructure() {

    }

    @Override
    public TreePath addAnalysis(AirQAnalysis analysis) {
        //============================is pollutant already in tree?============================
        if (!pollutantNodes.containsKey(analysis.getPollutant().getViewName())) {
            //create new pollutant grouping node to add node
            GroupingNode pollutionGroupNode = new GroupingNode(analysis.getPollutant().getViewName());
            // The 24x24 image is shrunk to 16x16 and recoloured before use as the group icon.
            pollutionGroupNode.setGroupingIcon(BasicIcon.create("img/pollutant24x24.png")
                    .scaleTo(16, 16)
                    .changeIconColor(GlobalColorSettings.WHO_BLUE));
            // Appending at the root's current child count lists pollutant groups in the order
            // their first analysis was added.
            treeModel.insertNodeInto(pollutionGroupNode, root, root.getChildCount());
            pollutantNodes.put(analysis.getPollutant().getViewName(), pollutionGroupNode);
        }
        AbstractAnalysisTreeNode pollutionNode = pollutantNodes.get(analysis.getPollutant().getViewName());

        //============================is timeperspective already in tree?============================
        AbstractAnalysisTreeNode timePerspectiveNode = searchTreeForGroupNode(pollutionNode, analysis.getTimePerspective().getViewName());
        if (timePerspectiveNode == null) {
            timePerspectiveNode = createTimePerspectiveNode(analysis.getTimePerspective());
            treeModel.insertNodeInto(timePerspectiveNode, pollutionNode, pollutionNode.getChildCount());
        }

        //============================add leaf node and evaluations============================
        AbstractAnalysisTreeNode newNode = new AirQAnalysisNode(analysis);
        treeModel.insertNodeInto(newNode, timePerspectiveNode, timePerspectiveNode.getChildCount());
        // Evaluations become children of the analysis node in the order the analysis returns them.
        for (Evaluation eval : analysis.getEvaluations()) {
            EvaluationNode evalNode = new EvaluationNode(analysis, eval);
            treeModel.insertNodeInto(evalNode, newNode, newNode.getChildCount());
        }
        // For example, the path runs root, pollutant group, time group, analysis node.
        return new TreePath(treeModel.getPathToRoot(newNode));
    }

    @Override
    public void removeAnalysisTreeNode(AbstractAnalysisTreeNode node) {
        // Evaluation nodes are removed directly, since removing one never leaves a group empty.
        if (node instanceof EvaluationNode) {
            super.removeNode(node);
        }
        if (node instanceof AirQAnalysisNode) {
            // The parent and grandparent are looked up without assuming the node is attached, so a
            // detached node just falls through to a plain removal.
            AbstractAnalysisTreeNode timePerspectiveNode = node.getParent() != null ? (AbstractAnalysisTreeNode) node.getParent() : null;
            AbstractAnalysisTreeNode pollutantNode = (timePerspectiveNode != null && timePerspectiveNode.getParent() != null) ? (AbstractAnalysisTreeNode)timePerspectiveNode.getParent() : null;
            if (timePerspectiveNode != null && pollutantNode != null) {
                // Example: a pollutant whose only time group holds only this analysis gives counts
                // of 1 and 1, so the whole pollutant group goes and its map key is dropped; if the
                // time group holds one analysis but the pollutant has other time groups, only the
                // time group goes.
                if (pollutantNode.getChildCount() == 1 && timePerspectiveNode.getChildCount() == 1) {
                    super.removeNode(pollutantNode);
                    // The key removed is the group node's name, which matches the map key only
                    // because the group was built from the pollutant's view name.
                    pollutantNodes.remove(((GroupingNode)pollutantNode).getName());
                } else if (timePerspectiveNode.getChildCount() == 1) {
                    super.removeNode(timePerspectiveNode);
                } else {
                    super.removeNode(node);
                }
            } else {
                super.removeNode(node);
            }

        }
    }

    @Override
    public TreePath nodePropertyChanged(AbstractAnalysisTreeNode changedNode, AirQAnalysisProperty property) {
        //if pollutant is changed reorder analysis pollutant nodes
        if (changedNode instanceof AirQAnalysisNode && property.equals(AirQAnalysisProperty.POLLUTANT)) {
            // Removal must come first, while the node still hangs under its old pollutant group,
            // so that the old group can be pruned; a new node is then built for the analysis and
            // its path returned.
            removeAnalysisTreeNode(changedNode);
            return addAnalysis(((AirQAnalysisNode) changedNode).getAnalysis());
        }
        return super.nodePropertyChanged(changedNode, property);
    }
}
