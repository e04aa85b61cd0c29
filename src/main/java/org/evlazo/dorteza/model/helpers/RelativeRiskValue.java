package org.evlazo.dorteza.model.helpers;

import org.evlazo.dorteza.model.defaultValues.DefaultValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

/**
 * Represents a RR confidence value
 */
public class RelativeRiskValue extends ConfidenceValue implements DefaultValue {

	/**
	 * Default counterfactual used only for the linear-log beta value
	 * calculation.
	 */
	private static final double COUNTERFACTUAL_FOR_LINEARLOG = 10;

	public RelativeRiskValue(ConfidenceValue value) {
		this(value.value, value.confidenceLow, value.confidenceHigh);		
	}

	/**
	 * Constructor with all three values
	 * 
	 * @param value
	 * @param low
	 * @param high
	 */
	public RelativeRiskValue(double value, double low, double high) {
		super();
		this.value = value;
		this.confidenceLow = low;
		this.confidenceHigh = high;
	}
	
	/**
	 * Empty constructor for serializing
	 */
	public RelativeRiskValue() {		
	}
	
	/**
	 * Constructor with the mean value only
	 * 
	 * @param value
	 */
	public RelativeRiskValue(double value) {
		this.value = value;
	}

	/**
	 * Calculates the Beta confidence value of this relative risk
	 * 
	 * @param method
	 *            - The calculation method that determines the used formula
	 * @param counterfactual
	 *            - The counterfactual value
	 * @param stepSize
	 *            - The concentration step the relative risk refers to
	 * 
	 * @return the beta value as BetaValue
	 */
	public BetaValue calculateBetaValue(CalculationMethod method,
			double counterfactual, int stepSize) {

		// Each bound is converted on its own with the same formula. A bound of 0 or below gives a
		// NaN or infinite beta.
		double betaLow = calculateBeta(method, this.confidenceLow, counterfactual, stepSize);
		double betaHigh = calculateBeta(method, this.confidenceHigh, counterfactual, stepSize);
		double beta =     calculateBeta(method, this.value, counterfactual, stepSize);
		BetaValue betaValue = new BetaValue(beta, betaLow, betaHigh);
		return betaValue;
	}

	/**
	 * Calculates the Beta value given the parameter
	 * 
	 * @param method
	 * @param rr
	 * @param counterfactual
	 * @param stepSize
	 * @return the beta value
	 */
	public static double calculateBeta(CalculationMethod method, double rr,
			double counterfactual, int stepSize) {
		double beta = 0;
		if (method.equals(CalculationMethod.LOG_LINEAR)) {
			beta = calcBetaLogLinear(rr, stepSize);
		} else if (method.equals(CalculationMethod.LINEAR_LOG)) {
			// The counterfactual argument is not used for LINEAR_LOG; the fixed value of 10 always
			// takes its place.
			beta = calcBetaLinearLog(rr, COUNTERFACTUAL_FOR_LINEARLOG, stepSize);
		} else {
			throw new IllegalArgumentException("For "
					+ method.getViewName()
					+ " there is no Beta calculation available.");
		}
		return beta;
	}

	private static double calcBetaLogLinear(double rr, int stepSize) {
		// Example: rr 1.06 with stepSize 10 gives ln(1.06)/10 ≈ 0.00583. A stepSize of 0 gives an
		// infinite result, or NaN when rr is 1.
		return Math.log(rr) / stepSize;
	}
	
	private static double calcBetaLinearLog(double rr, double counterfactual, int stepSize) {
		// Example: counterfactual 10, step 10, rr 1.06 gives 0.0583 / (ln 21 − ln 11) ≈ 0.0583 /
		// 0.647 ≈ 0.090. The +1 keeps the logs finite at zero.
		return Math.log(rr) / (Math.log(counterfactual + stepSize +1) - Math.log(counterfactual + 1));
	}
	
	public RelativeRiskValue getNewCopy() {
		return new RelativeRiskValue(this.value, this.confidenceLow, this.confidenceHigh);
	}

}
