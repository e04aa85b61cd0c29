/*
 * Builds the tree grouped first by analysis type, then by time perspective, with each analysis and
 * its evaluations below. Three fixed type nodes are made once under the root during construction.
 * Time perspective nodes are created on demand and dropped when their last analysis is removed.
 */
package dorteZa.ui.mainPanel.analysisTree.treeStructure;

import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.GroupingNode;

import javax.swing.tree.TreePath;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.Evaluation;

public class AnalysisTypeGroupingHandler extends GroupingHandler {
	
	/**
	 * These fields carry no initialiser, so the nodes assigned to them by initTreeStructure during
	 * the base constructor keep their values; addAnalysis reads them directly instead of
	 * searching.
	 */
	private GroupingNode ImpactAssessmentNode;
	private GroupingNode BurdenOfDiseaseNode;
	private GroupingNode RiskAnalysisNode;
	
	@Override
	protected void initTreeStructure () {
		ImpactAssessmentNode = createAnalysisTypeNode(AnalysisType.IMPACT_ASSESSMENT);
		BurdenOfDiseaseNode = createAnalysisTypeNode(AnalysisType.BURDEN_OF_DISEASE);
		RiskAnalysisNode = createAnalysisTypeNode(AnalysisType.RISK_ANALYSIS);
		
		treeModel.insertNodeInto(ImpactAssessmentNode, root, root.getChildCount());
		treeModel.insertNodeInto(BurdenOfDiseaseNode, root, root.getChildCount());
		treeModel.insertNodeInto(RiskAnalysisNode, root, root.getChildCount());
	}
	
	@Override
	public TreePath addAnalysis (AirQAnalysis analysis) {
		AbstractAnalysisTreeNode analysisTypeNode;
		// An analysis type outside the three cases gets no node. Instead it returns a TreePath
		// built from the model object itself, not from a chain of nodes.
		switch (analysis.getAnalysisType()) {
		case BURDEN_OF_DISEASE:
			analysisTypeNode = BurdenOfDiseaseNode;
			break;
		case IMPACT_ASSESSMENT:
			analysisTypeNode = ImpactAssessmentNode;
			break;
		case RISK_ANALYSIS:
			analysisTypeNode = RiskAnalysisNode;
			break;
		default:
			return new TreePath(treeModel);
		}
		
		// The perspective node is looked up by view name only within this type's subtree, so a
		// short term group can exist separately under each type.
		AbstractAnalysisTreeNode timePerspectiveNode = searchTreeForGroupNode(analysisTypeNode, analysis.getTimePerspective().getViewName());
		if (timePerspectiveNode == null) {
			timePerspectiveNode = createTimePerspectiveNode(analysis.getTimePerspective());
			treeModel.insertNodeInto(timePerspectiveNode, analysisTypeNode, analysisTypeNode.getChildCount());
		}
		
		AbstractAnalysisTreeNode newNode = new AirQAnalysisNode(analysis);
		treeModel.insertNodeInto(newNode, timePerspectiveNode, timePerspectiveNode.getChildCount());
		
		// Evaluations already held by the analysis become children in list order; ones added later
		// come through addEvaluation.
		for (Evaluation eval : analysis.getEvaluations()) {
			EvaluationNode evalNode = new EvaluationNode (analysis, eval);
			treeModel.insertNodeInto(evalNode, newNode, newNode.getChildCount());
		}
		return new TreePath(treeModel.getPathToRoot(newNode));
	}
	
	@Override
	public void removeAnalysisTreeNode (AbstractAnalysisTreeNode node) {
		if (node instanceof EvaluationNode) {
			super.removeNode(node);
		} else if (node instanceof AirQAnalysisNode) {
			// An evaluation node is removed alone. For an analysis node that is its parent's only
			// child, the whole time perspective node is removed, taking the analysis with it,
			// while the type node always stays. Nodes of any other type are left untouched.
			AbstractAnalysisTreeNode timePerspectiveNode = node.getParent() != null ? (AbstractAnalysisTreeNode) node.getParent() : null;
			if (timePerspectiveNode != null) {
				//remove timeperspective node if it is empty after removing
				if (timePerspectiveNode.getChildCount() == 1)
					super.removeNode(timePerspectiveNode);
				else
					super.removeNode(node);
			} else {
				super.removeNode(node);
			}
		}
	}

}
