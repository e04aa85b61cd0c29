package org.evlazo.dorteza.model.impact.calculation;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.entities.ier.IERDefaultValue;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.helpers.BetaValue;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationGEMM;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.calculation.methods.IncidenceValue;
import org.evlazo.dorteza.model.impact.result.DetailedImpactResult;
import org.evlazo.dorteza.model.impact.result.ImpactResult;
import org.evlazo.dorteza.model.impact.result.SimpleImpactResult;

/**
 * Calculation class that is used to calculate the impact result with the given
 * configurations.
 * 
 * It does not matter what parameters are given, but it will fail if the wrong
 * calculation method for the provided configuration is used.
 */
public class ImpactCalculator {

	/**
	 * The central impact calculation method. Calculates an impact result with
	 * the given calculation configuration and pollution distribution, without
	 * a subregion.
	 * 
	 * @param configuartion
	 * @param pollutionDistribution
	 * @return the impact result with confidence values for the pollution
	 */
	public static ConfidenceObject<ImpactResult> calculateImpactResult(CalculationConfiguration configuartion,
			PollutionDistribution pollutionDistribution) {

		return calculateImpactResult(configuartion, null, pollutionDistribution);
	}

	public static ConfidenceObject<ImpactResult> calculateImpactResult(CalculationConfiguration configuartion,
			String subregion, PollutionDistribution pollutionDistribution) {

		// The configuration is checked first, because both branches depend on it.
		if (configuartion == null) {
			throw new RuntimeException("Impact calculation failed: CalculationConfiguration NULL.");
		}

		ConfidenceObject<ImpactResult> result;
		// The household path ignores the subregion and the distribution, so the distribution may
		// be null there.
		if (configuartion.getCalculationMethod().equals(CalculationMethod.HOUSEHOLD)) {
			result = calculateSimpleImpactResult((CalculationConfigurationHousehold) configuartion);
		} else {
			IncidenceValue incidenceValue;
			List<MeasuredValue> measuredValues;

			if (pollutionDistribution == null) {
				throw new RuntimeException("Impact calculation failed: PollutionDistribution NULL.");
			}
			// calculate sum values in case of no subregion provided
			if (subregion == null) {
				// A multi-area distribution needs the configuration to choose which values to sum.
				if (pollutionDistribution.isSingleAreaDistribution()) {
					measuredValues = pollutionDistribution.getValuesForCalculation();
				} else {
					measuredValues = pollutionDistribution.getValuesForCalculation(configuartion);
				}

				// Without incidence data the baseline and population are both 0, so every bpc and
				// npc comes out as 0.
				if (configuartion.getIncidenceValues() == null || configuartion.getIncidenceValues().size() == 0) {
					System.out.println("No incidence data found.");
					incidenceValue = new IncidenceValue(subregion, 0, 0);
				} else {
					incidenceValue = new IncidenceValue();
					incidenceValue.setSubregion("");
					// The baseline is weighted by population. Example: (pop 100, baseline 10) and
					// (pop 300, baseline 20) give (1000 + 6000) / 400 = 17.5. When all populations
					// are 0, a plain mean avoids dividing 0 by 0.
					double popSum = configuartion.getIncidenceValues().stream().mapToDouble(value -> value.getPopulation())
							.sum();
					incidenceValue.setPopulation(popSum);
					if (popSum == 0) {
						incidenceValue.setBaseline(configuartion.getIncidenceValues().stream()
								.mapToDouble(value -> value.getBaseline()).sum() / configuartion.getIncidenceValues().size());
					} else {
						incidenceValue.setBaseline(configuartion.getIncidenceValues().stream()
								.mapToDouble(value -> value.getBaseline() * value.getPopulation()).sum() / popSum);
					}
				}
			} else {
				incidenceValue = configuartion.getIncidenceValue(subregion);
				measuredValues = pollutionDistribution.getValuesForCalculation(subregion);
				// An unknown subregion falls back to zero incidence instead of failing.
				if (incidenceValue == null) {
					System.out.println("No incidence data found for subregion: " + subregion);
					incidenceValue = new IncidenceValue(subregion, 0, 0);
				}
			}

			result = calculateDetailedImpactResult(configuartion, incidenceValue, measuredValues);
		}

		return result;
	}

