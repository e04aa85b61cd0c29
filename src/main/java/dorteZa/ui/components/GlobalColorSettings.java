/*
 * A shared palette of fixed Color constants used by the user interface. AirQLookAndFeelSettings,
 * for example, uses STANDARD_GREY, FLATUI_LIGHT and WHO_BLUE for its UI defaults. Every constant
 * is a final, immutable Color.
 */
package dorteZa.ui.components;

import java.awt.Color;

public class GlobalColorSettings {

    /**
     * RGB 0 85 143
     */
    public static final Color WHO_BLUE = new Color(00, 85, 143);

    /**
     * Six numbered light tones; the number in the name is their only ordering.
     */
    public static final Color WHO_SELECTION_1 = new Color(246, 239, 210);
    public static final Color WHO_SELECTION_2 = new Color(173, 166, 193);
    public static final Color WHO_SELECTION_3 = new Color(192, 216, 189);
    public static final Color WHO_SELECTION_4 = new Color(149, 219, 251);
    public static final Color WHO_SELECTION_5 = new Color(255, 204, 153);
    public static final Color WHO_SELECTION_6 = new Color(204, 230, 255);

    /**
     * RGB 173 216 230
     */
    public static final Color LIGHT_BLUE = new Color(173, 216, 230);

    /**
     * RGB 70 130 180
     */
    public static final Color BLUE = new Color(70, 130, 180);

    /**
     * RGB 0 0 139
     */
    public static final Color DARK_BLUE = new Color(0, 0, 139);

    /**
     * In AirQLookAndFeelSettings this is used for task-pane titles and borders and, outside
     * Windows, for scroll-pane borders and tab highlights.
     */
    public static final Color STANDARD_GREY = new Color(178, 178, 178);

    /**
     * A grey with a slight blue tint, close to STANDARD_GREY.
     */
    public static final Color GRAY_THEME_PANELGREY1 = new Color(178, 179, 184);

    public static final Color GRAY_THEME_PANELBG = new Color(225, 230, 225);

    public static final Color GRAY_THEME_BUTTONGREYBG1 = new Color(211, 223, 211);
    public static final Color GRAY_THEME_BUTTONGREYBG2 = new Color(240, 239, 236);
    public static final Color GRAY_THEME_BUTTONGREY1 = new Color(175, 180, 185);

    public static final Color FLATUI_GREEN = new Color(91, 147, 58);
    public static final Color FLATUI_GREEN_DARK = new Color(46, 97, 16);
    /**
     * Used as the table selection background, with white selection text set alongside it.
     */
    public static final Color FLATUI_LIGHT = new Color(137, 174, 112);
    public static final Color FLATUI_MEDIUM = new Color(92, 135, 63);
    /**
     * Has the same RGB value as FLATUI_GREEN_DARK; the two are separate instances but compare
     * equal.
     */
    public static final Color FLATUI_DARK = new Color(46, 97, 16);
    /**
     * Simply refers to the platform's Color.GRAY.
     */
    public static final Color FLATUI_INACTIVE = Color.GRAY;
    public static final Color FLATUI_BACKGROUND = new Color(229, 228, 215);

    /**
     * An alpha of 150 out of 255 leaves these about 59% opaque, so whatever lies behind them shows
     * through.
     */
    public static final Color BUTTON_GP_COLOR1 = new Color(240, 240, 240, 150); // light grey
    public static final Color BUTTON_GP_COLOR2 = new Color(205, 205, 205, 150); // dark grey
    /**
     * Fully opaque, unlike the two colours above.
     */
    public static final Color BUTTON_TEXT = new Color(78, 78, 78); // dark grey

}
