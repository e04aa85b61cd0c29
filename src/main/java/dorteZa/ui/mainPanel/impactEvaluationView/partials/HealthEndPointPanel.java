/*
 * Builds the Swing form where the user picks a health endpoint, enters a baseline incidence, and
 * enters the population at risk either as an absolute count or as a fraction. Layout uses a
 * JGoodies FormLayout that grows one row at a time. loadAirQanalysis fills the endpoint list,
 * limits and defaults from an analysis and its evaluation. It also sets analysisType and
 * timePerspective, which the combo box listener reads through updateIncidenceLabel, so it must run
 * before selection changes are handled. populationCount ties together the absolute/relative
 * toggle, the percentage label and the cases-to-incidence converter. Endpoint changes are passed
 * on to registered SubPanelChangeEventListeners.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.listener.SubPanelChangeProperty;
import dorteZa.ui.listener.SubPanelOfOrigin;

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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.ArrowDialog;
import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.controls.LabelWithFileLink;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.controls.RelativeAndAbsolutValueInputTF;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.dorteza.model.impact.calculation.methods.IncidenceValue;

public class HealthEndPointPanel extends JXPanel {
	
	private static final long serialVersionUID = -757575773058475701L;
	/**
	 * Path templates with a %s slot; updateIncidenceLabel passes them to LabelWithFileLink
	 * together with the current locale's string form.
	 */
	private final String MORTALITY_INFOFILE = "resources/documents/%s/Mortality_Info.pdf";
	private final String MORBIDITY_INFOFILE = "resources/documents/%s/Morbidity_and_Hospital_Admissions_Info.pdf";
	
	/**
	 * Pixel width of the first (label) column. SECONDCOLUMNBREAK sets the pixel width of the
	 * fourth column; both are fixed once the constructor runs.
	 */
	private final int LABELCOLUMNSIZE;
	private final int SECONDCOLUMNBREAK;
	
	private BasicComboBox<HealthEndPoint> healthEndPointCB;
	private BasicLabel effectedPopulationLabel;
	/**
	 * Input that switches between an absolute head count and a relative fraction of
	 * populationCount, each mode with its own validator.
	 */
	private RelativeAndAbsolutValueInputTF effectedPopulationPanel;
	private ValidatingTextField<Double> numIncTF;
	private JPanel householdHelpTextPanel;
	
	/**
	 * Population of the analysed location, set in loadAirQanalysis; zero disables the
	 * absolute/relative switch and suppresses the percentage label.
	 */
	private double populationCount;
	
	/*
	 * fields for event handling
	 */
	private List<SubPanelChangeEventListener> hepPanelListenerList = new ArrayList<>();
	/**
	 * Gates both the combo box listener and fireChangeEvent; while false, endpoint changes update
	 * nothing and notify no one.
	 */
	private boolean listenerActive = true;
	private JPanel incidenceHelperPanel;
	private LabelWithFileLink incidenceLabel;
	
	/**
	 * Both fields are written only by loadAirQanalysis and read by updateIncidenceLabel, which
	 * fails on a null analysisType.
	 */
	private TimePerspective timePerspective;
	private AnalysisType analysisType;
	
	/**
	 * Stores the two column widths before initComponents, because the layout string is built from
	 * them.
	 */
	public HealthEndPointPanel(final int labelColumnSize, final int secondColumnBreak) {
		LABELCOLUMNSIZE = labelColumnSize;
		SECONDCOLUMNBREAK = secondColumnBreak;
		initComponents();
	}

	private void initComponents() {
		// Six columns: label, 15px gap, zero-width spacer, second break, 200px input, growing
		// filler. Rows start as a single 0px row that each section inserts in front of, so it
		// always stays last.
		final FormLayout layout = new FormLayout(
				LABELCOLUMNSIZE + "px" + ", 15px"
				+ ", fill:0px," + SECONDCOLUMNBREAK + " " + "px" 
				+ ", fill:200px"
				+ ", fill:0px:grow ",
				"0px" 
			);
		setLayout(layout);
		setBackground(Color.WHITE);
		
		/*
		 * health endpoint
		 */
		healthEndPointCB = new BasicComboBox<>();
		// On a new endpoint selection, rebuilds the incidence label with that endpoint's unit and
		// occurrence, resets the population label, and notifies listeners.
		healthEndPointCB.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent e) {
				if(listenerActive){
					// US format with a space as grouping separator, e.g. a unit of 100000 is shown
					// as "100 000".
					DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);		
					DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
					symbols.setGroupingSeparator(' ');
					formatter.setDecimalFormatSymbols(symbols);
					// With no selection (index -1), the default incidence unit fills both the unit
					// and the occurrence placeholders.
					String newIncidenceLabelString = MessageFormat.format(
							Messages.getString("ImpactEvaluationTab.LblStrg.Incidence"), 
							formatter.format(getSelectedHEP() == null ? IncidenceUnit.Default.getUnit() : getSelectedHEP().getIncidenceUnit().getUnit()), 
							getSelectedHEP() == null ? IncidenceUnit.Default.getOccurence() : getSelectedHEP().getIncidenceUnit().getOccurence());
					
					updateIncidenceLabel(newIncidenceLabelString);
						
					effectedPopulationLabel.setText(
							(getSelectedHEP() == null ? 
									IncidenceUnit.Default.getOccurence() : 
									getSelectedHEP().getIncidenceUnit().getOccurence()) 
							+ ":");
					
					// Fired last, after both labels reflect the new endpoint, so listeners see a
					// consistent panel.
					fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.HEALTHENDPOINTPANEL,
							SubPanelChangeProperty.HEPCOMBOBOX));
				}
			}

			
		});
		
		/*
		 * effected population
		 */
		effectedPopulationLabel = new BasicLabel(Messages.getString("ImpactEvaluationTab.Lbl.Pop@Rsk"));
		// Both modes accept only positive mandatory doubles in the global plain number format; the
		// range limits are applied later in loadAirQanalysis.
		effectedPopulationPanel = new RelativeAndAbsolutValueInputTF(
				"",  //getToolTipText()
				ValidatorBuilder.doubleNumber().positive().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).mandatory(), // absolutTextValidator
				ValidatorBuilder.doubleNumber().positive().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).mandatory(), // relativTextValidator
				BasicIcon.create("img/hash48x48.png").changeIconColor(GlobalColorSettings.WHO_BLUE), // absolutIcon
				BasicIcon.create("img/percent48x48.png").changeIconColor(GlobalColorSettings.WHO_BLUE) // relativIcon		
				);
		// In absolute mode with a known population, the label shows the share: 250000 of 1000000
		// is formatted as the percentage of 0.25. Otherwise it shows the selected endpoint's
		// occurrence.
		effectedPopulationPanel.addChangeListener(new TextFieldChangeAdapter<Double>() {

			@Override
			public void textChanged(final TextFieldChangeEvent<Double> event) {
				if (populationCount > 0 
					&& effectedPopulationPanel.isInputValid()
					&& effectedPopulationPanel.isAbsolutSelected())
				{
					// population has changed -> update local percentage
					double percent = effectedPopulationPanel.parseText() / populationCount;
					effectedPopulationLabel.setText(MessageFormat
							.format(Messages.getString("ImpactEvaluationTab.LblStrg.Pop@Rsk"), 
							AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(percent)));
				}
				else {
					effectedPopulationLabel.setText(
							getSelectedHEP().getIncidenceUnit().getOccurence() 
							+ ":" );
				}
			}
		});
		// Runs when the mode toggles and converts the current number into the new mode, so the
		// same population stays entered.
		effectedPopulationPanel.addPropertyChangeListener("prop_absolutSelected", new PropertyChangeListener() {
			
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				if (evt.getNewValue() instanceof Boolean) 
				{
					boolean isAbsolutSelected = (Boolean) evt.getNewValue();
					
					// The text still holds the value typed in the previous mode, so it is
					// validated and parsed with that mode's flag.
					if (effectedPopulationPanel.isInputValid(!isAbsolutSelected)) // read the value which has the invalid format as valid
					{
						if (isAbsolutSelected)
						{
							// Fraction to count: 0.25 with populationCount 1000000 becomes 250000,
							// rounded to a whole person.
							effectedPopulationPanel.setValue(true, Math.round(
									populationCount * effectedPopulationPanel.parseText(false)));
						}
						else
						{
							// Count to fraction, rounded to four decimals: 123456 of 1000000 gives
							// 1234.56, rounded to 1235, stored as 0.1235.
							double value = effectedPopulationPanel.parseText(true);
							value = Math.round(10000 * value / populationCount);
							effectedPopulationPanel.setValue(false, value/10000);
						}
					}
					
					// Same percentage label rule as the text listener, using the new mode from the
					// event.
					if (populationCount > 0 
						&& effectedPopulationPanel.isInputValid()
						&& isAbsolutSelected)
					{
						// population has changed -> update local percentage
						double percent = effectedPopulationPanel.parseText() / populationCount;
						effectedPopulationLabel.setText(MessageFormat
								.format(Messages.getString("ImpactEvaluationTab.LblStrg.Pop@Rsk"), 
								AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(percent)));
					}
					else {
						// Relative mode or unknown population falls back to the plain
						// population-at-risk label.
						effectedPopulationLabel.setText(Messages.getString("ImpactEvaluationTab.Lbl.Pop@Rsk"));
					}
				}
				
			}
		});
		
		/*
		 * number of incidence
		 */
		numIncTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain())
				.minimum(0d).mandatory()
				);
		
		/*
		 * household help text
		 */
		householdHelpTextPanel = new JPanel(new FormLayout("fill:100px:grow", "fill:pref, pref"));
		// Info box shown only for household pollution; loadAirQanalysis and
		// setHouseholdHelpTextPanelVisible switch it.
		householdHelpTextPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ImpactEvaluationTab.BorderTitle.Info")));
		final BasicLabel infoLabel = new BasicLabel(HelpTextManager.getInstance().getHelpText("houseHoldPopAtRiskText"));
		infoLabel.setToolTipText(null);
		householdHelpTextPanel.add(infoLabel, CC.xy(1, 1));
		// The empty-href anchor only gives the text link styling; the click itself is handled by
		// the mouse listener below.
		final BasicLabel fileLinkLabel = new BasicLabel("<HTML><BODY><a href=\"\">" + Messages.getString("ImpactEvaluationTab.Lbl.OpenTbl") + "</a></BODY></HTML>");
		fileLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		fileLinkLabel.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(final MouseEvent e) {
				try {
					// Opens the spreadsheet with the system's default application; an IOException
					// is only printed, and the panel carries on.
					Desktop.getDesktop().open(new File("resources/documents/SFU_country_data_multilanguages.xls"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		householdHelpTextPanel.add(fileLinkLabel, CC.xy(1, 2));
		

		
		
		/*
		 * health endpoint
		 */
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Spans all six columns; row index is getRowCount() - 1 because the new row sits just
		// before the trailing 0px row (e.g. after the first insert there are 2 rows and the
		// separator goes in row 1).
		add(new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.HealthEndpnt")), 
				CC.xyw(1, layout.getRowCount() - 1, 6));
		
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Label in column 1; the combo box spans columns 3 to 6.
		LabelWithToolTip hepLabel = new LabelWithToolTip(Messages.getString("ImpactEvaluationTab.Lbl.HealthEndpnt"), HelpTextManager.getInstance().getHelpText("HealthEndPointHelpText"));
		add(hepLabel, 
				CC.xy(1, layout.getRowCount() - 1));
		add(healthEndPointCB, 
				CC.xyw(3, layout.getRowCount() - 1, 4));
			
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Same space-grouped US format as the combo box listener, for the initial label text.
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);		
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		formatter.setDecimalFormatSymbols(symbols);
		
		// Holds the incidence label and a 25px slot for the converter button; updateIncidenceLabel
		// swaps the label in cell (1,1).
		incidenceHelperPanel = new JPanel(new FormLayout("fill:pref, 0px, 25px", "fill:pref"));
		// Initial label built from IncidenceUnit.Default, before any analysis is loaded.
		incidenceLabel = new LabelWithFileLink(MessageFormat.format(
						Messages.getString("ImpactEvaluationTab.LblStrg.Incidence"), 
						formatter.format(IncidenceUnit.Default.getUnit()), 
						IncidenceUnit.Default.getOccurencePerUnit()));
		/*
		 * converter button
		 */
		final IconButton inputNumberOfCases = new IconButton("", 
				BasicIcon.create("img/convert24x24.png")
					.scaleTo(Integer.valueOf(16), Integer.valueOf(16))
					.changeIconColor(GlobalColorSettings.WHO_BLUE),
				BasicIcon.create("img/convert24x24.png")
					.scaleTo(Integer.valueOf(16), Integer.valueOf(16))
					.changeIconColor(GlobalColorSettings.WHO_BLUE));
		// Opens a small dialog where a number of cases is turned into an incidence per endpoint
		// unit and written into numIncTF.
		inputNumberOfCases.setAction(new AbstractAction() {
			
			private static final long serialVersionUID = -1479929808454790056L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Dialog anchored to the converter button; a new dialog and panel are built on
				// every click.
				final ArrowDialog dialog = new ArrowDialog(inputNumberOfCases);
				final JXPanel convertPanel = new JXPanel();
				FormLayout layout = new FormLayout(
						"5px:grow,"
						+ "fill:pref, 15px, fill:100px, center:5px:grow", 
						"center:5px:grow,"
						+ "5px:grow");
				convertPanel.setLayout(layout);
				
				// input field for number of cases
				final ValidatingTextField<Double> numberOfCasesTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).mandatory());
				// Starts at zero cases so the field passes its mandatory check.
				numberOfCasesTF.setValue(0d);
				// button for conversion
				BasicButton convertBtn = new BasicButton();
				convertBtn.setAction(new AbstractAction() {
					
					private static final long serialVersionUID = -8659599986743959099L;

					@Override
					public void actionPerformed(final ActionEvent e) {
						// Baseline = cases / population * unit, rounded to two decimals: 50 cases,
						// population 200000, unit 100000 gives 25.00. A relative population is
						// first scaled, e.g. 0.2 of 1000000 is 200000.
						if(numberOfCasesTF.isInputValid()){
							if(effectedPopulationPanel.isInputValid()){
								double population = effectedPopulationPanel.parseText();
								if(!effectedPopulationPanel.isAbsolutSelected()){
									population = Math.round(population * populationCount);
								}
								// A zero population leaves numIncTF unchanged but still closes the
								// dialog.
								if(population != 0){
									double baseline = Math.round(
											((double) numberOfCasesTF.parseText() / population) 
											* healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex()).getIncidenceUnit().getUnit()
											* 100)
									/ 100d;
									numIncTF.setValue(baseline);
								}
							}else {
								//TODO: enter alert
								numIncTF.setValue(0d);
							}
							// The dialog closes only when the cases input is valid; otherwise it
							// stays open for correction.
							dialog.dispose();
						}
					}
				});
				convertBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
				convertBtn.setText(Messages.getString("ConversionPanel.Btn.Convert"));
				convertBtn.setIcon(BasicIcon.create("img/convert24x24.png").changeIconColor(GlobalColorSettings.WHO_BLUE));
				convertBtn.setUI(new GflButtonUI());
				convertBtn.setForeground(Color.DARK_GRAY);
				
				
				// add components to panel
				// title
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				// Title spans columns 2 to 4; label and field below use columns 2 and 4 around the
				// 15px gap.
				convertPanel.add(new BasicSeparator(Messages.getString("ConversionPanel.StrgSep.Conversion")),
						CC.xyw(2, 
								layout.getRowCount() - 1,
								3));
				// new row
				layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
				// new row
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				// label and text field
				convertPanel.add(new BasicLabel(Messages.getString("ImpactEvaluationTab.LblStrg.Cases")),
						CC.xy(2, 
								layout.getRowCount() - 1));
				convertPanel.add(numberOfCasesTF.getComponent(), 
						CC.xy(4, 
								layout.getRowCount() - 1));
				// new row
				layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
				// new row
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				// conversion button
				convertPanel.add(convertBtn, CC.xyw(2, 
						layout.getRowCount() - 1,
						3));
				// Bottom padding row before the panel is placed into the dialog.
				layout.insertRow(layout.getRowCount(), RowSpec.decode("15px"));
				
				dialog.getContentPane().add(convertPanel);
				dialog.open();
			}
		});
		
		incidenceHelperPanel.add(incidenceLabel, CC.xy(1, 1));
		incidenceHelperPanel.add(inputNumberOfCases, CC.xy(3, 1));
		
		// Incidence label and converter span columns 1 to 4; the incidence field sits in the 200px
		// input column 5.
		add(incidenceHelperPanel, CC.xyw(1, layout.getRowCount() - 1, 4));
		add(numIncTF.getComponent(), 
				CC.xy(5, 
						layout.getRowCount() - 1));
		
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Population label spans columns 1 to 4, with the absolute/relative input in column 5.
		add(effectedPopulationLabel, 
				CC.xyw(1, layout.getRowCount() - 1, 4));
		add(effectedPopulationPanel, 
				CC.xy(5, 
						layout.getRowCount() - 1));
		
		// empty row
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Household info box spans the full width in the last content row.
		add(householdHelpTextPanel, 
				CC.xyw(1, layout.getRowCount() - 1, 6));
		
	}
	
	/**
	 * Index -1 with no selection makes getItemAt return null, which is why the listener code
	 * checks for null.
	 */
	public HealthEndPoint getSelectedHEP(){
		return healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex());
	}
	
	public void setHouseholdHelpTextPanelVisible(final boolean visible){
		householdHelpTextPanel.setVisible(visible);
	}
	
	/**
	 * Order matters: time perspective and analysis type are stored before the combo box is
	 * refilled, because refilling may fire the listener that reads them.
	 */
	public void loadAirQanalysis(final AirQAnalysis analysisNew, final ImpactEvaluation evaluationNew){
		timePerspective = analysisNew.getTimePerspective();
		analysisType = analysisNew.getAnalysisType();
		
		// Read before the limits and defaults below, which all depend on it.
		populationCount = analysisNew.getLocation().getPopulationCount();
		
		/*
		 * health endpoint
		 */
		List<HealthEndPoint> healthEndPoints = analysisNew.getPollutant().determineValidHealthendpoints(analysisNew.getPollutionCategory(),
				analysisNew.getTimePerspective(),
				evaluationNew.getType(),
				analysisNew.getAnalysisType());
		// Replaces the list with the endpoints valid for this pollutant, category, time
		// perspective, evaluation type and analysis type.
		healthEndPointCB.removeAllItems();
		for (HealthEndPoint hep : healthEndPoints) {
			healthEndPointCB.addItem(hep);
		}
		
		/*
		 * effected population
		 */
		if(populationCount == 0){
			effectedPopulationPanel.setSwitchButtonEnabled(false);
			effectedPopulationPanel.removeAbsoluteMaximum();
		}else {
			effectedPopulationPanel.setSwitchButtonEnabled(true);
			effectedPopulationPanel.excludeMinimumSetAbsoluteMaximum(0d, populationCount);
		}
		
		// Household analyses work with a population fraction and show the info box; every other
		// category starts in absolute mode.
		if(analysisNew.getPollutionCategory().equals(PollutionCategory.HOUSEHOLD)){
			effectedPopulationPanel.setAbsolutSelected(false);
			householdHelpTextPanel.setVisible(true);
		}else{
			effectedPopulationPanel.setAbsolutSelected(true);
			householdHelpTextPanel.setVisible(false);
		}
			
		
		// A stored configuration restores endpoint, population and incidence; otherwise defaults
		// are filled in.
		if (evaluationNew.getCalcConfig() != null) {
			// if new evaluation has a calculation config -> load its data
			healthEndPointCB.setSelectedItem(evaluationNew.getCalcConfig().getHealthEndPoint());
			IncidenceValue incidenceValue = evaluationNew.getCalcConfig().getSingleRegionIncidenceValue();
			if(analysisNew.getPollutionCategory().equals(PollutionCategory.HOUSEHOLD)){
				// The household branch relies on its configuration being a
				// CalculationConfigurationHousehold.
				effectedPopulationPanel.setValue(
						false,
						((CalculationConfigurationHousehold) evaluationNew.getCalcConfig()).getPopulationFraction()
						);
			}else{
				// Values up to 1 are read as fractions and larger ones as counts: 0.35 loads as
				// relative, 25000 as absolute, and a missing incidence value loads as relative 0.
				if((incidenceValue != null ? incidenceValue.getPopulation() : 0d) <= 1d){
					effectedPopulationPanel.setValue(
							false,
							incidenceValue != null ? incidenceValue.getPopulation() : 0d
							);
				}else{
					effectedPopulationPanel.setValue(
							true,
							incidenceValue != null ? incidenceValue.getPopulation() : 0d
							);
				}
			}
			// Runs after setSelectedItem, so the baseline is scaled to the restored endpoint's
			// incidence unit.
			numIncTF.setValue(incidenceValue != null ? incidenceValue.getAdjustedBaseline(
					getSelectedHEP().getIncidenceUnit().getUnit()) : 0d);
		}else{
			// else use default values
			if(analysisNew.getPollutionCategory().equals(PollutionCategory.HOUSEHOLD)){
				// Default is the whole population: fraction 1 for household, the full
				// populationCount as a count otherwise.
				effectedPopulationPanel.setValue(
						false,
						1d
						);
			}else{
				effectedPopulationPanel.setValue(
						true,
						populationCount
						);
			}
			numIncTF.setText("0");
		}
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);		
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		formatter.setDecimalFormatSymbols(symbols);
	}
	
	
	/**
	 * Chooses the information files by analysis type and, for impact assessments, by time
	 * perspective; any other combination gets a label without links.
	 */
	private void updateIncidenceLabel(final String labelText){
		LabelWithFileLink newLabel = null;
		if(analysisType.equals(AnalysisType.IMPACT_ASSESSMENT)){
			switch (timePerspective) {
			case LONGTERM:
				newLabel = new LabelWithFileLink(
						labelText,
						ProjectManager.getInstance().getCurrentLocale().toString(),
						Messages.getString("ToolTipText.OpenInformationFiles"),
						MORTALITY_INFOFILE
						);
				break;
			case SHORTTERM:
				newLabel = new LabelWithFileLink(
						labelText,
						ProjectManager.getInstance().getCurrentLocale().toString(),
						Messages.getString("ToolTipText.OpenInformationFiles"), 
						new String[]{MORBIDITY_INFOFILE, MORTALITY_INFOFILE}
						);
				break;
			default:
				newLabel = new LabelWithFileLink(labelText);
				break;
			}
		} else if(analysisType.equals(AnalysisType.BURDEN_OF_DISEASE)){
			newLabel = new LabelWithFileLink(
					labelText,
					ProjectManager.getInstance().getCurrentLocale().toString(),
					Messages.getString("ToolTipText.OpenInformationFiles"),
					MORBIDITY_INFOFILE
					);
		}else {
			newLabel = new LabelWithFileLink(labelText);
		}
		
		// Swaps the label component in cell (1,1); revalidate and repaint make the layout show the
		// new child.
		incidenceHelperPanel.remove(incidenceLabel);
		incidenceLabel = newLabel;
		incidenceHelperPanel.add(incidenceLabel, CC.xy(1, 1));
		revalidate();
		repaint();
	}
	
	/**
	 * Get a notification event based on NotificationPanel.Notification
	 * 
	 * @return				the notification event with message, or null if the input is valid
	 */
	public NotificationEvent getErrorNotification(){
		// Checks incidence first, then population, returning the first error found; null means
		// valid or components not yet built.
		if(numIncTF != null && effectedPopulationPanel != null){
			if(!numIncTF.isInputValid()){
				return new NotificationEvent(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterIncidence"));
			}	
			if(!effectedPopulationPanel.isInputValid()){
				try {
					double value = effectedPopulationPanel.parseText();
					// A parsable value above the maximum gets the too-big message; unparsable or
					// other invalid input gets the generic enter-value message.
					if(value > effectedPopulationPanel.getMaximum()){
						return new NotificationEvent(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.Pop@RiskTooBig"));
					}
				} catch (Exception e) {
					return new NotificationEvent(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterPop@Risk"));
				}
				return new NotificationEvent(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterPop@Risk"));
			}
			return null;
		}
		return null;
	}
	
	
	public boolean isAbsoluteSelected(){
		return effectedPopulationPanel.isAbsolutSelected();
	}
	
	public double getIncidence(){
		return numIncTF.parseText();
	}
	
	/**
	 * Meaning depends on isAbsoluteSelected: a head count in absolute mode, a fraction otherwise.
	 */
	public double getEffectedPopulation(){
		return effectedPopulationPanel.parseText();
	}
	
	/*
	 * 
	 * ############  EVENT HANDLING
	 * 
	 */
	public void addSubPanelChangeListener(final SubPanelChangeEventListener listener){
		hepPanelListenerList.add(listener);
	}
	public void removeSubPanelChangeListener(final SubPanelChangeEventListener listener){
		hepPanelListenerList.remove(listener);
	}
	
	/**
	 * Fires the SubPanelChangeListeners if the panel is not locked for events.
	 * 
	 * @param event
	 * 				the SubPanelChangeEvent
	 */
	public void fireChangeEvent(final SubPanelChangeEvent event){
		// Listeners are called in the order they were added, and only while listenerActive is
		// true.
		if(listenerActive){
			for (SubPanelChangeEventListener listener : hepPanelListenerList) {
				listener.subPanelPropertyChanged(event);
			}
		}
	}
}
