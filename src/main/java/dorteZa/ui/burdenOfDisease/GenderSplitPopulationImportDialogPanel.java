/*
 * Sets up a CSV import panel for population data split by gender, using six columns: age from, age
 * to, and mid-year population and number of deaths for males and then for females. The base class
 * receives the column list, a help text and the last used import folder as its starting point.
 * Each call to getSelectedFile also stores the parent folder of the chosen file as the new last
 * used import folder.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zenbevel.gui.components.dataImport.CSVSelectionPanel;

import org.evlazo.dorteza.ProjectManager;

public class GenderSplitPopulationImportDialogPanel extends CSVSelectionPanel {
	private static final long serialVersionUID = 3100178161906048791L;

	/**
	 * Static and shared by all instances; the headers are read from Messages once, when the class
	 * loads.
	 */
	public static List<String> columns = new ArrayList<>(
			Arrays.asList(new String[] { Messages.getString("PopulationImportDialogPanel.ColHd.AgeFrom"),
					Messages.getString("PopulationImportDialogPanel.ColHd.AgeTo"),
					Messages.getString("PopulationImportDialogPanel.ColHd.MaleMidYearPop"),
					Messages.getString("PopulationImportDialogPanel.ColHd.MaleNrDeaths"),
					Messages.getString("PopulationImportDialogPanel.ColHd.FemaleMidYearPop"),
					Messages.getString("PopulationImportDialogPanel.ColHd.FemaleNrDeaths") }));

	public GenderSplitPopulationImportDialogPanel() {
		super(columns, HelpTextManager.getInstance().getHelpText("ImportInfoText"),
				ProjectManager.getInstance().getDorteZaConfig().getLastUsedDataImportFolderPath());
	}

	@Override
	protected void initColumnColorList() {
		// Six colours are added, the same count as the six columns.
		columnColorList = new ArrayList<>();
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_1);
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_2);
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_3);
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_4);
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_5);
		columnColorList.add(GlobalColorSettings.WHO_SELECTION_6);
	}

	@Override
	public File getSelectedFile() {

		// Expects a selected file whose parent path is known. If that folder exists and is a
		// directory, it is saved as the next starting folder; otherwise the saved folder is
		// cleared to null.
		if (super.getSelectedFile().getParentFile().exists() && super.getSelectedFile().getParentFile().isDirectory()) {
			ProjectManager.getInstance().getDorteZaConfig()
					.setLastUsedDataImportFolderPath(super.getSelectedFile().getParentFile().getAbsolutePath());
		} else {
			ProjectManager.getInstance().getDorteZaConfig().setLastUsedDataImportFolderPath(null);
		}

		return super.getSelectedFile();
	}

}
