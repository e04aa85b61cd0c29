/*
 * Accepts any input that survives the base class's checks and returns the text itself as VALID.
 */
package net.zenbevel.gui.components.textfield.validation;

public class StringValidator extends AbstractValidator<String> {
  public StringValidator() {}
  public StringValidator(AbstractValidator<String> validator) {
    super(validator);
  }
  @Override
  public ParseResult<String> parseInput(String input) {
    return new ParseResult<String>(input, ParseState.VALID);
  }
}
