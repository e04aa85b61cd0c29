/*
 * Catalogues every item a report can contain: each constant gets a display label, a report
 * category, a flag for whether it may appear in comparison reports, and the evaluation types it
 * applies to. The static methods build entry lists by scanning values() in declaration order and
 * keeping the constants that match a category filter, plus optional filters on the comparison flag
 * and the evaluation type. Because they scan in that order, the order of the constants below is
 * the order in which callers receive entries.
 */
package org.evlazo.dorteza.model.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.helpers.Confidence;

/**
 * Each label is built once, when the enum class is first initialised, by calling
 * Messages.getString and sometimes Confidence view names; entryName keeps that text for the life
 * of the class, so a later change in what Messages returns does not reach existing constants.
 */
public enum ReportEntry {

	// Analysis Information
	ANALYSIS_NAME(Messages.getString("ReportEntry.AnalysisName"), ReportCategory.AIRQANALYSIS),
	/**
	 * Constants built without a type list are valid for every EvaluationType, so all of these
	 * analysis entries match any evalType passed to getEntryList.
	 */
	ANALYSIS_TYPE(Messages.getString("ReportEntry.Type"), ReportCategory.AIRQANALYSIS),
	ANALYSIS_POLLUTANT(Messages.getString("ReportEntry.Pollutant"), ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_NAME(Messages.getString("ReportEntry.OtherPollutant.Name"), ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_CUTOFF(Messages.getString("ReportEntry.OtherPollutant.Cutoff"), ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_UNIT_OF_MEASURE(Messages.getString("ReportEntry.OtherPollutant.UnitOfMeasure"), ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_STEPSIZE(Messages.getString("ReportEntry.OtherPollutant.StepSize"), ReportCategory.AIRQANALYSIS),
	ANALYSIS_LOCATION(Messages.getString("ReportEntry.Location"), ReportCategory.AIRQANALYSIS),
	ANALYSIS_TOTALPOP(Messages.getString("ReportEntry.TotalPopulation"), ReportCategory.AIRQANALYSIS),

	ANALYSIS_YEAR(Messages.getString("ReportEntry.Year"), ReportCategory.AIRQANALYSIS),
	ANALYSIS_COUNTRY(Messages.getString("ReportEntry.Country"), ReportCategory.AIRQANALYSIS),
	ANALYSIS_AREA(Messages.getString("ReportEntry.AreaSize"), ReportCategory.AIRQANALYSIS),

	ANALYSIS_LATITUDE(Messages.getString("ReportEntry.Latitude"), ReportCategory.AIRQANALYSIS),
	ANALYSIS_LONGITUDE(Messages.getString("ReportEntry.Longitude"), ReportCategory.AIRQANALYSIS),
	/**
	 * The explicit false keeps this comment entry out of getEntryListForComparison, and out of
	 * getEntryList when its comparison argument is true.
	 */
	ANALYSIS_COMMENT(Messages.getString("ReportEntry.AnalyisComment"), ReportCategory.AIRQANALYSIS, false),

	// Air Quality Information
	AIRQUALITY_MEAN(Messages.getString("ReportEntry.MeanConcentration"), ReportCategory.AIRQUALITYINFORMATION),
	/**
	 * The air-quality data entry is likewise excluded from comparison lists, while the mean and
	 * ozone entries around it are not.
	 */
	AIRQUALITY_DATA(Messages.getString("ReportEntry.AirQualityData"), ReportCategory.AIRQUALITYINFORMATION, false),
	AIRQUALITY_O3_SOMO35(Messages.getString("ReportEntry.SOMO35"), ReportCategory.AIRQUALITYINFORMATION),
	AIRQUALITY_O3_VALIDDAYS(Messages.getString("ReportEntry.NValid"),ReportCategory.AIRQUALITYINFORMATION),
	// Assessment Parameters
	EVALUATION_NAME(Messages.getString("ReportEntry.EvaluationName"), ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_TYPE(Messages.getString("ReportEntry.EvaluationType"), ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_HEALTHENDPOINT(Messages.getString("ReportEntry.HealthEndPoint"), ReportCategory.EVALUATIONPARAMETER),
	/**
	 * The incidence table applies to single-area and multi-area impact and burden evaluations
	 * only, so getEntryList drops it for LIFETABLE, DALY or CARCINOGENIC.
	 */
	EVALUATION_INCIDENCETABLE(Messages.getString("ReportEntry.Incidents"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.MULTIAREAIMPACT,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREABURDEN),
	MA_WEIGHTED_POLLUTION_CONCENTRATION(Messages.getString("ReportEntry.PopWeightedMeanConc"),ReportCategory.EVALUATIONPARAMETER,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	/**
	 * These baseline, population and live-birth entries list only IMPACT and BURDEN, so they are
	 * not returned for the multi-area types, unlike the two entries above.
	 */
	EVALUATION_BASELINE_100K(Messages.getString("ReportEntry.IncidentsPer100K"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.IMPACT,EvaluationType.BURDEN),
	EVALUATION_BASELINE_1K(Messages.getString("ReportEntry.IncidentsPer1K"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.IMPACT,EvaluationType.BURDEN),
	EVALUATION_POPULATION(Messages.getString("ReportEntry.PopulationAtRisk"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.IMPACT,EvaluationType.BURDEN),
	EVALUATION_LIVEBIRTHS(Messages.getString("ReportEntry.LiveBirths"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.IMPACT,EvaluationType.BURDEN),
	/**
	 * No type list here, so the calculation method, risk, beta, age-group, household and
	 * counterfactual entries match every evaluation type, including LIFETABLE and CARCINOGENIC.
	 */
	EVALUATION_CALCMETHOD(Messages.getString("ReportEntry.CalculationMethod"), ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_RELATIVERISK(Messages.getString("ReportEntry.RelRisk"), ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_BETA(Messages.getString("ReportEntry.Beta"), ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_IERAGEGROUP(Messages.getString("ReportEntry.IERAgeGroup"), ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_HOUSEHOLD_GROUP(Messages.getString("ReportEntry.Subjects"), ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_HOUSEHOLD_POPULATION_FRACTION(Messages.getString("ReportEntry.PopulationAtRiskPercentage"), ReportCategory.EVALUATIONPARAMETER),

	EVALUATION_COUNTERFACTUAL(Messages.getString("ReportEntry.CutOfValue"), ReportCategory.EVALUATIONPARAMETER),
	/**
	 * The evaluation comment passes false and so is left out of comparison lists, as with the
	 * analysis comment.
	 */
	EVALUATION_COMMENT(Messages.getString("ReportEntry.EvaluationComment"), ReportCategory.EVALUATIONPARAMETER,false),
			
	// Life-Table
	EVALUATION_STARTYEAR(Messages.getString("ReportEntry.StartYear"), ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_YEARCOUNT(Messages.getString("ReportEntry.YearsToSimulate"), ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_RR_FROMAGE(Messages.getString("ReportEntry.ApplyRRFromAge"), ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_RR_TOAGE(Messages.getString("ReportEntry.ApplyRRToAge"), ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_LT_SCENARIOS(Messages.getString("ReportEntry.Scenario"), ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_POPULATIONDATA(Messages.getString("ReportEntry.PopulationData"), ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),

	// Impact and Burden Results
	IMPACT_RESULTS_TABLE(Messages.getString("ReportEntry.ResultTable"), ReportCategory.RESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN),
	IMPACT_DETAILEDRESULT_TABLE(Messages.getString("ReportEntry.DetailedResultTable"), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN),
	/**
	 * The low and high variants append the Confidence view name directly to the same base label,
	 * whereas the multi-area variants below put the confidence name first followed by a space.
	 */
	IMPACT_DETAILEDRESULT_TABLE_LOW(Messages.getString("ReportEntry.DetailedResultTable")+Confidence.LOW.getViewName(), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN),
	IMPACT_DETAILEDRESULT_TABLE_HIGH(Messages.getString("ReportEntry.DetailedResultTable")+Confidence.HIGH.getViewName(), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN),

	// Results for Multi Area Segments
	MA_IMPACT_RESULTS_TABLE(Messages.getString("ReportEntry.MultiAreaResultTable"), ReportCategory.RESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_RESULTS_TABLE_FOR_AREA(Messages.getString("ReportEntry.MultiAreaResultTableForArea"), ReportCategory.RESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),

	
	MA_IMPACT_DETAILEDRESULT_TABLE(Messages.getString("ReportEntry.MultiAreaDetailedResultTable"), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_LOW(Confidence.LOW.getViewName()+" "+Messages.getString("ReportEntry.MultiAreaDetailedResultTable"), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_HIGH(Confidence.HIGH.getViewName()+" "+Messages.getString("ReportEntry.MultiAreaDetailedResultTable"), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	
	MA_IMPACT_DETAILEDRESULT_TABLE_FOR_AREA(Messages.getString("ReportEntry.MultiAreaDetailedResultForAreaTable"), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_LOW_FOR_AREA(Confidence.LOW.getViewName()+" "+Messages.getString("ReportEntry.MultiAreaDetailedResultForAreaTable"), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_HIGH_FOR_AREA(Confidence.HIGH.getViewName()+" "+Messages.getString("ReportEntry.MultiAreaDetailedResultForAreaTable"), ReportCategory.DETAILEDRESULTS,EvaluationType.IMPACT,EvaluationType.BURDEN,EvaluationType.MULTIAREAIMPACT,EvaluationType.MULTIAREABURDEN),
	
	// Life Table Results
	LT_BASICRESULTS_LIFEEXPECTANCYATBIRTH(Messages.getString("ReportEntry.LifeExpectancyAtBirth") + ":", ReportCategory.RESULTS,EvaluationType.LIFETABLE),
	LT_BASICRESULTS_AVERAGELOSSOFEL30(Messages.getString("ReportEntry.AverageLossOfLE30") + ":", ReportCategory.RESULTS,EvaluationType.LIFETABLE),
	LT_RESULTS_YOLL_TABLE(Messages.getString("ReportEntry.YearsOfLifeLost"), ReportCategory.RESULTS,EvaluationType.LIFETABLE),
	LT_RESULTS_LIFEREMAINING_TABLE(Messages.getString("ReportEntry.ExpectedLifeRemaining"), ReportCategory.RESULTS,EvaluationType.LIFETABLE),
	LT_RESULTS_LIFEREMAINING_TABLE_LOWER(Messages.getString("ReportEntry.ExpectedLifeRemainingLower"), ReportCategory.RESULTS,EvaluationType.LIFETABLE),
	LT_RESULTS_LIFEREMAINING_TABLE_UPPER(Messages.getString("ReportEntry.ExpectedLifeRemainingUpper"), ReportCategory.RESULTS,EvaluationType.LIFETABLE),
	/**
	 * All detailed life-table tables pass false, so no DETAILEDRESULTS entry for LIFETABLE is ever
	 * offered for comparison.
	 */
	LT_DETAILEDRESULT_TABLES_INPRESENCE(Messages.getString("ReportEntry.AirPollAt"), ReportCategory.DETAILEDRESULTS,false,EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_INABSENCE(Messages.getString("ReportEntry.AirPollAtCutOfLev"), ReportCategory.DETAILEDRESULTS,false,EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_INABSENCE_LOW(Messages.getString("ReportEntry.AirPollAtCutOfLev")+ " "+Confidence.LOW.getViewName(), ReportCategory.DETAILEDRESULTS,false,EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_INABSENCE_HIGH(Messages.getString("ReportEntry.AirPollAtCutOfLev")+ " "+Confidence.HIGH.getViewName(), ReportCategory.DETAILEDRESULTS,false,EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_YLL(Messages.getString("ReportEntry.YLLPerAgeCohort"), ReportCategory.DETAILEDRESULTS,false,EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_YLL_LOW(Messages.getString("ReportEntry.YLLPerAgeCohort")+" "+Confidence.LOW.getViewName(), ReportCategory.DETAILEDRESULTS,false,EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_YLL_HIGH(Messages.getString("ReportEntry.YLLPerAgeCohort")+" "+Confidence.HIGH.getViewName(), ReportCategory.DETAILEDRESULTS,false,EvaluationType.LIFETABLE),

	// DALY Results
	DALY_RESULTS_TABLE(Messages.getString("ReportEntry.ResultTable"), ReportCategory.RESULTS,EvaluationType.DALY),

	// CARC Results
	CARC_RESULTS_CONC(Messages.getString("CarcinogenicEvaluation.input.concentration"), ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_DAILYEXPTIME(Messages.getString("CarcinogenicEvaluation.input.expTime"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_EXPFREQ(Messages.getString("CarcinogenicEvaluation.input.expFreq"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_LIFELONGEXPTIME(Messages.getString("CarcinogenicEvaluation.input.expYears"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_EXPOSEDPOPULATION(Messages.getString("CarcinogenicEvaluation.input.exposed.population"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_UNITRISK(Messages.getString("CarcinogenicEvaluation.input.unitRisk"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_CONC_UR(Messages.getString("CarcinogenicEvaluation.input.concentration"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_LIFELONGEXPTIME_UR(Messages.getString("CarcinogenicEvaluation.input.expYears"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_EXPOSEDPOPULATION_UR(Messages.getString("CarcinogenicEvaluation.input.unitRisk.exposed.population"), ReportCategory.EVALUATIONPARAMETER,EvaluationType.CARCINOGENIC),
	/**
	 * The health end point is repeated here under RESULTS for carcinogenic evaluations, reusing
	 * the key of EVALUATION_HEALTHENDPOINT.
	 */
	CARC_RESULT_HEP(Messages.getString("ReportEntry.HealthEndPoint"), ReportCategory.RESULTS,EvaluationType.CARCINOGENIC),
	CARC_RESULTS_ALCC(Messages.getString("CarcinogenicEvaluation.result.alcc"), ReportCategory.RESULTS, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_ALCCPER100000(Messages.getString("CarcinogenicEvaluation.result.alccper100000"), ReportCategory.RESULTS, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_TABLE(Messages.getString("ReportEntry.ResultTable"), ReportCategory.RESULTS,EvaluationType.CARCINOGENIC),
	;

	/**
	 * Localised text shown for the entry, fixed at class initialisation.
	 */
	private final String entryName;
	/**
	 * Category used by all three static filters to select entries.
	 */
	private final ReportCategory entryCat;
	/**
	 * True unless a constructor is given false; read by getEntryList and
	 * getEntryListForComparison.
	 */
	private final boolean isAvailableForComparison;
	/**
	 * Evaluation types for which the entry is meaningful; an entry is matched by type only if this
	 * list contains it.
	 */
	private final List<EvaluationType> validForType;

	/**
	 * Default constructor: comparison allowed and valid for every evaluation type.
	 */
	private ReportEntry(String entryName, ReportCategory entryCat) {
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = true;
		// Arrays.asList gives a fixed-size list backed by the array from values(), which is a new
		// array per call; getValidEvaluationTypes hands this list out directly, and calling add or
		// remove on it throws UnsupportedOperationException.
		this.validForType = Arrays.asList(EvaluationType.values());
	}
	/**
	 * Used where only the comparison flag differs from the default; every constant calling it
	 * passes false and remains valid for all types.
	 */
	private ReportEntry(String entryName, ReportCategory entryCat,boolean isAvailableForComparison) {
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = isAvailableForComparison;
		this.validForType = Arrays.asList(EvaluationType.values());
	}
	/**
	 * Restricts the entry to the listed types while keeping comparison allowed; a constant with a
	 * name and category only resolves to the two-argument constructor, not to this one with an
	 * empty list.
	 */
	private ReportEntry(String entryName, ReportCategory entryCat, EvaluationType... validForType) {
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = true;
		this.validForType = Arrays.asList(validForType);
	}
	/**
	 * Combines an explicit comparison flag with a type restriction, as used by the detailed
	 * life-table tables.
	 */
	private ReportEntry(String entryName, ReportCategory entryCat,boolean isAvailableForComparison, EvaluationType... validForType) {
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = isAvailableForComparison;
		this.validForType = Arrays.asList(validForType);
	}

	public String getEntryName() {
		return entryName;
	}

	public ReportCategory getEntryCat() {
		return entryCat;
	}
	public boolean isAvailableForComparison(){
		return isAvailableForComparison;
	}
	public List<EvaluationType> getValidEvaluationTypes(){
		return validForType;
	}
	/**
	 * Returns entries whose category is in reportCats, filtered by the comparison flag and the
	 * type; passing a null evalType disables the type filter, and a null reportCats throws
	 * NullPointerException.
	 */
	public static List<ReportEntry> getEntryList(List<ReportCategory> reportCats,boolean isAvailableForComparison, EvaluationType evalType){
		List<ReportEntry> ret = new ArrayList<ReportEntry>();
		for(ReportEntry entry:ReportEntry.values()){
			// A false isAvailableForComparison accepts every entry rather than only non-comparable
			// ones. Example: reportCats=[RESULTS], true, LIFETABLE yields six entries, the two
			// basic life-table results and the four LT_RESULTS tables, since the other RESULTS
			// entries list no LIFETABLE and the detailed tables are DETAILEDRESULTS.
			if(reportCats.contains(entry.getEntryCat()) && (!isAvailableForComparison || entry.isAvailableForComparison()) && (evalType == null || entry.getValidEvaluationTypes().contains(evalType))){
				ret.add(entry);
			}
		}
		return ret;
	}
	/**
	 * Filters by one category only, ignoring the comparison flag and evaluation types; since every
	 * constant has a non-null category and enum equals is identity, a null argument yields an
	 * empty list.
	 */
	public static List<ReportEntry> getEntriesForReportCategory(ReportCategory reportCat){
		List<ReportEntry> ret = new ArrayList<ReportEntry>();
		for(ReportEntry entry:ReportEntry.values()){
			if(entry.getEntryCat().equals(reportCat)){
				ret.add(entry);
			}
		}
		return ret;
	}
	/**
	 * Gives the same result as getEntryList(reportCats, true, null): category match plus the
	 * comparison flag, with no type filter, so entries for all evaluation types are included.
	 */
	public static List<ReportEntry> getEntryListForComparison(List<ReportCategory> reportCats){
		List<ReportEntry> ret = new ArrayList<ReportEntry>();
		for(ReportEntry entry:ReportEntry.values()){
			if(reportCats.contains(entry.getEntryCat()) && entry.isAvailableForComparison()){
				ret.add(entry);
			}
		}
		return ret;
	}
}
