package net.zenbevel.gui.components.textfield;

/**
 * Listener for observe {@link ValidatingTextField} events
 */
public interface TextFieldChangeListener<T> {

	/**
	 * Called when the text of the text field changed.
	 */
	void textChanged(TextFieldChangeEvent<T> event);

	/**
	 * Called when the text was changed by the user, e.g. via
	 * {@link ValidatingTextField#setTextUser(String)}.
	 */
	void textChangedByUser(TextFieldChangeEvent<T> event);

	/**
	 * Called when input is revalidated and a new
	 * {@link ValidatingTextField#getValidationState() validation state} is
	 * issued.
	 */
	void validationChanged(TextFieldChangeEvent<T> event);

}
