/*
 * Narrows the mixed-type rows read by the parent to those whose first value names an area from the
 * given set, and keeps only the first row for each area. Rows for unknown areas and repeated areas
 * are rejected, so the base class also counts them as bad data. Two extra messages report
 * duplicates and areas that never appeared in the file.
 */
package org.evlazo.dorteza.model.data;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.evlazo.dorteza.i18n.MessageFormat;
import org.evlazo.dorteza.i18n.Messages;

public class IncidenceValuesDataImporter extends MixedDataImporter{
	
	private Set<String> areas;
	private Set<String> areasInFile;
	private int multipleEntryCount;
	
	public IncidenceValuesDataImporter(File sourceFile, String[] columnsToRead, Class<?>[] dataTypes, char decimalSeparator, Set<String> areas) {
		super(sourceFile, columnsToRead, dataTypes, decimalSeparator);
		this.areas = areas;
		this.areasInFile = new HashSet<>(); 
		multipleEntryCount = 0;
	}

	@Override
	protected Object[] parseValues(String[] values) {
		Object[] ret = super.parseValues(values);
		
		// Rows whose area is not in the given set are rejected here and counted as bad data by the
		// base class.
		if (ret == null || !this.areas.contains(ret[0].toString()))
			return null;
		// A repeated area is counted in multipleEntryCount and also, because null is returned, in
		// badDataCount.
		if (this.areasInFile.contains(ret[0].toString())) {
			multipleEntryCount++;
			return null;
		}
		this.areasInFile.add(ret[0].toString());
		return ret;
	}
	

	@Override
	public String getErrorMessage() {
		String errorMsg = super.getErrorMessage();
		if (errorMsg == null || multipleEntryCount == 0)
			return errorMsg;
		// The combined message receives badDataCount, which already includes the duplicate rows,
		// together with the duplicate count.
		if (badDataCount > 0)
			return MessageFormat.format(Messages.getString("DataImporter.IncidenceValues.ErrMsgBadData.WithMultipleEntryes"), badDataCount, multipleEntryCount);
		else
			return errorMsg;
	}
	
	public String getMissingAreasMessage() {
		// Only members of areas are ever added to areasInFile, so the difference is the number of
		// areas the file did not provide.
		int nrOfNotFoundAreas = areas.size() - this.areasInFile.size();
		return (nrOfNotFoundAreas == 0) ? null : MessageFormat.format(Messages.getString("DataImporter.IncidenceValues.ErrMsgNotFoundArea"), nrOfNotFoundAreas);
	}

}
