/*
 * Edits the air quality measurements of an analysis in a Swing panel: a row of import, add-row and
 * reset buttons, a running total label and a sortable table. The table model is swapped whenever
 * the data layout changes, between single-area and multiple-area and between aggregated and daily
 * input, and each swap also installs a new row sorter, cell editors, renderers and a listener for
 * the total label. loadAirQualityData must run first, because it stores the analysis that
 * resetTable, inputDataFile, updateTableModel and getPollutionDistribution read the pollutant
 * from. Rows come in by manual entry or by CSV import, and getPollutionDistribution turns the
 * current rows, plus any daily series kept aside, back into a model object.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.components.DoubleNumberCellEditor;
import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.components.StringIntComparator;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.listener.ValidationChangeEvent;
import net.zenbevel.gui.components.listener.ValidationChangeListener;
import net.zenbevel.gui.components.listener.ValidationState;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.data.AnnualMeansDataImporter;
import org.evlazo.dorteza.model.data.DailyDataImporter;
import org.evlazo.dorteza.model.data.DataImporter;
import org.evlazo.dorteza.model.data.MixedDataImporter;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionFactory;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionType;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.DailyMeasuredValue;

/**
 * Holds the table's layout state in singleArea and dailyValueList, and every method that swaps
 * tableModel relies on these two fields being set first.
 */
public class AirQualityDataInputTab extends JPanel{
	
	private static final long serialVersionUID = 2766399330870177227L;

	
	/**
	 * Label prefixes: the multiple-area model shows the first with an average day count, and the
	 * single-area model shows the second with a total.
	 */
	private static String AVGTOTALSUM_STR = Messages.getString("AirQualityDataInputTab.StrTotalSum.AvgNmbrDays");
	private static String TOTALSUM_STR    = Messages.getString("AirQualityDataInputTab.StrTotalSum.TotalNmbrDays");
	
	private BasicLabel totalSumLabel;
	private BasicTable table;
	/**
	 * Replaced on every layout change, so the listeners and actions read this field at call time
	 * rather than keeping their own reference.
	 */
	private AirQualityDataTableModelInterface tableModel;
	
	/**
	 * Decides the column layout: in the multiple-area layout column 0 holds the subregion and the
	 * numbers shift one column right.
	 */
	private boolean singleArea = false;
	/**
	 * Daily series per subregion, non-null only while the loaded or imported data is daily based;
	 * while non-null, the Delete and Backspace row removal is disabled.
	 */
	private HashMap<String,List<Double>> dailyValueList = null;
	
	private BasicButton addBtn;
	private AirQAnalysis analysis;
	
	
	public AirQualityDataInputTab(){
		super();
		initComponents();
	}

	private void initComponents() {
		setBackground(Color.WHITE);
		setLayout(new FormLayout("5px,fill:pref, 5px, fill:pref:grow, 5px, fill:pref, 5px"
							   , "5px,fill:pref,5px,fill:50px:grow,5px"));
		
		final JXPanel btnPanel = createBtnPanel();
		
		// initial label text without the trailing two characters of the format string
		totalSumLabel = new BasicLabel(TOTALSUM_STR.substring(0, TOTALSUM_STR.length()-2));
		
		// singleArea is still false during construction, so the panel starts with the
		// multiple-area layout until data is loaded.
		if(singleArea){
			tableModel = new AirQualitySingleAreaDataTableModel() {
				private static final long serialVersionUID = 24531202680206951L;
				public boolean isCellEditable(int row, int column) {
					return true;
				}};	
		}else{
			tableModel = new AirQualityMultipleAreaDataTableModel() {
				private static final long serialVersionUID = 7571422952477963579L;
				public boolean isCellEditable(int row, int column) {
					return true;
				}};			}
		table = new BasicTable(tableModel);
		
		JTableHeader anHeader = table.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());		
		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setCellSelectionEnabled(true); 
		
