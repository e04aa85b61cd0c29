/*
 * Context menu for the analysis tree, filled once with items for new evaluations, copy, export,
 * compare and remove. Before each showing, updateMenu records the analysis and evaluation behind
 * the clicked node and shows, hides, enables or relabels items to suit the kind of node. The item
 * actions read that recorded pair when clicked, so updateMenu must run before the menu is shown.
 * Most actions become AirQAnalysisChangeEvents passed to the main panel singleton, while compare
 * opens the comparison dialog directly.
 */
package dorteZa.ui.mainPanel.analysisTree;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.mainPanel.AirQMainPanel;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.GroupingNode;
import dorteZa.ui.mainPanel.helperPanels.ComparisonPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import net.zenbevel.gui.components.controls.BasicIcon;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;

public class AnalysisTreePopUpMenu extends JPopupMenu {

	private static final long serialVersionUID = 6107445822660239979L;

	/**
	 * Kept as fields so that updateMenu can toggle and relabel them on every right-click.
	 */
	private JMenuItem addImpactEvaluationItem, addLifeTableEvaluationItem, addDalyEvaluationItem,
			addCarcinogenicEvaluationItem, removeSelectedNodeItem, exportSelectedNodeItem, copySelectedNodeItem,
			compareSelectedNodeItem;

	/**
	 * State shared between updateMenu and the action listeners; evaluation is null whenever the
	 * clicked node is an analysis rather than an evaluation.
	 */
	private AirQAnalysis analysis = null;
	private Evaluation evaluation = null;

	public AnalysisTreePopUpMenu() {
		super();
		setBorder(BorderFactory.createLineBorder(GlobalColorSettings.WHO_BLUE));
		initButtons();
	}

