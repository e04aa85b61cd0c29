/*
 * Shows air-quality analyses and their evaluations as a Swing tree whose shape comes from a
 * swappable TreeStructureHandler, which owns the tree model and maps model objects to nodes. Each
 * add or select method asks the handler for a node or path, then selects and expands it, so the
 * newest or requested item is always visible. Right-clicking a row first loads that node into a
 * shared popup menu and then shows the menu. Swapping the handler rebuilds the view and carries
 * the selection over to the new structure. Registered change listeners are told of events only
 * through fireChangeEvent.
 */
package dorteZa.ui.mainPanel.analysisTree;

import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.analysisTree.treeStructure.AnalysisTypeGroupingHandler;
import dorteZa.ui.mainPanel.analysisTree.treeStructure.TreeStructureHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;

public class AnalysisTree extends JXTree {

	private static final long serialVersionUID = 1103449296755027496L;

	/**
	 * Listeners are called in the order they were added; the popup menu does not use this list and
	 * sends its events to the main panel instead.
	 */
	private List<AirQAnalysisChangeListener> changeListenerList = new ArrayList<AirQAnalysisChangeListener>();

	/**
	 * Replaced by setTreeStructureHander; every lookup and structural change goes through
	 * whichever handler is current.
	 */
	private TreeStructureHandler treeStructureHandler;

	public AnalysisTree() {
		// The view is configured before the model is set, and expandAll runs after setModel so
		// that every group of the new model starts open.
		initComponent();
		treeStructureHandler = new AnalysisTypeGroupingHandler();
		setModel(treeStructureHandler.getTreeModel());
		expandAll();
	}

	private void initComponent() {
		setShowsRootHandles(true);
		setRootVisible(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// The ROLLOVER_ROW predicate only matches once rollover is switched on by the next call.
		addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.WHITE, Color.GRAY));

		setRolloverEnabled(true);

		addPopUpMenu();

