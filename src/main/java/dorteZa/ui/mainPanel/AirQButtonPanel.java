/*
 * Builds the white header bar above the analysis tree: a caption, then add, remove, copy, export,
 * compare and filter buttons in one row, with a separator below. Clicks become
 * AirQAnalysisChangeEvents (CREATE, DELETE, COPY) that fireChangeEvent passes to every listener
 * registered through addChangeListener; export, filter and compare open their own dialogs instead.
 * The panel listens to the tree's selection, and valueChanged sets which buttons are enabled,
 * their tooltips and four flags for the evaluation types the selected analysis allows. Remove,
 * copy, export and compare start disabled and depend on valueChanged to enable them.
 */
package dorteZa.ui.mainPanel;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.mainPanel.analysisTree.AnalysisTree;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.EvaluationNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.GroupingNode;
import dorteZa.ui.mainPanel.helperPanels.ComparisonPanel;
import dorteZa.ui.mainPanel.helperPanels.ExportPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.zenbevel.gui.components.controls.ArrowDialog;
import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.ButtonUI;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.EvaluationType;

/**
 * 
 * Button bar of the analysis tree for creating, removing, copying, exporting, comparing and filtering analyses.
 * 
 *
 */
public class AirQButtonPanel extends JXPanel implements TreeSelectionListener {

	private static final long serialVersionUID = 7148817161583279666L;

	/**
	 * Tree whose selection drives the button states; the remove and copy actions read their target
	 * node from its current selection path.
	 */
	private AnalysisTree analysisTree;

	/**
	 * Listeners are notified in the order they were added, and a listener added twice is notified
	 * twice.
	 */
	private List<AirQAnalysisChangeListener> changeListenerList = new ArrayList<AirQAnalysisChangeListener>();

	/**
	 * Assigned inside createNewAnalysisButton, because that button's action needs it as the anchor
	 * for its popup dialog.
	 */
	private BasicButton addButton;
	private BasicButton copyButton;
	private BasicButton exportButton;
	private BasicButton removeButton;
	private BasicButton compareButton;

	/**
	 * These four flags are recomputed on every selection change from the selected node's analysis,
	 * and are false when there is no selection or the node has no analysis.
	 */
	private boolean allowLifeTableEvaluation = false;
	private boolean allowImpactEvaluation = false;
	private boolean allowDalyEvaluation = false;
	private boolean allowCarcinogenicEvaluation = false;

	public AirQButtonPanel(AnalysisTree analysisTree) {
		this.analysisTree = analysisTree;
		// valueChanged dereferences the button fields, so they must exist before any selection
		// event from the tree is delivered.
		this.analysisTree.addTreeSelectionListener(this);

		// Builds and places the buttons, filling the remove, copy, export and compare fields that
		// valueChanged updates.
		initComponents();
	}

	private void initComponents() {
		// There are fourteen columns: the caption, a growing 15px gap that pushes the buttons
		// right, then six buttons in columns 3 to 13, each followed by a 0px spacer; row 2 holds
		// the separator.
		setLayout(new FormLayout("pref, 15px:grow, pref, 0px, pref, 0px, pref, 0px, pref, 0px, pref, 0px, pref, 0px", "pref, pref"));
		setBackground(Color.WHITE);

		// Button reactions
		BasicButton addButton = createNewAnalysisButton();
		removeButton = createRemoveButton();
		copyButton = createCopyButton();
		exportButton = createExportButton();
		compareButton = createCompareButton();
		BasicButton filterButton = createFilterButton();

		// The fixed 90px HTML width makes a long localized caption wrap rather than widen the
		// first column.
		add(new BasicLabel("<html><div style=\"width:90px;overflow:auto\"> " + Messages.getString("AirQButtonPanel.Lbl.ProjectsOverview") + "</div></html>"),
				CC.xy(1, 1));
		add(addButton, CC.xy(3, 1));
		add(removeButton, CC.xy(5, 1));
		add(copyButton, CC.xy(7, 1));
		add(exportButton, CC.xy(9, 1));
		add(compareButton, CC.xy(11, 1));
		add(filterButton, CC.xy(13, 1));

		// The separator spans all fourteen columns of row 2, so it runs under both the caption and
		// the buttons.
		add(new JSeparator(), CC.xyw(1, 2, 14));
	}

