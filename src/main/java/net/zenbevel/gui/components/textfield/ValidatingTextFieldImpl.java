/*
 * A Swing input component that keeps a text field in a panel, checks its text with a pluggable
 * Validator after each insert or remove, and reports text and validation changes to registered
 * listeners. The input field and a gray, unfocusable hint field are stacked in an overlay panel,
 * so the hint shows through while the input is empty. Document events and the setText methods both
 * lead to textChanged, which refreshes the hint, revalidates and notifies listeners. Revalidation
 * stores the state, sets the tooltip and foreground from the style and repaints, and the panel
 * then paints a background that depends on the state. Key and focus listener calls are forwarded
 * to the inner field.
 */
package net.zenbevel.gui.components.textfield;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.textfield.validation.FileValidator;
import net.zenbevel.gui.components.textfield.validation.NumberValidator;
import net.zenbevel.gui.components.textfield.validation.ValidationResult;
import net.zenbevel.gui.components.textfield.validation.ValidationRuleChangeListener;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.Validator;

/**
 * input TF, definiert Verhalten
 */
public class ValidatingTextFieldImpl<T> extends JPanel implements ValidatingTextField<T> {

	private static final long serialVersionUID = 5884367372799702898L;
	protected JTextField inputTf;
	protected ValidationPanel panel;
	/**
	 * Null until the constructor's first revalidation, so that first call always sees a change,
	 * while no listener can be registered yet.
	 */
	private ValidationState state;
	private Validator<T> validator;
	/**
	 * Duplicates are kept, so a listener added twice is notified twice; removeChangeListeners
	 * swaps in a new list.
	 */
	private List<TextFieldChangeListener<T>> changeListeners = new ArrayList<TextFieldChangeListener<T>>();
	private TextFieldStyle style;
	private FocusListener emptyStringListener;
	private DocumentListener documentListener;
	private EmptyTextTextfield emptyTf;
	private boolean reverseAlignment = false;

	/**
	 * Order matters: style and emptyTf must exist before setValidatorImpl, because updateAlignment
	 * reads both. createInputTf and initMore are overridable and run before any subclass field
	 * initializers.
	 */
	protected ValidatingTextFieldImpl(Validator<T> validator) {

		setLayout(new BorderLayout(1, 0));
		setDoubleBuffered(true);
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);
		setFocusable(false);

		style = StyleFactory.GFLStyle();

		panel = new ValidationPanel();

		inputTf = createInputTf();
		panel.add(inputTf);
		emptyTf = new EmptyTextTextfield();
		panel.add(emptyTf);

		initMore();

		setValidatorImpl(validator);
		add(panel, BorderLayout.CENTER);

