/*
 * Shared palette of AWT colors kept as public static final constants and grouped by theme. The
 * scroll pane and the title border in this package read their frame, panel and FlatUI colors from
 * here.
 */
package net.zenbevel.gui.components.globalSettings;

import java.awt.Color;

public class GlobalColorSettings {

	// Basic Colors

	public static final Color WHO_BLUE = new Color(0,85,143);
	public static final Color FRAMEBORDER = new Color(168,168,168);
	public static final Color FRAMEBG = new Color(190,190,190);
	public static final Color GRAY_SEPERATOR = new Color(178,178,178);

	// Gray Theme

	public static final Color GRAY_THEME_PANELGREY1 = new Color(178,179,184);
	public static final Color GRAY_THEME_PANELBG = new Color(225,230,225);
	public static final Color GRAY_THEME_BUTTONGREYBG1 = new Color(211,223,211);
	public static final Color GRAY_THEME_BUTTONGREYBG2 = new Color(240,239,236);
	public static final Color GRAY_THEME_BUTTONGREY1 = new Color(175,180,185);

	//FlatUI

	public static final Color FLATUI_GREEN = new Color(91, 147, 58);
	public static final Color FLATUI_GREEN_DARK = new Color(46, 97, 16);
	/**
	 * FLATUI_DARK below holds the same RGB value as FLATUI_GREEN_DARK, but the two are separate
	 * constants, so editing one leaves the other unchanged.
	 */
	public static final Color FLATUI_LIGHT = new Color(137, 174, 112);
	public static final Color FLATUI_MEDIUM = new Color(92, 135, 63);
	public static final Color FLATUI_DARK = new Color(46, 97, 16);
	public static final Color FLATUI_INACTIVE = Color.GRAY;
	public static final Color FLATUI_BACKGROUND = new Color(229,228,215);

	// Button
	public static final Color BUTTON_GP_COLOR1 = new Color(240,240,240,150);
	public static final Color BUTTON_GP_COLOR2 = new Color(205,205,205,150);
	public static final Color BUTTON_TEXT = new Color(78,78,78);

	public static final Color gflCIColorPale = new Color(242,250,242);

}
