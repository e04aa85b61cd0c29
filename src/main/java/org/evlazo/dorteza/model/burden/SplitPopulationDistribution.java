/*
 * A population distribution split into named parts. Its age groups, deaths and population come
 * from a total that is rebuilt from the parts on every such call. The total is built only when
 * there are at least two parts, none is null or has a null group list, and every part's groups
 * match the first part's groups. Otherwise the total is an empty distribution. Validation sorts
 * each part's group list in place as a side effect.
 */
package org.evlazo.dorteza.model.burden;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({ GenderSplitPopulationDistribution.class })
public abstract class SplitPopulationDistribution extends PopulationDistribution {

	private Map<String, SimplePopulationDistribution> populationDistributions = new HashMap<>();
	// Cached total, replaced wholesale on each recalculation and never updated piece by piece.
	private SimplePopulationDistribution totalPopulationDistribution = new SimplePopulationDistribution();

	@Override
	public List<AgeGroup> getAgeGroups() {
		// Each call builds a new total, so adding to or removing from the returned list does not
		// change the parts.
		recalculateTotalPopulationDistribution();
		return totalPopulationDistribution.getAgeGroups();
	}

	@Override
	public double getNumberOfDeath() {
		recalculateTotalPopulationDistribution();
		return totalPopulationDistribution.getNumberOfDeath();
	}

	@Override
	public double getPopulationCount() {
		recalculateTotalPopulationDistribution();
		return totalPopulationDistribution.getPopulationCount();
	}

	@XmlElement
	public Map<String, SimplePopulationDistribution> getPopulationDistributions() {
		return populationDistributions;
	}

	public void setPopulationDistributions(Map<String, SimplePopulationDistribution> populationDistributions) {
		this.populationDistributions = populationDistributions;
	}

	protected void putPopulationDistribution(String key, SimplePopulationDistribution simplePopulationDistribution) {
		this.populationDistributions.put(key, simplePopulationDistribution);
	}

	public SimplePopulationDistribution getPopulationDistribution(String key) {
		return this.populationDistributions.get(key);
	}

	protected boolean checkValidity() {
		// Fewer than two parts counts as invalid, so a single part produces an empty total.
		if (populationDistributions == null || populationDistributions.size() <= 1) {
			return false;
		}

		for (String key : populationDistributions.keySet()) {
			if (populationDistributions.get(key) == null) {
				return false;
			}
			if (populationDistributions.get(key).getAgeGroups() == null) {
				return false;
			}
		}

		// HashMap gives the values in no set order, so any part may serve as the reference group
		// layout.
		List<SimplePopulationDistribution> popDists = new ArrayList<>(populationDistributions.values());

		for (int i = 1; i < popDists.size(); i++) {
			if (!SimplePopulationDistribution.checkIfAgeGroupsMatch(popDists.get(0), popDists.get(i))) {
				return false;
			}
		}
		return true;
	}

	protected void recalculateTotalPopulationDistribution() {
		if (!checkValidity()) {
			totalPopulationDistribution = new SimplePopulationDistribution();
			return;
		}
		List<SimplePopulationDistribution> popDists = new ArrayList<>(populationDistributions.values());
		// Each pass below sets the total to the join of the first part and part i; with two parts,
		// the total holds the per-group sums of both.
		totalPopulationDistribution = (SimplePopulationDistribution) popDists.get(0).deepCopy();

		for (int i = 1; i < popDists.size(); i++) {
			totalPopulationDistribution = SimplePopulationDistribution.joinPopulationDistributions(popDists.get(0),
					popDists.get(i));
		}
	}

	protected Map<String, SimplePopulationDistribution> copyPopulationDistributions() {
		Map<String, SimplePopulationDistribution> copy = new HashMap<>();
		for (String key : populationDistributions.keySet()) {
			// Keys are kept as they are and each value is deep-copied; a null value would throw
			// here.
			copy.put(key, (SimplePopulationDistribution) populationDistributions.get(key).deepCopy());
		}
		return copy;
	}

	public SimplePopulationDistribution getAggregatedPopulationDistribution() {
		recalculateTotalPopulationDistribution();
		// Returns the rebuilt total object itself, not a copy.
		return totalPopulationDistribution;
	}

}
