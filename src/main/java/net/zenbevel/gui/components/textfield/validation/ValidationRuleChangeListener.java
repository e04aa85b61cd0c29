/*
 * Callback through which a validator reports a change of its rule, passing itself.
 */
package net.zenbevel.gui.components.textfield.validation;

public interface ValidationRuleChangeListener<T> {
	void validationRuleChanged(Validator<T> validator);
}
