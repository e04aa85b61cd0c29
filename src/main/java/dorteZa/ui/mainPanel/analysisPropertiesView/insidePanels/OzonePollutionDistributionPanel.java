package dorteZa.ui.mainPanel.analysisPropertiesView.insidePanels;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.analysisPropertiesView.AnalysisPropertiesConfigPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicRadioButton;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionFactory;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionType;
import org.evlazo.dorteza.model.entities.pollutionDistribution.Somo35PollutionDistribution;

/**
 * provides an input to specify a pollution distribution for ozone
 * 
 * @see org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionType#SOMO_35
 * 
 */
public class OzonePollutionDistributionPanel extends PollutionDistributionPanel
{
	private static final long serialVersionUID = 6568706681945908872L;

	/**
	 * Filled with the current locale's toString() when the link is clicked, e.g. "en" gives
	 * resources/documents/en/AirQ+_Info_text_Ozone.pdf.
	 */
	private static String OZONE_INFOFILE = "resources/documents/%s/AirQ+_Info_text_Ozone.pdf";

	/**
	 * the help id used for a help text that is displayed for the radio button
	 * with the SOMO35 input text field
	 * 
	 * @see dorteZa.ui.HelpTextManager
	 */
	private static String somo35HelpId = "Somo35Help";

	/**
	 * the help id used for a help text that is displayed for the radio button
	 * with the peak season mean input text field
	 * 
	 * @see dorteZa.ui.HelpTextManager
	 */
	private static String peakSeasonHelpId = "PeakSeasonHelp";

	/**
	 * this class implements a listener for a focus gain that is used for setting
	 * the radio buttons correctly, i.e. when an input field is activated the
	 * corresponding radio button is also activated.
	 * 
	 * 
	 */
	private class SelectedOptionListener extends FocusAdapter implements ChangeListener
	{
		/** describes if the listener is used for the peak season radio button or the SOMO35 one */
		private boolean forPeakSeason = false;

		/**
		 * create a new listener that keeps in mind if it is responsible for the peak season or the SOMO35 radio
		 * button/input field
		 * 
		 * @param forPeakSeason
		 *        if it is responsible for the peak season data input
		 */
		public SelectedOptionListener(boolean forPeakSeason)
		{
			// Fixed per instance; each radio button and each input field gets a listener bound to
			// one of the two options.
			this.forPeakSeason = forPeakSeason;
		}

		/**
		 * helper method that updates the radio button data
		 * 
		 * @param peakSeasonSelected if it is selected or not
		 */
		private void updateRadioButtons(boolean peakSeasonSelected)
		{
			// Keeps the two ozone radio buttons matching the option whose field or button was just
			// activated.
			peakSeasonRB.setSelected(peakSeasonSelected);
			somo35RB.setSelected(!peakSeasonSelected);
		}

		/**
		 * update the input fields to exactly validate the input for the currently selected item.
		 * This also resets the validation state of all other fields
		 * 
		 * @param peakSeasonSelected if the peak season radio button is currently selected, otherwise the somo35
		 *        radio button is selected
		 */
		private void updateTextFields(boolean peakSeasonSelected)
		{

			// Only the active option's fields are revalidated; the other option's fields are reset
			// to INFO so an unused field shows no error.
			if (peakSeasonSelected)
			{
				peakSeasonTF.revalidateInput();
				somo35TF.setValidationState(
						ValidationState.INFO,
						null);
				nvalidTF.setValidationState(
						ValidationState.INFO,
						null);
			}
			else
			{
				peakSeasonTF.setValidationState(
						ValidationState.INFO,
						null);
				// SOMO35 and NValid form one option, so both are revalidated together.
				somo35TF.revalidateInput();
				nvalidTF.revalidateInput();
			}
		}

		/**
		 * update both, the input fields and the radio buttons. This is used when the user selects the item (by focus
		 * or activating the item)
		 * 
		 * @param peakSeasonSelected
		 *        if the peak season radio button is currently selected, otherwise the somo35 radio button is selected
		 */
		private void updateRadioButtonsAndTextFields(boolean peakSeasonSelected)
		{
			// Fields are updated first. Selecting the button fires stateChanged on its listener,
			// which runs this method again. That second pass stops because the button is already
			// selected and does not change state.
			updateTextFields(peakSeasonSelected);
			updateRadioButtons(peakSeasonSelected);
		}

		public void focusGained(FocusEvent e)
		{
			// Focusing a field selects the option it belongs to, even if the user never clicked
			// the radio button.
			updateRadioButtonsAndTextFields(forPeakSeason);
		}

