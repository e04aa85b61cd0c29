/*
 * Relational operators applied to the int returned by compareTo, each carrying its symbol for
 * display.
 */
package net.zenbevel.gui.components.textfield.validation;

/**
 * used to compare values in validators which check on inputs of values which
 * depend on other values (e.g. ranges in a range-validator)
 *
 */
public enum Relation {
  LT("<") {
    // Only the sign of the argument matters. Callers pass a.compareTo(b), so the constant reads as
    // a op b; for example, LT given -1 holds, meaning a is less than b.
    @Override
    public boolean compare(int compareToResult) {
      return compareToResult < 0;
    }},
  LTE("<=") {
    @Override
    public boolean compare(int compareToResult) {
      return compareToResult <= 0;
    }},
  EQ("==") {
  @Override
  public boolean compare(int compareToResult) {
    return compareToResult == 0;
  }},
  NE("!=") {
    @Override
    public boolean compare(int compareToResult) {
      return compareToResult != 0;
    }},
  GTE(">=") {
    @Override
    public boolean compare(int compareToResult) {
      return compareToResult >= 0;
    }},
  GT(">") {
    @Override
    public boolean compare(int compareToResult) {
      return compareToResult > 0;
    }};
  String symbol;
  private Relation(String symbol) {
    this.symbol = symbol;
  }
  public abstract boolean compare(int compareToResult);
  /**
   * Escapes the angle brackets for HTML display, so LTE gives &lt;= while NE stays !=.
   */
  public String toHTML() {
    return this.symbol.replace("<", "&lt;").replace(">", "&gt;");
  }
  @Override
  public String toString() {
    return symbol;
  }
}
