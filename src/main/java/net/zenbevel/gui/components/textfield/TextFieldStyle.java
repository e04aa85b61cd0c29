package net.zenbevel.gui.components.textfield;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.Border;

import net.zenbevel.gui.components.textfield.validation.ValidationState;

/**
 * Interface for creation of background color, border style and icon for
 * {@link ValidatingTextField}. Two implementations are included
 * {@link GFLStyle} and {@link CustomIconBgStyle}<br>
 * 
 */
public interface TextFieldStyle {

	/**
	 * Paint Icon and Background on {@link TextField} using background color
	 * associated with specific state
	 * 
	 * @param state
	 *            the enum holding current state
	 * @param g
	 *            graphic to paint
	 * @param panel
	 *            the panel to paint in
	 * @param numerical
	 *            icon is painted on the left when {@code true}, on the right
	 *            when {@code false}
	 */
	public void paintComponent(ValidationState state, final Graphics g,
			final JPanel panel, boolean numerical);

	/**
	 * Get color used as text foreground for given validation state to
	 * {@link ValidatingTextField}
	 * 
	 * @param state
	 *            the enum holding points to the range of state
	 * @return the color to use as text foreground
	 */
	public Color getForeground(ValidationState state);

	/**
	 * To use for {@link ValidatingTextField} background style without drawing
	 * your own. Leaves space for the painted icon beside the text.
	 * 
	 * @param numerical
	 *            if true the border will get space on left side to paint icon,
	 *            otherwise on right
	 * @return the border leaving room for the painted icon
	 */
	public Border getBorder(boolean numerical);
}
