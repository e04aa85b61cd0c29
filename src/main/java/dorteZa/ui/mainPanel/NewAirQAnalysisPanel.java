/*
 * Builds a Swing form for starting a new air-quality analysis: a blue header naming the analysis
 * type, chained combo boxes for pollution category, time perspective, pollutant and evaluation,
 * and a mandatory location field. Each combo's options come from the ProjectManager singleton,
 * filtered by the panel's analysis type and the selections above it. A category change rebuilds
 * the three lower lists, a perspective change rebuilds pollutant and evaluation, and a pollutant
 * change rebuilds evaluation. The location field's validation toggles an OK button owned by the
 * caller, and the create methods copy the current selections into a new AirQAnalysis.
 */
package dorteZa.ui.mainPanel;

import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.List;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.dorteza.model.entities.Location;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;

public class NewAirQAnalysisPanel extends JXPanel {
	private static final long serialVersionUID = -1975357658381037078L;
	private BasicComboBox<PollutionCategory> polluntantCategoryCB;
    private BasicComboBox<TimePerspective> timePerspektiveCB;
    private BasicComboBox<Pollutant> polluntantCB;
    private BasicComboBox<String> evaluationCB;
    private ValidatingTextField<String> locationTextField;

    /**
     * Set once in the constructor; it picks the header text and is passed to every ProjectManager
     * query that fills the lists.
     */
    private AnalysisType analysisType;
    /**
     * Display text of the entry that adds no evaluation; both the initial fill and
     * rebuildEvaluationCB add it before any other evaluation entry.
     */
    private static final String EVAL_NONE = Messages.getString("Strg.EvalNone"); //$NON-NLS-1$

    /**
     * Owned by the caller; this panel only switches its enabled state, and only from the location
     * field's validation.
     */
    private BasicButton okButton;
    /**
     * rebuildTimePerspectiveCB and rebuildPollutandCB set this false while they refill, and
     * rebuildEvaluationCB does nothing while it is false, so item changes during a refill cannot
     * rebuild the evaluation list.
     */
    private boolean listenerActive = true;

    /**
     * Both fields are assigned before initComponents runs, because the header switch and the list
     * queries read analysisType.
     */
    public NewAirQAnalysisPanel(BasicButton okButton, AnalysisType analysisType) {
        this.analysisType = analysisType;
        this.okButton = okButton;
        initComponents();
    }

