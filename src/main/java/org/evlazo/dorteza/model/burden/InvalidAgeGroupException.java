/*
 * Checked exception for rejected age groups, offering the four usual constructors built from
 * message and cause.
 */
package org.evlazo.dorteza.model.burden;

public class InvalidAgeGroupException extends Exception {
	private static final long serialVersionUID = 2017711377187906934L;

	public InvalidAgeGroupException() {
		super();
	}

	public InvalidAgeGroupException(String message) {
		super(message);
	}

	public InvalidAgeGroupException(Throwable cause) {
		super(cause);
	}

	public InvalidAgeGroupException(String message, Throwable cause) {
		super(message, cause);
	}

}
