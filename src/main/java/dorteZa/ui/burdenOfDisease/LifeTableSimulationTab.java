/*
 * Builds a Swing tab that collects life table simulation settings, checks them, runs
 * LifeTableCalculator and passes the per-gender results to a results panel. The settings are the
 * health endpoint, the calculation method with its method-specific inputs, the start year, the
 * number of simulated years, the age range where relative risk applies, and optional pollution and
 * birth-number scenarios. loadAirQAnalysis must run before any user interaction, because the combo
 * box listeners, the calculate button, isConfigValid and updateModel all read the analysis and
 * evaluation it stores. The calculate button runs isConfigValid, tells registered
 * AirQAnalysisChangeListeners that the evaluation configuration changed, then calculates.
 * updateModel writes the field values back into the evaluation only when that validation passes.
 * Year-of-life-lost age edits in the results panel return through subPanelPropertyChanged, which
 * stores the model and recalculates.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.AirQLookAndFeelSettings;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.mainPanel.impactEvaluationView.CalculationMethodPanelSwitch;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsIer;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsLogLinear;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicCheckBox;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.controls.NotificationPanel.Notification;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.Relation;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.calculation.LifeTableCalculator;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResult;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod.CalculationMethodGroup;

/**
 * Tab for configuring and running a life table simulation and showing its results.
 */
public class LifeTableSimulationTab extends JPanel implements SubPanelChangeEventListener
{
	private static final long serialVersionUID = -1617665849509036605L;
	/**
	 * Maximum number of simulation years.
	 */
	private static final int MAX_CALC_YEARS = 200;

	/** The Constant LABELCOLUMNSIZE. */
	private static final int LABELCOLUMNSIZE = 225;

	/** The listener active. */
	private boolean listenerActive;

	/** The analysis. */
	private AirQAnalysis analysis;

	/** The evaluation. */
	private LifeTableEvaluation evaluation;

	/** The health end point cb. */
	private BasicComboBox<HealthEndPoint> healthEndPointCB;

	/** The calculation method cb. */
	private BasicComboBox<CalculationMethod> calculationMethodCB;

	/** The calculation method panel switch. */
	private CalculationMethodPanelSwitch calculationMethodPanelSwitch;

	/** The lifetable params separator. */
	private BasicSeparator lifetableParamsSeparator;

	/** The start year tf. */
	private ValidatingTextField<Integer> startYearTF;

	/** The simulationyear count tf. */
	private ValidatingTextField<Integer> simulationyearCountTF;

	/** The apply rr from age tf. */
	private ValidatingTextField<Integer> applyRrFromAgeTF;

	/** The apply rr until age tf. */
	private ValidatingTextField<Integer> applyRrUntilAgeTF;

	/** The scenario pane. */
	private JXTaskPane scenarioPane = new JXTaskPane();

	/** The pollution change tf. */
	private ValidatingTextField<Double> pollutionChangeTF;

	/** The pollution change from tf. */
	private ValidatingTextField<Integer> pollutionChangeFromTF;

	/** The pollution change until tf. */
	private ValidatingTextField<Integer> pollutionChangeUntilTF;

	/** The birth change tf. */
	private ValidatingTextField<Double> birthChangeTF;

	/** The birth change from tf. */
	private ValidatingTextField<Integer> birthChangeFromTF;

	/** The birth change until tf. */
	private ValidatingTextField<Integer> birthChangeUntilTF;

	/** The use pollution scenario cb. */
	private BasicCheckBox usePollutionScenarioCB;

	/** The use birth rate change scenario cb. */
	private BasicCheckBox useBirthRateChangeScenarioCB;

	/** The scenario head start year. */
	private BasicLabel scenarioHeadStartYear = new BasicLabel();

	/** The scenario head end year. */
	private BasicLabel scenarioHeadEndYear = new BasicLabel();

	/** The results panel. */
	private LifeTableSimulationsTabResultsPanel resultsPanel = new LifeTableSimulationsTabResultsPanel();

	/** The retrieved result. */
	private Map<Gender, LifeTableResult> result;

	/** The results separator. */
	private BasicSeparator resultsSeparator;
	
	/** The impact change listener list. */
	private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<>();

	/**
	 * Creates the tab and its components.
	 *
	 */
	public LifeTableSimulationTab()
	{
		// The flag starts true so the combo box listeners react to user selections;
		// loadAirQAnalysis clears it while it repopulates the boxes and sets it again at the end.
		listenerActive = true;
		initComponents();
	}

