/*
 * Configuration for the GEMM method: six plain numbers (alpha, mu, pi, theta, se, counterfactual)
 * on top of the shared settings. This class does not override the report method, so only the base
 * items are reported, and none of the six numbers appear there.
 */
package org.evlazo.dorteza.model.impact.calculation.methods;

import java.util.ArrayList;
import java.util.List;

public class CalculationConfigurationGEMM extends CalculationConfiguration {

	private double alpha;
	private double mu;
	private double pi;
	private double theta;
	private double se;
	private double counterfactual;

	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(final double alpha) {
		this.alpha = alpha;
	}

	public double getMu() {
		return mu;
	}

	public void setMu(final double mu) {
		this.mu = mu;
	}

	public double getPi() {
		return pi;
	}

	public void setPi(final double pi) {
		this.pi = pi;
	}

	public double getTheta() {
		return theta;
	}

	public void setTheta(final double theta) {
		this.theta = theta;
	}

	public double getSe() {
		return se;
	}

	public void setSe(final double se) {
		this.se = se;
	}

	public double getCounterfactual() {
		return counterfactual;
	}

	public void setCounterfactual(final double counterfactual) {
		this.counterfactual = counterfactual;
	}

	/**
	 * Unlike the other subclasses, this declares the base type as its return type. The doubles are
	 * copied by value, the incidence values are copied entry by entry, and the health end point is
	 * shared.
	 */
	@Override
	public CalculationConfiguration createCopy() {
		final CalculationConfigurationGEMM copy = new CalculationConfigurationGEMM();

		copy.setCalculationMethod(getCalculationMethod());
		copy.setHealthEndPoint(getHealthEndPoint());

		final List<IncidenceValue> incidenceValues = new ArrayList<>();
		for (final IncidenceValue value : getIncidenceValues()) {
			incidenceValues.add(value.createCopy());
		}
		copy.setIncidenceValues(incidenceValues);

		copy.setAlpha(getAlpha());
		copy.setMu(getMu());
		copy.setPi(getPi());
		copy.setTheta(getTheta());
		copy.setSe(getSe());
		copy.setCounterfactual(getCounterfactual());

		return copy;
	}

}
