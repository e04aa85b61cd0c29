/*
 * A Swing form for one impact evaluation of an air-quality analysis. The user names the
 * evaluation, picks a health end point in a HealthEndPointPanel and chooses a calculation method,
 * whose input panel a CalculationMethodPanelSwitch shows. The user then runs the calculation and
 * reads a three-row results table and a free-text comment. loadAirQAnalysis must run before any
 * user interaction, because the handlers read the analysis and evaluation fields it sets.
 * isConfigValid gates both updateModel, which writes a method-specific CalculationConfiguration
 * into the evaluation, and calculateResults, which reads that stored configuration and fills the
 * table. Change and notification events reach registered listeners through fireChangeEvent, and
 * the listenerActive flag mutes them, and the combo-box reaction, while the panel updates itself.
 */
package dorteZa.ui.mainPanel.impactEvaluationView;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.AirQLookAndFeelSettings;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.RowNumberCellRenderer;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.listener.SubPanelChangeProperty;
import dorteZa.ui.listener.SubPanelOfOrigin;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.HealthEndPointPanel;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsIer;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.InputsLogLinear;
import dorteZa.ui.mainPanel.impactEvaluationView.partials.MethodInputPanelLogLinear;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.ButtonUI;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.table.XTableColumnModel;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.defaultValues.GEMMDefaultValue;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.ier.IERDefaultValue;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.ImpactCalculator;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationGEMM;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

/**
 * Listens to its own HealthEndPointPanel, so a change of end point there rebuilds the method list,
 * the input panel and the stored configuration here.
 */
public class ImpactEvaluationTab extends JPanel implements SubPanelChangeEventListener {

    /**
     * Title prefix for the name separator; loadAirQAnalysis replaces it through
     * updateEvaluationType with the view name of the evaluation's type.
     */
    private String evaluationType = Messages.getString("ImpactEvaluationTab.Str.ImpactEval");

    private static final long serialVersionUID = 4489880036572305259L;

    /**
     * Pixel width of the label column in the name panel and the calculation-parameter panel, also
     * passed to the HealthEndPointPanel so the labels in all three line up; being public and
     * mutable, a new value only affects panels built afterwards.
     */
    public static int LABELCOLUMNSIZE = 225;

    /**
     * Passed on to the HealthEndPointPanel constructor as its second layout value; this class uses
     * it nowhere else.
     */
    public static int SECONDCOLUMNBREAK = 100;

    /**
     * Receivers of every change and notification event, called in registration order; a listener
     * added twice is called twice, and removeChangeListener drops only its first entry.
     */
    private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<>();

    private AirQAnalysis analysis;

    private ImpactEvaluation evaluation;

    /**
     * The last calculated result; null after loading until a calculation succeeds, after an
     * invalid calculation attempt, or when no configuration is stored. getResult exposes it.
     */
    private ConfidenceObject<ImpactResult> result;

    /**
     * When false, fireChangeEvent delivers nothing, the method combo box stops swapping input
     * panels and end-point events are ignored; loadAirQAnalysis and subPanelPropertyChanged clear
     * it while they change widgets themselves.
     */
    private boolean listenerActive = true;

    private ValidatingTextField<String> nameTF;

    private BasicSeparator nameSeparator;

    private HealthEndPointPanel hepPanel;

    private BasicComboBox<CalculationMethod> calculationMethodCB;

    private CalculationMethodPanelSwitch calculationMethodPanelSwitch;

    private DefaultTableModel resultTableModel;

    private BasicTable table;

    private JTextArea commentTextArea;

    private BasicSeparator resultsSeparator;

    private BasicButton archivedButton;

    /**
     * Whether archived calculation methods appear in the method combo box; the archived button
     * flips it, one specific end point forces it on, and loading an analysis never resets it.
     */
    private boolean showArchivedMethods = false;

    /**
     * Creates new form ImpactEvaluationTab
     */
    public ImpactEvaluationTab() {
        initComponents();
    }

    /**
     * Builds a three-column form whose 5px side margins grow at a fifth of the centre column's
     * weight. Rows start as two 5px spacers, and each insertRow at getRowCount() puts the new row
     * before the last spacer, so that spacer stays the bottom margin and getRowCount() - 1 is the
     * row just inserted. With two rows, insertRow(2) makes the new row 2 and pushes the spacer to
     * row 3, so the component lands in row 3 - 1 = 2.
     */
    private void initComponents() {

        setBackground(Color.WHITE);
        FormLayout layout = new FormLayout("5px:grow(0.2),fill:pref:grow,5px:grow(0.2)", "5px,5px");
        setLayout(layout);

        /*
         * Name panel
         */
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createNamePanel(), CC.xy(2, layout.getRowCount() - 1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        /*
         * Individual Select HealthEffect Panel
         */
        hepPanel = new HealthEndPointPanel(LABELCOLUMNSIZE, SECONDCOLUMNBREAK);
        hepPanel.addSubPanelChangeListener(this);

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(hepPanel, CC.xy(2, layout.getRowCount() - 1));

        // Adds a prefered space divider.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        /*
         * Calculation properties panel
         */
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createCalcPropsPanel(), CC.xy(2, layout.getRowCount() - 1));

        // Adds a prefered space divider.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        /*
         * Results and summary panel
         */
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createResultsPanel(), CC.xy(2, layout.getRowCount() - 1));

