/*
 * Holds the settings that every calculation configuration shares: the calculation method, the
 * health end point, and a list of incidence values keyed by subregion. checkIfIncidenceValuesMatch
 * reshapes that list to a given set of areas. With one area or none, it collapses the list to a
 * single entry under a fixed key. With more areas, it keeps the matching entries and adds zeroed
 * entries for new areas. addCalculationCofigParamsToReport writes the end point, then either two
 * numbers or a per-subregion table, then the method name. Subclasses call it first and append
 * their own items, and each subclass supplies createCopy.
 */
package org.evlazo.dorteza.model.impact.calculation.methods;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.jsoup.Jsoup;
import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Tuple;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.NumberReportItem;
import org.evlazo.dorteza.model.report.items.StringReportItem;
import org.evlazo.dorteza.model.report.items.TableReportItem;

@XmlSeeAlso(value = { CalculationConfigurationBetaBased.class, CalculationConfigurationIER.class, CalculationConfigurationHousehold.class,
		CalculationConfigurationGEMM.class })
public abstract class CalculationConfiguration {

	private CalculationMethod calculationMethod;
	private HealthEndPoint healthEndPoint;

	// Subregion key of the lone entry in single-region mode; getSingleRegionIncidenceValue finds
	// that entry only by this key.
	private static final String SINGLE_INCIDENCE_REGION = "SINGLE_INCIDENCE_REGION";

	private List<IncidenceValue> incidenceValues = new ArrayList<IncidenceValue>();

	@XmlElement
	public List<IncidenceValue> getIncidenceValues() {
		return incidenceValues;
	}

	public void setIncidenceValues(final List<IncidenceValue> incidenceValues) {
		this.incidenceValues = incidenceValues;
	}

	// areas must not be null. With zero or one area, the area's own name is never stored, because
	// the lone entry always uses the fixed key.
	public void checkIfIncidenceValuesMatch(final Set<String> areas) {
		if (areas.size() <= 1) {
			// are we switching from multiregion to single region?
			if (getSingleRegionIncidenceValue() == null || incidenceValues.size() != 1) {
				setSingleRegionIncidenceValue(0, 0);
			}
		} else {
			final List<IncidenceValue> newIncVal = new ArrayList<IncidenceValue>();
			final List<String> addedAreas = new ArrayList<String>();

			// first copy all existing values
			for (final IncidenceValue incVal : incidenceValues) {
				// Entries for areas no longer present are dropped. Entries that remain keep their
				// baseline and population, and duplicates of one subregion are all kept.
				if (areas.contains(incVal.getSubregion())) {
					newIncVal.add(incVal);
					addedAreas.add(incVal.getSubregion());
				}
			}

			// then fill all missing areas
			for (final String area : areas) {
				// Example: existing entries A and B with areas {B, C} give B (unchanged) followed
				// by C with baseline 0 and population 0.
				if (!addedAreas.contains(area)) {
					newIncVal.add(new IncidenceValue(area, 0, 0));
				}
			}

			setIncidenceValues(newIncVal);
		}
	}

	// Discards every previous entry, so any multi-region values are lost.
	public void setSingleRegionIncidenceValue(final double baseLine, final double population) {
		incidenceValues = new ArrayList<>();
		incidenceValues.add(new IncidenceValue(SINGLE_INCIDENCE_REGION, baseLine, population));
	}

	public IncidenceValue getSingleRegionIncidenceValue() {
		return getIncidenceValue(SINGLE_INCIDENCE_REGION);
	}

	// Returns a matching entry, or null if none matches. An entry with a null subregion makes the
	// equals call throw.
	public IncidenceValue getIncidenceValue(final String subregion) {
		return incidenceValues.stream().filter(i -> i.getSubregion().equals(subregion)).findAny().orElse(null);
	}

    @XmlElement
	public void setCalculationMethod(final CalculationMethod calculationMethod) {
		this.calculationMethod = calculationMethod;
	}

	public CalculationMethod getCalculationMethod() {
		return calculationMethod;
	}

	@XmlElement
	public HealthEndPoint getHealthEndPoint() {
		return healthEndPoint;
	}