	/**
	 *  Add GUI Elements as Input, Calculation and Results.
	 *
	 */
	private void initComponents()
	{
		setBackground(Color.WHITE);

		// Three columns: narrow growing margins around a filling content column. The three initial
		// 5px growing rows act as spacers, and every component row is inserted before the last of
		// them, so one spacer always stays at the bottom.
		FormLayout layout = new FormLayout("5px:grow(0.2),fill:pref:grow,5px:grow(0.2)",
				"5px:grow, 5px:grow, 5px:grow");

		setLayout(layout);

		//start add elements
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		// insertRow at index getRowCount() places the new row just before the current last row, so
		// the component belongs in row getRowCount() - 1. For example, with 3 rows the new row
		// becomes row 3, the old spacer moves to row 4, and the panel goes into row 3.
		add(createCalcPropsPanel(),
				CC.xy(2, layout.getRowCount() - 1));

		// Each section below follows the same pattern: insert a fill:pref row for a component,
		// then a 5px gap row, both ahead of the trailing spacer.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		// The title is replaced by calculateResults with the same text plus the time of the last
		// calculation.
		resultsSeparator = new BasicSeparator(Messages.getString("LifeTableSimulationTab.TitleSep.Results"));
		add(resultsSeparator, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Registering this tab lets edits to the YoLL age fields in the results panel reach
		// subPanelPropertyChanged.
		resultsPanel.addChangeListener(this);
		add(resultsPanel, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
	}

	/**
	 * Create GUI input elements.
	 *
	 * @return the JX panel
	 */
	private JXPanel createCalcPropsPanel()
	{
		JXPanel ret = new JXPanel();

		// Label column of LABELCOLUMNSIZE pixels, a 15px gap, then a growing field column. The
		// single 0px row stays last as every insertion lands in front of it.
		FormLayout layout = new FormLayout(LABELCOLUMNSIZE + "px, 15px, fill:200px:grow",
				"0px");
		ret.setLayout(layout);
		ret.setBackground(Color.WHITE);

		healthEndPointCB = new BasicComboBox<>();
		// On a user selection, this listener refills the method box with the endpoint's valid
		// methods and then resets the method panel. listenerActive is cleared during the refill so
		// that removeAllItems and addItem don't trigger the method listener on a partly filled
		// list.
		healthEndPointCB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				if (listenerActive)
				{
					listenerActive = false;
					HealthEndPoint hep = healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex());
					// Only the endpoint whose name equals this key gets an information dialog
					// before the refill continues; the match is on the name string, not on the
					// object.
					if(hep.getName().equals("HealthEndPoint.MortIncLC30Plus"))
					{
						DialogHelper.showInfoDialog(getParent(), "<html><p \"width=400\">"+Messages.getString("LifeTableSimulationTab.PopUp.LungCancerHEP")+"</p></html>");
					}
					// Clearing first ensures that methods valid only for the previous endpoint
					// can't remain selectable.
					calculationMethodCB.removeAllItems();

					for (CalculationMethod method : hep.getValidCalculationMethods())
					{
						calculationMethodCB.addItem(method);
					}

					// After removeAllItems and addItem, the combo box model selects the first
					// added item, so this reads the new endpoint's first valid method. It is null
					// when the endpoint lists none, because getItemAt returns null for index -1.
					CalculationMethod method = calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());
					// The panel switch is updated explicitly here because the method listener was
					// suppressed during the refill.
					calculationMethodPanelSwitch.setState(analysis.getPollutant(), hep, method, analysis.getPollutionDistribution());
					listenerActive = true;
				}
			}
		});


		JXPanel calculationMethodPanel = new JXPanel(new FormLayout("fill:pref:grow", "fill:pref"));

		calculationMethodCB = new BasicComboBox<>();
		// A seed item keeps the box from being empty until loadAirQAnalysis replaces its whole
		// model.
		calculationMethodCB.addItem(CalculationMethod.LOG_LINEAR);
		calculationMethodCB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// The selection is read on every action event, but the panel switch only changes
				// when listenerActive is set, meaning a user changed the method rather than a
				// programmatic refill.
				CalculationMethod method = calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());
				if (listenerActive)
				{
					HealthEndPoint hep = healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex());
					// The endpoint is read from the other box, so both selections together decide
					// which input panel is shown.
					calculationMethodPanelSwitch.setState(analysis.getPollutant(), hep, method, analysis.getPollutionDistribution());
				}
			}
		});

		calculationMethodPanel.add(calculationMethodCB,
				CC.xy(1, 1));

		calculationMethodPanelSwitch = new CalculationMethodPanelSwitch();

		BasicButton calBtn = new BasicButton();
		calBtn.setFont(new Font("Tahoma, Verdana",Font.BOLD, 15));
		calBtn.setText(Messages.getString("LifeTableSimulationTab.Btn.Calc"));
		calBtn.setIcon(BasicIcon.create("img/calculator48x48.png")
				.scaleToWidth(24).changeIconColor(GlobalColorSettings.WHO_BLUE));
		calBtn.setUI(new GflButtonUI());
		calBtn.setForeground(Color.DARK_GRAY);
		calBtn.setAction(new AbstractAction()
		{
			private static final long serialVersionUID = 2529932434407839636L;

			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// Only a configuration that passes isConfigValid is announced to listeners as an
				// EVAL_CONFIG change. Listeners receive that event before calculateResults runs,
				// in the same call.
				if (isConfigValid())
				{
					fireChangeEvent(
						new AirQAnalysisChangeEvent(analysis, evaluation,
							AirQAnalysisChangeEventType.CHANGE,
							AirQAnalysisProperty.EVAL_CONFIG));
					calculateResults();
				}
				else
				{
					// The dialog only gives a generic message; isConfigValid has already sent the
					// specific reason as a notification event.
					DialogHelper.showInfoDialog(LifeTableSimulationTab.this,
							Messages.getString("LifeTableSimulationTab.DlgHlp.InvalidConf"));
				}
			}
		});

		// Three equally growing columns with the button in the last one place the calculate button
		// in the right third of the row.
		JXPanel calButtonPanel = new JXPanel(new FormLayout("5px:grow,5px:grow,fill:5px:grow", "fill:pref:grow"));
		calButtonPanel.add(calBtn,
				CC.xy(3, 1));


		//Start adding Elements
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		// The separator spans all three columns. The rows below follow the insert-before-last
		// pattern, each component row followed by a gap row.
		ret.add(new BasicSeparator(Messages.getString("LifeTableSimulationTab.StrgSep.CalcParams")),
				CC.xyw(1, layout.getRowCount() - 1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		
		LabelWithToolTip hepLabel =  new LabelWithToolTip(Messages.getString("LifeTableSimulationTab.Lbl.HealthEndpoint"), HelpTextManager.getInstance().getHelpText("HealthEndPointHelpText"));
		ret.add(hepLabel,
				CC.xy(1, layout.getRowCount() - 1));
		ret.add(healthEndPointCB,
				CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Lbl.CalcMeth")),
				CC.xy(1, layout.getRowCount() - 1));
		ret.add(calculationMethodPanel,
				CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// The method-specific input area spans all three columns. Its content comes from the
		// setState calls made by the listeners and by loadAirQAnalysis.
		ret.add(calculationMethodPanelSwitch.getContainer(),
				CC.xyw(1, layout.getRowCount() - 1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// createLifetablePropsPanel also creates the start year, age and scenario fields, so those
		// fields exist only after this call.
		ret.add(createLifetablePropsPanel(),
				CC.xyw(1, layout.getRowCount() - 1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(calButtonPanel,
				CC.xyw(1, layout.getRowCount() - 1, 3));

		return ret;
	}

	/**
	 * Change scenario header.
	 *
	 * @param startYear
	 * 		  the start year
	 */
	private void changeScenarioHeader(final int startYear)
	{
		// A start year of 0 means none is set, and both headers then show only their label text.
		// Otherwise the start year is appended in parentheses after the example word; with 2020,
		// the from header reads its label, a space, then the parenthesised example with 2020.
		scenarioHeadStartYear.setText(
				Messages.getString("LifeTableSimulationTab.ScenHd.FromYear")+" "
						+ (startYear == 0 ? ""
						: "(" + Messages.getString("LifeTableSimulationTab.ScenHd.eg")+startYear + ")")
		);
		// The until header shows the same start year as its example, not an end year, and adds no
		// space before the parenthesis.
		scenarioHeadEndYear.setText(
				Messages.getString("LifeTableSimulationTab.ScenHd.ToYear")
						+ (startYear == 0 ? ""
						: "(" + Messages.getString("LifeTableSimulationTab.ScenHd.eg")+startYear + ")")
		);
	}

	/**
	 * Create JTextFields for the projection of the calculation
	 * to a particular age or years from the start year.
	 *
	 * @return the JX panel
	 */
	private JXPanel createLifetablePropsPanel()
	{
		JXPanel ret = new JXPanel();

		// Seven columns: label, gap, from-value field, gap, a 125px second label, gap, until-value
		// field. Only the relative-risk age row uses all of them; separators and the scenario pane
		// span the full width.
		FormLayout layout = new FormLayout(LABELCOLUMNSIZE + "px, 15px, fill:30px:grow, 15px, 125px,15px, fill:30px:grow",
				"0px");

		ret.setLayout(layout);
		ret.setBackground(Color.WHITE);

		// The start year must be a mandatory non-negative integer, and every change to it
		// refreshes the scenario column headers.
		startYearTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().nonNegative().mandatory());

		startYearTF.addChangeListener(new TextFieldChangeAdapter<Integer>()
		{
			@Override
			public void textChanged(final TextFieldChangeEvent<Integer> event)
			{
				// When parseText yields null, the header falls back to 0, which removes the
				// example year; a parsed year is passed on as it is.
				if (startYearTF.parseText() == null)
				{
					changeScenarioHeader(0);
				}
				else
				{
					changeScenarioHeader(startYearTF.parseText());
				}
			}
		});

		// Accepts whole numbers from 1 to MAX_CALC_YEARS. isConfigValid repeats that bound in its
		// error text.
		simulationyearCountTF = TextFieldFactory
				.create(ValidatorBuilder.integerNumber().nonNegative().minimum(1).maximum(MAX_CALC_YEARS).mandatory());

		applyRrFromAgeTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().nonNegative().mandatory());
		// The until age is compared with the current value of applyRrFromAgeTF (greater than or
		// equal), so the two fields together form a valid age range; for example, from 30 allows
		// until 30 or more.
		applyRrUntilAgeTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().compareTo(Relation.GTE, applyRrFromAgeTF).nonNegative().mandatory());

		lifetableParamsSeparator = new BasicSeparator(Messages.getString("LifeTableSimulationTab.StrgSep.LifeTblParams"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		ret.add(lifetableParamsSeparator,
				CC.xyw(1, layout.getRowCount() - 1, 7));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		LabelWithToolTip startYearLabel = new LabelWithToolTip(Messages.getString("LifeTableSimulationTab.Lbl.StartYear"), HelpTextManager.getInstance().getHelpText("startYearText"));
		ret.add(startYearLabel,
				CC.xy(1, layout.getRowCount() - 1));
		ret.add(startYearTF.getComponent(),
				CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Lbl.ApplyRelRsk")),
				CC.xy(1, layout.getRowCount() - 1));
		ret.add(applyRrFromAgeTF.getComponent(),
				CC.xy(3, layout.getRowCount() - 1));
		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Lbl.UntilAge")),
				CC.xy(5, layout.getRowCount() - 1));
		ret.add(applyRrUntilAgeTF.getComponent(),
				CC.xy(7, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

		/* -------------- 
		 * Scenario fields
		 */
		pollutionChangeTF = TextFieldFactory.create(
				ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()).optional()
		);
		// Scenario fields start optional. changeScenarioValidator makes a scenario's three fields
		// mandatory when its check box is ticked and optional again when it is cleared.
		pollutionChangeFromTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().nonNegative().optional());
		pollutionChangeUntilTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().nonNegative().optional());

		// The change per year uses the same global percentage format as the pollution change
		// field.
		birthChangeTF = TextFieldFactory.create(
				ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()).optional()
		);
		birthChangeFromTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().nonNegative().optional());
		birthChangeUntilTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().nonNegative().optional());

		usePollutionScenarioCB = new BasicCheckBox();
		// Ticking or clearing this box switches the pollution scenario (index 0) validators and
		// refreshes the count shown in the pane title.
		usePollutionScenarioCB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				changeScenarioValidator(0, usePollutionScenarioCB.isSelected());
				changeScenarioTitle();
			}
		});

		useBirthRateChangeScenarioCB = new BasicCheckBox();
		// Same as the pollution box, but for the birth-number scenario (index 1).
		useBirthRateChangeScenarioCB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				changeScenarioValidator(1, useBirthRateChangeScenarioCB.isSelected());
				changeScenarioTitle();
			}
		});

		// Both check boxes must exist before this call because changeScenarioTitle reads both; the
		// headers start without an example year.
		changeScenarioTitle();
		changeScenarioHeader(0);

		scenarioPane.setBackground(Color.WHITE);
		// The scenario pane starts collapsed; its title still shows how many scenarios are active.
		scenarioPane.setCollapsed(true);
		// Columns alternate 5px gaps with content: row label (2), change per year (4), from year
		// (6), until year (8) and the use check box (10).
		FormLayout scenarioLayout = new FormLayout(
				"5px, fill:130px:grow(0.8), 5px, fill:70px:grow, 5px, fill:70px:grow, 5px, fill:70px:grow"
						+ ", 5px, fill:pref",
				"0px");

		scenarioPane.setLayout(scenarioLayout);

		scenarioLayout.insertRow(scenarioLayout.getRowCount(), RowSpec.decode("fill:pref"));
		// An empty label fills the header cell above the row labels so the header row lines up
		// with the data rows.
		scenarioPane.add(new BasicLabel(""),
				CC.xy(2, scenarioLayout.getRowCount() - 1));

		scenarioPane.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Lbl.ChangePerYear")),
				CC.xy(4, scenarioLayout.getRowCount() - 1));

		scenarioPane.add(scenarioHeadStartYear,
				CC.xy(6, scenarioLayout.getRowCount() - 1));

		scenarioPane.add(scenarioHeadEndYear,
				CC.xy(8, scenarioLayout.getRowCount() - 1));

		scenarioPane.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Lbl.Use")),
				CC.xy(10, scenarioLayout.getRowCount() - 1));

		scenarioLayout.insertRow(scenarioLayout.getRowCount(), RowSpec.decode("5px"));

		scenarioLayout.insertRow(scenarioLayout.getRowCount(), RowSpec.decode("fill:pref"));
		LabelWithToolTip chgPollLevel = new LabelWithToolTip(Messages.getString("LifeTableSimulationTab.Lbl.ChgPollLevel"),
			HelpTextManager.getInstance().getHelpText("pollutionScenarioBaselineHelpText"));
		chgPollLevel.setToolTipText(Messages.getString("LifeTableSimulationTab.Lbl.ChgPollLevel"));
		scenarioPane.add(chgPollLevel,
				CC.xy(2, scenarioLayout.getRowCount() - 1));
		scenarioPane.add(pollutionChangeTF.getComponent(),
				CC.xy(4, scenarioLayout.getRowCount() - 1));
		scenarioPane.add(pollutionChangeFromTF.getComponent(),
				CC.xy(6, scenarioLayout.getRowCount() - 1));
		scenarioPane.add(pollutionChangeUntilTF.getComponent(),
				CC.xy(8, scenarioLayout.getRowCount() - 1));
		// The check box is centred horizontally in the use column and fills the row height.
		scenarioPane.add(usePollutionScenarioCB, CC.xy(10, scenarioLayout.getRowCount() - 1, CellConstraints.CENTER, CellConstraints.FILL));

		scenarioLayout.insertRow(scenarioLayout.getRowCount(), RowSpec.decode("5px"));

		scenarioLayout.insertRow(scenarioLayout.getRowCount(), RowSpec.decode("fill:pref"));
		LabelWithToolTip chngBirthNrs = new LabelWithToolTip(Messages.getString("LifeTableSimulationTab.Lbl.ChngBirthNrs"),
			HelpTextManager.getInstance().getHelpText("birthScenarioBaselineHelpText"));
		chngBirthNrs.setToolTipText(Messages.getString("LifeTableSimulationTab.Lbl.ChngBirthNrs"));
		scenarioPane.add(chngBirthNrs,
				CC.xy(2, scenarioLayout.getRowCount() - 1));
		scenarioPane.add(birthChangeTF.getComponent(),
				CC.xy(4, scenarioLayout.getRowCount() - 1));
		scenarioPane.add(birthChangeFromTF.getComponent(),
				CC.xy(6, scenarioLayout.getRowCount() - 1));
		scenarioPane.add(birthChangeUntilTF.getComponent(),
				CC.xy(8, scenarioLayout.getRowCount() - 1));

		scenarioPane.add(useBirthRateChangeScenarioCB,
				CC.xy(10, scenarioLayout.getRowCount() - 1, CellConstraints.CENTER, CellConstraints.FILL));

		scenarioLayout.insertRow(scenarioLayout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(scenarioPane,
				CC.xyw(1, layout.getRowCount() - 1, 7));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		return ret;
	}

	/**
	 * Change scenario validator.
	 *
	 * @param scenario
	 * 		  the scenario
	 * @param used
	 * 		  the used
	 */
	private void changeScenarioValidator(final int scenario, final boolean used)
	{
		// Scenario 0 is pollution and 1 is birth numbers; any other value changes nothing. A
		// ticked scenario makes its change, from and until fields mandatory. An unticked one makes
		// them optional with the same formats, so empty fields of an unused scenario pass field
		// validation.
		if (scenario == 0)
		{
			if (used)
			{
				// Validators are replaced, not changed, so each switch builds a new validator with
				// the same percentage format.
				pollutionChangeTF.setValidator(
						ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()).mandatory()
				);
				pollutionChangeFromTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().mandatory());
				pollutionChangeUntilTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().mandatory());
			}
			else
			{
				pollutionChangeTF.setValidator(
						ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()).optional()
				);
				pollutionChangeFromTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().optional());
				pollutionChangeUntilTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().optional());
			}
		}

		if (scenario == 1)
		{
			if (used)
			{
				birthChangeTF.setValidator(
						ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()).mandatory()
				);
				birthChangeFromTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().mandatory());
				birthChangeUntilTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().mandatory());
			}
			else
			{
				birthChangeTF.setValidator(
						ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()).optional()
				);
				birthChangeFromTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().optional());
				birthChangeUntilTF.setValidator(ValidatorBuilder.integerNumber().nonNegative().optional());
			}
		}

	}

	/**
	 * Change scenario title.
	 *
	 */
	private void changeScenarioTitle()
        {
		// Counts the ticked scenarios, 0 to 2, and inserts the count into the localized title
		// pattern; for example, both ticked gives 2.
		int activeCount = 0;
		if (useBirthRateChangeScenarioCB.isSelected())
		{
			activeCount++;
		}
		if (usePollutionScenarioCB.isSelected())
		{
			activeCount++;
		}

		scenarioPane.setTitle(MessageFormat.format(Messages.getString("LifeTableSimulationTab.Strg.ScenariosTitle"), activeCount));  //$NON-NLS-1$
	}
	
	/**
	 * Wraps a message in a NotificationEvent and sends it through fireChangeEvent. It reaches the
	 * same listeners as analysis changes, so NotificationEvent must be a kind of
	 * AirQAnalysisChangeEvent.
	 */
	private void notifyUser(Notification notificationType, String message)
	{
		fireChangeEvent(new NotificationEvent(notificationType, message));
	}

	/**
	 * Checks if is config valid.
	 *
	 * @return true, if is config valid
	 */
	protected boolean isConfigValid()
	{
		// Validation runs in stages, each guarded by ret, so usually only the first failing stage
		// reports an error. The order is: method inputs, the four life table fields, the
		// population age groups, ticked scenarios, scenario year ranges (warnings only), then the
		// YoLL age fields of the results panel. With no error and no warning, an empty
		// notification with a null type is sent.
		boolean ret = true;

		// A method must be selected; the cast value is dereferenced right away by isInGroup.
		CalculationMethod method = (CalculationMethod) calculationMethodCB.getSelectedItem();

		if (method.isInGroup(CalculationMethodGroup.BETA_BASED_CALCULATION))
		{
			// Beta-based methods always read the LOG_LINEAR inputs, whatever beta-based method is
			// selected. They need rr, beta and counterfactual.
			InputsLogLinear inputs = (InputsLogLinear) calculationMethodPanelSwitch.getInputs(CalculationMethod.LOG_LINEAR);
			if (ret)
			{
				// When inputs is null, only this first error is sent, because the second check
				// requires a non-null inputs object. When rr or beta and counterfactual are all
				// missing, both errors are sent.
				if (inputs == null || inputs.rr == null || inputs.beta == null)
				{
					notifyUser(Notification.ERROR, Messages.getString("LifeTableSimulationTab.NotificError.RelRskBetaVal"));
					ret = false;
				}
				if (inputs != null && inputs.counterfactual == null)
				{
					notifyUser(Notification.ERROR, Messages.getString("LifeTableSimulationTab.NotificError.CutOffVal"));
					ret = false;
				}
			}
		}
		else if (method.isInGroup(CalculationMethodGroup.IER_LOOKUP))
		{
			// IER methods read the inputs registered for the selected method.
			InputsIer inputs = (InputsIer) calculationMethodPanelSwitch.getInputs(method);
			if (ret)
			{
				if (inputs.ageGroup == null)
				{
					notifyUser(Notification.ERROR,
							Messages.getString("LifeTableSimulationTab.NotificError.SelGrp"));
					// An exactly zero counterfactual only sends an info notification and does not
					// fail validation, unlike a missing age group.
					ret = false;
				} else if (inputs.counterfactual == 0) {
					notifyUser(Notification.INFO, 
							Messages.getString("LifeTableSimulationTab.NotificError.CounterfactualNil"));
				}
			}
		}

		if (ret)
		{
			// Only the first invalid field is reported, in this order: start year, simulation
			// years, relative risk from age, relative risk until age.
			if (!startYearTF.isInputValid())
			{
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.StartYearCorrect"));
				ret = false;
			}
			else if (!simulationyearCountTF.isInputValid())
			{
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.EnterNrCalcYears")
								+ MAX_CALC_YEARS + "."
						);
				ret = false;
			}
			else if (!applyRrFromAgeTF.isInputValid())
			{
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.StartAge4CalcRelRsk"));
				ret = false;
			}
			else if (!applyRrUntilAgeTF.isInputValid())
			{
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.UntilAge4CalcRelRsk"));
				ret = false;
			}
		}

		if (ret)
		{
			// The evaluation's population age groups must begin at age 0 or below and be
			// contiguous.
			List<AgeGroup> ages = evaluation.getPopulationDistribution().getAgeGroups();
			if (ages != null && ! ages.isEmpty())
			{
				if (ages.get(0).getStartAge() <= 0)
				{
					for (int i=0; i<ages.size(); i++)
					{
						// Each group needs start <= end, and the next group must start at this
						// group's end + 1. For example, 0-4 followed by 5-9 passes, but 0-4
						// followed by 6-9 fails. The last group has no successor to check.
						if (ages.get(i).getStartAge() > ages.get(i).getEndAge() ||
								(i + 1 < ages.size() && ages.get(i+1).getStartAge() != ages.get(i).getEndAge() + 1))
						{
							ret = false;
							notifyUser(Notification.ERROR,
								Messages.getString("LifeTableSimulationTab.NotificError.PopDataUnvalidGaps"));
							break;
						}
						// The population and deaths checks run per group after the gap check, and
						// the loop stops at the first failure of any kind.
						if (ages.get(i).getMidYearPopulation() == 0)
						{
							ret = false;
							notifyUser(Notification.ERROR,
								Messages.getString("LifeTableSimulationTab.NotificError.PopDataUnvalidEmpty"));
							break;
						}
						if (ages.get(i).getDeaths() == 0)
						{
							ret = false;
							notifyUser(Notification.ERROR,
								Messages.getString("LifeTableSimulationTab.NotificError.PopDataUnvalidNumberDeath"));
							break;
						}
					}
				}
				else
				{
					notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.PopDataUnvalid0"));
					ret = false;
				}
			}
			else
			{
				// A null or empty age group list fails without sending any notification.
				ret = false;
			}
		}

		if (ret && usePollutionScenarioCB.isSelected())
		{
			// A ticked pollution scenario needs a change value, a from year and an until year;
			// only the first missing one is reported.
			if (pollutionChangeTF.parseText() == null)
			{
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.PollChangePerYear")
				);
				ret = false;
			} else if (ret && pollutionChangeFromTF.parseText() == null) {
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.PollChngStartYear")
				);
				ret = false;
			} else if (ret && pollutionChangeUntilTF.parseText() == null) {
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.PollChngEndYear")
				);
				ret = false;
			}
		}

		if (ret && useBirthRateChangeScenarioCB.isSelected())
		{
			// Same three checks for a ticked birth-number scenario, run only if everything before
			// passed.
			if (birthChangeTF.parseText() == null)
			{
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.BrthNrChngPerYear")
				);
				ret = false;
			} else if (ret && birthChangeFromTF.parseText() == null) {
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.BirthNrlChngStartYear")
				);
				ret = false;
			} else if (ret && birthChangeUntilTF.parseText() == null) {
				notifyUser(Notification.ERROR,
						Messages.getString("LifeTableSimulationTab.NotificError.BirthNrlChngEndYear")
				);
				ret = false;
			}
		}

		// empty fields count as 0; the values are only compared when the checks above passed
		int startYear                   = startYearTF.parseText() != null ? startYearTF.parseText() : 0;
		int simulationYearCount         = simulationyearCountTF.parseText() != null ? simulationyearCountTF.parseText() : 0;
		int birthChangeFrom             = birthChangeFromTF.parseText() != null ? birthChangeFromTF.parseText() : 0;
		int birthChangeUntil            = birthChangeUntilTF.parseText() != null ? birthChangeUntilTF.parseText() : 0;
		int pollutionChangeFrom         = pollutionChangeFromTF.parseText() != null ? pollutionChangeFromTF.parseText() : 0;
		int pollutionChangeUntil        = pollutionChangeUntilTF.parseText() != null ? pollutionChangeUntilTF.parseText() : 0;
		
		// A scenario period outside the simulated years only warns and does not fail. It must
		// start at or after the start year and end by start year + year count. For example, start
		// 2020 with 50 years accepts until 2070 but warns for 2071 or for a from year of 2019. The
		// birth check runs first, and its warning hides any pollution warning.
		if(ret && useBirthRateChangeScenarioCB.isSelected() 
				&& (startYear > birthChangeFrom 
				|| (startYear + simulationYearCount) < birthChangeUntil))
		{
			notifyUser(Notification.WARNING, 
					Messages.getString("LifeTableSimulationTab.NotificWrng.BirthRateChng")
			);
		} 
		else if (ret && usePollutionScenarioCB.isSelected() 
				&& (startYear > pollutionChangeFrom 
				|| (startYear + simulationYearCount) < pollutionChangeUntil))
		{
			notifyUser(Notification.WARNING, 
					Messages.getString("LifeTableSimulationTab.NotificWrng.Pollution")
			);
		}		
		else if (ret)
		{
			// Reached only when validation passed and no warning applied.
			notifyUser(null, ""); //$NON-NLS-1$
		}

		// The YoLL fields belong to the results panel; each must be valid and non-empty. These
		// errors can follow the empty notification sent just above.
		if (ret && (!resultsPanel.getEvaluateYollFromAgeTF().isInputValid() ||
				resultsPanel.getEvaluateYollFromAgeTF().parseText() == null))
		{
			notifyUser(Notification.ERROR,
					Messages.getString("LifeTableSimulationTab.NotificError.InvalidYollFromAge")
					);
			ret = false;
		}
		else if (ret && (!resultsPanel.getEvaluateYollUntilAgeTF().isInputValid() ||
                resultsPanel.getEvaluateYollUntilAgeTF().parseText() == null))
		{
            notifyUser(Notification.ERROR,
            		Messages.getString("LifeTableSimulationTab.NotificError.InvalidYollUntilAge")
                    );
			ret = false;
		}
		return ret;
	}

	/**
	 * Calculate.
	 *
	 */
	protected void calculateResults()
	{
		// Runs the calculator on the stored analysis and evaluation as they are and does not read
		// the input fields. Field edits reach the calculation only after updateModel, as in
		// subPanelPropertyChanged.
		LifeTableEvaluation ltEvaluation = evaluation;
		// The wall-clock time of the calculation is printed to standard output between dashed
		// lines.
		long startTime = System.currentTimeMillis();
		result = LifeTableCalculator.calculateLifeTableResult(analysis, ltEvaluation);
		long stopTime  = System.currentTimeMillis();
		long elapsedTime = stopTime - startTime;
		System.out.println("---------------"); //$NON-NLS-1$
		System.out.println("running time in ms: "+elapsedTime); //$NON-NLS-1$
		System.out.println("---------------"); //$NON-NLS-1$

		// The results title gets the current time, formatted with the shared time format and an
		// English calendar.
		resultsSeparator.setTitle(
				Messages.getString("LifeTableSimulationTab.TitleSep.Results")
				+ MessageFormat.format(Messages.getString("LifeTableSimulationTab.TitleSep.lastCalc"),
						AirQLookAndFeelSettings.timeFormat.format(Calendar.getInstance(Locale.ENGLISH).getTime())));
		try
		{
			// An IllegalArgumentException from loading results becomes a warning with its message.
			// result still holds the new calculation.
			resultsPanel.loadResults(result);
		}
		catch (IllegalArgumentException e)
		{
			notifyUser(Notification.WARNING, e.getMessage());
		}

	}

	/**
	 * Load air Q analysis.
	 *
	 * @param analysisNew
	 * 		  the analysis new
	 */
	public void loadAirQAnalysis(final AirQAnalysis analysisNew, final LifeTableEvaluation evaluationNew)
	{
		// Listeners stay off for the whole reload. Refilling both combo boxes therefore neither
		// shows the endpoint dialog nor resets the method panel through the listeners. They are
		// turned back on only at the end.
		listenerActive = false;
		this.analysis = analysisNew;
		this.evaluation = evaluationNew;

		// The endpoints offered are those the pollutant declares valid for the analysis pollution
		// category, time perspective, evaluation type and analysis type.
		List<HealthEndPoint> healthEndPoints = analysis.getPollutant()
				.determineValidHealthendpoints(analysis.getPollutionCategory(),	analysis.getTimePerspective(),
						evaluation.getType(), analysis.getAnalysisType());

		// The list is rebuilt from scratch, so endpoints from a previously loaded analysis
		// disappear.
		healthEndPointCB.removeAllItems();

		for (HealthEndPoint hep : healthEndPoints)
		{
			healthEndPointCB.addItem(hep);
		}

		// A saved configuration restores its endpoint; without one, the first endpoint added stays
		// selected.
		if (evaluation.getCalcConfig() != null)
		{
			healthEndPointCB.setSelectedItem(evaluation.getCalcConfig().getHealthEndPoint());
		}

		// setModel replaces the method list in one step with the selected endpoint's valid
		// methods. This needs a selected endpoint, since its method list is read directly.
		calculationMethodCB.setModel(
				new DefaultComboBoxModel<>(
						healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex())
						.getValidCalculationMethods().toArray(new CalculationMethod[0])
						)
				);
		// With a saved configuration, the saved method is selected and the panel switch is set
		// from that configuration. Without one, the first method is selected and the switch is set
		// from pollutant, endpoint, method and distribution.
		if (evaluation.getCalcConfig() != null)
		{
			calculationMethodCB.setSelectedItem(evaluation.getCalcConfig().getCalculationMethod());
			calculationMethodPanelSwitch.setState(evaluation.getCalcConfig(), healthEndPointCB
					.getItemAt(healthEndPointCB.getSelectedIndex()),
					analysis.getPollutionDistribution(), evaluation.getType());
		}
		else
		{
			calculationMethodCB.setSelectedIndex(0);
			calculationMethodPanelSwitch.setState(analysis.getPollutant(), healthEndPointCB
					.getItemAt(healthEndPointCB.getSelectedIndex()),
					calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex()),
					analysis.getPollutionDistribution());
		}

		LifeTableEvaluation ltEvaluation = evaluation;
		// A stored year count of 0 counts as unset and is shown as 120.
		simulationyearCountTF.setValue(ltEvaluation.getSimulationYearCount() == 0
				? 120
						: ltEvaluation.getSimulationYearCount());
		applyRrFromAgeTF.setValue(ltEvaluation.getApplyRrFromAge());
		applyRrUntilAgeTF.setValue(ltEvaluation.getApplyRrUntilAge());
		startYearTF.setValue(ltEvaluation.getStartYear());

		pollutionChangeTF.setValue(ltEvaluation.getPollutionScenario().getPollutionChange());
		pollutionChangeFromTF.setValue(ltEvaluation.getPollutionScenario().getPollutionChangeFromYear());
		pollutionChangeUntilTF.setValue(ltEvaluation.getPollutionScenario().getPollutionChangeUntilYear());
		// setSelected on a check box fires no action event, so the validators are switched
		// explicitly just after.
		usePollutionScenarioCB.setSelected(ltEvaluation.getPollutionScenario().isUsePollutionScenario());

		// The validators follow the stored flags, so a loaded scenario's fields are mandatory
		// exactly when its box is ticked.
		changeScenarioValidator(0, ltEvaluation.getPollutionScenario().isUsePollutionScenario());

		useBirthRateChangeScenarioCB.setSelected(ltEvaluation.getBirthRateScenario().isUseBirthRateScenario());

		changeScenarioValidator(1, ltEvaluation.getBirthRateScenario().isUseBirthRateScenario());

		birthChangeTF.setValue(ltEvaluation.getBirthRateScenario().getBirthRateChange());
		birthChangeFromTF.setValue(ltEvaluation.getBirthRateScenario().getBirthRateFromYear());
		birthChangeUntilTF.setValue(ltEvaluation.getBirthRateScenario().getBirthRateUntilYear());

		// The title is refreshed after both check boxes have been set, so the count matches the
		// loaded flags.
		changeScenarioTitle();

		// The results panel gets the same analysis and evaluation so its YoLL fields match the
		// loaded data.
		resultsPanel.loadAnalysis(analysisNew, ltEvaluation);

		// Revalidate and repaint lay out the swapped method panel and refilled fields.
		this.revalidate();
		this.repaint();

		listenerActive = true;
	}

	/**
	 * Update model.
	 *
	 */
	public void updateModel()
	{
		// Writes the inputs into the evaluation only when isConfigValid passes, which also sends
		// its notifications; on failure the evaluation stays as it was.
		LifeTableEvaluation ltEvaluation = evaluation;

		if (isConfigValid())
		{
			CalculationMethod method = (CalculationMethod) calculationMethodCB.getSelectedItem();

			CalculationConfiguration calcConf = null;

			// Methods outside the IER and beta-based groups store a null configuration.
			switch (method.getGroup())
			{
			case IER_LOOKUP:
				calcConf = createIERCalcConfig(method);
				break;

			case BETA_BASED_CALCULATION:
				calcConf = createLogLinearCalcConfig(method);
				break;

			default:
				calcConf = null;
				break;
			}
			evaluation.setCalcConfig(calcConf);

			// An empty start year is stored as 0, the same value changeScenarioHeader treats as
			// unset.
			if (startYearTF.parseText() == null)
			{
				ltEvaluation.setStartYear(0);
			}
			else
			{
				ltEvaluation.setStartYear(startYearTF.parseText());
			}
			ltEvaluation.setSimulationYearCount(simulationyearCountTF.parseText());
			ltEvaluation.setApplyRrFromAge(applyRrFromAgeTF.parseText());
			ltEvaluation.setApplyRrUntilAge(applyRrUntilAgeTF.parseText());

			// Scenario values are stored whether or not the scenario is ticked, and the use flag
			// records which ones apply.
			ltEvaluation.getPollutionScenario().setUsePollutionScenario(usePollutionScenarioCB.isSelected());
			ltEvaluation.getPollutionScenario().setPollutionChange(pollutionChangeTF.parseText());
			ltEvaluation.getPollutionScenario().setPollutionChangeFromYear(pollutionChangeFromTF.parseText());
			ltEvaluation.getPollutionScenario().setPollutionChangeUntilYear(pollutionChangeUntilTF.parseText());

			ltEvaluation.getBirthRateScenario().setUseBirthRateScenario(useBirthRateChangeScenarioCB.isSelected());
			ltEvaluation.getBirthRateScenario().setBirthRateChange(birthChangeTF.parseText());
			ltEvaluation.getBirthRateScenario().setBirthRateFromYear(birthChangeFromTF.parseText());
			ltEvaluation.getBirthRateScenario().setBirthRateUntilYear(birthChangeUntilTF.parseText());

			
			// Empty YoLL fields default to ages 0 and 120.
			ltEvaluation.setYoLLFromAge(resultsPanel.getEvaluateYollFromAgeTF().parseText() != null ? 
								resultsPanel.getEvaluateYollFromAgeTF().parseText() : 0);
			ltEvaluation.setYoLLUntilAge(resultsPanel.getEvaluateYollUntilAgeTF().parseText() != null ? 
								resultsPanel.getEvaluateYollUntilAgeTF().parseText() : 120);
		}
	}

	/**
	 * Creates the IER calc config.
	 *
	 * @param method
	 * 		  the method
	 * @return the calculation configuration IER
	 */
	private CalculationConfigurationIER createIERCalcConfig(final CalculationMethod method)
	{
		// Builds an IER configuration from the selected method and endpoint, the evaluation's
		// incidence and the age group and counterfactual from the IER input panel.
		CalculationConfigurationIER parameters = new CalculationConfigurationIER();
		parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());
		parameters.setHealthEndPoint((HealthEndPoint) healthEndPointCB.getSelectedItem());
		// The incidence argument is numberOfDeath divided by populationCount, passed together with
		// the population count.
		parameters.setSingleRegionIncidenceValue(evaluation.getNumberOfDeath()/evaluation.getPopulationCount(), evaluation.getPopulationCount());


		// The cast requires that the panel switch returns IER inputs for this method.
		InputsIer inputs = (InputsIer) calculationMethodPanelSwitch.getInputs(method);
		parameters.setAgeGroup(inputs.ageGroup);
		parameters.setCounterfactual(inputs.counterfactual);

		return parameters;
	}

	/**
	 * Creates the log linear calc config.
	 *
	 * @param method
	 * 		  the method
	 * @return the calculation configuration beta based
	 */
	private CalculationConfigurationBetaBased createLogLinearCalcConfig(final CalculationMethod method)
	{
		// Builds a beta-based configuration from the selected method and endpoint, the pollutant
		// step size, the evaluation's incidence and the rr, beta and counterfactual values from
		// the input panel.
		CalculationConfigurationBetaBased parameters = new CalculationConfigurationBetaBased();
		parameters.setCalculationMethod(method);
		// The step size comes from the analysis pollutant, not from an input field.
		parameters.setStepSize(analysis.getPollutant().getStepSize());
		parameters.setSingleRegionIncidenceValue(evaluation.getNumberOfDeath()/evaluation.getPopulationCount(), evaluation.getPopulationCount());

		parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());
		parameters.setHealthEndPoint((HealthEndPoint) healthEndPointCB.getSelectedItem());

		// Inputs are fetched for the method passed in, and rr, beta and counterfactual are copied
		// unchanged.
		InputsLogLinear inputs = (InputsLogLinear) calculationMethodPanelSwitch.getInputs(method);
		parameters.setCounterfactual(inputs.counterfactual);
		parameters.setRelativeRisk(inputs.rr);
		parameters.setBeta(inputs.beta);

		return parameters;
	}

	/**
	 * Adds the change listener.
	 *
	 * @param listener
	 * 		  the listener
	 */
	public void addChangeListener(final AirQAnalysisChangeListener listener)
	{
		// Listeners are kept in registration order, and the same listener may be added more than
		// once.
		impactChangeListenerList.add(listener);
	}

	/**
	 * Removes the change listener.
	 *
	 * @param listener
	 *      the listener
	 */
	public void removeChangeListener(final AirQAnalysisChangeListener listener)
	{
		// Removes the first matching registration only.
		impactChangeListenerList.remove(listener);
	}

	/**
	 * Fire change event.
	 *
	 * @param event
	 * 	  the event
	 *
	 */
	public void fireChangeEvent(final AirQAnalysisChangeEvent event)
	{
		// Calls each listener in registration order on the calling thread; an exception in one
		// listener skips the ones after it.
		for (AirQAnalysisChangeListener listener : impactChangeListenerList)
		{
			listener.airQAnalysisChanged(event);
		}
	}

	/**
	 * Null until calculateResults has run once, and after that the latest per-gender result.
	 */
	public Map<Gender, LifeTableResult> getResult() {
		return result;
	}

	/**
	 * Event triggered by change of the sub panel
	 * effect: reloads the table with the new YoLL
	 * FromAge and YoLLUntilAge values
	 */
	@Override
	public void subPanelPropertyChanged(SubPanelChangeEvent subPanelChangeEvent)
	{
		// Only YoLL from-age and until-age changes from the results panel are handled. A valid,
		// non-empty value stores the model and recalculates; otherwise a warning is sent and
		// nothing is recalculated.
		switch (subPanelChangeEvent.getOriginSubPanel()) {
		case LIFE_TABLE_RESULTS_PANEL:
			switch (subPanelChangeEvent.getChangeProperty()) {
			case YOLL_FROM_AGE:
				if (resultsPanel.getEvaluateYollFromAgeTF().isInputValid() && 
						resultsPanel.getEvaluateYollFromAgeTF().parseText() != null) {
					// calculateResults still runs when updateModel's validation fails and writes
					// nothing, so that run uses the evaluation as it was last stored.
					updateModel();
					calculateResults(); 
				} else {
					notifyUser(Notification.WARNING,
							Messages.getString("LifeTableSimulationTab.NotificWrng.InvalidYollFromAge")
							);
				}
				break;
			case YOLL_UNTIL_AGE:
				if (resultsPanel.getEvaluateYollUntilAgeTF().isInputValid() && 
						resultsPanel.getEvaluateYollUntilAgeTF().parseText() != null) {
					updateModel();
					calculateResults(); 
				} else {					
					notifyUser(Notification.WARNING,
							Messages.getString("LifeTableSimulationTab.NotificWrng.InvalidYollUntilAge")
							);
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}		
	}

	/**
	 * Empties the result tables in the results panel; the result field keeps its last value.
	 */
	protected void clearResults() {
		resultsPanel.resetResultsTables();
	}

}
