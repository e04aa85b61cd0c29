package org.evlazo.dorteza.model.impact.calculation.methods;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncidenceValue {

	private String subregion;
	private double incidenceBaseline;
	private double population;

	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public IncidenceValue() {
	}

	public IncidenceValue(final String subregion, final double incidenceBaseline, final double population) {
		this.subregion = subregion;
		this.incidenceBaseline = incidenceBaseline;
		this.population = population;
	}

	@XmlAttribute
	public String getSubregion() {
		return subregion;
	}

	public void setSubregion(final String subregion) {
		this.subregion = subregion;
	}

	@XmlAttribute
	public double getBaseline() {
		return incidenceBaseline;
	}

	public void setBaseline(final double incidenceBaseline) {
		this.incidenceBaseline = incidenceBaseline;
	}

	/***
	 * @param incidenceBaselineDivisor factor to convert the stored baseline
	 *                                 into view units
	 * @return the converted baseline, rounded to three decimals
	 */
	public double getAdjustedBaseline(double incidenceBaselineDivisor) {
		// For example, a stored 0.0000123456 with factor 1000 gives 0.0123456, which rounds to
		// 0.012.
		double adjustedBaseline = incidenceBaseline * incidenceBaselineDivisor;
		return Math.round(adjustedBaseline * 1000d) / 1000d;
	}

	/***
	 * 
	 * @param incidenceBaseline the Baseline according to view unit
	 */
	public void setBaselineAndAdjust(double incidenceBaseline, double baselineDivisor) {
		// divide by UI conversion factor to store the baseline in calculation units
		this.incidenceBaseline = incidenceBaseline / baselineDivisor;
	}
	
	
	@XmlAttribute
	public double getPopulation() {
		return population;
	}

	public void setPopulation(final double population) {
		this.population = population;
	}

	public IncidenceValue createCopy() {
		// All fields are immutable values or strings, so the copy shares nothing mutable.
		return new IncidenceValue(subregion, incidenceBaseline, population);
	}
}
