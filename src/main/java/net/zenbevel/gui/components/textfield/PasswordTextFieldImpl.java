package net.zenbevel.gui.components.textfield;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.textfield.validation.Validator;
import net.zenbevel.gui.components.util.CapsLockFocusListener;
import net.zenbevel.gui.i18n.Messages;

/**
 * Implementation of password input component. Input is {@link String} on the fly
 * validated by {@link Validator<String>}. Characters are replaced with specified
 * echo char, shows small {@link JButton} on left side of input to change
 * visibility. <br>
 * Use factory {@link TextFieldFactory#password(Validator)} to create a password
 * input and specify echo character.
 * 
 */
public class PasswordTextFieldImpl extends ValidatingTextFieldImpl<String>
		implements PasswordTextField {

	/** JTextField used for user input */
	protected JPasswordField passwordTf;
	/** un/masked characters */
	private char echo;
	/** Button to toggle visibility */
	private IconButton pwViewButton;
	/** shown or hidden */
	private boolean show;
	/**
	 * To avoid mess up with JTextField changes of capslock from
	 * {@link CapsLockFocusListener} so in remove focus listener for input field
	 * checks if listener is this and prevent for uninstall if issued.
	 * 
	 * {@link #removeFocusListener(FocusListener)},
	 * {@link #getFocusListeners()}
	 */
	private FocusListener capsLockListener;

	private static final long serialVersionUID = 2266728898031126504L;

	/**
	 * Constructor to create gui and initialise validation.<br>
	 * Component is initialised by {@link PasswordTextFieldImpl#initMore()}.
	 * 
	 * @param validator
	 *            to set initially
	 */
	protected PasswordTextFieldImpl(Validator<String> validator) {
		// This constructor only delegates; the input field and the toggle button are built through
		// createInputTf and initMore.
		super(validator);
	}

	/**
	 * Create special {@link InputPasswordField} which enhances
	 * {@link JPasswordField}
	 */
	@Override
	protected JTextField createInputTf() {
		// Assigned before setEchoChar, which dereferences passwordTf.
		passwordTf = new InputPasswordField();
		// init as not shown, '*' as echo char
		setEchoChar('*');
		// Kept in line with the echo char just set, so the field starts masked.
		show = false;
		return passwordTf;
	}

	/**
	 * Add password visible button to look on behind the curtain, toggle icon
	 * and action on JPasswordField.<br>
	 * Compose component and add a small button part on the west side.
	 * Add icon and set action for toggle the visibility of the input text
	 */
	@Override
	protected void initMore() {

		// Password Button Icons
		final BasicIcon star = BasicIcon.create("img/starchar_smal.png");
		final BasicIcon character = BasicIcon.create("img/char_smal.png");

		// Password Button
		pwViewButton = new IconButton(Messages
				.getString("PasswordTextFieldImpl.PwdVisible"), star, null); //$NON-NLS-1$
		pwViewButton.setIcon(star);
		pwViewButton.setRolloverIcon(star);
		pwViewButton.setMargin(new Insets(0, 0, 0, 0));
		pwViewButton.setIconTextGap(0);
		pwViewButton.setContentAreaFilled(false);
		pwViewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The star icon is shown while masked, the character icon while plain; showInput
				// called directly does not update the icon.
				if (isInputShown()) {
					showInput(false);
					pwViewButton.setIcon(star);
					pwViewButton.setRolloverIcon(star);
				} else {
					showInput(true);
					pwViewButton.setIcon(character);
					pwViewButton.setRolloverIcon(character);
				}
			}
		});

		// add button on the west side
		add(pwViewButton, BorderLayout.WEST);

		// The reference is kept so removeFocusListener and getFocusListeners can recognise this
		// listener by identity.
		capsLockListener = new CapsLockFocusListener(inputTf);
		inputTf.addFocusListener(capsLockListener);
	}

	/**
	 * Small enhancement of {@link JPasswordField} to get an empty border. Adds
	 * border and set opaque to {@code false}
	 */
	protected class InputPasswordField extends JPasswordField {

		private static final long serialVersionUID = -5721331776686441997L;

		/**
		 * Set properties to get a slick look on background
		 */
		public InputPasswordField() {
			super();
			this.setOpaque(false);
			// A 1 px top and bottom, 2 px side inset, transparent so the style's background shows
			// through.
			this.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		}
	}

	/**
	 * Set echo char specified for password input textfild. </br>
	 * <strong>Note:</strong> this character depends on Font!
	 * 
	 * @param echo
	 *            echochar to use
	 */
	public void setEchoChar(char echo) {
		this.echo = echo;
		// Remembered so showInput(false) can restore it after plain text was shown.
		passwordTf.setEchoChar(echo);
	}

	/**
	 * Input can be seen as plane text. Use this method to change visibility.</br>
	 * <strong>Note:</strong> this has direct effect on input and may the button
	 * will not set properly!
	 * 
	 * @param show
	 *            {@code true} to show the input as plain text, {@code false}
	 *            to mask it
	 */
	public void showInput(boolean show) {
		this.show = show;
		// An echo char of 0 makes JPasswordField show the text unmasked.
		passwordTf.setEchoChar(show ? 0 : echo);
	}

	/**
	 * Return visibility of input
	 * 
	 * @return {@code true} if show is true
	 */
	public boolean isInputShown() {
		return show;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Prevents deletion of {@link CapsLockFocusListener}
	 */
	@Override
	public synchronized void removeFocusListener(FocusListener l) {
		// Identity check: the caps lock listener can never be removed through this method.
		if (l != capsLockListener) {
			super.removeFocusListener(l);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Remove from the focus listener Array the {@link CapsLockFocusListener}
	 * added to input.
	 */
	@Override
	public synchronized FocusListener[] getFocusListeners() {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and remove
		// would throw.
		List<FocusListener> l = new ArrayList<FocusListener>(Arrays.asList(super
				.getFocusListeners()));
		// Removes one occurrence at most; the list stays unchanged if the listener is absent.
		l.remove(capsLockListener);
		return l.toArray(new FocusListener[l.size()]);
	}

}
