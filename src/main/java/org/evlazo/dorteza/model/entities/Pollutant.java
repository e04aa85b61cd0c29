/*
 * Holds one pollutant's settings: its name, unit, step size, long- and short-term cut-offs and a
 * list of health endpoints. The list is built by repeated addHealthEndPoint calls. Each call finds
 * an endpoint with the same name, perspective, category and analysis type, or creates one, and
 * then attaches a default value for a calculation method. determineValidHealthendpoints and
 * isValidForAnalysisType filter that list with the same optional criteria. Equality and hash code
 * depend only on the name, and toString shows the localized name.
 */
package org.evlazo.dorteza.model.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.defaultValues.DefaultValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

@XmlRootElement
public class Pollutant {

	private String name;
	private int stepSize;
	/**
	 * Both cut-offs start at 10 and keep that value until a setter or an unmarshalled XML
	 * attribute replaces it.
	 */
	private double cutOffLT = 10d;
	private double cutOffST = 10d;
	private List<HealthEndPoint> healthEndPoints;
	private UnitOfMeasure unit = UnitOfMeasure.MGPM3;
	private boolean fixedCutOff = false;

	public Pollutant() {
		super();
		// The name constructor chains here, so the endpoint list is non-null whichever constructor
		// is used.
		healthEndPoints = new ArrayList<HealthEndPoint>();
	}