		public void stateChanged(ChangeEvent e)
		{
			// only update the input if the input is really selected, so that a deselection does not reset the
			// validation state of the input field with the currently selected item
			if ((peakSeasonRB.isSelected() && forPeakSeason) || (somo35RB.isSelected() && !forPeakSeason))
			{
				updateRadioButtonsAndTextFields(forPeakSeason);
			}
		}
	}

	/**
	 * a radiobutton to set the peak season mean pollution distribution mode.
	 * When this is activated the field beside it is used for the peak season mean value
	 */
	protected BasicRadioButton peakSeasonRB;

	/** a label for the peak season text field */
	private LabelWithToolTip peakSeasonLabel;

	/** a text field that displays the peak season mean value */
	private ValidatingTextField<Double> peakSeasonTF;

	/**
	 * a radiobutton to set the SOMO35 mean pollution distribution mode.
	 * When this is activated the below fields are used for the annual SOMO35 value
	 * 
	 * @see org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionType#SOMO_35
	 */
	protected BasicRadioButton somo35RB;

	/** a label for the somo35 text field */
	private LabelWithToolTip somo35Label;

	/** a text field that displays the annual SOMO35 value */
	private ValidatingTextField<Double> somo35TF;

	/** a label for the NValid (i.e. days of valid data during the year) input text field. */
	private LabelWithToolTip nvalidLabel;

	/** a text field that displays the number of valid days */
	protected ValidatingTextField<Integer> nvalidTF;

	/**
	 * create a new pollution distribution panel that allows the selection or input of the exposure
	 * assessment method.
	 * 
	 * @param parent the parent panel used for communication with the parent panel
	 */
	public OzonePollutionDistributionPanel(AnalysisPropertiesConfigPanel parent)
	{
		super(parent);
		extendComponents();
	}

