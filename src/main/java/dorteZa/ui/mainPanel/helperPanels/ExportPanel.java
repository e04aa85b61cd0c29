/*
 * Lets the user tick report categories and export the analysis and evaluation currently selected
 * in the main panel as a CSV report. The panel builds one checkbox per ReportCategory value, all
 * ticked. On click, the export button reads the selection from AirQMainPanel, shows an encoding
 * notice, then calls the static doExport with the ticked categories. doExport asks for a folder
 * through getExportFolder, derives a file name and has ReportFactory build and write the report,
 * then shows a success or failure dialog. Both static methods use no panel state and can be called
 * without a panel.
 */
package dorteZa.ui.mainPanel.helperPanels;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.AirQMainPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicCheckBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportCategory;
import org.evlazo.dorteza.model.report.ReportFactory;

public class ExportPanel extends JXPanel{

	private static final long serialVersionUID = 882021151026501576L;
	
	/**
	 * Filled for every ReportCategory value in initComponents, so the lookup in getSelectedEntries
	 * always finds a checkbox.
	 */
	private HashMap<ReportCategory, BasicCheckBox> checkBoxMap = new HashMap<ReportCategory, BasicCheckBox>();
	
	
	public ExportPanel(){
		initComponents();
	}

	private void initComponents() {
		this.setBackground(Color.WHITE);
		// Starts with a single 5px row that stays last as the bottom margin, because each new row
		// is inserted in front of it and then addressed as getRowCount()-1.
		FormLayout layout = new FormLayout("5px, 10px, fill:pref:grow,10px, 5px" //spaltenanzahl
				, "5px");//zeilenanzahl
		
		this.setLayout(layout);
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(new BasicSeparator(Messages.getString("ExportPanel.StrgSep.Export")), CC.xyw(2, layout.getRowCount()-1, 3));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		
		// Each category adds a 5px spacer followed by its checkbox row, in enum declaration order.
		for(ReportCategory cat : ReportCategory.values()){
			BasicCheckBox reportCatCB = new BasicCheckBox(cat.getCatagoryName());
			reportCatCB.setSelected(true);
			this.checkBoxMap.put(cat, reportCatCB);
			layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
			layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
			this.add(reportCatCB, CC.xy(3, layout.getRowCount()-1));
		}
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(new BasicSeparator(""), CC.xyw(2, layout.getRowCount()-1, 3));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		BasicButton exportBtn = new BasicButton();
		exportBtn.setFont(new Font("Tahoma, Verdana", Font.BOLD, 15));
		exportBtn.setText(Messages.getString("ExportPanel.Btn.Export")); //$NON-NLS-1$
		exportBtn.setIcon(BasicIcon.create("img/export48x48.png")
				.scaleToWidth(24)
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		exportBtn.setUI(new GflButtonUI());
		exportBtn.setForeground(Color.DARK_GRAY);
		exportBtn.setAction(new AbstractAction() {
			private static final long serialVersionUID = 2529932434407839636L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Selection is read at click time, so the export follows whatever is selected in
				// the main panel when the button is pressed.
				AirQAnalysis analysis = AirQMainPanel.getInstance().getSelectedAnalysis();
				Evaluation evaluation = AirQMainPanel.getInstance().getSelectedEvaluation();
				
				
				// Shown before the folder chooser on every click.
				DialogHelper.showInfoDialog(AirQMainPanel.getInstance(), Messages.getString("ExportButton.CheckEncoding")); //$NON-NLS-1$

	            ExportPanel.doExport(analysis, evaluation, getSelectedEntries());
			}
		});
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(exportBtn, CC.xyw(2, layout.getRowCount()-1, 3));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
	}
	
	
	/**
	 * Walks the enum rather than the HashMap, so the result keeps declaration order. If nothing is
	 * ticked it returns an empty list, which is still passed on to doExport.
	 */
	private List<ReportCategory> getSelectedEntries(){
		List<ReportCategory> ret = new ArrayList<ReportCategory>();
		for(ReportCategory cat : ReportCategory.values()){
			if(checkBoxMap.get(cat).isSelected()){
				ret.add(cat);
			}
		}
		return ret;
	}
	
	
	
	
	/**
	 * Opens in the folder last used and accepts only directories. On approval it stores the chosen
	 * absolute path in the config before returning it; on cancel it returns null and leaves the
	 * config unchanged.
	 */
	public static File getExportFolder() {
		JFileChooser fc =new JFileChooser(ProjectManager.getInstance().getDorteZaConfig().getLastUsedExportFolderPath());
		fc.setDialogTitle("Select exportfolder...");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setApproveButtonText(Messages.getString("ExportPanel.Btn.Export"));
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			ProjectManager.getInstance().getDorteZaConfig().setLastUsedExportFolderPath(fc.getSelectedFile().getAbsolutePath());
			return fc.getSelectedFile();
		}else{
			return null;
		}
	}
	
	public static void doExport(AirQAnalysis analysis, Evaluation evaluation, List<ReportCategory> selectedCategories)
    {
    	try
    	{
    		File exportFile = ExportPanel.getExportFolder();
			
    		if (exportFile == null) return; // Operation abgebrochen
			
			// Replaces the folder with a file inside it, named from the report name and the ".csv"
			// extension, as returned by ProjectManager.findNextFreeFileName.
			exportFile = ProjectManager.findNextFreeFileName(exportFile, ReportFactory.generateReportFileName(analysis, evaluation), ".csv");
			
			Report report = ReportFactory.createReport(analysis, evaluation, selectedCategories);
			// The report is built only after a file name is chosen, so cancelling the chooser
			// skips report creation entirely.
			report.writeToFile(exportFile);
			
			DialogHelper.showInfoDialogWithOpenFileLink(null, Messages.getString("ExportPanel.DlgHlp.ExportSuccess"),
					exportFile.getName(),
					exportFile);
		}
    	catch (IOException ex)
    	{
    		ex.printStackTrace();
    		DialogHelper.showAlertDialog(null, Messages.getString("ExportPanel.DlgAlert.ExportFail"), ex.getMessage(), ex);
		}
    	catch (IllegalArgumentException e)
    	{
    		e.printStackTrace();
    		DialogHelper.showAlertDialog(null, Messages.getString("ExportPanel.DlgAlert.ExportFail"), e.getMessage(), e);
		}
    }
}
