/*
 * Shared base for tree layouts that sort air quality analyses into grouping nodes under one root.
 * The constructor wraps the root in a model and then calls the subclass's initTreeStructure, so
 * fixed levels exist before any analysis arrives. initHandler feeds a list through addAnalysis,
 * while addEvaluation, the lookups and nodePropertyChanged work on whatever shape the subclass
 * built. Nodes are found by depth-first search, and the tree is changed only through the model, so
 * listeners receive insert, remove and change events.
 */
package dorteZa.ui.mainPanel.analysisTree.treeStructure;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.GroupingNode;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.zenbevel.gui.components.controls.BasicIcon;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.entities.TimePerspective;

abstract class GroupingHandler implements TreeStructureHandler {

	protected DefaultTreeModel treeModel; 
	/**
	 * The field initialiser runs before the constructor body, so the root already exists when the
	 * model is built and when initTreeStructure runs. Its label comes from the message bundle.
	 */
	protected AbstractAnalysisTreeNode root = new GroupingNode(Messages.getString("DefaultGroupingHandler.Nd.AirQual")); //$NON-NLS-1$
	
	public GroupingHandler () {
		treeModel = new DefaultTreeModel(root);
		// This runs from the base constructor, before any subclass field initialisers, so an
		// override must not rely on the subclass's initialised fields.
		initTreeStructure();
	}

	protected abstract void initTreeStructure();
	
	public abstract TreePath addAnalysis(AirQAnalysis analysis);
	
	public abstract void removeAnalysisTreeNode (AbstractAnalysisTreeNode node);
	
	@Override
	public TreePath addEvaluation (AirQAnalysis analysis, Evaluation eval) {
		// The analysis must already be in the tree, since the new node is appended as the last
		// child of that analysis's node.
		EvaluationNode evalNode = new EvaluationNode(analysis, eval);
		AbstractAnalysisTreeNode parent = getNodeForAnalysis(analysis);
		treeModel.insertNodeInto(evalNode, parent, parent.getChildCount());
		return new TreePath(treeModel.getPathToRoot(evalNode));
	}
	
	public AbstractAnalysisTreeNode getGroupingNode (String name) {
		return searchTreeForGroupNode(root, name);
	}
	
	public AbstractAnalysisTreeNode getNodeForAnalysis (AirQAnalysis analysis) {
		return searchTreeForAnalysis(root, analysis);
	}
	
	public AbstractAnalysisTreeNode getNodeForEvaluation (Evaluation evaluation) {
		return searchTreeForEvaluation(root, evaluation);
	}
	
