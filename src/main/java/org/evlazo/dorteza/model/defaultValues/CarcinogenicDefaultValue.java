/*
 * Holds the default risk parameters for one carcinogenic pollutant: toxicological reference
 * values, a unit risk and the key of the modelled disease. The unit risk is stored as a mantissa
 * and a power-of-ten exponent, which getFullUnitRisk multiplies together.
 */
package org.evlazo.dorteza.model.defaultValues;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.dorteza.i18n.Messages;

public class CarcinogenicDefaultValue implements DefaultValue {
	/**
	 * Used as the health endpoint name whenever a carcinogenic default is attached to a pollutant.
	 */
	public static String CARCINOGENICDEFAULTHEP = "carcinogenicDefaultHEP";
	private String pollutant;
	private double toxicologicalReferenceValue = 0.0D;
	private double thresholdToxicologicalReferenceValue = 0.0D;
	private double unitRisk = 0.0D;
	/**
	 * Decimal exponent applied to unitRisk; the default 0 leaves the unit risk unchanged.
	 */
	private int unitRiskFactor = 0;
	private String modeledDisease = "";

	public CarcinogenicDefaultValue() {
	}

	@XmlAttribute
	public double getToxicologicalReferenceValue() {
		return this.toxicologicalReferenceValue;
	}

	public void setToxicologicalReferenceValue(double toxicologicalReferenceValue) {
		this.toxicologicalReferenceValue = toxicologicalReferenceValue;
	}

	@XmlAttribute
	public String getPollutant() {
		return this.pollutant;
	}

	public void setPollutant(String pollutant) {
		this.pollutant = pollutant;
	}

	@XmlAttribute
	public double getThresholdToxicologicalReferenceValue() {
		return this.thresholdToxicologicalReferenceValue;
	}

	public void setThresholdToxicologicalReferenceValue(
			double thresholdToxicologicalReferenceValue) {
		this.thresholdToxicologicalReferenceValue = thresholdToxicologicalReferenceValue;
	}

	@XmlAttribute
	public double getUnitRisk() {
		return this.unitRisk;
	}

	public void setUnitRisk(double unitRisk) {
		this.unitRisk = unitRisk;
	}

	@XmlAttribute
	public String getModeledDisease() {
		return this.modeledDisease;
	}

	public void setModeledDisease(String modeledDisease) {
		this.modeledDisease = modeledDisease;
	}

	/**
	 * Treats modeledDisease as a message key and returns its localised text.
	 */
	public String getModeledDiseaseString() {
		return Messages.getString(this.modeledDisease);
	}

	@XmlAttribute
	public int getUnitRiskFactor() {
		return this.unitRiskFactor;
	}

	public void setUnitRiskFactor(int unitRiskFactor) {
		this.unitRiskFactor = unitRiskFactor;
	}

	/**
	 * Example: unitRisk 6.0 and unitRiskFactor -6 give 6.0 × 10^-6 = 0.000006. With the defaults
	 * the result is 0 × 10^0 = 0.
	 */
	public double getFullUnitRisk() {
		return getUnitRisk() * Math.pow(10.0D, getUnitRiskFactor());
	}
}
