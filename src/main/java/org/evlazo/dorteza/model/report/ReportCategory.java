/*
 * Lists the report sections in the order Report writes them. Each section has a display name and
 * an export heading, both read from the message bundle when the enum is loaded.
 */
package org.evlazo.dorteza.model.report;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.i18n.Messages;

public enum ReportCategory {
    AIRQANALYSIS(Messages.getString("ReportCategory.AnalysisProp"), Messages.getString("ReportCategory.AnalysisPropToUpper")),
    AIRQUALITYINFORMATION(Messages.getString("ReportCategory.PollConc"), Messages.getString("ReportCategory.PolConcToUpper")),
    EVALUATIONPARAMETER(Messages.getString("ReportCategory.EvalParam"), Messages.getString("ReportCategory.EvalParamToUpper")),
    RESULTS(Messages.getString("ReportCategory.EvalRes"), Messages.getString("ReportCategory.EvalResToUpper")),
    DETAILEDRESULTS(Messages.getString("ReportCategory.DetailedEvalRes"), Messages.getString("ReportCategory.DetailedEvalResToUpper"));

    private final String catagoryName;
    private final String exportName;

    /**
     * Both names are fixed when the enum loads, so a later change to the message lookup does not
     * alter them.
     */
    private ReportCategory(String categoryName, String exportName) {
	this.catagoryName = categoryName;
	this.exportName = exportName;
    }

    public String getCatagoryName() {
	return catagoryName;
    }

    public String getExportName() {
	return exportName;
    }

    /**
     * Returns a new, modifiable list of all categories in declaration order.
     */
    public static List<ReportCategory> getListOfEverything() {
	List<ReportCategory> ret = new ArrayList<ReportCategory>();
	for (ReportCategory cat : ReportCategory.values()) {
	    ret.add(cat);
	}
	return ret;
    }

    /**
     * The same as the full list, but with DETAILEDRESULTS removed; the other categories keep
     * declaration order.
     */
    public static List<ReportCategory> getComparableCategoryList() {
	List<ReportCategory> ret = new ArrayList<ReportCategory>();
	for (ReportCategory cat : ReportCategory.values()) {
	    ret.add(cat);
	}
	ret.remove(ReportCategory.DETAILEDRESULTS);
	return ret;
    }
}
