package dorteZa.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Table cell editor for decimal numbers. The value is shown with the given
 * format; the entered text is returned as {@link Double}. Both '.' and ',' are
 * accepted as decimal separator, a separator followed by groups of three digits
 * as the format uses them is read as grouping. Editing can not be stopped while
 * the text is not a number.
 */
public class DoubleNumberCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 4829011658744563152L;

    private final NumberFormat format;
    private final JTextField textField;

    public DoubleNumberCellEditor(NumberFormat format) {
        super(new JTextField());
        this.format = format;
        textField = (JTextField) getComponent();
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        textField.setBorder(new LineBorder(Color.BLACK));
        Object text = value instanceof Number ? format.format(value) : value;
        return super.getTableCellEditorComponent(table, text, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return parse(textField.getText());
    }

    @Override
    public boolean stopCellEditing() {
        if (parse(textField.getText()) == null) {
            textField.setBorder(new LineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }

    /**
     * @return the number the text stands for, null if it is none
     */
    protected Number parse(String input) {
        char groupingSeparator = ',';
        if (format instanceof DecimalFormat) {
            groupingSeparator = ((DecimalFormat) format).getDecimalFormatSymbols().getGroupingSeparator();
        }
        // spaces (also the non-breaking ones) can only be grouping separators
        String text = input.trim().replaceAll("[\\s\\u00A0\\u202F]", ""); //$NON-NLS-1$ //$NON-NLS-2$
        int dots = text.length() - text.replace(".", "").length(); //$NON-NLS-1$ //$NON-NLS-2$
        int commas = text.length() - text.replace(",", "").length(); //$NON-NLS-1$ //$NON-NLS-2$
        String grouping = ""; //$NON-NLS-1$
        if (dots > 0 && commas > 0) {
            // the last separator is the decimal one
            grouping = text.lastIndexOf('.') > text.lastIndexOf(',') ? "," : "."; //$NON-NLS-1$ //$NON-NLS-2$
        } else if (dots + commas > 1
                || (dots + commas == 1 && text.indexOf(groupingSeparator) >= 0 && text.matches("[-+]?\\d{1,3}[.,]\\d{3}"))) { //$NON-NLS-1$
            grouping = dots > 0 ? "." : ","; //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (!grouping.isEmpty()) {
            text = text.replace(grouping, ""); //$NON-NLS-1$
        }
        text = text.replace(',', '.');
        if (!text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) { //$NON-NLS-1$
            return null;
        }
        return Double.valueOf(text);
    }
}
