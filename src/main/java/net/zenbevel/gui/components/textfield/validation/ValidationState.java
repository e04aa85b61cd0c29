/*
 * Validation states, each resolving its localized tooltip from the message bundle when the enum
 * initializes and prebuilding two shared results, one carrying that tooltip and one carrying the
 * empty-input message.
 */
package net.zenbevel.gui.components.textfield.validation;

import net.zenbevel.gui.i18n.Messages;

public enum ValidationState {
	INFO("validator.info"),
	VALID("validator.valid"),
	ERROR("validator.error"),
	WARNING("validator.warning"),
	EMPTY("validator.empty");
	
	ValidationState(String tooltip) {
		this.tooltip = Messages.getString(tooltip);
		this.defaultResult = new ValidationResult(this);
		this.emptyResult = new ValidationResult(this, Messages.getString("validator.empty"));
	}
	
	@SuppressWarnings("javadoc")
	public final String tooltip;
	public final ValidationResult defaultResult;
	public final ValidationResult emptyResult;
	
	ValidationResult defaultResult() {
		return defaultResult;
	}
	
	ValidationResult emptyResult() {
		return emptyResult;
	}
}
