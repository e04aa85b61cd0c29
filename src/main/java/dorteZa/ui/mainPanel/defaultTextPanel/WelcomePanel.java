/*
 * Builds the start screen of the main panel: an intro label, three collapsible help panes and a
 * block of three buttons, each of which opens a dialog to create an analysis of one type. The
 * constructor lays everything out once in FormLayout grids, appending rows as it goes, then wraps
 * the panel in the scroll container that getGUIComponent returns. Confirming a dialog with OK
 * sends the new analysis as a CREATE event to every registered listener, in registration order.
 * updateGUI replaces the label text to suit the selected tree node and collapses all help panes.
 */
package dorteZa.ui.mainPanel.defaultTextPanel;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.mainPanel.AirQConfigPanel;
import dorteZa.ui.mainPanel.NewAirQAnalysisPanel;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;
import dorteZa.ui.mainPanel.analysisTree.nodes.GroupingNode;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.QuestionButtonPopUp;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparator;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AnalysisType;

/**
 * This class holds the Welcome Panel which is displayed in the main panel.
 * 
 */

public class WelcomePanel extends JPanel implements AirQConfigPanel
{
    /**
     * Format pattern whose %s is replaced by locale.toString(), so a locale of en_US gives
     * "resources/documents/en_US/AirQ+_What is AirQ+.pdf". The path is relative, so java.io.File
     * resolves it against the process working directory.
     */
    private static String ABOUT_FILEPATH = "resources/documents/%s/AirQ+_What is AirQ+.pdf";

    /**
     * Key returned by getHelpId.
     */
    private static String dorteZaInfoTextId = "dorteZaInfoText";

    /**
     * Key passed to HelpTextManager for the body of the About pane.
     */
    private static String welcomeText1Id = "welcomeText1";

    /**
     * Key passed to HelpTextManager for the body of the Tutorial pane.
     */
    private static String welcomeText2Id = "welcomeText2";

    /**
     * Key passed to HelpTextManager for the body of the acknowledgements pane.
     */
    private static String welcomeText3Id = "welcomeText3";

    /**
     * Receivers of fireChangeEvent. As an ArrayList it keeps registration order and accepts
     * duplicates.
     */
    private List<AirQAnalysisChangeListener> impactChangeListenerList =
            new ArrayList<AirQAnalysisChangeListener>();

    /**
     * Top label, built once and later rewritten by setLabelText and updateGUI.
     */
    private BasicLabel textLabel;

    /**
     * Every pane made by createCollapsableHelpTextPane is added here, so updateGUI can collapse
     * all of them.
     */
    private List<JXTaskPane> panelList = new ArrayList<JXTaskPane>();

    private static final long serialVersionUID = 1065369392205603298L;

    /**
     * Scroll wrapper around this panel, set at the end of initComponents; it is what callers place
     * on screen, not the panel itself.
     */
    private JPanel scrollableComponent;

    /**
     * Creates the welcome panel.
     */
    public WelcomePanel()
    {
        initComponents();
    }