	private BasicButton createNewAnalysisButton() {
		// The icon is recolored and scaled to 16px height, the same treatment as the other bar
		// icons.
		addButton = new BasicButton(BasicIcon.create("img/add48x48.png").scaleToHeigth(16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		addButton.setTheme((byte) 0);
		addButton.setUI(new ButtonUI());
		addButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 7092019371140062617L;

			@Override
			public void actionPerformed(ActionEvent arg0) {

				// The popup is anchored to the add button and offers the three analysis types
				// built by createNewAnalysesButtonPanel.
				ArrowDialog dialog = new ArrowDialog(addButton);
				FormLayout layout = new FormLayout("5px, fill:pref:grow, 5px", "5px");
				JXPanel addButtonPanel = new JXPanel(layout);
				// FormLayout.insertRow at index getRowCount() inserts before the last row, so the
				// content row lands at row 1 and the initial 5px row moves to row 2 as a bottom
				// margin.
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				addButtonPanel.add(createNewAnalysesButtonPanel(), CC.xy(2, layout.getRowCount() - 1));
				dialog.getContentPane().add(addButtonPanel);
				dialog.open();

			}

		});
		addButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.CreateAnalysis"));
		return addButton;
	}

	/**
	 * Each call builds a fresh panel with three buttons, one each for impact assessment, burden of
	 * disease and risk analysis. Each button opens a dialog whose OK result fires a CREATE event
	 * carrying the new analysis.
	 */
	private JXPanel createNewAnalysesButtonPanel() {
		FormLayout layout = new FormLayout("5px, fill:pref:grow, 5px", "5px");
		JXPanel addButtonPanel = new JXPanel(layout);

		BasicButton createImpactAssessmentAnalysis = new BasicButton();
		createImpactAssessmentAnalysis.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		createImpactAssessmentAnalysis.setText(Messages.getString("AirQButtonPanel.AnalysisBtn.NewImpactAssessment"));
		createImpactAssessmentAnalysis
				.setIcon(BasicIcon.create("img/add48x48.png").scaleTo(12, 12).changeIconColor(GlobalColorSettings.WHO_BLUE));
		createImpactAssessmentAnalysis.setUI(new GflButtonUI());
		createImpactAssessmentAnalysis.setForeground(Color.DARK_GRAY);
		createImpactAssessmentAnalysis.setAction(new AbstractAction() {

			private static final long serialVersionUID = -3311311392046166265L;

			@Override
			public void actionPerformed(ActionEvent e) {
				BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
				// The OK button is handed to the panel and to the dialog, so the dialog's return
				// value can be compared with this instance.
				NewAirQAnalysisPanel newAnalysisPanel = new NewAirQAnalysisPanel(okButton, AnalysisType.IMPACT_ASSESSMENT);
				SimpleDialog dialog = new SimpleDialog(AirQButtonPanel.this.getParent(), Messages.getString("AirQButtonPanel.PanelHeader.CreateNewAnalysis"), okButton,
						new BasicButton(Messages.getString("Global.Btn.Cancel")));
				dialog.getContentPane().add(newAnalysisPanel);
				BasicButton retButton = dialog.open();
				// Only the OK button creates an analysis; Cancel or a null return leaves the model
				// unchanged, and the dialog is disposed in both cases.
				if (retButton != null && retButton.equals(okButton)) {
					// The analysis is built only after the user confirms, from the values entered
					// in the panel.
					fireChangeEvent(new AirQAnalysisChangeEvent(newAnalysisPanel.createImpactAssessmentAnalysis(), AirQAnalysisChangeEventType.CREATE));
				}
				dialog.dispose();
			}
		});

		BasicButton createBurdenOfDiseaseAnalysis = new BasicButton();
		createBurdenOfDiseaseAnalysis.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		createBurdenOfDiseaseAnalysis.setText(Messages.getString("AirQButtonPanel.AnalysisBtn.NewBurdenOfDisease"));
		createBurdenOfDiseaseAnalysis.setIcon(BasicIcon.create("img/add48x48.png").scaleTo(12, 12).changeIconColor(GlobalColorSettings.WHO_BLUE));
		createBurdenOfDiseaseAnalysis.setUI(new GflButtonUI());
		createBurdenOfDiseaseAnalysis.setForeground(Color.DARK_GRAY);
		createBurdenOfDiseaseAnalysis.setAction(new AbstractAction() {

			private static final long serialVersionUID = 3066130779996681741L;

			@Override
			public void actionPerformed(ActionEvent e) {
				BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
				NewAirQAnalysisPanel newAnalysisPanel = new NewAirQAnalysisPanel(okButton, AnalysisType.BURDEN_OF_DISEASE);
				SimpleDialog dialog = new SimpleDialog(AirQButtonPanel.this.getParent(), Messages.getString("AirQButtonPanel.PanelHeader.CreateNewAnalysis"), okButton,
						new BasicButton(Messages.getString("Global.Btn.Cancel")));
				dialog.getContentPane().add(newAnalysisPanel);
				BasicButton retButton = dialog.open();
				if (retButton != null && retButton.equals(okButton)) {
					fireChangeEvent(new AirQAnalysisChangeEvent(newAnalysisPanel.createBurdenOfDiseaseAnalysis(), AirQAnalysisChangeEventType.CREATE));
				}
				dialog.dispose();
			}
		});

		BasicButton createRiskAnalysis = new BasicButton();
		createRiskAnalysis.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		createRiskAnalysis.setText(Messages.getString("AirQButtonPanel.AnalysisBtn.NewRiskAnalysis"));
		createRiskAnalysis.setIcon(BasicIcon.create("img/add48x48.png").scaleTo(12, 12).changeIconColor(GlobalColorSettings.WHO_BLUE));
		createRiskAnalysis.setUI(new GflButtonUI());
		createRiskAnalysis.setForeground(Color.DARK_GRAY);
		createRiskAnalysis.setAction(new AbstractAction() {

			private static final long serialVersionUID = 180255059789609275L;

			@Override
			public void actionPerformed(ActionEvent e) {
				BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
				NewAirQAnalysisPanel newAnalysisPanel = new NewAirQAnalysisPanel(okButton, AnalysisType.RISK_ANALYSIS);
				SimpleDialog dialog = new SimpleDialog(AirQButtonPanel.this.getParent(), Messages.getString("AirQButtonPanel.PanelHeader.CreateNewAnalysis"), okButton,
						new BasicButton(Messages.getString("Global.Btn.Cancel")));
				dialog.getContentPane().add(newAnalysisPanel);
				BasicButton retButton = dialog.open();
				if (retButton != null && retButton.equals(okButton)) {
					fireChangeEvent(new AirQAnalysisChangeEvent(newAnalysisPanel.createRiskAnalysis(), AirQAnalysisChangeEventType.CREATE));
				}
				dialog.dispose();
			}
		});

		// Each insert goes before the trailing 5px row. Traced: [5px] becomes [fill, 5px], then
		// [fill, 5px, 5px], then [fill, 5px, fill, 5px], and so on, so the buttons sit in rows 1,
		// 3 and 5 with 5px gaps and a 5px bottom margin.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		addButtonPanel.add(createImpactAssessmentAnalysis, CC.xy(2, layout.getRowCount() - 1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		addButtonPanel.add(createBurdenOfDiseaseAnalysis, CC.xy(2, layout.getRowCount() - 1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		addButtonPanel.add(createRiskAnalysis, CC.xy(2, layout.getRowCount() - 1));
		return addButtonPanel;
	}

