/*
 * Builds a Swing form for choosing a health end point and entering, per subregion, a baseline
 * incidence and a population, shown next to each subregion's mean concentration. loadAnalysis must
 * run first. It stores the analysis type, time perspective and subregion set that the label
 * switching, the case calculator and the importer rely on, fills the combo box and rebuilds the
 * table. Table values come from typing, from the cases-to-incidence calculator dialog or from a
 * file import, and edits and imports notify registered SubPanelChangeEvent listeners. The
 * listenerActive flag mutes the combo handler and every outgoing event during bulk updates, and
 * saveIncidenceValues copies the table back into a CalculationConfiguration.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.multiRegion;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.DoubleNumberCellEditor;
import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.StringIntComparator;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.listener.SubPanelChangeProperty;
import dorteZa.ui.listener.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import net.zenbevel.gui.components.controls.ArrowDialog;
import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicRadioButton;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.controls.LabelWithFileLink;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.listener.ValidationChangeEvent;
import net.zenbevel.gui.components.listener.ValidationChangeListener;
import net.zenbevel.gui.components.listener.ValidationState;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.data.DataImporter;
import org.evlazo.dorteza.model.data.IncidenceValuesDataImporter;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.UnitOfMeasure;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.IncidenceValue;

public class MultiRegionHealthEndPointPanel extends JPanel {

	private static final long serialVersionUID = 64301312018652984L;

	/**
	 * Path templates for the information PDFs; the %s slot is left open, and the current locale
	 * string is handed to LabelWithFileLink together with the template.
	 */
	private final String MORTALITY_INFOFILE = "resources/documents/%s/Mortality_Info.pdf";
	private final String MORBIDITY_INFOFILE = "resources/documents/%s/Morbidity_and_Hospital_Admissions_Info.pdf";

	/**
	 * Pixel width of the first layout column, which holds the labels and the incidence helper
	 * panel.
	 */
	private final int LABELCOLUMNSIZE;

	private BasicComboBox<HealthEndPoint> healthEndPointCB;

	private JPanel householdHelpTextPanel;

	private LabelWithFileLink incidenceLabel;
	private JPanel incidenceHelperPanel;
	private AnalysisType analysisType;
	private TimePerspective timePerspective;
	private BasicTable incidenceTable;
	private DefaultTableModel incidenceTableModel;
	private BasicRadioButton manualEntryRB, importIncidenceRB;
	private BasicButton importBtn;
	private JPanel importPanel;
	/**
	 * Area names of the loaded analysis. They feed the calculator's subregion list and are passed
	 * to the importer; the set is replaced wholesale by loadAnalysis.
	 */
	private Set<String> subregions;

	/**
	 * Receivers of SubPanelChangeEvents; fireChangeEvent walks this list in registration order.
	 */
	private List<SubPanelChangeEventListener> hepPanelListenerList = new ArrayList<SubPanelChangeEventListener>();
	/**
	 * While false, the combo box handler, the table model listener and fireChangeEvent all do
	 * nothing, so bulk refills do not send a flood of change events.
	 */
	private boolean listenerActive = true;

	public MultiRegionHealthEndPointPanel(int labelcolumnsize) {
		this.LABELCOLUMNSIZE = labelcolumnsize;

		initComponents();
	}

	private void initComponents() {
		subregions = new HashSet<>();
		// Seven columns: labels, gap, growing column, gap, fixed 125px, gap, growing column.
		// Spanning 7 covers the full width, and starting at column 3 with span 5 covers everything
		// right of the label gap.
		FormLayout layout = new FormLayout(LABELCOLUMNSIZE + "px, 15px, fill:30px:grow, 15px, 125px,15px, fill:30px:grow", "0px");
		setLayout(layout);
		this.setBackground(Color.WHITE);

		initHealthendpointComboBox();
		initHouseholdHelpTextPanel();
		initMultipleRegionIncidenceTableModel();
		initMultipleRegionIncidenceTable();
		initIncidenceHelperPanel();
		// Healthendpoint String
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.HealthEndpnt")), CC.xyw(1, layout.getRowCount() - 1, 7));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		LabelWithToolTip hepLabel = new LabelWithToolTip(Messages.getString("ImpactEvaluationTab.Lbl.HealthEndpnt"),
				HelpTextManager.getInstance().getHelpText("HealthEndPointHelpText"));
		this.add(hepLabel, CC.xy(1, layout.getRowCount() - 1));
		this.add(healthEndPointCB, CC.xyw(3, layout.getRowCount() - 1, 5));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		// A fixed 160px row gives the scrolled table a stable height regardless of how many
		// subregions it holds.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:160px"));

		this.add(incidenceHelperPanel, CC.xy(1, layout.getRowCount() - 1));
		this.add(new JScrollPane(incidenceTable), CC.xyw(3, layout.getRowCount() - 1, 5));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		// Spans all seven columns; loadAnalysis later shows this panel only for household
		// pollution.
		this.add(householdHelpTextPanel, CC.xyw(1, layout.getRowCount() - 1, 7));
	}

	private void initHealthendpointComboBox() {
		healthEndPointCB = new BasicComboBox<HealthEndPoint>();
		healthEndPointCB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Skipped while loadAnalysis refills the items. The selection made after the
				// refill does run this handler, so headers and the label follow the chosen end
				// point.
				if (listenerActive) {
					// A US-locale format with a space as grouping separator, so an incidence unit
					// of 100000 appears in the header as "100 000".
					final DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
					DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

					symbols.setGroupingSeparator(' ');
					formatter.setDecimalFormatSymbols(symbols);
					// Needs analysisType and timePerspective, which loadAnalysis sets before it
					// makes the selection that triggers this handler.
					updateIncidenceLabel(Messages.getString("MultipleImpactEvaluation.Label.Incidence"));
					String incidenceHeade1 = Messages.getString("MultipleImpactEvaluation.TableHeader.IncidencePart1");
					String incidenceHeade2 = MessageFormat.format(Messages.getString("MultipleImpactEvaluation.TableHeader.IncidencePart2"),
							formatter.format(getSelectedHEP().getIncidenceUnit().getUnit()), getSelectedHEP().getIncidenceUnit().getOccurencePerUnit().toLowerCase());
					// Splits the incidence header over two lines with HTML markup: a fixed first
					// part, then the unit and the lower-cased occurrence text.
					incidenceTable.getColumn(1).setHeaderValue("<html><p \"align=center\">" + incidenceHeade1 + "<br> " + incidenceHeade2 + "</p></html>");
					fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.HEALTHENDPOINTPANEL, SubPanelChangeProperty.HEPCOMBOBOX));
					// Column 2 holds the population, and its header becomes the end point's
					// occurrence wording.
					incidenceTable.getColumn(2).setHeaderValue(getSelectedHEP().getIncidenceUnit().getOccurence());
				}
			}
		});
	}

	private void initHouseholdHelpTextPanel() {
		householdHelpTextPanel = new JPanel(new FormLayout("fill:100px:grow", "fill:pref, pref"));
		householdHelpTextPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ImpactEvaluationTab.BorderTitle.Info")));
		BasicLabel infoLabel = new BasicLabel(HelpTextManager.getInstance().getHelpText("houseHoldPopAtRiskText"));
		householdHelpTextPanel.add(infoLabel, CC.xy(1, 1));
		// An HTML anchor with an empty href only gives the label link styling; the click is
		// handled by the mouse listener below, not by the link.
		final BasicLabel fileLinkLabel = new BasicLabel("<HTML><BODY><a href=\"\">" + Messages.getString("ImpactEvaluationTab.Lbl.OpenTbl") + "</a></BODY></HTML>");
		fileLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		fileLinkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens the spreadsheet with the platform's default application, resolved
					// against the working directory. An IOException is only printed, so the user
					// sees nothing.
					Desktop.getDesktop().open(new File("resources/documents/SFU_country_data_multilanguages.xls"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		householdHelpTextPanel.add(fileLinkLabel, CC.xy(1, 2));
	}

	/**
	 * The button opens a small dialog that turns an absolute number of cases in one subregion into
	 * a baseline rate per incidence unit and writes it into that subregion's row.
	 */
	private IconButton createNumberOfCasesCalculatorButton() {
		final IconButton inputNumberOfCases = new IconButton("",
				BasicIcon.create("img/convert24x24.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE),
				BasicIcon.create("img/convert24x24.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		inputNumberOfCases.setAction(new AbstractAction() {
			private static final long serialVersionUID = -1479929808454790056L;

			@Override
			public void actionPerformed(ActionEvent e) {
				final ArrowDialog dialog = new ArrowDialog(inputNumberOfCases);
				JXPanel convertPanel = new JXPanel();
				FormLayout layout = new FormLayout("5px:grow,fill:pref, 15px, fill:100px, center:5px:grow", "center:5px:grow,5px:grow");
				convertPanel.setLayout(layout);
				final BasicComboBox<String> subregionCB = new BasicComboBox<>();
				List<String> subregs = new ArrayList<>(subregions);
				// Sorting gives the same order as updateIncidenceTable uses to add rows, so the
				// combo index below can be used directly as a table model row index.
				Collections.sort(subregs);
				for (final String subreg : subregs) {
					subregionCB.addItem(subreg);
				}
				subregionCB.setSelectedIndex(0);
				final ValidatingTextField<Double> numberOfCasesTF = TextFieldFactory
						.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).mandatory());
				numberOfCasesTF.setValue(Double.valueOf(0.0));
				BasicButton convertBtn = new BasicButton();
				convertBtn.setAction(new AbstractAction() {
					private static final long serialVersionUID = -8659599986743959099L;

					@Override
					public void actionPerformed(ActionEvent e) {
						if (numberOfCasesTF.isInputValid()) {
							final int index = subregionCB.getSelectedIndex();
							// Column 2 is the population of that subregion; the cast relies on the
							// model's Double column class.
							final double population = ((Double) incidenceTableModel.getValueAt(index, 2)).doubleValue();
							if (population != 0.0) {
								// Rate = cases / population × unit, kept to two decimals by
								// scaling by 100, rounding and dividing back. Example: 7 cases,
								// population 30000 and unit 100000 give 23.333… × 100 = 2333.33,
								// rounded to 2333, stored as 23.33.
								final double baseline = ((numberOfCasesTF.parseText() / population)
										* getSelectedHEP().getIncidenceUnit().getUnit()) * 100.0;
								final double rounded = (Math.round(baseline)) / 100.0;

								incidenceTableModel.setValueAt(rounded, index, 1);
							} else {
								// A zero population would give an infinite or NaN rate, so the
								// baseline is set to 0.0 instead. Either write fires an UPDATE
								// event and so an INCIDENCETABLE change.
								incidenceTableModel.setValueAt(0.0, index, 1);
							}
							// The dialog closes only after valid input; invalid text leaves it
							// open and the table untouched.
							dialog.dispose();
						}
					}
				});
				convertBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
				convertBtn.setText(Messages.getString("ConversionPanel.Btn.Convert"));
				convertBtn.setIcon(BasicIcon.create("img/convert24x24.png").changeIconColor(GlobalColorSettings.WHO_BLUE));
				convertBtn.setUI(new GflButtonUI());
				convertBtn.setForeground(Color.DARK_GRAY);

				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				convertPanel.add(new BasicSeparator(Messages.getString("ConversionPanel.StrgSep.Conversion")), CC.xyw(2, layout.getRowCount() - 1, 3));

				layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				convertPanel.add(new BasicLabel(Messages.getString("PollutionImportDialogPanel.Area")), CC.xy(2, layout.getRowCount() - 1));
				convertPanel.add(subregionCB, CC.xy(4, layout.getRowCount() - 1));

				layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				convertPanel.add(new BasicLabel(Messages.getString("ImpactEvaluationTab.LblStrg.Cases")), CC.xy(2, layout.getRowCount() - 1));
				convertPanel.add(numberOfCasesTF.getComponent(), CC.xy(4, layout.getRowCount() - 1));

				layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				convertPanel.add(convertBtn, CC.xyw(2, layout.getRowCount() - 1, 3));

				layout.insertRow(layout.getRowCount(), RowSpec.decode("15px"));
				// The row sequence above follows the same insert-before-last pattern as the main
				// layout, ending with a 15px bottom margin.
				dialog.getContentPane().add(convertPanel);
				dialog.open();
			}
		});
		return inputNumberOfCases;
	}

	private void initMultipleRegionIncidenceTableModel() {
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		formatter.setDecimalFormatSymbols(symbols);
		// Columns are area, incidence per unit, population and concentration mean. The default
		// unit fills the headers until an end point is selected. The trailing 4 creates four empty
		// rows, which updateIncidenceTable removes when an analysis is loaded.
		incidenceTableModel = new DefaultTableModel(new String[] { Messages.getString("PollutionImportDialogPanel.Area"),
				MessageFormat.format(Messages.getString("ImpactEvaluationTab.LblStrg.Incidence"), formatter.format(IncidenceUnit.Default.getUnit()), IncidenceUnit.Default.getOccurencePerUnit().toLowerCase()),
				IncidenceUnit.Default.getOccurence(), MessageFormat.format(Messages.getString("MultiRegionImpactEvaluationTab.IncidenceTable.ConcentrationMean"), UnitOfMeasure.MGPM3.getFormula()) },
				4) {
			private static final long serialVersionUID = -609858801832055196L;

			// Declaring Double for the numeric columns lets the row sorter compare them as numbers
			// and lets the table pick numeric handling.
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				if (columnIndex == 0)
					return String.class;
				else
					return Double.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				// Only baseline and population can be edited; area names and concentration means
				// come from the analysis.
				return column == 1 || column == 2;
			}
		};

		incidenceTableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Type 0 is TableModelEvent.UPDATE, so cell edits notify listeners, while row
				// inserts and deletes during refills and imports do not.
				if (listenerActive && e.getType() == 0)
					fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.HEALTHENDPOINTPANEL, SubPanelChangeProperty.INCIDENCETABLE));
			}
		});
	}

	private void initMultipleRegionIncidenceTable() {
		incidenceTable = new BasicTable(incidenceTableModel);
		JTableHeader anHeader = incidenceTable.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());

		// Remove the column control and border
		incidenceTable.setColumnControlVisible(false);
		incidenceTable.setBorder(BorderFactory.createEmptyBorder());

		// Enable cell selection.
		incidenceTable.setCellSelectionEnabled(true);

		// Sorts areas with StringIntComparator, ascending by default. Sorting changes only the
		// view; the code that reads or writes the table uses model row indices.
		final TableRowSorter<DefaultTableModel> trs = new TableRowSorter<>(incidenceTableModel);
		trs.setComparator(0, new StringIntComparator());
		incidenceTable.setAutoCreateRowSorter(false);
		incidenceTable.setRowSorter(trs);
		ArrayList<RowSorter.SortKey> list = new ArrayList<RowSorter.SortKey>();
		list.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
		incidenceTable.getRowSorter().setSortKeys(list);

		// Editors and renderers for the numeric columns.
		incidenceTable.getColumnModel().getColumn(1).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
		incidenceTable.getColumnModel().getColumn(2).setCellEditor(new DoubleNumberCellEditor(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
		incidenceTable.getColumnModel().getColumn(1).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped()));
		// The population column renders as whole numbers, while its editor accepts the grouped
		// decimal format used for the baseline column.
		incidenceTable.getColumnModel().getColumn(2).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormatInteger()));
		// Concentration means show two decimals through the shared format helper; this column has
		// no editor because it is read-only.
		incidenceTable.getColumnModel().getColumn(3).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true)));
	}

	private void createIncidenceImportPanel() {
		manualEntryRB = new BasicRadioButton(Messages.getString("MultiRegionImpactEvaluationTab.InputType.Manual"), GlobalFontSettings.tahomaPlain10);
		// Manual mode hides the import button and makes the table editable; import mode does the
		// opposite. The ButtonGroup below keeps exactly one mode selected.
		manualEntryRB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				importBtn.setVisible(false);
				enableIncidenceTableEditing(true);
			}
		});
		importIncidenceRB = new BasicRadioButton(Messages.getString("MultiRegionImpactEvaluationTab.InputType.Import"), GlobalFontSettings.tahomaPlain10);
		importIncidenceRB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				importBtn.setVisible(true);
				enableIncidenceTableEditing(false);
			}
		});

		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(manualEntryRB);
		bg1.add(importIncidenceRB);
		// Manual entry is the starting mode, which matches the import button starting hidden.
		manualEntryRB.setSelected(true);
		importBtn = new BasicButton();
		importBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 15));
		importBtn.setText(Messages.getString("MultiRegionImpactEvaluationTab.ImportBtn"));
		importBtn.setIcon(BasicIcon.create("img/folder_out48x48.png").scaleTo(16, 16).changeIconColor(GlobalColorSettings.WHO_BLUE));
		importBtn.setUI(new GflButtonUI());
		importBtn.setForeground(Color.DARK_GRAY);
		importBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				inputDataFile();
			}
		});
		importBtn.setVisible(false);

		// Row 1 holds the explanatory label across all columns, row 3 the two radio buttons, and
		// row 5 the import button.
		importPanel = new JPanel(new FormLayout("fill:pref, 2px, fill:pref, 5px, fill:pref, 2px, fill:pref, 5px:grow", "fill:pref, 5px, fill:pref, 5px " + ", fill:pref"));
		importPanel.add(new BasicLabel("<html><p>" + Messages.getString("MultiRegionImpactEvaluationTab.InputType.Label") + "</p></html>"), CC.xyw(1, 1, 8));
		importPanel.add(manualEntryRB, CC.xy(3, 3));
		importPanel.add(importIncidenceRB, CC.xy(7, 3));
		importPanel.add(importBtn, CC.xyw(1, 5, 8));
	}

	private void initIncidenceHelperPanel() {
		// The incidence label sits at cell (1,1) so that updateIncidenceLabel can swap it at the
		// same position, and the calculator button sits beside it.
		incidenceHelperPanel = new JPanel(new FormLayout("fill:pref, 0px, fill:25px:grow", "fill:pref, 5px:grow, fill:pref, 0px:grow"));
		incidenceLabel = new LabelWithFileLink(Messages.getString("MultipleImpactEvaluation.Label.Incidence"));

		incidenceHelperPanel.add(incidenceLabel, CC.xy(1, 1));
		incidenceHelperPanel.add(createNumberOfCasesCalculatorButton(), CC.xy(3, 1));

		// Must run before the panel is added below, since it is what creates importPanel.
		createIncidenceImportPanel();
		incidenceHelperPanel.add(importPanel, CC.xyw(1, 3, 3));
	}

	private void inputDataFile() {
		final IncidenceValuesImportDialogPanel importPanel = new IncidenceValuesImportDialogPanel();
		final BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
		// Keeps OK enabled only while the import panel reports VALID.
		importPanel.addChangeListener(new ValidationChangeListener() {

			@Override
			public void validationChanged(ValidationChangeEvent event) {
				if (event.getValidationState().equals(ValidationState.VALID))
					okButton.setEnabled(true);
				else
					okButton.setEnabled(false);
			}
		});
		final SimpleDialog dialog = new SimpleDialog(this, Messages.getString("DialogHeader.Import.IncidenceAndPopularion"), okButton, new BasicButton(Messages.getString("Global.Btn.Cancel")));
		dialog.getContentPane().add(importPanel);
		dialog.pack();
		// Fired once after packing so the OK button starts in the right enabled state before the
		// user changes anything.
		importPanel.fireValidationChangeEvent();
		final BasicButton ret = dialog.open(new Dimension(dialog.getSize().width, 600));

		// A cancelled or closed dialog returns something other than okButton, and then nothing is
		// imported.
		if (ret != null && ret.equals(okButton)) {
			importData(importPanel.getSelectedFile(), importPanel.getSelectedColumns(), importPanel.getDecimalSeparator(), importPanel.getSkipLines());
		}
	}

	/**
	 * Reads area, baseline and population rows from the chosen file and replaces the baseline and
	 * population of every table row. Concentration means are kept, and rows whose area is absent
	 * from the file are reset to 0.0.
	 */
	private void importData(File selectedFile, HashMap<String, String> selectedColumns, char decimalSeparator, int skipLines) {
		final String[] columnHeader = IncidenceValuesImportDialogPanel.columns.toArray(new String[0]);
		// Maps the user's column choices onto the fixed column list of the import dialog, so the
		// importer knows which file columns to read.
		final String[] columnsToRead = DataImporter.buildColumnsNames(columnHeader, selectedColumns);
		final Class<?>[] dataTypes = IncidenceValuesImportDialogPanel.columnDataTypes;

		final IncidenceValuesDataImporter dataImporter = new IncidenceValuesDataImporter(selectedFile, columnsToRead, dataTypes, decimalSeparator, subregions);
		dataImporter.setSkipLines(skipLines);
		dataImporter.setSeperator(ProjectManager.getInstance().getDorteZaConfig().getCsvSeparator());
		try {
			// On an IOException the user gets an alert and the method returns early, leaving the
			// table and listeners untouched.
			dataImporter.importData();
		} catch (IOException e) {
			e.printStackTrace();
			DialogHelper.showAlertDialog(this, Messages.getString("AirQualityDataInputTab.AlertDlg.UnexpectErr"), e.getMessage(), e);
			return;
		}

		final List<Object[]> result = dataImporter.getResults();
		final HashMap<String, Tuple<Double, Double>> resultMap = new HashMap<>();
		for (final Object[] entry : result) {
			// Keys by area name, so when an area appears twice in the results, the later entry
			// wins.
			resultMap.put(entry[0].toString(), new Tuple<Double, Double>((Double) entry[1], (Double) entry[2]));
		}
		// Listeners stay muted while rows are swapped, and a single INCIDENCETABLE event is fired
		// once the table is complete.
		listenerActive = false;
		for (int row = 0; row < incidenceTableModel.getRowCount(); row++) {
			final String subregion = incidenceTableModel.getValueAt(row, 0).toString();
			final Double concentrationMean = (Double) incidenceTableModel.getValueAt(row, 3);

			if (resultMap.containsKey(subregion)) {
				// Removing and reinserting at the same index keeps the row count and order stable,
				// so the loop index stays valid.
				incidenceTableModel.removeRow(row);
				incidenceTableModel.insertRow(row, new Object[] { subregion, resultMap.get(subregion).getKey(), resultMap.get(subregion).getValue(), concentrationMean });
			} else {
				incidenceTableModel.removeRow(row);
				incidenceTableModel.insertRow(row, new Object[] { subregion, 0.0, 0.0, concentrationMean });
			}
		}
		listenerActive = true;

		// Importer error text and the missing-area list are shown only as information dialogs,
		// after the table has already been updated.
		String errorMsg = dataImporter.getErrorMessage();
		if (errorMsg != null)
			JOptionPane.showMessageDialog(this, errorMsg, "Import", JOptionPane.INFORMATION_MESSAGE);

		String missingAreaserrorMsg = dataImporter.getMissingAreasMessage();
		if (missingAreaserrorMsg != null)
			JOptionPane.showMessageDialog(this, missingAreaserrorMsg, "Missing Areas", JOptionPane.INFORMATION_MESSAGE);

		fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.HEALTHENDPOINTPANEL, SubPanelChangeProperty.INCIDENCETABLE));
	}

	public HealthEndPoint getSelectedHEP() {
		// Returns null when nothing is selected, because getItemAt yields null for index -1.
		return healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex());
	}

	public void loadAnalysis(AirQAnalysis analysisNew, ImpactEvaluation evaluationNew) {
		this.analysisType = analysisNew.getAnalysisType();
		this.timePerspective = analysisNew.getTimePerspective();
		// Copied into a new set so later changes do not alter the distribution's own subregion
		// collection.
		this.subregions = new HashSet<String>(analysisNew.getPollutionDistribution().getSubregions());

		listenerActive = false;
		// Only end points valid for this pollutant, pollution category, time perspective,
		// evaluation type and analysis type are offered.
		List<HealthEndPoint> healthEndPoints = analysisNew.getPollutant().determineValidHealthendpoints(analysisNew.getPollutionCategory(), analysisNew.getTimePerspective(), evaluationNew.getType(),
				analysisNew.getAnalysisType());
		healthEndPointCB.removeAllItems();
		for (HealthEndPoint hep : healthEndPoints) {
			healthEndPointCB.addItem(hep);
		}
		// Turned back on before the selection below, so that selection runs the combo handler and
		// updates headers, label and listeners.
		listenerActive = true;

		// A saved configuration restores its end point; otherwise the first valid one is chosen.
		if (evaluationNew.getCalcConfig() != null) {
			healthEndPointCB.setSelectedItem(evaluationNew.getCalcConfig().getHealthEndPoint());
		} else {
			healthEndPointCB.setSelectedIndex(0);
		}

		// Hide the household help text, if the pollution distribution type is not HOUSEHOLD 
		if (analysisNew.getPollutionCategory().equals(PollutionCategory.HOUSEHOLD))
			householdHelpTextPanel.setVisible(true);
		else
			householdHelpTextPanel.setVisible(false);

		// The import option exists only for impact assessments. Editing is always on when the
		// option is hidden; otherwise it follows the manual-entry radio button.
		importPanel.setVisible(analysisNew.getAnalysisType().equals(AnalysisType.IMPACT_ASSESSMENT));
		enableIncidenceTableEditing(!importPanel.isVisible() || manualEntryRB.isSelected());
		
		updateIncidenceTable(analysisNew, evaluationNew);
	}

	/**
	 * Rebuilds all rows from the analysis: one row per subregion in sorted order. Baseline and
	 * population come from the saved configuration, or are 0.0 when absent.
	 */
	private void updateIncidenceTable(AirQAnalysis analysisNew, ImpactEvaluation evaluationNew) {
		int rowCount = incidenceTableModel.getRowCount();
		// Removed from the last row down so each removal leaves the remaining indices unchanged.
		for (int i = rowCount - 1; i >= 0; i--) {
			incidenceTableModel.removeRow(i);
		}
		// The concentration header takes the pollutant's own unit instead of the default one set
		// at construction.
		this.incidenceTable.getColumn(3).setHeaderValue(MessageFormat.format(Messages.getString("MultiRegionImpactEvaluationTab.IncidenceTable.ConcentrationMean"), analysisNew.getPollutant().getUnit().getFormula()));
		
		// Without measured values the table stays empty.
		if (analysisNew != null && analysisNew.getPollutionDistribution() != null && analysisNew.getPollutionDistribution().getMeasuredValues() != null
				&& analysisNew.getPollutionDistribution().getMeasuredValues().size() > 0) {

			List<String> subregions = new ArrayList<>(analysisNew.getPollutionDistribution().getSubregions());
			Collections.sort(subregions);
			for (String subregion : subregions) {
				Object[] rowValues = new Object[4];
				rowValues[0] = subregion;
				if (evaluationNew.getCalcConfig() != null && evaluationNew.getCalcConfig().getIncidenceValue(subregion) != null) {
					IncidenceValue incidenceValue = evaluationNew.getCalcConfig().getIncidenceValue(subregion);
					// The stored value is converted to the saved end point's incidence unit for
					// display, the counterpart of setBaselineAndAdjust in saveIncidenceValues.
					rowValues[1] = incidenceValue.getAdjustedBaseline(evaluationNew.getCalcConfig().getHealthEndPoint().getIncidenceUnit().getUnit());
					rowValues[2] = incidenceValue.getPopulation();
				} else {
					rowValues[1] = 0.0;
					rowValues[2] = 0.0;
				}
				if (analysisNew.getPollutionDistribution() != null) {
					rowValues[3] = analysisNew.getPollutionDistribution().getMeanValue(subregion);
				} else {
					rowValues[3] = 0.0;
				}
				incidenceTableModel.addRow(rowValues);
			}
		}
	}

	/**
	 * Returns an error event for the first row with an empty area, baseline or population cell, or
	 * null when every row is filled. The four placeholder rows from construction count as empty
	 * until an analysis is loaded.
	 */
	public NotificationEvent getErrorNotification() {
		if (incidenceTableModel != null) {
			for (int i = 0; i < incidenceTableModel.getRowCount(); i++) {
				if (incidenceTable.getValueAt(i, 0) == null || incidenceTable.getValueAt(i, 1) == null || incidenceTable.getValueAt(i, 2) == null) {
					NotificationEvent event = new NotificationEvent(NotificationPanel.Notification.ERROR,
							Messages.getString("MultiRegionImpactEvaluationTab.NotificErr.EmptyCellInTable"));
					return event;
				}
			}
		}
		return null;
	}

	private void enableIncidenceTableEditing(boolean booleanValue) {
		incidenceTable.setEditable(booleanValue);
	}

	/**
	 * Copies every model row into a new IncidenceValue list that replaces the configuration's
	 * values. Every baseline and population cell must be non-null, as getErrorNotification checks,
	 * since unboxing a null Double throws NullPointerException.
	 */
	public void saveIncidenceValues(CalculationConfiguration parameters) {
		List<IncidenceValue> incidenceValues = new ArrayList<>();
		for (int i = 0; i < incidenceTableModel.getRowCount(); i++) {
			String subregion = (String) incidenceTableModel.getValueAt(i, 0);
			double baseLine = (Double) incidenceTableModel.getValueAt(i, 1);
			double population = (Double) incidenceTableModel.getValueAt(i, 2);
			IncidenceValue value = new IncidenceValue();
			value.setSubregion(subregion);
			// Adjusts the entered baseline with the currently selected end point's incidence unit,
			// so the saved values depend on the combo box selection at save time.
			value.setBaselineAndAdjust(baseLine, healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex()).getIncidenceUnit().getUnit());
			value.setPopulation(population);
			incidenceValues.add(value);
		}
		parameters.setIncidenceValues(incidenceValues);
	}

	/**
	 * Chooses which information PDFs the label links to. Impact assessment links mortality for
	 * long-term and morbidity plus mortality for short-term; burden of disease links morbidity;
	 * other cases get a plain label.
	 */
	private void updateIncidenceLabel(String labelText) {
		LabelWithFileLink newLabel;
		if (this.analysisType.equals(AnalysisType.IMPACT_ASSESSMENT)) {
			switch (this.timePerspective) {
			case LONGTERM:
				newLabel = new LabelWithFileLink(labelText, ProjectManager.getInstance().getCurrentLocale().toString(), Messages.getString("ToolTipText.OpenInformationFiles"), MORTALITY_INFOFILE);
				break;
			case SHORTTERM:
				newLabel = new LabelWithFileLink(labelText, ProjectManager.getInstance().getCurrentLocale().toString(), Messages.getString("ToolTipText.OpenInformationFiles"),
						new String[] { MORBIDITY_INFOFILE, MORTALITY_INFOFILE });
				break;
			default:
				newLabel = new LabelWithFileLink(labelText);
				break;
			}
		} else if (this.analysisType.equals(AnalysisType.BURDEN_OF_DISEASE)) {
			newLabel = new LabelWithFileLink(labelText, ProjectManager.getInstance().getCurrentLocale().toString(), Messages.getString("ToolTipText.OpenInformationFiles"), MORBIDITY_INFOFILE);
		} else {
			newLabel = new LabelWithFileLink(labelText);
		}

		// Swaps the component at cell (1,1); revalidate and repaint are needed for the new label
		// to appear.
		incidenceHelperPanel.remove(incidenceLabel);
		incidenceLabel = newLabel;
		incidenceHelperPanel.add(incidenceLabel, CC.xy(1, 1));
		revalidate();
		repaint();
	}

	public void addSubPanelChangeListener(SubPanelChangeEventListener listener) {
		this.hepPanelListenerList.add(listener);
	}

	public void removeSubPanelChangeListener(SubPanelChangeEventListener listener) {
		this.hepPanelListenerList.remove(listener);
	}

	/**
	 * Dispatches synchronously on the caller's thread and does nothing while listenerActive is
	 * false.
	 */
	public void fireChangeEvent(SubPanelChangeEvent event) {
		if (listenerActive)
			for (SubPanelChangeEventListener listener : hepPanelListenerList) {
				listener.subPanelPropertyChanged(event);
			}
	}
}
