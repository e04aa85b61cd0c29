/*
 * Edits one DALY mortality-cause configuration through a stack of sections: a name field, optional
 * lower and upper age bounds, a relative-risk calculation properties panel and a mortality
 * distribution table. updateGUI copies a config, or null, into these widgets and enables or
 * disables them. updateModel writes the widget contents back into the same config object kept from
 * the last updateGUI call, so updateGUI must run first or updateModel does nothing. A negative age
 * in the model means no restriction and is shown as an empty field. Name edits reported by the
 * text field's user-change callback are forwarded to the registered EvaluationChangeListeners as
 * DALY_MORTALITYCAUSE_CHANGED events.
 */
package dorteZa.ui.burdenOfDisease.daly;

import dorteZa.ui.burdenOfDisease.daly.causeTable.MortalityCauseTablePanel;
import dorteZa.ui.components.AirQLookAndFeelSettings;
import dorteZa.ui.evaluation.listener.EvaluationChangeEvent;
import dorteZa.ui.evaluation.listener.EvaluationChangeEventType;
import dorteZa.ui.evaluation.listener.EvaluationChangeListener;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.impactEvaluationView.RRCalculationPropertiesPanel;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactEvaluationTab;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.Relation;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.daly.CauseSpecificMortalityGroup;
import org.evlazo.dorteza.model.burden.daly.MortalityCauseConfig;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;

public class DalyMortalityCauseConfigPanel extends JPanel {
    /**
     * Title prefix for the separator; updateGUI appends the health end point's view name to it and
     * restores the bare prefix when the config is null.
     */
    private static final String CAUSENAME_SEP_TEXT = Messages
            .getString("DalyMortalityCauseConfigPanel.Strg.MortalityCause"); //$NON-NLS-1$
    private static final long serialVersionUID = -8963808056128970280L;
    /**
     * Listeners are called in registration order; duplicates are not filtered, so a listener added
     * twice is notified twice.
     */
    private List<EvaluationChangeListener> changeListenerList = new ArrayList<>();

    private BasicSeparator causeNameSeparator;
    private ValidatingTextField<String> causeNameTF;
    private ValidatingTextField<Integer> ageFromTF;
    private ValidatingTextField<Integer> ageToTF;
    private RRCalculationPropertiesPanel calcPropPanel;
    private MortalityCauseTablePanel tablePanel;

    /**
     * Set by updateGUI and written to by updateModel; null means there is nothing to edit, and
     * updateModel then does nothing.
     */
    private MortalityCauseConfig config;
    /**
     * Starts as true so that the setPanelEnabled(false) call at the end of initComponents gets
     * past the early return in setPanelEnabled and really disables the children.
     */
    private boolean panelEnabled = true;

    public DalyMortalityCauseConfigPanel() {
        initComponents();
    }

    private void initComponents() {
        // The two growing rows bracket the content: each section row is inserted at index
        // getRowCount(), which puts it before the last row. For example, with 2 rows, inserting at
        // 2 gives 3 rows and the new row is row 2.
        FormLayout layout = new FormLayout("fill:100px:grow", "5px:grow,5px:grow"); //$NON-NLS-1$ //$NON-NLS-2$
        setLayout(layout);
        tablePanel = new MortalityCauseTablePanel();
        calcPropPanel = new RRCalculationPropertiesPanel(true);

        // overview panel with name, separator and additional info
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
        // After insertion, getRowCount() - 1 is the index of the row just inserted, so each
        // component lands in its own new row.
        add(createOverviewPanel(), CC.xy(1, layout.getRowCount() - 1));

        // spacer
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$

        // panel with RR calculation properties
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
        add(calcPropPanel, CC.xy(1, layout.getRowCount() - 1));
        // spacer
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
        // table panel
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
        add(tablePanel, CC.xy(1, layout.getRowCount() - 1));
        // spacer
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$

        // Disabled until updateGUI receives a non-null config.
        setPanelEnabled(false);
    }

