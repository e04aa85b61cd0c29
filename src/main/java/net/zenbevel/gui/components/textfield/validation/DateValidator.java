/*
 * Parses dates with a SimpleDateFormat and checks them against optional inclusive bounds. The
 * format, minimum and maximum setters each call ruleChanged. A copy made from another
 * DateValidator takes over that validator's format object and bounds.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateValidator extends AbstractValidator<Date> implements RangeValidator<Date>, FormatValidator<SimpleDateFormat, Date> {
  private SimpleDateFormat format;
  private Date minimum = null;
  private Date maximum = null;
  public DateValidator() {
    this.format = defaultFormat();
  }
  public DateValidator(SimpleDateFormat format) {
    this.format = format;
  }
  public DateValidator(AbstractValidator<Date> validator) {
    super(validator);
    this.format = defaultFormat();
  }
  public DateValidator(DateValidator validator) {
    super(validator);
    this.format = validator.format;
    this.minimum = validator.minimum;
    this.maximum = validator.maximum;
  }
  public static SimpleDateFormat defaultFormat() {
    // Day.month.year format with non-lenient parsing, so an impossible date such as 31.2.2023
    // fails instead of rolling over into March.
    SimpleDateFormat format = new SimpleDateFormat("d.M.yyyy");
    format.setLenient(false);
    return format;
  }
  @Override
  public void setFormat(SimpleDateFormat format) {
    this.format = format;
    this.ruleChanged();
  }
  @Override
  public SimpleDateFormat getFormat() {
    return this.format;
  }
  @Override
  public boolean isNumerical() {
    return true;
  }
  @Override
  public void setMinimum(Date minimum) {
    this.minimum = minimum;
    this.ruleChanged();
  }
  @Override
  public void setMaximum(Date maximum) {
    this.maximum = maximum;
    this.ruleChanged();
  }
  @Override
  public ParseResult<Date> parseInput(String input) {
    // The ParsePosition must reach the end of the input, so 1.1.2020x is rejected even though a
    // date was read from its start. before and after are strict tests, so a date equal to the
    // minimum or maximum passes.
    ParsePosition p = new ParsePosition(0);
    Date result = format.parse(input, p);
    if (result == null || p.getIndex() != input.length() || (this.minimum != null && result.before(this.minimum)) ||
        (this.maximum != null && result.after(this.maximum))) {
      return new ParseResult<Date>(null, ParseState.INVALID);
    } else {
      return new ParseResult<Date>(result, ParseState.VALID);
    }
  }
}
