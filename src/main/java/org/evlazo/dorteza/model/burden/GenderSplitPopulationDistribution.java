/*
 * Holds population data split into male and female SimplePopulationDistribution parts, stored in
 * the inherited split structure under each Gender's enum name. The constructors refuse male and
 * female data whose age groups don't match. The report table pairs the two parts by sorted
 * position, so both must keep the same groups. A request for ALL_GENDERS is answered by the
 * inherited aggregated distribution rather than by a stored entry.
 */
package org.evlazo.dorteza.model.burden;

import java.util.Collections;
import java.util.List;

import org.evlazo.dorteza.i18n.MessageFormat;
import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.Gender;
import org.evlazo.dorteza.model.PopulationDistributionType;

public class GenderSplitPopulationDistribution extends SplitPopulationDistribution {
	
	/**
	 * Constructor for frameworks like JAXB
	 */
	public GenderSplitPopulationDistribution() {
		super();
		// Sets the type tag that code switching on the distribution type, such as
		// LifeTableEvaluation.getAggregatedPopulationDistribution, reads. The other two
		// constructors reach this line through this().
		setPopulationDistributionType(PopulationDistributionType.GenderSpecificPopulationDistribution);
	}

	public GenderSplitPopulationDistribution(SimplePopulationDistribution malePopulationDistribution,
			SimplePopulationDistribution femalePopulationDistribution) {
		this();
		// Male and female tables must share their age groups; otherwise construction fails with an
		// IllegalArgumentException that carries no message.
		if (!SimplePopulationDistribution.checkIfAgeGroupsMatch(malePopulationDistribution, femalePopulationDistribution)) {
			throw new IllegalArgumentException();
		}
		putPopulationDistribution(Gender.MALE, malePopulationDistribution);
		putPopulationDistribution(Gender.FEMALE, femalePopulationDistribution);
	}
	
	public GenderSplitPopulationDistribution(List<AgeGroup> maleAgeGroups, List<AgeGroup> femaleAgeGroups) {
		this(new SimplePopulationDistribution(maleAgeGroups), new SimplePopulationDistribution(femaleAgeGroups));
	}
	
	public void putPopulationDistribution(Gender gender, SimplePopulationDistribution simplePopulationDistribution) {
		// Keys the entry by the enum constant's name, e.g. MALE, which is the same key that
		// getPopulationDistribution(Gender) uses for lookup.
		putPopulationDistribution(gender.name(), simplePopulationDistribution);
	}
	

	@Override
	public PopulationDistribution deepCopy() {
		// Starting from the no-argument constructor gives the copy the gender-specific type tag;
		// its parts come from the inherited copy routine.
		GenderSplitPopulationDistribution copy = new GenderSplitPopulationDistribution();
		copy.setPopulationDistributions(copyPopulationDistributions());
		return copy;
	}

	@Override
	public String[] getReportHeader() {
		String midYearPopWithSexLabel = Messages.getString("LifeTableEvaluation.item.MidYearPopWithSex");
		String numberOfDeathsWithSexLabel = Messages.getString("LifeTableEvaluation.item.NumperOfDeathsWithSex");
		// The six labels line up with the columns of getReportTable: age from, age to, male
		// mid-year population and deaths, then female mid-year population and deaths.
		return new String[] { Messages.getString("LifeTableEvaluation.item.AgeFrom"), Messages.getString("LifeTableEvaluation.item.AgeToEndOf"),
				MessageFormat.format(midYearPopWithSexLabel, Gender.MALE.getViewName()),
				MessageFormat.format(numberOfDeathsWithSexLabel, Gender.MALE.getViewName()),
				MessageFormat.format(midYearPopWithSexLabel, Gender.FEMALE.getViewName()),
				MessageFormat.format(numberOfDeathsWithSexLabel, Gender.FEMALE.getViewName()) };
	}

	@Override
	public Double[][] getReportTable() {
		SimplePopulationDistribution malePopulationDistribution = getPopulationDistribution(Gender.MALE);
		SimplePopulationDistribution femalePopulationDistribution = getPopulationDistribution(Gender.FEMALE);
		if (!SimplePopulationDistribution.checkIfAgeGroupsMatch(malePopulationDistribution, femalePopulationDistribution))
			throw new RuntimeException("The given population distributions do not match");
		List<AgeGroup> maleAgeGroups = malePopulationDistribution.getAgeGroups();
		// Both lists are sorted by AgeGroup.compareTo, by start age and then end age, so row i
		// holds the same age group from each gender.
		Collections.sort(maleAgeGroups);
		List<AgeGroup> femaleAgeGroups = femalePopulationDistribution.getAgeGroups();
		Collections.sort(femaleAgeGroups);
		// There is one row per male age group, and the female list is read at the same index,
		// relying on the match check above to keep the lists aligned.
		Double[][] populationDataTableData = new Double[maleAgeGroups.size()][6];
		for (int i = 0; i < maleAgeGroups.size(); ++i) {
			AgeGroup maleAgeGroup = maleAgeGroups.get(i);
			AgeGroup femaleAgeGroup = femaleAgeGroups.get(i);
			// Age bounds are taken from the male group only, because matched groups share them.
			populationDataTableData[i][0] = (double) maleAgeGroup.getStartAge();
			populationDataTableData[i][1] = (double) maleAgeGroup.getEndAge();
			populationDataTableData[i][2] = maleAgeGroup.getMidYearPopulation();
			populationDataTableData[i][3] = maleAgeGroup.getDeaths();
			populationDataTableData[i][4] = femaleAgeGroup.getMidYearPopulation();
			populationDataTableData[i][5] = femaleAgeGroup.getDeaths();
		}
		return populationDataTableData;
	}
	
	public SimplePopulationDistribution getPopulationDistribution(Gender gender) {
		// ALL_GENDERS is not looked up by name; it is answered by the inherited aggregated
		// distribution.
		if (gender.equals(Gender.ALL_GENDERS)) {
			return getAggregatedPopulationDistribution();
		}
		return getPopulationDistribution(gender.name());
	}

	


}
