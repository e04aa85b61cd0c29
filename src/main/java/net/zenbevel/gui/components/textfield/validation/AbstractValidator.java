/*
 * Base for text-field validators: parse screens out null, empty, excluded and accepted input
 * before handing the rest to the subclass's parseInput, and validate turns that ParseResult into a
 * ValidationResult. Each rule setter calls ruleChanged, which passes this validator to every
 * registered ValidationRuleChangeListener. Excluded and accepted values are matched against the
 * raw input by their toString text.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractValidator<T> implements ExcludedAcceptedValidator<T>, ChangeableValidator<T> {
  /**
   * Decides how empty input is treated. validate returns this state's empty result directly, and
   * parse stops with EMPTY only when the state is ERROR.
   */
  private ValidationState emptyState = ValidationState.WARNING;
  private Collection<T> excludedValues = new ArrayList<>();
  private Collection<T> acceptedValues = new ArrayList<>();
  private List<ValidationRuleChangeListener<T>> changeListeners = new ArrayList<>();
  public AbstractValidator() {}
  /**
   * The copy shares the same collections and listener list instead of copying them, so adding an
   * excluded value or a listener to one shows in the other.
   */
  public AbstractValidator(AbstractValidator<T> validator) {
    this.emptyState = validator.emptyState;
    this.excludedValues = validator.excludedValues;
    this.acceptedValues = validator.acceptedValues;
    this.changeListeners = validator.changeListeners;
  }

  @Override
  public boolean isNumerical() {
    return false;
  }
  public void setEmptyStatus(ValidationState emptyState) {
    this.emptyState = emptyState;
    this.ruleChanged();
  }
  @Override
  public void addExcludedValue(T excludedValue) {
    this.excludedValues.add(excludedValue);
    this.ruleChanged();
  }
  @Override
  public void addExcludedValues(Collection<? extends T> excludedValues) {
    this.excludedValues.addAll(excludedValues);
    this.ruleChanged();
  }
  @Override
  public void setExcludedValues(Collection<T> excludedValues) {
    this.excludedValues = excludedValues;
    this.ruleChanged();
  }
  protected Collection<T> getExcludedValues() {
    return excludedValues;
  }
  @Override
  public void addAcceptedValue(T acceptedValue) {
    this.acceptedValues.add(acceptedValue);
    this.ruleChanged();
  }
  @Override
  public void addAcceptedValues(Collection<? extends T> acceptedValues) {
    this.acceptedValues.addAll(acceptedValues);
    this.ruleChanged();
  }
  @Override
  public void setAcceptedValues(Collection<T> acceptedValues) {
    this.acceptedValues = acceptedValues;
    this.ruleChanged();
  }
  protected Collection<T> getAcceptedValues() {
    return acceptedValues;
  }

  @Override
  public final ValidationResult validate(String input) {
    if (input.isEmpty()) {
      return this.emptyState.emptyResult;
    }
    ParseResult<T> result = this.parse(input);
    if (!result.isParseValid()) {
      return new ValidationResult(ValidationState.ERROR, result.state.tooltip);
    }
    return new ValidationResult(ValidationState.VALID, result.state.tooltip);
  }
  @Override
  public final ParseResult<T> parse(String input) {
    if (input == null) {
      return new ParseResult<T>(null, ParseState.NULL);
    }
    if (this.emptyState.equals(ValidationState.ERROR) && input.isEmpty()) {
      return new ParseResult<T>(null, ParseState.EMPTY);
    }
    // Excluded values are checked first, so a value listed as both excluded and accepted is
    // rejected.
    for (T excluded : this.excludedValues) {
      if (input.equals(excluded.toString())) {
        return new ParseResult<T>(null, ParseState.EXCLUDED);
      }
    }
    for (T accepted : this.acceptedValues) {
      if (input.equals(accepted.toString())) {
        // A match returns the stored accepted object itself, not a newly parsed one.
        return new ParseResult<T>(accepted, ParseState.ACCEPTED);
      }
    }
    return this.parseInput(input);
  }
  /**
   * Receives non-null input that matched neither list. The input can be empty when the empty state
   * is not ERROR.
   */
  public abstract ParseResult<T> parseInput(String input);

  @Override
  public void ruleChanged() {
    for (ValidationRuleChangeListener<T> listener : changeListeners) {
      listener.validationRuleChanged(this);
    }
  }
  @Override
  public void addChangeListener(ValidationRuleChangeListener<T> changeListener) {
    this.changeListeners.add(changeListener);
  }
  @Override
  public void removeChangeListener(ValidationRuleChangeListener<T> changeListener) {
    this.changeListeners.remove(changeListener);
  }
}
