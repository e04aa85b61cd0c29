/*
 * Swing panel where the user picks an age group and edits a relative risk with confidence bounds.
 * setInputs must run first: it stores the defaults collection that the combo listener reads, then
 * fills the combo and the risk field. On each selection change the listener loads that group's
 * default relative risk and central-value flag, replacing whatever the field held. getInputs turns
 * the current state into a household calculation configuration, or null when the risk input is
 * invalid.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.components.ConfidenceInputPanel;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactEvaluationTab;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.LabelWithFileLink;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.entities.household.HouseHoldDefaultValue;
import org.evlazo.dorteza.model.entities.household.HouseholdStandardCollection;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class MethodInputPanelHousehold extends JXPanel
{

	/**
	 * Template with a %s slot; the current locale string is passed alongside it to
	 * LabelWithFileLink.
	 */
	private final String HOUSEHOLD_RR_INFOFILE = "resources/documents/%s/Household_Air_Pollution_Relative_Risks.pdf";

	private static final long serialVersionUID = 1L;
	
	private BasicComboBox<String> ageSelectionCB;
	
	private BasicLabel variableLB;
	private ConfidenceInputPanel rrInput;
	private LabelWithFileLink rrLabel;
	
	/**
	 * Set only by setInputs; the combo listener dereferences it, so it must be set before any
	 * selection event.
	 */
	private HouseholdStandardCollection defaults;

	
	public MethodInputPanelHousehold()
	{
		ageSelectionCB = new BasicComboBox<String>();

		variableLB = new BasicLabel (Messages.getString("MethodInputPanelHousehold.Lbl.Subjects"));
		rrInput = new ConfidenceInputPanel(true, true, 1.0);
		rrLabel = new LabelWithFileLink (
				Messages.getString("MethodInputPanelHousehold.Lbl.RelRsk"), 
				ProjectManager.getInstance().getCurrentLocale().toString(),
				Messages.getString("ToolTipText.OpenInformationFiles"), 
				HOUSEHOLD_RR_INFOFILE);
		
		initComponents();
		
	}
	
	
	private void initComponents()
	{
		FormLayout layout = new FormLayout(MultiRegionImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, fill:pref:grow", "0px");
		this.setLayout(layout);
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(variableLB, CC.xy(1, layout.getRowCount()-1));
		this.add(ageSelectionCB, CC.xy(3, layout.getRowCount()-1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		
		// Scans every default and applies each one whose group equals the selected item, so with
		// duplicate groups the last match wins. A selection with no matching default leaves the
		// risk field unchanged.
		ageSelectionCB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				
				for(HouseHoldDefaultValue value : defaults.getStandards())
				{
					if(value.getGroup().equals(ageSelectionCB.getItemAt(ageSelectionCB.getSelectedIndex())))
					{
						rrInput.setIgnoreCentralValue(!value.isUseCentralRR());
						
						
						rrInput.setValue(value.getRelativeRiskValue());
						
					}
				}
				
				
			}
		});
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(rrLabel, CC.xy(1, layout.getRowCount()-1));
		this.add(rrInput, CC.xy(3, layout.getRowCount()-1));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
	}

	
	public void setInputs(List<String> ageGroups, String selectedAgeGroup, RelativeRiskValue rr, HouseholdStandardCollection defaults) {
		
		// Assigned before the model changes, because setSelectedItem and setSelectedIndex can fire
		// the listener above, which reads defaults.
		this.defaults = defaults;
		
		String[] modelArray = ageGroups.toArray(new String[0]);
		ageSelectionCB.setModel(new DefaultComboBoxModel<String>(modelArray));
		if (selectedAgeGroup != null) {
			ageSelectionCB.setSelectedItem(selectedAgeGroup);
		}
		else {
			// With no preselection the first group is chosen; ageGroups must then be non-empty,
			// since index 0 on an empty model throws.
			ageSelectionCB.setSelectedIndex(0);
		}
		
		String selectedAG = (String) ageSelectionCB.getSelectedItem();
		
		// An explicit rr wins over the group default, but in both branches the central-value flag
		// comes from the selected group's defaults.
		if(rr!=null){
			rrInput.setIgnoreCentralValue(!defaults.getStandardsForGroup(selectedAG).isUseCentralRR());
			rrInput.setValue(rr);
		}
		else
		{
			rrInput.setIgnoreCentralValue(!defaults.getStandardsForGroup(selectedAG).isUseCentralRR());
			rrInput.setValue(defaults.getStandardsForGroup(selectedAG).getRelativeRiskValue());
		}
		
	}



	public CalculationConfigurationHousehold getInputs() {
		
		CalculationConfigurationHousehold conf = new CalculationConfigurationHousehold();
		
		// The group is set before validation, yet an invalid risk input discards the whole
		// configuration by returning null.
		conf.setGroup((String) ageSelectionCB.getSelectedItem());
		
		if (!rrInput.isInputValid()) {
			return null;
		}
		else {
			// Copies the value and both confidence bounds into a new RelativeRiskValue rather than
			// handing on the panel's object.
			conf.setRealtiveRisks(new RelativeRiskValue(rrInput.getValue().getValue(), rrInput.getValue().getConfidenceLow(), rrInput.getValue().getConfidenceHigh()));
		}
		
		conf.setCalculationMethod(CalculationMethod.HOUSEHOLD);
		
		return conf;
	}

	
	
	
}
