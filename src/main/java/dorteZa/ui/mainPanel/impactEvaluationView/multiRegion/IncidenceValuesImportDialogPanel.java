/*
 * Describes a CSV import selection for incidence values with three expected columns, area as text
 * and incidence and population as numbers, and opens in the last data import folder saved in the
 * project configuration. Each call to getSelectedFile also writes the selected file's folder back
 * to that configuration, or clears it when the folder is not an existing directory.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.multiRegion;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zenbevel.gui.components.dataImport.CSVSelectionPanel;

import org.evlazo.dorteza.ProjectManager;

public class IncidenceValuesImportDialogPanel extends CSVSelectionPanel {
	private static final long serialVersionUID = 3100178161906048791L;

	/**
	 * Localized column headers in the order the import expects; the same list is passed to the
	 * superclass constructor.
	 */
	public static List<String> columns = new ArrayList<String>(Arrays.asList(
			Messages.getString("IncidenceValuesImportDialog.dlyCol.Area"), //$NON-NLS-1$
			Messages.getString("IncidenceValuesImportDialog.dlyCol.Incidence"), //$NON-NLS-1$
			Messages.getString("IncidenceValuesImportDialog.dlyCol.Population"))); //$NON-NLS-1$

	/**
	 * Value types for the columns, matched by index: area String, incidence and population Double.
	 */
	public static Class<?>[] columnDataTypes = new Class<?>[] {
			String.class,
			Double.class,
			Double.class};

	
	public IncidenceValuesImportDialogPanel() {
		super(columns, HelpTextManager.getInstance().getHelpText("ImportInfoText"), ProjectManager.getInstance().getDorteZaConfig().getLastUsedDataImportFolderPath()); //$NON-NLS-1$
	}
	
	@Override
	protected void initColumnColorList() {
		// Colours follow the column order, one per column, then a fourth colour after the three
		// column colours.
		columnColorList = new ArrayList<>();

		// Areas
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_1);

		// Incidence
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_2);

		// Pop
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_3);

		columnColorList.add(GlobalColorSettings.WHO_SELECTION_4);
	}
	
	@Override
	public File getSelectedFile() {
		// Saves the parent folder as the last used import folder only if it exists and is a
		// directory; otherwise the saved folder is reset to null.
		if (super.getSelectedFile().getParentFile().exists() && super.getSelectedFile().getParentFile().isDirectory()) {
			ProjectManager.getInstance().getDorteZaConfig().setLastUsedDataImportFolderPath(super.getSelectedFile().getParentFile().getAbsolutePath());
		} else {
			ProjectManager.getInstance().getDorteZaConfig().setLastUsedDataImportFolderPath(null);
		}
		return super.getSelectedFile();
	}
	
}
