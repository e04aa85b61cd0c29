package net.zenbevel.gui.components.textfield.validation;

/**
 * interface, describing a class for flexible numeric parser methods. The actual implementation
 * of the parse method depends on the used numeric object class.
 *
 * @param <T> type of the result object
 */
public interface NumericalParser<T> {
  /**
   * Returns null when the input is null or does not fit T. Callers treat null as invalid.
   */
  public T parseNumber(Number input);

  class LongParser implements NumericalParser<Long> {
    @Override
    public Long parseNumber(Number input) {
      if (input == null) {
        return null;
      }
      try {
        // Conversion goes through toString, so 1.5 fails here and gives null instead of being
        // truncated.
        return Long.parseLong(input.toString());
      } catch (NumberFormatException e) {
        return null;
      }
    }
  }
  class IntegerParser implements NumericalParser<Integer> {
    @Override
    public Integer parseNumber(Number input) {
      if (input == null) {
        return null;
      }
      try {
        // A Long outside the int range fails parseInt and gives null.
        return Integer.parseInt(input.toString());
      } catch (NumberFormatException e) {
        return null;
      }
    }
  }
  class DoubleParser implements NumericalParser<Double> {
    @Override
    public Double parseNumber(Number input) {
      if (input == null) {
        return null;
      }
      try {
        // A Long such as 3 becomes 3.0.
        return Double.parseDouble(input.toString());
      } catch (NumberFormatException e) {
        return null;
      }
    }
  }
}
