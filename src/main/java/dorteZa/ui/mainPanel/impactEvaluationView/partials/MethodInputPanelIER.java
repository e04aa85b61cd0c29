/*
 * Swing panel that shows an age group choice plus the entered mean concentration and the
 * counterfactual cut-off. Age groups arrive as English labels. setInputs turns each one into
 * localized combo text, and getSelectedAgeGroup maps the selection back to the English form, so
 * both directions must stay in step. Matching ignores whitespace, and age bounds are pulled out of
 * a label by splitting it on hyphens. getInputs returns the selected English label, with the
 * counterfactual parsed back from its displayed text.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactEvaluationTab;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;

import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class MethodInputPanelIER extends JXPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * English labels in the form setInputs receives them and getInputs returns them; {0} and {1}
	 * take the ages.
	 */
	private static final String allAgeText = "All Ages";
	private static final String adultsFromToCsvLabel = "Adults ({0}-{1} years)";
	private static final String adultsFromCsvLabel = "Adults ({0}+ years)";
	private static final String childrenFromToCsvLabel = "Children ({0}-{1} years)";
	
	/**
	 * Checked against labels with all whitespace removed, so "Adults (30-65 years)" is tested as
	 * "Adults(30-65years)".
	 */
	private static String adultsRegex = "Adults\\(.*\\)";
	private static String childrenRegex = "Children\\(.*\\)";
	
	/**
	 * Localized counterparts, used only when reading the combo back in getSelectedAgeGroup.
	 */
	private static String localizedAdultsRegex = Messages.getString("MethodInputPanelIER.LocalizedAdultsFromText");
	private static String localizedChildrenRegex = Messages.getString("MethodInputPanelIER.LocalizedChildrenFromText");
	
	/**
	 * Localized display texts; the adult and children forms are formatted with the ages taken from
	 * the English label.
	 */
	private String localizedAgeText = Messages.getString("MethodInputPanelIER.Lbl.AllAges");
	private String localizedadultsFromToText = Messages.getString("MethodInputPanelIER.Lbl.Adults");
	private String localizedadultsFromText = Messages.getString("MethodInputPanelIER.Lbl.Adults+");
	private String localizedchildrenFromToText = Messages.getString("MethodInputPanelIER.Lbl.Children");

	private static NumberFormat counterfactualNumberFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(1, true);

	private BasicComboBox<String> ageSelectionCB;
	private String selectedEnglishLabel;

	private BasicLabel variableLB;
	private BasicLabel enteredConcentrationLB;
	private BasicLabel enteredConcentrationValueLB;
	private BasicLabel cutOffLB;
	private BasicLabel cutOffValueLB;

	public MethodInputPanelIER() {
		ageSelectionCB = new BasicComboBox<String>();
		
		variableLB = new BasicLabel(Messages.getString("MethodInputPanelIER.Lbl.AgeGroup"));
		enteredConcentrationLB = new BasicLabel(Messages.getString("MethodInputPanelIER.Lbl.LocMeanConc"));
		enteredConcentrationValueLB = new BasicLabel(Messages.getString("MethodInputPanelIER.Lbl.EnteredConcVal"));
		cutOffLB = new BasicLabel(Messages.getString("MethodInputPanelIER.Lbl.CutOff"));
		cutOffValueLB = new BasicLabel("0.0");

		FormLayout layout = new FormLayout(
				MultiRegionImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, "
						+ "fill:pref , fill:10px:grow(0.25), fill:pref, 15px , fill:pref, 0px:grow(0.75)", "0px");
		this.setLayout(layout);
		
		init();

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(variableLB, CC.xy(1, layout.getRowCount() - 1));
		// The combo spans columns 3 through 8, the full width after the gap, while the value
		// labels below sit in column 3 only.
		this.add(ageSelectionCB, CC.xyw(3, layout.getRowCount() - 1, 6));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		this.add(enteredConcentrationLB, CC.xy(1, layout.getRowCount() - 1));
		this.add(enteredConcentrationValueLB, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		this.add(cutOffLB, CC.xy(1, layout.getRowCount() - 1));
		this.add(cutOffValueLB, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

	}
	

	private void init() {


	}


	/**
	 * @param selectedAgeGroup - the selected age group; can be null 
	 * @param cutOff - the counterfactual
	 */
	public void setInputs(List<String> ageGroups, String selectedAgeGroup, double concentrationMean, double cutOff) {
		
		// A fresh empty model drops the previous groups before refilling.
		ageSelectionCB.setModel(new DefaultComboBoxModel<String>());
		
		for(String ageGroup : ageGroups)
		{
			// Each English group becomes one combo item. All Ages maps to its localized text.
			// Adults with two ages get the from-to text and adults with one age get the open-ended
			// text. Children with two ages get the children text. Anything unmatched is added
			// unchanged.
			if(ageGroup.equals(allAgeText)){
				ageSelectionCB.addItem(localizedAgeText);
			}
			else if (stringMatchesPattern(ageGroup, adultsRegex)) {
				String[] ages = getNumbers(ageGroup);
				if (ages.length == 2) {
					ageSelectionCB.addItem(MessageFormat.format(localizedadultsFromToText, ages[0], ages[1]));
				} else if (ages.length == 1) {
					ageSelectionCB.addItem(MessageFormat.format(localizedadultsFromText, ages[0]));
				} else if (ages.length == 0) {
					// Returning here leaves the combo partly filled and skips the group selection
					// and both value label updates.
					System.out.println("Expected one or two age values, got none;");
					return;
				}
			} else if (stringMatchesPattern(ageGroup, childrenRegex)) {
				String[] ages = getNumbers(ageGroup);
				if (ages.length == 2) {
					ageSelectionCB.addItem(MessageFormat.format(localizedchildrenFromToText, ages[0], ages[1]));
				} else {
					System.out.println("Expected two values for children age;");
					return;
				}
			}
			else{
				ageSelectionCB.addItem(ageGroup);
			}
		}
		
		// Runs after the loop so that the localized item to select already exists in the model.
		setSelectedAgeGroup(selectedAgeGroup);
		
		DecimalFormat df = new DecimalFormat("#.####");
		enteredConcentrationValueLB.setText(df.format(concentrationMean));
		cutOffValueLB.setText(counterfactualNumberFormat.format(cutOff));

	}


	public InputsIer getInputs() {
		InputsIer inputs = new InputsIer();

		inputs.ageGroup = getSelectedAgeGroup();

		try {
			// Parses the displayed text instead of keeping the double passed to setInputs, so the
			// counterfactual is the value as rounded by counterfactualNumberFormat.
			inputs.counterfactual = counterfactualNumberFormat
					.parse(cutOffValueLB.getText())
					.doubleValue();
		} catch (NumberFormatException|ParseException e) {
			e.printStackTrace();
			Logger.getGlobal().log(Level.WARNING, "Counterfactual not retrieved from Method input panel, it was set to 0.");
			// A parse failure falls back to a counterfactual of 0.0 after logging a warning.
			inputs.counterfactual = 0.0;
		}

		return inputs;

	}

	/**
	 * Repeats the translation used in setInputs so that the caller's English group selects its
	 * localized item; null leaves the current selection unchanged.
	 */
	private void setSelectedAgeGroup(String ageGroup) {
		if (ageGroup != null) {
			if(ageGroup.equals(allAgeText)){
				ageSelectionCB.setSelectedItem(localizedAgeText);
			}
			else if (stringMatchesPattern(ageGroup, adultsRegex)) {
				String[] ages = getNumbers(ageGroup);
				if (ages.length == 2) {
					ageSelectionCB.setSelectedItem(MessageFormat.format(localizedadultsFromToText, ages[0], ages[1]));
				} else if (ages.length == 1) {
					ageSelectionCB.setSelectedItem(MessageFormat.format(localizedadultsFromText, ages[0]));
				} else if (ages.length == 0) {
					System.out.println("Expected one or two age values, got none;");
					return;
				}
			} else if (stringMatchesPattern(ageGroup, childrenRegex)) {
				String[] ages = getNumbers(ageGroup);
				if (ages.length == 2) {
					ageSelectionCB.setSelectedItem(MessageFormat.format(localizedchildrenFromToText, ages[0], ages[1]));
				} else {
					System.out.println("Expected two values for children age;");
					return;
				}
			}
			else{
				ageSelectionCB.setSelectedItem(ageGroup);
			}
		}
		
	}
	
	private String getSelectedAgeGroup()
	{
		// Reverses the setInputs translation. For example, a localized adults item built from 30
		// and 65 matches localizedAdultsRegex, its ages are extracted again, and it becomes
		// "Adults (30-65 years)".
		String selectedItem = (String) ageSelectionCB.getSelectedItem();
		
		if(selectedItem.equals(localizedAgeText))
			selectedItem = allAgeText;
		
		else if (stringMatchesPattern(selectedItem, localizedAdultsRegex)) {
			
			String[] ages = getNumbers(selectedItem);
			if (ages.length == 2) {
				selectedItem = MessageFormat.format(adultsFromToCsvLabel, ages[0], ages[1]);
			} else if (ages.length == 1) {
				selectedItem = MessageFormat.format(adultsFromCsvLabel, ages[0]);
			} else if (ages.length == 0) {
				System.out.println("Expected one or two age values, got none;");
				// If no ages can be recovered, the localized text is returned as it stands.
				return selectedItem;
			}
		} else if (stringMatchesPattern(selectedItem, localizedChildrenRegex)) {
			
			String[] ages = getNumbers(selectedItem);
			if (ages.length == 2) {
				selectedItem = MessageFormat.format(childrenFromToCsvLabel, ages[0], ages[1]);
			} else {
				System.out.println("Expected two values for children age;");
				return selectedItem;
			}
		}
		
		return selectedItem;
		
	}

	
	/**
	 * Compiles the pattern on every call, and the whole whitespace-stripped label must match, not
	 * just a part of it.
	 */
	private static boolean stringMatchesPattern(String label, String patternString) {
		// Create a pattern from the given regex
		Pattern pattern = Pattern.compile(patternString);

		// Match against the label with all whitespace removed
		String replacedString = label.replaceAll("\\s+", "");
		Matcher matcher = pattern.matcher(replacedString);

		return matcher.matches();
	}

	/**
	 * Splits on each hyphen and keeps only the digits of every part: "Adults (30-65 years)" gives
	 * ["30", "65"] and "Adults (25+ years)" gives ["25"]. A part with no digits becomes an empty
	 * string rather than being dropped.
	 */
	private static String[] getNumbers(String label) {

		String[] aux = label.split("-");

		for (int i = 0; i < aux.length; i++) {
			aux[i] = aux[i].replaceAll("[\\D]", "");
		}

		return aux;

	}

}
