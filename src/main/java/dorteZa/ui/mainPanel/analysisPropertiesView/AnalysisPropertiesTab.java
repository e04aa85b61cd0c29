/*
 * Edits the general properties of one AirQAnalysis in a Swing form: name, pollutant, concentration
 * distribution, location, population, year, country, area, coordinates and a data-source comment.
 * initComponents builds the form once by growing a FormLayout row by row. updateGUI copies a
 * loaded analysis into the components with change events switched off, and updateModel copies the
 * component values back. User edits to the name and location fields, and the convert button,
 * notify the registered AirQAnalysisChangeListeners through fireChangeEvent. Several components
 * are swapped for new instances on each load, and each new instance goes into the same layout cell
 * as the old one.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.mainPanel.analysisPropertiesView.insidePanels.OzonePollutionDistributionPanel;
import dorteZa.ui.mainPanel.analysisPropertiesView.insidePanels.PollutionDistributionPanel;
import dorteZa.ui.mainPanel.helperPanels.ConversionPanel;
import dorteZa.ui.mainPanel.newAnalysis.OtherPollutantSpecificationPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;

import net.zenbevel.gui.components.controls.ArrowDialog;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.structure.BasicSeparatorWithPopUp;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

/**
 * This class represents the general property tab. It contains components to
 * specify the pollution category, pollutants, location, year, population and
 * others
 */

public class AnalysisPropertiesTab extends JPanel {

	private static final long serialVersionUID = 549552947303472486L;

	/**
	 * Listeners that fireChangeEvent notifies; the convert button also copies them onto each
	 * ConversionPanel it opens.
	 */
	private List<AirQAnalysisChangeListener> analysisChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();
	/**
	 * While false, fireChangeEvent drops every event; updateGUI clears it while it fills the
	 * components and sets it again at the end.
	 */
	private boolean listenerActive = true;

	/**
	 * Null until updateGUI receives a non-null analysis, and updateModel does nothing while it is
	 * null.
	 */
	private AirQAnalysis analysis;

	/**
	 * Help-text key for the text shown in the comment area when the analysis has no comment of its
	 * own.
	 */
	public static final String defaultCommentId = "defaultCommentText";//$NON-NLS-1$
	public static final String yearHelpTextID = "YearHelpText";//$NON-NLS-1$

	/* The panel parent: */
	private AnalysisPropertiesConfigPanel parent;

	/* The components: */
	private IconButton convertBtn;
	/**
	 * Replaced with a new separator on each updateGUI, so code that holds on to the old instance
	 * sees a component no longer in this panel.
	 */
	private BasicSeparator analysisSeperator;
	private ValidatingTextField<String> analysisNameTF;
	/**
	 * Replaced by showAndLoadPollutionConcentrationSettings with an ozone-specific or a general
	 * panel, depending on the loaded pollutant.
	 */
	private PollutionDistributionPanel pollutionDistPanel;
	private ValidatingTextField<String> locationTF;
	/**
	 * Replaced by updatePollutantLabel according to the pollution category; the instance built in
	 * initComponents only holds the layout cell until then.
	 */
	private BasicLabel pollutantLabelWithPopUp;
	private BasicLabel pollutantLabel;
	private OtherPollutantSpecificationPanel otherPollutantSpecificationPanel;
	private BasicComboBox<String> countryComboBox;
	private JTextField yearTF;
	private ValidatingTextField<Double> popCountTF;
	private JTextField longitudeTF, latitudeTF;
	private ValidatingTextField<Double> areaOfEffectTF;
	private JTextArea commentTextArea;
	/**
	 * Kept as a field so updateGUI can read a component's CellConstraints and put its replacement
	 * in the same cell.
	 */
	private FormLayout layout;

	
	/**
	 * Creates the tab
	 * @param parent
	 */
	public AnalysisPropertiesTab(AnalysisPropertiesConfigPanel parent) {
		super();

		// Must be set before initComponents, because the pollution distribution panel is built
		// with this parent.
		this.parent = parent;
		initComponents();
	}

	private void initComponents() {
		setBackground(Color.WHITE);

		/* Create the layout: */
		layout = new FormLayout("5px:grow, fill:200px, 15px, fill:250px, center:5px:grow", //$NON-NLS-1$
				"center:5px:grow, 5px:grow");//$NON-NLS-1$
		// Columns 2 and 4 hold labels and fields, column 3 is a gap, and columns 1 and 5 take any
		// extra width; the two starting rows are a top margin and a trailing 5px:grow row.
		setLayout(layout);

		/* Create all comps: */

		setFocusCycleRoot(true);

		// The default component is read from the field at call time, so after updateGUI swaps the
		// separator the new instance becomes the focus default.
		setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {
			private static final long serialVersionUID = -8653801852001457096L;

			@Override
			public Component getDefaultComponent(Container cont) {
				return analysisSeperator;
			}
		});

