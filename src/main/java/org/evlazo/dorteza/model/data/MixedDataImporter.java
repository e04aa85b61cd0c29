package org.evlazo.dorteza.model.data;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Imports columns of mixed types (Double or String) from a data file.
 */
public class MixedDataImporter extends DataImporter<Object> {

	/**
	 * Locale-bound parser: German reads "1.234,5" as 1234.5, English reads "1,234.5" as 1234.5.
	 */
	private NumberFormat format;
	/**
	 * One entry per requested column, in the same order as columnsToRead.
	 */
	private Class<?>[] dataTypes;
	
	public MixedDataImporter(File sourceFile, String[] columnsToRead,
			Class<?>[] dataTypes, char decimalSeparator) {
		super(sourceFile, columnsToRead);
		this.dataTypes = dataTypes;
		
		// Use the appropriate decimals separator
		if(decimalSeparator == ',') 
			format = NumberFormat.getInstance(Locale.GERMAN);
		else
			format = NumberFormat.getInstance(Locale.ENGLISH);
	}

	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.data.DataImporter#parseValues(java.lang.String[])
	 */
	@Override
	protected Object[] parseValues(String[] splitLine) {
		// Slot i holds the value of the i-th requested column, not of the i-th field in the line.
		Object[] ret = new Object[columnIndices.length];
		for (int i = 0; i < columnIndices.length; i++) {
			if (dataTypes[i].equals(Double.class))
			{
				try {
						double value = format.parse(splitLine[columnIndices[i]]).doubleValue();
						// A negative number rejects the whole row, just like an unparseable one.
						if(value<0)
						{
							ret = null;
							break;
						}
						ret[i] = value;
					} catch (ParseException nfe) {
							//Found a line that we can't parse, so replace it with "null"
							ret = null;
							break;
						}

			}
			else if (dataTypes[i].equals(String.class))
			{
				ret[i] = splitLine[columnIndices[i]];
			}
			else
			{
				ret = null;
				Logger.getLogger("MixedDataImporter").warning("Unsupported Data Type");
			}	
		}
		return ret;
	}
}
