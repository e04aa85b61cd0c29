/*
 * Reads each requested column as a non-negative Integer with Integer.valueOf. Text such as "1.5"
 * or " 3", or a negative number, rejects the whole line.
 */
package org.evlazo.dorteza.model.data;

import java.io.File;

public class IntegerDataImporter extends DataImporter<Integer>{

	public IntegerDataImporter(File sourceFile, String[] columnsToRead) {
		super(sourceFile, columnsToRead);
	}

	@Override
	protected Integer[] parseValues(String[] splitLine) {
		Integer[] ret = new Integer[this.columnIndices.length];
		for (int i = 0; i < this.columnIndices.length; i++) {
			try {
				ret[i] = Integer.valueOf(splitLine[this.columnIndices[i]]);
				if (ret[i] < 0)
					return ret = null;
			} catch (NumberFormatException nfe) {
				return ret = null;
			}
		}
		return ret;
	}
}
