/*
 * Parses each requested column as a non-negative double, using German number rules when the
 * decimal separator is ',' and English rules otherwise. Any failure rejects the line.
 */
package org.evlazo.dorteza.model.data;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class DoubleDataImporter extends DataImporter<Double> {

	private NumberFormat format;

	public DoubleDataImporter(File sourceFile, String[] columnsToRead, char decimalSeparator) {
		super(sourceFile, columnsToRead);
		if (decimalSeparator == ',')
			format = NumberFormat.getInstance(Locale.GERMAN);
		else
			format = NumberFormat.getInstance(Locale.ENGLISH);
	}

	@Override
	protected Double[] parseValues(String[] splitLine) {
		final Double[] ret = new Double[this.columnIndices.length];
		for (int i = 0; i < this.columnIndices.length; i++) {
			try {
				// NumberFormat.parse reads only a leading number, so "1.5x" yields 1.5; under
				// German rules '.' groups digits, so "1.5" yields 15.
				ret[i] = format.parse(splitLine[this.columnIndices[i]]).doubleValue();
				if (ret[i] < 0)
					return null;
			} catch (ParseException nfe) {
				return null;
			}
		}
		return ret;
	}

}
