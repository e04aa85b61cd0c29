/*
 * Models a health endpoint whose identity, as seen by equals and hashCode, is its name together
 * with its time perspective. Default values are registered per CalculationMethod and are not
 * serialized. They decide which calculation methods are listed and whether archived or
 * non-archived ones exist. getValidEvaluationTypes combines the pollution category, the
 * availability flags and the analysis type into the set of allowed evaluations, so those fields
 * must be set first.
 */
package org.evlazo.dorteza.model.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.defaultValues.DefaultValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class HealthEndPoint {

	/**
	 * XmlTransient keeps this map out of XML. It holds at most one default per method, and adding
	 * the same method again replaces it.
	 */
	@XmlTransient
	private Map<CalculationMethod, DefaultValue> defaultValues = new HashMap<CalculationMethod, DefaultValue>();
	private String name;
	private TimePerspective timePerspective;
	private PollutionCategory pollutionCategory;
	private boolean availableForLifeTable;
	private boolean availableForDaly;
	private boolean availableForImpact;
	private boolean totalMortality = false;
	private AnalysisType analysisType;
	private IncidenceUnit incidenceUnit;

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute
	public TimePerspective getTimePerspective() {
		return timePerspective;
	}

	public void setTimePerspective(TimePerspective timePerspective) {
		this.timePerspective = timePerspective;
	}

	/**
	 * The name doubles as the Messages key, so the view name and toString both depend on the
	 * translation.
	 */
	public String getViewName() {
		return Messages.getString(name);
	}

	@Override
	public String toString() {
		return getViewName();
	}

	/**
	 * Only name and timePerspective contribute, matching equals. Endpoints that differ only in
	 * other fields collide in sets and maps.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((timePerspective == null) ? 0 : timePerspective.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HealthEndPoint other = (HealthEndPoint) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// Comparing with != works here because enum constants are singletons.
		if (timePerspective != other.timePerspective)
			return false;
		return true;
	}

	public void addDefaultValue(CalculationMethod method, DefaultValue defaulValue) {
		this.defaultValues.put(method, defaulValue);
	}

	public DefaultValue getDefaultValueForMethod(CalculationMethod methode) {
		return this.defaultValues.get(methode);
	}

	/**
	 * The result follows the enum's declaration order, not the order in which defaults were added,
	 * and it is empty if no defaults were added.
	 */
	public List<CalculationMethod> getValidCalculationMethods() {
		List<CalculationMethod> ret = new ArrayList<CalculationMethod>();
		for (CalculationMethod methodOrder : CalculationMethod.values()) {

			if (this.defaultValues.keySet().contains(methodOrder)) {
				ret.add(methodOrder);
			}
		}

		return ret;
	}

	/**
	 * Returns true as soon as any registered method is not archived. This and
	 * archivedCalculationMethodsAvailable can both be true, and both are false when no defaults
	 * exist.
	 */
	public boolean nonArchivedCalculationMethodsAvailable() {

		for (CalculationMethod methodOrder : CalculationMethod.values()) {
			if (this.defaultValues.keySet().contains(methodOrder) && !methodOrder.isArchived()) {
				return true;
			}
		}

		return false;
	}

	public boolean archivedCalculationMethodsAvailable() {

		for (CalculationMethod methodOrder : CalculationMethod.values()) {
			if (this.defaultValues.keySet().contains(methodOrder) && methodOrder.isArchived()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The carcinogenic category excludes every other type. Otherwise, with impact enabled, an
	 * analysis type of IMPACT_ASSESSMENT plus life table gives {IMPACT, MULTIAREAIMPACT,
	 * LIFETABLE}. A null pollution category throws.
	 */
	public Set<EvaluationType> getValidEvaluationTypes() {

		Set<EvaluationType> validEvaluationTypes = new HashSet<EvaluationType>();

		if (this.getPollutionCategory().equals(PollutionCategory.CARCINOGENIC)) {
			validEvaluationTypes.add(EvaluationType.CARCINOGENIC);
		} else {
			if (this.isAvailableForImpact()) {

				// The analysis type chooses between the burden pair and the impact pair, and a
				// null analysis type throws at this point.
				if (this.analysisType.equals(AnalysisType.BURDEN_OF_DISEASE)) {

					validEvaluationTypes.add(EvaluationType.BURDEN);
					validEvaluationTypes.add(EvaluationType.MULTIAREABURDEN);

				} else {
					validEvaluationTypes.add(EvaluationType.IMPACT);
					validEvaluationTypes.add(EvaluationType.MULTIAREAIMPACT);
				}
			}
			if (this.isAvailableForLifeTable()) {
				validEvaluationTypes.add(EvaluationType.LIFETABLE);
			}
			if (this.isAvailableForDaly()) {
				validEvaluationTypes.add(EvaluationType.DALY);
			}
		}

		return validEvaluationTypes;
	}

	public boolean isAvailableForImpact() {
		return availableForImpact;
	}

	public PollutionCategory getPollutionCategory() {
		return pollutionCategory;
	}

	public void setPollutionCategory(PollutionCategory pollutionCategory) {
		this.pollutionCategory = pollutionCategory;
	}

	public boolean isAvailableForLifeTable() {
		return availableForLifeTable;
	}

	public void setAvailableForLifeTable(boolean availableForLifeTable) {
		this.availableForLifeTable = availableForLifeTable;
	}

	public boolean isAvailableForDaly() {
		return availableForDaly;
	}

	public void setAvailableForDaly(boolean availableForDaly) {
		this.availableForDaly = availableForDaly;
	}

	public void setAvailableforImpact(boolean availableForImpact) {
		this.availableForImpact = availableForImpact;
	}

	public boolean isTotalMortality() {
		return totalMortality;
	}

	public void setTotalMortality(boolean totalMortality) {
		this.totalMortality = totalMortality;
	}

	/**
	 * A null analysisType field throws here, whatever argument is passed.
	 */
	public boolean isValidForAnalysisType(AnalysisType analysisType) {
		return this.analysisType.equals(analysisType);
	}

	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	public IncidenceUnit getIncidenceUnit() {
		return incidenceUnit;
	}

	public void setIncidenceUnit(IncidenceUnit incidenceUnit) {
		this.incidenceUnit = incidenceUnit;
	}
}
