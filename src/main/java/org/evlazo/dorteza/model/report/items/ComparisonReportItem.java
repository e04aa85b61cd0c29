package org.evlazo.dorteza.model.report.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.ReportEntry;

/**
 * 
 * ReportItem to save the Results of different Results in a table that they are
 * comparable The identifiers are managed here
 * 
 * @param <T>
 */
public class ComparisonReportItem<T> implements ReportItem<T> {

	private ReportEntry reportEntry;

	private Integer nrOfEvals;

	private List<String> identifiers;

	/**
	 * Maps report index (0 to nrOfEvals-1) to identifier and value. After construction every index
	 * holds every identifier, with gaps filled with the not-applicable text.
	 */
	private Map<Integer, Map<String, String>> comparisonMap;

	/**
	 * Identifiers keep the order in which they are first seen across the items, and this order
	 * drives the rows of getStringRepresentation.
	 */
	public ComparisonReportItem(ReportEntry reportEntry, List<ReportItem<?>> reportItems) {
		this.reportEntry = reportEntry;
		this.comparisonMap = new HashMap<>();
		this.identifiers = new ArrayList<>();
		this.nrOfEvals = reportItems.size();
		List<Integer> nullIndexes = new ArrayList<>();
		for (int i = 0; i < nrOfEvals; i++) {
			Map<String, String> auxMap = new HashMap<>();
			final ReportItem<?> reportItem = reportItems.get(i);
			if (reportItem == null) {
				nullIndexes.add(i);
			} else {
				List<Tuple<String, String>> tuples = reportItem.getComparisonElements();
				for (Tuple<String, String> tuple : tuples) {
					if (!identifiers.contains(tuple.getKey())) {
						identifiers.add(tuple.getKey());
						// A new identifier found at item i is back-filled for the earlier indexes.
						// A map is created for null items, which are only filled at the end.
						for (int j = 0; j < i; j++) {
							if (comparisonMap.get(j) == null) {
								comparisonMap.put(j, new HashMap<>());
							}
							comparisonMap.get(j).put(tuple.getKey(), Messages.getString("Helper.NotApplicable"));
						}
					}
					auxMap.put(tuple.getKey(), tuple.getValue());
				}				
				// Fills identifiers that earlier items introduced but this item lacks.
				if (!auxMap.keySet().containsAll(identifiers)) {
					for (String identifier : identifiers) {
						if (!auxMap.keySet().contains(identifier)) {
							auxMap.put(identifier, Messages.getString("Helper.NotApplicable"));
						}
					}
				}

				comparisonMap.put(i, auxMap);
			}
		}
		// Built after all identifiers are known. Every null index shares this one map instance.
		if (nullIndexes.size() > 0) {
			Map<String, String> auxMap2 = new HashMap<>();
			for (String identifier : identifiers) {
				auxMap2.put(identifier, Messages.getString("Helper.NotApplicable"));
			}
			for (Integer index : nullIndexes) {
				comparisonMap.put(index, auxMap2);				
			}
		}

	}

	@Override
	public T getValue() {
		return null;
	}

	@Override
	public ReportEntry getReportEntry() {
		return reportEntry;
	}

	public List<String> getIdentifierList() {
		return identifiers;
	}

	/**
	 * 
	 * Helper method, which returns the comparisonMap for the given Key in the
	 * form: KEY:;value1;value2;
	 * 
	 * @param rowIdentifier
	 * @return
	 */
	private String getStringRepresentation(String rowIdentifier) {
		// Identifier "X" over two reports with values 1 and 2 gives "X:;1;2;".
		String result = rowIdentifier + ":;";
		for (int i = 0; i < nrOfEvals; i++) {
			result += comparisonMap.get(i).get(rowIdentifier) + ";";
		}
		return result;
	}

	@Override
	public String getStringRepresentation() {
		String result = "";
		for (int i = 0; i < identifiers.size(); i++) {
			result += getStringRepresentation(identifiers.get(i)) + "\n";
		}

		return result;
	}

	/**
	 * Generates the rows of the comparison table, keyed by identifier
	 * 
	 * @return
	 */
	public Map<String, List<String>> getRowsForComparisonTable() {
		// HashMap, so entries are not in identifier order; use getIdentifierList for the order.
		Map<String, List<String>> result = new HashMap<>();
		for (String identifier : this.identifiers) {
			result.put(identifier, getIdentifierRow(identifier));
		}

		return result;
	}

	/**
	 * 
	 * Helper method to get a single row from the List of EvaluationResults
	 * 
	 * @param identifier
	 * @return
	 */
	private List<String> getIdentifierRow(String identifier) {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < nrOfEvals; i++) {
			result.add(comparisonMap.get(i).get(identifier));
		}
		return result;

	}
	
	/**
	 * In this ComparisonReportItem its not necessary to save a map with the identifiers that can be displayed 
	 * in a table or other element
	 */
	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		// Returns null, so this item must not be passed as input to another comparison, because
		// the constructor iterates these tuples.
		return null;
	}

	public Integer getNumberOfEvaluations() {		
		return nrOfEvals;
	}

}
