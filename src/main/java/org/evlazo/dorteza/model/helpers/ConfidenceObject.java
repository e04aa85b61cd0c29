/*
 * Holds a central item with lower and upper bounds of any type, readable and writable by
 * confidence level.
 */
package org.evlazo.dorteza.model.helpers;

import java.util.ArrayList;
import java.util.List;

public class ConfidenceObject<T> {

	private T value;
	private T confidenceLow;
	private T confidenceHigh;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public T getConfidenceLow() {
		return confidenceLow;
	}

	public void setConfidenceLow(T confidenceLow) {
		this.confidenceLow = confidenceLow;
	}

	public T getConfidenceHigh() {
		return confidenceHigh;
	}

	public void setConfidenceHigh(T confidenceHigh) {
		this.confidenceHigh = confidenceHigh;
	}

	public T getConfidenceItem(Confidence confidence) {
		switch (confidence) {
		case HIGH:
			return confidenceHigh;
		case LOW:
			return confidenceLow;
		case MEAN:
			return value;
		default:
			return null;
		}
	}

	/**
	 * Writes the same field that getConfidenceItem reads for that level.
	 */
	public void setConfidanceItem(Confidence confidence, T item) {
		switch (confidence) {
		case HIGH:
			this.confidenceHigh = item;
			break;
		case LOW:
			this.confidenceLow = item;
			break;
		case MEAN:
			this.value = item;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new list on each call in the order central, lower, upper, which differs from the
	 * enum's declaration order; unset items appear as null.
	 */
	public Iterable<T> getIterable() {
		List<T> values = new ArrayList<>();
		values.add(value);
		values.add(confidenceLow);
		values.add(confidenceHigh);
		return values;
	}

}