	private static ConfidenceObject<ImpactResult> calculateDetailedImpactResult(
			CalculationConfiguration configuartion, IncidenceValue incidenceValue, List<MeasuredValue> measuredValues) {
		ConfidenceObject<ImpactResult> result = new ConfidenceObject<>();

		List<RelativeRiskValue> relativeRisk = calculateRelativeRisk(configuartion, measuredValues);
		double sumOfDays = measuredValues.stream().mapToDouble(value -> value.getDays()).sum();

		// Each confidence level reuses the same relative risks and day shares and only picks a
		// different bound.
		for (Confidence confidence : Confidence.values()) {

			DetailedImpactResult resultValue = new DetailedImpactResult();
			resultValue.setIncidenceBaseline(incidenceValue.getBaseline());
			resultValue.setPopulation(incidenceValue.getPopulation());
			resultValue.setBaselineDivisor(configuartion.getHealthEndPoint().getIncidenceUnit().getUnit());

			// sum for ap calculation
			double rrMinusOneTimesPCum = 0;
			double rrTimesPCum = 0;

			// for every concentration-value, p is the proportion of the amount
			// of days the concentration is present
			for (int row = 0; row < relativeRisk.size(); row++) {

				// relativeRisk and measuredValues are index-aligned, one risk per measured value
				// in the same order.
				double rr = relativeRisk.get(row).getConfidenceValue(confidence);
				// If no days are recorded, every share is 0, so ap and all row results become 0.
				double persondays = (sumOfDays == 0) ? 0 : measuredValues.get(row).getDays() / sumOfDays;
				double rrMinusOneTimesP = (rr - 1) * persondays;
				double rrTimesP = rr * persondays;

				resultValue.getPersonDays().add(persondays);
				resultValue.getRr().add(rr);
				resultValue.getRrMinusOneTimesP().add(rrMinusOneTimesP);
				resultValue.getRrTimesP().add(rrTimesP);

				rrMinusOneTimesPCum += rrMinusOneTimesP;
				rrTimesPCum += rrTimesP;
			}

			// calculate final ap value
			double ap = (rrTimesPCum == 0) ? 0 : rrMinusOneTimesPCum / rrTimesPCum;
			resultValue.setAp(ap);

			// final calculations
			double BNE = incidenceValue.getBaseline() * (1 - ap);
			for (int row = 0; row < relativeRisk.size(); row++) {
				resultValue.getBpc()
						.add(resultValue.getRrMinusOneTimesP().get(row) * BNE * configuartion.getHealthEndPoint().getIncidenceUnit().getUnit());
				resultValue.getNpc().add(resultValue.getRrMinusOneTimesP().get(row) * BNE * incidenceValue.getPopulation());
			}

			result.setConfidanceItem(confidence, resultValue);
		}

		return result;
	}

	/**
	 * Calculates a list of relative risk value for the given configurations and
	 * measuredValue array
	 * 
	 * @param configuartion
	 * @param concentrationValues
	 * @return a list of relative risk values, one for each measured value
	 */
	public static List<RelativeRiskValue> calculateRelativeRisk(CalculationConfiguration configuartion,
			List<MeasuredValue> concentrationValues) {

		List<RelativeRiskValue> ret = new ArrayList<RelativeRiskValue>();

		for (MeasuredValue concentration : concentrationValues) {
			// Each bin is evaluated at its center concentration.
			ret.add(calculateRelativeRisk(configuartion, concentration.getCenter()));
		}

		return ret;
	}