	/**
	 * The search is depth-first and pre-order: each child is tested before its own subtree, and
	 * the first match in child order wins, so with duplicate names the earliest one reached is
	 * returned. The parent itself is never tested. It returns null for a null parent or when
	 * nothing matches.
	 */
	protected AbstractAnalysisTreeNode searchTreeForGroupNode (AbstractAnalysisTreeNode parent, String name) {
		if (parent != null) {
			for (int i=0; i<parent.getChildCount(); i++) {
				AbstractAnalysisTreeNode node = (AbstractAnalysisTreeNode) parent.getChildAt(i);
				if (node instanceof GroupingNode && ((GroupingNode)node).getName().equals(name)) {
					return node;
				}
				if (node.getChildCount() > 0) {
					AbstractAnalysisTreeNode result = searchTreeForGroupNode (node, name);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Same walk as the group search, matching analysis nodes by equals on their analysis.
	 */
	protected AbstractAnalysisTreeNode searchTreeForAnalysis (AbstractAnalysisTreeNode parent, AirQAnalysis analysis) {
		if (parent != null) {
			for (int i=0; i<parent.getChildCount(); i++) {
				AbstractAnalysisTreeNode node = (AbstractAnalysisTreeNode) parent.getChildAt(i);
				if (node instanceof AirQAnalysisNode && ((AirQAnalysisNode)node).getAnalysis().equals(analysis)) {
					return node;
				}
				if (node.getChildCount() > 0) {
					AbstractAnalysisTreeNode result = searchTreeForAnalysis (node, analysis);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Same walk again, matching evaluation nodes by equals on their evaluation.
	 */
	protected AbstractAnalysisTreeNode searchTreeForEvaluation (AbstractAnalysisTreeNode parent, Evaluation evaluation) {
		if (parent != null) {
			for (int i=0; i<parent.getChildCount(); i++) {
				AbstractAnalysisTreeNode node = (AbstractAnalysisTreeNode) parent.getChildAt(i);
				if (node instanceof EvaluationNode && ((EvaluationNode)node).getEvaluation().equals(evaluation)) {
					return node;
				}
				if (node.getChildCount() > 0) {
					AbstractAnalysisTreeNode result = searchTreeForEvaluation (node, evaluation);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}
	
	
	@Override
	public void initHandler (List<AirQAnalysis> airQAnalysisList) {
		// The list order sets the node order, since each analysis is appended after its existing
		// siblings.
		for (AirQAnalysis analysis : airQAnalysisList) {
			addAnalysis(analysis);
		}
	}
	
	@Override
	public DefaultTreeModel getTreeModel () {
		return treeModel;
	}
	
	/**
	 * The node's label is the perspective's view name, the same key addAnalysis searches by, so
	 * later analyses reuse this node. Only short and long term get a node; any other perspective
	 * yields null.
	 */
	protected GroupingNode createTimePerspectiveNode (TimePerspective perspective) {
		if (perspective.equals(TimePerspective.SHORTTERM)) { 
			GroupingNode shortTermEffectsNode = new GroupingNode(TimePerspective.SHORTTERM.getViewName());
			shortTermEffectsNode.setGroupingIcon(BasicIcon.create("img/shortTerm24x24.png").scaleTo(16, 16)
													  .changeIconColor(GlobalColorSettings.WHO_BLUE));

			return shortTermEffectsNode;
		} else if (perspective.equals(TimePerspective.LONGTERM)) {
			GroupingNode longTermEffectsNode = new GroupingNode(TimePerspective.LONGTERM.getViewName());
			longTermEffectsNode.setGroupingIcon(BasicIcon.create("img/longTerm24x24.png").scaleTo(16, 16)
														.changeIconColor(GlobalColorSettings.WHO_BLUE));
			return longTermEffectsNode;
		} else {
			return null;
		}
	}
	
	/**
	 * Labels use the type's toString. The impact icon is scaled to 18 and the other two to 17. A
	 * type outside the three cases returns null.
	 */
	protected GroupingNode createAnalysisTypeNode (AnalysisType analysisType) {
		switch (analysisType) {
			case IMPACT_ASSESSMENT:
				GroupingNode ret = new GroupingNode(analysisType.toString());
				ret.setGroupingIcon(BasicIcon.create("img/impact24x24_v4.png").scaleTo(18, 18)
								 .changeIconColor(GlobalColorSettings.WHO_BLUE));
				return ret;
			case BURDEN_OF_DISEASE:
				GroupingNode burdenOfDiseaseNode = new GroupingNode(analysisType.toString());
				burdenOfDiseaseNode.setGroupingIcon(BasicIcon.create("img/burden24x24.png").scaleTo(17, 17)
						 .changeIconColor(GlobalColorSettings.WHO_BLUE));
				return burdenOfDiseaseNode;
			case RISK_ANALYSIS:
				GroupingNode riskAnalysisNode = new GroupingNode(analysisType.toString());
				riskAnalysisNode.setGroupingIcon(BasicIcon.create("img/carcinogenic24x24.png").scaleTo(17, 17)
						 .changeIconColor(GlobalColorSettings.WHO_BLUE));
				return riskAnalysisNode;
			default:
				return null;
		}
	}
	
	@Override
	public TreePath nodePropertyChanged(AbstractAnalysisTreeNode changedNode, AirQAnalysisProperty property) {
		// Only tells the model that this node's display changed, so views repaint it. The tree
		// shape stays the same, and the property argument is not used here.
		treeModel.nodeChanged(changedNode);
		return new TreePath(treeModel.getPathToRoot(changedNode));
	}
	
	protected void removeNode (AbstractAnalysisTreeNode node) {
		// Detaches the node together with its whole subtree and fires the removal event.
		treeModel.removeNodeFromParent(node);
	}
}
