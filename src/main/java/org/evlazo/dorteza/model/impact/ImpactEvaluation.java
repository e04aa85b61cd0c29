/*
 * An impact evaluation that holds a calculation configuration and an optional economic
 * configuration, and keeps its evaluation type in step with a multi-area flag. Copying, report
 * building and incidence checks all pass through to the calculation configuration when one is set,
 * and skip it when it is null.
 */
package org.evlazo.dorteza.model.impact;

import java.util.Set;

import javax.xml.bind.annotation.XmlElement;

import org.evlazo.dorteza.economic.model.EconomicAbstractCalculationConfiguration;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.report.Report;

/**
 * Represents an impact evaluation calculation.
 * 
 * It stores a configuration that determines the calculation method that is used
 * 
 * @see CalculationConfiguration
 */
public class ImpactEvaluation extends Evaluation {

	private CalculationConfiguration calcConfig;

	private EconomicAbstractCalculationConfiguration economicCalcConfig = null;

	public ImpactEvaluation(EvaluationType evalType) {
		super(evalType);
	}

	public ImpactEvaluation(String name, EvaluationType evalType) {
		super(name, evalType);
	}

	public ImpactEvaluation() {
		super(EvaluationType.IMPACT);
	}

	public ImpactEvaluation(String name) {
		super(name, EvaluationType.IMPACT);
	}

	/**
	 * Keeps the current burden or impact family and only switches between its single-area and
	 * multi-area variant. Any type other than BURDEN or MULTIAREABURDEN counts as the impact
	 * family, so a MULTIAREAIMPACT evaluation set to false becomes IMPACT.
	 */
	public void setMultiArea(boolean multiArea) {

		if (getType().equals(EvaluationType.BURDEN)
				|| getType().equals(EvaluationType.MULTIAREABURDEN)) {
			if (multiArea) {
				setType(EvaluationType.MULTIAREABURDEN);
			} else {
				setType(EvaluationType.BURDEN);
			}
		} else {
			if (multiArea) {
				setType(EvaluationType.MULTIAREAIMPACT);
			} else {
				setType(EvaluationType.IMPACT);
			}
		}
	}

	@XmlElement
	public CalculationConfiguration getCalcConfig() {
		return calcConfig;
	}

	public void setCalcConfig(CalculationConfiguration calcConfig) {
		this.calcConfig = calcConfig;
	}

	@Override
	public ImpactEvaluation createCopyOfEvaluation() {
		// The single-name constructor starts the copy as IMPACT, so the type has to be copied onto
		// it afterwards.
		ImpactEvaluation copy = new ImpactEvaluation(this.getName() + " [copied]");
		copy.setComment(this.getComment());
		copy.setType(this.getType());
		// A null configuration stays null; otherwise the copy gets the result of the
		// configuration's own createCopy.
		copy.setCalcConfig(calcConfig != null ? calcConfig.createCopy() : null);
		return copy;
	}

	@Override
	public void addEvalutationReportItems(Report report) {
		super.addEvalutationReportItems(report);
		// Configuration parameters follow the base report items and are added only when a
		// configuration is set.
		if (calcConfig != null) {
			calcConfig.addCalculationCofigParamsToReport(report);
		}
	}

	/**
	 * Checks if the incidence values of the calculation configuration match
	 * the given areas.
	 * 
	 * @param areas
	 */
	public void checkIncidenceValues(Set<String> areas) {
		// With no configuration there is nothing to check, so the call does nothing.
		if (getCalcConfig() != null) {
			getCalcConfig().checkIfIncidenceValuesMatch(areas);
		}
	}

	@XmlElement(required = false)
	public EconomicAbstractCalculationConfiguration getEconomicCalcConfig() {
		return economicCalcConfig;
	}

	public void setEconomicCalcConfig(EconomicAbstractCalculationConfiguration economicCalcConfig) {
		this.economicCalcConfig = economicCalcConfig;
	}

}
