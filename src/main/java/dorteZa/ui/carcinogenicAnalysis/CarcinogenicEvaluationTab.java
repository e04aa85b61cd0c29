/*
 * Swing panel for a carcinogenic evaluation of an air quality analysis: it edits exposure inputs
 * and toxicological reference values, computes intake and risk figures into a five-row results
 * table, and reports edits to registered listeners. The constructor builds the three stacked
 * sections (name and help, inputs, results). loadAirQAnalysis must be called before any handler
 * runs, because the handlers read the analysis and evaluation fields that it sets. Numeric field
 * values reach the model only through updateModel, while the name is written on each user edit.
 * isConfigValid gates calculation and model updates and emits a notification every time it runs,
 * and listenerActive suppresses all events during loading.
 */
package dorteZa.ui.carcinogenicAnalysis;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.RowNumberCellRenderer;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.listener.NotificationEvent;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicCheckBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.LabelWithToolTip;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.dorteza.model.defaultValues.CarcinogenicDefaultValue;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class CarcinogenicEvaluationTab extends JPanel {

    /**
     * Key passed to HelpTextManager for the HTML text shown in the info box of the name section.
     */
    private static final String IlcrTrvHelpID = "IlcrTrvDescription";

    /**
     * Base title for the top separator; loadAirQAnalysis appends the pollutant name in
     * parentheses.
     */
    private static final String CARCINOGENIC_EVALUATION = EvaluationType.CARCINOGENIC.getViewName();
    private static final long serialVersionUID = -4611143947458881330L;
    /**
     * Pixel width of the first column in both the name and the input panels, which keeps their
     * labels aligned; it is read only while those panels are built, so changing it later does not
     * affect tabs already created.
     */
    public static int LABELCOLUMNSIZE = 250;

    /**
     * Listeners called by fireChangeEvent in the order they were added; a listener added twice is
     * called twice.
     */
    private List<AirQAnalysisChangeListener> changeListenerList = new ArrayList<AirQAnalysisChangeListener>();
    /**
     * Cleared by loadAirQAnalysis while it fills the controls, so validation notifications and any
     * change events raised during loading are dropped.
     */
    private boolean listenerActive = true;

    private ValidatingTextField<String> nameTF;
    private BasicSeparator nameSeparator;


    private ValidatingTextField<Double> concentrationTF;
    private ValidatingTextField<Double> dailyExposureTimeTF;
    private ValidatingTextField<Double> exposureFreqTF;
    private ValidatingTextField<Double> lifeLongExposureTimeTF;
    private ValidatingTextField<Double> toxRefValueTF;
    private ValidatingTextField<Double> toxRefValueThresholdTF;
    private ValidatingTextField<Double> exposedPopulationTF;
    /**
     * Header of the threshold input column; kept as a field so toggleTresholdSettings can hide and
     * show it together with the threshold input.
     */
    private BasicLabel tresholdLabel = new BasicLabel("<html><b>"+ Messages.getString("CarcinogenicEvaluationTab.treshold") +"</b></html>");
    private BasicCheckBox advancedModeCB;
    private LabelWithToolTip concentrationLabel;

    private BasicSeparator resultsSeparator;

    private DefaultTableModel resultTableModel;
    private BasicTable table;
    private JTextArea commentTextArea;

    /**
     * Both null until loadAirQAnalysis; the name listener, the calculate button and updateModel
     * dereference them.
     */
    private AirQAnalysis analysis;
    private CarcinogenicEvaluation evaluation;

    public CarcinogenicEvaluationTab() {
        super();
        initComponents();

    }


    private void initComponents() {
        setBackground(Color.WHITE);
        // Narrow growing margins around one content column; the two 5px rows end up as top and
        // bottom margins once sections are inserted between them.
        FormLayout layout = new FormLayout("5px:grow(0.2),fill:pref:grow,5px:grow(0.2)", "5px,5px");
        setLayout(layout);

        // insertRow at getRowCount() puts the new row just before the current last row, so adding
        // at getRowCount()-1 fills it and the trailing 5px row stays at the bottom; with rows
        // 5px,5px the section lands in row 2 and the margin moves to row 3.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createNamePanel(), CC.xy(2, layout.getRowCount()-1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createIntakePanel(), CC.xy(2, layout.getRowCount()-1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createResultsPanel(), CC.xy(2, layout.getRowCount()-1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

    }


    /**
     * Builds the title separator, the HTML help box and the name field, starting from a single 0px
     * row that stays last as rows are inserted before it.
     */
    private JXPanel createNamePanel() {
        JXPanel ret = new JXPanel();
        FormLayout layout = new FormLayout(LABELCOLUMNSIZE+"px, 15px, fill:200px:grow", "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);

        // Optional, so an empty name is valid; isConfigValid does not check this field at all.
        nameTF=TextFieldFactory.create(ValidatorBuilder.string().optional());
        nameTF.setText("");
        // Unlike the numeric fields, the name is written to the evaluation on every user edit and
        // announced at once as an EVAL_NAME change.
        nameTF.addChangeListener(new TextFieldChangeAdapter<String>(){
            @Override
            public void textChangedByUser(TextFieldChangeEvent<String> event) {
                evaluation.setName(nameTF.getText());
                fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_NAME));
            }
        });

        String helpText = HelpTextManager.getInstance().getHelpText(IlcrTrvHelpID);
        JTextPane textPane = new JTextPane();
        int fontSize = 9;
        textPane.setContentType("text/html");
        // Help text is wrapped in an HTML body that sets the global standard font family at 9px.
        textPane.setText("<html>"+
                "<body style=\"font-family: "+ GlobalFontSettings.standardFont.getFamily()+"; font-size: "+fontSize+"px; \">"
                +helpText+"</body></html>");
        // The fixed 80px row limits the info box height; longer text scrolls inside the pane.
        JPanel helpTextPanel = new JPanel(new FormLayout("fill:100px:grow","80px"));
        helpTextPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ConversionPanel.BorderTitle.Info")));
        JScrollPane scrollPane =  new JScrollPane(textPane);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setPreferredSize(new Dimension(300, 300));
        helpTextPanel.add(scrollPane, CC.xy(1,1));


        nameSeparator = new BasicSeparator(CARCINOGENIC_EVALUATION);
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(nameSeparator, CC.xyw(1,layout.getRowCount()-1,3));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(helpTextPanel, CC.xyw(1,layout.getRowCount()-1,3));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("CarcinogenicEvaluationTab.evalName")), CC.xy(1,layout.getRowCount()-1));
        ret.add(nameTF.getComponent(), CC.xy(3,layout.getRowCount()-1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        return ret;
    }
    /**
     * Seven columns: labels in column 1, no-threshold inputs in 3, threshold inputs in 5, with
     * growing gaps between; separators and the button panel span columns 1 to 6.
     */
    private Component createIntakePanel() {
        JXPanel ret = new JXPanel();
        FormLayout layout = new FormLayout(LABELCOLUMNSIZE+"px, 15px, fill:120px, 15px:grow, fill:120px, 15px:grow, 15px", "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);


        // All inputs use the plain global number format and are mandatory; exclude(0.0) makes
        // these strictly positive, giving concentration (0, 1e8], daily exposure time (0, 24],
        // frequency (0, 366], lifelong time (0, 120] and population (0, 1e11].
        concentrationTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0.0).exclude(0.0).maximum(100000000.0).mandatory());
        dailyExposureTimeTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0.0).exclude(0.0).maximum(24.0).mandatory());
        exposureFreqTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0.0).exclude(0.0).maximum(366.0).mandatory());
        lifeLongExposureTimeTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0.0).exclude(0.0).maximum(120.0).mandatory());
        exposedPopulationTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0.0).exclude(0.0).maximum(100000000000.0).mandatory());
        // Unlike the fields above, the two reference values have no exclude, so zero passes
        // validation.
        toxRefValueTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0.0).mandatory());
        toxRefValueThresholdTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(0.0).mandatory());


        // Starts unchecked to match the threshold column hidden in createResultsPanel and the
        // reset done in loadAirQAnalysis.
        advancedModeCB = new BasicCheckBox();
        advancedModeCB.setSelected(false);
        advancedModeCB.setAction(new AbstractAction(){
            private static final long serialVersionUID = 2529932434407839636L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The checkbox state is read after the click, so the threshold input, its header
                // and the threshold result column follow the new selection.
                if(advancedModeCB.isSelected())
                    toggleTresholdSettings(true);
                else
                    toggleTresholdSettings(false);

            }

        });


        BasicButton calBtn = new BasicButton();
        calBtn.setFont(new Font("Tahoma, Verdana",Font.BOLD, 15 ));
        calBtn.setText(Messages.getString("CarcinogenicEvaluationTab.btn.calculate") );
        calBtn.setIcon(BasicIcon.create("img/calculator48x48.png").scaleToWidth(24).changeIconColor(GlobalColorSettings.WHO_BLUE));
        calBtn.setUI(new GflButtonUI());
        calBtn.setForeground(Color.DARK_GRAY);
        // Validates first; on success it announces an EVAL_CONFIG change and then recomputes.
        // buildResultsTables reads the evaluation rather than the fields, so typed values appear
        // once they are written to the evaluation, for example by a listener calling updateModel
        // while handling the event; validation runs again inside buildResultsTables, so a second
        // notification is sent.
        calBtn.setAction(new AbstractAction(){
            private static final long serialVersionUID = 2529932434407839636L;
            @Override
            public void actionPerformed(ActionEvent e) {
                if(isConfigValid()){
                    fireChangeEvent(new AirQAnalysisChangeEvent(analysis, evaluation, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_CONFIG));
                    buildResultsTables();
                }
            }

        });

        // Three growing columns with the button in the last one push it toward the right edge.
        JXPanel calButtonPanel = new JXPanel(new FormLayout ("5px:grow,5px:grow,fill:5px:grow", "fill:pref, 5px"));
        calButtonPanel.add(calBtn, CC.xy(3,1));


        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicSeparator(Messages.getString("CarcinogenicEvaluationTab.sep.calculation.parameter")), CC.xyw(1,layout.getRowCount()-1,6));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));


        // Text is left empty here; loadAirQAnalysis sets it with the pollutant's unit formula.
        concentrationLabel = new LabelWithToolTip("", Messages.getString("CarcinogenicEvaluationTab.input.unitRisk.concentration.tooltip"));
        ret.add(concentrationLabel, CC.xy(1,layout.getRowCount()-1));
        ret.add(concentrationTF.getComponent(), CC.xy(3,layout.getRowCount()-1));


        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("CarcinogenicEvaluationTab.input.expTime")), CC.xy(1,layout.getRowCount()-1));
        ret.add(dailyExposureTimeTF.getComponent(), CC.xy(3,layout.getRowCount()-1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("CarcinogenicEvaluationTab.input.expFreq")), CC.xy(1,layout.getRowCount()-1));
        ret.add(exposureFreqTF.getComponent(), CC.xy(3,layout.getRowCount()-1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("CarcinogenicEvaluationTab.input.expYears")), CC.xy(1,layout.getRowCount()-1));
        ret.add(lifeLongExposureTimeTF.getComponent(), CC.xy(3,layout.getRowCount()-1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("CarcinogenicEvaluationTab.input.unitRisk.exposed.population")), CC.xy(1,layout.getRowCount()-1));
        ret.add(exposedPopulationTF.getComponent(), CC.xy(3,layout.getRowCount()-1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("15px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        // Headers of the input grid: no threshold over column 3, threshold over column 5, matching
        // the two value columns of the results table.
        ret.add(new BasicLabel("<html><b>"+Messages.getString("CarcinogenicEvaluationTab.noTreshold")+"</b></html>"), CC.xy(3,layout.getRowCount()-1));
        ret.add(tresholdLabel, CC.xy(5,layout.getRowCount()-1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("CarcinogenicEvaluationTab.input.trv")), CC.xy(1,layout.getRowCount()-1));
        ret.add(toxRefValueTF.getComponent(), CC.xy(3,layout.getRowCount()-1));
        ret.add(toxRefValueThresholdTF.getComponent(), CC.xy(5,layout.getRowCount()-1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel("advanced mode:"), CC.xy(1,layout.getRowCount()-1));
        ret.add(advancedModeCB, CC.xy(3,layout.getRowCount()-1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("15px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(calButtonPanel, CC.xyw(1,layout.getRowCount()-1,6));

        return ret;
    }

    /**
     * Shows or hides the threshold input, its header and the threshold result column together. It
     * needs table, which createResultsPanel builds after the intake panel, so it works only after
     * construction has finished.
     */
    private void toggleTresholdSettings(boolean visible) {
        toxRefValueThresholdTF.getComponent().setVisible(visible);
        tresholdLabel.setVisible(visible);
        // The column is found by its localized header text, which must stay equal to the header
        // given to the results model.
        table.getColumnExt(Messages.getString("CarcinogenicEvaluationTab.treshold")).setVisible(visible);

    }

    private JXPanel createResultsPanel() {
        JXPanel ret = new JXPanel();
        FormLayout layout = new FormLayout("fill:pref:grow", "0px");
        ret.setLayout(layout);
        ret.setBackground(Color.WHITE);

        // Three columns (row label, no threshold, threshold) and five fixed rows; rows are filled
        // in place and never added or removed.
        resultTableModel = new DefaultTableModel(new Object[]{"",Messages.getString("CarcinogenicEvaluationTab.noTreshold"), Messages.getString("CarcinogenicEvaluationTab.treshold")}, 5){
            private static final long serialVersionUID = 8126755316451606302L;

            @Override
            public boolean isCellEditable(int row, int column) {
                // Results are read-only; every cell refuses editing.
                return false;
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Column 0 holds row labels; the value columns declare Double so the Double
                // renderer set below applies to them.
                if(columnIndex == 0)
                    return String.class;
                return Double.class;
            }
        };

        table = new BasicTable(resultTableModel) {
            private static final long serialVersionUID = -8060383570701403865L;
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                // this method is called each time a cell is rendered
                // row, col - coordinates of the cell to be rendered
                Component comp = super.prepareRenderer(renderer, row, column);
                // Indices are converted to model coordinates so the bold style stays on model row
                // 3, the label row with key table.row.elpcr, even if the view sorts rows or moves
                // columns.
                int modelRow = convertRowIndexToModel(row);
                // translate row index of the cell to render to corresponding row index in model data
                int modelColumn = convertColumnIndexToModel(column);
                if(modelRow == 3 && modelColumn == 0){
                    comp.setFont(GlobalFontSettings.tahomaBold11);
                }

                return comp;
            }
        };

        JTableHeader anHeader = table.getTableHeader();
        anHeader.setDefaultRenderer(new TableHeadRenderer());
        table.setColumnControlVisible(true);
        table.setBorder(BorderFactory.createEmptyBorder());
        table.setGridColor(Color.GRAY);

        // Five formats, one integer format followed by four identical getGlobalNumberFormat(10,
        // true) formats, in the same order as the five rows; the first row holds the averaging
        // time, a whole number such as 25550.
        List<NumberFormat> rowFormatList = new ArrayList<NumberFormat>();
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormatInteger());
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormat(10, true));
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormat(10, true));
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormat(10, true));
        rowFormatList.add(AirQNumberFormats.getInstance().getGlobalNumberFormat(10, true));
        table.setDefaultRenderer(Double.class, new RowNumberCellRenderer(rowFormatList));
        // Hidden at first; only toggleTresholdSettings shows it again.
        table.getColumnExt(Messages.getString("CarcinogenicEvaluationTab.treshold")).setVisible(false);

        // Writes the labels before the table is shown, so it first appears with empty value cells.
        resetResultsTables();

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        resultsSeparator = new BasicSeparator( Messages.getString("CarcinogenicEvaluationTab.sep.results"));
        ret.add(resultsSeparator, CC.xy(1,layout.getRowCount()-1));


        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        // Fixed 109px height for the scroll pane holding the five-row table.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("109px"));
        ret.add(new JScrollPane(table), CC.xy(1,layout.getRowCount()-1));

        return ret;
    }


    /**
     * Writes the five row labels and blanks both value columns with empty strings. It runs at
     * build time and on each load, so results from a previously loaded evaluation do not remain.
     */
    private void resetResultsTables() {
        resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.avgTme"), 0, 0);
        resultTableModel.setValueAt("",0, 1);
        resultTableModel.setValueAt("",0, 2);

        resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.intake"), 1, 0);
        resultTableModel.setValueAt("",1, 1);
        resultTableModel.setValueAt("",1, 2);

        resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.elicr"), 2, 0);
        resultTableModel.setValueAt("",2, 1);
        resultTableModel.setValueAt("",2, 2);

        resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.elpcr"), 3, 0);
        resultTableModel.setValueAt("",3, 1);
        resultTableModel.setValueAt("",	3, 2);

        resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.hazardQuotient"), 4, 0);
        resultTableModel.setValueAt("",4, 1);
        resultTableModel.setValueAt("",4, 2);


    }

    /**
     * Recomputes every value cell from the evaluation when the inputs are valid; otherwise the
     * table is left as it is.
     */
    private void buildResultsTables() {
        if(isConfigValid()){
            // The no-threshold column always averages over the fixed 25550, while the threshold
            // column uses lifelong exposure time times 365; with 70 years both are 25550 and the
            // columns agree, with 30 years the threshold divisor is 10950.
            double averagingTimeNoTH = 25550;
            double averagingTime = evaluation.getLifeLongExposureTime()*365.0;

            resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.avgTme"), 0, 0);
            resultTableModel.setValueAt(averagingTimeNoTH,0, 1);
            resultTableModel.setValueAt(averagingTime,0, 2);

            // Intake is concentration times daily exposure fraction times frequency times lifelong
            // time, divided by the averaging time; the numerators are equal, so with 30 years the
            // threshold intake is 25550/10950, about 2.33 times the no-threshold one.
            double intakeNoTH = evaluation.getConcentrationmg() * evaluation.getDailyExposureTimeFraction() * evaluation.getExposureFreq() * evaluation.getLifeLongExposureTime() / averagingTimeNoTH;
            double intake = evaluation.getConcentrationmg() * evaluation.getDailyExposureTimeFraction() * evaluation.getExposureFreq() * evaluation.getLifeLongExposureTime() / averagingTime;

            resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.intake"), 1, 0);
            resultTableModel.setValueAt(intakeNoTH,1, 1);
            resultTableModel.setValueAt(intake,1, 2);

            resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.elicr"), 2, 0);
            // Row 2 multiplies each intake by its reference value, so an intake of 0.001 and a
            // value of 0.5 give 0.0005.
            resultTableModel.setValueAt(intakeNoTH * evaluation.getToxRefValue_noThreshhold(),2, 1);
            resultTableModel.setValueAt(intake * evaluation.getToxRefValue_Threshhold(),2, 2);


            resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.elpcr"), 3, 0);
            // Row 3 scales row 2 by the exposed population, so 0.0005 times 1000 people gives 0.5.
            resultTableModel.setValueAt(intakeNoTH * evaluation.getToxRefValue_noThreshhold() * evaluation.getExposedPopulation(),3, 1);
            resultTableModel.setValueAt(intake * evaluation.getToxRefValue_Threshhold() * evaluation.getExposedPopulation(),3, 2);


            resultTableModel.setValueAt(Messages.getString("CarcinogenicEvaluationTab.table.row.hazardQuotient"), 4, 0);
            // Row 4 divides the intake by the reference value instead, so 0.001 / 0.5 gives 0.002.
            resultTableModel.setValueAt(intakeNoTH / evaluation.getToxRefValue_noThreshhold(),4, 1);
            resultTableModel.setValueAt(intake / evaluation.getToxRefValue_Threshhold(),4, 2);
        }

    }



    /**
     * Binds the tab to a new analysis and evaluation and copies the model values into the
     * controls; events stay suspended for the whole load.
     */
    public void loadAirQAnalysis(AirQAnalysis analysisNew, CarcinogenicEvaluation evaluationNew) {
        listenerActive = false;

        this.analysis = analysisNew;
        this.evaluation = evaluationNew;

        // Each load starts in the basic view, with the threshold input and the threshold result
        // column hidden.
        advancedModeCB.setSelected(false);
        toggleTresholdSettings(false);

        nameSeparator.setTitle(CARCINOGENIC_EVALUATION +" ("+analysis.getPollutant().getViewName()+")");
        nameTF.setText(evaluation.getName());

        concentrationLabel.setText("<html><b>"+Messages.getString("CarcinogenicEvaluationTab.input.unitRisk.concentration")+"</b> (" + analysis.getPollutant().getUnit().getFormula() + "):</html>");
        // The field shows getConcentrationng, whereas updateModel stores the entered value times
        // 0.001 through setConcentrationmg.
        concentrationTF.setValue(evaluation.getConcentrationng());
        exposureFreqTF.setValue(evaluation.getExposureFreq());
        dailyExposureTimeTF.setValue(evaluation.getDailyExposureTime());
        lifeLongExposureTimeTF.setValue(evaluation.getLifeLongExposureTime());
        // A zero population counts as unset and is replaced in the field by the location's
        // population count; the model keeps zero until updateModel runs.
        if (evaluation.getExposedPopulation() == 0.0) {
            exposedPopulationTF.setValue(analysis.getLocation().getPopulationCount());
        } else {
            exposedPopulationTF.setValue(evaluation.getExposedPopulation());
        }

        // get default values from pollutant if eval is new

        if (evaluation.getToxRefValue_noThreshhold() == 0.0){
            // A zero reference value counts as unset, and the default comes from the first valid
            // health end point for the analysis's category, time perspective, evaluation type and
            // analysis type. At least one end point is required, any extra ones are logged and
            // ignored, and its default for CARCINOGENIC must be a CarcinogenicDefaultValue.
            List<HealthEndPoint> heps = analysis.getPollutant().determineValidHealthendpoints(analysis.getPollutionCategory(), analysis.getTimePerspective(), evaluation.getType(), analysis.getAnalysisType());
            if (heps.size() > 1) {
                Logger.getLogger("CarcinogenicEvaluationTab").warning("Carcinogenic Pollutant has more than one HEP, only the first one will be used.");
            }
            CarcinogenicDefaultValue defaultValue = (CarcinogenicDefaultValue) heps.get(0).getDefaultValueForMethod(CalculationMethod.CARCINOGENIC);

            toxRefValueTF.setValue(defaultValue.getToxicologicalReferenceValue());
        } else {
            toxRefValueTF.setValue(evaluation.getToxRefValue_noThreshhold());
        }

        // The threshold value follows the same rule independently, taking
        // getThresholdToxicologicalReferenceValue from the same first end point; defaults fill
        // only the fields until updateModel writes them back.
        if (evaluation.getToxRefValue_Threshhold() == 0.0){
            List<HealthEndPoint> heps = analysis.getPollutant().determineValidHealthendpoints(analysis.getPollutionCategory(), analysis.getTimePerspective(), evaluation.getType(), analysis.getAnalysisType());
            if (heps.size() > 1) {
                Logger.getLogger("CarcinogenicEvaluationTab").warning("Carcinogenic Pollutant has more than one HEP, only the first one will be used.");
            }
            CarcinogenicDefaultValue defaultValue = (CarcinogenicDefaultValue) heps.get(0).getDefaultValueForMethod(CalculationMethod.CARCINOGENIC);
            toxRefValueThresholdTF.setValue(defaultValue.getThresholdToxicologicalReferenceValue());
        } else {
            toxRefValueThresholdTF.setValue(evaluation.getToxRefValue_Threshhold());
        }

        // Clears the previous results before recomputing, so an invalid configuration leaves empty
        // cells instead of old numbers.
        resetResultsTables();

        if(isConfigValid()){
            buildResultsTables();
        }

        revalidate();
        repaint();
        // Restored only after every control is set, so listeners receive nothing from this load.
        listenerActive = true;
    }


    /**
     * Copies all numeric fields into the evaluation only when every field is valid, so one invalid
     * field means nothing is written. The name is not copied here because its listener writes it
     * on each edit.
     */
    public void updateModel() {
        if (isConfigValid()) {
            evaluation.setConcentrationmg(concentrationTF.parseText() * 0.001);
            evaluation.setExposureFreq(exposureFreqTF.parseText());
            evaluation.setDailyExposureTime(dailyExposureTimeTF.parseText());
            evaluation.setLifeLongExposureTime(lifeLongExposureTimeTF.parseText());
            evaluation.setExposedPopulation(exposedPopulationTF.parseText());

            evaluation.setToxRefValue_noThreshhold(toxRefValueTF.parseText());
            evaluation.setToxRefValue_Threshhold(toxRefValueThresholdTF.parseText());

        }
    }



    /**
     * Checks the seven numeric fields, not the name, and reports the outcome as a notification on
     * every call: a null type with empty text on success, or an ERROR with the localized warning
     * otherwise. Because several paths call it, one user action can send more than one
     * notification.
     */
    private boolean isConfigValid() {
        if(
                concentrationTF.isInputValid()
                        && exposureFreqTF.isInputValid()
                        && dailyExposureTimeTF.isInputValid()
                        && lifeLongExposureTimeTF.isInputValid()
                        && toxRefValueTF.isInputValid()
                        && toxRefValueThresholdTF.isInputValid()
                        && exposedPopulationTF.isInputValid()
                ){
            fireChangeEvent(new NotificationEvent(null,""));
            return true;
        }
        fireChangeEvent(new NotificationEvent(NotificationPanel.Notification.ERROR,Messages.getString("CarcinogenicEvaluationTab.warning")));
        return false;
    }

    /**
     * Duplicates are allowed; removeChangeListener drops only the first matching entry.
     */
    public void addChangeListener(AirQAnalysisChangeListener listener) {
        changeListenerList.add(listener);
    }

    public void removeChangeListener(AirQAnalysisChangeListener listener) {
        changeListenerList.remove(listener);
    }

    /**
     * Delivers the event synchronously to each listener in the order they were added; while
     * listenerActive is false the event is dropped, not queued.
     */
    public void fireChangeEvent(AirQAnalysisChangeEvent event) {
        if(listenerActive)
            for (AirQAnalysisChangeListener listener : changeListenerList) {
                listener.airQAnalysisChanged(event);
            }
    }


    /**
     * Overwrites the name field with the evaluation's current name; requires loadAirQAnalysis to
     * have set the evaluation.
     */
    public void refreshEvalName() {
        nameTF.setText(evaluation.getName());
    }
}
