package org.evlazo.dorteza.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.DailyMeasuredValue;
import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.NumberReportItem;
import org.evlazo.dorteza.model.report.items.TableReportItem;

/**
 * Representation of pollution along a statistical distribution (containing mean, standard deviation and median)
 */
@XmlRootElement
@XmlSeeAlso({Somo35PollutionDistribution.class, LongTermPollutionDistribution.class, ShortTermPollutionDistribution.class})
public abstract class PollutionDistribution {
	/**
	 * defines if users input is a mean value ( = true) or a distribution (= false)
	 */
	protected boolean isMeanValueInput = false;
	/**
	 * Users measured pollution values
	 */
	protected List<MeasuredValue> measuredValues = new ArrayList<MeasuredValue>();
	
	// Null means non-daily mode. isDailyDataInput and getMeasuredValues both key on this field
	// rather than on pollutionDistributionType.
	protected List<DailyMeasuredValue> dailyMeasuredValues;
	/**
	 * Adds a new measured air pollution value (max = min = mean) to the distribution
	 *
	 * @param subregion
	 * @param conc the annual mean air pollution in μg/m3
	 * @param days number of days the concentration is measured
	 */
	public void addMeasuredValue(String subregion, double conc, double days) {
		measuredValues.add(new MeasuredValue(subregion, conc, days));
		
	}
	/**
	 * Adds a new measured air pollution value (max + min values) to the distribution
	 *
	 * @param subregion
	 * @param conc_min the minimum annual mean air pollution in μg/m3
	 * @param conc_max the maximum annual mean air pollution in μg/m3
	 * @param days number of days the concentration is measured
	 */
	public void addMeasuredValue(String subregion, double conc_min, double conc_max,
		double days) {
		measuredValues.add(new MeasuredValue(subregion, conc_min, conc_max, days));
		
	}
	
	// Requires daily mode, because the list is only created by
	// PollutionDistributionFactory.makePollutionDistributionDaily. Otherwise this line throws
	// NullPointerException.
	public void addDailyMeasuredVales(String subregion, List<Double> list){
		dailyMeasuredValues.add(new DailyMeasuredValue(subregion, list));
	}

	/**
	 * Lists all subregions represented in the pollution distribution, i.e. the number of airshed zones into which your study regions is divided
	 *
	 * @return set  of all available subregions
	 */
	public Set<String> getSubregions() {
		// A null subregion is mapped to "", which getMeasuredValues matches back to null
		// subregions. Subregions are always taken from measuredValues, even in daily mode. The set
		// has no defined iteration order.
		if(measuredValues != null){
			return measuredValues.stream().map(measuredValue -> measuredValue.getSubregion() != null ? measuredValue.getSubregion() : "") //$NON-NLS-1$
				.collect(Collectors.toSet());
		} else {
			return new HashSet<String>();
		}
	}

	/**
	 * Calculates the mean value, number of available days, minimum concentration, and maximum concentration for all measured pollution data in one airshed zone
	 *
	 * @param subregion
	 * @return MeasuredValue comprising the information
	 */
	public MeasuredValue getAggregatedValue(String subregion) {
		// Folds one subregion into a single day-weighted mean that carries the summed days.
		List<MeasuredValue> measuredValues = getMeasuredValues(subregion);
		return new MeasuredValue(subregion, getMeanValue(measuredValues), getSumOfDays(measuredValues));

	}

	/**
	 * Calculates mean for all air pollution data across all airshed zones
	 *
	 * @return mean air pollution for the entire study region
	 */
	public double getMeanValue() {
		// Each subregion's mean is weighted by that subregion's total days.
		List<MeasuredValue> aggregatedValues = new ArrayList<MeasuredValue>();

		for (String subregion : this.getSubregions()){
			aggregatedValues.add(this.getAggregatedValue(subregion));
		}
		return getMeanValue(aggregatedValues);
	}
	/**
	 * Calculates mean air pollution for a particular airshed zone
	 *
	 * @param subregion
	 * @return mean air pollution for the specified zone
	 */
	public double getMeanValue(String subregion) {
		return getMeanValue(getMeasuredValues(subregion));
	}
	
