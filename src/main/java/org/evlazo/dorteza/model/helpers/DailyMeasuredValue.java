/*
 * Keeps one subregion's per-day concentrations and summarises them as a lowest-to-highest range, a
 * day count, and a centre that is their arithmetic mean.
 */
package org.evlazo.dorteza.model.helpers;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DailyMeasuredValue extends MeasuredValue {

	private List<Double> values = null;

	public DailyMeasuredValue() {}

	public DailyMeasuredValue(String subregion, List<Double> values) {
		this.subregion = subregion;
		this.values = values;
		this.days = values.size();

		// The bounds come from the list itself; e.g. 10, 12, 30 give range 10-30, 3 days and
		// centre 17.33 rather than the midpoint 20.
		setConcentrationLow(values.stream().mapToDouble(v -> v).min().isPresent() ? values.stream().mapToDouble(v -> v).min().getAsDouble() : Double.MIN_VALUE);
		setConcentrationHigh(values.stream().mapToDouble(v -> v).max().isPresent() ? values.stream().mapToDouble(v -> v).max().getAsDouble() : Double.MAX_VALUE);
		calculateCenter();
	}

	@XmlAttribute
	public List<Double> getValues() {
		return values;
	}

	public void setValues(List<Double> values) {
		this.values = values;
	}

	@Override
	public void calculateCenter() {
		// With no days the centre is set to zero, so the division below never runs with a zero
		// divisor.
		if(days == 0) {
			center = 0;
			return;
		}

		double sum = 0;
		for(double d: values) {
			sum += d;
		}
		center = sum / days;
	}
}
