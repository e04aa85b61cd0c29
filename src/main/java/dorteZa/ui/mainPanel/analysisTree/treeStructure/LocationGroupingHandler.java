/*
 * Builds the tree grouped by location name, then by time perspective, with each analysis and its
 * evaluations under those. Location nodes are created as analyses arrive and are tracked in a name
 * map that must stay in step with the tree; both drop a location once its last analysis goes. A
 * location change on an analysis moves its node by removing it and adding it again.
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

public class LocationGroupingHandler extends GroupingHandler {

	/**
	 * Maps a location name to its grouping node directly under the root. Its initialiser runs only
	 * after the base constructor, so the map is still null while initTreeStructure runs, and all
	 * location nodes are added later.
	 */
	private HashMap<String, AbstractAnalysisTreeNode> locationNodes = new HashMap<>();
	
	@Override
	protected void initTreeStructure () {}
	
	@Override
	public TreePath addAnalysis(AirQAnalysis analysis) {
		// Locations are keyed by name alone, so analyses whose locations share a name also share
		// one group node.
		if (!locationNodes.containsKey(analysis.getLocation().getName())) {
			GroupingNode locationGroupNode = new GroupingNode(analysis.getLocation().getName());
			locationGroupNode.setGroupingIcon(BasicIcon.create("img/location24x24.png").scaleTo(16, 16)
					 .changeIconColor(GlobalColorSettings.WHO_BLUE));
			treeModel.insertNodeInto(locationGroupNode, root, root.getChildCount());
			locationNodes.put (analysis.getLocation().getName(), locationGroupNode);
		}
		
		AbstractAnalysisTreeNode locationNode = locationNodes.get(analysis.getLocation().getName());
		
		// Looks for the perspective group by view name only inside this location's subtree,
		// creating and appending it if it is absent.
		AbstractAnalysisTreeNode timePerspectiveNode = searchTreeForGroupNode(locationNode, analysis.getTimePerspective().getViewName());
		if (timePerspectiveNode == null) {
			timePerspectiveNode = createTimePerspectiveNode(analysis.getTimePerspective());
			treeModel.insertNodeInto(timePerspectiveNode, locationNode, locationNode.getChildCount());
		}
		
		AbstractAnalysisTreeNode newNode = new AirQAnalysisNode(analysis);
		treeModel.insertNodeInto(newNode, timePerspectiveNode, timePerspectiveNode.getChildCount());
		
		for (Evaluation eval : analysis.getEvaluations()) {
			EvaluationNode evalNode = new EvaluationNode (analysis, eval);
			treeModel.insertNodeInto(evalNode, newNode, newNode.getChildCount());
		}
		return new TreePath(treeModel.getPathToRoot(newNode));
	}

	@Override
	public void removeAnalysisTreeNode(AbstractAnalysisTreeNode node) {
		// The two checks are separate, but a node cannot be both types, so at most one branch
		// acts. Grouping nodes are ignored.
		if (node instanceof EvaluationNode) {
			super.removeNode(node);
		}
		if (node instanceof AirQAnalysisNode) {
			AbstractAnalysisTreeNode timePerspectiveNode = node.getParent() != null ? (AbstractAnalysisTreeNode) node.getParent() : null;
			AbstractAnalysisTreeNode locationNode = timePerspectiveNode != null && timePerspectiveNode.getParent() != null ? 
					(AbstractAnalysisTreeNode) timePerspectiveNode.getParent() : null;
			//remove locationNode if it is empty after removing
			if (timePerspectiveNode != null && locationNode != null) {
				// Counts are taken before anything is removed. For example, a location with one
				// perspective holding one analysis has both counts at 1, so the location node goes
				// whole and its map entry is cleared. With two analyses under that perspective,
				// only the analysis node is removed.
				if (locationNode.getChildCount() == 1 && timePerspectiveNode.getChildCount() == 1) {
					super.removeNode(locationNode);
					locationNodes.remove(((GroupingNode) locationNode).getName());
				//remove timeperspective node if it is empty after removing
				} else if (timePerspectiveNode.getChildCount() == 1) {
					super.removeNode(timePerspectiveNode);
				} else {
					super.removeNode(node);
				}
			}
			else {
				super.removeNode(node);
			}
		}
	}
	
	@Override
	public TreePath nodePropertyChanged (AbstractAnalysisTreeNode changedNode, AirQAnalysisProperty property) {
		// A location change needs the node moved to another group. It is removed, pruning any
		// groups left empty, and then re-added from its analysis with fresh evaluation nodes, and
		// the returned path points at the new node. Any other change only refreshes the node in
		// place.
		if (changedNode instanceof AirQAnalysisNode && property.equals(AirQAnalysisProperty.LOCATION)) {
			removeAnalysisTreeNode(changedNode);
			return addAnalysis(((AirQAnalysisNode)changedNode).getAnalysis());
		}
		return super.nodePropertyChanged(changedNode, property);
	}

}
