/*
 * Holds the input of a DALY evaluation: an ordered list of mortality cause configurations and one
 * population distribution split into age groups. JAXB marshals it through the annotated getters.
 * Copying builds a new evaluation with copied causes and a deep-copied distribution. Age lookups
 * scan the groups of that distribution.
 */
package org.evlazo.dorteza.model.burden.daly;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;

@XmlRootElement
public class DalyEvaluation extends Evaluation {
	private List<MortalityCauseConfig> mortalityCauseConfigList = new ArrayList<MortalityCauseConfig>();
	private SimplePopulationDistribution populationDistribution = new SimplePopulationDistribution();

	public DalyEvaluation() {
		super(EvaluationType.DALY);

	}

	public DalyEvaluation(String name) {
		super(name, EvaluationType.DALY);
	}

	@Override
	public Evaluation createCopyOfEvaluation() {
		// The copy's name gets the suffix " [copied]", so "Base" becomes "Base [copied]"; cause
		// configs and the distribution are copied, not shared.
		DalyEvaluation copy = new DalyEvaluation(getName() + " [copied]");
		copy.setComment(getComment());
		copy.setType(getType());
		for (MortalityCauseConfig causeConfig : mortalityCauseConfigList) {
			copy.addMortalityCauseConfig(causeConfig.createCopy());
		}
		copy.setPopulationDistribution((SimplePopulationDistribution) getPopulationDistribution().deepCopy());
		return copy;
	}

	@XmlElement
	public List<MortalityCauseConfig> getMortalityCauseConfigList() {
		return mortalityCauseConfigList;
	}

	public void addMortalityCauseConfig(MortalityCauseConfig dalyCalculationComponent) {
		mortalityCauseConfigList.add(dalyCalculationComponent);
	}

	@XmlElement
	public SimplePopulationDistribution getPopulationDistribution() {
		return populationDistribution;
	}

	public void setPopulationDistribution(SimplePopulationDistribution populationDistribution) {
		this.populationDistribution = populationDistribution;
	}

	public boolean removeMortalityCauseConfig(MortalityCauseConfig dalyCalculationComponent) {
		return mortalityCauseConfigList.remove(dalyCalculationComponent);
	}

	/**
	 * Returns the first group, in list order, whose inclusive start-to-end range holds the age;
	 * with groups 0–4 and 5–9, age 5 yields the second group and age 12 yields null.
	 */
	public AgeGroup getAgeGroup(int age) {
		for (AgeGroup group : populationDistribution.getAgeGroups()) {
			if (group.getStartAge() <= age && group.getEndAge() >= age) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Swaps in a fresh list instead of clearing, so a list obtained earlier from the getter still
	 * holds the old configs.
	 */
	public void removeAllMortalityCauseConfigs() {
		mortalityCauseConfigList = new ArrayList<MortalityCauseConfig>();
	}

	public List<AgeGroup> getPopulationDist() {
		return getPopulationDistribution().getAgeGroups();
	}

}
