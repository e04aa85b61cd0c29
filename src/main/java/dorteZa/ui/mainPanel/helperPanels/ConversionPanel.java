/*
 * Builds a form that converts the given analysis to another pollutant: a combo box of target
 * pollutants that ProjectManager offers for the source pollutant, a mandatory decimal field
 * prefilled with the default factor for the chosen pair, and a keep-copy checkbox. Pressing the
 * convert button passes these three values to the analysis's convertTo and reports the outcome to
 * registered listeners through fireChangeEvent. When keep-copy is unticked, one DELETE event per
 * existing evaluation is sent first, then a CONVERSION event; otherwise a single CREATE event
 * carries the returned analysis. A help box below the form holds a link that opens a
 * conversion-factor spreadsheet.
 */
package dorteZa.ui.mainPanel.helperPanels;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicCheckBox;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class ConversionPanel extends JXPanel {

	/**
	 * Key under which HelpTextManager looks up the text shown in the info box.
	 */
	private static String conversionInfoTextID = "conversionInfoText";
	private static final long serialVersionUID = -7207135264023467745L;


	/**
	 * Listeners are called in registration order by fireChangeEvent.
	 */
	private List<AirQAnalysisChangeListener> analysisChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();
	
	/**
	 * Holds only the targets returned by getConvertOptions for the source pollutant.
	 */
	private BasicComboBox<Pollutant> polluntantCB;

	private ValidatingTextField<Double> conversionFactorTF;

	/**
	 * Source analysis, fixed at construction; the "from" label reads its pollutant name once and
	 * is not refreshed.
	 */
	private AirQAnalysis analysis;
	
	public ConversionPanel(AirQAnalysis analysis){
		this.analysis = analysis;
		
		initComponents();
	}

	private void initComponents() {
		// Columns 2 and 4 hold labels and inputs, and the growing outer columns centre them. The
		// last row, 5px:grow, stays at the bottom, because every later row is inserted in front of
		// it.
		FormLayout layout = new FormLayout("5px:grow,fill:pref, 15px, fill:100px, center:5px:grow" //spaltenanzahl
				, "center:5px:grow,5px:grow"); //Zeilenanzahl
		
		this.setLayout(layout);
		
		polluntantCB = new BasicComboBox<Pollutant>();
		List<Pollutant> pollutants = ProjectManager.getInstance().getConvertOptions(this.analysis.getPollutant());
		for(Pollutant pol : pollutants){
			polluntantCB.addItem(pol);
		}
		conversionFactorTF = TextFieldFactory.create(
				ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).mandatory()
				);
		// Seeds the factor field for whichever target is selected after the combo box is filled.
		conversionFactorTF.setValue(ProjectManager.getInstance()
				.getDefaultConversionFactor(this.analysis.getPollutant(),
						polluntantCB.getItemAt(polluntantCB.getSelectedIndex())));
		// Every change of target overwrites the factor field with that pair's default, so a factor
		// typed by hand is lost when the target changes.
		polluntantCB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				conversionFactorTF.setValue(ProjectManager.getInstance()
						.getDefaultConversionFactor(ConversionPanel.this.analysis.getPollutant(),
								polluntantCB.getItemAt(polluntantCB.getSelectedIndex())));
			}
		});
		// Declared final so the convert action can read it. It starts ticked, so the default path
		// makes a copy and needs no confirmation.
		final BasicCheckBox keepCopyCB = new BasicCheckBox();
		keepCopyCB.setSelected(true);
		
		BasicButton convertBtn = new BasicButton();
		convertBtn.setAction(new AbstractAction() {
			
			private static final long serialVersionUID = -8659599986743959099L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Confirmation is asked only when converting in place would discard existing
				// evaluations. Any answer other than Yes, including closing the dialog, returns
				// before any event is fired.
				if(!keepCopyCB.isSelected() && analysis.getEvaluations().size()>0){
					if(JOptionPane.showConfirmDialog(null,
							Messages.getString("ConversionPanel.CnfrmDlg.ContinueConversion"),
							Messages.getString("ConversionPanel.Lbl.Cnfrm"), JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION){
						return;
					}
				}
				
				if(!keepCopyCB.isSelected()){
					// Iterates over a copy, so the loop still works if a listener removes the
					// evaluation from the analysis while it handles the DELETE event.
					for(Evaluation eval : new ArrayList<Evaluation>(ConversionPanel.this.analysis.getEvaluations()))
						fireChangeEvent(new AirQAnalysisChangeEvent(ConversionPanel.this.analysis, eval, AirQAnalysisChangeEventType.DELETE));
				}
				// This local shadows the field and holds whatever convertTo returns for the parsed
				// factor, the keep-copy flag and the selected target.
				AirQAnalysis analysis = ConversionPanel.this.analysis.convertTo(conversionFactorTF.parseText().doubleValue(), keepCopyCB.isSelected(), polluntantCB.getItemAt(polluntantCB.getSelectedIndex()));
				if(keepCopyCB.isSelected()){
					fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CREATE));
				}else{
					fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CONVERSION));
				}
				
			}
		});
		convertBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		convertBtn.setText(Messages.getString("ConversionPanel.Btn.Convert"));
		convertBtn.setIcon(BasicIcon.create("img/convert24x24.png")
				.changeIconColor(GlobalColorSettings.WHO_BLUE));
		convertBtn.setUI(new GflButtonUI());
		convertBtn.setForeground(Color.DARK_GRAY);	
		// Inserting at index getRowCount() puts the new row just before the trailing grow row, so
		// getRowCount()-1 then addresses it. For example, with 2 rows the separator row becomes
		// row 2, the count rises to 3, and the grow row moves to 3.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Spans columns 2 to 4, across the label, the gap and the input column.
		add(new BasicSeparator(Messages.getString("ConversionPanel.StrgSep.Conversion")), CC.xyw(2, layout.getRowCount()-1, 3));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(new BasicLabel(Messages.getString("ConversionPanel.Lbl.From")), CC.xy(2, layout.getRowCount()-1));
		add( new BasicLabel(analysis.getPollutant().getViewName()), CC.xy(4, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(new BasicLabel(Messages.getString("ConversionPanel.Lbl.To")), CC.xy(2, layout.getRowCount()-1));
		add( polluntantCB, CC.xy(4, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(new BasicLabel(Messages.getString("ConversionPanel.Lbl.ConvFactor")), CC.xy(2, layout.getRowCount()-1));
		add( conversionFactorTF.getComponent(), CC.xy(4, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("15px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(new BasicLabel(Messages.getString("ConversionPanel.Lbl.KeepCopy")), CC.xy(2, layout.getRowCount()-1));
		add( keepCopyCB, CC.xy(4, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("15px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(convertBtn, CC.xyw(2, layout.getRowCount()-1, 3));
		// Spacer between the convert button and the help box.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("15px"));
		
		//help text
		JPanel helpTextPanel = new JPanel(new FormLayout("fill:pref", "fill:pref, pref"));
		helpTextPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(Messages.getString("ConversionPanel.BorderTitle.Info")));
		BasicLabel infoLabel = new BasicLabel(HelpTextManager.getInstance().getHelpText(conversionInfoTextID));
		infoLabel.setToolTipText(null); // disable tooltip
		helpTextPanel.add(infoLabel, CC.xy(1, 1));
		BasicLabel fileLinkLabel = new BasicLabel("<HTML><BODY><a href=\"\">"
				+ Messages.getString("ConversionPanel.HtmlText.OpenTbl") + "</a></BODY></HTML>");
		fileLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Opens the file with the platform's default application. The path is relative to the
		// working directory, and an IOException is only printed, with no message to the user.
		fileLinkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().open(new File("resources/documents/Conversion_factors_WHO_AAP_database_2014&2016_Countries_multi_languages.xls"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		helpTextPanel.add(fileLinkLabel, CC.xy(1, 2));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// The help box also spans the three middle columns, like the separator and the button.
		add(helpTextPanel, CC.xyw(2, layout.getRowCount()-1, 3));
		
		// Bottom spacer before the trailing grow row.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}
	
	/**
	 * Nothing prevents the same listener from being added twice, and a listener added twice is
	 * notified twice.
	 */
	public void addChangeListener(AirQAnalysisChangeListener listener){
		this.analysisChangeListenerList.add(listener);
	}

	/**
	 * ArrayList.remove drops only the first matching entry.
	 */
	public void removeChangeListener(AirQAnalysisChangeListener listener){
		this.analysisChangeListenerList.remove(listener);
	}
	
	/**
	 * Calls each listener synchronously on the caller's thread, in the order they were added.
	 */
	public void fireChangeEvent(AirQAnalysisChangeEvent event){
		for(AirQAnalysisChangeListener listener : analysisChangeListenerList){
			listener.airQAnalysisChanged(event);
		}
	}
	
	
}
