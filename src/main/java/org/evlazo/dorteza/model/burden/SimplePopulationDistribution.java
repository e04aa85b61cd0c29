/*
 * Holds a population as a list of age groups, each with a mid-year population and a death count,
 * and sums them into totals and a four-column report. Setting the groups sorts them by start age
 * and fills each gap between neighbours with an empty group. Static helpers check whether two
 * distributions have equal groups, and join two matching ones by adding their counts group by
 * group. The match check sorts both inputs' lists in place, so callers see their groups reordered
 * afterwards.
 */
package org.evlazo.dorteza.model.burden;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.PopulationDistributionType;

public class SimplePopulationDistribution extends PopulationDistribution {

	private List<AgeGroup> ageGroups = new ArrayList<>();

	/**
	 * The type tag is set here, and the list constructor reaches it through this(), so both
	 * constructors tag the object the same way.
	 */
	public SimplePopulationDistribution() {
		super();
		setPopulationDistributionType(PopulationDistributionType.SimplePopulationDistribution);
	}


	public SimplePopulationDistribution(List<AgeGroup> ageGroups) {
		this();
		// Keeps the caller's list as given, with no sorting or gap filling, because the setter is
		// not used.
		this.ageGroups = ageGroups;
	}

	/**
	 * @return the ageGroups
	 */
	@Override
	@XmlElement
	public List<AgeGroup> getAgeGroups() {
		return ageGroups;
	}

	/**
	 * @param ageGroups
	 *            the ageGroups to set
	 */
	public void setAgeGroups(List<AgeGroup> ageGroups) {
		// Orders by start age only; List.sort is stable, so groups with the same start age keep
		// their relative order.
		Comparator<AgeGroup> comparator = new Comparator<AgeGroup>() {
			@Override
			public int compare(AgeGroup o1, AgeGroup o2) {
				return Integer.compare(o1.getStartAge(), o2.getStartAge());
			}

		};
		// Sorts the caller's list in place, so gaps can be found between neighbours.
		ageGroups.sort(comparator);
		List<AgeGroup> newAgeGroups = new ArrayList<>();
		for (int i = 0; i < ageGroups.size() - 1; i++) {
			// A gap exists when the next group starts more than one age after this one ends: 0-4
			// then 10-14 gives 5 < 10, so a group 5-9 with both trailing arguments 0 is added; 0-4
			// then 5-9 gives 5 < 5, so nothing is added. An empty or one-element list skips the
			// loop.
			if (ageGroups.get(i).getEndAge() + 1 < ageGroups.get(i + 1).getStartAge()) {
				newAgeGroups.add(new AgeGroup(ageGroups.get(i).getEndAge() + 1, ageGroups.get(i + 1).getStartAge() - 1,
						0, 0));
			}
		}
		// The stored list is the caller's own list, now with the gap groups appended and sorted
		// back into place.
		this.ageGroups = ageGroups;
		this.ageGroups.addAll(newAgeGroups);
		this.ageGroups.sort(comparator);
	}

	@Override
	public double getNumberOfDeath() {
		double ret = 0;
		// A null list yields 0 rather than an exception; getPopulationCount below behaves the same
		// way.
		if (ageGroups != null) {
			for (AgeGroup group : ageGroups) {
				ret += group.getDeaths();
			}
		}
		return ret;
	}

	@Override
	public double getPopulationCount() {
		double ret = 0;
		if (ageGroups != null) {
			for (AgeGroup group : ageGroups) {
				ret += group.getMidYearPopulation();
			}
		}
		return ret;
	}

	@Override
	public PopulationDistribution deepCopy() {
		SimplePopulationDistribution result = new SimplePopulationDistribution();
		List<AgeGroup> ageGroups = new ArrayList<>();
		for (AgeGroup ageGroup : this.getAgeGroups()) {
			ageGroups.add(ageGroup.getNewCopy());
		}
		// Assigns the field directly, so the copied groups are not re-sorted and get no gap
		// filling.
		result.ageGroups = ageGroups;
		return result;
	}

