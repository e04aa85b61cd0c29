package org.evlazo.dorteza.model.helpers;

import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

/**
 * Representation of a beta value. It consists of a main, a lower confidence and a higher confidence
 * value. Each of these three values can be converted into a relative risk.
 *
 */
public class BetaValue extends ConfidenceValue {

	/**
	 * Counterfactual concentration used in every linear-log relative risk.
	 */
	private static final double COUNTERFACTUAL_FOR_LINEARLOG = 10.0;

	public BetaValue(double value, double confidenceLow, double confidenceHigh) {
		super();
		this.value = value;
		this.confidenceLow = confidenceLow;
		this.confidenceHigh = confidenceHigh;
	}

	public BetaValue() {

	}

	public BetaValue(double betaValue) {
		this.value = betaValue;
	}

	/**
	 * This method calculates the relative risk of all beta values for low, mean and high.
	 *
	 * @return the relative risks for the lower, central and upper beta value
	 */
	public RelativeRiskValue getRRValue(CalculationMethod method, double counterfactual, int stepSize) {

		// Each bound is converted on its own, with the same method and step size.
		double low = calculateRR(method, confidenceLow, counterfactual, stepSize);
		double mean = calculateRR(method, value, counterfactual, stepSize);
		double high = calculateRR(method, confidenceHigh, counterfactual, stepSize);

		RelativeRiskValue rrValue = new RelativeRiskValue(low, mean, high);
		return rrValue;
	}

	/**
	 * Only LOG_LINEAR and LINEAR_LOG are supported; any other method throws
	 * IllegalArgumentException.
	 */
	public static double calculateRR(CalculationMethod method, double value, double counterfactual, int stepSize) {
		double relativeRisk = 0.0;
		if (method.equals(CalculationMethod.LOG_LINEAR)) {
			relativeRisk = calcRRLogLinear(value, stepSize);
		} else if (method.equals(CalculationMethod.LINEAR_LOG)) {
			relativeRisk = calcRRLinearLog(value, COUNTERFACTUAL_FOR_LINEARLOG, stepSize);
		} else {
			throw new IllegalArgumentException("For " + method.getViewName() + " there is no RR calculation available.");
		}
		return relativeRisk;
	}


	/**
	 * @param stepSize 1 when step size is 1 ug/m3, 10 when step size is 10 ug/m3
	 */
	private static double calcRRLogLinear(double betaValue, int stepSize) {
		// Worked example: beta 0.0006 with step 10 gives exp(0.006) ≈ 1.0060.
		return Math.exp(betaValue * stepSize);
	}

	/**
	 * Worked example: beta 0.1, CF 10, step 10 gives exp(0.1 * (ln 21 - ln 11)) = exp(0.0647) ≈
	 * 1.067.
	 */
	private static double calcRRLinearLog(double betaValue, double counterConcentration, int stepSize) {
		// RR = exp(beta * (ln(CF + stepSize + 1) - ln(CF + 1)))
		return Math.exp(betaValue * (Math.log(counterConcentration + stepSize + 1) - Math.log(counterConcentration + 1)));
	}

	/**
	 * The three doubles are copied into a new instance, so changes to the copy leave this one
	 * unchanged.
	 */
	public BetaValue getNewCopy() {
		return new BetaValue(value, confidenceLow, confidenceHigh);
	}

}