		// Column 0 gets StringIntComparator, which here compares the subregion column.
		TableRowSorter<AirQualityDataTableModelInterface> trs = new TableRowSorter<AirQualityDataTableModelInterface>(tableModel);
		trs.setComparator(0,new StringIntComparator());
		table.setAutoCreateRowSorter(false);
		table.setRowSorter(trs);
		
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// && binds tighter than ||, so both keys are ignored whenever daily values are
				// present, because those rows must stay in step with dailyValueList.
				if (dailyValueList == null && e.getKeyCode() == KeyEvent.VK_DELETE
						|| dailyValueList == null && e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					Boolean userSel = GuiTools.showQuestDialog(AirQualityDataInputTab.this,
							Messages.getString("AirQualityDataInputTab.DlgHd.DelSelRows"),
							Messages.getString("AirQualityDataInputTab.DlgBdy.DelSelRows"), JOptionPane.YES_NO_OPTION);
					if (userSel != null && userSel) {
						final int[] selRows = table.getSelectedRows();
						// map view indices to model indices, as the table may be sorted
						final int[] modelRows = new int[selRows.length];
						for (int i = 0; i < selRows.length; i++) {
							modelRows[i] = table.convertRowIndexToModel(selRows[i]);
						}
						// Removing from the highest model index down keeps the lower indices
						// valid: with model rows 1 and 3 selected, row 3 goes first, whereas
						// removing row 1 first would move the old row 3 to index 2.
						Arrays.sort(modelRows);
						// iterate backwards to avoid index shift
						for (int i = modelRows.length - 1; i >= 0; i--) {
							tableModel.removeRow( modelRows[i]);
						}
						// Leaves one blank row after a full delete so the user still has a row to
						// type into.
						if (tableModel.getRowCount() == 0){ //insert new empty row if necessary
							tableModel.addEmptyRow();
						}
					}
				}
				