	/**
	 * Calculates a relative risk for the given configuration and concentration.
	 * It calls the needed calculation method of the given configuration, or
	 * returns (1,1,1) as relative risk if the calcualtion method is not
	 * available.
	 * 
	 * @param configuration
	 * @param concentration
	 * @return a relative risk value
	 */
	public static RelativeRiskValue calculateRelativeRisk(CalculationConfiguration configuration, double concentration) {
		// Groups not handled below keep the neutral (1,1,1), which adds nothing to ap.
		RelativeRiskValue ret = new RelativeRiskValue(1, 1, 1);
		switch (configuration.getCalculationMethod().getGroup()) {
		case IER_LOOKUP:
			ret = rrLookupForIER((CalculationConfigurationIER) configuration, concentration);
			break;
		case BETA_BASED_CALCULATION:
			ret = rrCalculateByBeta((CalculationConfigurationBetaBased) configuration, concentration);
			break;
		case GEMM_CALCULATION:
			ret = rrCalculateByGEMM((CalculationConfigurationGEMM) configuration, concentration);
			break;
		}

		return ret;
	}

	/**
	 * Implementation for the IER lookup relative risk calculation method.
	 * 
	 * @param configuartion
	 * @param concentration
	 * @return the interpolated relative risk value
	 */
	private static RelativeRiskValue rrLookupForIER(CalculationConfigurationIER configuartion, double concentration) {

		IERDefaultValue standardCollection = (IERDefaultValue) configuartion.getHealthEndPoint()
				.getDefaultValueForMethod(configuartion.getCalculationMethod());
		String ageGroup = configuartion.getAgeGroup();
		// Concentrations above the table maximum are clamped, so the risk stays flat beyond it.
		if (standardCollection.getMaxConcentration(ageGroup) < concentration) {
			concentration = standardCollection.getMaxConcentration(ageGroup);
		}
		return standardCollection.interpolateRRValue(ageGroup, concentration);
	}

	/**
	 * Calculation method for the beta-based relative risk calculation.
	 * 
	 * @param configuartionBetaBased
	 * @param concentration
	 * @return the calculated relative risk value
	 */
	@SuppressWarnings("incomplete-switch")
	private static RelativeRiskValue rrCalculateByBeta(CalculationConfigurationBetaBased configuartionBetaBased,
			double concentration) {
		RelativeRiskValue rr = new RelativeRiskValue(1, 1, 1);

		double counterfactual = configuartionBetaBased.getCounterfactual();

		// Below the counterfactual the risk stays at 1. At exactly the counterfactual both
		// formulas also give 1.
		if (concentration >= counterfactual) {
			BetaValue betaValue = null;

			// A configured beta takes precedence over deriving one from the configured relative
			// risk.
			if (configuartionBetaBased.getBeta() == null) {
				betaValue = configuartionBetaBased.getRelativeRisk().calculateBetaValue(
						configuartionBetaBased.getCalculationMethod(), configuartionBetaBased.getCounterfactual(),
						configuartionBetaBased.getStepSize());
			} else {
				betaValue = configuartionBetaBased.getBeta();
			}

			for (Confidence confidence : Confidence.values()) {
				// Methods other than these two leave that confidence value at 1.
				switch (configuartionBetaBased.getCalculationMethod()) {
				case LOG_LINEAR:
					rr.setConfidenceValue(confidence, calculateLogLinear(betaValue.getConfidenceValue(confidence),
							concentration, counterfactual));
					break;
				case LINEAR_LOG:
					rr.setConfidenceValue(confidence, calculateLinearLog(betaValue.getConfidenceValue(confidence),
							concentration, counterfactual));
					break;
				}
			}
		}

		return rr;
	}

