package net.zenbevel.gui.components.textfield;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.EnumMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.textfield.validation.ValidationState;

/**
 * Default style painting a background colour and an icon for each validation
 * state of a {@link ValidatingTextField}. <br>
 * 
 * Use {@link #getBorder(boolean)} to leave room for the icon and
 * {@link #getForeground(ValidationState)} for the text colour.
 * 
 */
public class GFLStyle implements TextFieldStyle {

	/** Icons for current validation state */
	protected EnumMap<ValidationState, BasicIcon> icons;

	/** Color for current validation state */
	protected EnumMap<ValidationState, Color> colors;

	/** Width of the state icon */
	protected int iconWidth;

	/** Background color when component is disabled */
	Color disabledBg = new Color(220, 220, 220);

	/**
	 * Protected to be consistent in gui to prevent different background Icons
	 * or colours. If you need to customise colour or icon go to
	 * {@link StyleFactory#CustomIconBgStyle() CustomIconBg}.
	 * 
	 * Set the default icon and colour mappings for each state.
	 */
	protected GFLStyle() {
		// A state with no mapping gets null from getIcon and getColor.
		icons = new EnumMap<ValidationState, BasicIcon>(ValidationState.class);
		colors = new EnumMap<ValidationState, Color>(ValidationState.class);
		putMapping(ValidationState.INFO, new Color(245, 245, 245),
				"img/info_smal.png"); //$NON-NLS-1$
		putMapping(ValidationState.VALID, new Color(220, 255, 220),
				"img/ok_14x14.png"); //$NON-NLS-1$
		putMapping(ValidationState.ERROR, new Color(255, 220, 220),
				"img/error_14x14.png"); //$NON-NLS-1$
		putMapping(ValidationState.WARNING, new Color(255, 245, 215),
				"img/warn_14x14.png"); //$NON-NLS-1$
		// EMPTY has no icon, so paintComponent only fills the background for it.
		putMapping(ValidationState.EMPTY, new Color(245, 245, 245));
		// Matches the 14x14 images and sizes the padding in getBorder.
		iconWidth = 14;
	}

	/**
	 * Put mapping for a state to choose a specific icon associated with a
	 * background Color.
	 * 
	 * @param state
	 *            to associate the icon and background to
	 * @param color
	 *            background color for the panel
	 * @param icon
	 *            the icon to paint
	 */
	protected void putMapping(ValidationState state, Color color, String icon) {
		icons.put(state, BasicIcon.create(icon));
		colors.put(state, color);
	}

	/**
	 * Put mapping for a state to choose a specific background color without
	 * background icon.
	 * 
	 * @param state
	 *            to associate background to
	 * @param color
	 *            background color for the panel
	 */
	protected void putMapping(ValidationState state, Color color) {
		icons.put(state, null);
		colors.put(state, color);
	}

	/**
	 * Get the associated icon for a specific state.
	 * 
	 * @param state
	 *            to associate the icon to
	 * @return the icon to show
	 */
	protected BasicIcon getIcon(ValidationState state) {
		return icons.get(state);
	}

	/**
	 * Get the associated greyscale icon for a specific state. Can be used for
	 * disabled components.
	 * 
	 * @param state
	 *            to associate the icon to
	 * @return the icon to show greyscaled
	 */
	private BasicIcon getGreyscaleIcon(ValidationState state) {
		BasicIcon icon = getIcon(state);
		return icon == null ? null : icon.toGrayScale();
	}

	/**
	 * Get the associated background color for a specific state.
	 * 
	 * @param state
	 *            to associate the background color to
	 * @return the color to fill
	 */
	protected Color getColor(ValidationState state) {
		return colors.get(state);
	}

	/**
	 * Fills the panel with the associated background color, paints the state
	 * icon (left when numerical, otherwise right) and a rounded border.
	 */
	public void paintComponent(ValidationState state, final Graphics g,
			final JPanel panel, boolean numerical) {
		// A disabled panel always uses the fixed grey, whatever the state.
		g.setColor(panel.isEnabled() ? getColor(state) : disabledBg);
		g.fillRect(0, 0, panel.getWidth(), panel.getHeight());
		Rectangle vr = new Rectangle(0, 0, panel.getWidth(), panel.getHeight());
		BasicIcon icon = null;
		if (panel.isEnabled()) {
			icon = getIcon(state);
		} else {
			// The greyscale copy is built again on every paint.
			icon = getGreyscaleIcon(state);
		}
		if (icon != null) {
			if (numerical) {
				// Left edge plus 5, centred vertically: a panel height of 24 with a 14 px icon
				// gives y = 12 - 7 = 5.
				icon.paintIcon(panel, g, vr.x + 5, panel.getHeight() / 2
						- icon.getIconHeight() / 2);
			} else {
				// Right edge minus 3: a width of 100 with a 14 px icon gives x = 100 - 14 - 3 =
				// 83.
				icon.paintIcon(panel, g, vr.x + vr.width - icon.getIconWidth()
						- 3, panel.getHeight() / 2 - icon.getIconHeight() / 2);
			}
		}
		g.setColor(Color.GRAY);
		// Width and height minus 1 keep the outline inside the panel.
		g.drawRoundRect(vr.x, vr.y, vr.width - 1, vr.height - 1, 2, 2);
	}

	/**
	 * Just say {@code java.awt.Color.black}.
	 */
	public Color getForeground(ValidationState state) {
		return Color.black;
	}

	/**
	 * Get empty border leaving room for the icon painted on the background:
	 * {@code EmptyBorder(1, 4 + iconWidth, 1, 2)} when numerical, otherwise
	 * {@code EmptyBorder(1, 2, 1, 4 + iconWidth)}
	 */
	public Border getBorder(boolean numerical) {
		// With iconWidth 14 the icon side gets 4 + 14 = 18 px, the other side 2 px.
		return numerical ? BorderFactory.createEmptyBorder(1, 4 + iconWidth, 1,
				2) : BorderFactory.createEmptyBorder(1, 2, 1, 4 + iconWidth);
	}
}