	public Pollutant(String name) {
		this();
		this.name = name;
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public List<HealthEndPoint> getHealthEndPoints() {
		return healthEndPoints;
	}

	public void addHealthEndPoint(String hepName, TimePerspective perspective, PollutionCategory category,
			CalculationMethod calculationMethod, DefaultValue defaultValue, boolean availableForImpact,
			boolean availableForLT, boolean availableForDaly, boolean totalMortality, AnalysisType analysisType,
			IncidenceUnit incidenceUnit) {

		// The boolean flags are primitives and need no check; if any object argument is null, a
		// warning is logged and nothing is added.
		if (hepName == null || perspective == null || category == null || calculationMethod == null
				|| defaultValue == null || analysisType == null || incidenceUnit == null) {

			Logger.getLogger("DorteZa").warning(
					"HealthEndPoint Default Value could not be added: " + hepName + " Pespective: " + perspective
							+ " Category: " + category + " CalcMethod: " + calculationMethod + " AnalysisType:"
							+ analysisType);

			return;
		}

		// reuse an existing HEP with the same name, perspective, category and analysis type

		HealthEndPoint hep = null;

		// The match ignores incidence unit and the availability flags, and the first match in list
		// order is used.
		for (HealthEndPoint hepx : healthEndPoints) {
			if (hepx.getName().equals(hepName) && hepx.getTimePerspective().equals(perspective)
					&& hepx.getPollutionCategory().equals(category) && hepx.getAnalysisType().equals(analysisType)) {
				hep = hepx;
				break;
			}
		}
		// A new endpoint takes its flags and incidence unit from this call; later calls with the
		// same key never change them.
		if (hep == null) {
			hep = new HealthEndPoint();
			hep.setName(hepName);
			hep.setTimePerspective(perspective);
			hep.setPollutionCategory(category);
			hep.setAvailableforImpact(availableForImpact);
			hep.setAvailableForLifeTable(availableForLT);
			hep.setAvailableForDaly(availableForDaly);
			hep.setTotalMortality(totalMortality);
			hep.setAnalysisType(analysisType);
			hep.setIncidenceUnit(incidenceUnit);
			healthEndPoints.add(hep);
		}

		// Check for conflicts in Information
		if (hep.isAvailableForImpact() != availableForImpact) {
			// This can only fire for a reused endpoint, since a new one has just copied these
			// flags; it only warns, and the stored flag is kept.
			Logger.getLogger("DefaultValues").warning(
					"HealthEndPoint " + hep.getName()
							+ " contains conflicting information on availability for ImpactSimulation.");
		}
		if (hep.isAvailableForLifeTable() != availableForLT) {
			Logger.getLogger("DefaultValues").warning(
					"HealthEndPoint " + hep.getName()
							+ " contains conflicting information on availability for LifeTableSimulation.");
		}
		if (hep.isAvailableForDaly() != availableForDaly) {
			Logger.getLogger("DefaultValues").warning(
					"HealthEndPoint " + hep.getName()
							+ " contains conflicting information on availability for DalySimulation.");
		}
		if (hep.isTotalMortality() != totalMortality) {
			Logger.getLogger("DefaultValues").warning(
					"HealthEndPoint " + hep.getName()
							+ " contains conflicting information on beeing total mortality HEP.");
		}

		// This runs for both new and reused endpoints, so repeated calls with one key collect
		// several method/value pairs on a single endpoint.
		hep.addDefaultValue(calculationMethod, defaultValue);

	}

	@Override
	public String toString() {
		return getViewName();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Pollutant otherPollutant = (Pollutant) obj;
		// Unit, cut-offs and endpoints are ignored, so two pollutants with the same name are
		// equal, matching hashCode below.
		if (name.equals(otherPollutant.name))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Null category, perspective or evaluation type means no filter on that field, but the
	 * analysis type is always compared with equals. Category and perspective are compared by
	 * identity. Matches come back in list order in a new list, which is empty when nothing
	 * matches.
	 */
	public List<HealthEndPoint> determineValidHealthendpoints(PollutionCategory category, TimePerspective perspective,
			EvaluationType evType, AnalysisType analysisTypes) {

		List<HealthEndPoint> validEndPoints = new ArrayList<HealthEndPoint>();

		for (HealthEndPoint hep : getHealthEndPoints()) {
			if (category != null && hep.getPollutionCategory() != category) {
				continue;
			}

			if (perspective != null && hep.getTimePerspective() != perspective) {
				continue;
			}

			if (evType != null && !hep.getValidEvaluationTypes().contains(evType)) {
				continue;
			}
			if (!analysisTypes.equals(hep.getAnalysisType())) {
				continue;
			}
			validEndPoints.add(hep);

		}

		return validEndPoints;
	}

	/**
	 * Uses the same filters as determineValidHealthendpoints, but returns as soon as one endpoint
	 * passes; it is true exactly when that method would return a non-empty list.
	 */
	public boolean isValidForAnalysisType(PollutionCategory category, TimePerspective perspective,
			EvaluationType evType, AnalysisType analysisType) {

		for (HealthEndPoint hep : getHealthEndPoints()) {
			if (category != null && hep.getPollutionCategory() != category) {
				continue;
			}

			if (perspective != null && hep.getTimePerspective() != perspective) {
				continue;
			}

			if (evType != null && !hep.getValidEvaluationTypes().contains(evType)) {
				continue;
			}

			if (!analysisType.equals(hep.getAnalysisType())) {
				continue;
			}

			return true;
			// if one healthendpoint is found which matches => true
		}

		return false;
	}

	@XmlAttribute
	public UnitOfMeasure getUnit() {
		return unit;
	}

	public void setUnit(UnitOfMeasure unit) {
		this.unit = unit;
	}

	@XmlTransient
	public String getViewName() {
		// The stored name is used as a message key, so the XML keeps the raw key while the UI gets
		// the translated text.
		return Messages.getString(name);
	}

	@XmlAttribute
	public int getStepSize() {
		return stepSize;
	}

	public void setStepSize(int stepSize) {
		this.stepSize = stepSize;
	}

	@XmlAttribute
	public double getCutOffLT() {
		return cutOffLT;
	}

	public void setCutOffLT(double cutOffLT) {
		this.cutOffLT = cutOffLT;
	}

	@XmlAttribute
	public double getCutOffST() {
		return cutOffST;
	}

	public void setCutOffST(double cutOffST) {
		this.cutOffST = cutOffST;
	}

	@XmlAttribute
	public boolean isFixedCutOff() {
		return fixedCutOff;
	}

	public void setFixedCutOff(boolean fixedCutOff) {
		this.fixedCutOff = fixedCutOff;
	}

}
