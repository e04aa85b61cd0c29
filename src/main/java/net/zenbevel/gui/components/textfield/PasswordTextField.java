package net.zenbevel.gui.components.textfield;

/**
 * Interface for password input. On the fly input is validated and input text is
 * replaced by specified echo char. A small toggle button in front of input
 * allow user to switch visibility.
 * 
 * 
 */
public interface PasswordTextField extends ValidatingTextField<String> {

	/**
	 * Set echo char specified for password input textfild. </br>
	 * <strong>Note:</strong> this character depends on Font!
	 * 
	 * @param echo
	 *            echochar to use
	 */
	public void setEchoChar(char echo);

	/**
	 * Input can be seen as plane text. Use this method to change visibility.</br>
	 * <strong>Note:</strong> this has direct effect on input and may the button
	 * will not set properly!
	 * 
	 * @param show
	 *            {@code true} to show the input as plain text, {@code false}
	 *            to mask it
	 */
	public void showInput(boolean show);

	/**
	 * Return visibility of input
	 * 
	 * @return {@code true} if show is true
	 */
	public boolean isInputShown();

}
