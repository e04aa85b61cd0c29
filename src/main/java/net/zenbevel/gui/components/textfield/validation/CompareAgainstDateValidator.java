/*
 * Date validator whose input must also stand in the given Relation to the date from another
 * ValidatingTextField. A listener on that field calls ruleChanged whenever its text changes, so
 * this validator's own listeners learn that the comparison target moved.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.util.Date;

import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldChangeListener;
import net.zenbevel.gui.components.textfield.ValidatingTextField;

public class CompareAgainstDateValidator extends DateValidator {
  private ValidatingTextField<Date> tf;
  private Relation relation;
  public CompareAgainstDateValidator(final ValidatingTextField<Date> tf, Relation relation, DateValidator validator) {
    super(validator);
    this.tf = tf;
    this.relation = relation;
    tf.addChangeListener(new TextFieldChangeListener<Date>() {
      @Override
      public void textChanged(TextFieldChangeEvent<Date> event) {
        CompareAgainstDateValidator.this.ruleChanged();
      }
      @Override
      public void textChangedByUser(TextFieldChangeEvent<Date> event) {}
      @Override
      public void validationChanged(TextFieldChangeEvent<Date> event) {}
    });
  }
  @Override
  public ParseResult<Date> parseInput(String input) {
    // The format and range checks run first. The comparison is result.compareTo(other), so LT
    // means this date lies before the other field's date.
    ParseResult<Date> parsed = super.parseInput(input);
    Date result = parsed.result;
    Date compareResult = tf.parseText();
    // If the other field yields no date but counts as valid input, this field's own parse result
    // stands unchanged, whether valid or not.
    if (compareResult == null && tf.isInputValid()) {
      return parsed;
    }
    // Otherwise both dates must exist and satisfy the relation. Every other case, including a
    // failed own parse, is INVALID.
    if (result != null && compareResult != null && relation.compare(result.compareTo(compareResult))) {
      return new ParseResult<Date>(result, ParseState.VALID);
    }
    return new ParseResult<Date>(null, ParseState.INVALID);
  }
}
