/*
 * Stores household PM2.5 relative-risk defaults in a list that JAXB maps to householdDefaults,
 * with one householdDefault element each. generateDefaults appends nine fixed entries built from
 * Messages lookups. getHouseholdDefaultsForOutcome then selects the entries for one outcome and
 * wraps them in a HouseholdStandardCollection, so the filter works on whatever list is present
 * after generation, unmarshalling or setHouseholdDefaults.
 */
package org.evlazo.dorteza.model.defaultValues.repos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.entities.household.HouseHoldDefaultValue;
import org.evlazo.dorteza.model.entities.household.HouseholdStandardCollection;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;

@XmlRootElement(name = "householdDefaults")
@XmlAccessorType(XmlAccessType.FIELD)
public class HouseholdRespository {

	/**
	 * JAXB binds this field directly because the class uses field access.
	 */
	@XmlElement(name = "householdDefault")
	List<HouseHoldDefaultValue> householdDefaults = null;

	/**
	 * JAXB needs this no-argument constructor, and the empty list is ready for generateDefaults or
	 * unmarshalling to fill.
	 */
	public HouseholdRespository() {
		householdDefaults = new ArrayList<HouseHoldDefaultValue>();
	}

	/**
	 * The match uses equals on the entry's outcome, so it is exact and case-sensitive. When
	 * nothing matches, the collection still comes back, carrying the outcome and an empty list.
	 * For example, asking for the COPD outcome after generateDefaults yields two entries: women
	 * over 25 and men over 25.
	 */
	public HouseholdStandardCollection getHouseholdDefaultsForOutcome(String outcome) {
		HouseholdStandardCollection collection = new HouseholdStandardCollection();
		collection.setOutcome(outcome);

		// A fresh list is built so the returned collection does not share the repository's own
		// list.
		List<HouseHoldDefaultValue> defaultValues = new ArrayList<HouseHoldDefaultValue>();
		for (HouseHoldDefaultValue entry : householdDefaults) {
			if (entry.getOutcome().equals(outcome)) {
				defaultValues.add(entry);
			}
		}

		collection.setStandards(defaultValues);

		return collection;
	}

	/**
	 * Appends nine entries without clearing the list, so a second call duplicates them all. The
	 * ALRI, COPD and lung cancer entries pass true as the last argument; the heart disease and
	 * stroke entries pass false.
	 */
	public void generateDefaults() {
		// Children 0-5
		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.ALRI"), Messages.getString("HouseholdRespository.Child0To5"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(2.9, 2.0, 3.8), true));
		// Adults
		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.COPD"), Messages.getString("HouseholdRespository.WomenOver25"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(2.3, 1.7, 3.1), true));

		// The COPD men entry has the same upper bound as the women entry, 3.1, but a lower first
		// and second figure.
		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.COPD"), Messages.getString("HouseholdRespository.MenOver25"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(1.9, 1.2, 3.1), true));

		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.LC"), Messages.getString("HouseholdRespository.WomenOver25"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(2.3, 1.5, 2.8), true));

		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.LC"), Messages.getString("HouseholdRespository.MenOver25"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(1.9, 1.4, 2.3), true));

		// The women and men heart disease entries receive identical figures.
		householdDefaults.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"),
				Messages.getString("HouseholdRespository.IHD"), Messages.getString("HouseholdRespository.WomenOver25"), 
				new RelativeRiskValue(1.0, 1.4, 2.2), false)); //$NON-NLS-1$
		
		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.IHD"), Messages.getString("HouseholdRespository.MenOver25"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(1.0, 1.4, 2.2), false));

		// The two stroke entries differ only in their middle figure: 1.4 for women and 1.3 for
		// men.
		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.Stroke"), Messages.getString("HouseholdRespository.WomenOver25"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(1.0, 1.4, 2.4), false));

		householdDefaults
				.add(new HouseHoldDefaultValue(Messages.getString("HouseholdRespository.PM25"), //$NON-NLS-1$
						Messages.getString("HouseholdRespository.Stroke"), Messages.getString("HouseholdRespository.MenOver25"), //$NON-NLS-1$ //$NON-NLS-2$
						new RelativeRiskValue(1.0, 1.3, 2.4), false));
	}

	/**
	 * Returns the field itself rather than a copy.
	 */
	public List<HouseHoldDefaultValue> getHouseholdDefaults() {
		return householdDefaults;
	}

	/**
	 * Setting null here makes getHouseholdDefaultsForOutcome throw when it loops.
	 */
	public void setHouseholdDefaults(List<HouseHoldDefaultValue> householdDefaults) {
		this.householdDefaults = householdDefaults;
	}

}
