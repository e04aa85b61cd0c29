package org.evlazo.dorteza.model.report.items;

import java.util.List;

import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

/**
 * Generics Interface for ReportItems
 * 
 * All report items must the following methods
 *
 * @param <T>
 */
public interface ReportItem<T> {


	/**
	 * Returns the value connected to the ReportItem
	 * 
	 * @return
	 */
	T getValue();

	/**
	 * Return the underlying ReportEntry 
	 * 
	 * @return
	 */
	ReportEntry getReportEntry();
	
	/**
	 * Returns the String that represents the ReportItem in the Report
	 * 
	 * @return
	 */
	String getStringRepresentation();
	
	/**
	 * Returns a list of Tuples represented the underlying data of this entry in the form of a key value pair (identifier, value)
	 * 
	 * @return
	 */
	List<Tuple<String, String>> getComparisonElements();
	
	
}
