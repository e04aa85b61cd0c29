/*
 * Shows a form for a user-defined pollutant's name, cut-off with unit, and step size, and writes
 * those entries back into an analysis. loadAnalysis must run before updateModel or updateGUI,
 * because it sets the pollutant and time perspective they rely on. Loading chooses the long-term
 * or short-term cut-off from the time perspective, and hides the panel when the pollutant has a
 * fixed cut-off. updateModel writes only validated entries, and changes the analysis only when its
 * pollutant's cut-off is not fixed.
 */
package dorteZa.ui.mainPanel.newAnalysis;

import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JTextField;

import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.UnitOfMeasure;

public class OtherPollutantSpecificationPanel extends JXPanel {

	private static final long serialVersionUID = 951421105510896218L;

	/**
	 * The cut-off accepts any non-negative double, the step size only positive integers; both are
	 * mandatory.
	 */
	private ValidatingTextField<Double> cuttofTF;
	private ValidatingTextField<Integer> stepSizeTF;
	private BasicComboBox<UnitOfMeasure> unitOfMeasureCB;
	private JTextField pollutantNameTF;

	private Pollutant pollutant;
	private TimePerspective timePerspective;

	public OtherPollutantSpecificationPanel() {
		initComponents();
	}

	private void initComponents() {

		// Define panel contents
		FormLayout layout = new FormLayout("pref,5px,25px:grow,5px, pref, 20px,pref,5px,50px:grow", "pref, 15px, pref"); //$NON-NLS-1$
		// Nine columns and two content rows separated by a 15px gap: the name on row 1 and the
		// cut-off, unit and step size on row 3.
		setLayout(layout);

		pollutantNameTF = new JTextField();
		cuttofTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().nonNegative().mandatory());
		stepSizeTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().positive().mandatory());
		unitOfMeasureCB = new BasicComboBox<UnitOfMeasure>();
		// Every UnitOfMeasure constant is offered, in declaration order.
		for (UnitOfMeasure unitOfMeasure : UnitOfMeasure.values()) {
			unitOfMeasureCB.addItem(unitOfMeasure);
		}

		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.OtherPollutant.PollutantName")), CC.xyw(1, 1, 3)); //$NON-NLS-1$
		add(pollutantNameTF, CC.xyw(6, 1, 4));

		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.OtherPollutant.CutOff")), CC.xy(1, 3)); //$NON-NLS-1$
		add(cuttofTF.getComponent(), CC.xy(3, 3));
		add(unitOfMeasureCB, CC.xy(5, 3));

		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.OtherPollutant.StepSize")), CC.xy(7, 3)); //$NON-NLS-1$
		add(stepSizeTF.getComponent(), CC.xy(9, 3));
	}

	public void updateModel(AirQAnalysis analysis) {

		// Parsing raw getText() here depends on the validators having accepted the text, which
		// isConfigValid confirms.
		if (isConfigValid()) {
			pollutant.setStepSize(Integer.parseInt(stepSizeTF.getText()));
			pollutant.setUnit((UnitOfMeasure) unitOfMeasureCB.getSelectedItem());
			// LONGTERM writes only the long-term cut-off and SHORTTERM only the short-term one;
			// any other perspective writes the same value to both.
			switch (timePerspective) {
			case LONGTERM:
				pollutant.setCutOffLT(Double.parseDouble(cuttofTF.getText()));
				break;
			case SHORTTERM:
				pollutant.setCutOffST(Double.parseDouble(cuttofTF.getText()));
				break;
			default:
				pollutant.setCutOffLT(Double.parseDouble(cuttofTF.getText()));
				pollutant.setCutOffST(Double.parseDouble(cuttofTF.getText()));
				break;
			}
		} else {
			// Invalid input discards the edits and swaps in the ProjectManager's pollutant with
			// the same name.
			pollutant = ProjectManager.getInstance().getPollutant(pollutant.getName());
		}

		// If the pollutant is a fixed pollutant, no need to save the
		// pollutant
		if (!analysis.getPollutant().isFixedCutOff()) {
			// The fixed cut-off check above uses the analysis's current pollutant, before it is
			// replaced here.
			analysis.setPollutant(pollutant);
			// A null or empty name falls back to the pollutant's view name.
			if ((pollutantNameTF.getText() != null) && !pollutantNameTF.getText().equals("")) { //$NON-NLS-1$
				analysis.setPollutantName(pollutantNameTF.getText());
			} else {
				analysis.setPollutantName(pollutant.getViewName());
			}
		}

	}

	public void loadAnalysis(AirQAnalysis analysis) {

		pollutant = analysis.getPollutant();
		timePerspective = analysis.getTimePerspective();

		// A name that is empty, null, or equal to the pollutant's name or view name leaves the
		// field blank, so only a custom name appears.
		if ((analysis.getPollutantName() == null) || analysis.getPollutantName().equals("") //$NON-NLS-1$
				|| analysis.getPollutantName().equals(analysis.getPollutant().getName())
				|| analysis.getPollutantName().equals(analysis.getPollutant().getViewName())) {

			pollutantNameTF.setText(""); //$NON-NLS-1$
		} else {
			pollutantNameTF.setText(analysis.getPollutantName());
		}

		switch (timePerspective) {
		case LONGTERM:
			cuttofTF.setText(String.valueOf(pollutant.getCutOffLT()));
			break;
		case SHORTTERM:
			cuttofTF.setText(String.valueOf(pollutant.getCutOffST()));
			break;
		// Any perspective other than SHORTTERM shows the long-term cut-off.
		default:
			cuttofTF.setText(String.valueOf(pollutant.getCutOffLT()));
			break;
		}
		unitOfMeasureCB.setSelectedItem(pollutant.getUnit());
		stepSizeTF.setText(String.valueOf(pollutant.getStepSize()));
		// Must follow the assignment of pollutant, since updateGUI reads isFixedCutOff from it.
		updateGUI();

	}

	private void updateGUI() {
		if (pollutant.isFixedCutOff()) {
			setVisible(false);
		} else {
			setVisible(true);
		}
		revalidate();
		repaint();
	}

	public boolean isConfigValid() {
		// Checks the cut-off, the step size and the unit selection in turn, stopping once one
		// fails; the name is not required.
		boolean ret = true;

		if (ret && !cuttofTF.isInputValid()) {
			ret = false;
		}

		if (ret && !stepSizeTF.isInputValid()) {
			ret = false;
		}

		if (ret && (unitOfMeasureCB.getSelectedItem() == null)) {
			ret = false;
		}

		return ret;
	}
}