	public void setHealthEndPoint(final HealthEndPoint healthEndPoint) {
		this.healthEndPoint = healthEndPoint;
	}

	// Plain sum over all entries, including the single-region entry; an empty list gives 0.
	public double getAllPopulation() {
		double sum = 0;

		for (final IncidenceValue incidenceValue : incidenceValues) {
			sum += incidenceValue.getPopulation();
		}

		return sum;
	}

	public abstract CalculationConfiguration createCopy();

	/**
	 * Adds all calculation config parameter to report
	 * 
	 * @param report
	 *            the report to add to
	 */
	public void addCalculationCofigParamsToReport(final Report report) {
		// The health end point must be set. Jsoup parses the view name and keeps only its text, so
		// HTML tags never reach the report.
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_HEALTHENDPOINT, Jsoup.parse(getHealthEndPoint().getViewName()).text()));

		if (incidenceValues != null) {
			final ReportEntry baselineReportEntry;
			final ReportEntry populationReportEntry;

			// Only Per1KLiveBirths selects the per-1K baseline and live-births labels. Every other
			// unit falls through to the per-100K and population labels.
			switch (healthEndPoint.getIncidenceUnit()) {
			case Per1KLiveBirths:
				baselineReportEntry = ReportEntry.EVALUATION_BASELINE_1K;
				populationReportEntry = ReportEntry.EVALUATION_LIVEBIRTHS;
				break;
			case Per100KPopAtRisk:
			default:
				baselineReportEntry = ReportEntry.EVALUATION_BASELINE_100K;
				populationReportEntry = ReportEntry.EVALUATION_POPULATION;
				break;
			}
			
			// only single incidence value
			if (getIncidenceValues().size() == 1 && getSingleRegionIncidenceValue() != null) {
				report.addItem(new NumberReportItem<Double>(baselineReportEntry,
						getSingleRegionIncidenceValue().getAdjustedBaseline(getHealthEndPoint().getIncidenceUnit().getUnit())));
				report.addItem(new NumberReportItem<Double>(populationReportEntry, getSingleRegionIncidenceValue().getPopulation()));
			} else {
				// multiregion => add table
				final List<String> subregions = incidenceValues.stream().map(value -> value.getSubregion()).collect(Collectors.toList());
				// One row per entry, with columns for subregion, baseline and population. The
				// baseline is multiplied by the unit factor and rounded to three decimals, then
				// both numbers go through the plain global format.
				final String[][] incidenceTable = new String[subregions.size()][3];
				for (int i = 0; i < subregions.size(); i++) {
					incidenceTable[i][0] = subregions.get(i);
					// The lookup is by name, so two entries with the same subregion would both
					// show the values of whichever entry getIncidenceValue returns.
					incidenceTable[i][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()
							.format(getIncidenceValue(subregions.get(i)).getAdjustedBaseline(getHealthEndPoint().getIncidenceUnit().getUnit()));
					incidenceTable[i][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()
							.format(getIncidenceValue(subregions.get(i)).getPopulation());
				}

				report.addItem(new TableReportItem<String>(ReportEntry.EVALUATION_INCIDENCETABLE, new String[] {
						Messages.getString("PollutionDistribution.Subregion"), baselineReportEntry.getEntryName(), populationReportEntry.getEntryName()},
						incidenceTable) {

					// Flattens the table into label/value pairs and skips column 0, because that
					// column forms the label. For example, row "North" yields "North: " plus the
					// baseline header, and "North: " plus the population header.
					@Override
					public List<Tuple<String, String>> getComparisonElements() {
						final List<Tuple<String, String>> ret = new ArrayList<>();

						for (int i = 0; i < tableData.length; i++) {
							for (int j = 1; j < tableData[i].length; j++) {
								final Tuple<String, String> item = new Tuple<>(tableData[i][0] + ": " + header[j], tableData[i][j].toString());
								ret.add(item);
							}
						}

						return ret;
					}

				});
			}
		}

		// The calculation method must be non-null or this line throws, after the earlier items
		// have already been added.
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_CALCMETHOD, getCalculationMethod().getViewName()));
	}
}
