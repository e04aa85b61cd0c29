package dorteZa.ui.mainPanel.analysisPropertiesView.insidePanels;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.analysisPropertiesView.AnalysisPropertiesConfigPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicRadioButton;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparatorWithPopUp;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionFactory;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionType;

/**
 * provides the possibility to input exposure distribution parameter or chose the input to be mean value
 * 
 * 
 */
public class PollutionDistributionPanel extends JXPanel
{

	private static final long serialVersionUID = -2760741654103709004L;

	/**
	 * a parent that is used for displaying the sub panel and communicating with other panels
	 */
	protected AnalysisPropertiesConfigPanel parent;

	/**
	 * the radio button that allows the selection of the input of the annual mean pollution value
	 */
	protected BasicRadioButton annualMeanRB;

	/** the label for the annual mean pollution value */
	protected BasicLabel annualMeanLabel;

	/** a text field that displays the annual mean pollution value */
	protected ValidatingTextField<Double> annualMeanTF;

	/**
	 * the radio button that allows the selection when air quality data should be used for creating
	 * an exposure distribution
	 */
	protected BasicRadioButton airQualityDataRB;

	/**
	 * the button used to switch the tab to the air quality data panel where the measured pollution data
	 * can be entered/edited
	 */
	protected BasicButton gotoAirQualityDataBtn;

	/**
	 * a layout that is used for this panel to control the components with
	 */
	protected FormLayout layout;

	/**
	 * create a new pollution distribution panel that allows the selection or input of the exposure assessment
	 * method.
	 * 
	 * @param parent
	 *        the parent panel used for communication with the parent panel
	 */
	public PollutionDistributionPanel(AnalysisPropertiesConfigPanel parent)
	{
		this.parent = parent;
		// The constructor must not call selectionChange. A subclass override such as the ozone one
		// dereferences fields that are still null until the subclass constructor continues.
		initComponents();
	}

