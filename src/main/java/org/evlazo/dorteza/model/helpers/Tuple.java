/*
 * Immutable pair holding a key and a value, both fixed at construction.
 */
package org.evlazo.dorteza.model.helpers;

public class Tuple<X, Y> {
	private final X key;
	private final Y value;

	public Tuple(X x, Y y) {
		this.key = x;
		this.value = y;
	}

	public X getKey() {
		return key;
	}

	public Y getValue() {
		return value;
	}
}
