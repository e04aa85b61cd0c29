package net.zenbevel.gui.components.textfield.validation;

/**
 * interface for a custom validator which allows to set a specific format-class to a specific
 * validation class.
 *
 * @param <F> the Format class, which is used for this validation
 */
public interface FormatValidator<F, T> extends Validator<T> {
  /**
   * In the implementations shown, replacing the format notifies listeners.
   */
  public void setFormat(F format);
  public F getFormat();
}
