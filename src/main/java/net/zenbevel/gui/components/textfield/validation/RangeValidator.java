package net.zenbevel.gui.components.textfield.validation;

/**
 * interface for a custom validator, which checks, if the input value is
 * in an defined range. The bounds of the range are defined with setMinimum / setMaximum.
 * They could be null to define no bounds
 * @param <T> the input class of the values
 */
public interface RangeValidator<T> extends Validator<T> {
  /**
   * In the implementations shown, bounds are inclusive and setters notify listeners.
   */
  public void setMinimum(T minimum);
  public void setMaximum(T maximum);
}