		setCellRenderer(new DefaultTreeCellRenderer() {

			private static final long serialVersionUID = -5221714756173851184L;

			// Keeps the default label text and colours but applies one font, and replaces the
			// default leaf or folder icon only when the node supplies an icon of its own.
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				JLabel ret = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
						hasFocus);
				ret.setFont(GlobalFontSettings.tahomaPlain11);
				if (value instanceof AbstractAnalysisTreeNode) {
					if (((AbstractAnalysisTreeNode) value).getIcon() != null) {
						ret.setIcon(((AbstractAnalysisTreeNode) value).getIcon());
					}
				}
				return ret;
			}

		});
	}

	private void addPopUpMenu() {
		final AnalysisTreePopUpMenu popUpMenu = new AnalysisTreePopUpMenu();
		addMouseListener(new MouseAdapter() {
			// Platforms differ on whether press or release is the popup trigger, so both events go
			// through the same check.
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					TreePath popUpPath = getPathForLocation(e.getX(), e.getY());
					// Stays null when the click is on empty space, and updateMenu then hides or
					// disables every item; the cast requires every node in the model to be an
					// AbstractAnalysisTreeNode.
					AbstractAnalysisTreeNode rightClickedNode = null;
					if (popUpPath != null) {
						rightClickedNode = (AbstractAnalysisTreeNode) popUpPath.getLastPathComponent();
					}
					popUpMenu.updateMenu(rightClickedNode);
					popUpMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * Labels nodes with getStringRepresentation instead of toString, and lets the superclass
	 * format the result as usual.
	 */
	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		if (value instanceof AbstractAnalysisTreeNode) {
			return super.convertValueToText(((AbstractAnalysisTreeNode) value).getStringRepresentation(), selected,
					expanded, leaf, row, hasFocus);
		} else {
			return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
		}
	}

	public void addAnalysis(AirQAnalysis analysis) {
		// The handler inserts the node wherever its grouping rule places it and returns that
		// location, which is then selected and expanded.
		TreePath pathToNode = treeStructureHandler.addAnalysis(analysis);
		setSelectionPath(pathToNode);
		expandPath(pathToNode);
	}

	public void selectAnalysis(AirQAnalysis analysis) {
		// Rebuilds the full root-to-node path from the node the handler holds for this analysis,
		// because setSelectionPath needs the whole path.
		TreePath pathToNode = new TreePath(
				treeStructureHandler.getTreeModel().getPathToRoot(treeStructureHandler.getNodeForAnalysis(analysis)));
		setSelectionPath(pathToNode);
		expandPath(pathToNode);
	}

	public void addEvaluation(AirQAnalysis analysis, Evaluation eval) {
		TreePath pathToNode = treeStructureHandler.addEvaluation(analysis, eval);
		setSelectionPath(pathToNode);
		expandPath(pathToNode);
	}

	public void selectEvaluation(Evaluation evaluation) {
		TreePath pathToNode = new TreePath(treeStructureHandler.getTreeModel()
				.getPathToRoot(treeStructureHandler.getNodeForEvaluation(evaluation)));
		setSelectionPath(pathToNode);
		expandPath(pathToNode);
	}

	public void removeTreeNode(AbstractAnalysisTreeNode node) {
		treeStructureHandler.removeAnalysisTreeNode(node);
	}

	public void removeAnalysisFromTree(AirQAnalysis analysis) {
		treeStructureHandler.removeAnalysisTreeNode(treeStructureHandler.getNodeForAnalysis(analysis));
	}

	public void removeEvaluationFromTree(Evaluation evaluation) {
		treeStructureHandler.removeAnalysisTreeNode(treeStructureHandler.getNodeForEvaluation(evaluation));
	}

	public void setTreeStructureHander(TreeStructureHandler handler) {
		// The old selection is read before the model is replaced, since its node objects belong to
		// the old model; the selection is then found again in the new model through the wrapped
		// analysis or evaluation. A selected grouping node is not carried over.
		AbstractAnalysisTreeNode selectedNode = null;
		if (getSelectionPath() != null) {
			selectedNode = (AbstractAnalysisTreeNode) getSelectionPath().getLastPathComponent();
		}
		treeStructureHandler = handler;
		setModel(treeStructureHandler.getTreeModel());
		expandAll();
		if (selectedNode instanceof EvaluationNode) {
			selectEvaluation(((EvaluationNode) selectedNode).getEvaluation());
		} else if (selectedNode instanceof AirQAnalysisNode) {
			selectAnalysis(((AirQAnalysisNode) selectedNode).getAnalysis());
		}
	}

	public AbstractAnalysisTreeNode getNodeForAnalysis(AirQAnalysis analyis) {
		return treeStructureHandler.getNodeForAnalysis(analyis);
	}

	public AbstractAnalysisTreeNode getNodeForEvaluation(Evaluation evaluation) {
		return treeStructureHandler.getNodeForEvaluation(evaluation);
	}

	public void nodePropertyChanged(AbstractAnalysisTreeNode changedNode, AirQAnalysisProperty property) {
		// Taken before the handler runs, because the handler may move the node, for example into a
		// different group. Selection and expansion change only when the node ends up on a
		// different path.
		TreePath currentPath = new TreePath(treeStructureHandler.getTreeModel().getPathToRoot(changedNode));
		TreePath newpathToNode = treeStructureHandler.nodePropertyChanged(changedNode, property);
		if (!newpathToNode.equals(currentPath)) {
			expandPath(newpathToNode);
			setSelectionPath(newpathToNode);
		}
	}

	public void addChangeListener(AirQAnalysisChangeListener listener) {
		changeListenerList.add(listener);
	}

	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		changeListenerList.remove(listener);
	}

	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		// Runs synchronously on the calling thread; a listener that adds or removes listeners
		// while this runs would break the ArrayList iteration.
		for (AirQAnalysisChangeListener listener : changeListenerList) {
			listener.airQAnalysisChanged(event);
		}
	}
}