	/**
	 * Calculates mean air pollution based on population
	 *
	 * @param configuration
	 * @return population weighted mean air pollution for the entire study region
	 */
	public double getMeanValuePopWeighted(CalculationConfiguration configuration) {
		// The subclass decides the inputs. The long-term subclass returns a single
		// population-weighted value when the total population is non-zero.
		return getMeanValue(getValuesForCalculation(configuration));
	}
	
	/**
	 * Calculates median air pollution across the total study region
	 *
	 * @return median air pollution across the entire study region
	 */
	public double getMedianValue() {
		return getMedianValue(getAllMeasuredValues(), isDailyDataInput());
	}

	/**
	 * Calculates median air pollution for a particular airshed zone
	 *
	 * @param subregion
	 * @return median air pollution for the specified zone
	 */
	public double getMedianValue(String subregion) {
		return getMedianValue(getMeasuredValues(subregion), isDailyDataInput());
	}	

	
	/**
	 * Calculates standard deviation for the total study region
	 *
	 * @return standard deviation of the entire study region
	 */
	public double getStdDeviationValue() {
		return getStdDeviationValue(getAllMeasuredValues(), isDailyDataInput());
	}
	
	/**
	 * Calculates standard deviation for a particular airshed zone
	 *
	 * @param subregion
	 * @return standard deviation for the specified zone
	 */
	public double getStdDeviationValue(String subregion) {
		return getStdDeviationValue(getMeasuredValues(subregion), isDailyDataInput());
	}
	
	/**
	 * Calculates the total number of measured days across the study region
	 *
	 * @return total number of measured days
	 */
	public double getSumOfDays() {
		return getSumOfDays(getAllMeasuredValues());
	}

	/**
	 * Calculates the total number of measured days in a particular airshed zone
	 *
	 * @param subregion
	 * @return total number of measured days for the specified zone
	 */
	public double getSumOfDays(String subregion) {
		return getSumOfDays(getMeasuredValues(subregion));
	}
	
	/**
	 * Extracts the measured values (daily ones if present) for a particular airshed zone of distribution
	 * @param subregion
	 * @return all measured values for the specified zone
	 */
	public List<MeasuredValue> getMeasuredValues(String subregion) {
		// Daily values take precedence over measuredValues whenever the daily list exists. Pass ""
		// rather than null for the unnamed subregion, because a null argument meets
		// subregion.equals on entries whose subregion is null. Returns null when neither list
		// exists.
		if(dailyMeasuredValues != null){
			return dailyMeasuredValues.stream().filter(value -> {
				return (value.getSubregion() == null && subregion.equals("")) //$NON-NLS-1$
						|| (value.getSubregion() != null && value.getSubregion().equals(subregion));
				}).collect(Collectors.toList());
		} else if(measuredValues != null){
			return measuredValues.stream().filter(value -> {
				return (value.getSubregion() == null && subregion.equals("")) //$NON-NLS-1$
						|| (value.getSubregion() != null && value.getSubregion().equals(subregion));
				}).collect(Collectors.toList());
		} else {
			return null;
		}
	}

