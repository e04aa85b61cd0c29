package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;

import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicRadioButton;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.dataImport.CSVSelectionPanel;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.entities.Pollutant;

/**
 * JPanel for the air data import.
 */
public class PollutionImportDialogPanel extends CSVSelectionPanel {

	/**
	 * Help text key used instead of "ImportInfoText" when the pollutant is ozone.
	 */
	private static final String ozoneTextId = "ImportInfoAdditionOzone";

	/** serial version UID */
	private static final long serialVersionUID = 3100178161906048791L;

	/** List of columns when the file contains daily based data */
	public static List<String> dailyBasedColumns = new ArrayList<String>(Arrays.asList(Messages.getString("PollutionImportDialogPanel.Area"),
																					   Messages.getString("PollutionImportDialogPanel.dlyCol.Date"),
																					   Messages.getString("PollutionImportDialogPanel.dlyCol.DailyMean")));

	/** List of columns when the file contains aggregated data */
	public static List<String> aggregatedColumns = new ArrayList<String>(Arrays.asList(Messages.getString("PollutionImportDialogPanel.Area"),
			Messages.getString("PollutionImportDialogPanel.AggCol.Min"),
			Messages.getString("PollutionImportDialogPanel.AggCol.Max"),
			Messages.getString("PollutionImportDialogPanel.AggCol.NmbDays")));

	/** List of columns when the file contains daily based data */
	public static List<String> dailyBasedColumnsSingleArea = new ArrayList<String>(Arrays.asList(
			Messages.getString("PollutionImportDialogPanel.dlyCol.Date"),
			Messages.getString("PollutionImportDialogPanel.dlyCol.DailyMean")));

	/** List of columns when the file contains aggregated data */
	public static List<String> aggregatedColumnsSingleArea = new ArrayList<String>(Arrays.asList(
			Messages.getString("PollutionImportDialogPanel.AggCol.Min"),
			Messages.getString("PollutionImportDialogPanel.AggCol.Max"),
			Messages.getString("PollutionImportDialogPanel.AggCol.NmbDays")));
	
	/**
	 * Each array gives the value type per column, in the order of the matching column list. The
	 * area name is a String, and all numeric columns, including the number of days, are Double.
	 * Keep length and order in step with the lists above.
	 */
	public static Class<?>[] aggregatedColumnsDataTypes = {String.class, Double.class, Double.class, Double.class};
	public static Class<?>[] aggregatedColumnsSingleAreaDataTypes = {Double.class, Double.class, Double.class};
	public static Class<?>[] dailyColumnsDataTypes = {String.class, String.class, Double.class};
	public static Class<?>[] dailyColumnsSingleAreaDataTypes = {String.class, Double.class};

	/** Flag indicating whether the imported data is daily based or aggregated */
	protected boolean isDailyBase = true;

	/** Flag indicating whether one or multiple areas are selected */
	protected boolean isSingleArea = true;

	/** {@link BasicRadioButton} for whether the selected file contains data for a single area */
	protected BasicRadioButton singleAreaRB;

	/** {@link BasicRadioButton} for whether the selected file contains data for multiple areas */
	protected BasicRadioButton multipleAreaRB;

	/** {@link BasicRadioButton} indicating that a file based on daily data is selected */
	protected BasicRadioButton dailyRB;

	/** {@link BasicRadioButton} indicating that a file containing aggregated data is selected */
	protected BasicRadioButton aggregatedRB;

	/**
	 * The initial column list matches the defaults isDailyBase = true and isSingleArea = true, and
	 * the preselected dailyRB and singleAreaRB. The ozone check compares the pollutant name
	 * against the key "Pollutant.O3".
	 */
	public PollutionImportDialogPanel(Pollutant pollutant) {
		super(dailyBasedColumnsSingleArea, pollutant.getName().equals("Pollutant.O3") ? HelpTextManager.getInstance().getHelpText(ozoneTextId) : HelpTextManager.getInstance().getHelpText("ImportInfoText"), ProjectManager
				.getInstance().getDorteZaConfig().getLastUsedDataImportFolderPath());
	}

	/**
	 * Four colors, as many as the longest column list (aggregatedColumns).
	 */
	@Override
	protected void initColumnColorList() {
		this.columnColorList	= new ArrayList<>();
		this.columnColorList.add(GlobalColorSettings.WHO_SELECTION_1);
		this.columnColorList.add(GlobalColorSettings.WHO_SELECTION_2);
		this.columnColorList.add(GlobalColorSettings.WHO_SELECTION_3);
		this.columnColorList.add(GlobalColorSettings.WHO_SELECTION_4);
	}

