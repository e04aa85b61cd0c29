/*
 * Shows a life table evaluation as a gender selector above a collapsible pane with three panels:
 * two LifeTableDetailsTab views and a YOLLGraphTab. updateTab stores the evaluation and the
 * per-gender result map, resets the selector to all genders and refreshes the three views. After
 * that, each gender change that reaches subPanelPropertyChanged refreshes them again from the
 * stored map. For all genders the population and death counts come from the whole evaluation, and
 * for a single gender from that gender's own distribution. When either stored value is null, the
 * views are cleared instead.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Font;
import java.util.Map;

import javax.swing.ImageIcon;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.MultiCollapsiblePane;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.PopulationDistributionType;
import org.evlazo.dorteza.model.burden.GenderSplitPopulationDistribution;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResult;

public class LifeTableDetailsPanel extends JXPanel implements SubPanelChangeEventListener {

	private static final long serialVersionUID = -8990019887475566946L;
	private GenderSelectionPanel genderSelectionPanel = new GenderSelectionPanel();
	/**
	 * This view gets the life table without pollution, and detailsTabInPresence gets the one in
	 * presence of pollution. Both come from the same LifeTableResult.
	 */
	private LifeTableDetailsTab detailsTabInAbsence;
	private LifeTableDetailsTab detailsTabInPresence;
	private MultiCollapsiblePane detailedResultsPane;
	private YOLLGraphTab yollGraphTab;
	boolean listenerActive = true;
	private Map<Gender, LifeTableResult> results;
	private LifeTableEvaluation evaluation;

	public LifeTableDetailsPanel() {
		listenerActive = false;
		initComponents();
		listenerActive = true;
		// The layout starts with one column and a single zero-height row. Each insertRow uses the
		// current row count as its index, which puts the new row just before that trailing 0px
		// row, so getRowCount() - 1 is the row just inserted. Traced: [0px] becomes [pref, 0px],
		// then [pref, 5px, 0px], then [pref, 5px, grow, 0px], and finally [pref, 5px, grow, 5px,
		// 0px].
		FormLayout layout = new FormLayout("fill:pref:grow", "0px");
		setLayout(layout);

		// add selection panel to the form
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(genderSelectionPanel, CC.xy(1, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		// Add results panel to the form
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));

		// The results pane sits in the only growing row, so extra height goes to it rather than to
		// the selector.
		add(detailedResultsPane, CC.xy(1, layout.getRowCount() - 1));

	    layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
	}
	/**
	 * The three views are created before the pane that hosts them. This panel registers as the
	 * selector's change listener, which is how gender changes reach subPanelPropertyChanged.
	 */
	private void initComponents() {

		detailsTabInAbsence = new LifeTableDetailsTab();
		detailsTabInPresence = new LifeTableDetailsTab();
		yollGraphTab = new YOLLGraphTab();

		genderSelectionPanel.addChangeListener(this);

		detailedResultsPane = new MultiCollapsiblePane(JXCollapsiblePane.Direction.RIGHT) {

			private static final long serialVersionUID = -2898278869229823440L;

			@Override
			protected BasicButton createSideButton(String name, ImageIcon icon) {
				BasicButton calBtn = new BasicButton();
				// Style 1 is Font.BOLD, so side buttons use a bold 15 point font.
				calBtn.setFont(new java.awt.Font("Tahoma, Verdana", 1, 15));
				calBtn.setText(name);
				calBtn.setIcon(icon);
				calBtn.setUI(new GflButtonUI());
				calBtn.setForeground(GlobalColorSettings.WHO_BLUE);
				calBtn.setStyle((byte) 1, 88, -2);

				return calBtn;
			}
		};

		detailedResultsPane.addPanel(Messages.getString("BurdenEvaluationPanel.Pnl.AirPollCutOff"), detailsTabInAbsence);
		detailedResultsPane.addPanel(Messages.getString("BurdenEvaluationPanel.Pnl.AirPollMsrdLevel"), detailsTabInPresence);
		detailedResultsPane.addPanel(Messages.getString("BurdenEvaluationPanel.Pnl.YLL"), yollGraphTab);

	}

	/**
	 * Updates the view with the {@code evaluation} data (results must be calculated and evaluation must belong
	 * to {@code results}). It will determine whether the gender selection should be visible or not and will set
	 * the current gender selection to {@link Gender#ALL_GENDERS}. An update of the data affects the life table tabs.
	 * @param evaluation Lifetable evaluation the results are calculated for.
	 * @param results Aggregated and calculated life table results.
	 */
	public void updateTab(LifeTableEvaluation evaluation, Map<Gender, LifeTableResult> results) {
		listenerActive = false;
		// The refresh below therefore shows the aggregated result first. That also suits a hidden
		// selector, since only a gender-specific distribution makes it visible.
		genderSelectionPanel.setSelectedGender(Gender.ALL_GENDERS);

		// if not a gender split, hide gender selection
		if (evaluation == null)
			genderSelectionPanel.setVisible(false);
		else
			genderSelectionPanel.setVisible(evaluation.getPopulationDistributionType().equals(PopulationDistributionType.GenderSpecificPopulationDistribution));
		// These fields are set before the explicit genderSelectionChanged call below, which reads
		// them. A null in either argument makes that call clear all three views.
		this.results = results;
		this.evaluation = evaluation;

		listenerActive = true;

		// Refreshes the three views with the stored data for the selected gender; the first side
		// button is clicked afterwards.
		genderSelectionChanged();

		// open first tab
		detailedResultsPane.getCollPaneControlList().get(0).doClick();
	}

	/**
	 * Reads the gender from the selector rather than from an event, so it serves both as the
	 * listener callback and as the refresh step of updateTab. Every view is given year index 0, so
	 * each starts at its first simulated year.
	 */
	private void genderSelectionChanged() {
		Gender gender = genderSelectionPanel.getSelectedGender();
		//if results or evaluation is null, clear tab
		if((results != null) && (evaluation != null))
		{
			// results must hold an entry for each gender the selector can return, because the
			// value is dereferenced without a null check.
			LifeTableResult result = results.get(gender);
			// update panel for aggregated results
			if (gender.equals(Gender.ALL_GENDERS))
			{
				detailsTabInAbsence.updateView(result.getLtWithoutPollution(), 0, evaluation.getPopulationCount(), evaluation.getNumberOfDeath());
				detailsTabInPresence.updateView(result.getLtInPresenceOfPollution(), 0, evaluation.getPopulationCount(), evaluation.getNumberOfDeath());
				yollGraphTab.updateView(result, 0, evaluation.getPopulationCount(), evaluation.getNumberOfDeath());			
			}
			// update panel for selected gender
			else
			{
				// The cast needs a gender-split distribution. updateTab makes the selector visible
				// only for GenderSpecificPopulationDistribution.
				GenderSplitPopulationDistribution populationDistribution = (GenderSplitPopulationDistribution) evaluation.getPopulationDistribution();
				SimplePopulationDistribution simplePopulationDistribution = populationDistribution.getPopulationDistribution(gender);
				double populationCount = simplePopulationDistribution.getPopulationCount();
				double numberOfDeath = simplePopulationDistribution.getNumberOfDeath();
				detailsTabInAbsence.updateView(result.getLtWithoutPollution(), 0, populationCount, numberOfDeath);
				detailsTabInPresence.updateView(result.getLtInPresenceOfPollution(), 0, populationCount, numberOfDeath);
				yollGraphTab.updateView(result, 0, populationCount, numberOfDeath);				
			}
		}
		else
		{
			clearTab();
		}
		
	}
	
	/**
	 * Applies the same visibility rule as updateTab, then passes null to all three views.
	 * LifeTableDetailsTab treats a null result as a request to empty its tables, chart, slider and
	 * counters.
	 */
	protected void clearTab() {
		
			if (evaluation == null) {
				genderSelectionPanel.setVisible(false);
			} else {
				genderSelectionPanel.setVisible(evaluation.getPopulationDistributionType().equals(PopulationDistributionType.GenderSpecificPopulationDistribution));
			}

			detailsTabInAbsence.updateView(null, 0, 0.0, 0.0);
			detailsTabInPresence.updateView(null, 0, 0.0, 0.0);
			yollGraphTab.updateView(null, 0, 0.0, 0.0);
	}

	@Override
	public void subPanelPropertyChanged(SubPanelChangeEvent subPanelChangeEvent) {

		// Only changes from the gender selection panel trigger a refresh; events from any other
		// origin are ignored.
		switch (subPanelChangeEvent.getOriginSubPanel()) {
		case GENDER_SELECTION_PANEL:
			genderSelectionChanged();
			break;
		default:
			break;
		}
	}
}
