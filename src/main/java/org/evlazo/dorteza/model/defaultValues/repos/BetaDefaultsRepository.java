/*
 * Holds the built-in PM10 beta defaults as a list that JAXB maps to a betaDefaults root element,
 * with one betaDefault element per entry. The constructor leaves the list empty. It is filled
 * either by unmarshalling or by generateDefaults, which appends four fixed entries. The getter
 * hands out the field itself, so changes callers make to that list change the repository.
 */
package org.evlazo.dorteza.model.defaultValues.repos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.defaultValues.BetaDefaultValue;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

@XmlRootElement(name = "betaDefaults")
@XmlAccessorType(XmlAccessType.FIELD)
public class BetaDefaultsRepository {

	/**
	 * With field access, JAXB reads and writes this list directly rather than going through the
	 * getter and setter.
	 */
	@XmlElement(name = "betaDefault")
	List<BetaDefaultValue> defaults = null;

	/**
	 * JAXB needs this no-argument constructor, and starting with an empty list lets
	 * generateDefaults append to it.
	 */
	public BetaDefaultsRepository() {
		defaults = new ArrayList<BetaDefaultValue>();
	}

	/**
	 * Appends without clearing first, so calling it twice leaves each of the four entries in the
	 * list twice.
	 */
	public void generateDefaults() {
		defaults
				.add(new BetaDefaultValue(
						"PM10", Messages.getString("BetaDefaultsRepository.Preval"),TimePerspective.LONGTERM, CalculationMethod.LOG_LINEAR, new RelativeRiskValue(1.08, 0.98, 1.19), AnalysisType.IMPACT_ASSESSMENT, IncidenceUnit.Per100KPopAtRisk, false)); //$NON-NLS-1$
		// This is the only entry here that counts incidence per 1,000 live births; the other three
		// use per 100,000 population at risk.
		defaults
		.add(new BetaDefaultValue(
				"PM10", Messages.getString("BetaDefaultsRepository.Postneo"),TimePerspective.LONGTERM, CalculationMethod.LOG_LINEAR, new RelativeRiskValue(1.04, 1.02, 1.07), AnalysisType.IMPACT_ASSESSMENT, IncidenceUnit.Per1KLiveBirths, false)); 
		defaults.add(new BetaDefaultValue("PM10",
				Messages.getString("BetaDefaultsRepository.IncidenceChron"),TimePerspective.LONGTERM, //$NON-NLS-1$
				CalculationMethod.LOG_LINEAR, new RelativeRiskValue(1.117, 1.040, 1.189),
				AnalysisType.IMPACT_ASSESSMENT,IncidenceUnit.Per100KPopAtRisk,
				false));
		// This is the only short-term entry; the other three are long-term.
		defaults.add(new BetaDefaultValue("PM10",
				Messages.getString("BetaDefaultsRepository.IncidenceAsthma"),TimePerspective.SHORTTERM, //$NON-NLS-1$
				CalculationMethod.LOG_LINEAR, new RelativeRiskValue(1.028, 1.006, 1.051),
				AnalysisType.IMPACT_ASSESSMENT,IncidenceUnit.Per100KPopAtRisk,
				false));
	}

	public List<BetaDefaultValue> getDefaults() {
		return defaults;
	}

	/**
	 * Passing null here makes getDefaults return null.
	 */
	public void setDefaults(List<BetaDefaultValue> defaults) {
		this.defaults = defaults;
	}
}
