package org.evlazo.dorteza.model.impact.calculation.methods;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.dorteza.model.entities.household.HouseHoldDefaultValue;
import org.evlazo.dorteza.model.entities.household.HouseholdStandardCollection;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.ConfidenceReportItem;
import org.evlazo.dorteza.model.report.items.NumberReportItem;
import org.evlazo.dorteza.model.report.items.StringReportItem;

/**
 * Configuration for the household method: a group name, a population fraction and a relative-risk
 * value. createCopy deep-copies the incidence values and the relative risk.
 * isCentralValueToBeIgnored checks the end point's defaults for the HOUSEHOLD method to see
 * whether this group uses the central relative risk. The report adds the relative risk, the
 * fraction formatted as a percentage, and the group.
 */
public class CalculationConfigurationHousehold extends CalculationConfiguration {

	private String group;
	private double populationFraction;
	/**
	 * This field is read and written only through getRealtiveRisks and setRealtiveRisks.
	 */
	private RelativeRiskValue realtiveRisks;

	@XmlAttribute
	public String getGroup() {
		return group;
	}

	public void setGroup(final String group) {
		this.group = group;
	}

	public double getPopulationFraction() {
		return populationFraction;
	}

	public void setPopulationFraction(final double populationFraction) {
		this.populationFraction = populationFraction;
	}

	public RelativeRiskValue getRealtiveRisks() {
		return realtiveRisks;
	}

	public void setRealtiveRisks(final RelativeRiskValue realtiveRisks) {
		this.realtiveRisks = realtiveRisks;
	}

	@Override
	public CalculationConfigurationHousehold createCopy() {
		final CalculationConfigurationHousehold copy = new CalculationConfigurationHousehold();

		copy.setCalculationMethod(getCalculationMethod());

		final List<IncidenceValue> incidenceValues = new ArrayList<>();
		for (final IncidenceValue value : getIncidenceValues()) {
			incidenceValues.add(value.createCopy());
		}
		copy.setIncidenceValues(incidenceValues);
		copy.setHealthEndPoint(getHealthEndPoint());
		copy.setGroup(getGroup());
		copy.setPopulationFraction(getPopulationFraction());
		// The relative risk must be set, or createCopy throws; the group string is shared.
		copy.setRealtiveRisks(getRealtiveRisks().getNewCopy());

		return copy;
	}

	/**
	 * Fetches the end point's defaults for HOUSEHOLD and casts them, so a different default type
	 * throws ClassCastException. The first standard whose group equals this group decides the
	 * result: it returns the inverse of its useCentralRR flag. If no standard matches, it returns
	 * false, and a standard with a null group throws.
	 */
	public boolean isCentralValueToBeIgnored() {
		final HouseholdStandardCollection stdCollection = (HouseholdStandardCollection) getHealthEndPoint()
				.getDefaultValueForMethod(CalculationMethod.HOUSEHOLD);

		for (final HouseHoldDefaultValue hdv : stdCollection.getStandards()) {
			if (hdv.getGroup().equals(group)) {
				return !hdv.isUseCentralRR();
			}
		}

		return false;
	}

	@Override
	public void addCalculationCofigParamsToReport(final Report report) {
		super.addCalculationCofigParamsToReport(report);

		report.addItem(new ConfidenceReportItem(ReportEntry.EVALUATION_RELATIVERISK, getRealtiveRisks()));
		// Uses the global percentage format rather than the plain number format used for other
		// values.
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_HOUSEHOLD_POPULATION_FRACTION,
				AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(populationFraction)));
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_HOUSEHOLD_GROUP, getGroup()));

	}

}
