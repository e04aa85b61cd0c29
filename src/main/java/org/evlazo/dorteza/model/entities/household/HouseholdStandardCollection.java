/*
 * Groups household defaults for one outcome as a DefaultValue and looks them up by translated
 * group label. A group appearing twice in the list resolves to its first entry.
 */
package org.evlazo.dorteza.model.entities.household;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.defaultValues.DefaultValue;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;

public class HouseholdStandardCollection implements DefaultValue {

	private List<HouseHoldDefaultValue> standards = new ArrayList<HouseHoldDefaultValue>();
	private String outcome;

	public HouseholdStandardCollection() {
	}

	/**
	 * Builds distinct translated labels in first-seen order, using a linear contains check for
	 * each entry.
	 */
	public List<String> getGroups() {
		List<String> groups = new ArrayList<String>();
		for (HouseHoldDefaultValue standard : standards) {
			if (!groups.contains(standard.getGroup()))
				groups.add(standard.getGroup());
		}
		return groups;
	}

	/**
	 * Returns a copy, so callers can change the risk without touching the stored default; returns
	 * null when no label matches.
	 */
	public RelativeRiskValue lookupRr(String group) {
		for (HouseHoldDefaultValue standard : standards) {
			if (standard.getGroup().equals(group))
				return standard.getRelativeRiskValue().getNewCopy();
		}
		return null;
	}

	/**
	 * Unlike lookupRr, this returns the stored entry itself, not a copy.
	 */
	public HouseHoldDefaultValue getStandardsForGroup(String group) {
		for (HouseHoldDefaultValue defaults : standards) {
			if (defaults.getGroup().equals(group)) {
				return defaults;
			}
		}
		return null;
	}

	public List<HouseHoldDefaultValue> getStandards() {
		return standards;
	}

	/**
	 * The given list is kept by reference, so later changes to it show up here.
	 */
	public void setStandards(List<HouseHoldDefaultValue> standards) {
		this.standards = standards;
	}

	public String getOutcome() {
		return outcome;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}
}