    /**
     * Inits the components.
     */
    private void initComponents()
    {
            // The middle column is at least 500px wide and fills its cell, while the growing 5px
            // gutters on each side center it. The two initial 5px rows grow with weight 0.2 and
            // stay first and last, because each later row is inserted before the last one.
            FormLayout layout = new FormLayout("5px:grow, fill:500px:grow, 5px:grow",
                    "5px:grow(0.2), 5px:grow(0.2)");

            this.setLayout(layout);

            // Default intro text, the same key updateGUI falls back to for nodes that are not
            // grouping nodes.
            textLabel = new BasicLabel(HelpTextManager.getInstance().getHelpText("WelcomeText"));
            textLabel.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.PLAIN, 15));

            // insertRow puts the new row before index getRowCount(), which is the last row, so the
            // trailing grow row stays at the bottom. Example: with 2 rows, inserting at 2 gives 3
            // rows, and the new row is number 2, which is getRowCount() - 1.
            layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
            this.add(textLabel, CC.xy(2, layout.getRowCount() - 1));

            // Each section takes a 30px spacer row followed by a content row, both inserted before
            // the trailing row.
            layout.insertRow(layout.getRowCount(), RowSpec.decode("30px"));
            layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
            // The locale only picks the folder of the PDF linked from the About pane.
            Locale locale = ProjectManager.getInstance().getCurrentLocale();
            this.add(
                    createCollapsableHelpTextPane(Messages.getString("WelcomePanel.HlpTxt.About"),
                            HelpTextManager.getInstance().getHelpText(welcomeText1Id),
                            String.format(ABOUT_FILEPATH, locale.toString())),
                    CC.xy(2, layout.getRowCount() - 1));

            // The Tutorial pane gets no file link, so it shows only its text.
            layout.insertRow(layout.getRowCount(), RowSpec.decode("30px"));
            layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
            this.add(createCollapsableHelpTextPane(Messages.getString("WelcomePanel.HlpTxt.Tutorial"),
                    HelpTextManager.getInstance().getHelpText(welcomeText2Id), null),
                    CC.xy(2, layout.getRowCount() - 1));

            // The acknowledgements pane, also without a file link.
            layout.insertRow(layout.getRowCount(), RowSpec.decode("30px"));
            layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
            this.add(createCollapsableHelpTextPane(Messages.getString("WelcomePanel.HlpTxt.Acknowl"),
                    HelpTextManager.getInstance().getHelpText(welcomeText3Id), null),
                    CC.xy(2, layout.getRowCount() - 1));

            // The button block fills the column width and is centered vertically in its row.
            layout.insertRow(layout.getRowCount(), RowSpec.decode("30px"));
            layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
            this.add(createNewAnalysisButtonsPanel(),
                    CC.xy(2, layout.getRowCount() - 1, CellConstraints.FILL, CellConstraints.CENTER));

            // Runs after every row has been added, so the wrapper receives the finished panel.
            scrollableComponent = GuiTools.createPanelWithScrollPane(this);
    }

    /**
     * Builds the create buttons. Each sits on a row with its question label in column 2 and a help
     * popup in the 20px column 6, and separators spanning all 7 columns divide the rows. The outer
     * 0px:grow columns center the middle columns.
     */
    private JXPanel createNewAnalysisButtonsPanel()
    {
        FormLayout layout = new FormLayout("0px:grow, default, 10px, pref, 10px, 20px, 0px:grow", "5px");

        JXPanel buttonPanel = new JXPanel(layout);

        final BasicButton createImpactAssessmentButton = new BasicButton();
        createImpactAssessmentButton.setAction(new AbstractAction()
        {
            private static final long serialVersionUID = -8659599986743959099L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A new OK button is made on every click, and the same instance goes to both the
                // analysis panel and the dialog, so the equals check below can recognize which
                // button closed the dialog.
                BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
                NewAirQAnalysisPanel newAnalysisPanel = new NewAirQAnalysisPanel(okButton,
                        AnalysisType.IMPACT_ASSESSMENT);
                SimpleDialog dialog = new SimpleDialog(WelcomePanel.this,
                        Messages.getString("WelcomePanel.DlgBd.NewAnalysis"), okButton,
                        new BasicButton(Messages.getString("Global.Btn.Cancel")));
                dialog.getContentPane().add(newAnalysisPanel);
                // open returns the button that ended the dialog. A null result or the Cancel
                // button leaves everything unchanged.
                BasicButton retButton = dialog.open();

                if (retButton != null)
                {
                    if (retButton.equals(okButton))
                    {
                        // The analysis is built only after OK is pressed and then sent to
                        // listeners as a CREATE event.
                        fireChangeEvent(new AirQAnalysisChangeEvent(
                                newAnalysisPanel.createImpactAssessmentAnalysis(),
                                AirQAnalysisChangeEventType.CREATE));
                    }
                }
            }
        });
        // All three buttons share this styling: bold standard font at size 15, the 48x48 add icon
        // scaled to 16x16 and recolored, GflButtonUI and dark gray text.
        createImpactAssessmentButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(),
                Font.BOLD, 15));
        createImpactAssessmentButton.setText(Messages.getString("WelcomePanel.DlgBd.NewImpactAssessment"));
        createImpactAssessmentButton.setIcon(BasicIcon.create("img/add48x48.png").scaleTo(16, 16)
                .changeIconColor(GlobalColorSettings.WHO_BLUE));
        createImpactAssessmentButton.setUI(new GflButtonUI());
        createImpactAssessmentButton.setForeground(Color.DARK_GRAY);

        final BasicButton createBurdenOfDiseaseButton = new BasicButton();
        createBurdenOfDiseaseButton.setAction(new AbstractAction()
        {
            private static final long serialVersionUID = -8659599986743959099L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
                // Same flow as the impact assessment button, but for burden of disease, built with
                // createBurdenOfDiseaseAnalysis.
                NewAirQAnalysisPanel newAnalysisPanel = new NewAirQAnalysisPanel(okButton,
                        AnalysisType.BURDEN_OF_DISEASE);
                SimpleDialog dialog = new SimpleDialog(WelcomePanel.this,
                        Messages.getString("WelcomePanel.DlgBd.NewAnalysis"), okButton,
                        new BasicButton(Messages.getString("Global.Btn.Cancel")));
                dialog.getContentPane().add(newAnalysisPanel);
                BasicButton retButton = dialog.open();

                if (retButton != null)
                {
                    if (retButton.equals(okButton))
                    {
                        fireChangeEvent(new AirQAnalysisChangeEvent(
                                newAnalysisPanel.createBurdenOfDiseaseAnalysis(),
                                AirQAnalysisChangeEventType.CREATE));
                    }
                }
            }
        });
        createBurdenOfDiseaseButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(),
                Font.BOLD, 15));
        createBurdenOfDiseaseButton.setText(Messages.getString("WelcomePanel.DlgBd.NewBurdenOfDisease"));
        createBurdenOfDiseaseButton.setIcon(BasicIcon.create("img/add48x48.png").scaleTo(16, 16)
                .changeIconColor(GlobalColorSettings.WHO_BLUE));
        createBurdenOfDiseaseButton.setUI(new GflButtonUI());
        createBurdenOfDiseaseButton.setForeground(Color.DARK_GRAY);

        final BasicButton createRiskAnalysisButton = new BasicButton();
        createRiskAnalysisButton.setAction(new AbstractAction()
        {
            private static final long serialVersionUID = -8659599986743959099L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                BasicButton okButton = new BasicButton(Messages.getString("Global.Btn.OK"));
                // Same flow again, for risk analysis, built with createRiskAnalysis.
                NewAirQAnalysisPanel newAnalysisPanel = new NewAirQAnalysisPanel(okButton,
                        AnalysisType.RISK_ANALYSIS);
                SimpleDialog dialog = new SimpleDialog(WelcomePanel.this,
                        Messages.getString("WelcomePanel.DlgBd.NewAnalysis"), okButton,
                        new BasicButton(Messages.getString("Global.Btn.Cancel")));
                dialog.getContentPane().add(newAnalysisPanel);
                BasicButton retButton = dialog.open();

                if (retButton != null)
                {
                    if (retButton.equals(okButton))
                    {
                        fireChangeEvent(new AirQAnalysisChangeEvent(newAnalysisPanel.createRiskAnalysis(),
                                AirQAnalysisChangeEventType.CREATE));
                    }
                }
            }
        });

        createRiskAnalysisButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD,
                15));
        createRiskAnalysisButton.setText(Messages.getString("WelcomePanel.DlgBd.NewRiskAnalysis"));
        createRiskAnalysisButton.setIcon(BasicIcon.create("img/add48x48.png").scaleTo(16, 16)
                .changeIconColor(GlobalColorSettings.WHO_BLUE));
        createRiskAnalysisButton.setUI(new GflButtonUI());
        createRiskAnalysisButton.setForeground(Color.DARK_GRAY);

        // Rows are inserted before the initial 5px row, which stays last, using the same index
        // rule as in initComponents.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        buttonPanel.add(new BasicSeparator(), CC.xyw(1, layout.getRowCount() - 1, 7));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        // Question label, button and help popup share one pref-height row.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
        buttonPanel.add(
                new BasicLabel(
                        HelpTextManager.getInstance().getHelpText("WelcomePanelImpactAssessmentQuestion")),
                CC.xy(2, layout.getRowCount() - 1));
        buttonPanel.add(createImpactAssessmentButton, CC.xy(4, layout.getRowCount() - 1));
        // The help text is wrapped in an HTML paragraph 500px wide and justified, so long text
        // wraps in the popup instead of forming one wide line.
        buttonPanel.add(
                new QuestionButtonPopUp(this,
                        Messages.getString("WelcomePanel.HelperHeader.ImpactAssessment"),
                        "<html><p style=\"width: 500px;\" align=\"justify\">"
                                + HelpTextManager.getInstance()
                                        .getHelpText("WelcomePanelImpactAssessmentHelpText")
                                + "</p></html>"),
                CC.xy(6, layout.getRowCount() - 1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        buttonPanel.add(new BasicSeparator(), CC.xyw(1, layout.getRowCount() - 1, 7));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
        buttonPanel.add(
                new BasicLabel(HelpTextManager.getInstance().getHelpText("WelcomePanelBurdenQuestion")),
                CC.xy(2, layout.getRowCount() - 1));
        buttonPanel.add(createBurdenOfDiseaseButton, CC.xy(4, layout.getRowCount() - 1));
        buttonPanel.add(
                new QuestionButtonPopUp(this,
                        Messages.getString("WelcomePanel.HelperHeader.BurdenOfDisease"),
                        "<html><p style=\"width: 500px;\" align=\"justify\">"
                                + HelpTextManager.getInstance().getHelpText("WelcomePanelBurdenHelpText")
                                + "</p></html>"),
                CC.xy(6, layout.getRowCount() - 1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        buttonPanel.add(new BasicSeparator(), CC.xyw(1, layout.getRowCount() - 1, 7));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
        buttonPanel.add(
                new BasicLabel(HelpTextManager.getInstance().getHelpText("WelcomePanelRiskAnalysisQuestion")),
                CC.xy(2, layout.getRowCount() - 1));
        buttonPanel.add(createRiskAnalysisButton, CC.xy(4, layout.getRowCount() - 1));
        buttonPanel.add(
                new QuestionButtonPopUp(this,
                        Messages.getString("WelcomePanel.HelperHeader.RiskAnalysis"),
                        "<html><p style=\"width: 500px;\" align=\"justify\">"
                                + HelpTextManager.getInstance().getHelpText("WelcomePanelRiskAnalysisHelpText")
                                + "</p></html>"),
                CC.xy(6, layout.getRowCount() - 1));

        // A closing separator and a 10px gap finish the block above the trailing 5px row.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        buttonPanel.add(new BasicSeparator(), CC.xyw(1, layout.getRowCount() - 1, 7));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        return buttonPanel;
    }

    /**
     * Creates a new collapsible panel containing a JTextPane object.
     * 
     * @param title the panel title
     * @param helpText the help text
     * @param fileLink path of a file to offer for opening, or null for none
     * @return the created panel
     */
    private JXTaskPane createCollapsableHelpTextPane(String title, String helpText, final String fileLink)
    {
        JXTaskPane ret = new JXTaskPane(title);
        // White background for the pane, which holds the help text of the welcome screen.
        ret.setBackground(Color.WHITE);

        JScrollPane scrollPanel = null;

        JTextPane textPane = new JTextPane();
        // Pixel size written into the inline CSS below, not a Swing font size.
        int fontSize = 11;
        textPane.setContentType("text/html");
        // helpText is inserted raw into the HTML body, so markup inside it is rendered. The font
        // family comes from the global standard font.
        textPane.setText("<html><body style=\"font-family: " + GlobalFontSettings.standardFont.getFamily()
                + "; " + "font-size: " + fontSize + "px; \">" + helpText + "</body></html>");

        // With a link, the text pane and an "Open" label are stacked in a one-column form that is
        // at least 100px wide. Without one, the text pane is scrolled directly.
        if (fileLink != null)
        {
            JPanel helpTextPanel = new JPanel(new FormLayout("fill:100px:grow", "fill:pref, pref"));
            helpTextPanel.add(textPane, CC.xy(1, 1));
            // The anchor with an empty href only makes the label look like a link. Clicks are
            // handled by the mouse listener, not by hyperlink events.
            BasicLabel fileLinkLabel = new BasicLabel("<HTML><BODY><a href=\"\">"
                    + Messages.getString("WelcomePanel.HtmlLbl.Open") + "</a></BODY></HTML>");
            fileLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            fileLinkLabel.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    try
                    {
                        // Desktop.open hands the file to the system's default application. An
                        // IOException is only printed, and the screen stays unchanged.
                        Desktop.getDesktop().open(new File(fileLink));
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            });
            helpTextPanel.add(fileLinkLabel, CC.xy(1, 2));
            scrollPanel = new JScrollPane(helpTextPanel);
        }
        else
        {
            scrollPanel = new JScrollPane(textPane);
        }

        // The empty border keeps the scroll pane flush with the task pane. The 300x300 preferred
        // size fixes the pane's initial height, and longer text scrolls inside it.
        scrollPanel.setBorder(BorderFactory.createEmptyBorder());
        scrollPanel.setPreferredSize(new Dimension(300, 300));

        ret.getContentPane().add(scrollPanel);

        // Registered so updateGUI can collapse the pane later.
        panelList.add(ret);

        return ret;
    }

    /**
     * Replaces the top label text, which FormLayout sizes by preferred height, so longer text
     * makes the row taller.
     */
    public void setLabelText(String text)
    {
        textLabel.setText(text);
    }

    /**
     * Nothing to write back, since this panel edits no model values.
     */
    @Override
    public void updateModel()
    {
    }

    /**
     * A GroupingNode provides its own intro text, and any other node, including null, brings back
     * the default WelcomeText. After that every help pane is collapsed, so each visit starts with
     * them closed.
     */
    @Override
    public void updateGUI(AbstractAnalysisTreeNode node)
    {
        if (node instanceof GroupingNode)
        {
            this.setLabelText(((GroupingNode) node).getWelcomePanelText());
        }
        else
        {
            this.setLabelText(HelpTextManager.getInstance().getHelpText("WelcomeText"));
        }
        for (JXTaskPane panel : panelList)
        {
            panel.setCollapsed(true);
        }
    }

    /**
     * Returns the scroll wrapper built in initComponents, so the whole welcome screen can scroll.
     */
    @Override
    public Component getGUIComponent()
    {
        return scrollableComponent;
    }

    /**
     * Registering the same listener twice makes it receive every event twice.
     */
    @Override
    public void addChangeListener(AirQAnalysisChangeListener listener)
    {
        impactChangeListenerList.add(listener);

    }

    /**
     * List.remove(Object) drops only the first matching entry, and does nothing if the listener is
     * absent.
     */
    @Override
    public void removeChangeListener(AirQAnalysisChangeListener listener)
    {
        impactChangeListenerList.remove(listener);

    }

    /**
     * Listeners are called one after another on the caller's thread. The button actions call this
     * right after an OK confirmation.
     */
    @Override
    public void fireChangeEvent(AirQAnalysisChangeEvent event)
    {
        for (AirQAnalysisChangeListener listener : impactChangeListenerList)
        {
            listener.airQAnalysisChanged(event);
        }
    }

    /**
     * Returns the fixed key dorteZaInfoText, whatever node is shown.
     */
    @Override
    public String getHelpId()
    {
        return dorteZaInfoTextId;
    }
}
