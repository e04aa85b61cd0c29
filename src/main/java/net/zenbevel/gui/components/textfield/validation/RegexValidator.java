/*
 * Accepts input only when the compiled pattern matches the whole of it.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.util.regex.Pattern;

public class RegexValidator extends AbstractValidator<String> {
  private Pattern pattern;
  public RegexValidator() {}
  public RegexValidator(RegexValidator validator) {
    super(validator);
    this.pattern = validator.pattern;
  }
  public RegexValidator(String regex) {
    this.pattern = Pattern.compile(regex);
  }
  @Override
  public ParseResult<String> parseInput(String input) {
    // matches requires the full input to fit, so the pattern [0-9]+ rejects 12a, where find would
    // succeed.
    if (!pattern.matcher(input).matches()) {
      return new ParseResult<String>(null, ParseState.INVALID);
    }
    return new ParseResult<String>(input, ParseState.VALID);
  }
}
