package dorteZa.ui.components;

import java.text.NumberFormat;

/**
 * Table cell editor for whole numbers. The value is shown with the given
 * format; the entered text is returned as {@link Integer}. '.', ',' and spaces
 * are accepted as grouping separators between groups of three digits. Editing
 * can not be stopped while the text is not a whole number of at least 0
 * (population, deaths and ages are never negative).
 */
public class IntegerNumberCellEditor extends DoubleNumberCellEditor {

    private static final long serialVersionUID = -2712581126373396815L;

    public IntegerNumberCellEditor(NumberFormat format) {
        super(format);
    }

    @Override
    protected Integer parse(String input) {
        String text = input.trim().replaceAll("[\\s\\u00A0\\u202F]", ""); //$NON-NLS-1$ //$NON-NLS-2$
        if (text.matches("\\+?\\d{1,3}([.,]\\d{3})+")) { //$NON-NLS-1$
            text = text.replaceAll("[.,]", ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (!text.matches("\\+?\\d+")) { //$NON-NLS-1$
            return null;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            // more digits than an Integer holds
            return null;
        }
    }
}
