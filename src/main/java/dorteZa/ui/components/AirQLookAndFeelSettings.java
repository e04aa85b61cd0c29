/*
 * Applies one-time global Swing settings. It replaces every font default with Tahoma 14 and sets
 * the panel, task-pane, option-pane and table colours. It then picks the system look and feel on
 * Windows, or Metal with extra border and tab colours elsewhere. Finally it installs a decimal
 * parser that accepts commas and sets the default locale. Any failure is printed and rethrown as a
 * RuntimeException. The class also holds a shared timestamp format and a name pattern.
 */
package dorteZa.ui.components;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.FontUIResource;

import net.zenbevel.gui.components.textfield.validation.NumericalParser;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

public class AirQLookAndFeelSettings {

    /**
     * Formats with English names, to the second.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); //$NON-NLS-1$
    /**
     * The first character must be a letter or digit, and the rest may add underscores and spaces.
     * For example, "Run 1" matches, while "_run" and " run" do not.
     */
    public static String regex = "[a-zA-Z0-9][a-zA-Z0-9_ ]*"; //$NON-NLS-1$

    /**
     * Defines the gui layout: sets the UI defaults and the look and feel, installs the double parser and sets the default locale.
     */
    public static void setGeneralLookAndFeelSetting(Locale locale) {
        try {
            final String NON_WINDOWS_LOOK_AND_FEEL = "javax.swing.plaf.metal.MetalLookAndFeel"; //$NON-NLS-1$

            FontUIResource font = new FontUIResource("Tahoma", Font.PLAIN, 14); //$NON-NLS-1$
            // Covers only the font keys present in the defaults at this point, that is, before a
            // look and feel is set further down.
            for (Object o : UIManager.getDefaults().keySet()) {
                if (String.valueOf(o).endsWith(".font")) { //$NON-NLS-1$
                    UIManager.getDefaults().put(String.valueOf(o), font);
                }
            }
            UIManager.put("Panel.background", Color.WHITE); //$NON-NLS-1$
            UIManager.put("TaskPane.titleBackgroundGradientStart", new Color(230, 230, 230)); //$NON-NLS-1$
            UIManager.put("TaskPane.titleBackgroundGradientEnd", new Color(210, 210, 210)); //$NON-NLS-1$
            UIManager.put("TaskPane.titleBackground", GlobalColorSettings.STANDARD_GREY); //$NON-NLS-1$
            UIManager.put("TaskPane.titleForeground", Color.DARK_GRAY); //$NON-NLS-1$
            UIManager.put("TaskPane.borderColor", GlobalColorSettings.STANDARD_GREY); //$NON-NLS-1$
            UIManager.put("TaskPane.font", new FontUIResource(GlobalFontSettings.f_big)); //$NON-NLS-1$
            UIManager.put("TaskPaneContainer.useGradient", Boolean.FALSE); //$NON-NLS-1$
            UIManager.put("TaskPaneContainer.borderColor", GlobalColorSettings.STANDARD_GREY); //$NON-NLS-1$
            UIManager.put("TaskPane.titleOver", Color.BLACK); //$NON-NLS-1$
            UIManager.put("TaskPane.background", Color.WHITE); //$NON-NLS-1$
            UIManager.put("OptionPane.background", Color.WHITE); //$NON-NLS-1$

            UIManager.put("Table.selectionBackground", GlobalColorSettings.FLATUI_LIGHT); //$NON-NLS-1$

            UIManager.put("Table.selectionForeground", Color.WHITE); //$NON-NLS-1$
            // The focused cell gets no drawn outline but keeps 1 pixel of left and right padding.
            UIManager.put("Table.focusCellHighlightBorder", new BorderUIResource.EmptyBorderUIResource(0, 1, 0, 1)); //$NON-NLS-1$

            UIManager.put("GFL.basicSeperatorColor", GlobalColorSettings.WHO_BLUE); //$NON-NLS-1$

            // The check is a substring test on os.name, so any name containing "Windows" takes the
            // system look and feel, and then none of the border and tab overrides below apply.
            if (System.getProperty("os.name").contains("Windows")) { //$NON-NLS-1$ //$NON-NLS-2$
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } else {
                UIManager.put("ScrollPane.border", BorderFactory.createLineBorder(GlobalColorSettings.STANDARD_GREY)); //$NON-NLS-1$
                UIManager.put("TabbedPane.borderHightlightColor", GlobalColorSettings.STANDARD_GREY); //$NON-NLS-1$
                UIManager.put("TabbedPane.selectHighlight", Color.WHITE); //$NON-NLS-1$
                UIManager.put("TabbedPane.highlight", Color.WHITE); //$NON-NLS-1$
                UIManager.put("TabbedPane.contentAreaColor", Color.WHITE); //$NON-NLS-1$
                UIManager.put("TabbedPane.selected", Color.WHITE); //$NON-NLS-1$

                UIManager.setLookAndFeel(NON_WINDOWS_LOOK_AND_FEEL);
            }

            // Replaces the static parser on ValidatorBuilder, so it affects double validators that
            // use ValidatorBuilder.doubleParser after this call. A value whose text is "3,5"
            // yields 3.5. Unparsable text and null input yield null instead of an exception.
            ValidatorBuilder.doubleParser = new NumericalParser<Double>() {
                @Override
                public Double parseNumber(Number input) {
                    if (input == null) {
                        return null;
                    }
                    try {
                        // accept ',' as decimal separator as well as '.'
                        String number = input.toString().replace(',', '.');
                        return Double.parseDouble(number);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            };

            // This runs last, so if any earlier step throws, the default locale is left unchanged.
            Locale.setDefault(locale);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Callers get a RuntimeException with the original exception as its cause.
            throw new RuntimeException(ex);
        }

    }

}
