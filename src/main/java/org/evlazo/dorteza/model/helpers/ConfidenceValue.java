/*
 * Stores a central value with lower and upper confidence bounds as doubles, mapped to the XML
 * attributes central, lower and upper. The relative-risk and beta subclasses are registered for
 * binding. Values can be read or written by confidence level, and equality and hashing compare all
 * three numbers.
 */
package org.evlazo.dorteza.model.helpers;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.evlazo.dorteza.i18n.Messages;

@XmlSeeAlso({RelativeRiskValue.class, BetaValue.class})
public class ConfidenceValue {

	protected double value;
	protected double confidenceLow;
	protected double confidenceHigh;

	public ConfidenceValue() {
		super();
	}

	public ConfidenceValue(double value, double confidenceLow, double confidenceHigh) {
		super();
		this.value = value;
		this.confidenceLow = confidenceLow;
		this.confidenceHigh = confidenceHigh;
	}

	@XmlAttribute(name = "central")
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}

	@XmlAttribute(name = "lower")
	public double getConfidenceLow() {
		return confidenceLow;
	}
	public void setConfidenceLow(double confidenceLow) {
		this.confidenceLow = confidenceLow;
	}

	@XmlAttribute(name = "upper")
	public double getConfidenceHigh() {
		return confidenceHigh;
	}
	public void setConfidenceHigh(double confidenceHigh) {
		this.confidenceHigh = confidenceHigh;
	}

	// MEAN selects the central value, LOW the lower bound and HIGH the upper bound.
	public double getConfidenceValue(Confidence confidence) {
		switch (confidence) {
		case HIGH:
			return confidenceHigh;
		case LOW:
			return confidenceLow;
		case MEAN:
			return value;
		default:
			return -1;
		}
	}

	public void setConfidenceValue(Confidence confidence, double value) {
		switch (confidence) {
		case HIGH:
			confidenceHigh = value;
			break;
		case LOW:
			confidenceLow = value;
			break;
		case MEAN:
			this.value = value;
			break;
		default:
			break;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(confidenceHigh);
		// Folds each 64-bit pattern into an int by XORing its halves, so the hash agrees with the
		// bitwise comparison in equals.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(confidenceLow);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(value);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requiring the exact class means a subclass instance never equals a base instance holding
		// the same three numbers.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConfidenceValue other = (ConfidenceValue) obj;
		// Bit patterns are compared rather than numeric values, so NaN equals NaN while 0.0 and
		// -0.0 differ.
		if (Double.doubleToLongBits(confidenceHigh) != Double.doubleToLongBits(other.confidenceHigh)) {
			return false;
		}
		if (Double.doubleToLongBits(confidenceLow) != Double.doubleToLongBits(other.confidenceLow)) {
			return false;
		}
		if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The label pieces come from the message bundle, and a closing bracket ends the text.
		return Messages.getString("ConfidenceValue.RelRiskVal") + value + Messages.getString("ConfidenceValue.ConfidenceLow") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				confidenceLow + Messages.getString("ConfidenceValue.ConfidenceHigh") + confidenceHigh + "]"; //$NON-NLS-1$ //$NON-NLS-2$

	}

}
