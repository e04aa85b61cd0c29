/*
 * Configuration for the IER lookup methods, adding an age group and a counterfactual to the shared
 * settings. createCopy deep-copies the incidence values and shares the health end point. The
 * report adds only the age group after the base items, so the counterfactual never appears there.
 */
package org.evlazo.dorteza.model.impact.calculation.methods;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.StringReportItem;

public class CalculationConfigurationIER extends CalculationConfiguration {

	private String ageGroup;
	private double counterfactual;

	@XmlAttribute
	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(final String ageGroup) {
		this.ageGroup = ageGroup;
	}

	@XmlAttribute
	public double getCounterfactual() {
		return counterfactual;
	}

	public void setCounterfactual(final double counterfactual) {
		this.counterfactual = counterfactual;
	}

	@Override
	public CalculationConfigurationIER createCopy() {
		final CalculationConfigurationIER copy = new CalculationConfigurationIER();

		// The method, age group and counterfactual are copied as-is, while each incidence value is
		// copied entry by entry.
		copy.setCalculationMethod(getCalculationMethod());
		final List<IncidenceValue> incidenceValues = new ArrayList<>();
		for (final IncidenceValue value : getIncidenceValues()) {
			incidenceValues.add(value.createCopy());
		}
		copy.setIncidenceValues(incidenceValues);
		copy.setHealthEndPoint(getHealthEndPoint());
		copy.setAgeGroup(getAgeGroup());
		copy.setCounterfactual(getCounterfactual());

		return copy;
	}

	@Override
	public void addCalculationCofigParamsToReport(final Report report) {
		super.addCalculationCofigParamsToReport(report);

		// Only the age group is reported here.
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_IERAGEGROUP, getAgeGroup()));
	}

}
