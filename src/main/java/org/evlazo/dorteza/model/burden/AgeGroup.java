package org.evlazo.dorteza.model.burden;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.dorteza.i18n.MessageFormat;
import org.evlazo.dorteza.i18n.Messages;

/**
 * One age range with its midyear population and death count. The bounds and counts are written as
 * XML attributes, and the derived rates are transient.
 */
@XmlRootElement
public class AgeGroup implements Serializable, Comparable<AgeGroup> {
	private static final long serialVersionUID = -4857187732503310761L;

	/**
	 * The age of the first year of the age group (within the group).
	 */
	private int startAge = -1;

	/**
	 * The age of the last year of the age group (within the group).
	 */
	private int endAge = -1;

	/**
	 * The midyear population of that age group.
	 */
	private double midYearPopulation;

	/**
	 * The number of deaths of that age group.
	 */
	private double deaths;

	public AgeGroup() {
	}

	public AgeGroup(int startAge, int endAge, double midYearPopulation, double deaths) {
		setBorders(startAge, endAge);
		this.midYearPopulation = midYearPopulation;
		this.deaths = deaths;
	}

	/**
	 * This method defines the borders of an age group by defining the lower and
	 * upper bounds (inclusive).
	 * 
	 * Both bounds are inclusive and bounds can be equal, defining a group with
	 * size one.
	 * 
	 * @param lowerBound
	 *            The lower age bound (inclusively) of the group.
	 * @param upperBound
	 *            The upper age bound (inclusively) of the group.
	 */
	public void setBorders(int lowerBound, int upperBound) throws IllegalArgumentException {
		startAge = lowerBound;
		endAge = upperBound;
	}

	/**
	 * Returns the size of this age group. An age group might span over a
	 * specific range of ages. An age group spanning from age 0 to age 0 would
	 * be of size one. An age group, spanning two or more ages would be of size
	 * two or more.
	 * 
	 * @return The size of the group.
	 */
	public int getGroupSize() {
		// Both bounds count, so 5-9 has size 5. A group with the default bounds -1 and -1 has size
		// 1.
		return endAge - startAge + 1;
	}

	/**
	 * @return The hazard rate for the age group.
	 */
	@XmlTransient
	public double getHazardRate() {
		// With zero deaths this returns 0 without dividing, so an empty group gives 0 rather than
		// NaN.
		return deaths == 0 ? 0 : deaths / midYearPopulation;
	}

	@XmlTransient
	public double getSurvivalProbability() {
		// Turns the rate into a one-year survival probability, assuming deaths fall evenly over
		// the year. For example, a rate of 0.01 gives 1.99 / 2.01, about 0.990.
		return (2d - getHazardRate()) / (2d + getHazardRate());
	}
	
	@XmlAttribute
	public int getStartAge() {
		return startAge;
	}

	public void setStartAge(int startAge) {
		this.startAge = startAge;
	}

	@XmlAttribute
	public int getEndAge() {
		return endAge;
	}

	public void setEndAge(int endAge) {
		this.endAge = endAge;
	}

	@XmlAttribute
	public double getMidYearPopulation() {
		return midYearPopulation;
	}

	public void setMidYearPopulation(double midYearPopulation) {
		this.midYearPopulation = midYearPopulation;
	}

	@XmlAttribute
	public double getDeaths() {
		return deaths;
	}

	public void setDeaths(double deaths) {
		this.deaths = deaths;
	}
	
	public double getEstimatedEntryPopulation(){
		// Midyear population plus half of the deaths within the year.
		return midYearPopulation + .5*deaths;
	}

	public String getGroupString() {
		return startAge + "-" + endAge;
	}

	public AgeGroup getNewCopy() {
		return new AgeGroup(startAge, endAge, midYearPopulation, deaths);
	}

	@Override
	public String toString() {
		return MessageFormat.format(Messages.getString("AgeGroup.toString"), startAge, endAge, midYearPopulation,
				deaths);
	}

	/**
	 * Equality uses only the bounds. Two groups with the same range but different population or
	 * deaths are equal in sets and maps.
	 */
	@Override
	public boolean equals(Object object) {
		if (object != null && object instanceof AgeGroup) {
			AgeGroup obj = (AgeGroup) object;
			return this.startAge == obj.startAge && this.endAge == obj.endAge;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal groups always have equal hash codes.
		return this.startAge * 2 + this.endAge * 3;
	}
	/**
	 * This method is defined for sorting Age groups with respect to their range. An age group with a smaller range lies in front, 
	 * when it shares the same startpoint with a greater age group. All other age groups are sorted with their startvalues.
	 */
	@Override
	public int compareTo(AgeGroup o) {
		// Sorts by start age ascending, then by end age ascending. For example, 0-4 comes before
		// 0-9, which comes before 5-9.
		int subtractMins = o.getStartAge() - this.getStartAge();
		if(subtractMins != 0){
			return subtractMins * -1;
		}else{
			int subtractMaxs = o.getEndAge() - this.getEndAge();
			return subtractMaxs * -1;
		}
	}
	
}