		documentListener = new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				textChanged(false);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				textChanged(false);
			}

			// Only insert and remove events change the text; attribute changes are ignored.
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		};
		this.inputTf.getDocument().addDocumentListener(documentListener);

		emptyStringListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				emptyTf.showTextIfTfEmpty();
			}

			@Override
			public void focusGained(FocusEvent e) {
				emptyTf.hideText();
			}
		};
		// This listener is hidden from getFocusListeners and cannot be removed through
		// removeFocusListener.
		inputTf.addFocusListener(emptyStringListener);
		revalidateInput();
	}

	/**
	 * Used for creating the tf within the constructor.
	 */
	protected JTextField createInputTf() {
		return new InputTextField();
	}

	protected void initMore() {
	}

	public void setTextFont(Font font) {
		inputTf.setFont(font);
	}

	public void setText(String text) {
		// JTextField.setText fires a remove and then an insert event; detaching the listener
		// replaces these with a single textChanged(true) call. For example, setting "5" while the
		// field holds "5" notifies no text listener but still revalidates.
		this.inputTf.getDocument().removeDocumentListener(documentListener);
		boolean textChanged = !this.inputTf.getText().equals(text);
		this.inputTf.setText(text);
		if (textChanged) {
			textChanged(true);
		}
		revalidateInput();
		this.inputTf.getDocument().addDocumentListener(documentListener);
	}
	
	@Override
	public void setTextUser(String text){
		this.inputTf.getDocument().removeDocumentListener(documentListener);
		boolean textChanged = !this.inputTf.getText().equals(text);
		this.inputTf.setText(text);
		if (textChanged) {
			textChanged(false);
		}
		revalidateInput();
		this.inputTf.getDocument().addDocumentListener(documentListener);
	}

	public void setEmptyString(String emptyString) {
		emptyTf.setText(emptyString);
		// A focused field keeps the hint hidden; the focusLost listener shows it later.
		if (!inputTf.hasFocus()) {
			emptyTf.showTextIfTfEmpty();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		inputTf.setEnabled(enabled);
		panel.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		// Reports the inner field's state, not this panel's own enabled flag.
		return inputTf.isEnabled();
	}

	public boolean hasFocus() {
		// The null check covers calls made before inputTf is assigned.
		return null != inputTf && inputTf.hasFocus();
	}

	public String getText() {
		return inputTf.getText();
	}

	public T parseText() {
		// Parses whatever text is present, whatever the current validation state.
		return validator.parse(getText()).result;
	}

	public void setValue(T value) {
		if (value == null) {
			setText("");
			return;
		}
		if (validator instanceof NumberValidator) {
			NumberValidator<?> numberValidator = (NumberValidator<?>) validator;
			try {
				// Format.format throws IllegalArgumentException for objects it cannot format; the
				// value's toString is then used instead.
				setText("" + numberValidator.getFormat().format(value));
			} catch (IllegalArgumentException e) {
				setText("" + value);
			}
		} else if (validator instanceof FileValidator) {
			File f = (File) value;
			setText(f.getAbsolutePath());
		} else {
			setText("" + value);
		}
	}

	public ValidationState getValidationState() {
		return state;
	}

	public boolean isInputValid() {
		// Every state other than ERROR counts as valid input.
		return !state.equals(ValidationState.ERROR);
	}

	public Validator<T> getValidator() {
		return validator;
	}

	public ValidationState setValidator(Validator<T> validator) {
		return setValidatorImpl(validator);
	}

	private ValidationState setValidatorImpl(Validator<T> validator) {
		this.validator = validator;
		// Each call adds a new rule listener to the given validator, so rule changes rerun
		// validation on the current text.
		validator.addChangeListener(new ValidationRuleChangeListener<T>() {
			@Override
			public void validationRuleChanged(Validator<T> source) {
				revalidateInput();
			}
		});
		updateAlignment();
		return revalidateInput();
	}

	/**
	 * Numerical validators right-align and others left-align; reverseAlignment flips this, e.g. a
	 * numerical, reversed field is left-aligned and gets the border for the false flag.
	 */
	protected void updateAlignment() {
		if (!reverseAlignment) {
			this.inputTf.setHorizontalAlignment(validator.isNumerical() ? SwingConstants.RIGHT : SwingConstants.LEFT);
			this.emptyTf.setHorizontalAlignment(validator.isNumerical() ? SwingConstants.RIGHT : SwingConstants.LEFT);
		} else {
			this.inputTf.setHorizontalAlignment(validator.isNumerical() ? SwingConstants.LEFT : SwingConstants.RIGHT);
			this.emptyTf.setHorizontalAlignment(validator.isNumerical() ? SwingConstants.LEFT : SwingConstants.RIGHT);
		}
		this.inputTf.setBorder(style.getBorder(validator.isNumerical() && !reverseAlignment));
	}

	@Override
	public void reverseAlignment(boolean reverse) {
		reverseAlignment = reverse;
		updateAlignment();
		revalidateInput();
	}

	public ValidationState revalidateInput() {
		ValidationState oldState = state;
		ValidationResult result = validator.validate(getText());
		state = result.state;

		// Listeners hear validationChanged only when the state differs; tooltip and colour are
		// refreshed on every call.
		if (!state.equals(oldState)) {
			TextFieldChangeEvent<T> event = new TextFieldChangeEvent<T>(this);
			for (TextFieldChangeListener<T> listener : changeListeners) {
				listener.validationChanged(event);
			}
		}
		this.inputTf.setToolTipText(result.message);
		this.inputTf.setForeground(style.getForeground(state));

		repaint();
		return state;
	}

	public JComponent getComponent() {
		return this;
	}

	/**
	 * Updates the empty-text hint, revalidates and notifies the
	 * {@link TextFieldChangeListener}s; user listeners are only notified when
	 * the change did not come from setText().
	 */
	private void textChanged(boolean setTextCalled) {
		// If the input is empty the hint appears even while the field has focus, e.g. after the
		// user deletes all of the text.
		emptyTf.showTextIfTfEmpty();
		if (!inputTf.getText().isEmpty())
			emptyTf.hideText();

		revalidateInput();

		TextFieldChangeEvent<T> event = new TextFieldChangeEvent<T>(this);
		// Each listener gets textChanged and then, for edits not made by setText,
		// textChangedByUser before the next listener runs.
		for (TextFieldChangeListener<T> listener : changeListeners) {
			listener.textChanged(event);
			if (!setTextCalled)
				listener.textChangedByUser(event);
		}
		// Subclass hook that runs after all listeners.
		moreTextChanged();
	}

	protected void moreTextChanged() {

	}

	public void setStyle(TextFieldStyle style) {
		// Null restores the default style; the new style is not applied to the border or colour
		// until the next updateAlignment or revalidation.
		if (null == style)
			this.style = StyleFactory.GFLStyle();
		else
			this.style = style;
	}

	@Override
	public void setEditable(boolean editable) {
		inputTf.setEditable(editable);
	}

	@Override
	public boolean isEditable() {
		return inputTf.isEditable();
	}

	@Override
	public void addChangeListener(TextFieldChangeListener<T> listener) {
		changeListeners.add(listener);
	}

	@Override
	public void addChangeListeners(Collection<TextFieldChangeListener<T>> listeners) {
		changeListeners.addAll(listeners);
	}

	@Override
	public void removeChangeListener(TextFieldChangeListener<T> listener) {
		changeListeners.remove(listener);
	}

	@Override
	public List<TextFieldChangeListener<T>> removeChangeListeners() {
		// The old list itself is returned, so a caller can put it back later with
		// addChangeListeners.
		List<TextFieldChangeListener<T>> listeners = changeListeners;
		changeListeners = new ArrayList<TextFieldChangeListener<T>>();
		return listeners;
	}

	@Override
	public synchronized void addKeyListener(KeyListener l) {
		// The panel is not focusable, so key events can only reach the inner field.
		inputTf.addKeyListener(l);
	}

	@Override
	public synchronized void removeKeyListener(KeyListener l) {
		inputTf.removeKeyListener(l);
	}

	@Override
	public synchronized KeyListener[] getKeyListeners() {
		return inputTf.getKeyListeners();
	}

	@Override
	public boolean focus() {
		return inputTf.requestFocusInWindow();
	}

	@Override
	public synchronized void addFocusListener(FocusListener l) {
		inputTf.addFocusListener(l);
	}

	@Override
	public synchronized void removeFocusListener(FocusListener l) {
		// The internal hint listener must stay attached for the placeholder to work.
		if (l != emptyStringListener)
			inputTf.removeFocusListener(l);
	}

	@Override
	public synchronized FocusListener[] getFocusListeners() {
		// A copy is returned, with the internal hint listener left out.
		List<FocusListener> l = new ArrayList<FocusListener>(Arrays.asList(inputTf.getFocusListeners()));
		l.remove(emptyStringListener);
		return l.toArray(new FocusListener[l.size()]);
	}

	protected class InputTextField extends JTextField {

		private static final long serialVersionUID = -5721331776686441997L;

		public InputTextField() {
			super();
			setFont(GlobalFontSettings.tahomaPlain11);
			setOpaque(false);
			setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		}
	}

	/**
	 * setText here only stores the hint; hideText and showTextIfTfEmpty decide, through the
	 * superclass setText, what is shown.
	 */
	private class EmptyTextTextfield extends InputTextField {

		private static final long serialVersionUID = 1850446743041204950L;

		private String text = null;

		public EmptyTextTextfield() {
			super();
			setFocusable(false);
			setForeground(Color.gray);
		}

		public void hideText() {
			super.setText("");
		}

		public void showTextIfTfEmpty() {
			// With no hint string set, nothing is shown.
			if (text != null && inputTf.getText().isEmpty()) {
				super.setText(text);
			}
		}

		@Override
		public void setText(String text) {
			this.text = text;
		}
	}

	protected class ValidationPanel extends JPanel {

		private static final long serialVersionUID = -7554620313013022874L;

		public ValidationPanel() {
			// OverlayLayout stacks both fields in the same area; both are non-opaque, so the
			// painted background shows through.
			setLayout(new OverlayLayout(this));
			setOpaque(false);
			setFocusable(false);
		}

		@Override
		protected void paintComponent(Graphics g) {
			// The style background is painted before the children, so the text draws on top of it.
			style.paintComponent(state, g, this, validator.isNumerical() && !reverseAlignment);
			super.paintComponent(g);
		}
	}

	@Override
	public void setValidationState(ValidationState state, String toolTip) {
		ValidationState oldState = this.state;
		this.state = state;
		if (!this.state.equals(oldState)) {
			TextFieldChangeEvent<T> event = new TextFieldChangeEvent<T>(this);
			for (TextFieldChangeListener<T> listener : changeListeners) {
				listener.validationChanged(event);
			}
		}
		this.inputTf.setToolTipText(toolTip);
		this.inputTf.setForeground(style.getForeground(state));
		repaint();
	}
}