	/**
	 * create the additional components for the ozone version of the PollutionDistributionPanel.
	 * These are
	 * <ul>
	 * <li>the radio buttons and text fields for peak season mean and SOMO 35</li>
	 * <li>a link to a document about the ozone calculations</li>
	 * </ul>
	 */
	private void extendComponents()
	{
		// first remove the unused components
		remove(annualMeanLabel);
		remove(annualMeanTF.getComponent());

		// create the first label pair (peak season mean)
		peakSeasonRB = new BasicRadioButton("");
		peakSeasonRB.setOpaque(false);
		// Peak season is the default ozone option; SOMO35 starts deselected.
		peakSeasonRB.setSelected(true);
		SelectedOptionListener peakSeasonSOL = new SelectedOptionListener(true);
		peakSeasonRB.addChangeListener(peakSeasonSOL);
		peakSeasonLabel =
				new LabelWithToolTip("<html>"
						+ Messages.getString("OzonePollutionDistributionPanel.HtmlLbl.MeanValuePeakSeason") + " "
						+ Messages.getString("OzonePollutionDistributionPanel.HtmlLbl.MicroGramPerCubicMeter")
						+ ":</html>",
						HelpTextManager.getInstance().getHelpText(
								peakSeasonHelpId));
		// Peak season mean must be given and must not be negative.
		peakSeasonTF =
				TextFieldFactory.create(ValidatorBuilder
						.doubleNumber()
						.minimum(
								0d)
						.mandatory());
		peakSeasonTF.getComponent().addFocusListener(
				peakSeasonSOL);

		// create the second label pair (SOMO35)
		somo35RB = new BasicRadioButton("");
		somo35RB.setOpaque(false);
		somo35RB.setSelected(false);
		SelectedOptionListener somo35SOL = new SelectedOptionListener(false);
		somo35RB.addChangeListener(somo35SOL);
		somo35Label =
				new LabelWithToolTip("<html>"
						+ Messages.getString("OzonePollutionDistributionPanel.HtmlLbl.SOMO35") + "<sub>"
						+ Messages.getString("OzonePollutionDistributionPanel.HtmlLbl.Uncorr")
						+ "</sub> "
						+ Messages.getString("OzonePollutionDistributionPanel.HtmlLbl.MicroGramPerCubicMeter")
						+ "  :</html>",
						HelpTextManager.getInstance().getHelpText(
								somo35HelpId));
		// SOMO35 must be given and must not be negative.
		somo35TF =
				TextFieldFactory.create(ValidatorBuilder
						.doubleNumber()
						.minimum(
								0d)
						.mandatory());
		somo35TF.getComponent().addFocusListener(
				somo35SOL);

		nvalidLabel =
				new LabelWithToolTip(Messages.getString("OzonePollutionDistributionPanel.HtmlLbl.valid"),
						Messages.getString("OzonePollutionDistributionPanel.PopUp.Nvalid"));
		// NValid is a whole number of days from 1 to 3650; updateModel falls back to 1 when the
		// input is invalid.
		nvalidTF =
				TextFieldFactory.create(ValidatorBuilder
						.integerNumber()
						.minimum(
								1)
						.maximum(
								3650)
						.mandatory());
		// A separate SOMO35 listener, so focusing NValid also selects the SOMO35 option.
		nvalidTF.getComponent().addFocusListener(
				new SelectedOptionListener(false));

		// group the radio buttons
		ButtonGroup group = new ButtonGroup();
		group.add(peakSeasonRB);
		group.add(somo35RB);

		// create the header panel with all the labels etc.
		JXPanel typeSelectionPanel =
				new JXPanel(new FormLayout(
						"fill:pref, 5px, fill:pref, 5px, fill:pref:grow",
						"fill:pref:grow, 5px, fill:pref:grow, 5px, fill:pref:grow"));
		typeSelectionPanel.add(
				peakSeasonRB,
				CC.xy(1, 1));
		typeSelectionPanel.add(
				peakSeasonLabel,
				CC.xy(3, 1));
		typeSelectionPanel.add(
				peakSeasonTF.getComponent(),
				CC.xy(5, 1));
		typeSelectionPanel.add(
				somo35RB,
				CC.xy(1, 3));
		typeSelectionPanel.add(
				somo35Label,
				CC.xy(3, 3));
		typeSelectionPanel.add(
				somo35TF.getComponent(),
				CC.xy(5, 3));
		typeSelectionPanel.add(
				nvalidLabel,
				CC.xy(3, 5));
		typeSelectionPanel.add(
				nvalidTF.getComponent(),
				CC.xy(5, 5));

		// The base layout has 6 rows. Row 4 is widened from 5px to 10px, and row 5, which held the
		// removed annual mean field, becomes a growing row for the option panel.
		layout.setRowSpec(
				4,
				RowSpec.decode("10px"));
		layout.setRowSpec(
				5,
				RowSpec.decode("fill:pref:grow"));
		// Two passes append rows 7 to 10, giving 10 rows. With row 6, the option panel can then
		// span rows 5 to 9.
		for (int i = 0; i < 2; i++)
		{
			layout.appendRow(RowSpec.decode("fill:pref:grow"));
			layout.appendRow(RowSpec.decode("5px"));
		}
		// This shares row 5 with the base panel's air quality button. Visibility is toggled in
		// opposite directions in selectionChange, so only one of them shows at a time.
		add(
				typeSelectionPanel,
				CC.xywh(1, 5, 3, 5));

		// add additional information about calculation of Somo35 for ambient ozone
		JPanel ozoneInformationPanel =
				new JPanel(new FormLayout("fill:100px:grow", "fill:pref "));
		BasicLabel infoTextLinkLabel =
				new BasicLabel(
						"<html><body> <a href= \"\"> "
								+ Messages.getString("OzonePollutionDistributionPanel.HtmlLbl.OzoneCalcs") + " </a> </body></html>");
		infoTextLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		infoTextLinkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					// determine locale for file opening
					Locale locale = ProjectManager.getInstance().getCurrentLocale();
					// A relative path, so it resolves against the working directory. Only
					// IOException is caught, and it is printed.
					Desktop.getDesktop().open(new File(String.format(OZONE_INFOFILE, locale.toString())));
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		});
		ozoneInformationPanel.add(
				infoTextLinkLabel,
				CC.xy(1, 1));
		// insertRow at getRowCount() inserts before the last row, so the trailing 5px row stays at
		// the bottom. From 10 rows, three inserts give rows 10 = 5px, 11 = 5px, 12 = fill:pref and
		// 13 = the old last row, so the link goes into row 12.
		layout.insertRow(
				layout.getRowCount(),
				RowSpec.decode("5px"));
		layout.insertRow(
				layout.getRowCount(),
				RowSpec.decode("5px"));
		layout.insertRow(
				layout.getRowCount(),
				RowSpec.decode("fill:pref"));
		add(
				ozoneInformationPanel,
				CC.xyw(1, layout.getRowCount() - 1, 3));
	}

	@Override
	public void updateModel(AirQAnalysis analysis)
	{
		// The base class first stores a plain annual mean distribution from the removed
		// annualMeanTF. The branches below replace it with the ozone option's distribution.
		super.updateModel(analysis);
		// only do something when the annual mean value radio button is selected
		if (annualMeanRB.isSelected())
		{
			if (peakSeasonRB.isSelected())
			{
				// create new pollution distribution of annual mean type and set the peak season mean value
				PollutionDistribution dist =
						PollutionDistributionFactory
								.createPollutionDistribution(
										analysis.getPollutant(),
										analysis.getTimePerspective(),
										PollutionDistributionType.ANNUAL_MEAN);
				dist.setMeanValueInput(true);

				if (peakSeasonTF.isInputValid())
				{
					dist.addMeasuredValue(
							analysis.getLocation().getName(),
							peakSeasonTF.parseText(),
							365);
				}
				else
				{
					// Invalid input is stored as 0 over 365 days, so the distribution always holds
					// exactly one measured value.
					dist.addMeasuredValue(
							analysis.getLocation().getName(),
							0,
							365);
				}
				analysis.setPollutionDistribution(dist);
			}
			else if (somo35RB.isSelected())
			{
				// The cast relies on the factory returning a Somo35PollutionDistribution for
				// SOMO_35.
				Somo35PollutionDistribution dist =
						(Somo35PollutionDistribution) PollutionDistributionFactory
								.createPollutionDistribution(
										analysis.getPollutant(),
										analysis.getTimePerspective(),
										PollutionDistributionType.SOMO_35);
				dist.setMeanValueInput(true);

				if (nvalidTF.isInputValid())
				{
					dist.setValidDays(nvalidTF.parseText());
				}
				else
				{
					// Falls back to 1, the lowest value the NValid field accepts.
					dist.setValidDays(1);
				}
				if (somo35TF.isInputValid())
				{
					dist.setSomo35(somo35TF.parseText());
				}
				else
				{
					dist.setSomo35(0.0);
				}
				analysis.setPollutionDistribution(dist);
			}
		}
	}

	@Override
	public void updateGUI(AirQAnalysis analysis)
	{
		super.updateGUI(analysis);
		// Air quality data input is offered only for the short-term time perspective.
		airQualityDataRB.setEnabled(analysis.getTimePerspective().equals(
				TimePerspective.SHORTTERM));
		if (analysis.getPollutionDistribution() != null)
		{
			// update the selection of mean value vs. air quality data
			annualMeanRB.setSelected(analysis.getPollutionDistribution().isMeanValueInput());

			// update the input data fields (whether they are visible or not) with the data from the current pollution
			// distribution
			boolean isSomo = analysis.getPollutionDistribution() instanceof Somo35PollutionDistribution;
			// The stored distribution's type decides which option is shown. The other option's
			// fields are cleared and set to INFO so they show no error.
			if (isSomo)
			{
				Somo35PollutionDistribution pd = (Somo35PollutionDistribution) analysis.getPollutionDistribution();
				peakSeasonTF.setText("");
				peakSeasonTF.setValidationState(
						ValidationState.INFO,
						null);
				somo35TF.setValue(pd.getSomo35());
				nvalidTF.setValue(pd.getValidDays());
			}
			else
			{
				peakSeasonTF.setValue(analysis.getPollutionDistribution().getMeanValue());
				somo35TF.setText("");
				somo35TF.setValidationState(
						ValidationState.INFO,
						null);
				nvalidTF.setText("");
				nvalidTF.setValidationState(
						ValidationState.INFO,
						null);
			}
			// Field values must already be set here: selecting a button fires its listener, which
			// revalidates that option's fields.
			somo35RB.setSelected(isSomo);
			peakSeasonRB.setSelected(!isSomo);
		}
		else
		{
			// Without a distribution the defaults are 0, 0 and 365 valid days. The base updateGUI
			// skips the annual mean default for this panel.
			peakSeasonTF.setValue(0.0);
			somo35TF.setValue(0.0);
			nvalidTF.setValue(365);
			// Calls this class's override, so the ozone option fields are shown along with the
			// base components.
			selectionChange(true);
		}
	}

	@Override
	protected void selectionChange(boolean annualMeanSelected)
	{
		super.selectionChange(annualMeanSelected);
		// The ozone option controls are visible only while mean value input is selected.
		peakSeasonRB.setVisible(annualMeanSelected);
		peakSeasonTF.setVisible(annualMeanSelected);
		peakSeasonLabel.setVisible(annualMeanSelected);
		somo35RB.setVisible(annualMeanSelected);
		somo35TF.setVisible(annualMeanSelected);
		somo35Label.setVisible(annualMeanSelected);
		nvalidLabel.setVisible(annualMeanSelected);
		nvalidTF.setVisible(annualMeanSelected);
	}
}
