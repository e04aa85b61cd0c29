package net.zenbevel.gui.components.textfield.validation;

import java.util.Collection;

/**
 * interface for a custom validator, which checks, if an inserted value is
 * contained in a list of excluded or accepted values.
 * Excluded values result in an error. Accepted values result in a valid result.
 * Other values are handled by the implemented parseInput-method
 * @param <T>
 */
public interface ExcludedAcceptedValidator<T> extends Validator<T> {
  /**
   * add methods append to the held collection. In AbstractValidator, the set methods keep the
   * given collection itself.
   */
  public void addExcludedValue(T value);
  public void addExcludedValues(Collection<? extends T> values);
  /**
   * Replaces the whole excluded collection rather than merging into it.
   */
  public void setExcludedValues(Collection<T> values);
  public void addAcceptedValue(T value);
  public void addAcceptedValues(Collection<? extends T> values);
  public void setAcceptedValues(Collection<T> value);
}
