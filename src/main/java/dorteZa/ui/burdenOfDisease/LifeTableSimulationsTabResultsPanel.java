/*
 * Shows YOLL and ELR results of a life table simulation in a collapsible pane, with a YOLL table
 * and its age-range fields, an ELR panel, and a basic results panel filled only for PM2.5.
 * loadAnalysis binds the analysis and evaluation and resets the display. loadResults then stores
 * per-gender results and builds the tables for all genders, and later gender selections rebuild
 * them. Edits to either age field clear the results and emit a sub-panel change event to this
 * panel's listeners. Tables are always rebuilt from the evaluation model and the stored results
 * map, which resetResultsTables sets back to null.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.RowNumberCellRenderer;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelChangeEventListener;
import dorteZa.ui.listener.SubPanelChangeProperty;
import dorteZa.ui.listener.SubPanelEventEmitter;
import dorteZa.ui.listener.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.MultiCollapsiblePane;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;
import net.zenbevel.gui.components.standard.BasicScrollPane;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.Relation;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.PopulationDistributionType;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResult;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;

/**
 * 
 * Panel embedded in LifeTableSimulationTab to configure and show results for YOLL and ELR of Life Table Simulation (LTS).<br>
 * <br>
 * 
 */

public class LifeTableSimulationsTabResultsPanel extends SubPanelEventEmitter
		implements SubPanelChangeEventListener {

	/** Generated serial version UID. */
	private static final long serialVersionUID = 659937101806110706L;
	

	/**
	 * Visible only when the evaluation uses a gender-specific population distribution; its
	 * selection picks which entry of results is shown.
	 */
	private GenderSelectionPanel genderSelectionPanel = new GenderSelectionPanel();

	private ValidatingTextField<Integer> evaluateYollFromAgeTF;

	private ValidatingTextField<Integer> evaluateYollUntilAgeTF;

	private DefaultTableModel resultTableModel;

	private BasicTable resultTable;

	private ElrTablePanel elrTablePanel;

	private MultiCollapsiblePane multiCollapsePane;

	private BasicLifeTableResultsPanel basicResultsPanel;

	private AirQAnalysis analysis;

	private LifeTableEvaluation evaluation;

	/**
	 * Results per gender from loadResults; null after any reset, which makes buildResultTables
	 * show empty tables.
	 */
	private Map<Gender, LifeTableResult> results;

	/**
	 * Cleared while loadResults sets the gender itself, so subPanelPropertyChanged ignores any
	 * event that selection raises.
	 */
	private boolean listenerActive = true;
	
	
	/**
	 * Constructor. Initializes GUI components.
	 */
	public LifeTableSimulationsTabResultsPanel() {
		initComponents();

		// A single growing column starting with one 0px row. Each insertRow below inserts before
		// the last row, so that 0px row stays at the bottom and the new component goes into row
		// count minus one: the first insert turns [0px] into [pref, 0px] and places the gender
		// panel in row 1, the next makes [pref, 5px, 0px], and so on.
		FormLayout layout = new FormLayout("fill:pref:grow", "0px");
		this.setLayout(layout);

		this.setBackground(Color.WHITE);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(genderSelectionPanel, CC.xy(1, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		this.add(multiCollapsePane, CC.xy(1, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(basicResultsPanel, CC.xy(1, layout.getRowCount() - 1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}

	private void initComponents() {
		
		genderSelectionPanel.addChangeListener(this);
		
		// Five columns, measure, age group, then central, lower and upper values; the initial
		// single row is removed by resetResultsTables below.
		this.resultTableModel = new DefaultTableModel(new Object[] {
				Messages.getString("LifeTableSimulationTab.TblCol.Measure"),
				Messages.getString("LifeTableSimulationTab.TblCol.AgeGroup"),
				Messages.getString("LifeTableSimulationTab.TblCol.Central"),
				Messages.getString("LifeTableSimulationTab.TblCol.Lower"),
				Messages.getString("LifeTableSimulationTab.TblCol.Upper") }, 1) {
			
			private static final long serialVersionUID = 8126755316451606302L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			/* (non-Javadoc)
			 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
			 */
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// Columns 0 and 1 hold labels and the three value columns hold Doubles, which
				// selects the Double default renderer set below.
				if (columnIndex == 0 || columnIndex == 1) {
					return String.class;
				}

				return Double.class;
			}

		};

		// Both must exist before resetResultsTables, which clears the ELR tables.
		this.elrTablePanel = new ElrTablePanel();
		this.basicResultsPanel = new BasicLifeTableResultsPanel();
		
		basicResultsPanel.resetBasicResults();

		// Also hides the gender panel, since evaluation is still null here.
		resetResultsTables();

		this.resultTable = new BasicTable(resultTableModel);
		JTableHeader anHeader = resultTable.getTableHeader();
		TableHeadRenderer headerRenderer = new TableHeadRenderer();
		anHeader.setDefaultRenderer(headerRenderer);
		resultTable.setColumnControlVisible(true);
		resultTable.setBorder(BorderFactory.createEmptyBorder());
		resultTable.setGridColor(Color.GRAY);
		resultTable.setDefaultRenderer(Double.class,
				new RowNumberCellRenderer(AirQNumberFormats.getInstance()
						.getGlobalNumberFormat(2, true)));

		basicResultsPanel.resetBasicResults();
		resetResultsTables();

		// A renderer set on a column is used ahead of the class default set above; this loop gives
		// every column, including both label columns, the grouped number format.
		for (int i = 0; i < resultTableModel.getColumnCount(); i++) {
			// grouped number presentation
			resultTable
					.getColumnModel()
					.getColumn(i)
					.setCellRenderer(
							new DoubleNumberCellRenderer(AirQNumberFormats
									.getInstance()
									.getGlobalNumberFormatGrouped()));
		}

		this.multiCollapsePane = new MultiCollapsiblePane(
				JXCollapsiblePane.Direction.RIGHT) {

			private static final long serialVersionUID = -2898278869229823440L;

			@Override
			protected BasicButton createSideButton(String title, ImageIcon icon) {
				BasicButton calBtn = new BasicButton();
				calBtn.setFont(new Font("Tahoma, Verdana", Font.BOLD, 15));
				calBtn.setText(title);
				calBtn.setIcon(icon);
				calBtn.setUI(new GflButtonUI());
				calBtn.setForeground(GlobalColorSettings.WHO_BLUE);
				calBtn.setStyle((byte) 0x01, 88, -2);
				return calBtn;
			}

		};

		JPanel yollEvaluationPanel = new JPanel();
		FormLayout yollLayout = new FormLayout(
				"15px, fill:pref, 10px, fill:100px, 30px, fill:pref, 10px, fill:100px, 5px:grow",
				"10px, center:pref, 10px, 180px");
		yollEvaluationPanel.setLayout(yollLayout);

		// Starts at 30 and accepts only a non-negative whole number.
		this.evaluateYollFromAgeTF = TextFieldFactory.create(ValidatorBuilder
				.integerNumber().nonNegative().mandatory());
		this.evaluateYollFromAgeTF.setValue(30);
		this.evaluateYollFromAgeTF
				.addChangeListener(new TextFieldChangeAdapter<Integer>() {

					@Override
					public void textChangedByUser(
							TextFieldChangeEvent<Integer> event) {
						// Any user edit clears the tables and stored results, then tells listeners
						// which bound changed.
						resetResultsTables();
						LifeTableSimulationsTabResultsPanel.this.fireChangeEvent(SubPanelChangeEvent.of(
								SubPanelOfOrigin.LIFE_TABLE_RESULTS_PANEL, 
								SubPanelChangeProperty.YOLL_FROM_AGE));
					}

				});

		// Validated to be at least the from-age field's value, so 30 to 64 passes and 30 to 20
		// fails; starts at 64.
		this.evaluateYollUntilAgeTF = TextFieldFactory.create(ValidatorBuilder
				.integerNumber().compareTo(Relation.GTE, evaluateYollFromAgeTF)
				.nonNegative().mandatory());
		this.evaluateYollUntilAgeTF.setValue(64);
		this.evaluateYollUntilAgeTF
				.addChangeListener(new TextFieldChangeAdapter<Integer>() {

					@Override
					public void textChangedByUser(
							TextFieldChangeEvent<Integer> event) {
						resetResultsTables();
						LifeTableSimulationsTabResultsPanel.this.fireChangeEvent(SubPanelChangeEvent.of(
								SubPanelOfOrigin.LIFE_TABLE_RESULTS_PANEL, 
								SubPanelChangeProperty.YOLL_UNTIL_AGE));
					}

				});

		yollEvaluationPanel
				.add(new BasicLabel(Messages.getString("DalyMortalityCauseConfigPanel.Lbl.FromAge")),
						CC.xy(2, 2));
		yollEvaluationPanel.add(this.evaluateYollFromAgeTF.getComponent(), CC.xy(4, 2));
		yollEvaluationPanel
				.add(new BasicLabel(Messages.getString("DalyMortalityCauseConfigPanel.Lbl.UntilAge")),
						CC.xy(6, 2));
		yollEvaluationPanel.add(this.evaluateYollUntilAgeTF.getComponent(), CC.xy(8, 2));

		BasicScrollPane sp = new BasicScrollPane(resultTable);
		// The results table spans all nine columns of row 4, the fixed 180px row.
		yollEvaluationPanel.add(sp, CC.xyw(1, 4, 9));

		// Added first, so it owns control 0, which loadAnalysis clicks.
		this.multiCollapsePane.addPanel(
				Messages.getString("LifeTableSimulationTab.Pnl.LostYrs"),
				yollEvaluationPanel, null);

		this.multiCollapsePane.addPanel(
				Messages.getString("LifeTableSimulationTab.Pnl.ExpectRemainLife"),
				elrTablePanel, null);

		this.multiCollapsePane.setPreferredSize(new Dimension(500, 240));
	}

	/**
	 * Clears the result tables and drops the loaded results.
	 */
	protected void resetResultsTables() {
		// Rows and structure are cleared first, then the ELR tables; the gender panel's visibility
		// is recomputed from the current evaluation.
		resultTableModel.setRowCount(0);
		resultTableModel.fireTableStructureChanged();

		elrTablePanel.resetResultsTables();
	
		if (evaluation == null) {
			genderSelectionPanel.setVisible(false);
		} else {
			genderSelectionPanel.setVisible(evaluation
					.getPopulationDistributionType().equals(
							PopulationDistributionType.GenderSpecificPopulationDistribution));
		}

		// With results null, later gender selections build only empty tables until loadResults
		// runs again.
		this.results = null;
	}
	
	/**
	 * Fills the result tables for the selected gender.
	 */
	private void buildResultTables() {

		Gender gender = genderSelectionPanel.getSelectedGender();
		// A missing map and a missing entry for the selected gender both leave the tables empty.
		LifeTableResult result = results == null ? null : results.get(gender);

		resultTableModel.setRowCount(0);
		resultTableModel.fireTableStructureChanged();

		elrTablePanel.resetResultsTables();

		// Returning here also skips the basic results panel update in the finally block below.
		if (result == null) {
			return;
		}

		// Offset 0 is the first simulation year; row labels show the start year plus the offset.
		int fromYear = 0;

		// Horizons for the cumulative rows, each giving an all-ages row and an age-range row; with
		// the four rows before the loop that makes 12 rows.
		List<Integer> untilYears = new ArrayList<Integer>();
		untilYears.add(10);
		untilYears.add(20);
		untilYears.add(50);
		untilYears.add(100);

		Object[] row;

		// YLL for the first simulation year
		row = new Object[] {
				Messages.getString("LifeTableSimulationTab.Strg.YLLforYear")
						+ (fromYear + evaluation.getStartYear()),
				Messages.getString("LifeTableSimulationTab.Strg.AllAges"),
				result.getYOLL(fromYear, Confidence.MEAN),
				result.getYOLL(fromYear, Confidence.LOW),
				result.getYOLL(fromYear, Confidence.HIGH) };
		resultTableModel.addRow(row);

		// Same year restricted to the evaluation's YOLL age range, read from the model rather than
		// the text fields; with 30 and 64 in the model the group label ends in 30-64.
		row = new Object[] {
				Messages.getString("LifeTableSimulationTab.Strg.YLLforYear")
						+ (fromYear + evaluation.getStartYear()),
				Messages.getString("LifeTableSimulationTab.Strg.age")
						+ evaluation.getYoLLFromAge() + "-"
						+ evaluation.getYoLLUntilAge(),
				result.getYOLL(fromYear, evaluation.getYoLLFromAge(),
						evaluation.getYoLLUntilAge(), Confidence.MEAN),
				result.getYOLL(fromYear, evaluation.getYoLLFromAge(),
						evaluation.getYoLLUntilAge(), Confidence.LOW),
				result.getYOLL(fromYear, evaluation.getYoLLFromAge(),
						evaluation.getYoLLUntilAge(), Confidence.HIGH) };
		resultTableModel.addRow(row);

		// sum until specific year
		row = new Object[] {
				Messages.getString("LifeTableSimulationTab.Strg.YLLuntilYear")
						+ (1 + evaluation.getStartYear()),
				Messages.getString("LifeTableSimulationTab.Strg.AllAges"),
				result.getYOLL(fromYear + 1, Confidence.MEAN),
				result.getYOLL(fromYear + 1, Confidence.LOW),
				result.getYOLL(fromYear + 1, Confidence.HIGH) };
		resultTableModel.addRow(row);

		row = new Object[] {
				Messages.getString("LifeTableSimulationTab.Strg.YLLuntilYear")
						+ (1 + evaluation.getStartYear()),
				Messages.getString("LifeTableSimulationTab.Strg.age")
						+ evaluation.getYoLLFromAge() + "-"
						+ evaluation.getYoLLUntilAge(),
				result.getYOLL(fromYear + 1, evaluation.getYoLLFromAge(),
						evaluation.getYoLLUntilAge(), Confidence.MEAN),
				result.getYOLL(fromYear + 1, evaluation.getYoLLFromAge(),
						evaluation.getYoLLUntilAge(), Confidence.LOW),
				result.getYOLL(fromYear + 1, evaluation.getYoLLFromAge(),
						evaluation.getYoLLUntilAge(), Confidence.HIGH) };
		resultTableModel.addRow(row);

		for (Integer untilYear : untilYears) {

			// For horizon 10 the label joins the YLLover text, 10 and the Years text; the values
			// pass offset 0 and the horizon to getYOLL.
			row = new Object[] {
					Messages.getString("LifeTableSimulationTab.Strg.YLLover")
							+ untilYear
							+ Messages.getString("LifeTableSimulationTab.Strg.Years"),
					Messages.getString("LifeTableSimulationTab.Strg.AllAges"),
					result.getYOLL(fromYear, untilYear.intValue(), Confidence.MEAN),
					result.getYOLL(fromYear, untilYear.intValue(), Confidence.LOW),
					result.getYOLL(fromYear, untilYear.intValue(), Confidence.HIGH) };
			resultTableModel.addRow(row);

			row = new Object[] {
					Messages.getString("LifeTableSimulationTab.Strg.YLLover")
							+ untilYear
							+ Messages.getString("LifeTableSimulationTab.Strg.Years"),
					Messages.getString("LifeTableSimulationTab.Strg.Age")
							+ evaluation.getYoLLFromAge() + "-"
							+ evaluation.getYoLLUntilAge(),
					result.getYOLL(fromYear, untilYear.intValue(),
							evaluation.getYoLLFromAge(),
							evaluation.getYoLLUntilAge(), Confidence.MEAN),
					result.getYOLL(fromYear, untilYear.intValue(),
							evaluation.getYoLLFromAge(),
							evaluation.getYoLLUntilAge(), Confidence.LOW),
					result.getYOLL(fromYear, untilYear.intValue(),
							evaluation.getYoLLFromAge(),
							evaluation.getYoLLUntilAge(), Confidence.HIGH) };
			resultTableModel.addRow(row);
		}

		// Refreshes the table once all rows are in; packAll then sizes the columns to their
		// content.
		resultTableModel.fireTableStructureChanged();
		resultTable.packAll();

		// On IllegalArgumentException the ELR tables are emptied again and the exception goes on
		// to the caller, but the finally block still runs first, so basic results are set whether
		// or not the ELR build fails.
		try {
			elrTablePanel.buildResultTables(result);
		} catch (IllegalArgumentException ex) {
			
			elrTablePanel.resetResultsTables();
			throw ex;
		
		} finally {
			// basic results are only shown for PM2.5
			if (analysis.getPollutant().getName()
					.equals("Pollutant.PM2.5")) {
				// Attributable cases for simulation year 0 over the evaluation's RR age range.
				basicResultsPanel
						.setPrematureDeathsFirstYear(result
								.getAttributableCasesForSimulationYear(0,
										evaluation.getApplyRrFromAge(),
										evaluation.getApplyRrUntilAge()));
				basicResultsPanel.setResults(result);
				basicResultsPanel.setVisibility(true);

			}
		}
	}

	protected ValidatingTextField<Integer> getEvaluateYollFromAgeTF() {
		return evaluateYollFromAgeTF;
	}

	protected ValidatingTextField<Integer> getEvaluateYollUntilAgeTF() {
		return evaluateYollUntilAgeTF;
	}

	/**
	 * Must run before loadResults and before any gender event reaches buildResultTables, which
	 * read both analysis and evaluation.
	 */
	protected void loadAnalysis(AirQAnalysis analysis,
			LifeTableEvaluation evaluation) {

		this.analysis = analysis;
		this.evaluation = evaluation;

		this.evaluateYollFromAgeTF.setText(String.valueOf(evaluation
				.getYoLLFromAge()));
		this.evaluateYollUntilAgeTF.setText(String.valueOf(evaluation
				.getYoLLUntilAge()));

		// Resetting now, with evaluation set, shows the gender panel only for a gender-specific
		// distribution.
		resetResultsTables();
		this.basicResultsPanel.resetBasicResults();
		this.basicResultsPanel.setVisibility(false);
		// Clicks the first control of the collapsible pane, the one belonging to the YOLL panel
		// added first in initComponents.
		this.multiCollapsePane.getCollPaneControlList().get(0)
				.doClick();
	}

	protected void loadResults(Map<Gender, LifeTableResult> results) {

		// Resetting first matters because it nulls results; storing the map afterwards keeps it.
		resetResultsTables();
		this.results = results;
		
		// Any sub-panel event raised by this programmatic selection is ignored, so the tables are
		// built once, by the call below.
		listenerActive = false;
		genderSelectionPanel.setSelectedGender(Gender.ALL_GENDERS);
		listenerActive = true;

		buildResultTables();
	}

	@Override
	public void subPanelPropertyChanged(
			SubPanelChangeEvent subPanelChangeEvent) {
		
		// Only gender selection events rebuild the tables; other origins, and any event while
		// listenerActive is false, are ignored.
		if (listenerActive ) {
			switch (subPanelChangeEvent.getOriginSubPanel()) {
			case GENDER_SELECTION_PANEL:
					buildResultTables();
					break;
			default:
				break;
			}
		}
	}
}
