package net.zenbevel.gui.components.textfield;

/**
 * Default adapter for {@link TextFieldChangeListener} for convenience of
 * implementation.
 * 
 * @param <T> type to parse
 */
public class TextFieldChangeAdapter<T> implements TextFieldChangeListener<T> {
	/**
	 * All callbacks do nothing, so a subclass overrides only the ones it needs.
	 */
	public void textChanged(TextFieldChangeEvent<T> event) {
	}

	public void textChangedByUser(TextFieldChangeEvent<T> event) {
	}

	public void validationChanged(TextFieldChangeEvent<T> event) {
	}
}
