package net.zenbevel.gui.components.textfield.validation;

/**
 * contains the result of a parse method
 *
 */
public class ParseResult<T> {
  /**
   * May be non-null even when the state signals failure.
   */
  public final T result;
  public final ParseState state;
  public ParseResult(T result, ParseState state) {
    this.result = result;
    this.state = state;
  }
  /**
   * returns true, if the parse method returns a valid value for the result-object
   */
  public boolean isParseValid() {
    // Both conditions are needed: a VALID or ACCEPTED state with a null result still counts as
    // invalid.
    return (result != null && (state == ParseState.VALID || state == ParseState.ACCEPTED));
  }
}
