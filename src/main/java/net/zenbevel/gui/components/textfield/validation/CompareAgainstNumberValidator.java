/*
 * Number validator whose input must also stand in the given Relation to the number from another
 * ValidatingTextField, which may hold a different Number type. A text change in that field
 * triggers ruleChanged.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.math.BigDecimal;

import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldChangeListener;
import net.zenbevel.gui.components.textfield.ValidatingTextField;

public class CompareAgainstNumberValidator<T extends Number & Comparable<T>> extends NumberValidator<T> {
  private ValidatingTextField<? extends Number> tf;
  private Relation relation;
  public <C extends Number > CompareAgainstNumberValidator(final ValidatingTextField<C> tf, Relation relation, NumberValidator<T> validator) {
    super(validator);
    this.tf = tf;
    this.relation = relation;
    tf.addChangeListener(new TextFieldChangeListener<C>() {
      @Override
      public void textChanged(TextFieldChangeEvent<C> event) {
        CompareAgainstNumberValidator.this.ruleChanged();
      }
      @Override
      public void textChangedByUser(TextFieldChangeEvent<C> event) {}
      @Override
      public void validationChanged(TextFieldChangeEvent<C> event) {}
    });
  }
  @Override
  public ParseResult<T> parseInput(String input) {
    ParseResult<T> parsed = super.parseInput(input);
    // Failed own parses, such as EXCLUDED or out-of-range input, are returned unchanged so that
    // their state and tooltip survive.
    if (!parsed.isParseValid()) {
      return parsed;
    }
    T number = parsed.result;
    Number compareResult = tf.parseText();
    // If the other field yields no number but its input is valid, it imposes no limit. The result
    // is reported as VALID even when it was ACCEPTED.
    if (compareResult == null && tf.isInputValid()) {
      return new ParseResult<T>(number, ParseState.VALID);
    }
    // Building a BigDecimal from each toString lets mixed types compare by value. For example,
    // Integer 5 against Double 5.0 compares BigDecimal 5 with 5.0, compareTo gives 0, and EQ
    // holds.
    if (number != null && compareResult != null && relation.compare(new BigDecimal(number.toString()).compareTo(new BigDecimal(compareResult.toString())))) {
      return new ParseResult<T>(number, ParseState.VALID);
    }
    return new ParseResult<T>(null, ParseState.INVALID);
  }
}
