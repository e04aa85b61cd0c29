/*
 * Holds one default entry linking a pollutant and a health endpoint to a time perspective,
 * calculation method, relative risk value, analysis type and incidence unit, plus flags for which
 * analyses it suits. Getters marked @XmlAttribute carry most fields as XML attributes. The
 * ordering sorts entries by pollutant, then time perspective, then health endpoint, then method.
 */
package org.evlazo.dorteza.model.defaultValues;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

public class BetaDefaultValue implements Comparable<BetaDefaultValue>{
	
	private String healthendpoint;
	private String pollutant;
	private TimePerspective timePerspective;
	private CalculationMethod method;
	private RelativeRiskValue relativeRiskValue;
	/**
	 * These three flags and totalMortality are not set by the parameterised constructor, so they
	 * stay false unless a setter assigns them.
	 */
	private boolean validForImpact;
	private boolean validForLifetable;
	private boolean validForDaly;
	private boolean totalMortality;
	private boolean archived;
	private AnalysisType analysisType;
	private IncidenceUnit incidenceUnit;
	
	/**
	 * Leaves every field null or false; the setters fill them in afterwards.
	 */
	public BetaDefaultValue()
	{
		
	}
			
	/**
	 * Takes the pollutant before the health endpoint, the reverse of the field order. Routing some
	 * fields through setters has the same effect as assigning them directly, since those setters
	 * only store the value.
	 */
	public BetaDefaultValue(String pollutant, String hep,
			TimePerspective timePerspective, CalculationMethod method,
			RelativeRiskValue relativeRiskValue, AnalysisType analysisType, IncidenceUnit iu, boolean archived){
		super();
		this.healthendpoint = hep;
		this.timePerspective = timePerspective;
		this.method = method;
		this.relativeRiskValue = relativeRiskValue;
		
		this.setPollutant(pollutant);
		this.setAnalysisType(analysisType);
		this.setIncidenceUnit(iu);
		
		this.archived = archived;
	}

	@XmlAttribute
	public String getHealthendpoint() {
		return healthendpoint;
	}
	public void setHealthendpoint(String healthendpoint) {
		this.healthendpoint = healthendpoint;
	}
	@XmlAttribute
	public TimePerspective getTimePerspective() {
		return timePerspective;
	}
	public void setTimePerspective(TimePerspective timePerspective) {
		this.timePerspective = timePerspective;
	}
	@XmlAttribute
	public CalculationMethod getMethod() {
		return method;
	}
	public void setMethod(CalculationMethod method) {
		this.method = method;
	}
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
	public boolean isValidForLifetable() {
		return validForLifetable;
	}
	public void setValidForLifetable(boolean validforLifetable) {
		this.validForLifetable = validforLifetable;
	}
	@XmlAttribute
	public boolean isValidForImpact() {
		return validForImpact;
	}
	public void setValidForImpact(boolean validForImpact) {
		this.validForImpact = validForImpact;
	}
	@XmlAttribute
	public boolean isValidForDaly() {
		return validForDaly;
	}
	public void setValidForDaly(boolean validforDaly) {
		this.validForDaly = validforDaly;
	}

	@XmlAttribute
	public boolean isArchived() {
		return archived;
	}
	public void setArchived(boolean archived) {
		this.archived = archived;
	}
	@XmlAttribute
	public boolean isTotalMortality() {
		return totalMortality;
	}
	public void setTotalMortality(boolean totalMortality) {
		this.totalMortality = totalMortality;
	}
	@XmlAttribute
	public AnalysisType getAnalysisType() {
		return analysisType;
	}
	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	@XmlAttribute
	public IncidenceUnit getIncidenceUnit() {
		return incidenceUnit;
	}

	public void setIncidenceUnit(IncidenceUnit incidenceUnit) {
		this.incidenceUnit = incidenceUnit;
	}
	
	/**
	 * Calls toString on relativeRiskValue, analysisType and incidenceUnit, so these must be set
	 * first. Of the four validity flags, only validForLifetable appears in the text.
	 */
	@Override
	public String toString(){
		return this.pollutant + " - "+ this.healthendpoint + " - " + this.method + " - " + this.timePerspective + " - " + this.relativeRiskValue.toString()
				+ " - " + this.validForLifetable + " " + analysisType.toString() + " " + incidenceUnit.toString() + " " + isArchived();

	}

	/**
	 * Needs pollutant, timePerspective, healthendpoint and method to be non-null. Fields after
	 * method are ignored, so two entries differing only in relative risk or analysis type compare
	 * as 0. For example, pollutant "NO2" sorts before "PM2.5" because 'N' < 'P', whatever the
	 * other fields hold.
	 */
	@Override
	public int compareTo(BetaDefaultValue other) 
	{
		if(this.pollutant.compareTo(other.pollutant)!=0)
		{
			return this.pollutant.compareTo(other.pollutant);
		}
		else if(!this.timePerspective.equals(other.timePerspective))
		{
			// Ordering follows the declaration order of the enum constants, not their names.
			return Integer.compare(this.timePerspective.ordinal(), other.timePerspective.ordinal());
		}
		else if(this.healthendpoint.compareTo(other.healthendpoint)!=0)
		{
			return this.healthendpoint.compareTo(other.healthendpoint);
		}
		else if(!this.method.equals(other.method))
		{
			return Integer.compare(this.method.ordinal(), other.method.ordinal());
		}
		else
		{
			return 0;
		}		
	}	
}
