/*
 * Reads daily concentrations and turns them into histograms of how many days fall into each
 * one-unit concentration bin. parseValues keeps the data in a map from subregion to date to
 * concentration. After the base read, buildResults replaces the base results with bin rows of the
 * form [from, to, days], with the subregion in front when there are several areas. In single-area
 * mode there is no subregion column and every value goes under the key "". A repeated date keeps
 * its first value and is counted in multipleLines, but the line still counts as a successful row.
 */
package org.evlazo.dorteza.model.data;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.evlazo.dorteza.i18n.MessageFormat;
import org.evlazo.dorteza.i18n.Messages;

public class DailyDataImporter extends DataImporter<Object> {
  private final int subregionIndex;
  private final int dateIndex;
  private final int concentrationIndex;
  private HashMap<String, HashMap<String, Double>> dailyData = new HashMap<String, HashMap<String, Double>>();
  private int multipleLines = 0;
  private NumberFormat format;
  private boolean isSingleArea;

  public DailyDataImporter(File sourceFile, String[] columnsToRead, char decimalSeparator, boolean isSingleArea) {
    super(sourceFile, columnsToRead);
    this.isSingleArea = isSingleArea;
    this.subregionIndex = 0;
    // columnsToRead must be ordered [date, concentration] for a single area and [subregion, date,
    // concentration] otherwise.
    this.dateIndex = isSingleArea ? 0 : 1;
    this.concentrationIndex = isSingleArea ? 1 : 2;
    if (decimalSeparator == ',')
      format = NumberFormat.getInstance(Locale.GERMAN);
    else
      format = NumberFormat.getInstance(Locale.ENGLISH);

  }

  @Override
  public void importData() throws IOException {
    // Resetting the counter and the map keeps a second import from adding to the data of the
    // first.
    this.multipleLines = 0;
    this.dailyData = new HashMap<String, HashMap<String, Double>>();
    super.importData();
    this.buildResults();
  }

  private void buildResults() {
    results = new ArrayList<>();
    if (this.dailyData.isEmpty()) // no line read: getErrorMessage() reports it
      return;

    if (this.isSingleArea) {
      List<Double> values = new ArrayList<>(dailyData.get("").values());
      // Sorting ascending lets the bin loop stop at the first value above the current bin.
      Collections.sort(values);

      final Double min = values.get(0);
      final Double max = values.get(values.size() - 1);
      int sum;

      // Bins run from the truncated minimum to the truncated maximum. Values 2.3, 2.9 and 4.1 give
      // [2.0, 3.0, 2.0] and [4.0, 5.0, 1.0]; bin 3 is empty and left out.
      for (int i = min.intValue(); i < max.intValue() + 1; i++) {
        sum = 0;
        for (Double value : values) {
          if (value < i)
            continue;

          // Because values are sorted, the first value at or above i+1 ends the count for this
          // bin.
          if (value >= (i + 1))
            break;
          else
            sum++;
        }

        if (sum > 0)
          results.add(new Object[] {Double.valueOf(i), Double.valueOf(i + 1), Double.valueOf(sum)});
      }

    } else {
      List<String> subregions = new ArrayList<>(dailyData.keySet());
      // Sorted subregion names give a stable order of result rows.
      Collections.sort(subregions);

      for (String subregion : subregions) {
        List<Double> values = new ArrayList<>(dailyData.get(subregion).values());
        Collections.sort(values);

        final Double min = values.get(0);
        final Double max = values.get(values.size() - 1);
        int sum;

        // Same binning as the single-area branch, done separately for each subregion.
        for (int i = min.intValue(); i < max.intValue() + 1; i++) {
          sum = 0;
          for (Double value : values) {
            if (value < i)
              continue;

            if (value >= (i + 1))
              break;
            else
              sum++;
          }

          if (sum > 0)
            results.add(new Object[] {subregion, Double.valueOf(i), Double.valueOf(i + 1), Double.valueOf(sum)});
        }
      }
    }
  }

  @Override
  protected Double[] parseValues(String[] values) {
    Double concentration = -1.0;
    try {
      concentration = format.parse(values[this.columnIndices[this.concentrationIndex]]).doubleValue();
    } catch (ParseException nfe) {
      return null;
    }

    // Negative concentrations reject the line before anything is stored, so they are counted as
    // bad data.
    if (concentration < 0)
      return null;

    final String subregion = this.isSingleArea ? "" : values[this.columnIndices[this.subregionIndex]];

    if (!this.dailyData.containsKey(subregion))
      this.dailyData.put(subregion, new HashMap<String, Double>());

    // The first concentration read for a subregion and date is kept; later duplicates are only
    // counted.
    if (!this.dailyData.get(subregion).containsKey(values[this.columnIndices[this.dateIndex]]))
      this.dailyData.get(subregion).put(values[this.columnIndices[this.dateIndex]], concentration);
    else
      this.multipleLines++;

    // Returns an array of nulls only so that the base class counts the line as read; the real
    // values live in dailyData.
    return new Double[this.columnIndices.length];
  }

  /**
   * Returns the live map, so changes made by the caller affect this importer.
   */
  public HashMap<String, HashMap<String, Double>> getDailyData() {
    return this.dailyData;
  }

  @Override
  public String getErrorMessage() {
    String errMsg;
    if (this.multipleLines > 0) {
      errMsg = super.getErrorMessage();
      String multipleLineMsg;

      // Inside this branch the count is at least 1, so this case means exactly one duplicate line.
      if (this.multipleLines <= 1)
        multipleLineMsg = Messages.getString("DailyDateImporter.ErrorMessageLess1");
      else {
        String pattern = Messages.getString("DailyDateImporter.ErrorMessageGreater1");
        multipleLineMsg = MessageFormat.format(pattern, this.multipleLines);
      }

      // The duplicate message is appended to any base error on a new CRLF line, or stands alone
      // when there is none.
      if (errMsg == null)
        return multipleLineMsg;
      else
        return errMsg + "\r\n" + multipleLineMsg;

    } else {
      return super.getErrorMessage();
    }
  }
}