		// General:
		analysisSeperator = new BasicSeparator(Messages.getString("AnalysisPropertiesTab.StrgSep.Analysis"));//$NON-NLS-1$

		/*
		 * Name held by the text field analysisNameTF This TF is a
		 * ValidatingTextField that allows any string. No checks are currently
		 * executed on this String.
		 * 
		 */
		analysisNameTF = TextFieldFactory.create(ValidatorBuilder
				.string().optional());

		// Starts with an empty placeholder; updateGUI and updateDefaultName later set it to the
		// analysis's default name.
		analysisNameTF.setEmptyString(""); //$NON-NLS-1$
		// Only edits reported as made by the user raise a NAME change; text set by code does not.
		analysisNameTF.addChangeListener(new TextFieldChangeAdapter<String>() {

			@Override
			public void textChangedByUser(TextFieldChangeEvent<String> event) {
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CHANGE,
						AirQAnalysisProperty.NAME));
			}
		});

		// Placeholder label that updatePollutantLabel removes and rebuilds for the pollution
		// category of each loaded analysis.
		pollutantLabelWithPopUp = new LabelWithToolTip(Messages.getString("AnalysisPropertiesTab.Lbl.Pollutant"),//$NON-NLS-1$
				HelpTextManager.getInstance().getHelpText("PollutantHelpText"));//$NON-NLS-1$
		

		otherPollutantSpecificationPanel = new OtherPollutantSpecificationPanel();

		// Column 1 stretches with the pollutant name, and column 3 holds the convert button at its
		// preferred width.
		final JXPanel pollutantPanel = new JXPanel(new FormLayout("fill:pref:grow, 5px, pref", //$NON-NLS-1$
				"pref")); //$NON-NLS-1$
		setBackground(Color.WHITE);
		pollutantLabel = new BasicLabel(""); //$NON-NLS-1$
		
		// The convert button
		convertBtn = new IconButton(
				Messages.getString("AnalysisPropertiesTab.Btn.Convert"), //$NON-NLS-1$
				BasicIcon.create("img/convert24x24.png").scaleTo(16, 16).changeIconColor(//$NON-NLS-1$
						GlobalColorSettings.WHO_BLUE),
				(BasicIcon.create("img/convert24x24.png").scaleTo(16, 16).changeIconColor(//$NON-NLS-1$
						GlobalColorSettings.WHO_BLUE)));
		// The click first fires a POLLUTIONDISTRIBUTION change so listeners can store the
		// concentrations just entered, then opens a ConversionPanel on the current analysis.
		this.convertBtn.setAction(new AbstractAction() {

			private static final long serialVersionUID = -8659599986743959099L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// bring the air quality data just entered into the analysis before it is converted
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CHANGE,
						AirQAnalysisProperty.POLLUTIONDISTRIBUTION));
				ConversionPanel convPanel = new ConversionPanel(analysis);

				// pass on the listeners:
				for (AirQAnalysisChangeListener listener : AnalysisPropertiesTab.this.analysisChangeListenerList) {
					// Only listeners registered at the moment of the click are copied; one added
					// later does not reach an already open ConversionPanel.
					convPanel.addChangeListener(listener);
				}

				// The dialog is anchored to the convert button it was opened from.
				ArrowDialog dialog = new ArrowDialog(convertBtn);
				dialog.getContentPane().add(convPanel);
				dialog.open();
			}

		});
		add(convertBtn, CC.xy(5, 1));

		// Finalize the pollutant selector:
		pollutantPanel.add(pollutantLabel, CC.xy(1, 1));
		// A Swing component has a single parent, so this add moves the button out of this panel,
		// where it was placed in column 5, row 1; it is shown only beside the pollutant name.
		pollutantPanel.add(convertBtn, CC.xy(3, 1));
		
		
		// Add everything:
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		// insertRow at index getRowCount() places the new row just before the trailing grow row,
		// so the new row is getRowCount() - 1. For example, with 2 rows, inserting at 2 gives 3
		// rows, the new one at 2 and the grow row at 3.
		add(analysisSeperator, CC.xyw(2, layout.getRowCount() - 1, 3));

		// Each entry adds a fixed spacer row and then a pref-height content row; components always
		// go into the content row just inserted.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$

		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.Lbl.Name")), //$NON-NLS-1$
				CC.xy(2, layout.getRowCount() - 1));
		add(analysisNameTF.getComponent(), CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$

		add(pollutantLabelWithPopUp, CC.xy(2, layout.getRowCount() - 1));
		add(pollutantPanel, CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("15px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$

		//add other pollutant
		add(otherPollutantSpecificationPanel, CC.xyw(2, layout.getRowCount() - 1, 3));
		
		// Only the initial cell holder; each updateGUI puts a newly built panel in its place.
		pollutionDistPanel = new PollutionDistributionPanel(parent);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(pollutionDistPanel, CC.xyw(2, layout.getRowCount() - 1, 3));

		final LabelWithToolTip populationLabel = new LabelWithToolTip(Messages.getString("AnalysisPropertiesTab.Lbl.TotalPop"), //$NON-NLS-1$
				HelpTextManager.getInstance().getHelpText("PopulationHelpText"), //$NON-NLS-1$
				"https://www.un.org/development/desa/pd/", //$NON-NLS-1$
				"https://www.un.org/development/desa/pd/"); //$NON-NLS-1$

		// Location & Source:
		
		locationTF = TextFieldFactory.create(ValidatorBuilder
				.string().mandatory());
		// Fires LOCATION first and then refreshes the name placeholder from
		// analysis.defaultName(), so the placeholder follows the location being typed.
		locationTF.addChangeListener(new TextFieldChangeAdapter<String>() {

			@Override
			public void textChangedByUser(TextFieldChangeEvent<String> event) {
				fireChangeEvent(new AirQAnalysisChangeEvent(analysis, AirQAnalysisChangeEventType.CHANGE,
						AirQAnalysisProperty.LOCATION));
				updateDefaultName();
			}
		});

		final LabelWithToolTip yearLabel = new LabelWithToolTip(Messages.getString("AnalysisPropertiesTab.Lbl.Year"), //$NON-NLS-1$
				HelpTextManager.getInstance().getHelpText(yearHelpTextID));

		// A plain text field without validation; its text goes to setYear unparsed.
		this.yearTF = new JTextField();

		// Accepts only positive numbers in the global plain number format; an empty field is
		// allowed.
		this.popCountTF = TextFieldFactory.create(ValidatorBuilder
				.doubleNumber()
				.format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).positive().optional());

		this.countryComboBox = new BasicComboBox<>();

		// add country list
		Map<String, ?> ratioMap = ProjectManager.getInstance()
				.getYllToYldRatioRepo().getTableEntries();

		// The country choices are the keys of the YLL-to-YLD ratio table, sorted in natural String
		// order, which is case-sensitive.
		Object[] keyArray = ratioMap.keySet().toArray(new String[] {});
		Arrays.sort(keyArray);
		for (Object key : keyArray) {
			countryComboBox.addItem((String) key);
		}

		// Attached after the list is filled, so adding the items does not call it. It writes to
		// the analysis directly, bypassing listenerActive, so setSelectedItem in updateGUI also
		// triggers setCountry.
		countryComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String country = (String) countryComboBox.getSelectedItem();
				analysis.setCountry(country);
			}
		});

		this.longitudeTF = new JTextField();
		this.latitudeTF = new JTextField();

		// Validated the same way as the population field: positive, plain number format, optional.
		this.areaOfEffectTF = TextFieldFactory.create(ValidatorBuilder
				.doubleNumber()
				.format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).positive().optional());

		// Add everything:
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		// Starts the location section, using the same separator, spacer and content row pattern as
		// the analysis section.
		add(new BasicSeparator(Messages.getString("AnalysisPropertiesTab.StrgSep.Location")), //$NON-NLS-1$
				CC.xyw(2, layout.getRowCount() - 1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.Lbl.Location")), //$NON-NLS-1$
				CC.xy(2, layout.getRowCount() - 1));
		add(locationTF.getComponent(), CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(populationLabel, CC.xy(2, layout.getRowCount() - 1));
		add(popCountTF.getComponent(), CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("15px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(yearLabel, CC.xy(2, layout.getRowCount() - 1));
		add(yearTF, CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.Lbl.Country")), CC.xy(2, layout.getRowCount() - 1)); //$NON-NLS-1$
		add(countryComboBox, CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		// Wrapping the text in html makes the label render as HTML, which lets a long label break
		// across lines in the 200px column.
		add(new BasicLabel(
				"<html>" + Messages.getString("AnalysisPropertiesTab.Lbl.AreaSize") + "</html>"),//$NON-NLS-1$ //$NON-NLS-2$
				CC.xy(2, layout.getRowCount() - 1));
		add(areaOfEffectTF.getComponent(), CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.Lbl.Lat")), //$NON-NLS-1$ 
				CC.xy(2, layout.getRowCount() - 1));
		add(latitudeTF, CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(new BasicLabel(Messages.getString("AnalysisPropertiesTab.Lbl.Long")), //$NON-NLS-1$
				CC.xy(2, layout.getRowCount() - 1));
		add(longitudeTF, CC.xy(4, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("15px")); //$NON-NLS-1$
		// The preferred size of 5 by 20 is overridden by the fixed 100px row below, and the scroll
		// pane handles longer text.
		this.commentTextArea = new JTextArea(5, 20);
		commentTextArea.setFont(GlobalFontSettings.standardFont);
		final JScrollPane commentScrollPane = new JScrollPane(commentTextArea);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		add(new BasicSeparator(Messages.getString("AnalysisPropertiesTab.StrgSep.DataSrc")), //$NON-NLS-1$
				CC.xyw(2, layout.getRowCount() - 1, 3));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		// A fixed height, unlike the pref rows, so the comment area does not grow with its text.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("100px")); //$NON-NLS-1$
		add(commentScrollPane, CC.xyw(2, layout.getRowCount() - 1, 3));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$

	}

	/**
	 * This method writes all information of the components into the current
	 * AirQAnalysis-instance
	 */
	public void updateModel() {
		// Before any analysis is loaded there is nothing to write to, and the call does nothing.
		if (analysis != null) {
			analysis.setName(analysisNameTF.getText());
			analysis.getLocation().setName(locationTF.getText());
			analysis.setYear(yearTF.getText());
			analysis.setCountry((String) countryComboBox.getSelectedItem());

			// Stores the population only when the field is valid and not empty; otherwise it
			// stores 0.0. For example, "-5" fails the positive rule and becomes 0.0. updateGUI
			// shows 0.0 again as an empty field.
			if (!(!popCountTF.isInputValid() || popCountTF.getText().equals(""))) {//$NON-NLS-1$
				analysis.getLocation().setPopulationCount(popCountTF.parseText());
			} else {
				analysis.getLocation().setPopulationCount(0.0);
			}

			// Must run after the population above is stored. Each household impact evaluation gets
			// population round(fraction × count); for example, a fraction of 0.25 and a count of
			// 1000 give 250.
			for (Evaluation eval : analysis.getEvaluations()) {
				if (eval instanceof ImpactEvaluation
						&& ((ImpactEvaluation) eval).getCalcConfig() != null
						&& ((ImpactEvaluation) eval).getCalcConfig()
								.getCalculationMethod()
								.equals(CalculationMethod.HOUSEHOLD)) {
					CalculationConfigurationHousehold housholdConfig = (CalculationConfigurationHousehold) ((ImpactEvaluation) eval)
							.getCalcConfig();
					// An existing incidence value keeps its incidence and only its population
					// changes; otherwise one is created with incidence 0.0.
					if (housholdConfig.getSingleRegionIncidenceValue() != null) {
						housholdConfig.getSingleRegionIncidenceValue()
								.setPopulation(
										Math.round(housholdConfig
												.getPopulationFraction()
												* analysis.getLocation()
														.getPopulationCount()));
					} else {
						housholdConfig.setSingleRegionIncidenceValue(0.0, Math
								.round(housholdConfig.getPopulationFraction()
										* analysis.getLocation()
												.getPopulationCount()));
					}

				}
			}

			// Same rule as the population: an invalid or empty area is stored as 0.0.
			if (!(!areaOfEffectTF.isInputValid() || areaOfEffectTF.getText().equals(""))) {//$NON-NLS-1$
				analysis.getLocation().setAreaOfEffect(areaOfEffectTF.parseText());
			} else {
				analysis.getLocation().setAreaOfEffect(0.0);
			}

			// The distribution and other-pollutant panels write their own parts of the analysis.
			pollutionDistPanel.updateModel(this.analysis);
			otherPollutantSpecificationPanel.updateModel(this.analysis);

			analysis.getLocation().setLatitude(latitudeTF.getText());
			analysis.getLocation().setLongitude(longitudeTF.getText());

			analysis.setComment(commentTextArea.getText());
		}
	}
	
	/**
	 * This method updates the complete GUI according to the values of the given
	 * Analysis-instance
	 */
	public void updateGUI(AirQAnalysis analysis) {
		// A null argument is ignored, and the previously loaded analysis and the components stay
		// as they were.
		if (analysis != null) {

			// deactivate the listener mechanism as long as this is running
			this.listenerActive = false;

			// Stored before the rebuilding steps, because the helper methods called below read
			// this field and not the parameter.
			this.analysis = analysis;

			// The constraints are read before removal, while the layout still knows the component,
			// so the new separator lands in the same cell.
			final CellConstraints cc = layout.getConstraints(analysisSeperator);
			remove(analysisSeperator);
			//change separator to a seperator with popUp if short-term analysis
			if (analysis.getTimePerspective().equals(TimePerspective.SHORTTERM)) {
				this.analysisSeperator = new BasicSeparatorWithPopUp(
						"", HelpTextManager.getInstance().getHelpText("AnalysisPropertiesShortTerm")); //$NON-NLS-1$ //$NON-NLS-2$		
			} else {
				this.analysisSeperator = new BasicSeparator(""); //$NON-NLS-1$
			}

			// The title has the form "<type>: <time perspective> (<category>)".
			analysisSeperator.setTitle(analysis.getAnalysisType().toString()
					+ ": " + analysis.getTimePerspective().getViewName() + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ "(" + analysis.getPollutionCategory().getViewName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$

			add(analysisSeperator, cc);

			// display the default name as the empty text
			if (!analysis.getName().equals(analysis.defaultName())) {
				analysisNameTF.setText(analysis.getName());
			} else {
				analysisNameTF.setText("");
				analysisNameTF.setEmptyString(analysis.defaultName());
			}

			pollutantLabel.setText(analysis.getPollutant().getViewName());

			//change the pollutant distribution panel, depending on the analysis
			showAndLoadPollutionConcentrationSettings();
			
			otherPollutantSpecificationPanel.loadAnalysis(analysis);
			
			
			locationTF.setText(analysis.getLocation().getName());
			// Concatenating with "" turns whatever type getYear returns into text for the plain
			// field.
			this.yearTF.setText("" + analysis.getYear()); //$NON-NLS-1$

			// A null country selects the first sorted entry, and JComboBox throws on index 0 if
			// the list is empty.
			if (analysis.getCountry() != null) {
				countryComboBox.setSelectedItem(analysis.getCountry());
			} else {
				countryComboBox.setSelectedIndex(0);
			}

			// Zero or negative values show as an empty field, the same form updateModel turns back
			// into 0.0.
			if (analysis.getLocation().getPopulationCount() > 0) {
				popCountTF.setValue(analysis.getLocation().getPopulationCount());
			} else {
				popCountTF.setText(""); //$NON-NLS-1$
			}

			if (analysis.getLocation().getAreaOfEffect() > 0) {
				areaOfEffectTF.setValue(analysis.getLocation().getAreaOfEffect());
			} else {
				areaOfEffectTF.setText(""); //$NON-NLS-1$
			}

			this.latitudeTF.setText("" + analysis.getLocation().getLatitude()); //$NON-NLS-1$
			this.longitudeTF.setText("" + analysis.getLocation().getLongitude()); //$NON-NLS-1$

			// A null or empty comment is replaced by the default help text looked up with
			// defaultCommentId.
			if (analysis.getComment() != null && !analysis.getComment().equals("")) { //$NON-NLS-1$
				commentTextArea.setText(analysis.getComment());
			} else {
				commentTextArea.setText(HelpTextManager.getInstance().getHelpText(defaultCommentId));
			}

			// the convert button is enabled or disabled on every GUI update,
			// depending on the available conversion options

			List<Pollutant> pollutants = ProjectManager.getInstance()
					.getConvertOptions(analysis.getPollutant());

			// Enabled only if conversion options exist for the pollutant and the category is not
			// household. For example, a household analysis stays disabled even with options.
			boolean convertible = pollutants.size() > 0
					&& !analysis.getPollutionCategory().equals(
							PollutionCategory.HOUSEHOLD);
			convertBtn.setEnabled(convertible);

			// update the pollutant label (label and help button depend on the
			// pollution category)
			this.updatePollutantLabel();

			// update the default name in the project title text box:
			this.updateDefaultName();

			// Needed because the separator, distribution panel and pollutant label were replaced
			// in the component tree.
			this.revalidate();
			this.repaint();

			// activate the listener mechanism again
			this.listenerActive = true;
		}

	}
	
	/**
	 * Builds a new panel on every call, so the old panel's field values are dropped and the new
	 * one loads them from the analysis. The panel goes back into the cell read before removal.
	 */
	private void showAndLoadPollutionConcentrationSettings() {
		final CellConstraints constrains = layout.getConstraints(pollutionDistPanel);
		remove(pollutionDistPanel);

		// Ozone is recognised by the pollutant name key "Pollutant.O3"; every other pollutant gets
		// the general panel.
		if (analysis.getPollutant().getName().equals("Pollutant.O3")) {
			pollutionDistPanel = new OzonePollutionDistributionPanel(parent);
		} else {
			pollutionDistPanel = new PollutionDistributionPanel(parent);
		}
		add(pollutionDistPanel, constrains);
		pollutionDistPanel.updateGUI(analysis);
	}

	/**
	 * This method loads the analysis into the dialog
	 * 
	 * @param analysis
	 *            the analysis
	 */
	public void loadAirQAnalysis(AirQAnalysis analysis) {
		// Identical to updateGUI, including ignoring null.
		updateGUI(analysis);
	}

	/**
	 * This adds the given AirQAnalysisChange-instance.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addChangeListener(AirQAnalysisChangeListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice per event.
		analysisChangeListenerList.add(listener);
	}

	/**
	 * This removes the given AirQAnalysisChange-instance.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		// ArrayList.remove drops only the first occurrence of a listener added more than once.
		analysisChangeListenerList.remove(listener);
	}

	/**
	 * Notifies listeners synchronously in the order they were added; a listener that adds or
	 * removes listeners during the loop makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	public void fireChangeEvent(AirQAnalysisChangeEvent event) {
		// only notify the listeners if the listener mechanism is active:
		if (listenerActive) {
			for (AirQAnalysisChangeListener listener : analysisChangeListenerList) {
				listener.airQAnalysisChanged(event);
			}
		}
	}

	/**
	 * This method must be applied every time if new analysis is loaded. The
	 * default name way be changed, e.g. if the location, year or pollutant of
	 * this analysis is changed
	 */
	private void updateDefaultName() {

		// Needs a loaded analysis; called from updateGUI and after each user edit of the location.
		this.analysisNameTF.setEmptyString(analysis.defaultName());
	}
	
	/**
	 * This method must be executed after every change of the current analysis
	 * configuration, and it updates the pollutant label
	 */
	private void updatePollutantLabel() {

		// The cell is read before the label is removed, so the replacement takes the same place in
		// the form.
		final CellConstraints cc = layout.getConstraints(pollutantLabelWithPopUp);
		remove(pollutantLabelWithPopUp);
		layout.removeLayoutComponent(pollutantLabelWithPopUp);

		// switch according to the pollution category
		switch (this.analysis.getPollutionCategory()) {
		// Carcinogenic analyses and the default case get a plain label without help; only ambient
		// and household get a help popup.
		case CARCINOGENIC:
			this.pollutantLabelWithPopUp = new BasicLabel(Messages.getString("AnalysisPropertiesTab.Lbl.Pollutant")); //$NON-NLS-1$
			break;

		case AMBIENT:
			this.pollutantLabelWithPopUp = new LabelWithToolTip(
					Messages.getString("AnalysisPropertiesTab.Lbl.Pollutant"), //$NON-NLS-1$
					HelpTextManager.getInstance().getHelpText("PollutantHelpText")); //$NON-NLS-1$
			break;

		// Household uses its own help text and adds a link to the tooltip label.
		case HOUSEHOLD:
			this.pollutantLabelWithPopUp = new LabelWithToolTip(
					Messages.getString("AnalysisPropertiesTab.Lbl.Pollutant"), //$NON-NLS-1$
					HelpTextManager.getInstance().getHelpText("PollutantHouseholdHelpText"), //$NON-NLS-1$
					"https://www.who.int/airpollution/data/HAP_BoD_methods_May2018.pdf", //$NON-NLS-1$
					"https://www.who.int/airpollution/data/HAP_BoD_methods_May2018.pdf"); //$NON-NLS-1$
			break;

		default:
			this.pollutantLabelWithPopUp = new BasicLabel(Messages.getString("AnalysisPropertiesTab.Lbl.Pollutant")); //$NON-NLS-1$
			break;
		}
		
		add(pollutantLabelWithPopUp, cc);
	}
}
