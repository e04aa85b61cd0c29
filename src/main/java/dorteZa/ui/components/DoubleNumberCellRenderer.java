/*
 * Draws numeric table cells as text formatted by the supplied NumberFormat and aligned to the
 * right. A Double is used as it is, and any other value is parsed from its toString. Values that
 * cannot be parsed fall back to the default rendering.
 */
package dorteZa.ui.components;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DoubleNumberCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -7917028253717605410L;

    private NumberFormat format;

    public DoubleNumberCellRenderer(NumberFormat format) {
        this.format = format;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Double parsedValue = null;
        try {
            if (value instanceof Double) {
                parsedValue = (Double) value;
            } else {
                // An Integer 3 parses to 3.0 and is formatted. A non-numeric string, or a null
                // value whose toString throws, is caught and drawn by the default renderer.
                parsedValue = Double.parseDouble(value.toString());
            }
        } catch (Exception e) {
            // not a number: the value is rendered unformatted
        }
        if (parsedValue != null) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, format.format(parsedValue.doubleValue()), isSelected, hasFocus, row, column);
            // Alignment is set only when a number was parsed.
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            return label;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    }

}