	private static RelativeRiskValue rrCalculateByGEMM(CalculationConfigurationGEMM configurationGEMM,
			double concentration) {
		RelativeRiskValue rr = new RelativeRiskValue(1, 1, 1);

		double counterfactual = configurationGEMM.getCounterfactual();

		if (concentration >= counterfactual) {
			double z = Math.max(concentration - counterfactual, 0);

			double alpha = configurationGEMM.getAlpha();
			double mu = configurationGEMM.getMu();
			double pi = configurationGEMM.getPi();
			double theta = configurationGEMM.getTheta();
			double se = configurationGEMM.getSe();

			// At z = 0 the numerator is ln 1 = 0, so the risk is 1. Above that, gamma grows with
			// z.
			double numerator = Math.log(1 + z / alpha);
			double denominator = 1 + Math.exp((mu - z) / pi);
			double gamma = numerator / denominator;

			// The bounds shift theta by ±1.96 standard errors, the normal quantile for a 95%
			// interval.
			rr.setConfidenceValue(Confidence.LOW, Math.exp((theta - 1.96 * se) * gamma));
			rr.setConfidenceValue(Confidence.MEAN, Math.exp(theta * gamma));
			rr.setConfidenceValue(Confidence.HIGH, Math.exp((theta + 1.96 * se) * gamma));
		}

		return rr;
	}

	/**
	 * Actual log-linear calculation of a relative risk with the given
	 * parameters.
	 * 
	 * @param beta
	 * @param concentration
	 * @param counterfactual
	 * @return the relative risk
	 */
	private static double calculateLogLinear(double beta, double concentration, double counterfactual) {

		// Example: beta 0.0058, concentration 30, counterfactual 20 gives exp(0.058) ≈ 1.06.
		return Math.exp(beta * (concentration - counterfactual));
	}

	/**
	 * Actual linear-log calculation of a relative risk value with the given
	 * parameters.
	 * 
	 * @param beta
	 * @param concentration
	 * @param counterfactual
	 * @return the relative risk
	 */
	private static double calculateLinearLog(double beta, double concentration, double counterfactual) {

		// Adding 1 keeps the logarithms finite when the concentration or counterfactual is 0.
		return Math.exp(beta * (Math.log(concentration + 1) - Math.log(counterfactual + 1)));
	}

	/**
	 * Overloaded method for calculating a SimpleImpactResult instead of a
	 * detailed one. This is used for calculations with simple paf calculation
	 * and only expects one incidenceValue.
	 * 
	 * @param configuartion
	 * 
	 * @return the calculated simple impact result
	 * @throws RuntimeException
	 *             if there are not exactly one incidence values
	 */
	private static ConfidenceObject<ImpactResult> calculateSimpleImpactResult(
			CalculationConfigurationHousehold configuartion) {

		ConfidenceObject<ImpactResult> result = new ConfidenceObject<>();

		// Exactly one incidence value is required, so a household calculation cannot be split by
		// subregion.
		if (configuartion.getIncidenceValues() == null || configuartion.getIncidenceValues().size() != 1) {
			throw new RuntimeException("Subregions are not supportet for SimpleImpactResult.");
		}

		IncidenceValue incidenceValue = configuartion.getIncidenceValues().get(0);

		for (Confidence confidence : Confidence.values()) {

			SimpleImpactResult resultValue = new SimpleImpactResult();
			// The relative risk comes straight from the configuration; no concentration is
			// involved.
			double rr = configuartion.getRealtiveRisks().getConfidenceValue(confidence);

			double ap = calculateSimplePAF(configuartion.getPopulationFraction(), rr);

			resultValue.setAp(ap);
			resultValue.setRelativeRisk(rr);
			resultValue.setBaseline(incidenceValue.getBaseline());
			resultValue.setPopulation(incidenceValue.getPopulation());
			resultValue.setBaselineDivisor(configuartion.getHealthEndPoint().getIncidenceUnit().getUnit());

			result.setConfidanceItem(confidence, resultValue);
		}
		return result;
	}

	private static double calculateSimplePAF(double proportion, double relativeRisk) {
		double paf;
		// Example: proportion 0.4 and rr 2 give 0.4 / 1.4 ≈ 0.286. An rr of 1 gives 0, and
		// proportion·(rr−1) = −1 divides by zero.
		paf = proportion * (relativeRisk - 1) / (proportion * (relativeRisk - 1) + 1);
		return paf;
	}
}