	/**
	 * Returns false on any null input, null list or size mismatch. Otherwise it sorts both lists
	 * in place by AgeGroup's natural ordering and compares the groups pairwise with equals.
	 */
	public static boolean checkIfAgeGroupsMatch(SimplePopulationDistribution o1, SimplePopulationDistribution o2) {
		if (o1 == null || o2 == null) {
			return false;
		}

		if (o1.getAgeGroups() == null || o2.getAgeGroups() == null) {
			return false;
		}
		if (o1.getAgeGroups().size() != o2.getAgeGroups().size()) {
			return false;
		}

		List<AgeGroup> o1inputAgeGroups = o1.getAgeGroups();
		Collections.sort(o1inputAgeGroups);
		List<AgeGroup> o2inputAgeGroups = o2.getAgeGroups();
		Collections.sort(o2inputAgeGroups);

		for (int i = 0; i < o1inputAgeGroups.size(); i++) {
			if (!o1inputAgeGroups.get(i).equals(o2inputAgeGroups.get(i))) {
				return false;
			}
		}
		return true;
	}

	public static SimplePopulationDistribution joinPopulationDistributions(SimplePopulationDistribution o1,
			SimplePopulationDistribution o2) {

		if (!checkIfAgeGroupsMatch(o1, o2)) {
			throw new IllegalArgumentException("Age groups do not match");
		}

		// The match check has already sorted these same lists, so index i refers to the same group
		// in o1 and o2.
		List<AgeGroup> o1inputAgeGroups = o1.getAgeGroups();
		Collections.sort(o1inputAgeGroups);
		List<AgeGroup> o2inputAgeGroups = o2.getAgeGroups();
		Collections.sort(o2inputAgeGroups);

		SimplePopulationDistribution result = new SimplePopulationDistribution();

		for (int i = 0; i < o1inputAgeGroups.size(); i++) {
			// Example: o1 group 0-4 with population 100 and 2 deaths, o2 group 0-4 with 80 and 1,
			// gives a result group with 180 and 3.
			AgeGroup newAgeGroup = o1.getAgeGroups().get(i).getNewCopy();
			AgeGroup ag2 = o2.getAgeGroups().get(i);

			newAgeGroup.setMidYearPopulation(newAgeGroup.getMidYearPopulation() + ag2.getMidYearPopulation());
			newAgeGroup.setDeaths(newAgeGroup.getDeaths() + ag2.getDeaths());

			// Groups are added through addAgeGroup, so the result keeps this sorted order and gets
			// no gap filling.
			result.addAgeGroup(newAgeGroup);
		}
		return result;
	}

	/**
	 * Appends without sorting or gap filling; a null group is rejected up front.
	 */
	public void addAgeGroup(AgeGroup ageGroup) {
		if (ageGroup == null) {
			throw new NullPointerException("null age groups are not expected");
		}
		ageGroups.add(ageGroup);
	}

	public boolean isValid() {
		// Valid only when the list exists and has at least one group.
		return ageGroups != null && ageGroups.size() != 0;
	}

	@Override
	public String[] getReportHeader() {
		return new String[] { Messages.getString("LifeTableEvaluation.item.AgeFrom"),
				Messages.getString("LifeTableEvaluation.item.AgeToEndOf"),
				Messages.getString("LifeTableEvaluation.item.MidYearPop"),
				Messages.getString("LifeTableEvaluation.item.NumperOfDeaths") };
	}

	@Override
	public Double[][] getReportTable() {
		// One row per group in list order; the columns match getReportHeader: start age, end age,
		// mid-year population, deaths.
		Double[][] populationDataTableData = new Double[ageGroups.size()][4];
		for (int i = 0; i < ageGroups.size(); i++) {
			AgeGroup ageGroup = ageGroups.get(i);
			populationDataTableData[i][0] = (double) ageGroup.getStartAge();
			populationDataTableData[i][1] = (double) ageGroup.getEndAge();
			populationDataTableData[i][2] = ageGroup.getMidYearPopulation();
			populationDataTableData[i][3] = ageGroup.getDeaths();
		}
		return populationDataTableData;
	}
}