	private BasicButton createRemoveButton() {
		BasicButton removeButton = new BasicButton(BasicIcon.create("img/cross48x48.png").scaleToHeigth(16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		removeButton.setTheme((byte) 0);
		removeButton.setUI(new ButtonUI());
		removeButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 7092019371140062617L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Needs a selection path; the button is enabled only while valueChanged has seen a
				// selected non-grouping node.
				AbstractAnalysisTreeNode selectedNode = (AbstractAnalysisTreeNode) analysisTree.getSelectionPath().getLastPathComponent();
				// The node's string representation is inserted into the localized confirmation
				// text so the user sees what will be deleted.
				Boolean userSel = GuiTools.showQuestDialog(AirQButtonPanel.this.getParent(), Messages.getString("AirQButtonPanel.PnlHead.DelItem"),
						MessageFormat.format(Messages.getString("AirQButtonPanel.PnlBody.DelItem"), selectedNode.getStringRepresentation()), 0);
				// A null answer counts as no.
				if ((userSel != null) && userSel == true) {
					// The event carries a null analysis, so it does not itself name the item to
					// delete.
					fireChangeEvent(new AirQAnalysisChangeEvent(null, AirQAnalysisChangeEventType.DELETE));
				}
			}
		});
		removeButton.setEnabled(false);
		return removeButton;

	}

	private BasicButton createCopyButton() {
		BasicButton copyButton = new BasicButton(BasicIcon.create("img/copy48x48.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		copyButton.setTheme((byte) 0);
		copyButton.setUI(new ButtonUI());
		copyButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 4316414683129246146L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Evaluation nodes are checked first and send both their analysis and their
				// evaluation; analysis nodes send a null evaluation. Other node types fire
				// nothing.
				AbstractAnalysisTreeNode selectedNode = (AbstractAnalysisTreeNode) analysisTree.getSelectionPath().getLastPathComponent();
				if (selectedNode instanceof EvaluationNode) {
					fireChangeEvent(new AirQAnalysisChangeEvent(((EvaluationNode) selectedNode).getAnalysis(), ((EvaluationNode) selectedNode).getEvaluation(),
							AirQAnalysisChangeEventType.COPY));
				} else if (selectedNode instanceof AirQAnalysisNode) {
					fireChangeEvent(new AirQAnalysisChangeEvent(((AirQAnalysisNode) selectedNode).getAnalysis(), null, AirQAnalysisChangeEventType.COPY));
				}
			}
		});
		copyButton.setEnabled(false);
		return copyButton;
	}

	private BasicButton createExportButton() {
		// Created once per button, so the same ExportPanel instance, with whatever state it holds,
		// is shown on every opening.
		ExportPanel exportPanel = new ExportPanel();
		BasicButton exportButton = new BasicButton(BasicIcon.create("img/export48x48.png").scaleToHeigth(16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		exportButton.setTheme((byte) 0);
		exportButton.setUI(new ButtonUI());
		exportButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 7092019371140062617L;

			@Override
			public void actionPerformed(ActionEvent arg0) {

				ArrowDialog dialog = new ArrowDialog(exportButton);
				dialog.getContentPane().add(exportPanel);
				dialog.open();

			}
		});
		exportButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.Export"));
		exportButton.setEnabled(false);
		return exportButton;
	}

	private BasicButton createFilterButton() {
		// Like the export panel, this single instance is reused for every opening and works
		// directly on the analysis tree.
		GroupingAndFilterPanel filterPanel = new GroupingAndFilterPanel(analysisTree);
		BasicButton filterButton = new BasicButton(BasicIcon.create("img/funnel48x48.png").scaleToHeigth(16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		filterButton.setTheme((byte) 0);
		filterButton.setUI(new ButtonUI());
		filterButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 7092019371140062617L;

			@Override
			public void actionPerformed(ActionEvent arg0) {

				ArrowDialog dialog = new ArrowDialog(filterButton);
				dialog.getContentPane().add(filterPanel);
				dialog.open();

			}
		});
		filterButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.FilterButton"));
		return filterButton;
	}

	private BasicButton createCompareButton() {

		BasicButton compareButton = new BasicButton(BasicIcon.create("img/compare48x48.png").scaleToHeigth(16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		compareButton.setTheme((byte) 0);
		compareButton.setUI(new ButtonUI());
		compareButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 7092019371140062617L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Reads the selection from the AirQMainPanel singleton, not from this panel's
				// tree.
				ComparisonPanel.showNewComparisonDialog(AirQMainPanel.getInstance().getSelectedAnalysis(),
						AirQMainPanel.getInstance().getSelectedEvaluation());
			}
		});
		compareButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.Compare"));
		compareButton.setEnabled(false);
		return compareButton;
	}

	// On analysis and evaluation selection
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		AbstractAnalysisTreeNode selectedNode = null;
		if ((e.getNewLeadSelectionPath() != null) && (e.getNewLeadSelectionPath().getLastPathComponent() != null)) {
			selectedNode = (AbstractAnalysisTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
			// All four buttons are first enabled for any non-grouping node, and the branches below
			// refine that. For example, an analysis node enables remove and copy but not export
			// and compare, while an evaluation node enables all four. Any other non-grouping node
			// type keeps all four enabled and leaves the tooltips as they were.
			removeButton.setEnabled(!(selectedNode instanceof GroupingNode));
			copyButton.setEnabled(!(selectedNode instanceof GroupingNode));
			exportButton.setEnabled(!(selectedNode instanceof GroupingNode));
			compareButton.setEnabled(!(selectedNode instanceof GroupingNode));

			AirQAnalysis analysis = null;
			if (selectedNode instanceof AirQAnalysisNode) {
				analysis = ((AirQAnalysisNode) selectedNode).getAnalysis();
				copyButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.CopyAnalysis"));
				removeButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.RemoveAnalysis"));
				// Export and compare apply only to evaluations, so they are turned off again for
				// whole analyses.
				exportButton.setEnabled(false);
				compareButton.setEnabled(false);
			} else if (selectedNode instanceof EvaluationNode) {
				analysis = ((EvaluationNode) selectedNode).getAnalysis();
				copyButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.CopyEvaluation"));
				removeButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.RemoveEvaluation"));
				// These tooltips are reset here because the remove and copy tooltips change with
				// the node type.
				exportButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.Export"));
				compareButton.setToolTipText(Messages.getString("AirQButtonPanel.ToolTip.Compare"));
				exportButton.setEnabled(true);
				compareButton.setEnabled(true);
			}
			// An evaluation node yields its parent analysis, so the flags describe that analysis
			// in both cases.
			if (analysis != null) {
				allowImpactEvaluation = analysis.isAvailableForEvaluation(EvaluationType.IMPACT);
				allowLifeTableEvaluation = analysis.isAvailableForEvaluation(EvaluationType.LIFETABLE);
				allowDalyEvaluation = analysis.isAvailableForEvaluation(EvaluationType.DALY);
				allowCarcinogenicEvaluation = analysis.isAvailableForEvaluation(EvaluationType.CARCINOGENIC);
			} else {
				allowImpactEvaluation = false;
				allowLifeTableEvaluation = false;
				allowDalyEvaluation = false;
				allowCarcinogenicEvaluation = false;
			}
		} else {
			// With no lead selection, every selection-dependent button and flag is reset; the
			// filter and add buttons are never disabled.
			copyButton.setEnabled(false);
			removeButton.setEnabled(false);
			exportButton.setEnabled(false);
			compareButton.setEnabled(false);
			allowImpactEvaluation = false;
			allowLifeTableEvaluation = false;
			allowDalyEvaluation = false;
			allowCarcinogenicEvaluation = false;
		}


	}

	/**
	 * Adds a listener to this panel, which will be notified, when an analysis changes, e.g. a new analysis
	 * is created or an analysis is deleted.
	 * 
	 * @param listener
	 *            a listener that will be notified, if an analysis changes
	 */
	public void addChangeListener(AirQAnalysisChangeListener listener) {
		// No null or duplicate check is made; a null entry would cause an exception in
		// fireChangeEvent.
		changeListenerList.add(listener);
	}

	/**
	 * Removes the specified listener from this panel, which will then not be notified any longer on changes in
	 * the analysis tree.
	 * 
	 * @param listener
	 *            a listener that has previously been added with {@link #addChangeListener(AirQAnalysisChangeListener)}
	 */
	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		// ArrayList.remove drops only the first matching entry, so a listener added twice stays
		// registered once.
		changeListenerList.remove(listener);
	}

	/**
	 * Notifies all listeners of the given event
	 * 
	 * @param event
	 */
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		// Runs synchronously on the caller's thread. A listener must not add or remove listeners
		// while being notified, since the list is iterated directly and ArrayList would then throw
		// ConcurrentModificationException.
		for (AirQAnalysisChangeListener listener : changeListenerList) {
			listener.airQAnalysisChanged(event);
		}
	}

}
