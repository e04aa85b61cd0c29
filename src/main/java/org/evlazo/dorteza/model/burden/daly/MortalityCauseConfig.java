/*
 * Describes one mortality cause for a DALY evaluation: a health end point, a calculation
 * configuration, a cause-specific mortality distribution, an optional age range and a YLL-to-YLD
 * ratio. Its display name falls back to the end point's view name whenever no distinct name is
 * stored. createCopy duplicates it when an evaluation is copied.
 */
package org.evlazo.dorteza.model.burden.daly;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;

public class MortalityCauseConfig {
	private String name;
	private HealthEndPoint healthEndPoint;
	private CalculationConfiguration calcConfig;
	private List<CauseSpecificMortalityGroup> mortalityDistribution;
	/**
	 * A negative bound leaves that side of the age range open, and both bounds start at -1, so by
	 * default every age is covered.
	 */
	private int ageFrom = -1;
	private int ageTo = -1;
	private double yllToYldRatio = 0.D;

	public MortalityCauseConfig() {
	}

	public MortalityCauseConfig(HealthEndPoint hep) {
		healthEndPoint = hep;
	}

	public String getName() {
		// A stored name that equals the current default is dropped here, so the name keeps
		// following the end point if the end point changes later.
		if (name != null && name.equals(defaultName())) {
			name = null;
		}
		if (name == null || name.equals("")) {
			return defaultName();
		} else {
			return name;
		}
	}

	public String defaultName() {
		if (healthEndPoint != null) {
			return healthEndPoint.getViewName();
		} else {
			return "";
		}
	}

	public void setName(String name) {
		// The name must not be null. It is compared trimmed but stored as given. With no end point
		// the default is the empty string, so setting "" stores null.
		if (name.trim().equals(defaultName())) {
			this.name = null;
		} else {
			this.name = name;
		}
	}

	public CalculationConfiguration getCalcConfig() {
		return calcConfig;
	}

	public void setCalcConfig(CalculationConfiguration calcConfig) {
		this.calcConfig = calcConfig;
	}

	public int getAgeFrom() {
		return ageFrom;
	}

	public void setAgeFrom(int ageFrom) {
		this.ageFrom = ageFrom;
	}

	public int getAgeTo() {
		return ageTo;
	}

	public void setAgeTo(int ageTo) {
		this.ageTo = ageTo;
	}

	/**
	 * With ageFrom 30 and ageTo -1, age 25 gives false and age 40 gives true; both bounds are
	 * inclusive.
	 */
	public boolean effectsAge(int age) {
		return (ageFrom < 0 || ageFrom <= age) && (ageTo < 0 || age <= ageTo);
	}

	@Override
	public String toString() {
		return getName();
	}

	public HealthEndPoint getHealthEndPoint() {
		return healthEndPoint;
	}

	public void setHealthEndPoint(HealthEndPoint healthEndPoint) {
		this.healthEndPoint = healthEndPoint;
	}

	@XmlElement
	public List<CauseSpecificMortalityGroup> getMortalityDistribution() {
		return mortalityDistribution;
	}

	public void setMortalityDistribution(List<CauseSpecificMortalityGroup> mortalityDistribution) {
		this.mortalityDistribution = mortalityDistribution;
	}

	@XmlAttribute
	public double getYllToYldRatio() {
		return yllToYldRatio;
	}

	public void setYllToYldRatio(double yllToYldRatio) {
		this.yllToYldRatio = yllToYldRatio;
	}

	public MortalityCauseConfig createCopy() {
		MortalityCauseConfig copy = new MortalityCauseConfig();
		// The copy has no end point yet, so its default name is empty and the resolved name is
		// stored explicitly; later getName calls drop it again once it matches the end point's
		// default.
		copy.setName(getName());
		copy.setYllToYldRatio(yllToYldRatio);
		copy.setAgeFrom(ageFrom);
		copy.setAgeTo(ageTo);
		copy.setHealthEndPoint(healthEndPoint);
		copy.setCalcConfig(calcConfig != null ? calcConfig.createCopy() : null);
		List<CauseSpecificMortalityGroup> distCopy = new ArrayList<CauseSpecificMortalityGroup>();
		for (CauseSpecificMortalityGroup group : getMortalityDistribution() != null ? getMortalityDistribution() : new ArrayList<CauseSpecificMortalityGroup>()) {
			distCopy.add(group.createCopy());
		}
		copy.setMortalityDistribution(distCopy);
		return copy;
	}

}
