/*
 * Configuration for the beta-based methods, adding a relative risk, a beta value, a counterfactual
 * and a step size to the shared settings. Construction presets the method to LOG_LINEAR.
 * createCopy deep-copies the incidence values, relative risk and beta, and shares the health end
 * point. The report adds relative risk, beta and counterfactual after the base items.
 */
package org.evlazo.dorteza.model.impact.calculation.methods;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.dorteza.model.helpers.BetaValue;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.ConfidenceReportItem;
import org.evlazo.dorteza.model.report.items.NumberReportItem;

public class CalculationConfigurationBetaBased extends CalculationConfiguration {

	private RelativeRiskValue relativeRisk;
	private BetaValue beta;
	private double counterfactual;
	/**
	 * Defaults to 10. The getter is XmlTransient, so the value is not bound to XML, and a loaded
	 * instance keeps 10 unless setStepSize is called.
	 */
	private int stepSize = 10;
	
	public CalculationConfigurationBetaBased() {
		super();
		
		// This is only a default; setCalculationMethod can switch it, for example to LINEAR_LOG.
		setCalculationMethod(CalculationMethod.LOG_LINEAR);
	}

	@XmlElement
	public RelativeRiskValue getRelativeRisk() {
		return relativeRisk;
	}

	public void setRelativeRisk(final RelativeRiskValue relativeRisk) {
		this.relativeRisk = relativeRisk;
	}

	@XmlAttribute
	public double getCounterfactual() {
		return counterfactual;
	}

	public void setCounterfactual(final double counterfactual) {
		this.counterfactual = counterfactual;
	}
	
	@XmlElement
	public BetaValue getBeta() {
		return beta;
	}
	
	public void setBeta(final BetaValue beta) {
		this.beta = beta;
	}
	
	@XmlTransient
	public int getStepSize() {
		return stepSize;
	}
	
	public void setStepSize(final int stepSize) {
		this.stepSize = stepSize;
	}
	
	@Override
	public CalculationConfigurationBetaBased createCopy() {
		CalculationConfigurationBetaBased copy = new CalculationConfigurationBetaBased();

		copy.setCalculationMethod(getCalculationMethod());
		copy.setStepSize(getStepSize());
		
		List<IncidenceValue> incidenceValues = new ArrayList<>();
		for(IncidenceValue value : getIncidenceValues()) {
			incidenceValues.add(value.createCopy());
		}
		copy.setIncidenceValues(incidenceValues);
		// The health end point is shared by reference, unlike the incidence values, which are
		// copied entry by entry.
		copy.setHealthEndPoint(getHealthEndPoint());
		
		// Relative risk and beta must both be set, or createCopy throws.
		copy.setRelativeRisk(getRelativeRisk().getNewCopy());
		copy.setBeta(getBeta().getNewCopy());
		copy.setCounterfactual(getCounterfactual());
		
		return copy;
	}
	
	@Override
	public void addCalculationCofigParamsToReport(Report report) {
		// Calling the base first keeps the shared items ahead of the beta-specific ones in the
		// report.
		super.addCalculationCofigParamsToReport(report);
		
		report.addItem(new ConfidenceReportItem(ReportEntry.EVALUATION_RELATIVERISK, getRelativeRisk()));
		report.addItem(new ConfidenceReportItem(ReportEntry.EVALUATION_BETA, getBeta()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.EVALUATION_COUNTERFACTUAL, getCounterfactual()));
	}
	
}
