/*
 * Holds one ValidationState for ValidationChangeListener callbacks; because the setter can replace
 * it, a listener that shares this event object may see the state changed.
 */
package net.zenbevel.gui.components.listener;

public class ValidationChangeEvent {
	
	private ValidationState validationState;

	public ValidationChangeEvent(ValidationState state) {
		this.validationState = state;
	}

	public ValidationState getValidationState() {
		return validationState;
	}

	public void setValidationState(ValidationState validationState) {
		this.validationState = validationState;
	}

}