	private void initButtons() {
		// The four "new evaluation" items send events that carry only the analysis, because a new
		// evaluation hangs below an analysis and not below an existing evaluation.
		addImpactEvaluationItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.NewImpctEval"));
		addImpactEvaluationItem.setOpaque(true);
		addImpactEvaluationItem.setBackground(Color.WHITE);
		addImpactEvaluationItem.setIcon(BasicIcon.create("img/eval24x24.png").scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		addImpactEvaluationItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CREATEIMPACTEVAL));
			}
		});
		add(addImpactEvaluationItem);

		addLifeTableEvaluationItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.NewLifeTblEval"));
		addLifeTableEvaluationItem.setOpaque(true);
		addLifeTableEvaluationItem.setBackground(Color.WHITE);
		addLifeTableEvaluationItem.setIcon(BasicIcon.create("img/lifeTable24x24.png").scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		addLifeTableEvaluationItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CREATELIFETABLEEVAL));
			}
		});
		add(addLifeTableEvaluationItem);

		addDalyEvaluationItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.NewDalyEval"));
		addDalyEvaluationItem.setOpaque(true);
		addDalyEvaluationItem.setBackground(Color.WHITE);
		addDalyEvaluationItem.setIcon(
				BasicIcon.create("img/lifeTable24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		addDalyEvaluationItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CREATEDALYEVAL));
			}
		});
		add(addDalyEvaluationItem);

		addCarcinogenicEvaluationItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.NewCarcinogenicEval"));
		addCarcinogenicEvaluationItem.setOpaque(true);
		addCarcinogenicEvaluationItem.setBackground(Color.WHITE);
		addCarcinogenicEvaluationItem.setIcon(
				BasicIcon.create("img/eval24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		addCarcinogenicEvaluationItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CREATECARCINOGENICEVAL));
			}
		});
		add(addCarcinogenicEvaluationItem);

		// Separators get the same white opaque background as the items so the menu looks uniform.
		JSeparator separator = new Separator();
		separator.setBackground(Color.WHITE);
		separator.setOpaque(true);
		add(separator);

		copySelectedNodeItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.Copy"));
		copySelectedNodeItem.setOpaque(true);
		copySelectedNodeItem.setBackground(Color.WHITE);
		copySelectedNodeItem.setIcon(BasicIcon.create("img/copy48x48.png").scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		copySelectedNodeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Sends the analysis and the evaluation together; a null evaluation tells the
				// receiver to copy the whole analysis. Export and delete follow the same
				// convention.
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.COPY));
			}
		});
		add(copySelectedNodeItem);

		exportSelectedNodeItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.Export"));
		exportSelectedNodeItem.setOpaque(true);
		exportSelectedNodeItem.setBackground(Color.WHITE);
		exportSelectedNodeItem.setIcon(BasicIcon.create("img/export48x48.png").scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		exportSelectedNodeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.EXPORT));
			}
		});
		add(exportSelectedNodeItem);

		compareSelectedNodeItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.OpenInCmpBrwsr"));
		compareSelectedNodeItem.setOpaque(true);
		compareSelectedNodeItem.setBackground(Color.WHITE);
		compareSelectedNodeItem.setIcon(BasicIcon.create("img/compare48x48.png").scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		compareSelectedNodeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Bypasses the event route and opens the comparison dialog here with the recorded
				// analysis and evaluation.
				ComparisonPanel.showNewComparisonDialog(analysis, evaluation);
			}
		});
		add(compareSelectedNodeItem);

		separator = new Separator();
		separator.setBackground(Color.WHITE);
		separator.setOpaque(true);
		add(separator);

		removeSelectedNodeItem = new JMenuItem(Messages.getString("AnalysisTreePopUpMenu.MenuItm.RmvNode"));
		removeSelectedNodeItem.setOpaque(true);
		removeSelectedNodeItem.setBackground(Color.WHITE);
		removeSelectedNodeItem.setIcon(BasicIcon.create("img/cross48x48.png").scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		removeSelectedNodeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog names the evaluation when one is recorded, otherwise the analysis.
				// Right-clicking an evaluation therefore shows that evaluation's name, and the
				// event then carries both objects.
				Boolean userSel = GuiTools.showQuestDialog(null,
						Messages.getString("AnalysisTreePopUpMenu.DlgHd.DelSelItm"),
						MessageFormat.format(
								Messages.getString("AnalysisTreePopUpMenu.DlgBd.DelEval"),
								evaluation != null ? evaluation.getName() : analysis.getName()),
						0);

				// A null answer counts as "no", so DELETE is sent only after an explicit yes.
				if (userSel != null && userSel) {
					fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.DELETE));
				}
			}
		});
		add(removeSelectedNodeItem);
	}

	/**
	 * A null node means the click was on empty space; this leaves no target, so every item is
	 * hidden or disabled.
	 */
	public void updateMenu(AbstractAnalysisTreeNode rightClickedNode) {
		if (rightClickedNode != null) {
			// Grouping nodes wrap no analysis, so the creation items are hidden and every action
			// that needs a target is disabled.
			if (rightClickedNode instanceof GroupingNode) {
				addImpactEvaluationItem.setVisible(false);
				addLifeTableEvaluationItem.setVisible(false);
				addDalyEvaluationItem.setVisible(false);
				addCarcinogenicEvaluationItem.setVisible(false);

				removeSelectedNodeItem.setEnabled(false);
				exportSelectedNodeItem.setEnabled(false);
				compareSelectedNodeItem.setEnabled(false);
				copySelectedNodeItem.setEnabled(false);
			} else {
				// Analysis nodes allow remove and copy under analysis-specific labels, but not
				// export or compare; clearing evaluation makes those actions apply to the whole
				// analysis.
				if (rightClickedNode instanceof AirQAnalysisNode) {
					analysis = ((AirQAnalysisNode) rightClickedNode).getAnalysis();
					removeSelectedNodeItem.setText(Messages.getString("AnalysisTreePopUpMenu.NdItm.RmAnalysis"));
					copySelectedNodeItem.setText(Messages.getString("AnalysisTreePopUpMenu.NdItm.CpAnalysis"));
					evaluation = null;
					removeSelectedNodeItem.setEnabled(true);
					copySelectedNodeItem.setEnabled(true);
					exportSelectedNodeItem.setEnabled(false);
					compareSelectedNodeItem.setEnabled(false);
				} else if (rightClickedNode instanceof EvaluationNode) {
					// Evaluation nodes record both the parent analysis and the evaluation, relabel
					// remove and copy for evaluations, and enable all four node actions.
					analysis = ((EvaluationNode) rightClickedNode).getAnalysis();
					evaluation = ((EvaluationNode) rightClickedNode).getEvaluation();

					removeSelectedNodeItem.setText(Messages.getString("AnalysisTreePopUpMenu.NdItm.RmEval"));
					copySelectedNodeItem.setText(Messages.getString("AnalysisTreePopUpMenu.NdItm.CpEval"));

					removeSelectedNodeItem.setEnabled(true);
					exportSelectedNodeItem.setEnabled(true);
					copySelectedNodeItem.setEnabled(true);
					compareSelectedNodeItem.setEnabled(true);
				} else {
					analysis = null;
					evaluation = null;
				}

				// Each creation item is shown only when the analysis reports that evaluation type
				// as available, so an analysis with no available type shows none of them.
				if (analysis != null) {
					addImpactEvaluationItem.setVisible(analysis.isAvailableForEvaluation(EvaluationType.IMPACT));
					addLifeTableEvaluationItem.setVisible(analysis.isAvailableForEvaluation(EvaluationType.LIFETABLE));
					addDalyEvaluationItem.setVisible(analysis.isAvailableForEvaluation(EvaluationType.DALY));
					addCarcinogenicEvaluationItem.setVisible(analysis.isAvailableForEvaluation(EvaluationType.CARCINOGENIC));
				} else {
					addImpactEvaluationItem.setVisible(false);
					addLifeTableEvaluationItem.setVisible(false);
					addDalyEvaluationItem.setVisible(false);
					addCarcinogenicEvaluationItem.setVisible(false);
				}
			}
		} else {
			analysis = null;
			evaluation = null;

			addImpactEvaluationItem.setVisible(false);
			addLifeTableEvaluationItem.setVisible(false);
			addDalyEvaluationItem.setVisible(false);
			addCarcinogenicEvaluationItem.setVisible(false);

			removeSelectedNodeItem.setEnabled(false);
			exportSelectedNodeItem.setEnabled(false);
			compareSelectedNodeItem.setEnabled(false);
			copySelectedNodeItem.setEnabled(false);
		}
	}

	/**
	 * Every fired event goes straight to the main panel singleton, which is expected to act on it.
	 */
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		AirQMainPanel.getInstance().airQAnalysisChanged(event);
	}
}