	/**
	 * Adds the mean air quality to the report and, if there is more than one measured value,
	 * a table with subregion, low and high concentration and number of days per measured value
	 *
	 * @param report
	 */
	public void addAirQualityReportItem(Report report){

		report.addItem(new NumberReportItem<Double>(ReportEntry.AIRQUALITY_MEAN, getMeanValue()));

		// The table is added only for more than one entry, and it is always built from
		// measuredValues, even in daily mode.
		if (measuredValues.size()>1){

			String[][] tableData = new String[measuredValues.size()][4];

			for (int i=0; i<measuredValues.size(); i++){
				tableData[i][0] = measuredValues.get(i).getSubregion();
				tableData[i][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(measuredValues.get(i).getConcentrationLow());
				tableData[i][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(measuredValues.get(i).getConcentrationHigh());
				tableData[i][3] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(measuredValues.get(i).getDays());
			}
			TableReportItem<String> airQualityTable = new TableReportItem<String>(
					ReportEntry.AIRQUALITY_DATA,
					new String[]{Messages.getString("PollutionDistribution.Subregion"),Messages.getString("PollutionDistribution.Min"),Messages.getString("PollutionDistribution.Max"),Messages.getString("PollutionDistribution.NumberOfDays")}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					tableData);

			report.addItem(airQualityTable);
		}
	}

	/**
	 * Lists all measured pollution data for the total study region
	 *
	 * @return list of all measured air pollution values
	 */
	public List<MeasuredValue> getAllMeasuredValues() {
		// The order follows the iteration order of getSubregions, so it is not stable across runs.
		List<MeasuredValue> res = new ArrayList<MeasuredValue>();
		for(String subregion : getSubregions()){
			res.addAll(getMeasuredValues(subregion));
		}
		return res;
	}

	
	
	@XmlElement
	public List<MeasuredValue> getMeasuredValues() {
		return measuredValues;
	}

	
	public void setMeasuredValues(List<MeasuredValue> measuredValues) {
		this.measuredValues = measuredValues;
	}
	@XmlAttribute
	public boolean isMeanValueInput() {
		return isMeanValueInput;
	}
	
	public void setMeanValueInput(boolean isMeanValueInput) {
		this.isMeanValueInput = isMeanValueInput;
	}
	
	@XmlElement
	public List<DailyMeasuredValue> getDailyMeasuredValues() {
		return dailyMeasuredValues;
	}
	
	public void setDailyMeasuredValues(List<DailyMeasuredValue> dailyMeasuredValues) {
		this.dailyMeasuredValues = dailyMeasuredValues;
	}
	
	@XmlAttribute
	public PollutionDistributionType getPollutionDistributionType() {
		return pollutionDistributionType;
	}
	
	public void setPollutionDistributionType(PollutionDistributionType pollutionDistributionType) {
		this.pollutionDistributionType = pollutionDistributionType;
	}
	
	public int getBaseline(){
		return 0;
	}

	// Every new distribution starts as ANNUAL_MEAN. makePollutionDistributionDaily switches it to
	// DAILY.
	protected PollutionDistributionType pollutionDistributionType = PollutionDistributionType.ANNUAL_MEAN;

	public abstract boolean isCounterfactualAllowed();
	
	public abstract List<MeasuredValue> getValuesForCalculation();
	
	public abstract List<MeasuredValue> getValuesForCalculation(CalculationConfiguration configuration);
	
	public abstract List<MeasuredValue> getValuesForCalculation(String subregion);
	
	//############ Some helper methods for quick access and Abstract implementation of Pollution Distro Classes ###############
	
	/**
	 * A static method to calculate the mean value, weighted by the number of days of each measured value
	 *
	 * @param measuredValues
	 * @return mean value
	 */
	public static double getMeanValue(List<MeasuredValue> measuredValues) {

		// An empty list or a zero day total yields 0 rather than dividing by zero. For example, 10
		// over 100 days and 40 over 200 days gives 10 * 100/300 + 40 * 200/300 = 30.
		if(measuredValues == null || measuredValues.size() == 0)
		{
			return 0;
		}
		double sumDays = getSumOfDays(measuredValues);
		if(sumDays == 0)
		{
			return 0;
		}
		
		double mean=0;

		for (int row = 0; row < measuredValues.size(); row++)
			mean += measuredValues.get(row).getCenter()
					* (measuredValues.get(row).getDays() / getSumOfDays(measuredValues));

		return mean;
	}
	
	/**
	 * A static method to calculate the median value based on the data availability
	 * 
	 * @warning For non-daily data each measured value is counted once per day, so the median is based on the total number of days of the distribution.
	 * @param measuredValues
	 * @param isDailyData whether the measured values are daily data
	 * @return median value
	 */
	public static double getMedianValue(List<MeasuredValue> measuredValues, boolean isDailyData) {
		
		if(measuredValues == null || measuredValues.size() == 0)
		{
			return 0;
		}
		
		ArrayList<Double> allValues = new ArrayList<Double>();
		
		if(isDailyData){
			// In daily mode every element must be a DailyMeasuredValue, or the cast below throws
			// ClassCastException.
			if(getSumOfDays(measuredValues) == 1){
				return measuredValues.get(0).getCenter();
			}
			for(MeasuredValue measuredValue : measuredValues) {
				DailyMeasuredValue dmv = ((DailyMeasuredValue) measuredValue);
				allValues.addAll(dmv.getValues());
			}
		} else {
			if (measuredValues.size() == 1){ 
				return measuredValues.get(0).getCenter(); // there is only one measured value, no need to calculate
			} else{
				// The inner loop runs while day < days, so fractional days round up: 2.5 days adds
				// 3 copies. For example, 10 over 2 days and 30 over 1 day gives [10, 10, 30] with
				// median 10.
				for (int i = 0; i < measuredValues.size(); i++) { // each value is repeated for the number of days it was measured
					for (int day = 0; day < measuredValues.get(i).getDays(); day++) {
						allValues.add(measuredValues.get(i).getCenter());
					}
				}
			}
		}

		Collections.sort(allValues);
		
		// All day counts being zero leaves the list empty.
		if(allValues.size() == 0)
			return 0;
		
		// For an even count the median is the average of the two middle values, e.g. [10, 20, 30,
		// 40] gives 25.
		if (allValues.size() % 2 == 0)
			return (allValues.get((allValues.size() / 2) - 1) + allValues.get(allValues.size() / 2)) / 2;
		else
			return allValues.get(allValues.size() / 2);
	}
	
	
	/**
	 * Calculates the standard deviation based on the measured values
	 * @param measuredValues
	 * @param isDailyData whether the measured values are daily data
	 * @return standard deviation
	 */
	public static double getStdDeviationValue(List<MeasuredValue> measuredValues, boolean isDailyData) {

		if(measuredValues == null || measuredValues.size() == 0)
		{
			return 0;
		}
		
		ArrayList<Double> squaredValues = new ArrayList<Double>();
		double sqrdmean = 0;
		
		if(isDailyData){
			for(MeasuredValue measuredValue : measuredValues) {
				DailyMeasuredValue dmv = ((DailyMeasuredValue) measuredValue);
				squaredValues.addAll(dmv.getValues());
			}
			
			// Square all input numbers & solves by stream api
			List<Double> allSquaredValues = squaredValues.stream().map(value -> Math.pow(value,2)).collect(Collectors.toList());
					
			// calculate the mean (x^2)
			for (double val : allSquaredValues) {
				sqrdmean += val;
			}
		} else {
			// calculate the mean (x^2)
			for (MeasuredValue measuredValue : measuredValues) {
				sqrdmean += Math.pow(measuredValue.getCenter(), 2) * measuredValue.getDays();
			}
		}
		// Population standard deviation as sqrt(E[x²] − mean²). For example, 10 and 30 over 1 day
		// each gives sqrt(500 − 400) = 10. With a zero day total this division yields NaN.
		sqrdmean = sqrdmean / getSumOfDays(measuredValues);
		
		return Math.sqrt(sqrdmean
				- Math.pow(getMeanValue(measuredValues), 2));
	}
	
	/**
	 * Calculates the total number of measured days
	 *
	 * @return total number of measured days for all airshed zones
	 */
	public static double getSumOfDays(List<MeasuredValue> measuredValues) {
		
		// Days are doubles, so fractional day counts add up as they are.
		if(measuredValues == null || measuredValues.size() == 0)
		{
			return 0;
		}
		
		double sumDays=0;
		for (int row = 0; row < measuredValues.size(); row++)
			sumDays += measuredValues.get(row).getDays();

		return sumDays;
	}
	
	/**
	 * Calculates the highest air pollution value available in the study region
	 *
	 * @return highest air pollution value available across all airshed zones (always Concentration High)
	 */
	public double getMaxValue() {
		// Starting at 0 means the result is never negative, and no subregions gives 0.
		double maxValue=0;
		
		for(String subregion : this.getSubregions()){
			maxValue = Math.max(maxValue,getMaxValue(subregion));
		}
		
		return maxValue;
	}
	
	/**
	 * Calculates the highest air pollution value available in this specific airshed zone
	 *
	 * @param subregion
	 * @return highest air pollution value for the specified zone
	 */
	public double getMaxValue(String subregion) {
		if(!getSubregions().contains(subregion) || getMeasuredValues(subregion) == null || getMeasuredValues(subregion).size() == 0)
		{
			return 0;
		}
		
		List<MeasuredValue> measuredValues = getMeasuredValues(subregion);

		// Rows with zero days are ignored, so they cannot raise the maximum.
		if(!isDailyDataInput()){
			double maxValue=0;		
			for (int row = 0; row < measuredValues.size(); row++)
				if (measuredValues.get(row).getDays() > 0)
					maxValue = maxValue>=measuredValues.get(row).getConcentrationHigh()?maxValue:measuredValues.get(row).getConcentrationHigh();
			
			return maxValue;
		} else {
			// In daily mode the first daily entry of the subregion supplies the value.
			DailyMeasuredValue dmv = (DailyMeasuredValue) measuredValues.get(0);
			return dmv.getConcentrationHigh();
		}
	}
	
	/**
	 * Calculates the lowest air pollution value available in the study region
	 * @return lowest air pollution value available across all airshed zones (always Concentration Low)
	 */
	public double getMinValue() {
		double minValue = Double.POSITIVE_INFINITY;
		
		// With no subregions this returns 0 rather than positive infinity.
		if(getSubregions().size() == 0){
			return 0;
		}
		
		for(String subregion : getSubregions()){
			minValue = Math.min(minValue, getMinValue(subregion));
		}
		
		return minValue;
	}
	
	/**
	 * Calculates the lowest air pollution value available in this specific airshed zone
	 * @param subregion
	 * @return lowest air pollution value for the specified zone
	 */
	public double getMinValue(String subregion) {
		if(!getSubregions().contains(subregion) || getMeasuredValues(subregion) == null || getMeasuredValues(subregion).size() == 0)
		{
			return 0;
		}
		
		List<MeasuredValue> measuredValues = getMeasuredValues(subregion);
		
		if(!isDailyDataInput()){
			double minValue = Double.POSITIVE_INFINITY;
			
			// If every row of the subregion has zero days, the result stays at positive infinity.
			for (int row = 0; row < measuredValues.size(); row++)
				if (measuredValues.get(row).getDays() > 0)
					minValue = minValue<=measuredValues.get(row).getConcentrationLow()?minValue:measuredValues.get(row).getConcentrationLow();

			return minValue;
		} else {
			DailyMeasuredValue dmv = (DailyMeasuredValue) measuredValues.get(0);
			return dmv.getConcentrationLow();
		}
	}
	
	/**
	 * Checks if the users wants to calculate for a specific area of the map?
	 * @return True = if one airshed/ city is modelled, Else = If multiple airsheds are involved
	 */
	public boolean isSingleAreaDistribution(){
		// A SOMO35 distribution counts as one area regardless of how many subregions it has.
		if(this instanceof Somo35PollutionDistribution)
			return true;
		else
			return this.getSubregions().size() ==1;
	}
	
	/**
	 * Checks the data is in daily mode or ambient mode
	 * @return true if daily data input
	 */
	public boolean isDailyDataInput(){
		return dailyMeasuredValues != null;
	}

	/**
	 * Aggregates a list of daily measured values without subregion designation
	 * 
	 * @return ArrayList of aggregated daily values
	 */
	protected List<Double> getAggregatedDailyValues() {
		List<Double> result = new ArrayList<Double>();
		// Requires daily mode, otherwise this line throws NullPointerException. Values keep list
		// order, and subregions are ignored.
		for(DailyMeasuredValue value: dailyMeasuredValues){
			result.addAll(value.getValues());
		}
		return result;
	}
	
}
