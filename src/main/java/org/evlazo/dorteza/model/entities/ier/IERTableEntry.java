/*
 * One row of the relative-risk table: endpoint name, age group, integer concentration and a
 * relative-risk value that starts as a fresh RelativeRiskValue.
 */
package org.evlazo.dorteza.model.entities.ier;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;

public class IERTableEntry {
    public String healthEndpointName;
	public String ageGroup;
	public int concentration;
	public RelativeRiskValue value = new RelativeRiskValue();

	@Override
	public String toString() {
		// Joins localized labels with the field values and ends with a closing bracket.
		return Messages.getString("IERTableEntry.healthEndPointName") + healthEndpointName + Messages.getString("IERTableEntry.ageGroup") + ageGroup + Messages.getString("IERTableEntry.concentration") + concentration + Messages.getString("IERTableEntry.value") + value + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
