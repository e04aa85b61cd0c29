package net.zenbevel.gui.components.textfield.validation;

/**
 * Validates input of the type <code>T</code>.
 *
 * @param <T>
 */
public interface Validator<T> {

	/**
	 * @return <code>true</code> if the Validator validates numerical input,
	 *         <code>false</code> otherwise.
	 */
	boolean isNumerical();
	
	/**
	 * Validates the <code>input</code>
	 * 
	 * @param input the <code>String</code> to validate
	 * @return the validated state
	 */
	ValidationResult validate(String input);

	/**
	 * Parses the <code>input</code> and returns a {@link ParseResult}.
	 *
	 * @param input	the String to parse
	 * @return the ParseResult
	 */
	ParseResult<T> parse(String input);

	/**
	 * Adds a {@link ValidationRuleChangeListener} listener to this Validator. The
	 * listener will be notified whenever the Validator's rule changes.
	 *
	 * @param listener to add
	 */
	void addChangeListener(ValidationRuleChangeListener<T> listener);

	/**
	 * Removes the change listener.
	 *
	 * @param listener to remove
	 */
	void removeChangeListener(ValidationRuleChangeListener<T> listener);
}
