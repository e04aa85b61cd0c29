/*
 * Builds the Swing tab for editing one LifeTableEvaluation: a name field, a population table, live
 * totals with a continue button, and a free-text comment area. loadPopulationDistribution copies
 * the evaluation's name, distribution and comment into the widgets, and updateModel writes them
 * back, so a load must come before any updateModel. The tab registers itself with the table panel
 * and redraws the total labels whenever the table reports new values. The continue button sends
 * JUMPTONEXTTAB to the registered EvaluationChangeListeners. Name edits made by the user are
 * reported to the AirQMainPanel singleton as an EVAL_NAME change.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.burdenOfDisease.populationTable.PopulationTablePanel;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.evaluation.listener.EvaluationChangeEvent;
import dorteZa.ui.evaluation.listener.EvaluationChangeEventType;
import dorteZa.ui.evaluation.listener.EvaluationChangeListener;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.listener.SubPanelChangeProperty;
import dorteZa.ui.listener.SubPanelOfOrigin;
import dorteZa.ui.mainPanel.AirQMainPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.structure.BasicSeparator;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.burden.GenderSplitPopulationDistribution;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.PopulationDistribution;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class PopulationDataInputTab extends JPanel implements SubPanelChangeEventListener {

	private static final long serialVersionUID = 2766399330870177227L;
	/**
	 * Listeners are called in registration order; the ArrayList keeps duplicates, so a listener
	 * added twice is notified twice, and remove drops only its first occurrence.
	 */
	private List<EvaluationChangeListener> changeListenerList;

	private AirQAnalysis analysis;
	private LifeTableEvaluation evaluation;

	private ValidatingTextField<String> evaluationNameTF;
	private BasicSeparator evaluationNameSeparator;

	private PopulationTablePanel populationTablePanel;
	private BasicLabel totalPopLabel;
	private BasicLabel totalDeathsLabel;

	private JTextArea commentTextArea;

	public PopulationDataInputTab() {
		changeListenerList = new ArrayList<EvaluationChangeListener>();
		initComponents();
	}

	private void initComponents() {
		this.setBackground(Color.WHITE);

		// All content sits in the 400px middle column between two growable margins. The two 5px
		// grow rows act as top and bottom padding. Each insertRow(getRowCount(), ...) puts the new
		// row just before the last row, so the bottom padding row stays last and the new row's
		// index is getRowCount() - 1. For example, with 2 rows, inserting at 2 yields 3 rows, and
		// content goes into row 2.
		final FormLayout layout = new FormLayout("5px:grow(0.2),fill:400px:grow,5px:grow(0.2)",
				"5px:grow,5px:grow"); // 2
		this.setLayout(layout);

		// evaluation name panel
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(createNamePanel(), CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		// mortality panel
		populationTablePanel = new PopulationTablePanel(true);
		// Without this registration, subPanelPropertyChanged would never run and the total labels
		// would stay at their initial text.
		populationTablePanel.addChangeListener(this);
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(populationTablePanel, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		BasicButton continueBtn = new BasicButton();
		continueBtn.setAction(new AbstractAction() {
			private static final long serialVersionUID = -8659599986743959099L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The event carries whatever analysis and evaluation are stored when the button is
				// pressed; before loadPopulationDistribution both are still null.
				fireChangeEvent(new EvaluationChangeEvent(analysis, evaluation, EvaluationChangeEventType.JUMPTONEXTTAB));
			}
		});
		continueBtn.setFont(GlobalFontSettings.tahomaBold12);
		continueBtn.setText(Messages.getString("PopulationDataInputTab.Btn.ConfEval"));
		continueBtn.setIcon(
				BasicIcon.create("img/arrowRight48x48.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		continueBtn.setUI(new GflButtonUI());
		continueBtn.setForeground(Color.DARK_GRAY);

		// These labels start at "0" and change only in subPanelPropertyChanged.
		totalPopLabel = new BasicLabel("0");
		totalDeathsLabel = new BasicLabel("0");
		// The 0.1/0.9 grow weights put a small gap to the left of the labels and push the button
		// in column 10 to the right edge. The button sits in row 2, level with the deaths total.
		JPanel continuePanel = new JPanel(
				new FormLayout("0px:grow(0.1), fill:pref, 5px, fill:pref, 15px, fill:pref, 5px, fill:pref ,0px:grow(0.9), fill:pref",
						"fill:pref, fill:pref"));
		continuePanel.add(new BasicLabel(Messages.getString("PopulationDataInputTab.Lbl.TotalPop"), GlobalFontSettings.tahomaBold12), CC.xy(2, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
		continuePanel.add(totalPopLabel, CC.xy(4, 1));
		continuePanel.add(new BasicLabel(Messages.getString("PopulationDataInputTab.Lbl.TotalDeaths"), GlobalFontSettings.tahomaBold12), CC.xy(2, 2, CellConstraints.LEFT, CellConstraints.DEFAULT));
		continuePanel.add(totalDeathsLabel, CC.xy(4, 2));
		continuePanel.add(continueBtn, CC.xy(10, 2));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(continuePanel, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

		// comment area
		commentTextArea = new JTextArea(2, 20);
		JScrollPane commentScrollPane = new JScrollPane(commentTextArea);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(new BasicSeparator(Messages.getString("PopulationDataInputTab.StrgSep.Comments")), CC.xy(2, layout.getRowCount() - 1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(commentScrollPane, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
	}

	private JXPanel createNamePanel() {
		JXPanel ret = new JXPanel();
		// Starts with one 0px row; the rows inserted below land before it, using the same
		// getRowCount() scheme as initComponents.
		final FormLayout layout = new FormLayout("fill:165px, 15px, fill:200px:grow", "0px");
		ret.setLayout(layout);
		ret.setBackground(Color.WHITE);

		// The optional validator accepts an empty name.
		evaluationNameTF = TextFieldFactory.create(ValidatorBuilder.string().optional());
		evaluationNameTF.setText("");
		evaluationNameTF.addChangeListener(new TextFieldChangeAdapter<String>() {
			@Override
			public void textChangedByUser(TextFieldChangeEvent<String> event) {
				// Only edits reported through textChangedByUser reach the main panel. The event
				// uses the analysis and evaluation stored at the time of the edit.
				AirQMainPanel.getInstance().airQAnalysisChanged(new AirQAnalysisChangeEvent(analysis, evaluation,
						AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_NAME));
			}
		});

		// This runs from the constructor, while evaluation is still null, so the separator starts
		// with an empty title; loadPopulationDistribution later sets the real one.
		evaluationNameSeparator = new BasicSeparator(evaluation != null ? evaluation.getType().getViewName() : "");
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(evaluationNameSeparator, CC.xyw(1, layout.getRowCount() - 1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		ret.add(new BasicLabel(Messages.getString("PopulationDataInputTab.Lbl.EvalName")), CC.xy(1, layout.getRowCount() - 1));
		ret.add(evaluationNameTF.getComponent(), CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		return ret;
	}
	
	/**
	 * Both arguments are dereferenced, so neither may be null. The title becomes "<evaluation type
	 * view name> (<pollutant view name>)".
	 */
	public void loadPopulationDistribution(AirQAnalysis analysisNew, LifeTableEvaluation evaluationNew) {
		this.analysis = analysisNew;
		this.evaluation = evaluationNew;

		evaluationNameSeparator
				.setTitle(evaluation.getType().getViewName() + " (" + analysis.getPollutant().getViewName() + ")");

		evaluationNameTF.setText(evaluation.getName());
		this.populationTablePanel.loadPopulationDistribution(evaluation.getPopulationDistribution());

		this.commentTextArea.setText(evaluation.getComment());
	}

	/**
	 * Overwrites the evaluation's name, comment and distribution with the current widget contents.
	 * It needs a prior loadPopulationDistribution, otherwise evaluation is null.
	 */
	public void updateModel() {
		this.evaluation.setName(evaluationNameTF.getText());
		this.evaluation.setComment(commentTextArea.getText());
		this.evaluation.setPopulationDistribution(this.populationTablePanel.getPopulationDistribution());
	}

	public void addChangeListener(EvaluationChangeListener listener) {
		this.changeListenerList.add(listener);
	}

	public void removeChangeListener(EvaluationChangeListener listener) {
		this.changeListenerList.remove(listener);
	}

	/**
	 * Iterates the live list, so a listener must not add or remove listeners while it is being
	 * notified.
	 */
	public void fireChangeEvent(EvaluationChangeEvent event) {
		for (EvaluationChangeListener listener : changeListenerList) {
			listener.evaluationChanged(event);
		}
	}

	@Override
	public void subPanelPropertyChanged(SubPanelChangeEvent subPanelChangeEvent) {
		// Reacts only to value changes from the population table; every other origin or property
		// is ignored.
		if (subPanelChangeEvent.getOriginSubPanel().equals(SubPanelOfOrigin.POPULATIONTABLEPANEL) 
				&& subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.POPULATIONTABLEVALUES)) {
			PopulationDistribution populationDistribution = populationTablePanel.getPopulationDistribution();
			// A simple distribution shows one total each for population and deaths. A
			// gender-specific one shows a value per gender. Any other type leaves both labels as
			// they were.
			switch (populationDistribution.getPopulationDistributionType()) {
			case SimplePopulationDistribution: {
				totalPopLabel.setText(
						AirQNumberFormats.getInstance().getGlobalNumberFormatInteger().format(populationDistribution.getPopulationCount()));
				totalDeathsLabel.setText(
						AirQNumberFormats.getInstance().getGlobalNumberFormatInteger().format(populationDistribution.getNumberOfDeath()));
				break;
			}
			case GenderSpecificPopulationDistribution: {
				// The cast depends on the type tag matching the concrete class of the
				// distribution.
				GenderSplitPopulationDistribution gspd = (GenderSplitPopulationDistribution) populationDistribution;
				NumberFormat nfi = AirQNumberFormats.getInstance().getGlobalNumberFormatInteger();
				
				// Builds one entry per Gender constant, in declaration order. For example, with
				// two constants whose sub-populations are 1200 and 1300, the population label
				// reads "<formatted 1200> <first gender> / <formatted 1300> <second gender>".
				final int n = Gender.values().length;
				String[] totalPopText = new String[n];
				String[] totalDeathsText = new String[n];
				for (int i=0; i<n; i++) {
					Gender g = Gender.values()[i];
					PopulationDistribution subPopDist = gspd.getPopulationDistribution(g);
					totalPopText[i] = nfi.format(subPopDist.getPopulationCount()) + " " + g.toString();
					totalDeathsText[i] = nfi.format(subPopDist.getNumberOfDeath()) + " " + g.toString();
				}
				totalPopLabel.setText(String.join(" / ", totalPopText));
				totalDeathsLabel.setText(String.join(" / ", totalDeathsText));
				
				break;
			}
			default:
				break;
			}
		}
	}

}
