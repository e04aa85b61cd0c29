/*
 * Imports one mean concentration per subregion from a delimited file. Each parsed Double is
 * recorded in a map keyed by the first column's text. After the base class has read every line,
 * buildResults replaces the per-line results with one row per subregion holding the name, the mean
 * twice and 365.0.
 */
package org.evlazo.dorteza.model.data;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Logger;

public class AnnualMeansDataImporter extends DataImporter<Object> {

  HashMap<String, Double> anualMeans = new HashMap<>();
  private NumberFormat format;
  /**
   * Indexed in step with columnsToRead, so it must have at least as many entries as there are
   * requested columns.
   */
  private Class[] dataTypes;

  public AnnualMeansDataImporter(File sourceFile, String[] columnsToRead, Class[] dataTypes, char decimalSeparator) {
    super(sourceFile, columnsToRead);
    this.dataTypes = dataTypes;
    // A comma separator selects German number parsing, where ',' is the decimal mark; anything
    // else selects English parsing.
    if (decimalSeparator == ',')
      format = NumberFormat.getInstance(Locale.GERMAN);
    else
      format = NumberFormat.getInstance(Locale.ENGLISH);
  }

  @Override
  protected Object[] parseValues(String[] splitLine) {
    Object[] ret = new Object[this.columnIndices.length];
    for (int i = 0; i < this.columnIndices.length; i++) {
      if (dataTypes[i].equals(Double.class))
        try {
          double value = format.parse(splitLine[this.columnIndices[i]]).doubleValue();
          // A negative value rejects the whole line, and the base class counts it as bad data.
          if (value < 0)
            return ret = null;
          ret[i] = value;
          // Casts ret[0] to String, so column 0 must be a String column read before this Double
          // column; a repeated subregion overwrites the earlier mean.
          this.anualMeans.put((String) ret[0], value);
        } catch (ParseException nfe) {
          return ret = null;
        }
      else if (dataTypes[i].equals(String.class))
        ret[i] = splitLine[this.columnIndices[i]];
      else {
        ret = null;
        Logger.getLogger("AnualMeansDataImporter").warning("Unsupported Data Type");
      }
    }
    return ret;
  }

  @Override
  public void importData() throws IOException {
    super.importData();
    this.buildResults();
  }

  private void buildResults() {
    this.results = new ArrayList<>();

    for (String subregion : this.anualMeans.keySet()) {
      // Row order follows HashMap iteration and is unspecified; the mean appears twice, with a
      // fixed 365.0 day count.
      this.results.add(new Object[] {subregion, this.anualMeans.get(subregion), this.anualMeans.get(subregion), 365.0});
    }
  }
}
