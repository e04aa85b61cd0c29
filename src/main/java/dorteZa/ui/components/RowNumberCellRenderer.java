/*
 * Renders table cells as right-aligned formatted numbers. A cell value is turned into a double and
 * formatted either with one format for every row or with the format stored at the row's index in a
 * list. The text is then passed to the default renderer. Null values and values that cannot be
 * read as a number are drawn by the default renderer unchanged, without right alignment.
 */
package dorteZa.ui.components;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

/**
 * A renderer for JTables which is able to right align numeric values.
 * 
 *
 */
public class RowNumberCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -7917028253717605410L;
	
	/**
	 * Used in list mode for rows past the end of the list or whose entry is null; setDefaultFormat
	 * can replace it.
	 */
	private NumberFormat defaultFormat = AirQNumberFormats.getInstance().getGlobalNumberFormatPlain();
	private List<NumberFormat> rowNumberformatList;
	private final NumberFormat rowNumberformat;

	public RowNumberCellRenderer(List<NumberFormat> rowNumberformatList) {
		this.rowNumberformatList = rowNumberformatList;
		this.rowNumberformat = null;
	}
	
	public RowNumberCellRenderer(NumberFormat rowNumberformat) {
		this.rowNumberformat = rowNumberformat;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		double parsedValue = 0.0;
		if(null == value) {
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
		
		try {
			if (value instanceof Double) {
				parsedValue = ((Double) value);
			} else {
				// Non-Double values such as Integer or String are read through toString, so "12.5"
				// gives 12.5, while "n/a" throws and falls back to plain rendering.
				parsedValue = Double.parseDouble(value.toString());
			}
			
		} catch (Exception e) {
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
		if(null != rowNumberformat) {
			String formatedNumber = rowNumberformat.format(parsedValue);

			JLabel label = (JLabel) super.getTableCellRendererComponent(
					table, formatedNumber, isSelected, hasFocus, row, column);

			label.setHorizontalAlignment(SwingConstants.RIGHT);
			
			return label;
		}
		else {
			String formatedNumber = "";
			// With a two-entry list, row index 5 is beyond the list and is formatted with
			// defaultFormat.
			if (row < rowNumberformatList.size()
					&& rowNumberformatList.get(row) != null) {
				formatedNumber = rowNumberformatList.get(row)
						.format(parsedValue);
			} else {
				formatedNumber = defaultFormat.format(parsedValue);
			}

			JLabel label = (JLabel) super.getTableCellRendererComponent(
					table, formatedNumber, isSelected, hasFocus, row, column);

			label.setHorizontalAlignment(SwingConstants.RIGHT);
			
			return label;
		}
		
	}

	public NumberFormat getDefaultFormat() {
		return defaultFormat;
	}

	public void setDefaultFormat(NumberFormat defaultFormat) {
		this.defaultFormat = defaultFormat;
	}

}
