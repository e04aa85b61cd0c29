package net.zenbevel.gui.components.textfield.validation;

/**
 * interface dedicated to a numerical validator, which needs a custom parse method.
 *
 * @param <T> the used numeric object class
 */
public interface NumericalParserValidator<T> extends Validator<T> {
  /**
   * Parser that converts NumberFormat output into T.
   */
  public NumericalParser<T> getParser();
}
