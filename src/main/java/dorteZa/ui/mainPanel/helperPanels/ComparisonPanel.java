/*
 * Builds a panel that compares one evaluation with others the user picks, in a side-by-side table,
 * and exports the comparison to a CSV file. The constructor makes a report for the initial
 * analysis and evaluation, builds the controls and the table through initComponents, and then
 * fills the table. Each press of the add button appends a report to reportEntries and refills the
 * whole table from a new comparison report. The category checkboxes refill it with only the ticked
 * categories. The listeners share reportEntries, checkBoxMap and tableModel, so the components
 * must exist before the table is filled.
 */
package dorteZa.ui.mainPanel.helperPanels;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.AirQMainPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicCheckBox;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportCategory;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.ReportFactory;

/**
 * 
 * <This class provides a frame for comparing different AirQ+ analyses>
 *
 */
public class ComparisonPanel extends JPanel
{
	private static final long serialVersionUID = -4177165317901314064L;

	/**
	 * MINIMUM_COLUMN_WIDTH is a width in pixel
	 */
	private static Integer MINIMUM_COLUMN_WIDTH = 50;
	
	/**
	 * PREFERED_COLUMN_WIDTH is a width in pixel
	 */
	private static Integer PREFERED_COLUMN_WIDTH = 200;

	/**
	 * Created by createComparisonTablePanel during initComponents; the constructor and the add
	 * button use it, so initComponents must run before either.
	 */
	private ComparisonTableModel tableModel;
	private BasicTable table;
	private JScrollPane tableScrollPanel;
	
	private AirQAnalysis initialAnalysis;
	private Evaluation initialEvaluation;
	
	/**
	 * Holds one report per compared evaluation in the order added, with index 0 always the initial
	 * evaluation; table columns follow this order, and nothing stops the same evaluation from
	 * being added twice.
	 */
	private List<Report> reportEntries;
	
	private BasicComboBox<AirQAnalysis> analysisCB;
	private BasicComboBox<Evaluation> evaluationCB;
	
	/**
	 * Filled by createReportCategoryPanel with four checkboxes; a category with no box here counts
	 * as unticked in getSelectedEntries.
	 */
	private HashMap<ReportCategory, BasicCheckBox> checkBoxMap = new HashMap<ReportCategory, BasicCheckBox>();
	
	private AirQAnalysis getInitialAnalysis()
	{
		return initialAnalysis;
	}

	private Evaluation getInitialEvaluation()
	{
		return initialEvaluation;
	}

	/**
	 * 
	 * @param analysis the initially loaded {@link AirQAnalysis}
	 * @param evaluation the initially selected {@link Evaluation}
	 */
	public ComparisonPanel(AirQAnalysis analysis, Evaluation evaluation)
	{						
		// Both values are needed later: the evaluation type limits what can be compared, and the
		// analysis supplies the list filter and the export file name.
		if ((analysis == null) || (evaluation == null))
		{
			throw new IllegalArgumentException("Elements for comparison NULL.");
		}
				
		this.initialAnalysis = analysis;
		this.initialEvaluation = evaluation;

		this.reportEntries = new ArrayList<Report>();		
		// The first report always carries every comparable category, so unticking a category later
		// only hides rows and never loses data.
		this.reportEntries.add(ReportFactory.createReport(analysis, evaluation, ReportCategory.getComparableCategoryList()));
				
		// The call after this one needs tableModel, which only exists once initComponents has run.
		initComponents();
	
		// Add evaluations to table...
		this.tableModel.addReportEntries(this.reportEntries.stream().map(c -> (String) c.getReportItem(ReportEntry.EVALUATION_NAME).getValue()).collect(Collectors.toList()), 
				ReportFactory.createComparisonReport(reportEntries, ReportCategory.getComparableCategoryList()));										
		
		// Set column width...
		setColumnWidth(); 
	}
	
