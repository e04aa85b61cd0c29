package net.zenbevel.gui.components.textfield.validation;

public class ValidationResult {
	/**
	 * Represents the state that the result encapsulates.
	 */
	public final ValidationState state;
	/**
	 * The message to display. The message can be <code>null</code>, so it must
	 * be checked for <code>null</code> whenever one displays the message.
	 */
	public final String message;
	
	/**
	 * The tooltip becomes the message exactly as passed, including null.
	 */
	public ValidationResult(ValidationState state, String tooltip) {
		this.state = state;
		this.message = tooltip;
	}
	
	/**
	 * The message is the state's localized tooltip.
	 */
	public ValidationResult(ValidationState state) {
		this.state = state;
		this.message = state.tooltip;
	}
}
