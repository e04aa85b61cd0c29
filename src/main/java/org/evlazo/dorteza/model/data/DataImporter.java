/*
 * Reads a delimited UTF-8 text file and turns each data line into a typed row through the
 * subclass's parseValues. importData skips skipLines lines, takes the next line as the header and,
 * on first use, resolves each requested column name to its header index without regard to case.
 * Each following line is split. Lines whose field count differs from the header, or that
 * parseValues rejects by returning null, are counted in badDataCount; the others are added to
 * results and counted in rowCount.
 */
package org.evlazo.dorteza.model.data;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.evlazo.dorteza.i18n.MessageFormat;
import org.evlazo.dorteza.i18n.Messages;

public abstract class DataImporter<T> {
  private File sourceFile;
  private String[] columnsToRead;
  protected int[] columnIndices;
  private int skipLines = 0;
  /**
   * Passed to String.split, so it is read as a regular expression.
   */
  private String seperator = ";";
  protected List<T[]> results;
  private int rowCount = 0;
  protected int badDataCount = 0;

  public DataImporter(File sourceFile, String[] columnsToRead) {
    this.sourceFile = sourceFile;
    this.columnsToRead = columnsToRead;
  }

  abstract protected T[] parseValues(String[] splitLine);

  public void importData() throws IOException {
    results = new ArrayList<T[]>();
    rowCount = 0;
    badDataCount = 0;

    try (final BufferedReader reader = new BufferedReader(
        new InputStreamReader(new BufferedInputStream(new FileInputStream(sourceFile)), StandardCharsets.UTF_8))) {
      String line;

      // Stops early when the file ends before the lines to skip are used up.
      for (int inLines = 0; inLines < skipLines && null != reader.readLine(); inLines++);

      // A limit of -1 keeps trailing empty fields, so "a;b;" splits into three. If no line is left
      // for the header, readLine returns null and this throws NullPointerException.
      final String[] header = reader.readLine().split(seperator, -1);

      // Indices are resolved once per instance; later imports reuse them without checking the new
      // header.
      if (columnIndices == null)
        findColumns(header);

      final int lineLenght = header.length;
      while ((line = reader.readLine()) != null) {
        final String[] values = line.split(seperator, -1);

        // For example, a three-field header and the line "x;y" make that line bad data.
        if (lineLenght != values.length) {
          badDataCount++;
          continue;
        }

        final T[] parsedValues = this.parseValues(values);
        if (parsedValues == null) {
          badDataCount++;
          continue;
        }
        results.add(parsedValues);
	      rowCount++;
      }
    }
  }

  private void findColumns(String[] headers) {
    // A null column list or header leaves columnIndices null.
    if (columnsToRead == null)
      return;
    if (headers == null)
      return;

    columnIndices = new int[columnsToRead.length];
    for (int i = 0; i < columnsToRead.length; i++) {
      columnIndices[i] = findColumnIndex(headers, columnsToRead[i]);
    }
  }

  private static int findColumnIndex(String[] headers, String columnName) {
    for (int j = 0; j < headers.length; j++) {
      if (columnName.equalsIgnoreCase(headers[j]))
        return j;
    }
    // A requested column missing from the header stops the import with a RuntimeException.
    throw new RuntimeException("Column " + columnName + " not found");
  }

  public int getSkipLines() {
    return skipLines;
  }

  public void setSkipLines(int skipLines) {
    this.skipLines = skipLines;
  }

  public String getSeperator() {
    return seperator;
  }

  public void setSeperator(String seperator) {
    this.seperator = seperator;
  }

  public List<T[]> getResults() {
    return this.results;
  }

  public int getRowCount() {
    return this.rowCount;
  }

  public int getBadDataCount() {
    return this.badDataCount;
  }

  public String getErrorMessage() {
    // Having no successful rows takes precedence over the bad-data messages.
    if (this.rowCount == 0)
      return Messages.getString("DataImporter.ret.ErrorMsg");
    if (this.badDataCount > 0) {
      if (this.badDataCount > 1)
        return MessageFormat.format(Messages.getString("DataImporter.ErrMsgBadData.multipleLines"), this.badDataCount);
      else
        return Messages.getString("DataImporter.ErrMsgBadData.oneLine");
    }
    return null;
  }

  /**
   * Maps each ID to its display name; an ID missing from the map gives a null entry at that
   * position.
   */
  public static String[] buildColumnsNames(String[] columnIDs, HashMap<String, String> columnNameMap) {
    if (columnIDs == null || columnNameMap == null)
      return null;

    final String[] ret = new String[columnIDs.length];

    for (int i = 0; i < columnIDs.length; i++) {
      ret[i] = columnNameMap.get(columnIDs[i]);
    }

    return ret;
  }
}