    private Component createOverviewPanel() {
        JPanel detailsPanel = new JPanel();
        // Five columns: labels, a gap, a growing field column, a gap and a fixed 100px column. The
        // name field spans columns 3 to 5, while the age fields sit only in column 5.
        FormLayout layout = new FormLayout(MultiRegionImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, fill:100px:grow, 15px, 100px", //$NON-NLS-1$
                "0px");
        detailsPanel.setLayout(layout);

        // separator with cause mortality name
        causeNameSeparator = new BasicSeparator(CAUSENAME_SEP_TEXT);

        // fields
        causeNameTF = TextFieldFactory.create(
                ValidatorBuilder.regex(AirQLookAndFeelSettings.regex).optional());
        // Placeholder shown when the field is empty; updateGUI swaps it for the config's default
        // name.
        causeNameTF.setEmptyString(""); //$NON-NLS-1$
        causeNameTF.addChangeListener(new TextFieldChangeAdapter<String>() {
            @Override
            public void textChangedByUser(TextFieldChangeEvent<String> event) {
                // The event carries null for both of its first two arguments, so listeners learn
                // only the event type.
                fireChangeEvent(new EvaluationChangeEvent(null, null, EvaluationChangeEventType.DALY_MORTALITYCAUSE_CHANGED));
            }
        });
        // Accepts an integer from 0 to 120, or nothing; an empty field shows the "no restriction"
        // text instead of a number.
        ageFromTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().nonNegative().maximum(120).optional());
        ageFromTF.setEmptyString(Messages.getString("DalyMortalityCauseConfigPanel.Strg.NoRestrict")); //$NON-NLS-1$
        ageToTF = TextFieldFactory
                .create(ValidatorBuilder.integerNumber().compareTo(Relation.GTE, ageFromTF).nonNegative().maximum(120).optional());
        ageToTF.setEmptyString(Messages.getString("DalyMortalityCauseConfigPanel.Strg.NoRestrict")); //$NON-NLS-1$


        // insert new separator
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
        detailsPanel.add(causeNameSeparator, CC.xyw(1, layout.getRowCount() - 1, 5));

        // property for mortality cause name
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
        detailsPanel.add(new BasicLabel(Messages.getString("DalyMortalityCauseConfigPanel.Lbl.Name")), //$NON-NLS-1$
                CC.xy(1, layout.getRowCount() - 1));
        detailsPanel.add(causeNameTF.getComponent(), CC.xyw(3, layout.getRowCount() - 1, 3));

        // property for age from restriction
        layout.insertRow(layout.getRowCount(), RowSpec.decode("15px")); //$NON-NLS-1$
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
        detailsPanel.add(new BasicLabel(Messages.getString("DalyMortalityCauseConfigPanel.Lbl.FromAge")), //$NON-NLS-1$
                CC.xy(1, layout.getRowCount() - 1));
        detailsPanel.add(ageFromTF.getComponent(), CC.xy(5, layout.getRowCount() - 1));

        // property for age to restriction
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
        detailsPanel.add(new BasicLabel(Messages.getString("DalyMortalityCauseConfigPanel.Lbl.UntilAge")), //$NON-NLS-1$
                CC.xy(1, layout.getRowCount() - 1));
        detailsPanel.add(ageToTF.getComponent(), CC.xy(5, layout.getRowCount() - 1));

        // spacer
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$

