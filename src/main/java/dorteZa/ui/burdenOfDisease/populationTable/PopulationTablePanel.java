/*
 * Swing panel that shows a population distribution in an editable integer table, in either a
 * simple or a gender split layout chosen by a toggle button. The toggle decides which table model
 * is built, which import dialog opens and which model type getPopulationDistribution casts to, so
 * the toggle and the model must stay in step. Whenever the model is replaced, the table gets it
 * and attachTableModel re-adds the change listener and integer editors. Edits, imports, resets and
 * loads reach registered listeners through fireChangeEvent, and bulk operations clear
 * listenerActive so that a single event goes out at the end instead of one per row.
 */
package dorteZa.ui.burdenOfDisease.populationTable;

import dorteZa.ui.burdenOfDisease.GenderSplitPopulationImportDialogPanel;
import dorteZa.ui.burdenOfDisease.PopulationImportDialogPanel;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.components.IntegerNumberCellEditor;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.listener.SubPanelChangeProperty;
import dorteZa.ui.listener.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.dataImport.CSVSelectionPanel;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.listener.ValidationChangeEvent;
import net.zenbevel.gui.components.listener.ValidationChangeListener;
import net.zenbevel.gui.components.listener.ValidationState;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.PopulationDistributionType;
import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.GenderSplitPopulationDistribution;
import org.evlazo.dorteza.model.burden.PopulationDistribution;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;
import org.evlazo.dorteza.model.data.DataImporter;
import org.evlazo.dorteza.model.data.IntegerDataImporter;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class PopulationTablePanel extends JPanel {

	private static final long serialVersionUID = -5235528526491667086L;

	/**
	 * Selected means gender split mode; the button is still read when hidden.
	 */
	private JToggleButton genderSplitToggleButton = new JToggleButton();
	private BasicTable table;
	/**
	 * Replaced by resetTableModel and loadPopulationDistribution; the key listener and button
	 * actions read this field when they run, so they always act on the current model.
	 */
	private PopulationDistributionTableModel tableModel;

	private List<SubPanelChangeEventListener> popTablePanelListenerList = new ArrayList<>();
	/**
	 * While false, both the model listener and fireChangeEvent stay silent; every path that clears
	 * it must set it back, including the early return on an import error.
	 */
	private boolean listenerActive = true;

	public PopulationTablePanel(boolean allowGenderSplitPopulationDistribution) {
		this.setBackground(java.awt.Color.WHITE);
		// Row 2 holds the separator, row 4 the button bar and row 6 the growing table.
		setLayout(new FormLayout("fill:400px:grow", "5px, pref, 10px, 40px ,5px,fill:250px:grow,5px")); //$NON-NLS-1$ //$NON-NLS-2$
		initComponents();
		add(new BasicSeparator(
				Messages.getString("PopulationTablePanel.StrgSep.PopData")), CC.xy(1, 2)); //$NON-NLS-1$
		add(createBtnPanel(), CC.xy(1, 4));
		add(new JScrollPane(table), CC.xy(1, 6));
		// A hidden toggle can still become selected when loadPopulationDistribution receives a
		// gender split distribution.
		genderSplitToggleButton.setVisible(allowGenderSplitPopulationDistribution);
	}

	/**
	 * The panel always starts in simple mode.
	 */
	private void initComponents() {
		tableModel = new SimplePopulationDistributionTableModel();
		table = new BasicTable(tableModel);

		JTableHeader anHeader = table.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());

		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setCellSelectionEnabled(true);

		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
			    if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					Boolean userSel = GuiTools.showQuestDialog(getParent(),
							Messages.getString("PopulationTablePanel.DlgHd.DelSelRows"), //$NON-NLS-1$
							Messages.getString("PopulationTablePanel.DlgBd.DelSelRows"), 0); //$NON-NLS-1$
					if ((userSel != null) && userSel.booleanValue()) {
						int[] selRows = table.getSelectedRows();
						// Rows are removed from the highest selected index down, so each removal
						// leaves the indices still to be removed unshifted; for view rows 1 and 3,
						// row 3 goes first. listenerActive stays true here, so each removal can
						// raise its own change event.
						for (int i = selRows.length - 1; i >= 0; i--) {
							tableModel.removeRow(table.convertRowIndexToModel(selRows[i]));
						}
						// Keeps one row available for editing after everything is deleted.
						if (tableModel.getRowCount() == 0) {
							tableModel.addEmptyRow();
						}
					}
				}
				// Tab on the last cell of the last row adds a row and moves to its first cell;
				// editing is stopped first so the typed value is committed, and consume stops the
				// default Tab move from shifting the selection again.
				if (e.getKeyCode() == KeyEvent.VK_TAB && table.getSelectedRow() == tableModel.getRowCount() - 1
					&& table.getSelectedColumn() == tableModel.getColumnCount() - 1) {
					if (table.isEditing()) table.getCellEditor().stopCellEditing();
					tableModel.addEmptyRow();
					table.changeSelection(tableModel.getRowCount() - 1, 0, false, false);
					e.consume();
				}
			}
		});

		attachTableModel();
	}

	/**
	 * Must follow every new model assignment, because the listener belongs to the model instance
	 * and the editors are set on the current column model. An editor is set for every column
	 * index, so a gender split model gets six.
	 */
	private void attachTableModel() {
		tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (listenerActive) {
					fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.POPULATIONTABLEPANEL,
							SubPanelChangeProperty.POPULATIONTABLEVALUES));
				}
			}
		});

		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setCellEditor(new IntegerNumberCellEditor(
					AirQNumberFormats.getInstance().getGlobalNumberFormatInteger()));
		}

	}

	private JXPanel createBtnPanel() {
		// Three growing 150px slots for the buttons and a fixed 30px slot for the toggle.
		JXPanel ret = new JXPanel(new FormLayout("150px:grow, 5px, 150px:grow, 5px, 150px:grow, 5px, 30px", "pref"));
		BasicButton importBtn = new BasicButton();
		importBtn.setAction(new AbstractAction() {
			private static final long serialVersionUID = -8659599986743959099L;

			@Override
			public void actionPerformed(ActionEvent e) {
				inputDataFile();
			}
		});
		importBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		importBtn.setText(Messages.getString("PopulationTablePanel.Btn.ImportData")); //$NON-NLS-1$
		importBtn.setIcon(BasicIcon.create("img/folder_out48x48.png")
				.scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		importBtn.setUI(new GflButtonUI());
		importBtn.setForeground(java.awt.Color.DARK_GRAY);

		BasicButton addBtn = new BasicButton();
		addBtn.setAction(new AbstractAction() {
			private static final long serialVersionUID = 7643948003115763656L;

			@Override
			public void actionPerformed(ActionEvent e) {
				tableModel.addEmptyRow();
			}
		});
		addBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		addBtn.setText(Messages.getString("PopulationTablePanel.Btn.AddRow")); //$NON-NLS-1$
		addBtn.setIcon(BasicIcon.create("img/add48x48.png")
				.scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		addBtn.setUI(new GflButtonUI());
		addBtn.setForeground(java.awt.Color.DARK_GRAY);

		BasicButton resetBtn = new BasicButton();
		resetBtn.setAction(new AbstractAction() {
			private static final long serialVersionUID = 7643948003115763656L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Suppression starts before the dialog, and the change event is sent whether or
				// not the user confirms.
				listenerActive = false;
				if (Boolean.TRUE.equals(GuiTools.showQuestDialog(getParent(),
						Messages.getString("PopulationTablePanel.DlgHd.ResetPopData"), //$NON-NLS-1$
						Messages.getString("PopulationTablePanel.DlgBd.ResetPopData"), 0))) { //$NON-NLS-1$
					// Builds a fresh empty model matching the toggle, then adds the starting zero
					// row.
					resetTableModel();
					tableModel.addEmptyRow();
				}
				listenerActive = true;
				fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.POPULATIONTABLEPANEL,
						SubPanelChangeProperty.POPULATIONTABLEVALUES));
			}
		});
		resetBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		// The label is shortened with a limit of 20, and the full text stays available as the
		// tooltip.
		String resetText = GuiTools.cutText(Messages.getString("PopulationTablePanel.DlgHd.ResetPopData"), 20); //$NON-NLS-1$
		resetBtn.setText(resetText);
		resetBtn.setToolTipText(Messages.getString("PopulationTablePanel.DlgHd.ResetPopData")); //$NON-NLS-1$
		resetBtn.setIcon(BasicIcon.create("img/garbage_can48x48.png")
				.scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		resetBtn.setUI(new GflButtonUI());
		resetBtn.setForeground(java.awt.Color.DARK_GRAY);

		// The action runs after the toggle has flipped, so resetTableModel builds the model for
		// the new mode. Current rows are dropped without asking.
		genderSplitToggleButton.setAction(new AbstractAction() {
			private static final long serialVersionUID = 7643948003115763656L;

			@Override
			public void actionPerformed(ActionEvent e) {
				listenerActive = false;
				resetTableModel();
				tableModel.addEmptyRow();
				listenerActive = true;
				fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.POPULATIONTABLEPANEL,
						SubPanelChangeProperty.POPULATIONTABLEVALUES));
			}
		});
		genderSplitToggleButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		genderSplitToggleButton.setToolTipText(Messages.getString("PopulationTablePanel.TooltipText.GenderSplitPopulation"));
		genderSplitToggleButton.setIcon(BasicIcon.create("img/male_female.png")
				.scaleTo(20, 20)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		genderSplitToggleButton.setUI(new GflButtonUI());
		genderSplitToggleButton.setForeground(java.awt.Color.DARK_GRAY);

		ret.add(importBtn, CC.xy(1, 1));
		ret.add(addBtn, CC.xy(3, 1));
		ret.add(resetBtn, CC.xy(5, 1));
		ret.add(genderSplitToggleButton, CC.xy(7, 1));

		return ret;
	}

	/**
	 * Benutzer zur eigabe einer Datei auffordern
	 */
	private void inputDataFile() {
		CSVSelectionPanel importPanel;
		// The dialog type follows the toggle, so the imported columns fit the current model's
		// layout.
		if (genderSplitToggleButton.isSelected()) {
			importPanel = new GenderSplitPopulationImportDialogPanel();
		} else {
			importPanel = new PopulationImportDialogPanel();
		}

		BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK")); //$NON-NLS-1$
		// OK is enabled only while the panel reports VALID.
		importPanel.addChangeListener(new ValidationChangeListener() {
			@Override
			public void validationChanged(ValidationChangeEvent event) {
				if (event.getValidationState().equals(ValidationState.VALID)) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});
		SimpleDialog dialog = new SimpleDialog(getParent(), Messages.getString("PopulationTablePanel.Dlg.ImportPopData"), //$NON-NLS-1$
				okButton, new BasicButton(Messages.getString("Global.Btn.Cancel"))); //$NON-NLS-1$
		dialog.getContentPane().add(importPanel);
		dialog.pack();
		// Fired once after packing so the OK button starts in the state matching the panel's
		// initial validity.
		importPanel.fireValidationChangeEvent();
		BasicButton ret = dialog.open(new Dimension(dialog.getSize().width, 600));
		// Only OK triggers the import; Cancel, or a null result from closing the dialog, leaves
		// the table unchanged.
		if ((ret != null) && ret.equals(okButton)) {
			importData(importPanel.getSelectedFile(), importPanel.getColumnNameList(),
					importPanel.getSelectedColumns(), importPanel.getSkipLines());
		}
	}

	private void importData(File selectedFile, List<String> columnNameList,
			 HashMap<String, String> selectedColumns, int skipLines) {
		listenerActive = false;
		String[] columnsToRead = DataImporter.buildColumnsNames(columnNameList.toArray(new String[] {}), selectedColumns);

		IntegerDataImporter populationDataImporter =  new IntegerDataImporter(selectedFile, columnsToRead);
		populationDataImporter.setSkipLines(skipLines);
		populationDataImporter.setSeperator(
				ProjectManager.getInstance().getDorteZaConfig().getCsvSeparator());

		try {
			populationDataImporter.importData();
		} catch (IOException e) {
			e.printStackTrace();
			DialogHelper.showAlertDialog(this, Messages.getString("PopulationTablePanel.DlgAlert.UnexpectedError"), e.getMessage(), e);
			listenerActive = true;
			return;
		}

		// Existing rows are replaced by the imported ones. A non-null importer message is then
		// shown as information, but the imported rows are kept.
		tableModel.resetModel();
		tableModel.addValues(populationDataImporter.getResults());

		String errorMsg = populationDataImporter.getErrorMessage();
		if (errorMsg != null) {
			JOptionPane.showMessageDialog(this, errorMsg, "Import", JOptionPane.INFORMATION_MESSAGE);
		}

		listenerActive = true;
		fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.POPULATIONTABLEPANEL,
				SubPanelChangeProperty.POPULATIONTABLEVALUES));
	}

	/**
	 * Calls on the argument directly, so null throws NullPointerException. resetTableModel runs
	 * first with the toggle's old state, and the switch then replaces that model with one built
	 * for the given type.
	 */
	public void loadPopulationDistribution(PopulationDistribution populationDistribution) {
		listenerActive = false;
		resetTableModel();
		switch(populationDistribution.getPopulationDistributionType()) {
			case SimplePopulationDistribution:

				genderSplitToggleButton.setSelected(false);

				SimplePopulationDistribution simplePopulationDistribution = (SimplePopulationDistribution)populationDistribution;

				List<AgeGroup> ageGroups = simplePopulationDistribution.getAgeGroups();

				Collections.sort(ageGroups);
				
				// Each age group becomes a four-integer row of start age, end age, population and
				// deaths, with fractions truncated; for example 1500.9 becomes 1500.
				List<Integer[]> rows = simplePopulationDistribution.getAgeGroups().stream().sorted()
						.map(ageGroup -> new Integer[] { ageGroup.getStartAge(), ageGroup.getEndAge(),
								(int)ageGroup.getMidYearPopulation(), (int)ageGroup.getDeaths() })
					.collect(Collectors.toList());

				// The new model is shown only once table.setModel runs below the switch.
				tableModel = new SimplePopulationDistributionTableModel(rows);
				break;
			case GenderSpecificPopulationDistribution:
				genderSplitToggleButton.setSelected(true);
				GenderSplitPopulationDistribution sexSplitPopulationDistribution = (GenderSplitPopulationDistribution)populationDistribution;
				List<AgeGroup> maleAgeGroups = sexSplitPopulationDistribution.getPopulationDistribution(Gender.MALE).getAgeGroups();
				List<AgeGroup> femaleAgeGroups = sexSplitPopulationDistribution.getPopulationDistribution(Gender.FEMALE).getAgeGroups();

				// Sorted so male and female groups pair by index, as in the gender split model's
				// own loader; the female list needs at least as many groups as the male one.
				Collections.sort(maleAgeGroups);
				Collections.sort(femaleAgeGroups);

				tableModel = new GenderSplitPopulationDistributionTableModel();
				int rowCount = 0;
				for (int i = 0; i < maleAgeGroups.size(); i++) {
					AgeGroup maleAgeGroup = maleAgeGroups.get(i);
					AgeGroup femaleAgeGroup = femaleAgeGroups.get(i);

					Integer[] row = new Integer[6];
					row[0] = maleAgeGroup.getStartAge();
					row[1] = maleAgeGroup.getEndAge();
					row[2] = (int)maleAgeGroup.getMidYearPopulation();
					row[3] = (int)maleAgeGroup.getDeaths();
					row[4] = (int)femaleAgeGroup.getMidYearPopulation();
					row[5] = (int)femaleAgeGroup.getDeaths();
					tableModel.insertRow(rowCount, row);
					rowCount++;
				}
				tableModel.setRowCount(rowCount);

				break;
		}

		// An empty distribution still yields one zero row to edit.
		if (tableModel.getRowCount() == 0) {
			tableModel.addEmptyRow();
		}

		// The model is swapped and the listener reattached while suppression is on, then one
		// change event is sent for the whole load.
		table.setModel(tableModel);
		attachTableModel();
		table.revalidate();
		table.repaint();
		listenerActive = true;
		fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.POPULATIONTABLEPANEL,
				SubPanelChangeProperty.POPULATIONTABLEVALUES));
	}

	/**
	 * Casts according to the toggle; the load paths and the toggle action set the model and the
	 * toggle together, which keeps this cast valid.
	 */
	public PopulationDistribution getPopulationDistribution() {
		if (genderSplitToggleButton.isSelected()) {
			GenderSplitPopulationDistributionTableModel sexSpecificTableModel = (GenderSplitPopulationDistributionTableModel)tableModel;
			return sexSpecificTableModel.getPopulationDistribution();
		} 

		SimplePopulationDistributionTableModel simpleTableModel = (SimplePopulationDistributionTableModel)tableModel;
		return simpleTableModel.getPopulationDistribution();
	}

	public void addChangeListener(SubPanelChangeEventListener listener) {
		popTablePanelListenerList.add(listener);
	}

	public void removeChangeListener(SubPanelChangeEventListener listener) {
		popTablePanelListenerList.remove(listener);
	}

	/**
	 * Listeners are called in registration order, and not at all while listenerActive is false.
	 */
	public void fireChangeEvent(SubPanelChangeEvent event) {
		if (listenerActive) {
			for (SubPanelChangeEventListener changeListener : popTablePanelListenerList) {
				changeListener.subPanelPropertyChanged(event);
			}
		}
	}

	/**
	 * The old model and the listener attached to it are dropped along with its rows.
	 */
	private void resetTableModel() {
		PopulationDistributionType newpopulationDistributionType = genderSplitToggleButton.isSelected()
			? PopulationDistributionType.GenderSpecificPopulationDistribution
			: PopulationDistributionType.SimplePopulationDistribution;

		switch(newpopulationDistributionType) {
		case SimplePopulationDistribution:
			tableModel = new SimplePopulationDistributionTableModel();
			break;
		case GenderSpecificPopulationDistribution:
			tableModel = new GenderSplitPopulationDistributionTableModel();
			break;
		}

			
		table.setModel(tableModel);
		attachTableModel();
		table.revalidate();
		table.repaint();
	}
}