	private void initComponents()
	{
		// Content spans columns 2 to 4 between the growing 5px margins, while the export button
		// sits alone in the centered column 3; the three starting 5px rows act as top and bottom
		// padding.
		FormLayout layout = new FormLayout("5px:grow(0.2),fill:pref:grow,center:pref:grow(0.4),fill:pref:grow,left:5px:grow(0.2)",
		        "5px:grow,5px:grow,5px:grow");
		this.setLayout(layout);
			
		// evaluation selection panel
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// insertRow at getRowCount() puts the new row in front of the last row, so that row keeps
		// its place at the bottom. For example, with 3 rows an insert at index 3 gives 4 rows, and
		// the new row is row 4 - 1 = 3.
		this.add(createEvaluationSelectionPanel(), CC.xyw(2, layout.getRowCount()-1, 3));
		
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		// comparison panel
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(createComparisonTablePanel(), CC.xyw(2, layout.getRowCount()-1, 3));
						
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		// export button
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Placed in column 3 only, so the button keeps its preferred width and stays centered.
		this.add(createExportButton(), CC.xy(3, layout.getRowCount()-1, CellConstraints.FILL, CellConstraints.CENTER));
					
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
	}
	
	private BasicButton createExportButton()
	{
		BasicButton exportButton = new BasicButton();
		exportButton.setFont(new Font("Tahoma, Verdana", Font.BOLD, 15));
		exportButton.setText(Messages.getString("ComparisonPanel.Btn.Export"));			
		exportButton.setIcon(BasicIcon.create("img/export48x48.png").scaleToWidth(24).changeIconColor(GlobalColorSettings.WHO_BLUE)); //$NON-NLS-1$
		exportButton.setUI(new GflButtonUI());
		exportButton.setForeground(Color.DARK_GRAY);	
		exportButton.setAction(new AbstractAction(){
			private static final long serialVersionUID = 2529932434407839636L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Uses the categories that are ticked at the moment of the click.
				ComparisonPanel.this.doComparationExport(getSelectedEntries());				
			}			
		});								
		return exportButton;
	}
	
	
	/**
	 * Opens a directory-only chooser at the project root and returns the chosen folder, or null
	 * when the dialog is closed or cancelled.
	 */
	public static File getExportFolder()
	{
		JFileChooser fc = new JFileChooser(ProjectManager.getInstance().getRootFolder());
		fc.setDialogTitle("Select exportfolder...");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setApproveButtonText(Messages.getString("ExportPanel.Btn.Export"));
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
		{		
			return fc.getSelectedFile();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Walks ReportCategory.values(), so the result follows enum order, and any category without a
	 * checkbox is skipped.
	 */
	private List<ReportCategory> getSelectedEntries() {
		List<ReportCategory> ret = new ArrayList<ReportCategory>();
		
		for(ReportCategory cat: ReportCategory.values()) {
			if(checkBoxMap.get(cat) != null && checkBoxMap.get(cat).isSelected()) {
				ret.add(cat);
			}
		}
		
		return ret;
	}

	public void doComparationExport(List<ReportCategory> selectedCategories)
	{		
		// The report holds every added evaluation, limited to the categories ticked right now, and
		// it is built before the folder is chosen.
		Report report = ReportFactory.createComparisonReport(reportEntries, getSelectedEntries());
		File exportFile;
		
		try
		{
			exportFile = getExportFolder();
			
			// A cancelled folder dialog ends the export without writing anything or showing a
			// message.
			if(exportFile == null) {
				return;
			}
			
			// The base name always comes from the initial analysis and evaluation, whatever was
			// added later; findNextFreeFileName keeps an existing file from being overwritten.
			exportFile = ProjectManager.findNextFreeFileName(exportFile, ReportFactory.generateComparisonReportFileName(this.initialAnalysis, this.initialEvaluation), ".csv");
			
			report.writeToFile(exportFile);
			DialogHelper.showInfoDialogWithOpenFileLink(null, Messages.getString("ExportPanel.DlgHlp.ExportSuccess"), exportFile.getName(), exportFile);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			// Both the write failures and the IllegalArgumentException raised while building the
			// name or file end in the same alert dialog, and the panel stays usable.
			DialogHelper.showAlertDialog(null, Messages.getString("ExportPanel.DlgAlert.ExportFail"),
			        ex.getMessage(), ex);						
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			DialogHelper.showAlertDialog(null, Messages.getString("ExportPanel.DlgAlert.ExportFail"), e.getMessage(), e);
		}		
	}
	
	private Component createEvaluationSelectionPanel()
	{
		JXPanel evalSelectionPanel = new JXPanel();
		// Labels go in column 2, the combo boxes in column 4 and the add button in column 6.
		FormLayout layout = new FormLayout("5px:grow(0.2),fill:80px,5px,fill:150px:grow,5px,fill:125px:grow,5px:grow(0.2)", "5px:grow,5px:grow");
		evalSelectionPanel.setLayout(layout);	
		evalSelectionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ComparisonPanel.BorderTitle.ChooseEvals"))); //$NON-NLS-1$

		analysisCB = new BasicComboBox<AirQAnalysis>();
		
		// For multi-area evaluations only the initial analysis is offered. Otherwise every
		// analysis with the same time perspective and pollution category is offered, if it has at
		// least one evaluation comparable with the initial type.
		if (getInitialEvaluation().getType().equals(EvaluationType.MULTIAREAIMPACT) || getInitialEvaluation().getType().equals(EvaluationType.MULTIAREABURDEN)) {
			analysisCB.addItem(this.initialAnalysis);
		}else {
			for (AirQAnalysis analysis : ProjectManager.getInstance().getAirQAnalysisList(getInitialAnalysis().getTimePerspective(), getInitialAnalysis().getPollutionCategory()))
			{
				// only insert an analysis if there are evaluations that can be compared..
				if (analysis.getEvaluationsComparableWith(getInitialEvaluation().getType()).size()>0)
				{
					analysisCB.addItem(analysis);						
				}
			}
		}		
		// Set current shown analysis as selected!
		analysisCB.setSelectedItem(getInitialAnalysis());
		// The listener is attached only after the initial selection. Firing earlier would call
		// refillEvaluationCB while evaluationCB is still null.
		analysisCB.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Choosing another analysis replaces the evaluation list, so that only evaluations
				// from that analysis can be added.
				refillEvaluationCB(analysisCB.getItemAt(analysisCB.getSelectedIndex()));										
			}			
		});
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		evalSelectionPanel.add(new BasicLabel(Messages.getString("ComparisonPanel.Lbl.Analysis")), CC.xy(2, layout.getRowCount() - 1)); //$NON-NLS-1$
		evalSelectionPanel.add(this.analysisCB, CC.xy(4, layout.getRowCount() - 1));
		
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$

		this.evaluationCB = new BasicComboBox<Evaluation>();		
		
		// evaluationCB has no listener, so filling it and selecting the initial evaluation
		// triggers no table update.
		refillEvaluationCB(getInitialAnalysis());
		this.evaluationCB.setSelectedItem(getInitialEvaluation());
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		evalSelectionPanel.add(new BasicLabel(Messages.getString("ComparisonPanel.Lbl.Eval")), CC.xy(2, layout.getRowCount() - 1)); //$NON-NLS-1$
		evalSelectionPanel.add(this.evaluationCB, CC.xy(4, layout.getRowCount() - 1));
		
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
		BasicButton comparBtn = new BasicButton();
		comparBtn.setFont(new Font("Tahoma, Verdana", Font.BOLD, 15));
		comparBtn.setText(Messages.getString("ComparisonPanel.Btn.Add2Cmp"));			
		comparBtn.setIcon(BasicIcon.create("img/compare48x48.png").scaleToWidth(24).changeIconColor(GlobalColorSettings.WHO_BLUE)); //$NON-NLS-1$
		comparBtn.setUI(new GflButtonUI());
		comparBtn.setForeground(Color.DARK_GRAY);	
		comparBtn.setAction(new AbstractAction(){
			private static final long serialVersionUID = 2529932434407839636L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				AirQAnalysis selectedAnalysis = analysisCB.getItemAt(analysisCB.getSelectedIndex());
				Evaluation selectedEval = evaluationCB.getItemAt(evaluationCB.getSelectedIndex());
				
				// The new report also carries every comparable category, so that re-ticking a
				// category later still finds its data.
				Report newReport = ReportFactory.createReport(selectedAnalysis, selectedEval, ReportCategory.getComparableCategoryList());								
				reportEntries.add(newReport);
				// Column names and the comparison report are rebuilt from all reports, and the
				// table shows only the ticked categories.
				tableModel.addReportEntries(reportEntries.stream().map(c -> (String) c.getReportItem(ReportEntry.EVALUATION_NAME).getValue()).collect(Collectors.toList()), 
						ReportFactory.createComparisonReport(reportEntries, getSelectedEntries()));
				
				
				// Refilling the model recreates its columns, so the widths must be set again.
				setColumnWidth();																	
			}			
		});								
		// Spans three rows starting at getRowCount() - 4, the analysis row, the spacer and the
		// evaluation row, which puts the button vertically between both combo boxes. For example,
		// with 6 rows the span covers rows 2 to 4.
		evalSelectionPanel.add(comparBtn, CC.xywh(6, layout.getRowCount() - 4, 1, 3, CellConstraints.RIGHT, CellConstraints.CENTER));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		evalSelectionPanel.add(createReportCategoryPanel(), CC.xyw(2, layout.getRowCount() - 1, 5));
		
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
		return evalSelectionPanel;
	}
	
	private JXPanel createReportCategoryPanel() {
		// Two checkbox columns separated by 5px; the single 0px row is there only so insertRow has
		// a row to insert in front of.
		FormLayout layout = new FormLayout("fill:pref, 5px, fill:pref, 0px:grow", "0px");
		JXPanel ret = new JXPanel(layout);
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(new BasicSeparator(Messages.getString("ComparisonPanel.StrgSep.Analysis")), CC.xyw(1, layout.getRowCount()-1, 4));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		// Shared by all four checkboxes. It collects the ticked ones from checkBoxMap in HashMap
		// order, builds a new comparison report and hands both to the model, which rebuilds the
		// table.
		Action clickAction =  new AbstractAction() {

			private static final long serialVersionUID = -3674602153629952545L;

			@Override
			public void actionPerformed(ActionEvent e) {
				List<ReportCategory> selectedCatList = new ArrayList<ReportCategory>();
				
				for(ReportCategory cat : checkBoxMap.keySet()) {
					if(checkBoxMap.get(cat).isSelected()) {
						selectedCatList.add(cat);
					}
				}
				
				tableModel.setComparisonCategories(ReportFactory.createComparisonReport(reportEntries, selectedCatList), selectedCatList);

			}
		};
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Every box starts ticked, which matches the full category list used for the first table.
		BasicCheckBox reportCatCB = new BasicCheckBox(ReportCategory.AIRQANALYSIS.getCatagoryName());
		reportCatCB.setSelected(true);
		reportCatCB.setAction(clickAction);
		// Registering the box here is what makes getSelectedEntries and the click action see it.
		checkBoxMap.put(ReportCategory.AIRQANALYSIS, reportCatCB);
		ret.add(reportCatCB, CC.xy(1, layout.getRowCount()-1));
		
		reportCatCB = new BasicCheckBox(ReportCategory.AIRQUALITYINFORMATION.getCatagoryName());
		reportCatCB.setSelected(true);
		reportCatCB.setAction(clickAction);
		checkBoxMap.put(ReportCategory.AIRQUALITYINFORMATION, reportCatCB);
		ret.add(reportCatCB, CC.xy(3, layout.getRowCount()-1));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(new BasicSeparator(Messages.getString("ComparisonPanel.StrgSep.Eval")), CC.xyw(1, layout.getRowCount()-1, 4));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		reportCatCB = new BasicCheckBox(ReportCategory.EVALUATIONPARAMETER.getCatagoryName());
		reportCatCB.setSelected(true);
		reportCatCB.setAction(clickAction);
		checkBoxMap.put(ReportCategory.EVALUATIONPARAMETER, reportCatCB);
		ret.add(reportCatCB, CC.xy(1, layout.getRowCount()-1));
		
		reportCatCB = new BasicCheckBox(ReportCategory.RESULTS.getCatagoryName());
		reportCatCB.setSelected(true);
		reportCatCB.setAction(clickAction);
		checkBoxMap.put(ReportCategory.RESULTS, reportCatCB);
		ret.add(reportCatCB, CC.xy(3, layout.getRowCount()-1));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		return ret;
	}
	
	/**
	 * Clears the list and adds only the evaluations of the given analysis that are comparable with
	 * the initial evaluation's type.
	 */
	private void refillEvaluationCB(AirQAnalysis analysis)
	{
		this.evaluationCB.removeAllItems();
		for (Evaluation eval : analysis.getEvaluationsComparableWith(getInitialEvaluation().getType()))
		{						
			this.evaluationCB.addItem(eval);					
		}		
	}
									
	private Component createComparisonTablePanel()
	{
		// One cell with a 400x300 pixel minimum that grows with the dialog.
		JPanel tablePanel = new JPanel(new FormLayout("fill:400px:grow", "fill:300px:grow"));

		// Comparison table...
		this.tableModel = new ComparisonTableModel(initialEvaluation.getType()); 
		this.table = new BasicTable(this.tableModel);

		JTableHeader anHeader = table.getTableHeader();
        anHeader.setDefaultRenderer(new TableHeadRenderer());
		table.setColumnControlVisible(true);			
		
		table.setBorder(BorderFactory.createEmptyBorder());
		// Single cells can be selected, so one value can be picked out of the grid.
		table.setCellSelectionEnabled(true);
		
		// Scroll bars appear only when needed, for example once auto-resize is switched off for
		// wide tables.
		this.tableScrollPanel = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tablePanel.add(this.tableScrollPanel, CC.xy(1, 1));

		return tablePanel;
	}

	/**
	 * Sets the width for all columns in the table
	 */
	private void setColumnWidth()
	{
		//Sets a minimum pixel width for each column
		for (int i = 0; i < this.table.getColumnCount(); i++)
		{
			// Every column, the identifier column included, gets a 50px minimum and a 200px
			// preferred width.
			this.table.getColumnModel().getColumn(i).setMinWidth(MINIMUM_COLUMN_WIDTH);	
			this.table.getColumnModel().getColumn(i).setPreferredWidth(PREFERED_COLUMN_WIDTH);										
		}		
		
		// With fewer than 4 columns (identifiers plus up to two evaluations) the columns stretch
		// to fill the view. From 4 up each keeps 200px and the table scrolls sideways; for
		// example, 4 columns need 800px.
		if (this.table.getColumnCount() < 4)
		{
			this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
		else
		{
			this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);				
		}
	}
	
	/**
	 * Shows the ComparisonPanel-Dialog
	 * 
	 * @param analysis
	 * @param evaluation
	 */
	public static void showNewComparisonDialog(AirQAnalysis analysis, Evaluation evaluation)
	{
		// Generate a new ComparisonPanel and show in a new JDialog
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(AirQMainPanel.getInstance()), Messages.getString("ComparisonPanel.DlgLbl.CompBrwsr"));
		// The panel is wrapped in a scroll pane so the whole form stays reachable in a small
		// dialog.
		dialog.getContentPane().add(new JScrollPane(new ComparisonPanel(analysis, evaluation)));
		dialog.setMinimumSize(new Dimension(700, 600));
		dialog.validate();
		// Modal, so setVisible blocks the caller until the dialog is closed.
		dialog.setModal(true);
		dialog.setLocationRelativeTo(AirQMainPanel.getInstance());
		dialog.setVisible(true);	
	}
}
