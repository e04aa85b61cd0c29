/*
 * Collects report items keyed by their report entry and writes them to a semicolon-separated UTF-8
 * text file, grouped by category. Items can be added in any order; the output order comes from the
 * category and entry enums, not from the order of insertion.
 */
package org.evlazo.dorteza.model.report;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.evlazo.dorteza.model.report.items.ReportItem;

public class Report {

    private HashMap<ReportEntry, ReportItem<?>> reportMap;

    public Report() {
        reportMap = new HashMap<ReportEntry, ReportItem<?>>();
    }

    /**
     * An item whose entry is already present replaces the earlier one.
     */
    public void addItem(ReportItem<?> value) {
        reportMap.put(value.getReportEntry(), value);
    }

    public List<ReportEntry> getKeys() {
        // Returns a new list on each call, in HashMap order rather than report order.
        return new ArrayList<ReportEntry>(reportMap.keySet());
    }

    public ReportItem<?> getReportItem(ReportEntry key) {
        return reportMap.get(key);
    }

    public void writeToFile(File file) throws IOException {
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));) {
            // The leading sep=; line tells spreadsheet readers that fields are split by
            // semicolons.
            out.write("sep=;");
            out.newLine();

            for (ReportCategory category : ReportCategory.values()) {
                boolean anyItems = false;
                // A category with none of its entries present is skipped, so no empty heading is
                // written.
                for (ReportEntry entry : ReportEntry.getEntriesForReportCategory(category)) {
                    if (reportMap.containsKey(entry))
                        anyItems = true;
                }
                if (!anyItems)
                    continue;

                out.write(category.getExportName());
                out.newLine();
                out.newLine();
                for (ReportEntry entry : ReportEntry.getEntriesForReportCategory(category)) {
                    if (reportMap.containsKey(entry)) {
                        out.write(reportMap.get(entry).getStringRepresentation());
                        out.newLine();
                    }
                }
                out.newLine();
                out.newLine();
            }
        }
    }
}
