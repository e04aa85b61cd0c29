/*
 * Edits a population split by gender as six integer columns per age group: start age, end age,
 * male mid-year population, male deaths, female mid-year population and female deaths.
 * getPopulationDistribution turns each row into one male and one female AgeGroup that share the
 * row's age bounds. loadPopulationDistribution does the reverse: it sorts both gender lists and
 * pairs them by index, so they need the same number of groups in matching order.
 */
package dorteZa.ui.burdenOfDisease.populationTable;

import dorteZa.ui.i18n.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.GenderSplitPopulationDistribution;

public class GenderSplitPopulationDistributionTableModel extends PopulationDistributionTableModel {

	private static final long serialVersionUID = -6919259455614198018L;

	/**
	 * Built once when the class loads, so the Messages lookups happen then; the column order here
	 * fixes the indices 0 to 5 used by both methods below.
	 */
	private static String [] header = {
		Messages.getString("PopulationDistributionTableModel.Strg.AgeFrom" ), //$NON-NLS-1$
		Messages.getString("PopulationDistributionTableModel.Strg.AgeUntil" ), //$NON-NLS-1$
		Messages.getString("PopulationDistributionTableModel.Strg.MaleMidYearPop" ), //$NON-NLS-1$
		Messages.getString("PopulationDistributionTableModel.Strg.MaleNrDeaths" ), //$NON-NLS-1$
		Messages.getString("PopulationDistributionTableModel.Strg.FemaleMidYearPop" ), //$NON-NLS-1$
		Messages.getString("PopulationDistributionTableModel.Strg.FemaleNrDeaths" ) //$NON-NLS-1$
	};

	public GenderSplitPopulationDistributionTableModel() {
		super(header);
	}

	public GenderSplitPopulationDistributionTableModel(List<Integer[]> values) {
		this();
		this.addValues(values);
	}

	public GenderSplitPopulationDistribution getPopulationDistribution() {
		List<AgeGroup> maleAgeGroups = new ArrayList<>();
		List<AgeGroup> femaleAgeGroups = new ArrayList<>();
		for (int i = 0; i < getRowCount(); i++) {
			int ageFrom = (Integer) getValueAt(i, 0);
			int ageToEnd = (Integer) getValueAt(i, 1);
			// Each cell is cast to Integer and then widened to double, so a cell holding another
			// type throws ClassCastException and a null cell throws NullPointerException on
			// unboxing.
			double maleMidyearPopulation = (Integer) getValueAt(i, 2);
			double maleNumberOfDeath = (Integer) getValueAt(i, 3);
			double femaleMidyearPopulation = (Integer) getValueAt(i, 4);
			double femaleNumberOfDeath = (Integer) getValueAt(i, 5);
			maleAgeGroups.add(new AgeGroup(ageFrom, ageToEnd, maleMidyearPopulation, maleNumberOfDeath));
			femaleAgeGroups.add(new AgeGroup(ageFrom, ageToEnd, femaleMidyearPopulation, femaleNumberOfDeath));
		}

		return new GenderSplitPopulationDistribution(maleAgeGroups, femaleAgeGroups);
	}

	public void loadPopulationDistribution(GenderSplitPopulationDistribution populationDistribution) {
		if (populationDistribution != null) {
			List<AgeGroup> maleAgeGroups = populationDistribution.getPopulationDistribution(Gender.MALE).getAgeGroups();
			List<AgeGroup> femaleAgeGroups = populationDistribution.getPopulationDistribution(Gender.FEMALE).getAgeGroups();

			// Both lists are put in AgeGroup's natural order so index i names the same age band
			// for each gender; a female list shorter than the male one throws
			// IndexOutOfBoundsException, and extra female groups are not read.
			Collections.sort(maleAgeGroups);
			Collections.sort(femaleAgeGroups);
			
			int rowCount = 0;
			
			for (int i = 0; i < maleAgeGroups.size(); i++) {
				AgeGroup maleAgeGroup = maleAgeGroups.get(i);
				AgeGroup femaleAgeGroup = femaleAgeGroups.get(i);
				
				Integer[] rowValues = new Integer[6];
				rowValues[0] = maleAgeGroup.getStartAge();
				rowValues[1] = maleAgeGroup.getEndAge();
				// The int cast truncates a fractional value, for example 1234.7 becomes 1234.
				rowValues[2] = (int)maleAgeGroup.getMidYearPopulation();
				rowValues[3] = (int)maleAgeGroup.getDeaths();
				rowValues[4] = (int)femaleAgeGroup.getMidYearPopulation();
				rowValues[5] = (int)femaleAgeGroup.getDeaths();
				
				// Rows are inserted from index 0 upward, ahead of any rows already there;
				// setRowCount then gets the number of loaded rows.
				this.insertRow(rowCount, rowValues);
				rowCount++;
			}

			this.setRowCount(rowCount);
		}
	}

	@Override
	public void addEmptyRow() {
		// One zero per column, so the Integer casts in getPopulationDistribution also succeed on a
		// fresh row.
		addRow(new Integer[] {0,0,0,0,0,0});
	}
}