        // Adds a prefered space divider.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        /*
         * Comment Panel
         */
        commentTextArea = new JTextArea(2, 20);
        // Each insert, removal or attribute change copies the whole text into the evaluation, so
        // an evaluation must be loaded before the user can type. The setText call in
        // loadAirQAnalysis also passes through here and writes the loaded comment back.
        commentTextArea.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {

                evaluation.setComment(commentTextArea.getText());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {

                evaluation.setComment(commentTextArea.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

                evaluation.setComment(commentTextArea.getText());
            }
        });
        JScrollPane commentScrollPane = new JScrollPane(commentTextArea);

        // Comment title
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.Comments")), CC.xy(2, layout.getRowCount() - 1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        // Comment content
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(commentScrollPane, CC.xy(2, layout.getRowCount() - 1));

        // Adds a prefered space divider at bottom line
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

    }

    /*
     * #########
     * ## BUILD COMPONENTS ##
     * #########
     */
    /**
     * Creates the name panel
     *
     * @return the name panel
     */
    private JXPanel createNamePanel() {
        JXPanel ret = new JXPanel();
        // Label column, a 15px gap and a growing field column; the single 0px row stays last,
        // because every new row is inserted before it.
        FormLayout layout = new FormLayout(LABELCOLUMNSIZE + "px, 15px, fill:200px:grow", "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);
        // name variables
        nameTF = TextFieldFactory.create(ValidatorBuilder.string().optional());
        nameTF.setText("");
        // Only edits made by the user raise an EVAL_NAME change, and only while listenerActive is
        // true; the text itself reaches the evaluation through updateModel.
        nameTF.addChangeListener(new TextFieldChangeAdapter<String>() {

            @Override
            public void textChangedByUser(TextFieldChangeEvent<String> event) {

                ImpactEvaluationTab.this.fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation,
                        AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_NAME));
            }
        });

        // Starts untitled; loadAirQAnalysis sets the evaluation type followed by the pollutant's
        // view name in brackets.
        nameSeparator = new BasicSeparator("");

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(nameSeparator, CC.xyw(1, layout.getRowCount() - 1, 3));

        // add space
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        // Evaluation name
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("ImpactEvaluationTab.Lbl.EvalName")), CC.xy(1, layout.getRowCount() - 1));
        ret.add(nameTF.getComponent(), CC.xy(3, layout.getRowCount() - 1));

        // Add space
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        return ret;
    }

    /**
     * Creates the calculation properties panel
     *
     * @return the CalculatinPropertiesPanel
     */
    private JXPanel createCalcPropsPanel() {
        JXPanel ret = new JXPanel();
        FormLayout layout = new FormLayout(LABELCOLUMNSIZE + "px, 15px, fill:200px:grow", "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);

        // the combined calculation method/archived panel
        JXPanel calculationMethodPanel = new JXPanel(new FormLayout("fill:300px:grow, 5px, fill:pref:grow", "fill:pref"));

        // the toggle-button to enable showing archived calculation methods
        archivedButton = new BasicButton();
        archivedButton.setUI(new ButtonUI());
        archivedButton.setTheme((byte) 0);
        archivedButton.setForeground(Color.DARK_GRAY);
        archivedButton.setFont(new Font("Tahoma, Verdana", Font.BOLD, 10));
        archivedButton.setText(Messages.getString("ImpactEvaluationTab.Btn.Archived"));
        // Flips the archived flag and tints the button, green when on and translucent grey when
        // off. It then reuses the end-point change handler to rebuild the method list, which has
        // no effect while listenerActive is false.
        archivedButton.setAction(new AbstractAction() {
            private static final long serialVersionUID = 2529932434407839636L;

            @Override
            public void actionPerformed(ActionEvent e) {

                    showArchivedMethods = !showArchivedMethods;
                    archivedButton.setBackground(showArchivedMethods
                            ? new Color(220, 255, 220)
                            : new Color(240, 240, 240, 150));
                    subPanelPropertyChanged(new SubPanelChangeEvent(SubPanelOfOrigin.HEALTHENDPOINTPANEL,
                            SubPanelChangeProperty.HEPCOMBOBOX));
            }
        });

        // Calculation method
        calculationMethodCB = new BasicComboBox<CalculationMethod>();
        // Only while listenerActive is true does a new selection swap the input panel for the
        // chosen method. Programmatic fills in loadAirQAnalysis and subPanelPropertyChanged run
        // with the flag off and set the switch themselves.
        calculationMethodCB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                CalculationMethod method = calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());
                if (listenerActive) {
                    HealthEndPoint hep = hepPanel.getSelectedHEP();
                    calculationMethodPanelSwitch.setState(analysis.getPollutant(), hep, method, analysis.getPollutionDistribution());
                }
            }
        });

        calculationMethodPanel.add(calculationMethodCB, CC.xy(1, 1));
        calculationMethodPanel.add(archivedButton, CC.xy(3, 1));

        // the calculation method panel switch
        calculationMethodPanelSwitch = new CalculationMethodPanelSwitch();

        // the calculate button
        BasicButton calBtn = new BasicButton();
        calBtn.setFont(new Font("Tahoma, Verdana", Font.BOLD, 15));
        calBtn.setText(Messages.getString("ImpactEvaluationTab.Btn.Calc"));
        calBtn.setIcon(BasicIcon.create("img/calculator48x48.png").scaleToWidth(24)
                .changeIconColor(GlobalColorSettings.WHO_BLUE));
        calBtn.setUI(new GflButtonUI());
        calBtn.setForeground(Color.DARK_GRAY);
        calBtn.setAction(new AbstractAction() {
            private static final long serialVersionUID = 2529932434407839636L;

            @Override
            public void actionPerformed(ActionEvent e) {

                    // Validation runs here and again inside calculateResults, so its notifications
                    // can be sent twice. The EVAL_CONFIG change is fired before computing, because
                    // calculateResults reads the configuration already stored in the evaluation,
                    // which only updateModel writes within this class.
                    if (isConfigValid()) {
                        ImpactEvaluationTab.this.fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation,
                                AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_CONFIG));
                        calculateResults();
                    } else {
                        DialogHelper.showInfoDialog(ImpactEvaluationTab.this, Messages.getString("ImpactEvaluationTab.DlgInfo.ConfInvalid"));
                    }
            }
        });

        // Adds button panel for calculate button
        JXPanel calButtonPanel = new JXPanel(new FormLayout("5px:grow,5px:grow,fill:5px:grow", "fill:pref, 5px"));
        calButtonPanel.add(calBtn, CC.xy(3, 1));

        // Calculation parameters title
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.CalcParams")), CC.xyw(1, layout.getRowCount() - 1, 3));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        // Calculation method line
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        LabelWithToolTip calculationMethodLabel = new LabelWithToolTip(Messages.getString("ImpactEvaluationTab.Lbl.CalcMeth"),
                HelpTextManager.getInstance().getHelpText("calculationMehtodText"));
        ret.add(calculationMethodLabel, CC.xy(1, layout.getRowCount() - 1));
        ret.add(calculationMethodPanel, CC.xy(3, layout.getRowCount() - 1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        // Calculation method panels line
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(calculationMethodPanelSwitch.getContainer(), CC.xyw(1, layout.getRowCount() - 1, 3));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        // Calculate button line
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(calButtonPanel, CC.xyw(1, layout.getRowCount() - 1, 3));
        return ret;
    }

    /**
     * Creates the results panel
     *
     * @return the results panel
     */
    private JXPanel createResultsPanel() {
        // Results line
        JXPanel ret = new JXPanel();
        // One growing column; as in the other panels, the 0px row stays last while rows are
        // inserted before it.
        FormLayout layout = new FormLayout("pref:grow", "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);

        // Three fixed rows (attributable proportion, attributable cases, and cases per incidence
        // unit), each with central, lower and upper columns. Column 0 is declared String and the
        // others Double, so the Double renderer set below applies to the numbers. No cell is
        // editable.
        resultTableModel = new DefaultTableModel(
                new Object[] {
                        "",
                        Messages.getString("ImpactEvaluationTab.TblHd.Central"),
                        Messages.getString("ImpactEvaluationTab.TblHd.Lower"),
                        Messages.getString("ImpactEvaluationTab.TblHd.Upper") },
                3) {
            private static final long serialVersionUID = 8126755316451606302L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return String.class;
                }
                return Double.class;
            }

        };
        table = new BasicTable(resultTableModel);

        // set the header renderer
        JTableHeader anHeader = table.getTableHeader();
        anHeader.setDefaultRenderer(new TableHeadRenderer());

        table.setColumnControlVisible(true);
        table.setBorder(BorderFactory.createEmptyBorder());
        table.setGridColor(Color.GRAY);

        // Three number formats, listed in the same order as the three result rows: percentage,
        // whole numbers and two decimals.
        List<NumberFormat> rowFormatList = new ArrayList<NumberFormat>();
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage());
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true));
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true));
        table.setDefaultRenderer(Double.class, new RowNumberCellRenderer(rowFormatList));

        // The XTableColumnModel must be installed before the columns are created, because
        // toggleCentralValueInResultTable casts the column model to it in order to hide the
        // central column.
        table.setColumnModel(new XTableColumnModel());
        table.createDefaultColumnsFromModel();

        // The table is already assigned here, so the reset also packs its columns.
        resetResultsTables();

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        resultsSeparator = new BasicSeparator(Messages.getString("ImpactEvaluationTab.StrgSep.Results"));
        ret.add(resultsSeparator, CC.xy(1, layout.getRowCount() - 1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        // A fixed 75px row gives the three-row table a scroll area of constant height.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("75px"));
        ret.add(new JScrollPane(table), CC.xy(1, layout.getRowCount() - 1));
        return ret;
    }

    /*
     * #########
     * ## Action ##
     * #########
     */
    /**
     * Start the calculation
     */
    private void calculateResults() {
        // A valid configuration is computed by ImpactCalculator from the stored configuration and
        // the analysis' pollution distribution, then written to the table. The central column is
        // hidden for household configurations that ignore the central value and shown otherwise.
        // The separator title then gets a "last calculated" time taken from the current clock.
        // This also happens when no configuration is stored, in which case result becomes null and
        // the table keeps its previous contents.
        if (isConfigValid()) {
            ConfidenceObject<ImpactResult> result = null;

            CalculationConfiguration calcConfig = evaluation.getCalcConfig();
            if (calcConfig != null) {
                result = ImpactCalculator.calculateImpactResult(calcConfig,
                        analysis.getPollutionDistribution());
                buildResultsTables(result);
                if (calcConfig instanceof CalculationConfigurationHousehold &&
                        ((CalculationConfigurationHousehold) calcConfig).isCentralValueToBeIgnored()) {
                    toggleCentralValueInResultTable(false);
                } else {
                    toggleCentralValueInResultTable(true);
                }
            }

            this.result = result;
            resultsSeparator.setTitle(
                    Messages.getString("ImpactEvaluationTab.LblStrg.Results")
                            + MessageFormat.format(
                                    Messages.getString("ImpactEvaluationTab.LblStrg.lastCalc"),
                                    AirQLookAndFeelSettings.timeFormat.format(Calendar.getInstance(Locale.ENGLISH).getTime())
                            ));
        } else {
            // An invalid configuration drops the result and restores the plain title but leaves
            // the table's values untouched.
            this.result = null;
            resultsSeparator.setTitle(Messages.getString("ImpactEvaluationTab.StrgSep.Results"));
        }
    }

    /*
     * ##############
     * ## Notification ##
     * ##############
     */
    /**
     * Sends a notification to the registered listeners and the user
     *
     * @param notificationType the type of notification (Appearence change of the
     *            notification panel)
     * @param message the notification text
     */
    private void notifyUser(NotificationPanel.Notification notificationType, String message) {
        // Notifications travel through fireChangeEvent, so none reach the user while
        // listenerActive is false, for example during loadAirQAnalysis.
        fireChangeEvent(new NotificationEvent(notificationType, message));
    }

    /*
     * ##############
     * ## Validation ##
     * ##############
     */
    /**
     * Starts the validator for configuration
     *
     * @return true if the configuration is valid
     */
    private boolean isConfigValid() {
        // ret turns false at the first failing check, and later checks are guarded by it. warn
        // records that a warning is on screen and must stay there. Only a passing check without a
        // warning clears the notification area, by sending a null type with an empty message.
        boolean ret = true;
        boolean warn = false;

        // health end point panel
        if (ret && hepPanel.getErrorNotification() != null) {
            notifyUser(hepPanel.getErrorNotification().getNotificationType(), hepPanel.getErrorNotification().getMessage());
            ret = false;
        }

        // Validate the inputs of the selected calculation method
        CalculationMethod method = (CalculationMethod) calculationMethodCB.getSelectedItem();
        // Beta-based methods read the log-linear inputs. Missing inputs, relative risk or beta all
        // raise the same error, and a missing counterfactual raises the cut-off error.
        if (method.isInGroup(CalculationMethod.CalculationMethodGroup.BETA_BASED_CALCULATION)) {
            InputsLogLinear inputs = (InputsLogLinear) calculationMethodPanelSwitch.getInputs(CalculationMethod.LOG_LINEAR);
            
            if (ret && inputs == null) {
                notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRiskBeta"));
                ret = false;
            }
            
            if (ret && inputs.rr == null) {
                notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRiskBeta"));
                ret = false;
            }
            if (ret && inputs.beta == null) {
                notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRiskBeta"));
                ret = false;
            }
            if (ret && inputs.counterfactual == null) {
                notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterCutOffVal"));
                ret = false;
            }
            // When the pollutant name equals the key "Pollutant.BC" and the mean exposure exceeds
            // 100, a warning quoting "100" plus the pollutant's unit formula is shown and the
            // configuration is rejected. A mean of 120 fails and a mean of exactly 100 passes.
            if ("Pollutant.BC".equals(analysis.getPollutantName()) &&
                    analysis.getPollutionDistribution().getMeanValue() > 100) {
				notifyUser(NotificationPanel.Notification.WARNING, String.format("<html>"
						+ Messages.getString("ImpactEvaluationTab.HtmlWarnTxt.MaxExceedBeta")
						+ "</html>",
						"100 " + analysis.getPollutant().getUnit().getFormula()));
				ret = false;
			}
        } else if (method.isInGroup(CalculationMethod.CalculationMethodGroup.IER_LOOKUP)) {
            InputsIer inputs = (InputsIer) calculationMethodPanelSwitch.getInputs(method);
            if (ret && inputs.ageGroup == null) {
                notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.SelGroup"));
                ret = false;
            } else if (ret && inputs.counterfactual == 0) {
                notifyUser(NotificationPanel.Notification.INFO, Messages.getString("ImpactEvaluationTab.NotificErr.CounterfactualNil"));
            }
            IERDefaultValue defaultOfSelectedHEP = (IERDefaultValue) (hepPanel.getSelectedHEP()).getDefaultValueForMethod(method);
            if (!warn &&
                    (defaultOfSelectedHEP).getMaxConcentration(inputs.ageGroup) <
                            analysis.getPollutionDistribution().getMeanValue()) {
                double maxConcentraion = defaultOfSelectedHEP.getMaxConcentration(inputs.ageGroup);
                notifyUser(NotificationPanel.Notification.WARNING, String.format("<html>"
                        + Messages.getString("ImpactEvaluationTab.HtmlWarnTxt.MaxExceedIER") + "</html>",
                        maxConcentraion));
                warn = true;
            }
        } else if (method.isInGroup(CalculationMethod.CalculationMethodGroup.POPULATION_BASED_FIXED_RR)) {
            CalculationConfigurationHousehold inputs = (CalculationConfigurationHousehold) calculationMethodPanelSwitch.getInputs(CalculationMethod.HOUSEHOLD);
            if (ret && inputs == null) {
                ret = false;
            }
            if (ret && inputs.getGroup() == null) {
                notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.SelGroup"));
                ret = false;
            }
            if (ret && inputs.getRealtiveRisks() == null) {
                notifyUser(NotificationPanel.Notification.ERROR, Messages.getString("ImpactEvaluationTab.NotificErr.EnterRelRisk"));
                ret = false;
            }
        }

        if (ret && !warn) {
            notifyUser(null, "");
        }
        return ret;
    }

    /*
     * ##################
     * ## TABLE FUNCTIONS ##
     * ##################
     */
    /**
     * Builds the results tables
     */
    private void buildResultsTables(ConfidenceObject<ImpactResult> result) {
        // A null result leaves the table as it was. In each row the central value comes from
        // getValue, the lower from getConfidenceLow and the upper from getConfidenceHigh.
        if (result == null) {
            return;
        }
        // Estimated attributable proportion
        resultTableModel.setValueAt(Messages.getString("ImpactEvaluationTab.TblTxt.EstAttrProportion"), 0, 0);
        resultTableModel.setValueAt(result.getValue().getEstimatedApPercentage(), 0, 1);
        resultTableModel.setValueAt(result.getConfidenceLow().getEstimatedApPercentage(), 0, 2);
        resultTableModel.setValueAt(result.getConfidenceHigh().getEstimatedApPercentage(), 0, 3);

        // Estimated Number of health end points
        resultTableModel.setValueAt(Messages.getString("ImpactEvaluationTab.TblTxt.EstNAttrCases"), 1, 0);
        // Case counts are shown only when the stored incidence exists with a population above
        // zero. Otherwise a warning is sent and the three cells are blanked, so a population of 0
        // shows empty cells.
        if ((evaluation.getCalcConfig().getSingleRegionIncidenceValue() != null) &&
                (evaluation.getCalcConfig().getSingleRegionIncidenceValue().getPopulation() > 0)) {
            resultTableModel.setValueAt(result.getValue().getEstimatedNumberOfExcessCases(), 1, 1);
            resultTableModel.setValueAt(result.getConfidenceLow().getEstimatedNumberOfExcessCases(), 1, 2);
            resultTableModel.setValueAt(result.getConfidenceHigh().getEstimatedNumberOfExcessCases(), 1, 3);
        } else { // If there is no case value to report
            notifyUser(NotificationPanel.Notification.WARNING, Messages.getString("ImpactEvaluationTab.NotificErr.EstNAttrCases"));

            resultTableModel.setValueAt("", 1, 1);
            resultTableModel.setValueAt("", 1, 2);
            resultTableModel.setValueAt("", 1, 3);
        }

        // Estimated number of attributable cases per incidence,prevalence,.... per 100 000(user defines this)
        resultTableModel.setValueAt(MessageFormat.format(Messages.getString("ImpactEvaluationTab.TblTxt.EstNmbrAttrCasesPerBaseline"),
                (evaluation.getCalcConfig().getHealthEndPoint()).getIncidenceUnit().getUnit()), 2, 0);
        resultTableModel.setValueAt(result.getValue().getBaselineAttributableBurden(), 2, 1);
        resultTableModel.setValueAt(result.getConfidenceLow().getBaselineAttributableBurden(), 2, 2);
        resultTableModel.setValueAt(result.getConfidenceHigh().getBaselineAttributableBurden(), 2, 3);

        // update model and layout
        resultTableModel.fireTableStructureChanged();
        table.packAll();
    }

    // end build tables

    /**
     * Reset the result tables
     */
    private void resetResultsTables() {
        // Estimated attributable proportion
        resultTableModel.setValueAt(Messages.getString("ImpactEvaluationTab.TblTxt.EstAttrProportion"), 0, 0);
        resultTableModel.setValueAt("", 0, 1);
        resultTableModel.setValueAt("", 0, 2);
        resultTableModel.setValueAt("", 0, 3);

        // Estimated Number of health end points
        resultTableModel.setValueAt(Messages.getString("ImpactEvaluationTab.TblTxt.EstNmbrAttrCases"), 1, 0);
        resultTableModel.setValueAt("", 1, 1);
        resultTableModel.setValueAt("", 1, 2);
        resultTableModel.setValueAt("", 1, 3);

        // Estimated number of attributable cases per incidence,prevalence,.... per 100 000(user defines this)
        int incidenceUnit = (hepPanel.getSelectedHEP() == null) ? IncidenceUnit.Default.getUnit() :
                hepPanel.getSelectedHEP().getIncidenceUnit().getUnit();
        resultTableModel.setValueAt(MessageFormat.format(
                Messages.getString("ImpactEvaluationTab.TblTxt.EstNmbrAttrCasesPerBaseline"),
                incidenceUnit), 2, 0);
        resultTableModel.setValueAt("", 2, 1);
        resultTableModel.setValueAt("", 2, 2);
        resultTableModel.setValueAt("", 2, 3);

        // update model and layout
        resultTableModel.fireTableStructureChanged();
        // Guards the pack against a table that has not been assigned yet.
        if (table != null) {
            table.packAll();
        }
    }

    /**
     * Update the model
     */
    public void updateModel() {
        // Update the calculation configuration
        if (isConfigValid()) {
            // only if panel has valid state
            CalculationMethod method = (CalculationMethod) calculationMethodCB.getSelectedItem();
            // The configuration is rebuilt only in a valid state; an invalid state keeps the
            // previously stored configuration. The name and comment are copied in every case.
            CalculationConfiguration calcConf = null;
    
            // Create CalcConfig according to the calculation method 
            switch (method.getGroup()) {
            case IER_LOOKUP:
                calcConf = createIERCalcConfig(method);
                break;
            case POPULATION_BASED_FIXED_RR:
                calcConf = createHouseholdCalcConfig();
                break;
            case BETA_BASED_CALCULATION:
                calcConf = createBetaBasedCalcConfig(method);
                break;
            case GEMM_CALCULATION:
                calcConf = createGEMMCalcConfig(method);
                break;
            // A group outside the four handled ones stores a null configuration, which
            // calculateResults then skips.
            default:
                calcConf = null;
            }
            evaluation.setCalcConfig(calcConf);
        }

        // Update name
        evaluation.setName(nameTF.getText());

        // Update the comment
        evaluation.setComment(commentTextArea.getText());
    }

    /**
     * The entered incidence is divided by its unit to give a per-person rate, so 500 with a unit
     * of 100000 becomes 0.005. A relative population is multiplied by the location's population
     * and rounded, so 0.3 of 1,000,000 becomes 300000; an absolute value is used as entered. The
     * age group and counterfactual come from the IER input panel.
     */
    private CalculationConfigurationIER createIERCalcConfig(CalculationMethod method) {
        CalculationConfigurationIER parameters = new CalculationConfigurationIER();

        double baseline = hepPanel.getIncidence();
        double population = hepPanel.getEffectedPopulation();

        // Calculate case numbers and convert relative values into absolute values if necessary
        if (!hepPanel.isAbsoluteSelected()) {
            population = Math.round(population * analysis.getLocation().getPopulationCount());
        }
        parameters.setSingleRegionIncidenceValue(baseline / hepPanel.getSelectedHEP().getIncidenceUnit().getUnit(), population);

        // Set the calculation method
        parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());

        // set the health end point
        parameters.setHealthEndPoint(hepPanel.getSelectedHEP());

        InputsIer inputs = (InputsIer) calculationMethodPanelSwitch.getInputs(method);
        parameters.setAgeGroup(inputs.ageGroup);
        parameters.setCounterfactual(inputs.counterfactual);
        return parameters;
    }

    /**
     * Starts from the object the switch returns for the household inputs and sets the method, end
     * point, population fraction and incidence on it. A relative entry is kept as the fraction. An
     * absolute entry is divided by the location's population, so 250000 of 1,000,000 gives 0.25.
     */
    private CalculationConfigurationHousehold createHouseholdCalcConfig() {
        CalculationConfigurationHousehold parameters
        = (CalculationConfigurationHousehold)
        this.calculationMethodPanelSwitch.getInputs(CalculationMethod.HOUSEHOLD);

        // Set the calculation method
        parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());

        // Set the selected health end point
        parameters.setHealthEndPoint(hepPanel.getSelectedHEP());

        // Calculate case numbers and convert relative values into absolute values if necessary
        double baseline = hepPanel.getIncidence();
        double population;
        if (!hepPanel.isAbsoluteSelected()) {
            population = Math.round(hepPanel.getEffectedPopulation() * analysis.getLocation().getPopulationCount());
            parameters.setPopulationFraction(hepPanel.getEffectedPopulation());
        } else {
            population = hepPanel.getEffectedPopulation();
            parameters.setPopulationFraction(hepPanel.getEffectedPopulation()
                    / analysis.getLocation().getPopulationCount());
        }

        parameters.setSingleRegionIncidenceValue(baseline / hepPanel.getSelectedHEP().getIncidenceUnit().getUnit(), population);
        return parameters;
    }

    /**
     * Takes the step size from the pollutant and the counterfactual, relative risk and beta from
     * the log-linear input panel. The method is set twice, and the combo-box selection set second
     * replaces the parameter. Population and incidence are converted as in createIERCalcConfig.
     */
    private CalculationConfigurationBetaBased createBetaBasedCalcConfig(CalculationMethod method) {
        CalculationConfigurationBetaBased parameters = new CalculationConfigurationBetaBased();
        parameters.setCalculationMethod(method);

        // stepsize
        parameters.setStepSize(analysis.getPollutant().getStepSize());

        double baseline = hepPanel.getIncidence();
        double population = hepPanel.getEffectedPopulation();

        // Calculate case numbers and convert relative values into absolute values if necessary
        if (!hepPanel.isAbsoluteSelected()) {
            population = Math.round(population * analysis.getLocation().getPopulationCount());
        }

        // Set the calculation method
        parameters.setCalculationMethod((CalculationMethod) calculationMethodCB.getSelectedItem());

        // set the health end point
        parameters.setHealthEndPoint(hepPanel.getSelectedHEP());
        parameters.setSingleRegionIncidenceValue(baseline / hepPanel.getSelectedHEP().getIncidenceUnit().getUnit(), population);

        InputsLogLinear inputs = (InputsLogLinear) calculationMethodPanelSwitch.getInputs(method);
        parameters.setCounterfactual(inputs.counterfactual);
        parameters.setRelativeRisk(inputs.rr);
        parameters.setBeta(inputs.beta);

        return parameters;
    }

    /**
     * All model coefficients, and the cut-off used as counterfactual, come from the selected end
     * point's default values for this method. Only the population and incidence come from the
     * user, converted as in the other builders.
     */
    private CalculationConfigurationGEMM createGEMMCalcConfig(CalculationMethod method) {
        CalculationConfigurationGEMM parameters = new CalculationConfigurationGEMM();

        GEMMDefaultValue def = (GEMMDefaultValue) hepPanel.getSelectedHEP().getDefaultValueForMethod(method);
        parameters.setAlpha(def.getAlpha());
        parameters.setCounterfactual(def.getCutOff());
        parameters.setMu(def.getMu());
        parameters.setPi(def.getPi());
        parameters.setSe(def.getSe());
        parameters.setTheta(def.getTheta());

        parameters.setCalculationMethod(method);
        parameters.setHealthEndPoint(hepPanel.getSelectedHEP());

        double population = hepPanel.getEffectedPopulation();
        if (!hepPanel.isAbsoluteSelected()) {
            population = Math.round(population * analysis.getLocation().getPopulationCount());
        }
        parameters.setSingleRegionIncidenceValue(hepPanel.getIncidence() / hepPanel.getSelectedHEP().getIncidenceUnit().getUnit(),
                population);

        return parameters;
    }

    /**
     * Loads the values from an airqanalysis into the panel. Must not alter the
     * configuration of the evaluation!
     *
     * @param analysisNew the analysis to load
     * @param evaluationNew the evaluation of the analysis to show
     */
    public void loadAirQAnalysis(AirQAnalysis analysisNew, ImpactEvaluation evaluationNew) {
        // Listeners stay muted for the whole load, so the selection changes, validation
        // notifications and comment updates below raise no events.
        listenerActive = false;
        analysis = analysisNew;
        evaluation = evaluationNew;

        updateEvaluationType();

        nameSeparator.setTitle(evaluationType + " (" + analysis.getPollutant().getViewName() + ")");

        // Name panel
        nameTF.setText(evaluation.getName());

        // load analysis to hep panel
        hepPanel.loadAirQanalysis(analysisNew, evaluationNew);

        // The archived toggle is offered only when the end point has both non-archived and
        // archived methods. With no non-archived methods it is hidden, because the fallback below
        // already lists every method.
        if (hepPanel.getSelectedHEP().nonArchivedCalculationMethodsAvailable()) {
            // archived calculation methods are possible for the new health end point
            archivedButton.setVisible(hepPanel.getSelectedHEP().archivedCalculationMethodsAvailable());
        } else {
            // no non-archived available, so turn off "show archived" button
            archivedButton.setVisible(false);
        }

        // A fresh model is filled with the valid methods, skipping archived ones unless
        // showArchivedMethods is set.
        calculationMethodCB.setModel(new DefaultComboBoxModel<>());
        for (CalculationMethod t : hepPanel.getSelectedHEP().getValidCalculationMethods()) {
            if (showArchivedMethods) { // archived methods are shown as well
                calculationMethodCB.addItem(t);
            } else {
                if (!t.isArchived()) { // create non-archived calculation methods anyways
                    calculationMethodCB.addItem(t);
                }
            }
        }
        // If filtering removed everything, all valid methods are listed, archived ones included,
        // so there is something to select.
        if (calculationMethodCB.getModel().getSize() == 0) {
            // in any case, when analysis has no calculation methods in list,
            // recreate the list and probably allow archived methods
            calculationMethodCB.setModel(
                    new DefaultComboBoxModel<>(hepPanel.getSelectedHEP().getValidCalculationMethods()
                            .toArray(new CalculationMethod[0])));
        }

        // A stored configuration restores its method and inputs. Without one, household pollution
        // preselects the household method and other categories take the first listed method, with
        // the switch set explicitly because the combo listener is muted.
        if (evaluation.getCalcConfig() != null) {
            calculationMethodCB.setSelectedItem(evaluation.getCalcConfig().getCalculationMethod());
            calculationMethodPanelSwitch.setState(evaluation.getCalcConfig(), hepPanel.getSelectedHEP(),
                    analysis.getPollutionDistribution(), evaluation.getType());
        } else {
            if (analysis.getPollutionCategory() == PollutionCategory.HOUSEHOLD) {
                calculationMethodCB.setSelectedItem(CalculationMethod.HOUSEHOLD);
                calculationMethodPanelSwitch.setState(analysis.getPollutant(), hepPanel.getSelectedHEP(),
                        CalculationMethod.HOUSEHOLD, analysis.getPollutionDistribution());
            } else {
                // select first item in list
                calculationMethodCB.setSelectedIndex(0);
                calculationMethodPanelSwitch.setState(analysis.getPollutant(), hepPanel.getSelectedHEP(),
                        calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex()),
                        analysis.getPollutionDistribution()
                        );
            }
        }

        // for Beta-coefficient methods only: counterfactual
        if (calculationMethodPanelSwitch.getContainer().getComponent(0) instanceof MethodInputPanelLogLinear) {
            MethodInputPanelLogLinear panel
            = (MethodInputPanelLogLinear) calculationMethodPanelSwitch.getContainer().getComponent(0);
            if (analysis.getPollutionDistribution().isCounterfactualAllowed()) {
                panel.setCounterfactualEnabled(true);
            } else {
                panel.setCounterfactualEnabled(false);
                panel.setCounterfactual(0.0);
            }
            panel.setBaseLineInfo(analysis.getPollutionDistribution().getBaseline());
        }

        // Results and summary panel
        this.result = null;
        resetResultsTables();
        calculateResults();

        // Comment panel
        commentTextArea.setText(evaluation.getComment());

        this.revalidate();
        this.repaint();
        // Re-enabled last, after every programmatic change has finished.
        listenerActive = true;
    }

    /**
     * Same fallback as resetResultsTables: the selected end point's unit, or IncidenceUnit.Default
     * when none is selected.
     */
    private IncidenceUnit getIncidenceUnit() {
        if (hepPanel.getSelectedHEP() != null) {
            return hepPanel.getSelectedHEP().getIncidenceUnit();
        }

        return IncidenceUnit.Default;
    }

    public ConfidenceObject<ImpactResult> getResult() {
        return result;
    }

    /**
     * Uses the view name of the evaluation's type once both analysis and evaluation are set, and
     * the generic impact-evaluation text otherwise.
     */
    private void updateEvaluationType() {
        if (analysis != null && evaluation != null) {
            evaluationType = evaluation.getType().getViewName();
        } else {
            evaluationType = Messages.getString("ImpactEvaluationTab.Str.ImpactEval");
        }
    }

    /*
     * ####################
     * ## Listener / Observer ##
     * ####################
     */

    public void addChangeListener(AirQAnalysisChangeListener listener) {
        impactChangeListenerList.add(listener);
    }

    public void removeChangeListener(AirQAnalysisChangeListener listener) {
        impactChangeListenerList.remove(listener);
    }

    /**
     * Events raised while listenerActive is false are dropped, not queued.
     */
    public void fireChangeEvent(AirQAnalysisChangeEvent event) {
        if (listenerActive) {
            for (AirQAnalysisChangeListener listener : impactChangeListenerList) {
                listener.airQAnalysisChanged(event);
            }
        }
    }

    @Override
    public void subPanelPropertyChanged(SubPanelChangeEvent subPanelChangeEvent) {
        // Reacts only to an end-point selection change from the end-point panel, and only while
        // not already reacting or loading.
        if (
        // Origin
        (subPanelChangeEvent.getOriginSubPanel().equals(SubPanelOfOrigin.HEALTHENDPOINTPANEL))
                &&
                (
                // HEPChanged
                (subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.HEPCOMBOBOX))
                ) && listenerActive) {

            // Muted so that clearing and refilling the combo box does not swap input panels
            // through its listener.
            listenerActive = false;
            HealthEndPoint hep = hepPanel.getSelectedHEP();

            if (hep.nonArchivedCalculationMethodsAvailable()) {
                // archived calculation methods are possible for the new health end point
                archivedButton.setVisible(hep.archivedCalculationMethodsAvailable());
            } else {
                // no non-archived available, so turn off "show archived" button
                archivedButton.setVisible(false);
            }

            // reset the result tables because the case unit might have changed
            resetResultsTables();

            // Selecting the end point whose name equals this key turns on archived methods, and
            // the flag then stays on for later end points until the archived button flips it.
            if (hep.getName().equals("HealthEndPoint.MortALRIAll")) {
                showArchivedMethods = true;
            }

            // After removeAllItems the first added item becomes selected, so the method read below
            // is the first listed one, or null when nothing was added.
            calculationMethodCB.removeAllItems();
            for (CalculationMethod t : hep.getValidCalculationMethods()) {
                if (showArchivedMethods) { // archived methods are shown as well
                    calculationMethodCB.addItem(t);
                } else { // archived methods are hidden
                    if (!t.isArchived()) { // create non-archived calculation methods anyways
                        calculationMethodCB.addItem(t);
                    }
                }
            }
            CalculationMethod method = calculationMethodCB.getItemAt(calculationMethodCB.getSelectedIndex());
            calculationMethodPanelSwitch.setState(analysis.getPollutant(), hep,
                    method, analysis.getPollutionDistribution());

            // The new end point is put on an existing configuration, so the stored configuration
            // carries it even if updateModel finds the state invalid and keeps the old
            // configuration.
            if (evaluation.getCalcConfig() != null) {
                evaluation.getCalcConfig().setHealthEndPoint(hep);
            }

            // Rebuilds the stored configuration for the new end point and method; its validation
            // notifications are silent because listeners are muted here.
            updateModel();

            // toggle the central value column when a household method with ignored
            // central value is selected
            if ((evaluation.getCalcConfig() instanceof CalculationConfigurationHousehold) &&
                    ((CalculationConfigurationHousehold) evaluation.getCalcConfig()).isCentralValueToBeIgnored()) {
                toggleCentralValueInResultTable(false);
            } else {
                toggleCentralValueInResultTable(true);
            }

            fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation,
                    AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.HEALTH_ENDPOINT));

            listenerActive = true;
        }

    }

    /**
     * Column 1 is the central-value column; hiding it goes through the XTableColumnModel installed
     * in createResultsPanel, and nothing happens before the table exists.
     */
    private void toggleCentralValueInResultTable(boolean visible) {
        if (table != null) {
            TableColumn column = table.getColumnModel().getColumn(1);
            ((XTableColumnModel) table.getColumnModel()).setColumnVisible(column, visible);
        }
    }

}
