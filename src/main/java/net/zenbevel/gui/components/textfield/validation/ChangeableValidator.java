/*
 * Adds the hook that rule setters call so that registered change listeners are notified.
 */
package net.zenbevel.gui.components.textfield.validation;

public interface ChangeableValidator<T> extends Validator<T> {
  void ruleChanged();
}
