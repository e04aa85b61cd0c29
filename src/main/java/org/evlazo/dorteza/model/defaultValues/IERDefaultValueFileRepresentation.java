package org.evlazo.dorteza.model.defaultValues;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.defaultValues.repos.IERRepository;
import org.evlazo.dorteza.model.entities.ier.IERDefaultValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

/**
 * File representation of an IER default value whose entries are read from a separate table file
 *
 */
public class IERDefaultValueFileRepresentation {

	/**
	 * Points to an external table file holding the IER values for one outcome, plus the flags the
	 * loader needs.
	 */
	private String healthendpoint;
	private String outcome;
	private String pollutant;
	private String filename;
	private CalculationMethod method;
	private boolean validForLifetable;
	private boolean validForDaly;
	private boolean totalMortality;
	private double cutOff;
	private AnalysisType analysisType;
	
	public IERDefaultValueFileRepresentation(){
	}
	
	/**
	 * The health endpoint is initialised to the outcome name, and setHealthendpoint can change it
	 * later. The method, cut-off and flags keep their defaults.
	 */
	public IERDefaultValueFileRepresentation(String pollutant, String outcome,
			String filename) {
		super();
		this.pollutant = pollutant;
		this.healthendpoint = outcome;
		this.outcome = outcome;
		this.filename = filename;
	}
	
	/**
	 * Transient so the computed table is not written back to XML. Every call builds a new
	 * repository from the file name and a new value object, so callers should keep the result
	 * rather than call again.
	 */
	@XmlTransient
	public IERDefaultValue getDefaultValueFromTable(){
		IERRepository repository = new IERRepository(getFilename());
		IERDefaultValue standardCollection = new IERDefaultValue();
		standardCollection.setCutOff(cutOff);
		// Looks entries up by outcome, not by health endpoint, so the two can differ after
		// setHealthendpoint.
		standardCollection.setStandards(repository.getEntriesByOutcome(this.outcome));
		return standardCollection;
	}
	
	/**
	 * Identity-based, so entries with equal fields are not treated as equal.
	 */
	@Override
	public int hashCode(){
		return super.hashCode();
	}
	@Override
	public boolean equals(Object obj){
		return super.equals(obj);
	}


	/**
	 * Returns the "Outcome" field.
	 * @return	the Outcome
	 */
	@XmlAttribute
	public String getOutcome() {
		return outcome;
	}

	/**
	 * Sets the "Outcome" field.
	 * @param outcome
	 */
	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	
	@XmlAttribute
	public String getPollutant() {
		return pollutant;
	}

	public void setPollutant(String pollutant) {
		this.pollutant = pollutant;
	}

	@XmlAttribute
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Returns the "isValidForLifetable" field.
	 */
	@XmlAttribute
	public boolean isValidForLifetable() {
		return validForLifetable;
	}

	/**
	 * Sets the "isValidForLifetable" field.
	 * @param validForLifetable
	 */
	public void setValidForLifetable(boolean validForLifetable) {
		this.validForLifetable = validForLifetable;
	}

	/**
	 * Returns the "isValidForDaly" field.
	 */
	@XmlAttribute
	public boolean isValidForDaly() {
		return validForDaly;
	}

	/**
	 * Sets the "isValidForDaly" field.
	 * @param validforDaly
	 */
	public void setValidForDaly(boolean validforDaly) {
		this.validForDaly = validforDaly;
	}

	/**
	 * Returns the "isTotalMortality" field.
	 */
	@XmlAttribute
	public boolean isTotalMortality() {
		return totalMortality;
	}

	/**
	 * Sets the "isTotalMortality" field.
	 * @param totalMortality
	 */
	public void setTotalMortality(boolean totalMortality) {
		this.totalMortality = totalMortality;
	}
	
	/**
	 * Returns the "Healthendpoint" field.
	 * @return	the health endpoint
	 */
	@XmlAttribute
	public String getHealthendpoint() {
		return healthendpoint;
	}
	
	/**
	 * Sets the "Healthendpoint" field.
	 * @param	healthendpoint
	 */
	public void setHealthendpoint(String healthendpoint) {
		this.healthendpoint = healthendpoint;
	}

	/**
	 * Returns the "Method" field.
	 */
	@XmlAttribute
	public CalculationMethod getMethod() {
		return method;
	}

	/**
	 * Sets the "Method" field.
	 * @param	method
	 */
	public void setMethod(CalculationMethod method) {
		this.method = method;
	}

	/**
	 * Returns the "cutOff" field.
	 */
	@XmlAttribute
	public double getCutOff() {
		return cutOff;
	}

	/**
	 * Sets the "cutOff" field.
	 * @param cutOff
	 */
	public void setCutOff(double cutOff) {
		this.cutOff = cutOff;
	}

	/**
	 * Returns the "AnalysisType" field.
	 */
	@XmlAttribute
	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	/**
	 * Sets the "AnalysisType" field.
	 * @param analysisType
	 */
	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}
	
	
}
