/*
 * validate ignores the input and returns the result fixed at construction. There are no rules to
 * change, so the listener methods do nothing.
 */
package net.zenbevel.gui.components.textfield.validation;

/**
 * always returns the same result
 */
public class AlwaysValidator implements Validator<String> {
  private ValidationResult result;
  public AlwaysValidator(ValidationState state, String tooltip) {
    this.result = new ValidationResult(state, tooltip);
  }
  @Override
  public boolean isNumerical() {
    return false;
  }
  @Override
  public ParseResult<String> parse(String input) {
    // Both branches report EMPTY, which isParseValid never accepts. The input is passed through as
    // the result only when the fixed state is not ERROR.
    if (result.state.equals(ValidationState.ERROR)) {
      return new ParseResult<String>(null, ParseState.EMPTY);
    }
    return new ParseResult<String>(input, ParseState.EMPTY);
  }
  @Override
  public ValidationResult validate(String input) {
    return result;
  }
  @Override
  public void addChangeListener(ValidationRuleChangeListener<String> changeListener) {}
  @Override
  public void removeChangeListener(ValidationRuleChangeListener<String> changeListener) {}
}
