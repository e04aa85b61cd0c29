package org.evlazo.dorteza.model.defaultValues;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

/**
 * Represents a GEMM default value
 *
 */
public class GEMMDefaultValue implements DefaultValue {

	/**
	 * GEMM parameters for one pollutant and health endpoint, read from XML attributes. Impact
	 * validity is not stored here and is always treated as true by the loader.
	 */
	private String healthendpoint;
	private String pollutant;
	private AnalysisType analysisType;
	private CalculationMethod method;
	private boolean validForLifetable;
	private boolean validForDaly;
	private boolean totalMortality;
	/**
	 * Same role as in the IER defaults; the loader does not read it for GEMM entries.
	 */
	private double cutOff;
	
	/**
	 * Fitted GEMM parameters, stored as read. This class does no calculation with them.
	 */
	private double alpha;
	private double mu;
	private double pi;
	private double theta;
	private double se;
	
	/**
	 * Identity-based: two entries with equal fields are still different keys in hash-based
	 * collections.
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
	 * Returns the "Pollutant" field.
	 * @return	the pollutant
	 */
	
	@XmlAttribute
	public String getPollutant() {
		return pollutant;
	}

	
	/**
	 * Sets the "Pollutant" field.
	 * @param pollutant	The pollutant
	 */
	public void setPollutant(String pollutant) {
		this.pollutant = pollutant;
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
	
	@XmlAttribute
	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	@XmlAttribute
	public double getMu() {
		return mu;
	}

	public void setMu(double mu) {
		this.mu = mu;
	}

	@XmlAttribute
	public double getPi() {
		return pi;
	}

	public void setPi(double pi) {
		this.pi = pi;
	}

	@XmlAttribute
	public double getTheta() {
		return theta;
	}

	public void setTheta(double theta) {
		this.theta = theta;
	}

	@XmlAttribute
	public double getSe() {
		return se;
	}

	public void setSe(double se) {
		this.se = se;
	}
	
}