				// Only Tab on the bottom-right cell grows the table; the selection then moves to
				// column 0 of the new row.
				if(e.getKeyCode()== KeyEvent.VK_TAB
						&& table.getSelectedRow() == tableModel.getRowCount()-1
						&& table.getSelectedColumn() == tableModel.getColumnCount()-1){
					//insert new empty row as last table field will be edited
					tableModel.addEmptyRow();
					table.changeSelection(tableModel.getRowCount()-1,0,false,false);
					// Consuming the event stops the default Tab handling from moving the selection
					// again after it was placed on the new row.
					e.consume();
				}
			}
		});

		add(btnPanel, CC.xy(2, 2));
		add(totalSumLabel, CC.xy(6, 2));
		add(new JScrollPane(table), CC.xyw(2,4,5));
	}
	
	/**
	 * Three fixed 160px columns, one for each button, in the order import, add row, reset.
	 */
	private JXPanel createBtnPanel(){
		JXPanel ret = new JXPanel(new FormLayout("160px, 5px, 160px, 5px, 160px", "fill:pref"));
		
		BasicButton importBtn = new BasicButton();
		importBtn.setAction(new AbstractAction(){
			private static final long serialVersionUID = -8659599986743959099L;

			public void actionPerformed(ActionEvent e) {
				inputDataFile();
			}});
		importBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		importBtn.setText(Messages.getString("AirQualityDataInputTab.Btn.ImportData"));
		importBtn.setIcon( BasicIcon.create("img/folder_out48x48.png").scaleTo(20,20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		importBtn.setUI(new GflButtonUI());
		importBtn.setForeground(Color.DARK_GRAY);
		
		addBtn = new BasicButton();
		addBtn.setAction(new AbstractAction(){
			private static final long serialVersionUID = 7643948003115763656L;

			public void actionPerformed(ActionEvent e) {
				// Calls the field at run time, so the action always appends to the model currently
				// installed.
				tableModel.addEmptyRow();
			}});
		addBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		addBtn.setText(Messages.getString("AirQualityDataInputTab.BtnTxt.AddRow"));
		addBtn.setIcon(BasicIcon.create("img/add48x48.png").scaleTo(20,20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		addBtn.setUI(new GflButtonUI());
		addBtn.setForeground(Color.DARK_GRAY);
		
		BasicButton resetBtn = new BasicButton();
		resetBtn.setAction(new AbstractAction(){
			private static final long serialVersionUID = 7643948003115763656L;

			public void actionPerformed(ActionEvent e) {
				// A null result, as when the dialog closes without a choice, is treated the same
				// as No.
				Boolean ret = GuiTools.showQuestDialog(AirQualityDataInputTab.this,
						Messages.getString("AirQualityDataInputTab.DlgHd.ResetData"),
						Messages.getString("AirQualityDataInputTab.DlgBdy.ResetData"),
						JOptionPane.YES_NO_OPTION);
				if(ret!=null && ret){
					resetTable();
					resetDailyValues();
				}
			}});
		resetBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		// The visible label is shortened to 20 characters, and the full text stays available as
		// the tooltip.
		String resetText = GuiTools.cutText(Messages.getString("AirQualityDataInputTab.BtnTxt.ResetData"),20);
		resetBtn.setText(resetText);
		resetBtn.setToolTipText(Messages.getString("AirQualityDataInputTab.BtnTxt.ResetData"));
		resetBtn.setIcon( BasicIcon.create("img/garbage_can48x48.png").scaleTo(20,20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		resetBtn.setUI(new GflButtonUI());
		resetBtn.setForeground(Color.DARK_GRAY);
		
		ret.add(importBtn , CC.xy(1, 1));
		ret.add(addBtn, CC.xy(3, 1));
		ret.add(resetBtn, CC.xy(5, 1));
		
		return ret;
	}
	
	/**
	 * Returns the table to an empty multiple-area aggregated layout with one blank row. It reads
	 * the pollutant unit, so analysis must already be set.
	 */
	private void resetTable(){
		singleArea = false;
		tableModel = new AirQualityMultipleAreaDataTableModel(analysis.getPollutant().getUnit().getFormula()) {
			private static final long serialVersionUID = 7571422952477963579L;
			public boolean isCellEditable(int row, int column) {
				return true;
			}};
		// Installs the editable aggregated layout before clearing, so resetModel and addEmptyRow
		// act on the model the table actually shows.
		updateTableModel(false);
		tableModel.resetModel();
		tableModel.addEmptyRow();
	}

	private void resetDailyValues(){
		dailyValueList = null;
	}
	
	/**
	 * Rebuilds a distribution from the table rows, starting as annual mean type. Each row's
	 * numbers are unboxed from Double, so a null or non-Double cell fails here with an exception.
	 * Example, multiple-area row ("2", 10.0, 20.0, 35.0): subregion "2", min 10, max 20, 35 days.
	 */
	public PollutionDistribution getPollutionDistribution(){
		PollutionDistribution pollutionDistribution = PollutionDistributionFactory.createPollutionDistribution(
									analysis.getPollutant(),analysis.getTimePerspective(), PollutionDistributionType.ANNUAL_MEAN);
		if (singleArea) {
			// The single-area layout has no subregion column, so every row is added under the
			// empty subregion name.
			String subregion = "";
			for (int i = 0 ; i < tableModel.getRowCount(); i++){
				double minValue = (Double)tableModel.getValueAt(i,0);
				double maxValue = (Double)tableModel.getValueAt(i,1);
				double numberOfDays = (Double)tableModel.getValueAt(i,2);
				pollutionDistribution.addMeasuredValue(subregion, minValue, maxValue, numberOfDays);
			}
		} else {
			for (int i = 0 ; i < tableModel.getRowCount(); i++){
				String subregion = (String)tableModel.getValueAt(i,0);
				double minValue = (Double)tableModel.getValueAt(i,1);
				double maxValue = (Double)tableModel.getValueAt(i,2);
				double numberOfDays = (Double)tableModel.getValueAt(i,3);
				pollutionDistribution.addMeasuredValue(subregion, minValue, maxValue, numberOfDays);
			}
		}
		
		// With daily data, the distribution is converted to daily form first and then gets each
		// subregion's full series, on top of the aggregated rows added above.
		if (dailyValueList != null) {
			PollutionDistributionFactory.makePollutionDistributionDaily(pollutionDistribution);
			for(String subregion : dailyValueList.keySet()){
				pollutionDistribution.addDailyMeasuredVales(subregion, dailyValueList.get(subregion));
			}
		}
		
		return pollutionDistribution;
	}
	
	/**
	 * Entry point for showing an analysis. The layout comes from its existing distribution, or
	 * defaults to multiple-area aggregated when it has none. The analysis field must be assigned
	 * before updateTableModel, which reads the pollutant unit from it.
	 */
	public void loadAirQualityData(AirQAnalysis analysis) {
		this.analysis = analysis;
		if (this.analysis.getPollutionDistribution()!=null) {
			setSingleArea(analysis.getPollutionDistribution().isSingleAreaDistribution());
			updateTableModel(analysis.getPollutionDistribution().isDailyDataInput());
			updateAddBtn(analysis.getPollutionDistribution().isDailyDataInput());
		} else {
			setSingleArea(false);
			updateTableModel(false);
			updateAddBtn(false);
		}
		// Fills the freshly installed model, then rebuilds the daily series and applies the
		// initial sort on top of the loaded rows.
		tableModel.loadAirQualityData(analysis);
		updateDailyValueList(analysis);
		sortTable();
	}
	
	/**
	 * Daily models are fully read-only, so adding a row by hand is blocked while daily data is
	 * shown.
	 */
	private void updateAddBtn(boolean isDailyInput) {
		addBtn.setEnabled(!isDailyInput);
		addBtn.setBorderPainted(true);
	}
	
	/**
	 * Starts from null so that any non-daily or empty distribution leaves row deletion enabled.
	 */
	private void updateDailyValueList(AirQAnalysis analysis){
		dailyValueList = null;
		if (analysis!=null
				&& analysis.getPollutionDistribution()!=null
				&& analysis.getPollutionDistribution().isDailyDataInput() && analysis.getPollutionDistribution().getMeasuredValues().size()>0) {
			
			dailyValueList = new HashMap<>();
			for(String subregion : analysis.getPollutionDistribution().getSubregions()){
				DailyMeasuredValue dmv = (DailyMeasuredValue) analysis.getPollutionDistribution().getMeasuredValues(subregion).get(0);
				dailyValueList.put(subregion, dmv.getValues());
			}
		}
	}

	private void inputDataFile() {
		PollutionImportDialogPanel importPanel;
		// Impact assessments use the import panel subclass whose annual-mean column set importData
		// can use.
		if(this.analysis.getAnalysisType().equals(AnalysisType.IMPACT_ASSESSMENT)){
			importPanel = new ImpactAssessmentPollutionImportDialogPanel(this.analysis.getPollutant());
		}else{
			importPanel = new PollutionImportDialogPanel(this.analysis.getPollutant());
		}
		
		final BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
		
		importPanel.addChangeListener(new ValidationChangeListener() {
			public void validationChanged(ValidationChangeEvent event) {
				// Keeps OK enabled only while the panel reports VALID.
				if (event.getValidationState().equals(ValidationState.VALID)) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});
		
		SimpleDialog dialog = new SimpleDialog(this,
				Messages.getString("AirQualityDataInputTab.DlgHd.ImportData"),
				okButton,
				new BasicButton(Messages.getString("Global.Btn.Cancel")));

		dialog.getContentPane().add(importPanel);
		dialog.pack();

		// Fired after the listener is registered and the dialog is packed, so OK starts in the
		// state that matches the panel's current inputs.
		importPanel.fireValidationChangeEvent();
		
		// Keeps the packed width but fixes the height at 610 pixels; anything other than the OK
		// button, including null, skips the import.
		BasicButton ret = dialog.open(new Dimension(dialog.getSize().width, 610));
		if (ret != null && ret.equals(okButton)) {

			importData(importPanel.getSelectedFile(),
					importPanel.getSelectedColumns(),
					importPanel.getDecimalSeparator(),
					importPanel.getSkipLines(),
					importPanel.isDailyBase(),
					importPanel.isSingleArea(),
					importPanel.isAnualMean());
		}

	}

	/**
	 * Reads the chosen CSV into the table. The column set and importer type follow the same
	 * priority: daily based first, then annual mean, then aggregated, split into single or
	 * multiple area where that applies. On an IOException the table is left as it was.
	 */
	private void importData(File selectedFile, HashMap<String, String> selectedColumns,
							char decimalSeperator, int skipLines, boolean dailyBased, boolean isSingleArea, boolean isAnualMean) {
		String[] columnHeader;
		
		//determine columns of input file
		if (dailyBased) {
			columnHeader = (isSingleArea ? PollutionImportDialogPanel.dailyBasedColumnsSingleArea
					                     : PollutionImportDialogPanel.dailyBasedColumns)
					       .toArray(new String[0]);
		} else if(isAnualMean){
			columnHeader = ImpactAssessmentPollutionImportDialogPanel.withIncidenceColumns.toArray(new String[0]);
		} else {
			columnHeader = (isSingleArea ? PollutionImportDialogPanel.aggregatedColumnsSingleArea
					: PollutionImportDialogPanel.aggregatedColumns).toArray(new String[0]);
		}
		
		// Combines the expected header names with the user's column choices to give the column
		// names the importer reads.
		String[] columnsToRead = DataImporter.buildColumnsNames(columnHeader, selectedColumns);

		DataImporter<Object> airQualityDataImporter = null;

		if (dailyBased) {
			airQualityDataImporter = new DailyDataImporter(selectedFile,columnsToRead,decimalSeperator, isSingleArea);
		} else if(isAnualMean){
			airQualityDataImporter = new AnnualMeansDataImporter(selectedFile,
					columnsToRead, ImpactAssessmentPollutionImportDialogPanel.anualMeanColumnDataTypes, decimalSeperator);
		} else {
			airQualityDataImporter = new MixedDataImporter(selectedFile,
					columnsToRead,isSingleArea ? PollutionImportDialogPanel.aggregatedColumnsSingleAreaDataTypes : PollutionImportDialogPanel.aggregatedColumnsDataTypes, decimalSeperator);
		}
		
		
		airQualityDataImporter.setSkipLines(skipLines);
		// The field separator comes from the project configuration, not from the dialog; only the
		// decimal separator and skipped lines are chosen per import.
		airQualityDataImporter.setSeperator(ProjectManager.getInstance().getDorteZaConfig().getCsvSeparator());

		try {
			airQualityDataImporter.importData();
		} catch (IOException e) {
			e.printStackTrace();
			DialogHelper.showAlertDialog(this,
				   Messages.getString("AirQualityDataInputTab.AlertDlg.UnexpectErr"),
			       e.getMessage(), e);
			// Returning here, before any model swap, keeps the previous rows and daily values in
			// place.
			return;
		}

		// The layout state must be set before updateTableModel, which picks the model class from
		// singleArea.
		setSingleArea(isSingleArea);
		updateTableModel(dailyBased);
		tableModel.resetModel();
		tableModel.addValues(airQualityDataImporter.getResults());
		sortTable();
		if (dailyBased) {
			updateAddBtn(true);
		} else {
			updateAddBtn(false);
		}
		if(dailyBased){
			if(airQualityDataImporter instanceof DailyDataImporter){
				DailyDataImporter dailyDataImporter = (DailyDataImporter) airQualityDataImporter;
				if (dailyDataImporter.getDailyData() != null) {
					dailyValueList = new HashMap<>();
					for(String key : dailyDataImporter.getDailyData().keySet()){
						// Each subregion's map of daily values becomes a list in the order that
						// map's values() returns them.
						dailyValueList.put(key, new ArrayList<Double>(dailyDataImporter.getDailyData().get(key).values()));
					}
				}
			}
		}else{
			// Clearing the series switches the panel back to editable aggregated data and
			// re-enables row deletion.
			dailyValueList = null;
		}
		
		
		// A non-null message is shown only after the rows are loaded, so rows that were read stay
		// in the table alongside the report.
		String errorMsg = airQualityDataImporter.getErrorMessage();
		if (errorMsg != null) {
			JOptionPane.showMessageDialog(this, errorMsg, "Import",JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * Builds the model that matches singleArea and the daily flag. Daily variants are fully
	 * read-only, and aggregated variants lock only their last column, which is rendered as a
	 * percentage. The new model is then installed together with its sorter, editors, renderers and
	 * total-label listener; analysis must be set.
	 */
	private void updateTableModel(boolean dailyBased) {
		updateAddBtn(dailyBased);

		if (singleArea) {

			if (dailyBased) {
				tableModel = new AirQualitySingleAreaDataTableModel(this.analysis.getPollutant().getUnit().getFormula()) {
					private static final long serialVersionUID = -206454414281266882L;
					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};    			
			} else {
				tableModel = new AirQualitySingleAreaDataTableModel(this.analysis.getPollutant().getUnit().getFormula()) {
					private static final long serialVersionUID = -3669959172797992495L;
					public boolean isCellEditable(int row, int column) {
						if (column == 3) {
							return false;
						}
						return true;
					}
				};
			}
		} else {
			if (dailyBased) {
				tableModel = new AirQualityMultipleAreaDataTableModel(this.analysis.getPollutant().getUnit().getFormula()) {
					private static final long serialVersionUID = 1877894328666707904L;
					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};    			
			} else {
				tableModel = new AirQualityMultipleAreaDataTableModel(this.analysis.getPollutant().getUnit().getFormula()) {
					private static final long serialVersionUID = 8569643265042311829L;
					public boolean isCellEditable(int row, int column) {
						if (column == 4) {
							return false;
						}
						return true;
					}
				};
			}
		}
		// Setting a new model resets the table's columns, so the sorter, editors and renderers
		// below must be reapplied after every swap.
		table.setModel(tableModel);

		if(tableModel instanceof AirQualitySingleAreaDataTableModel){
			
			TableRowSorter<AirQualityDataTableModelInterface> trs = new TableRowSorter<AirQualityDataTableModelInterface>(tableModel);
			// Re-sorts whenever the model changes, so edited or added rows move to their sorted
			// place.
			trs.setSortsOnUpdates(true);
			table.setAutoCreateRowSorter(false);
			table.setRowSorter(trs);

			// Columns 0 to 2 hold min, max and day count in the single-area layout; column 3 only
			// gets a renderer because it is derived and read-only.
			table.getColumnModel().getColumn(0).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(1).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(2).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));

			table.getColumnModel().getColumn(0).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(1).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(2).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(3).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()));

		}else if(tableModel instanceof AirQualityMultipleAreaDataTableModel){

			TableRowSorter<AirQualityDataTableModelInterface> trs = new TableRowSorter<AirQualityDataTableModelInterface>(tableModel);
			// Column 0 is the subregion name here, so it uses the same comparator as the sorter
			// set up in initComponents.
			trs.setComparator(0,new StringIntComparator());
			trs.setSortsOnUpdates(true);
			table.setAutoCreateRowSorter(false);
			table.setRowSorter(trs);
			
			table.getColumnModel().getColumn(1).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(2).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(3).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));

			table.getColumnModel().getColumn(1).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(2).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(3).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
			table.getColumnModel().getColumn(4).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()));

		}
		
		// The listener checks the field at event time, and each swap adds it to the new model
		// only. The multiple-area label shows an average and the single-area one a total, and both
		// format getAvgSumOfDays to two decimals.
		tableModel.addChangeListener(new AirQAnalysisChangeListener() {
			public void airQAnalysisChanged(AirQAnalysisChangeEvent changeEvent) {
				if (tableModel instanceof AirQualityMultipleAreaDataTableModel) {
					totalSumLabel.setText("<html><b>"
											+ AVGTOTALSUM_STR 
											+ AirQNumberFormats.getInstance().getGlobalNumberFormat(2,true).format(tableModel.getAvgSumOfDays())
											+ "</b></html>");
				} else {
					totalSumLabel.setText("<html><b>"
											+ TOTALSUM_STR 
											+ AirQNumberFormats.getInstance().getGlobalNumberFormat(2,true).format(tableModel.getAvgSumOfDays())
											+ "</b></html>");
				}

			}
		});
	}
	
	private void setSingleArea(boolean singelArea){
		singleArea = singelArea;
	}

	/**
	 * Applies an initial ascending sort by subregion and then by the column 1 value, only for the
	 * multiple-area layout; single-area tables keep the sorter from updateTableModel.
	 */
	private void sortTable() {
		// Sort the table
		if (tableModel instanceof AirQualityMultipleAreaDataTableModel) {

			TableRowSorter<AirQualityDataTableModelInterface> trs = new TableRowSorter<AirQualityDataTableModelInterface>(
					tableModel);
			trs.setComparator(0, new StringIntComparator());
			ArrayList<RowSorter.SortKey> list = new ArrayList<RowSorter.SortKey>();
			list.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			list.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			trs.setSortKeys(list);

			trs.sort();
			// Replaces the sorter installed by updateTableModel, so its comparator for column 0 is
			// set again above.
			table.setRowSorter(trs);

		}

	}

	
}
