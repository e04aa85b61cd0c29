/*
 * Shared AWT fonts kept as public static final constants that components apply directly, as
 * BasicTabbedPane does with tahomaPlain12.
 */
package net.zenbevel.gui.components.globalSettings;

import java.awt.Font;

public class GlobalFontSettings {

	public final static Font arialPlain12 = new Font("Arial, Arial", Font.PLAIN, 12);

	/**
	 * Here the names describe role or style rather than size: f_menu is bold 10, standardFont
	 * plain 11, f_fett bold 11 and f_big_fett bold 14. The constants whose names end in a number
	 * state their point size.
	 */
	public final static Font f_menu = new Font("Tahoma, Verdana", Font.BOLD,10);
	public final static Font standardFont = new Font("Tahoma, Verdana", Font.PLAIN,11);
	public final static Font f_italic =  new Font("Tahoma, Verdana", Font.ITALIC,11);
	public final static Font f_big = new Font("Tahoma, Verdana", Font.PLAIN,14);
	public final static Font f_metro_title = new Font("Tahoma, Verdana", Font.BOLD,15);
	public final static Font f_smal = new Font("Tahoma, Verdana", Font.PLAIN,10);
	public final static Font f_tiny = new Font("Tahoma, Verdana", Font.PLAIN,8);
	public final static Font f_fett = new Font("Tahoma, Verdana", Font.BOLD,11);
	public final static Font f_fett12 = new Font("Tahoma, Verdana", Font.BOLD,12);
	public final static Font f_big_fett = new Font("Tahoma, Verdana", Font.BOLD,14);

	public final static Font tahomaBold9 = new Font("Tahoma", Font.BOLD,9);
	public final static Font tahomaBold10 = new Font("Tahoma", Font.BOLD,10);
	public final static Font tahomaBold11 = new Font("Tahoma", Font.BOLD,11);
	public final static Font tahomaBold12 = new Font("Tahoma", Font.BOLD,12);

	public final static Font tahomaPlain9 = new Font("Tahoma", Font.PLAIN,9);
	public final static Font tahomaPlain10 = new Font("Tahoma", Font.PLAIN,10);
	public final static Font tahomaPlain11 = new Font("Tahoma", Font.PLAIN,11);
	public final static Font tahomaPlain12 = new Font("Tahoma", Font.PLAIN,12);

	/**
	 * DEFAULT_FONT is the same Font instance as arialPlain12. It has to come after that field,
	 * because a simple-name forward reference in a static initializer does not compile.
	 */
	public final static Font DEFAULT_FONT = arialPlain12;
}
