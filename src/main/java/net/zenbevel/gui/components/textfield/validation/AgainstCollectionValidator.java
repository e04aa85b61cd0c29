/*
 * Accepts input only when it equals the toString text of one of the given values, and returns that
 * value. The base class checks its excluded and accepted lists before this runs.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.util.Collection;

/**
 * validates, if an entered text ist in a list of results values
 * @param <T>
 */
public class AgainstCollectionValidator<T> extends AbstractValidator<T> {
  Collection<? extends T> values = null;
  public AgainstCollectionValidator(AbstractValidator<T> validator) {
    super(validator);
  }
  public AgainstCollectionValidator(AgainstCollectionValidator<T> validator) {
    super(validator);
    this.values = validator.values;
  }
  public AgainstCollectionValidator(Collection<? extends T> values) {
    this.values = values;
  }
  public void setValues(Collection<? extends T> values) {
    this.values = values;
  }
  @Override
  public ParseResult<T> parseInput(String input) {
    if (values == null) {
      // With no collection set, as after the AbstractValidator-copy constructor, the result is
      // EMPTY_LIST rather than INVALID.
      return new ParseResult<T>(null, ParseState.EMPTY_LIST);
    }
    // The first value whose text matches wins, so values with the same text resolve to the
    // earliest one in iteration order.
    for (T value : values) {
      if (value.toString().equals(input)) {
        return new ParseResult<T>(value, ParseState.ACCEPTED);
      }
    }
    return new ParseResult<T>(null, ParseState.INVALID);
  }
}