        return detailsPanel;
    }

    public String getCauseName() {
        // Trimmed here, whereas updateModel stores the untrimmed text.
        return causeNameTF.getText().trim();
    }

    public void updateGUI(Pollutant pollutant, MortalityCauseConfig config, List<AgeGroup>
            populationDistribution, PollutionDistribution pollDist) {
        this.config = config;
        if (config != null) {
            setPanelEnabled(true);

            causeNameSeparator.setTitle(CAUSENAME_SEP_TEXT + config.getHealthEndPoint().getViewName());

            // The field holds only a custom name; when the name equals the default, the field is
            // cleared and the default name appears as the placeholder instead.
            if (!config.getName().equals(config.defaultName()))
                causeNameTF.setText(config.getName());
            else {
                causeNameTF.setText(""); //$NON-NLS-1$
                causeNameTF.setEmptyString(config.getName());
            }

            // A negative stored age means unrestricted and maps to an empty field; otherwise the
            // number is shown.
            if (config.getAgeFrom() < 0)
                ageFromTF.setText(""); //$NON-NLS-1$
            else
                ageFromTF.setValue(config.getAgeFrom());
            if (config.getAgeTo() < 0)
                ageToTF.setText(""); //$NON-NLS-1$
            else
                ageToTF.setValue(config.getAgeTo());

            // An existing calculation configuration is reloaded; without one, the panel is set up
            // from the health end point's own settings.
            if (config.getCalcConfig() != null)
                calcPropPanel.loadCalculationConfiguration(pollutant, config.getCalcConfig(), pollDist);
            else
                calcPropPanel.initPanelForHEP(pollutant, config.getHealthEndPoint(), pollDist);

            // For total mortality with no stored distribution, the table is seeded from the deaths
            // in the population age groups. In every other case, the stored distribution is shown
            // as is.
            if (config.getHealthEndPoint().isTotalMortality()
                    && (config.getMortalityDistribution() == null || config.getMortalityDistribution().isEmpty()))
                loadTotalMortalityData(populationDistribution);
            else
                tablePanel.loadMortalityDistribution(config.getMortalityDistribution());
            // Enabled explicitly, because setPanelEnabled(true) above returns early when the panel
            // was already enabled.
            tablePanel.setPanelEnabled(true);
        } else {
            causeNameSeparator.setTitle(CAUSENAME_SEP_TEXT);
            causeNameTF.setText(""); //$NON-NLS-1$
            causeNameTF.setEmptyString(""); //$NON-NLS-1$
            ageFromTF.setText(""); //$NON-NLS-1$
            ageToTF.setText(""); //$NON-NLS-1$
            // Resets the calculation panel with no health end point and no pollution distribution,
            // leaving only the pollutant.
            calcPropPanel.initPanelForHEP(pollutant, null, null);
            tablePanel.loadMortalityDistribution(null);
            setPanelEnabled(false);
        }
    }

    private void loadTotalMortalityData(List<AgeGroup> populationDist) {
        List<CauseSpecificMortalityGroup> totalMortList = new ArrayList<>();
        // One table row per population age group, made from its start age, end age and deaths; for
        // example, group 0 to 4 with 12 deaths becomes a row (0, 4, 12).
        for (AgeGroup group : populationDist)
            totalMortList.add(
                    new CauseSpecificMortalityGroup(group.getStartAge(), group.getEndAge(), group.getDeaths()));

        tablePanel.loadMortalityDistribution(totalMortList);
    }

    private void setPanelEnabled(boolean enabled) {
        // Skipping an unchanged state avoids re-propagating the flag to every child component.
        if (panelEnabled == enabled) return;

        panelEnabled = enabled;
        causeNameTF.setEnabled(enabled);
        ageFromTF.setEnabled(enabled);
        ageToTF.setEnabled(enabled);
        calcPropPanel.setPanelEnabled(enabled);
        tablePanel.setPanelEnabled(enabled);
    }

    public void updateModel() {
        if (config != null) {
            // Stores the raw text, so an empty field gives an empty name even when the placeholder
            // shows the default name.
            config.setName(causeNameTF.getText());
            // Invalid input leaves the stored age unchanged; valid empty input parses to null and
            // is stored as -1, meaning no restriction.
            if (ageFromTF.isInputValid()) {
                if (ageFromTF.parseText() != null)
                    config.setAgeFrom(ageFromTF.parseText());
                else
                    config.setAgeFrom(-1);
            }
            if (ageToTF.isInputValid()) {
                if (ageToTF.parseText() != null)
                    config.setAgeTo(ageToTF.parseText());
                else
                    config.setAgeTo(-1);
            }
            // Takes the calculation configuration from the panel and, when one exists, zeroes both
            // of its single-region incidence values.
            config.setCalcConfig(calcPropPanel.getCalcConfig());
            if (config.getCalcConfig() != null)
                config.getCalcConfig().setSingleRegionIncidenceValue(0.0, 0.0);
            // The table's current rows replace the stored distribution, including rows seeded from
            // the population data.
            config.setMortalityDistribution(tablePanel.getMortalityDistribution());
        }
    }

    // -------------------------------------------
    // Listener implementation
    // -------------------------------------------

    /**
     * Adds the specified change listener that receives events from this panel.
     *
     * @param listener the change listener to add.
     */
    public void addChangeListener(EvaluationChangeListener listener) {
        // Added without a null or duplicate check.
        changeListenerList.add(listener);
    }

    /**
     * Removes the specified change listener that receives events from this panel.
     *
     * @param listener the change listener to remove.
     */
    public void removeChangeListener(EvaluationChangeListener listener) {
        // Removes a single occurrence if the listener was added more than once.
        changeListenerList.remove(listener);
    }

    /**
     * Fires the specified <code>EvaluationChangeEvent</code> to all registered
     * <code>EvaluationChangeListeners</code>.
     *
     * @param event the change event to fire.
     */
    public void fireChangeEvent(EvaluationChangeEvent event) {
        // Listeners run synchronously on the caller's thread; adding or removing a listener from
        // inside a callback would make the ArrayList iterator throw
        // ConcurrentModificationException.
        for (EvaluationChangeListener listener : changeListenerList) {
            listener.evaluationChanged(event);
        }
    }
}
