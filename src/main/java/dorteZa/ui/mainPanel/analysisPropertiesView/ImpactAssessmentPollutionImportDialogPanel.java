/*
 * Adds a third input format, annual means, to the pollution import panel. Choosing it forces a
 * multiple-area import, disables the single-area button and swaps the expected columns for the
 * area/pollutant pair, while choosing daily or aggregated data enables single-area again. Each
 * listener updates the shared flags, then calls updatePanel() and initFromFile(), and acts only
 * while listenerActive is set.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;

import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicRadioButton;
import net.zenbevel.gui.components.controls.LabelWithToolTip;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.entities.Pollutant;

public class ImpactAssessmentPollutionImportDialogPanel extends PollutionImportDialogPanel {

	private static final long serialVersionUID = 7116106489352513376L;

	/**
	 * Static, so every instance shares this list; any change to it affects every panel.
	 */
	public static List<String> withIncidenceColumns = new ArrayList<String>(Arrays.asList(Messages.getString("PollutionImportDialogPanel.Area"),
																		   Messages.getString("PollutionImportDialogPanel.Pollutant")));
	
	/**
	 * Matches withIncidenceColumns by position: area as String, pollutant value as Double.
	 */
	public static Class<?>[] anualMeanColumnDataTypes = {String.class, Double.class};
	
	private BasicRadioButton anualMeansRB;
	
	public ImpactAssessmentPollutionImportDialogPanel(Pollutant pollutant) {
		super(pollutant);		
	}
	
	@Override
	protected void initComponents() {

		//initialize radio buttons
		anualMeansRB	= new BasicRadioButton(Messages.getString("PollutionImportDialogPanel.AnnualMeans"));
		anualMeansRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(listenerActive) {
					// A single-area import is ruled out for annual means, so the multiple-area
					// choice is forced and the alternative disabled.
					multipleAreaRB.setSelected(true);
					singleAreaRB.setEnabled(false);
					isSingleArea 	= false;
					isDailyBase		= false;
					updatePanel();
					initFromFile();
				}
			}
		});
		// The inherited setup creates dailyRB and aggregatedRB, so their extra listeners can only
		// be attached after this call.
		super.initComponents();

		// These run alongside the superclass listeners on the same button; their job here is to
		// re-enable the single-area choice that annual means disabled.
		dailyRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(listenerActive) {
					singleAreaRB.setEnabled(true);
					isDailyBase		= true;
					updatePanel();
					initFromFile();
				}
			}
		});
		aggregatedRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(listenerActive) {
					singleAreaRB.setEnabled(true);
					isDailyBase		= false;
					updatePanel();
					initFromFile();
				}
			}
		});
		
		//add buttons to button groups
		ButtonGroup bg	= new ButtonGroup();
		bg.add(dailyRB);
		bg.add(aggregatedRB);
		bg.add(anualMeansRB);
		
		ButtonGroup bg1	= new ButtonGroup();
		bg1.add(singleAreaRB);
		bg1.add(multipleAreaRB);
	}
	
	@Override
	protected JXPanel createOptionsPanel() {
		
		FormLayout layout 	= new FormLayout("fill:pref:grow, 5px, fill:pref:grow","0px"); 
		JXPanel ret 		= new JXPanel(layout);
		
		// Each insert goes before the trailing 0px row, so the new row is getRowCount()-1; e.g.
		// one row initially, insert at 1 gives count 2 and target row 1.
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

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// The annual means button shares the format section with no spacer, centred across all
		// three columns.
		ret.add(anualMeansRB, CC.xyw(1,layout.getRowCount()-1,3,CellConstraints.CENTER,CellConstraints.DEFAULT));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		
		ret.add(createDecimalSeparatorSelectionPanel(), CC.xyw(1,layout.getRowCount()-1,3));

		return ret;
	}
	
	@Override
	protected void updatePanel() {
		// Annual means takes precedence over the area and daily flags when choosing columns.
		if(anualMeansRB.isSelected()) {
			columnNameList	= withIncidenceColumns;
			updateColumnSelectionPanel();
		} else {
			super.updatePanel();
		}
	}
	
	/**
	 * is anual mean selected?
	 */
	@Override
	public boolean isAnualMean() {
		return anualMeansRB.isSelected();
	}
}
