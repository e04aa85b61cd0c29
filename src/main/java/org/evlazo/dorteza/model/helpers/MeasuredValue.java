/*
 * Describes a concentration class from a lower to an upper bound, observed on a number of days and
 * optionally tied to a subregion. A centre stands for the class in calculations, and all fields
 * are exposed as XML attributes.
 */
package org.evlazo.dorteza.model.helpers;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement
@XmlSeeAlso({DailyMeasuredValue.class})
public class MeasuredValue {
	protected String subregion;
	protected double concentrationLow;
	protected double concentrationHigh;
	protected double days;
	protected double center;

	public MeasuredValue() {}
	// Creates a point class whose two bounds and centre all equal the one value.
	public MeasuredValue(String subregion, double value, double days) {
		this.subregion = subregion;
		this.concentrationLow = value;
		this.concentrationHigh = value;
		this.center = value;
		this.days = days;
	}

	public MeasuredValue(String subregion, double concentrationLow, double concentrationHigh, double days) {
		this.subregion = subregion;
		this.concentrationLow = concentrationLow;
		this.concentrationHigh = concentrationHigh;
		// The centre defaults to the midpoint of the bounds, e.g. 3 and 4 give 3.5; callers may
		// replace it later through setCenter.
		calculateCenter();

		this.days = days;
	}
	@XmlAttribute
	public double getCenter() {
		return center;
	}

	public void setCenter(double center) {
		this.center = center;
	}

	@XmlAttribute
	public double getConcentrationLow() {
		return concentrationLow;
	}
	public void setConcentrationLow(double concentrationLow) {
		this.concentrationLow = concentrationLow;
	}

	@XmlAttribute
	public double getConcentrationHigh() {
		return concentrationHigh;
	}
	public void setConcentrationHigh(double concentrationHigh) {
		this.concentrationHigh = concentrationHigh;
	}

	@XmlAttribute
	public double getDays() {
		return days;
	}
	public void setDays(double observations) {
		this.days = observations;
	}

	@XmlAttribute
	public String getSubregion() {
		return subregion;
	}
	public void setSubregion(String subregion) {
		this.subregion = subregion;
	}

	public void calculateCenter() {
		center = (concentrationLow + concentrationHigh) / 2.0;
	}

	public String getTextLabel() {
		// A class with any positive bound is labelled as its rounded range, e.g. 3.0 and 4.0 give
		// 3-4; otherwise only the rounded centre is shown.
		if (concentrationLow > 0 || concentrationHigh > 0) {
			return String.format("%.0f-%.0f",concentrationLow, concentrationHigh);
		} else {
			return String.format("%.0f", center);
		}
	}
}
