package dorteZa.ui.components;

import java.awt.Font;

/**
 * Shared fonts. "Tahoma, Verdana" is taken as a single font name, not a fallback list. A name not
 * found gives the Dialog logical font.
 */
public class GlobalFontSettings {

    /**
     * Font Tahoma 10 bold
     */
    public static final Font f_menu = new Font("Tahoma, Verdana", Font.BOLD, 10);

    /**
     * Font Tahoma 11
     */
    public static final Font f = new Font("Tahoma, Verdana", Font.PLAIN, 11);

    /**
     * Font Tahoma 11 italic
     */
    public static final Font f_italic = new Font("Tahoma, Verdana", Font.ITALIC, 11);

    /**
     * Font Tahoma 14
     */
    public static final Font f_big = new Font("Tahoma, Verdana", Font.PLAIN, 14);

    /**
     * Font Tahoma 15 bold
     */
    public static final Font f_metro_title = new Font("Tahoma, Verdana", Font.BOLD, 15);

    /**
     * Font Tahoma 10
     */
    public static final Font f_smal = new Font("Tahoma, Verdana", Font.PLAIN, 10);

    /**
     * Font Tahoma 8
     */
    public static final Font f_tiny = new Font("Tahoma, Verdana", Font.PLAIN, 8);

    /**
     * Font Tahoma 11 bold
     */
    public static final Font f_fett = new Font("Tahoma, Verdana", Font.BOLD, 11);

    /**
     * Font Tahoma 12 Bold
     */
    public static final Font f_fett12 = new Font("Tahoma, Verdana", Font.BOLD, 12);

    /**
     * Font Tahoma 14 bold
     */
    public static final Font f_big_fett = new Font("Tahoma, Verdana", Font.BOLD, 14);

}
