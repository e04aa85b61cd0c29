package net.zenbevel.gui.components.textfield;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.Validator;

/**
 * Basic Interface for any created validating text field. </br>
 * All gui components with text input should use this interface for the easily
 * replacement with other components.
 * 
 * 
 * @param <T>
 *            type of parsed data
 */
public interface ValidatingTextField<T> {

	/**
	 * Setter for text
	 * 
	 * @param text
	 *            the text to set
	 */
	public void setText(String text);

	/**
	 * Setter for text set by an user action. This may be for instance when
	 * buttons are used to change the input. This will result in
	 * {@link TextFieldChangeListener#textChangedByUser(TextFieldChangeEvent)}
	 * instead of
	 * {@link TextFieldChangeListener#textChanged(TextFieldChangeEvent)}
	 * 
	 * @param text
	 *            the text to set
	 */
	public void setTextUser(String text);

	/**
	 * Setter for parsed value.
	 * 
	 * @param value
	 *            the value to set
	 */
	public void setValue(T value);

	/**
	 * Getter for text from input.
	 * 
	 * @return the current text
	 */
	public String getText();

	/**
	 * Getter for parsed/valid value. In fact this will holding
	 * {@linkplain #isInputValid() valid} data or results from {@link #getText()}
	 * parsed.
	 * 
	 * @return the parsed/current value
	 */
	public T parseText();

	/**
	 * Getter for component of the text field to add to component.
	 * 
	 * @return the component to show
	 */
	public JComponent getComponent();

	/**
	 * Get validation status of current input
	 * 
	 * @return the {@linkplain ValidationState validation states}
	 */
	public ValidationState getValidationState();

	/**
	 * Set input enabled and enable all the components of input so the component
	 * will look disabled.
	 * 
	 * @param enable
	 *            when {@code true} input will be enabled
	 */
	public void setEnabled(boolean enable);

	/**
	 * True when inputfield is enabled
	 * 
	 * @return true when input enabled
	 */
	public boolean isEnabled();

	/**
	 * Returns true when any of the compositions has focus
	 * 
	 * @return focus status
	 */
	public boolean hasFocus();

	/**
	 * Set text field to enable changing the input text or disable.
	 * 
	 * @param enable
	 *            if true the text cursor will be shown and input can be changed
	 */
	public void setEditable(boolean enable);

	/**
	 * True when inputfield is editable
	 * 
	 * @return true when input can be changed
	 */
	public boolean isEditable();

	/**
	 * Check current validation state
	 * 
	 * @return true when input is valid
	 */
	public boolean isInputValid();

	/**
	 * Getter for {@link Validator} to allow change
	 * 
	 * @return the current validator to use for parse input
	 */
	public Validator<T> getValidator();

	/**
	 * Setter for new {@link Validator}. <strong>Note:</strong> All listeners and
	 * other settings will stay unchanged
	 * 
	 * @param validator
	 *            the new validator to use.
	 * @return validation state on current input
	 */
	public ValidationState setValidator(Validator<T> validator);

	/**
	 * Setter for enhanced style of background, specifies how icon and color of
	 * input field used are painted in or around, how border is constructed and
	 * which foreground color for text is used. <br>
	 * {@link StyleFactory} provides ready-made styles, for instance
	 * {@link GFLStyle}.
	 * 
	 * @param style
	 *            will be used when input state is changed to paint background,
	 *            draw icons and check/set text foreground and input field
	 *            border.
	 * @see GFLStyle
	 */
	public void setStyle(TextFieldStyle style);

	/**
	 * Set a specific string which will be used as empty indicator. On input of
	 * specified string or empty input {@linkplain #parseText() parse result} is
	 * null.
	 * 
	 * @param empty
	 *            string to indicate empty input
	 */
	public void setEmptyString(String empty);

	/**
	 * Set same text of current input and start parse process
	 * 
	 * @return result of a new parsing
	 */
	public ValidationState revalidateInput();

	/**
	 * Add a {@link TextFieldChangeListener} notified on text and validation
	 * changes
	 * 
	 * @param listener
	 *            to add
	 */
	public void addChangeListener(TextFieldChangeListener<T> listener);

	/**
	 * Add all given {@link TextFieldChangeListener}s
	 * 
	 * @param listener
	 *            to add
	 */
	public void addChangeListeners(Collection<TextFieldChangeListener<T>> listener);

	/**
	 * Remove listener from input textfield to prevent calls in cases which are
	 * not needed
	 * 
	 * @param al
	 *            the listener
	 */
	public void removeChangeListener(TextFieldChangeListener<T> al);

	/**
	 * Remove all change listeners from input textfield
	 * 
	 * @return removed listeners
	 */
	public List<TextFieldChangeListener<T>> removeChangeListeners();

	/**
	 * Force focus on input
	 * 
	 * @return {@code true} grant focus or {@code false} when focus was not
	 *         granted
	 */
	public boolean focus();

	/**
	 * Adds a keylistener to input field
	 * 
	 * @param listener
	 *            is not null
	 */
	public void addKeyListener(KeyListener listener);

	/**
	 * Remove keylistener from input field
	 * 
	 * @param listener
	 *            is not null
	 */
	public void removeKeyListener(KeyListener listener);

	/**
	 * Access to the keylisteners
	 * 
	 * @return array of listeners
	 */
	public KeyListener[] getKeyListeners();

	/**
	 * Adds a focus listener to input field
	 * 
	 * @param listener
	 *            is not null
	 */
	public void addFocusListener(FocusListener listener);

	/**
	 * @param listener
	 *            is not null
	 */
	public void removeFocusListener(FocusListener listener);

	/**
	 * Access to the focus listeners
	 * 
	 * @return array of listeners
	 */
	public FocusListener[] getFocusListeners();

	/**
	 * Reverse alignment of text and style, means if set to {@code true} numeric
	 * style is expected, otherwise non-numeric.<br>
	 * On alignment then input will get different border at specific side.
	 * 
	 * @param numeric
	 *            if {@code true} numeric behaviour will be used for alignment
	 */
	public void reverseAlignment(boolean numeric);

	/**
	 * Setter for indicator to use external report of validate for specified
	 * {@link ValidationState}. This will be called from a preliminary
	 * verification.<br>
	 * To revert internal handling try {@link #revalidateInput()}, but note that
	 * this has immediate effect on tool tip and symbols, also listeners will be
	 * notified.
	 * 
	 * @param state
	 *            the state to use for painting and reporting verification
	 * @param message
	 *            explaining current state (best practice)
	 */
	public void setValidationState(ValidationState state, String message);

	/**
	 * Setter for visibility of the whole component and all subcomponents
	 * 
	 * @param shown
	 *            if {@code false} component will be invisible, otherwise
	 *            visible
	 */
	public void setVisible(boolean shown);
}
