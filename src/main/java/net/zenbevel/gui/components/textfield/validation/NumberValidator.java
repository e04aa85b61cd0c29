/*
 * Checks text input as a number of type T. The NumberFormat parses the text, the NumericalParser
 * converts the result to T, and the value is then checked against optional inclusive bounds and
 * the base validator's excluded and accepted lists. Each setter for format or bounds calls
 * ruleChanged after storing the new value.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.text.NumberFormat;
import java.text.ParsePosition;

public class NumberValidator<T extends Number & Comparable<T>> extends AbstractValidator<T> implements RangeValidator<T>, NumericalParserValidator<T>, FormatValidator<NumberFormat, T> {
  private NumberFormat format;
  private T minimum = null;
  private T maximum = null;
  private NumericalParser<T> parser;
  public NumberValidator(NumericalParser<T> parser) {
    this.parser = parser;
    this.format = defaultFormat();
  }
  public NumberValidator(NumberFormat format, NumericalParser<T> parser) {
    this.parser = parser;
    this.format = format;
  }
  public NumberValidator(AbstractValidator<T> validator, NumericalParser<T> parser) {
    super(validator);
    this.parser = parser;
    this.format = defaultFormat();
  }
  /**
   * The copy takes over the same format object and bound references as the source validator.
   */
  public NumberValidator(NumberValidator<T> validator) {
    super(validator);
    this.parser = validator.parser;
    this.format = validator.format;
    this.minimum = validator.minimum;
    this.maximum = validator.maximum;
  }
  /**
   * Uses the default-locale format with grouping turned off and up to 99 fraction digits.
   */
  public static NumberFormat defaultFormat() {
    NumberFormat format = NumberFormat.getInstance();
    format.setGroupingUsed(false);
    format.setMaximumFractionDigits(99);
    return format;
  }
  @Override
  public void setFormat(NumberFormat format) {
    this.format = format;
    this.ruleChanged();
  }
  @Override
  public NumberFormat getFormat() {
    return this.format;
  }

  @Override
  public boolean isNumerical() {
    return true;
  }
  @Override
  public void setMinimum(T minimum) {
    this.minimum = minimum;
    this.ruleChanged();
  }
  @Override
  public void setMaximum(T maximum) {
    this.maximum = maximum;
    this.ruleChanged();
  }

  @Override
  public NumericalParser<T> getParser() {
    return parser;
  }
  @Override
  public ParseResult<T> parseInput(String input) {
    // The parse position records where parsing stopped, and the check below uses it to reject
    // trailing text. For example, "12abc" parses as 12 but stops at index 2, not 5, so the input
    // is INVALID.
    ParsePosition p = new ParsePosition(0);
    T result = this.parser.parseNumber(format.parse(input, p));
    T number = this.parser.parseNumber(result);
    // Bounds are inclusive, and the INVALID result still carries the value that was parsed.
    if (number == null || p.getIndex() != input.length() || (this.minimum != null && number.compareTo(this.minimum) < 0) ||
        (this.maximum != null && number.compareTo(this.maximum) > 0)) {
      return new ParseResult<T>(result, ParseState.INVALID);
    } else {
      // Excluded values are tested before accepted ones, so a value in both lists is EXCLUDED and
      // returns no value.
      for (T excluded : getExcludedValues()) {
        if (number.equals(excluded)) {
          return new ParseResult<T>(null, ParseState.EXCLUDED);
        }
      }
      for (T accepted : getAcceptedValues()) {
        if (number.equals(accepted)) {
          return new ParseResult<T>(this.parser.parseNumber(accepted), ParseState.ACCEPTED);
        }
      }
      return new ParseResult<T>(number, ParseState.VALID);
    }
  }
}
