package net.zenbevel.gui.components.textfield;

import java.awt.Color;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.textfield.validation.ValidationState;

/**
 * Style similar to {@link GFLStyle} but let clients set custom background color
 * and icon for each input state.<br>
 * Note that a state wit {@code null} will use per default from GFLStyle
 * {@link GFLStyle}.<br>
 * To add new styles use {@link StyleFactory#CustomIconBgStyle()}
 * 
 * 
 */
public class CustomIconBgStyle extends GFLStyle {

	/** Custom icon if state != {@code null} */
	private BasicIcon icon = null;

	/** Custom color if state != {@code null} */
	private Color color = null;

	/**
	 * Create customized background style using {@linkplain #setIcon(BasicIcon)}
	 * or {@linkplain #setColor(Color)}
	 * 
	 * @see GFLStyle
	 */
	protected CustomIconBgStyle() {
	}

	/**
	 * Set custom icon for all states. Can be reset to default of GFLStyle with
	 * {@linkplain #resetIcon()}
	 * 
	 * @param icon
	 *            the icon to use
	 */
	public void setIcon(BasicIcon icon) {
		// One icon for every state, including EMPTY, which has no icon in GFLStyle. StyleFactory
		// hands out one shared instance, so this changes every field that uses it.
		this.icon = icon;

	}

	/**
	 * Reset to default of GFLStyle
	 * 
	 * @see GFLStyle
	 */
	public void resetIcon() {
		this.icon = null;
	}

	/**
	 * Set custom color for background to use for all states. Can be reset to
	 * default of GFLStyle with {@linkplain #resetColor()}
	 * 
	 * @param color
	 *            the color to use
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Reset to default of GFLStyle
	 * 
	 * @see GFLStyle
	 */
	public void resetColor() {
		this.color = null;
	}

	/**
	 * Get custom icon from {@link CustomIconBgStyle}, if no one is set get
	 * default icon from {@link GFLStyle}
	 */
	@Override
	protected BasicIcon getIcon(ValidationState state) {
		// A set icon overrides all per-state icons; only when it is null does the state decide.
		return icon == null ? super.getIcon(state) : icon;
	}

	/**
	 * Get custom color from {@link CustomIconBgStyle}, if no one is set get
	 * default color from {@link GFLStyle}
	 */
	@Override
	protected Color getColor(ValidationState state) {
		// Same rule as the icon: a set color replaces every state color, and disabled fields still
		// use the grey of GFLStyle.
		return color == null ? super.getColor(state) : color;
	}
}
