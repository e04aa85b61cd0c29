package dorteZa.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Table cell editor for whole numbers. The value is shown with the given
 * format; the entered text is returned as {@link Integer}. '.', ',' and spaces
 * are accepted as grouping separators between groups of three digits. Editing
 * can not be stopped while the text is not a whole number of at least 0
 * (population, deaths and ages are never negative).
 */
public class IntegerNumberCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = -2712581126373396815L;

    private final NumberFormat format;
    private final JTextField textField;

    public IntegerNumberCellEditor(NumberFormat format) {
        super(new JTextField());
        this.format = format;
        textField = (JTextField) getComponent();
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        textField.setBorder(new LineBorder(Color.BLACK));
        Object text = value instanceof Number ? format.format(((Number) value).longValue()) : value;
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

    private Integer parse(String input) {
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
