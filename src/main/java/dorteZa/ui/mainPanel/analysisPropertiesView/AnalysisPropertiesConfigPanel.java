/*
 * Builds the editor for one air-quality analysis: a tabbed pane with a properties tab and an
 * optional air quality data tab, above a row of buttons that request new evaluations. updateGUI
 * takes the analysis from a tree node, sets which buttons show, loads both tabs and adds or
 * removes the data tab; updateModel writes the tab contents back into that same analysis. Button
 * clicks, tab switches and ozone warnings all go out through fireChangeEvent to the registered
 * listeners. The tab listener, the buttons and updateModel all read the shared analysis field, so
 * updateGUI must run before any of them.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.NotificationEvent;
import dorteZa.ui.mainPanel.AirQConfigPanel;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.AirQAnalysisNode;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.NotificationPanel;
import net.zenbevel.gui.components.controls.QuestionButtonPopUp;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.standard.BasicTabbedPane;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;

public class AnalysisPropertiesConfigPanel extends JPanel implements AirQConfigPanel {

    private static final long serialVersionUID = 7447757261409266583L;
    /**
     * Help id returned by getHelpId whenever the selected tab is not the air quality data tab.
     */
    private static String propertiesTabHelpID = "propertiesTabHelp";
    /**
     * Help id returned by getHelpId while the air quality data tab is selected.
     */
    private static String airQualityDataTabHelpID = "airQualityDataTabHelp";
    /**
     * Listeners notified by fireChangeEvent in registration order; an ArrayList, so a listener
     * added twice is called twice.
     */
    private List<AirQAnalysisChangeListener> impactChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();

    private BasicTabbedPane tabbedPane;
    private AirQualityDataInputTab airQualityDataTab;
    private AnalysisPropertiesTab propertiesTab;

    /**
     * The analysis being edited; null from construction until the first updateGUI call.
     */
    private AirQAnalysis analysis;
    /**
     * Scroll-pane wrapper around airQualityDataTab; this wrapper, not the tab itself, is what the
     * tabbed pane holds, so every presence or selection check compares against it.
     */
    private JPanel airQualityDataTabScollableComponent;

    /**
     * Each button sits in its own wrapper panel, and updateGUI toggles visibility on these
     * wrappers rather than on the buttons.
     */
    private JXPanel createImpactEvalPanel;
    private JXPanel createBurdenEvalPanel;
    private JXPanel createLifeTableEvalPanel;
    private JXPanel createDalyEvalPanel;
    private JXPanel createCarcinogenicEvalPanel;
    private JXPanel helpPopUpImpactAssessment;

    public AnalysisPropertiesConfigPanel() {
        initComponents();
    }

    /**
     * Only the properties tab is added here; the air quality data tab is built but stays out of
     * the pane until showAirQualityDataTab(true) inserts it.
     */
    private void initComponents() {
        this.tabbedPane = new BasicTabbedPane();

        this.airQualityDataTab = new AirQualityDataInputTab();
        this.airQualityDataTabScollableComponent = GuiTools.createPanelWithScrollPane(this.airQualityDataTab);

        this.propertiesTab = new AnalysisPropertiesTab(this);
        this.tabbedPane.addTab(Messages.getString("AnalysisPropertiesConfigPanel.tab.AnalysisProps"), GuiTools.createPanelWithScrollPane(this.propertiesTab));
        // Dereferences analysis, so a tab switch before updateGUI has set it would throw a
        // NullPointerException.
        this.tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                // The ozone warning only applies when the analysis pollutant's name is exactly
                // "Pollutant.O3"; for other pollutants tab changes send nothing.
                if (AnalysisPropertiesConfigPanel.this.analysis.getPollutant().getName().equals("Pollutant.O3")) {

                    BasicTabbedPane sourceTabbedPane = (BasicTabbedPane) changeEvent.getSource();
                    if (sourceTabbedPane.getSelectedComponent().equals(AnalysisPropertiesConfigPanel.this.airQualityDataTabScollableComponent)) {
                        // NotificationEvent can be passed here because fireChangeEvent accepts an
                        // AirQAnalysisChangeEvent, so it is one of its subtypes.
                        AnalysisPropertiesConfigPanel.this.fireChangeEvent(new NotificationEvent(NotificationPanel.Notification.WARNING, Messages.getString("AnalysisPropertiesConfigPanel.NotWrng.EnterMaxOzone")));

                    }
                    else {
                        // Any other tab selection for an ozone analysis sends a warning
                        // notification whose message is an empty string.
                        AnalysisPropertiesConfigPanel.this.fireChangeEvent(new NotificationEvent(NotificationPanel.Notification.WARNING, ""));
                    }
                }
            }
        });

        // One growing column; the rows are the tabbed pane (grows), a 5px gap and the button row
        // at its preferred height.
        this.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow, 5px, pref"));
        this.add(this.tabbedPane, CC.xy(1, 1));

        this.add(this.createBtnPanel(), CC.xy(1, 3));
    }

    /**
     * Builds the button row. Each of the five buttons fires a CREATE... event for the current
     * analysis; the life table button may first show a dialog.
     */
    private JXPanel createBtnPanel() {
        // Starts with two columns: a growing spacer that pushes the buttons to the right and a
        // trailing 5px margin that must stay last.
        FormLayout layout = new FormLayout("fill:5px:grow, 5px", "fill:pref");
        JXPanel ret = new JXPanel(layout);

        this.createImpactEvalPanel = new JXPanel(new FormLayout("default", "fill:pref"));
        BasicButton createImpactEvalBtn = new BasicButton();
        // Each action reads the analysis field when clicked, not when built, so the event carries
        // whichever analysis updateGUI loaded last.
        createImpactEvalBtn.setAction(new AbstractAction() {

            private static final long serialVersionUID = -8659599986743959099L;

            @Override
            public void actionPerformed(ActionEvent e) {
                AnalysisPropertiesConfigPanel.this.fireChangeEvent(new AirQAnalysisChangeEvent(AnalysisPropertiesConfigPanel.this.analysis, AirQAnalysisChangeEventType.CREATEIMPACTEVAL));
            }
        });
        createImpactEvalBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        // Trailing space goes only into the label text; the tooltip uses the bare message.
        createImpactEvalBtn.setText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewImpctEval") + " ");
        createImpactEvalBtn.setToolTipText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewImpctEval"));
        createImpactEvalBtn.setIcon(BasicIcon.create("img/eval24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
        createImpactEvalBtn.setUI(new GflButtonUI());
        createImpactEvalBtn.setForeground(Color.DARK_GRAY);
        this.createImpactEvalPanel.add(createImpactEvalBtn, CC.xy(1, 1));

        this.createBurdenEvalPanel = new JXPanel(new FormLayout("default", "fill:pref"));
        BasicButton createBurdenEvalBtn = new BasicButton();
        createBurdenEvalBtn.setAction(new AbstractAction() {

            private static final long serialVersionUID = -8659599986743959099L;

            @Override
            public void actionPerformed(ActionEvent e) {
                AnalysisPropertiesConfigPanel.this.fireChangeEvent(new AirQAnalysisChangeEvent(AnalysisPropertiesConfigPanel.this.analysis, AirQAnalysisChangeEventType.CREATEBURDENEVAL));
            }
        });
        createBurdenEvalBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        createBurdenEvalBtn.setText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewBurdenEval") + " ");
        createBurdenEvalBtn.setToolTipText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewBurdenEval"));
        createBurdenEvalBtn.setIcon(BasicIcon.create("img/eval24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
        createBurdenEvalBtn.setUI(new GflButtonUI());
        createBurdenEvalBtn.setForeground(Color.DARK_GRAY);
        this.createBurdenEvalPanel.add(createBurdenEvalBtn, CC.xy(1, 1));

        this.createLifeTableEvalPanel = new JXPanel(new FormLayout("default", "fill:pref"));
        BasicButton createLifeTableEvalBtn = new BasicButton();
        createLifeTableEvalBtn.setAction(new AbstractAction() {

            private static final long serialVersionUID = 7643948003115763656L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Index 1 is the air quality data tab whenever it is present, because
                // showAirQualityDataTab inserts it at min(1, tabCount) after the properties tab.
                if (AnalysisPropertiesConfigPanel.this.tabbedPane.getSelectedIndex() == 1) {
                    PollutionDistribution polutionDistribution = AnalysisPropertiesConfigPanel.this.airQualityDataTab.getPollutionDistribution();
                    // Only a non-null distribution that is not a single-area one triggers the info
                    // dialog; either way the event below still fires after the dialog.
                    if (polutionDistribution != null && !polutionDistribution.isSingleAreaDistribution()) {
                        DialogHelper.showInfoDialog(AnalysisPropertiesConfigPanel.this.tabbedPane.getParent(), HelpTextManager.getInstance().getHelpText("AirQualityDataMultipleAreLifeTableWarning"));
                    }
                }

                AnalysisPropertiesConfigPanel.this.fireChangeEvent(new AirQAnalysisChangeEvent(AnalysisPropertiesConfigPanel.this.analysis, AirQAnalysisChangeEventType.CREATELIFETABLEEVAL));
            }
        });
        createLifeTableEvalBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        createLifeTableEvalBtn.setText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewLifeTblEval") + " ");
        createLifeTableEvalBtn.setToolTipText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewLifeTblEval"));
        createLifeTableEvalBtn.setIcon(BasicIcon.create("img/lifeTable24x24.png").scaleTo(20, 20).changeIconColor((GlobalColorSettings.WHO_BLUE)));
        createLifeTableEvalBtn.setUI(new GflButtonUI());
        createLifeTableEvalBtn.setForeground(Color.DARK_GRAY);
        this.createLifeTableEvalPanel.add(createLifeTableEvalBtn, CC.xy(1, 1));

        this.createDalyEvalPanel = new JXPanel(new FormLayout("default", "fill:pref"));
        BasicButton createDalyEvalBtn = new BasicButton();
        createDalyEvalBtn.setAction(new AbstractAction() {

            private static final long serialVersionUID = 7643948003115763656L;

            @Override
            public void actionPerformed(ActionEvent e) {
                AnalysisPropertiesConfigPanel.this.fireChangeEvent(new AirQAnalysisChangeEvent(AnalysisPropertiesConfigPanel.this.analysis, AirQAnalysisChangeEventType.CREATEDALYEVAL));
            }
        });
        // Same styling as the other buttons; updateGUI keeps this wrapper hidden for every
        // analysis.
        createDalyEvalBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        createDalyEvalBtn.setText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewDalyEval") + " ");
        createDalyEvalBtn.setToolTipText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewDalyEval"));
        createDalyEvalBtn.setIcon(BasicIcon.create("img/lifeTable24x24.png").scaleTo(20, 20).changeIconColor((GlobalColorSettings.WHO_BLUE)));
        createDalyEvalBtn.setUI(new GflButtonUI());
        createDalyEvalBtn.setForeground(Color.DARK_GRAY);
        this.createDalyEvalPanel.add(createDalyEvalBtn, CC.xy(1, 1));

        this.createCarcinogenicEvalPanel = new JXPanel(new FormLayout("default", "fill:pref"));
        BasicButton createCarcinogenicEvalBtn = new BasicButton();
        createCarcinogenicEvalBtn.setAction(new AbstractAction() {

            private static final long serialVersionUID = -8659599986743959099L;

            @Override
            public void actionPerformed(ActionEvent e) {
                AnalysisPropertiesConfigPanel.this.fireChangeEvent(new AirQAnalysisChangeEvent(AnalysisPropertiesConfigPanel.this.analysis, AirQAnalysisChangeEventType.CREATECARCINOGENICEVAL));
            }
        });
        createCarcinogenicEvalBtn.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        createCarcinogenicEvalBtn.setText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewCarcinogenicEval") + " ");
        createCarcinogenicEvalBtn.setToolTipText(Messages.getString("AnalysisPropertiesConfigPanel.Btn.NewCarcinogenicEval"));
        createCarcinogenicEvalBtn.setIcon(BasicIcon.create("img/eval24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
        createCarcinogenicEvalBtn.setUI(new GflButtonUI());
        createCarcinogenicEvalBtn.setForeground(Color.DARK_GRAY);
        this.createCarcinogenicEvalPanel.add(createCarcinogenicEvalBtn, CC.xy(1, 1));

        this.helpPopUpImpactAssessment = new JXPanel(new FormLayout("pref", "fill:pref"));
        // Help popup placed between the burden and life-table buttons; updateGUI shows it only for
        // impact assessments that allow life table evaluations.
        this.helpPopUpImpactAssessment.add(new QuestionButtonPopUp(this, HelpTextManager.getInstance().getHelpText("ImpAssessmentNewEvaluationHelpText")), CC.xy(1, 1));

        // insertColumn at index getColumnCount() puts the new column just before the trailing 5px
        // margin, which moves right. Starting from [grow, 5px], this gives [grow, default, 5px];
        // the panel goes into column 2 (count 3 minus 1), and the next insert adds a gap as column
        // 3.
        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("default"));
        ret.add(this.createImpactEvalPanel, CC.xy(layout.getColumnCount() - 1, 1));
        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("5px"));

        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("fill:pref"));
        ret.add(this.createBurdenEvalPanel, CC.xy(layout.getColumnCount() - 1, 1));
        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("5px"));

        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("fill:pref"));
        // The help button is centered in its cell instead of filling it like the button panels.
        ret.add(this.helpPopUpImpactAssessment, CC.xy(layout.getColumnCount() - 1, 1,CellConstraints.CENTER, CellConstraints.CENTER));
        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("5px"));

        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("fill:pref"));
        ret.add(this.createLifeTableEvalPanel, CC.xy(layout.getColumnCount() - 1, 1));
        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("5px"));

        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("fill:pref"));
        ret.add(this.createDalyEvalPanel, CC.xy(layout.getColumnCount() - 1, 1));
        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("5px"));

        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("fill:pref"));
        ret.add(this.createCarcinogenicEvalPanel, CC.xy(layout.getColumnCount() - 1, 1));
        // Final order: spacer, impact, burden, help, life table, DALY, carcinogenic, each followed
        // by a 5px gap, then the original trailing margin.
        layout.insertColumn(layout.getColumnCount(), ColumnSpec.decode("5px"));
        return ret;

    }

    @Override
    public void updateModel() {
        this.propertiesTab.updateModel();
        if (this.tabbedPane.indexOfComponent(this.airQualityDataTabScollableComponent) >= 0) {
            this.analysis.setPollutionDistribution(this.airQualityDataTab.getPollutionDistribution());
            this.analysis.updateCalcConfigs();
        }
    }

    /**
     * Returns the air quality data input by the user or null, if the tab is removed.
     *
     * @return The pollution distribution from the air quality data tab.
     */
    @Deprecated
    protected PollutionDistribution getAirQualityData() {
        // Presence is tested by looking up the wrapper in the tabbed pane, not through a separate
        // flag.
        if (this.tabbedPane.indexOfComponent(this.airQualityDataTabScollableComponent) >= 0) {
            return this.airQualityDataTab.getPollutionDistribution();
        }
        return null;
    }

    @Override
    public void updateGUI(AbstractAnalysisTreeNode node) {

        if (node instanceof AirQAnalysisNode) {
            this.analysis = ((AirQAnalysisNode) node).getAnalysis();
        } else {
            throw new RuntimeException("ERROR: Wrong Node Type");
        }

        // Hiding both panels and then showing each available one has the same effect as setting
        // each panel's visibility to its availability.
        this.createBurdenEvalPanel.setVisible(false);
        this.createImpactEvalPanel.setVisible(false);
        if (this.analysis.isAvailableForEvaluation(EvaluationType.IMPACT)) {
            this.createImpactEvalPanel.setVisible(true);
        }
        if (this.analysis.isAvailableForEvaluation(EvaluationType.BURDEN)) {
            this.createBurdenEvalPanel.setVisible(true);
        }

        this.helpPopUpImpactAssessment.setVisible(this.analysis.getAnalysisType().equals(AnalysisType.IMPACT_ASSESSMENT) && this.analysis.isAvailableForEvaluation(EvaluationType.LIFETABLE));

        // Visibility matches availability for life table and carcinogenic evaluations, while the
        // DALY button stays hidden regardless of the analysis.
        this.createLifeTableEvalPanel.setVisible(this.analysis.isAvailableForEvaluation(EvaluationType.LIFETABLE));
        this.createDalyEvalPanel.setVisible(false);
        this.createCarcinogenicEvalPanel.setVisible(this.analysis.isAvailableForEvaluation(EvaluationType.CARCINOGENIC));

        // The analysis field must already be set here and before the next step, because
        // showAirQualityDataTab(true) loads the data tab from this.analysis.
        this.propertiesTab.loadAirQAnalysis(this.analysis);

        // Household pollution never gets the data tab. Other categories get it only with a
        // non-null distribution that is not mean-value input; a null distribution or mean-value
        // input removes it.
        if (this.analysis.getPollutionCategory() == PollutionCategory.HOUSEHOLD) {
            this.showAirQualityDataTab(false);
        } else {
            this.showAirQualityDataTab(this.analysis.getPollutionDistribution() != null && !this.analysis.getPollutionDistribution().isMeanValueInput());
        }

        // Repeats the tab listener's ozone check because loading a new node may not change the
        // selected tab, in which case the listener never fires for it.
        if (this.analysis.getPollutant().getName().equals("Pollutant.O3")) {
            if (this.tabbedPane.getSelectedComponent().equals(this.airQualityDataTabScollableComponent)) {
                this.fireChangeEvent(new NotificationEvent(NotificationPanel.Notification.WARNING, Messages.getString("AnalysisPropertiesConfigPanel.NotWrng.EnterMaxOzone")));

            }
            else {
                this.fireChangeEvent(new NotificationEvent(NotificationPanel.Notification.WARNING, ""));
            }
        }
    }

    /**
     * Shows/hides the pollution distribution tab.
     *
     * @param showTab If true, shows the tab, else hides it.
     */
    public void showAirQualityDataTab(boolean showTab) {
        if (showTab) {
            // Inserting only when the lookup fails keeps the tab from appearing twice.
            if (this.tabbedPane.indexOfComponent(this.airQualityDataTabScollableComponent) < 0) {
                // Inserted at index min(1, tabCount): second place after the properties tab, or
                // first if the pane were empty.
                this.tabbedPane.insertTab(Messages.getString("AnalysisPropertiesConfigPanel.Tab.AirQualData"), null, this.airQualityDataTabScollableComponent,
                        null, Math.min(1, this.tabbedPane.getTabCount()));
            }
            this.airQualityDataTab.loadAirQualityData(this.analysis);
        } else {
            this.tabbedPane.remove(this.airQualityDataTabScollableComponent);
        }
    }

    /**
     * Does nothing if the data tab is absent or already selected.
     */
    public void selectAirQualityDataTab() {
        if (this.tabbedPane.indexOfComponent(this.airQualityDataTabScollableComponent) >= 0) {
            if (!this.tabbedPane.getSelectedComponent().equals(this.airQualityDataTabScollableComponent)) {
                this.tabbedPane.setSelectedComponent(this.airQualityDataTabScollableComponent);
            }
        }
    }

    @Override
    public Component getGUIComponent() {
        return this;
    }

    /**
     * The listener is registered here and on the properties tab, so it receives events from both
     * sources.
     */
    @Override
    public void addChangeListener(AirQAnalysisChangeListener listener) {
        this.impactChangeListenerList.add(listener);
        this.propertiesTab.addChangeListener(listener);
    }

    @Override
    public void removeChangeListener(AirQAnalysisChangeListener listener) {
        // Mirrors addChangeListener on both lists; with duplicate registrations, ArrayList.remove
        // drops one occurrence per call.
        this.impactChangeListenerList.remove(listener);
        this.propertiesTab.removeChangeListener(listener);
    }

    @Override
    public void fireChangeEvent(AirQAnalysisChangeEvent event) {
        // Listeners run synchronously on the caller's thread; one that adds or removes listeners
        // during this loop makes the ArrayList iterator throw ConcurrentModificationException.
        for (AirQAnalysisChangeListener listener : this.impactChangeListenerList) {
            listener.airQAnalysisChanged(event);
        }
    }

    @Override
    public String getHelpId() {
        // The help id follows the tab selected at call time.
        if (this.tabbedPane.getSelectedComponent().equals(this.airQualityDataTabScollableComponent)) {
            return AnalysisPropertiesConfigPanel.airQualityDataTabHelpID;
        }
        else {
            return AnalysisPropertiesConfigPanel.propertiesTabHelpID;
        }
    }
}