	/**
	 * initialze all the components and position them on the panel
	 */
	private void initComponents()
	{
		// Columns are label 200px, gap, field 250px. Rows are separator, gap, radio buttons, gap,
		// 30px input row, trailing gap. Subclasses change rows 4 and 5 by index.
		layout =
				new FormLayout(
						"200px, 15px, fill:250px",
						"fill:pref,10px,fill:pref,5px,30px,5px");

		setLayout(layout);

		// create the pollution distribution radio buttons (annual mean or air quality data)
		annualMeanRB = new BasicRadioButton(Messages.getString("PollutionDistributionPanel.RdBtn.InpMeanVal"));
		annualMeanRB.setOpaque(false);
		// Annual mean input is the default choice.
		annualMeanRB.setSelected(true);
		// Action listeners fire only on user activation, not on setSelected, so updateGUI calls
		// selectionChange explicitly.
		annualMeanRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				selectionChange(true);
			}

		});

		airQualityDataRB =
				new BasicRadioButton(Messages.getString("PollutionDistributionPanel.RdBtn.InpAirQualData"));
		airQualityDataRB.setOpaque(false);
		airQualityDataRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				selectionChange(false);
			}
		});

		// group them to only allow the selection of one of them
		ButtonGroup grp2 = new ButtonGroup();
		grp2.add(annualMeanRB);
		grp2.add(airQualityDataRB);

		// add the two buttons to their own panel
		JXPanel radioButtonPanel =
				new JXPanel(new FormLayout("fill:pref:grow, 5px, fill:pref:grow", "fill:pref:grow"));
		radioButtonPanel.add(
				annualMeanRB,
				CC.xy(1, 1));
		radioButtonPanel.add(
				airQualityDataRB,
				CC.xy(3, 1));

		// create the annual mean label and input
		annualMeanLabel = new BasicLabel(Messages.getString("PollutionDistributionPanel.Lbl.MeanVal"));

		annualMeanTF =
				TextFieldFactory.create(ValidatorBuilder
						.doubleNumber()
						.minimum(0d)
						.mandatory());

		// update the data of the analysis when the user changes the text
		annualMeanTF.addChangeListener(new TextFieldChangeAdapter<Double>() {
			public void textChangedByUser(TextFieldChangeEvent<Double> event)
			{
				// Each user edit pushes the value into the analysis through the parent.
				parent.updateModel();
			}
		});

		// a button that leads directly to the panel where air quality data can be entered
		gotoAirQualityDataBtn = new BasicButton();
		gotoAirQualityDataBtn.setAction(new AbstractAction() {

			private static final long serialVersionUID = -8659599986743959099L;

			/**
			 * go to the air quality panel where data entry is possible
			 */
			public void actionPerformed(ActionEvent e)
			{
				parent.selectAirQualityDataTab();
			}
		});
		gotoAirQualityDataBtn.setFont(new Font(
				GlobalFontSettings.standardFont.getFontName(),
				Font.BOLD,
				12));
		gotoAirQualityDataBtn.setText(Messages.getString("PollutionDistributionPanel.BtnTxt.EnterAirQualData"));
		gotoAirQualityDataBtn.setIcon(BasicIcon
				.create("img/arrowRight48x48.png")
				.scaleTo(
						16,
						16)
				.changeIconColor(
						GlobalColorSettings.WHO_BLUE));
		gotoAirQualityDataBtn.setUI(new GflButtonUI());
		gotoAirQualityDataBtn.setForeground(Color.DARK_GRAY);

		// the separator for this part
		BasicSeparatorWithPopUp pollutantConcSep =
				new BasicSeparatorWithPopUp(Messages.getString("PollutionDistributionPanel.StrgSep.PollConc"));
		pollutantConcSep.setToolTipText(HelpTextManager.getInstance().getHelpText(
				"PollutionConcentrationHelpText"));

		// add all the components
		add(
				pollutantConcSep,
				CC.xyw(1, 1, 3));
		add(
				radioButtonPanel,
				CC.xyw(1, 3, 3));
		add(
				annualMeanLabel,
				CC.xy(1, 5));
		add(
				annualMeanTF.getComponent(),
				CC.xy(3, 5));
		// Shares row 5 with the annual mean label and field, right-aligned. selectionChange shows
		// either the button or the label and field, never both.
		add(
				gotoAirQualityDataBtn,
				CC.xywh(1, 5, 3, 1, CC.RIGHT, CC.CENTER));
	}

	/**
	 * calculate the pollution distribution of the analysis into the analysis. The type of the distribution depends on
	 * the currently selected radio button, i.e. in the ozone case it can be a peak season mean or the SOMO35 type
	 * 
	 * @param analysis
	 *        the pollution distribution is added into this analysis
	 */
	public void updateModel(AirQAnalysis analysis)
	{
		// only do something when the annual mean value radio button is selected
		if (annualMeanRB.isSelected())
		{
			// create new pollution distribution of annual mean type and set that mean value (that is all it needs)
			PollutionDistribution dist =
					PollutionDistributionFactory
							.createPollutionDistribution(
									analysis.getPollutant(),
									analysis.getTimePerspective(),
									PollutionDistributionType.ANNUAL_MEAN);
			// Only the mean value flag is set here; it is what updateGUI later reads to choose the
			// radio button.
			dist.setMeanValueInput(true);

			// Invalid input leaves the distribution without a measured value.
			if (annualMeanTF.isInputValid())
			{
				dist.addMeasuredValue(
						analysis.getLocation().getName(),
						annualMeanTF.parseText(),
						365);

			}
			analysis.setPollutionDistribution(dist);
		}
	}

	/**
	 * update all components that belong this panel and are visible to match the input of the analysis.
	 * 
	 * @param analysis the analysis to update the GUI with
	 */
	public void updateGUI(AirQAnalysis analysis)
	{

		// if the pollution category is ambient then make the panel visible
		annualMeanLabel.setText("<html>" + Messages.getString("PollutionDistributionPanel.HtmlLbl.MeanVal") + " ("
				+ analysis.getPollutant().getUnit().getFormula() + "):</html>");
		// Non-ambient categories hide the whole panel, but the components below are still updated.
		setVisible(analysis.getPollutionCategory().equals(PollutionCategory.AMBIENT));

		// adjust the visibility of the button that performs to corresponding radio button
		boolean useAnnualMean =
				analysis.getPollutionDistribution() == null
						|| analysis.getPollutionDistribution().isMeanValueInput();
		annualMeanRB.setSelected(useAnnualMean);
		airQualityDataRB.setSelected(!useAnnualMean);
		// Needed because setSelected above does not trigger the radio buttons' action listeners.
		selectionChange(useAnnualMean);
		if (analysis.getPollutionDistribution() != null)
		{
			annualMeanTF.setValue(analysis.getPollutionDistribution().getMeanValue());
		}
		else
		{
			// The ozone panel has removed annualMeanTF from its layout and sets its own defaults
			// in its override.
			if (!(this instanceof OzonePollutionDistributionPanel))
			{
				annualMeanTF.setValue(0.0);
			}
		}
	}

	/**
	 * change the GUI according to the selection in the panel. This will show/hide the components for
	 * the annual mean value and the button leading to the air quality data
	 * 
	 * @param annualMeanSelected true when annual mean input is selected
	 */
	protected void selectionChange(boolean annualMeanSelected)
	{
		// update all visible and invisible components with respect of the currently selected radio button
		annualMeanLabel.setVisible(annualMeanSelected);
		annualMeanTF.getComponent().setVisible(annualMeanSelected);
		gotoAirQualityDataBtn.setVisible(!annualMeanSelected);

		// the air quality data tab is only shown when air quality data input is selected
		parent.showAirQualityDataTab(!annualMeanSelected);
	}

}
