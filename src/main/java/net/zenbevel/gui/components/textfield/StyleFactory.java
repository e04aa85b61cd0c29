package net.zenbevel.gui.components.textfield;

/**
 * Simple factory for text field styles. Each style is created once and shared.
 * 
 */
public class StyleFactory {

	/**
	 * Created on first request and then reused.
	 */
	private static GFLStyle gfl = null;

	private static CustomIconBgStyle custom = null;

	/**
	 * Get the shared default style containing background colours and icons to
	 * paint.
	 * 
	 * @return default style
	 * @see GFLStyle
	 */
	public static TextFieldStyle GFLStyle() {
		// Every caller after the first gets the same instance.
		if (gfl == null) {
			gfl = new GFLStyle();
		}
		return gfl;
	}

	/**
	 * Get the shared style based on {@linkplain GFLStyle} whose icon and
	 * background color can be customised.
	 * 
	 * @return customisable style
	 * @see CustomIconBgStyle
	 */
	public static CustomIconBgStyle CustomIconBgStyle() {
		// Shared: setIcon or setColor on the result affects every field using this style.
		if (custom == null) {
			custom = new CustomIconBgStyle();
		}
		return custom;
	}

}
