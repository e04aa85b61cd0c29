/*
 * Holds ozone exposure either as a summed SOMO35 figure over a number of valid days, or, when
 * mean-value input is off, as ordinary measured classes handled by the parent distribution. The
 * constructor starts in mean-value mode.
 */
package org.evlazo.dorteza.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.NumberReportItem;

@XmlRootElement
public class Somo35PollutionDistribution extends PollutionDistribution {
	private double somo35 = 0;				// sum of daily maximum 8-hr mean minus 35ppb concentrations
	private int validDays = 1;				// number of days for which the period over 35 ppb was calculated

	public Somo35PollutionDistribution() {
		setMeanValueInput(true);
		setPollutionDistributionType(PollutionDistributionType.SOMO_35);
	}
	
	@XmlAttribute
	public int getValidDays() {
		return validDays;
	}
	
	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}
	
	@XmlAttribute
	public double getSomo35() {
		return somo35;
	}
	
	public void setSomo35(double somo35) {
		this.somo35 = somo35;
	}
	
	@Override
	public double getMeanValue() {
		if(isMeanValueInput) {
			// The daily mean is the sum divided by the valid days, e.g. 3500 over 100 days gives
			// 35; a zero or negative day count yields 0 instead of dividing.
			return validDays > 0 ? somo35 / validDays : 0;
		}
		return super.getMeanValue();
	}

	@Override
	public boolean isCounterfactualAllowed() {
		return !isMeanValueInput();
	}

	@Override
	public int getBaseline() {
		return isMeanValueInput() ? 70 : 0;
	}

	@Override
	public List<MeasuredValue> getValuesForCalculation() {
		if(isMeanValueInput()) {
			List<MeasuredValue> ret = new ArrayList<>();
			// One point value at the daily mean, weighted by the valid days, stands for the whole
			// distribution.
			ret.add(new MeasuredValue("", getMeanValue(), validDays));
			return ret;
		}
		return measuredValues;
	}

	@Override
	public List<MeasuredValue> getValuesForCalculation(String subregion) {
		// Subregion and configuration are ignored, so all three variants return the same list.
		return getValuesForCalculation();
	}
	@Override
	public List<MeasuredValue> getValuesForCalculation(CalculationConfiguration configuartion){
		return getValuesForCalculation();
	}

	@Override
	public void addAirQualityReportItem(Report report) {
		if(isMeanValueInput) {
			// In mean-value mode the report shows the raw sum and day count rather than the
			// derived mean.
			report.addItem(new NumberReportItem<>(ReportEntry.AIRQUALITY_O3_SOMO35, somo35));
			report.addItem(new NumberReportItem<>(ReportEntry.AIRQUALITY_O3_VALIDDAYS, (double) validDays));
		} else {
			super.addAirQualityReportItem(report);
		}
	}
}