    private void initComponents() {
        // Labels sit in the 150px column 2 and inputs in the 200px column 4; the outer columns
        // share spare width equally, which centers the form. Row 1 is the 50px header, even rows
        // hold content, and the final growing row absorbs leftover height.
        setLayout(new FormLayout("5px:grow(0.5),150px, 5px, 200px ,5px:grow(0.5)", "50px, fill:pref, 5px, fill:pref,5px, fill:pref, 5px, fill:pref, 5px, fill:pref, 5px, fill:pref, 5px:grow"));
        setBackground(Color.WHITE);
        // Header

        JXPanel header = new JXPanel(new FormLayout("5px:grow, fill:pref, 5px:grow", "5px:grow, fill:pref, 5px:grow"));
        header.setBackground(new Color(0, 85, 143));


        String newAnalysisLabel; 

        // Any analysis type without its own case, including one added later, falls back to the
        // generic heading.
        switch (analysisType) {
        case IMPACT_ASSESSMENT: newAnalysisLabel= Messages.getString("NewAirQAnalysisPanel.BasicLabel.NewImpactAssessment");break; //$NON-NLS-1$
        case BURDEN_OF_DISEASE: newAnalysisLabel =Messages.getString("NewAirQAnalysisPanel.BasicLabel.NewBurdenOfDisease");break; //$NON-NLS-1$
        case RISK_ANALYSIS: newAnalysisLabel = Messages.getString("NewAirQAnalysisPanel.BasicLabel.NewRiskAnalysis"); break; //$NON-NLS-1$
        default: newAnalysisLabel = Messages.getString("NewAirQAnalysisPanel.BasicLabel.NewAnalysis"); break; //$NON-NLS-1$
        }

        BasicLabel headerText = new BasicLabel(newAnalysisLabel);
        headerText.setOpaque(false);
        headerText.setForeground(Color.WHITE);
        // Keeps the label's current font family and makes it bold at 25 points.
        headerText.setFont(new Font(headerText.getFont().getName(), Font.BOLD, 25));
        header.add(headerText, CC.xy(2, 2));

        // Body
        polluntantCategoryCB = new BasicComboBox<PollutionCategory>(); //NOSONAR

        for (PollutionCategory cat : ProjectManager.getInstance().getPollutionCategoryForAnalysisType(analysisType)) {
            polluntantCategoryCB.addItem(cat);
        }
        // Order matters: perspectives must be refilled before pollutants, because the pollutant
        // query reads the selected perspective, and both before the evaluation list, which checks
        // the selected pollutant.
        polluntantCategoryCB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                rebuildTimePerspectiveCB();
                rebuildPollutandCB();
                rebuildEvaluationCB();

            }
        });

        timePerspektiveCB = new BasicComboBox<TimePerspective>(); //NOSONAR

        // This first fill uses a different ProjectManager query than rebuildTimePerspectiveCB; the
        // rebuild call at the end of initComponents replaces these items.
        for (TimePerspective cat : ProjectManager.getInstance().getTimePerspectiveforPollutionCategory(analysisType, polluntantCategoryCB.getItemAt(polluntantCategoryCB.getSelectedIndex()))) {
            timePerspektiveCB.addItem(cat);
        }
        timePerspektiveCB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                rebuildPollutandCB();
                rebuildEvaluationCB();
            }
        });

        polluntantCB = new BasicComboBox<Pollutant>(); //NOSONAR
        // Uses the category and perspective just placed in the two combos above, so this must run
        // after they are filled.
        List<Pollutant> pollutants = ProjectManager.getInstance().getPollutantsBy(polluntantCategoryCB.getItemAt(polluntantCategoryCB.getSelectedIndex()), timePerspektiveCB.getItemAt(timePerspektiveCB.getSelectedIndex()), analysisType); //NOSONAR
        for (Pollutant pol : pollutants) {
            polluntantCB.addItem(pol);
        }
        polluntantCB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                rebuildEvaluationCB();
            }
        });

        evaluationCB = new BasicComboBox<String>(); //NOSONAR
        evaluationCB.addItem(EVAL_NONE);
        // Multi-area types are never offered in this form; DALY is only dropped later, when
        // rebuildEvaluationCB runs.
        for (EvaluationType type : EvaluationType.values()) {
            if (type != EvaluationType.MULTIAREAIMPACT && type != EvaluationType.MULTIAREABURDEN) {
                evaluationCB.addItem(type.getViewName());
            }
        }

        // The mandatory validator gives the field an error state when it is empty, which the
        // listener below turns into a disabled OK button. The default text starts the field
        // non-empty.
        locationTextField = TextFieldFactory.create(ValidatorBuilder.string().mandatory());
        locationTextField.setText(Messages.getString("NewAirQAnalysisPanel.TxtFld.NewLocation")); //$NON-NLS-1$
        locationTextField.addChangeListener(new TextFieldChangeAdapter<String>() {

            @Override
            public void validationChanged(TextFieldChangeEvent<String> event) {
                // Any state other than ERROR enables the button. The revalidate and repaint calls
                // refresh the button, which is not a child of this panel.
                if (event.getValidationState().equals(ValidationState.ERROR)) {
                    okButton.setEnabled(false);
                    okButton.revalidate();
                    okButton.repaint();
                } else {
                    okButton.setEnabled(true);
                    okButton.revalidate();
                    okButton.repaint();
                }

            }
        });

        // The header spans all five columns of the 50px first row.
        add(header, CC.xyw(1, 1, 5));
        add(new BasicLabel(Messages.getString("NewAirQAnalysisPanel.Lbl.SelAnalysParam")), CC.xyw(2, 2, 3)); //$NON-NLS-1$
        add(new BasicLabel(Messages.getString("NewAirQAnalysisPanel.Lbl.AnalysisType")), CC.xy(2, 4)); //$NON-NLS-1$
        add(polluntantCategoryCB, CC.xy(4, 4));
        add(new BasicLabel(Messages.getString("NewAirQAnalysisPanel.Lbl.TimePerspective")), CC.xy(2, 6)); //$NON-NLS-1$
        add(timePerspektiveCB, CC.xy(4, 6));
        add(new BasicLabel(Messages.getString("NewAirQAnalysisPanel.Lbl.Location")), CC.xy(2, 8)); //$NON-NLS-1$
        add(locationTextField.getComponent(), CC.xy(4, 8));
        add(new BasicLabel(Messages.getString("NewAirQAnalysisPanel.Lbl.Pollutant")), CC.xy(2, 10)); //$NON-NLS-1$
        add(polluntantCB, CC.xy(4, 10));
        add(new BasicLabel(Messages.getString("NewAirQAnalysisPanel.Lbl.Evaluation")), CC.xy(2, 12)); //$NON-NLS-1$
        add(evaluationCB, CC.xy(4, 12));
        // Refills all three dependent lists with the filtering rules of the rebuild methods, so
        // the lists the user first sees follow the same rules as later changes.
        rebuildTimePerspectiveCB();
        rebuildPollutandCB();
        rebuildEvaluationCB();

    }

    /**
     * Lists only those perspectives that have at least one pollutant for the selected category and
     * this analysis type, then tries to reselect the previous perspective.
     */
    public void rebuildTimePerspectiveCB() {
        listenerActive = false;
        TimePerspective selectedItem = timePerspektiveCB.getItemAt(timePerspektiveCB.getSelectedIndex());
        timePerspektiveCB.removeAllItems();

        // Each perspective costs one getPollutantsBy query; a perspective with an empty result is
        // left out entirely.
        for (TimePerspective pesepective : TimePerspective.values()) {
            if (ProjectManager.getInstance().getPollutantsBy(getSelectedCategory(), pesepective, analysisType).size() > 0) {
                timePerspektiveCB.addItem(pesepective);
            }
        }
        // With a standard JComboBox, an item that is no longer in the list leaves the current
        // selection in place instead of clearing it.
        timePerspektiveCB.setSelectedItem(selectedItem);
        listenerActive = true;
    }

    /**
     * Replaces the pollutant list with ProjectManager's pollutants for the current category,
     * perspective and analysis type, keeping the previous pollutant selected when it is still
     * present.
     */
    public void rebuildPollutandCB() {
        listenerActive = false;
        Pollutant selectedItem = polluntantCB.getItemAt(polluntantCB.getSelectedIndex());
        polluntantCB.removeAllItems();

        for (Pollutant pol : ProjectManager.getInstance().getPollutantsBy(getSelectedCategory(), getSelectedTimePerspective(), analysisType)) {
            polluntantCB.addItem(pol);
        }
        polluntantCB.setSelectedItem(selectedItem);
        listenerActive = true;
    }

    /**
     * Rebuilds the evaluation names from the currently selected pollutant, so it must run after
     * the pollutant list is up to date.
     */
    private void rebuildEvaluationCB() {
        if (listenerActive) {
            String selectedItem = evaluationCB.getItemAt(evaluationCB.getSelectedIndex());
            evaluationCB.removeAllItems();
            // Read after the clear but before refilling, since clearing this combo does not change
            // the pollutant selection.
            Pollutant pollutant = polluntantCB.getItemAt(polluntantCB.getSelectedIndex());
            evaluationCB.addItem(EVAL_NONE);
            for (EvaluationType type : EvaluationType.values()) {
                // DALY evaluation is not offered here
                if (!type.equals(EvaluationType.DALY) && pollutant.isValidForAnalysisType(getSelectedCategory(), getSelectedTimePerspective(), type, analysisType) && type != EvaluationType.MULTIAREAIMPACT && type != EvaluationType.MULTIAREABURDEN) {
                    evaluationCB.addItem(type.getViewName());
                }
            }
            // Restores the previous evaluation by its display text when that text is listed again.
            evaluationCB.setSelectedItem(selectedItem);
        }
    }

    /**
     * The location comes from the field text, the year is the system calendar's current year as a
     * decimal string, and the evaluation is picked by comparing the selected display text with
     * each type's view name. Text that matches no branch, such as the none entry normally, adds no
     * evaluation.
     */
    private AirQAnalysis createAnalysis() {
        AirQAnalysis ret = new AirQAnalysis();
        ret.setLocation(new Location(locationTextField.getText()));
        ret.setPollutant(polluntantCB.getItemAt(polluntantCB.getSelectedIndex()));
        ret.setYear("" + Calendar.getInstance().get(Calendar.YEAR)); //$NON-NLS-1$
        ret.setPollutionCategory(getSelectedCategory());
        ret.setTimePerspective(getSelectedTimePerspective());

        String cmp = evaluationCB.getSelectedItem().toString();
        if (cmp.equals(EvaluationType.IMPACT.getViewName())) {
            ImpactEvaluation impactEval = new ImpactEvaluation();
            impactEval.setName(Messages.getString("NewAirQAnalysisPanel.impactEvalName.NewImpactEval")); //$NON-NLS-1$
            ret.getEvaluations().add(impactEval);
        }
        // This chain is separate from the IMPACT check above, so an IMPACT selection still runs
        // through these comparisons. BURDEN reuses ImpactEvaluation with the BURDEN type rather
        // than a class of its own.
        if (cmp.equals(EvaluationType.BURDEN.getViewName())) {
            ImpactEvaluation impactEval = new ImpactEvaluation(EvaluationType.BURDEN);
            impactEval.setName(Messages.getString("NewAirQAnalysisPanel.burdenEvalName.NewBurdenEval")); //$NON-NLS-1$
            ret.getEvaluations().add(impactEval);
        } else if (cmp.equals(EvaluationType.LIFETABLE.getViewName())) {
            LifeTableEvaluation burdenEval = new LifeTableEvaluation();
            burdenEval.setName(Messages.getString("NewAirQAnalysisPanel.LifeTableName.NewLifeTableEval")); //$NON-NLS-1$
            ret.getEvaluations().add(burdenEval);
        } else if (cmp.equals(EvaluationType.DALY.getViewName())) {
            DalyEvaluation dalyEval = new DalyEvaluation();
            dalyEval.setName(Messages.getString("NewAirQAnalysisPanel.DalyEvalName.NewDalyEval")); //$NON-NLS-1$
            ret.getEvaluations().add(dalyEval);
        } else if (cmp.equals(EvaluationType.CARCINOGENIC.getViewName())) {
            CarcinogenicEvaluation carcinogenicEval = new CarcinogenicEvaluation();
            carcinogenicEval.setName(Messages.getString("NewAirQAnalysisPanel.carcinogenicEvalName.NewCarcinogenicEval")); //$NON-NLS-1$
            ret.getEvaluations().add(carcinogenicEval);
        }

        return ret;
    }

    /**
     * These three methods set the type named in the method, not the panel's analysisType field, so
     * the caller must pick the method that matches the type the panel was built with.
     */
    public AirQAnalysis createImpactAssessmentAnalysis() {
        AirQAnalysis ret = createAnalysis();
        ret.setAnalysisType(AnalysisType.IMPACT_ASSESSMENT);
        return ret;
    }

    public AirQAnalysis createBurdenOfDiseaseAnalysis() {
        AirQAnalysis ret = createAnalysis();
        ret.setAnalysisType(AnalysisType.BURDEN_OF_DISEASE);
        return ret;
    }

    public AirQAnalysis createRiskAnalysis() {
        AirQAnalysis ret = createAnalysis();
        ret.setAnalysisType(AnalysisType.RISK_ANALYSIS);
        return ret;
    }

    /**
     * Returns null when the category combo has no selection, for example when ProjectManager
     * returned no categories for this analysis type.
     */
    public PollutionCategory getSelectedCategory() {
        return (PollutionCategory) polluntantCategoryCB.getSelectedItem();
    }

    public TimePerspective getSelectedTimePerspective() {
        return (TimePerspective) timePerspektiveCB.getSelectedItem();
    }

    public AnalysisType getAnalysisType() {
        return analysisType;
    }

}
