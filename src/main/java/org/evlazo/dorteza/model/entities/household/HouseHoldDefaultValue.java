/*
 * One household relative-risk default for a pollutant, outcome and subject group, mapped to XML
 * attributes. The group is bound to the "subjects" attribute through its field, because its getter
 * is transient and returns the translated label rather than the raw key.
 */
package org.evlazo.dorteza.model.entities.household;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;

public class HouseHoldDefaultValue {

	private String pollutant;
	private String outcome;
	@XmlAttribute(name = "subjects")
	private String group;
	/**
	 * A no-arg instance, for example one built during unmarshalling, gets a fresh risk value; the
	 * full constructor stores the given object as passed.
	 */
	private RelativeRiskValue relativeRiskValue = new RelativeRiskValue();
	private boolean useCentralRR = true;

	public HouseHoldDefaultValue() {};

	public HouseHoldDefaultValue(String pollutant, String outcome, String group,
			RelativeRiskValue relativeRiskValue, boolean useCentralRR) {
		super();
		this.outcome = outcome;
		this.group = group;
		this.relativeRiskValue = relativeRiskValue;
		this.pollutant = pollutant;
		this.useCentralRR = useCentralRR;
	}

	@Override
	public String toString() {
		// Uses the raw group key, not the translated getGroup result.
		return Messages.getString("HouseHoldDefaultValue.StdValueGroup") + group //$NON-NLS-1$
				+ Messages.getString("HouseHoldDefaultValue.relRiskVal") + relativeRiskValue + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@XmlAttribute(name = "healthendpoint")
	public String getOutcome() {
		return outcome;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	@XmlTransient
	public String getGroup() {
		// Callers that compare groups, such as the collection lookups, see this translated text
		// rather than the stored key.
		return Messages.getString(group);
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Returns the stored object itself, so changes made through it alter this default.
	 */
	public RelativeRiskValue getRelativeRiskValue() {
		return relativeRiskValue;
	}

	public void setRelativeRiskValue(RelativeRiskValue relativeRiskValue) {
		this.relativeRiskValue = relativeRiskValue;
	}

	@XmlAttribute
	public String getPollutant() {
		return pollutant;
	}

	public void setPollutant(String pollutant) {
		this.pollutant = pollutant;
	}

	@XmlAttribute
	public boolean isUseCentralRR() {
		return useCentralRR;
	}

	public void setUseCentralRR(boolean useCentralRR) {
		this.useCentralRR = useCentralRR;
	}

}
