package net.zenbevel.gui.components.textfield;

import net.zenbevel.gui.components.textfield.validation.ValidationState;

/**
 * Small java bean style encapsulates information for validating text field
 */
public class TextFieldChangeEvent<T> {

	/** Text field creating the event */
	private final ValidatingTextField<T> tf;

	/**
	 * Initialize the event creating the event
	 * 
	 * @param tf
	 *            textfield creating the event
	 */
	public TextFieldChangeEvent(ValidatingTextField<T> tf) {
		this.tf = tf;
	}

	/**
	 * Get source creating this event
	 * 
	 * @return the text field creating the event
	 */
	public ValidatingTextField<T> getSource() {
		return tf;
	}

	/**
	 * Get validation state from textfield
	 * 
	 * @return current validation state
	 * @see ValidatingTextFieldImpl#getValidationState()
	 */
	public ValidationState getValidationState() {
		// Read from the field at call time, not when the event was created, so a listener running
		// later sees the current state.
		return tf.getValidationState();
	}
}
