/*
 * Shows expected remaining life per age in three read-only tables, on tabs labelled Central, Lower
 * and Upper. These tabs are backed by the MEAN, LOW and HIGH confidence models respectively.
 * buildResultTables fills each model from a LifeTableResult through getModelForConfidence, and
 * resetResultsTables empties all three. Each row holds the age, the remaining life from the life
 * table fetched with true, and the difference between the life table fetched with false and that
 * value.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.components.DoubleNumberCellRenderer;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.dataImport.TableHeadRenderer;

import org.evlazo.dorteza.model.burden.AgeCohort;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResult;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;

public class ElrTablePanel extends JTabbedPane {

	private static final long serialVersionUID = 5739579777733269426L;
	
	/**
	 * One model per confidence level; getModelForConfidence maps LOW, MEAN and HIGH onto these
	 * fields.
	 */
	DefaultTableModel resultElrTableModel;
	DefaultTableModel resultElrTableModelLower;
	DefaultTableModel resultElrTableModelUpper;

	public ElrTablePanel(){
		
		initComponents();
	}


	public void initComponents(){
		resultElrTableModel = initTableModel();
		resultElrTableModelLower = initTableModel();
		resultElrTableModelUpper = initTableModel();

		addTab(Messages.getString("ImpactDetailsTab.Lbl.Central"),
				GuiTools.createPanelWithScrollPane(
						initElrTable(resultElrTableModel)));
		addTab(Messages.getString("ImpactDetailsTab.Lbl.Lower"),
				GuiTools.createPanelWithScrollPane(
						initElrTable(resultElrTableModelLower)));
		addTab(Messages.getString("ImpactDetailsTab.Lbl.Upper"),
				GuiTools.createPanelWithScrollPane(
						initElrTable(resultElrTableModelUpper)));
	}
	

	/**
	 * The renderer list is indexed by column: column 0 uses the grouped global format, and columns
	 * 1 and 2 use a two-decimal format.
	 */
	private BasicTable initElrTable(DefaultTableModel tableModel) {

		List<TableCellRenderer> rendererList = new ArrayList<TableCellRenderer>();
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
				.getGlobalNumberFormatGrouped()));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
				.getGlobalNumberFormat(2, true)));
		rendererList.add(new DoubleNumberCellRenderer(AirQNumberFormats.getInstance()
				.getGlobalNumberFormat(2, true)));

		BasicTable tableElr = new BasicTable(tableModel) {

			private static final long serialVersionUID = 2103118773404337282L;

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// Columns without a list entry fall back to the table's normal renderer lookup.
				if (rendererList != null && rendererList.size() > column && rendererList.get(column) != null) {
					return rendererList.get(column);
				}
				return super.getCellRenderer(row, column);
			}
		};

		JTableHeader anHeader2 = tableElr.getTableHeader();
		anHeader2.setDefaultRenderer(new TableHeadRenderer());

		tableElr.setColumnControlVisible(true);
		tableElr.setBorder(BorderFactory.createEmptyBorder());
		tableElr.setGridColor(Color.GRAY);
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			tableElr.getColumnModel().getColumn(i).setCellRenderer(new DoubleNumberCellRenderer(AirQNumberFormats
					.getInstance().getGlobalNumberFormatGrouped()));
		}

		return tableElr;
	}

	public DefaultTableModel initTableModel() {

		// The trailing 1 gives each new model one empty row, so the tables show a blank line until
		// results are built.
		DefaultTableModel tableModel = new DefaultTableModel(
				new Object[] { Messages.getString("LifeTableSimulationTab.TblCol.Age"),
						Messages.getString("LifeTableSimulationTab.TblCol.ELR"),
						Messages.getString("LifeTableSimulationTab.TblCol.deltaELR") }, 1) {

			private static final long serialVersionUID = 8126755316451606302L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// Columns 0 and 1 are reported as String and column 2 as Double, which tells the
				// table which class-based defaults apply to each column.
				if (columnIndex==0||columnIndex==1)
					return String.class;

				return Double.class;
			}
		};

		return tableModel;
	}


	/**
	 * Each model's structure-changed event is fired after clearing it, so the attached table
	 * rebuilds its view of that model.
	 */
	public void resetResultsTables(){
		resultElrTableModel.setRowCount(0);
		resultElrTableModel.fireTableStructureChanged();
		resultElrTableModelLower.setRowCount(0);
		resultElrTableModelLower.fireTableStructureChanged();
		resultElrTableModelUpper.setRowCount(0);
		resultElrTableModelUpper.fireTableStructureChanged();
	}


	/**
	 * Used to build the result tables after a valid calculation.
	 * 
	 * @param result
	 *            LifeTableResult object containing all results.
	 */
	public void buildResultTables(final LifeTableResult result) throws IllegalArgumentException {

		if (result == null) {
			return;
		}

		// Builds the three tables one after another; a null result leaves whatever the tables
		// currently hold.
		buildResultTableForConfidence(result, Confidence.LOW);
		buildResultTableForConfidence(result, Confidence.MEAN);
		buildResultTableForConfidence(result, Confidence.HIGH);
	}

	/**
	 * Used to build the elr result table for a specific confidence interval.
	 * 
	 * @param result
	 *            LifeTableResult object containing all results.
	 * @param confidence
	 *            Confidence to be searched for.
	 */
	private void buildResultTableForConfidence(LifeTableResult result, Confidence confidence) {

		DefaultTableModel model = getModelForConfidence(confidence);

		// Clears the old rows first, so a second build replaces the table instead of appending to
		// it.
		model.setRowCount(0);

		// The ages listed are those of the age cohorts in the first simulated year of the life
		// table fetched with true.
		for (AgeCohort age : result.getLifeTable(true, confidence).getSimulatedYears().get(0).getAgeCohorts()) {
			double ref = result.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge());

			// Cells are stored as strings built by concatenation. For example, 70.0 from the true
			// table and 70.5 from the false table give "70.0" and "0.5".
			model.addRow(new String[] { "" + age.getAge(),
					"" + result.getLifeTable(true, confidence).getExpectedLifeRemaining(age.getAge()),
					"" + (result.getLifeTable(false, confidence).getExpectedLifeRemaining(age.getAge()) - ref) });
		}

		// Fired after all rows are added, so the table refreshes once per build.
		model.fireTableStructureChanged();
	}

	/**
	 * Fetches the result table model for the given confidence value.
	 * 
	 * @param confidence
	 *            Confidence to be matched.
	 * @return Result table model with desired confidence.
	 */
	private DefaultTableModel getModelForConfidence(Confidence confidence) {
		switch (confidence) {
		case LOW:
			return resultElrTableModelLower;
		case MEAN:
			return resultElrTableModel;
		case HIGH:
			return resultElrTableModelUpper;
		default:
			// Unreachable for the three shown constants; any other value would return null to
			// buildResultTableForConfidence.
			return null;
		}
	}


}