	/**
	 * Initializes all components of the panel. All components that require
	 * language dependent resources have to be implemented here.
	 */
	@Override
	protected void initComponents() {

		//initialize radio buttons
		dailyRB			= new BasicRadioButton(Messages.getString("PollutionImportDialogPanel.RdBtn.DailyBased"));
		// Preselected so the button matches isDailyBase = true.
		dailyRB.setSelected(true);
		dailyRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Gated on the flag instead of listenerActive, so clicking the already selected
				// button does not reload the file.
				if(!isDailyBase) {
					isDailyBase		= true;
					updatePanel();
					initFromFile();
				}
			}
		});

		aggregatedRB	= new BasicRadioButton(Messages.getString("PollutionImportDialogPanel.RdBtn.Agg"));
		aggregatedRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reacts only while listenerActive is set.
				if(listenerActive) {
					isDailyBase		= false;
					updatePanel();
					initFromFile();
				}
			}
		});

		singleAreaRB	= new BasicRadioButton(Messages.getString("PollutionImportDialogPanel.RdBtn.Single"));
		singleAreaRB.setSelected(true);
		singleAreaRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Not gated: every click, even on the already selected button, rebuilds the
				// columns and reloads the file.
				isSingleArea	= true;
				updatePanel();
				initFromFile();
			}
		});

		multipleAreaRB	= new BasicRadioButton(Messages.getString("PollutionImportDialogPanel.RdBtn.Multiple"));
		multipleAreaRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isSingleArea	= false;
				// Shown on every click of this button, before the columns are rebuilt.
				DialogHelper.showInfoDialog(PollutionImportDialogPanel.this,
						HelpTextManager.getInstance().getHelpText("ImportMultipleAreaAirQualityData"));
				updatePanel();
				initFromFile();
			}
		});
		
		//add buttons to button groups
		ButtonGroup bg	= new ButtonGroup();
		// Groups make daily/aggregated and single/multiple mutually exclusive pairs.
		bg.add(dailyRB);
		bg.add(aggregatedRB);

		ButtonGroup bg1	= new ButtonGroup();
		bg1.add(singleAreaRB);
		bg1.add(multipleAreaRB);
		
		//add components of the super class
		super.initComponents();

	}

	/**
	 * Creates a panel for options and setups within panel.
	 * @return	The options panel.
	 */
	@Override
	protected JXPanel createOptionsPanel() {

		// Starts with one 0px row. insertRow(getRowCount(), …) always inserts just before that
		// trailing row, and getRowCount()-1 then addresses the inserted row. Example: after the
		// first insert the rows are [pref, 0px], the count is 2, so the label goes in row 1.
		FormLayout layout 	= new FormLayout("fill:pref:grow, 5px, fill:pref:grow","0px");
		JXPanel ret 		= new JXPanel(layout);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(new BasicLabel(Messages.getString("PollutionImportDialogPanel.Lbl.AreaAnlss")),CC.xyw(1,layout.getRowCount()-1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		ret.add(singleAreaRB, CC.xy(1,layout.getRowCount()-1));
		ret.add(multipleAreaRB, CC.xy(3,layout.getRowCount()-1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		LabelWithToolTip lwTT = new LabelWithToolTip(Messages.getString("PollutionImportDialogPanel.Lbl.SelInpFrmt"), HelpTextManager.getInstance().getHelpText("selectInputFormatHelpText"));

		ret.add(lwTT,CC.xyw(1,layout.getRowCount()-1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		ret.add(dailyRB, CC.xy(1,layout.getRowCount()-1));
		ret.add(aggregatedRB, CC.xy(3,layout.getRowCount()-1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		ret.add(createDecimalSeparatorSelectionPanel(), CC.xyw(1,layout.getRowCount()-1,3));

		return ret;
	}

	/**
	 * Overrides the {@link CSVSelectionPanel#getSelectedFile()} and stores the
	 * folder location of the selected file in the
	 * {@link DorteZaConfig#setLastUsedDataImportFolderPath(String)}
	 */
	@Override
	public File getSelectedFile() {
		// Side effect on every call: the folder of the chosen file is remembered for the next
		// import if it exists as a directory. Otherwise the remembered path is reset to null.
		if(super.getSelectedFile().getParentFile().exists() && super.getSelectedFile().getParentFile().isDirectory()) {
			ProjectManager.getInstance().getDorteZaConfig().setLastUsedDataImportFolderPath(super.getSelectedFile().getParentFile().getAbsolutePath());
		} else {
			ProjectManager.getInstance().getDorteZaConfig().setLastUsedDataImportFolderPath(null);
		}
		return super.getSelectedFile();
	}

	/**
	 * updates the column selection panel that contains the names of the available columns
	 */
	protected void updatePanel() {
		// Chooses the column list from the two flags: single+daily gives
		// dailyBasedColumnsSingleArea, single+aggregated gives aggregatedColumnsSingleArea,
		// multiple+daily gives dailyBasedColumns, and multiple+aggregated gives aggregatedColumns.
		// The getters are used, so overriding them changes the choice.
		columnNameList	= isSingleArea() ? (isDailyBase() ? dailyBasedColumnsSingleArea : aggregatedColumnsSingleArea) :
									 (isDailyBase() ? dailyBasedColumns : aggregatedColumns);
		super.updateColumnSelectionPanel();
	}

	/**
	 * Returns true if the filecontains daily based data, otherwise false
	 */
	public boolean isDailyBase() {
		return isDailyBase;
	}

	/**
	 * Returns true if the file contains the data for a single area, otherwise false
	 */
	public boolean isSingleArea() {
		return isSingleArea;
	}
	
	/**
	 * The base panel has no annual means format.
	 */
	public boolean isAnualMean() {
		return false;
	}
}
