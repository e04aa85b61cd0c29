/*
 * String validator that also matches excluded and accepted strings while ignoring case, then
 * accepts whatever remains.
 */
package net.zenbevel.gui.components.textfield.validation;

public class StringIgnoreCaseValidator extends StringValidator {
  public StringIgnoreCaseValidator() {}
  public StringIgnoreCaseValidator(AbstractValidator<String> v) {
    super(v);
  }
  @Override
  public ParseResult<String> parseInput(String input) {
    for (String excluded : this.getExcludedValues()) {
      if (input.equalsIgnoreCase(excluded)) {
        return new ParseResult<String>(null, ParseState.EXCLUDED);
      }
    }
    for (String accepted : this.getAcceptedValues()) {
      if (input.equalsIgnoreCase(accepted)) {
        // The stored spelling is returned, so with accepted value Yes the input yes yields Yes.
        return new ParseResult<String>(accepted, ParseState.ACCEPTED);
      }
    }
    return super.parseInput(input);
  }
}
