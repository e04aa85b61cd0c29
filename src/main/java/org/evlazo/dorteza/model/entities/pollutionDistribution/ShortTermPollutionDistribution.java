/*
 * Bins a distribution's daily concentrations into classes one concentration unit wide, each
 * covering [i, i+1) and carrying the number of days that fell into it. The plain variant counts
 * days only. The configuration variant pairs each day with its subregion's population and sets
 * each class centre to the population-weighted mean. Without daily values it falls back to one
 * population-weighted mean. Both bin loops need their list sorted ascending before the scan.
 */
package org.evlazo.dorteza.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;

@XmlRootElement
/**
 * To be used for pollutions with short-term effect.
 *
 */
public class ShortTermPollutionDistribution extends PollutionDistribution {

	/**
	 * Counterfactual use is permitted unconditionally for this distribution.
	 */
	@Override
	public boolean isCounterfactualAllowed() {
		return true;
	}

	@Override
	/**
	 * Groups the daily values into classes of one concentration unit, counting the days per class.
	 * */
	public List<MeasuredValue> getValuesForCalculation() {
		if(dailyMeasuredValues != null) {
			List<Double> aggregatedDailyValues = getAggregatedDailyValues();
			// Sorting is required because the inner loop skips values below the class and stops at
			// the first value at or above its upper bound.
			Collections.sort(aggregatedDailyValues);

			Double min = aggregatedDailyValues.get(0);
			Double max = aggregatedDailyValues.get(aggregatedDailyValues.size() - 1);

			List<MeasuredValue> aggregatedValues = new ArrayList<>();

			// Truncating min and max gives the class range; e.g. sorted values 3.2, 3.7, 5.1 yield
			// classes 3 to 5, producing 3-4 with 2 days and centre 3.5 and 5-6 with 1 day, while
			// the empty class 4 is skipped.
			for(int i = min.intValue(); i < max.intValue() + 1; i++) {
				int sum = 0;

				for(Double concentrationValue: aggregatedDailyValues) {
					if(concentrationValue < i) {
						continue;
					}
					if(concentrationValue >= i + 1) {
						break;
					}
					sum++;
				}

				if(sum > 0) {
					aggregatedValues.add(
							new MeasuredValue(
									"",
									((Integer) i).doubleValue(),
									((Integer) (i + 1)).doubleValue(),
									((Integer) sum).doubleValue()
					));
				}
			}
			return aggregatedValues;
		}

		// Without daily values the stored measured values are returned as they are.
		return measuredValues;
	}

	@Override
	public List<MeasuredValue> getValuesForCalculation(String subregion) {
		// Keeps only measured values whose subregion equals the given name; daily values are not
		// consulted.
		return measuredValues.stream().filter(value -> value.getSubregion().equals(subregion)).collect(Collectors.toList());
	}
	@Override
	public List<MeasuredValue> getValuesForCalculation(CalculationConfiguration configuartion){
		double value = 0;
		
		// A total population of zero leaves nothing to weight by, so the unweighted daily classes
		// are used instead.
		if (configuartion.getAllPopulation()==0)
			return getValuesForCalculation();
		if (dailyMeasuredValues != null) {
			List<PopAndConcentration> aggregatedDailyValues = new ArrayList<PopAndConcentration>();

			// For each subregion the first daily entry with that name supplies the days; regions
			// without a positive population contribute nothing.
			for (String regionName : getSubregions())
				for (double dailyValue : getDailyMeasuredValues().stream().filter(a -> a.getSubregion().equals(regionName))
						.collect(Collectors.toList()).get(0).getValues()) 
					if (configuartion.getIncidenceValue(regionName).getPopulation()>0 )
						aggregatedDailyValues.add(new PopAndConcentration(configuartion.getIncidenceValue(regionName).getPopulation(), dailyValue));			
			PCComparator correctComparator= new PCComparator();
			aggregatedDailyValues.sort(correctComparator);

			Double min = aggregatedDailyValues.get(0).getConcentration();
			Double max = aggregatedDailyValues.get(aggregatedDailyValues.size() - 1).getConcentration();

			List<MeasuredValue> ret = new ArrayList<>();

			for(int i = min.intValue(); i < max.intValue() + 1; i++) {
				int sum = 0;
				Double sumOfPop=0.0;
				Double centerConc=0.0;

				for(PopAndConcentration dailyValue: aggregatedDailyValues) {
					if(dailyValue.getConcentration() < i) {
						continue;
					}
					if(dailyValue.getConcentration() >= i + 1) {
						break;
					}
					sum++;
					sumOfPop+=dailyValue.getPopulation();
					// Accumulating population times concentration lets the centre become a
					// weighted mean; e.g. 2.0 at population 100 and 2.5 at 300 give 950 / 400 =
					// 2.375.
					centerConc+=dailyValue.getPopTimesConc();
				}

				if(sum > 0 && sumOfPop > 0)
				{					
					MeasuredValue measuredValue = new MeasuredValue(
							"",
							((Integer) i).doubleValue(),
							((Integer) (i + 1)).doubleValue(),
							((Integer) sum).doubleValue());
					// population-weighted mean concentration of the class
					measuredValue.setCenter(centerConc/sumOfPop);
					ret.add(measuredValue);
				}
			}
			return ret;
		}
		// population-weighted mean over all subregions
		for (String regionName : getSubregions())
			value +=getMeanValue(regionName)*configuartion.getIncidenceValue(regionName).getPopulation();		
		List<MeasuredValue> ret=new ArrayList<MeasuredValue>();
		// The single result uses the weighted mean as a point value and the total day count as its
		// days.
		ret.add(new MeasuredValue("", value/configuartion.getAllPopulation(), getSumOfDays()));
		return ret;
	}
	
	/**
	 * Pairs one daily concentration with the population of the subregion it was measured in.
	 */
	private class PopAndConcentration{
		private double population=0;
		private double concentration=0;
		
		public PopAndConcentration() { }

		public PopAndConcentration(double population, double concentration){
			setPopulation(population);
			setConcentration(concentration);
		}

		public double getPopulation() {
			return population;
		}

		public void setPopulation(double population) {
			this.population = population;
		}

		public double getConcentration() {
			return concentration;
		}

		public void setConcentration(double concentration) {
			this.concentration = concentration;
		}
		public double getPopTimesConc() {
			return getPopulation()*getConcentration();
		}
	}
	/**
	 * Orders pairs by ascending concentration, as the class loop expects.
	 */
	private class PCComparator implements Comparator<PopAndConcentration>{

		@Override
		public int compare(PopAndConcentration o1, PopAndConcentration o2) {
			return Double.compare(o1.getConcentration(), o2.getConcentration());
		}
		
	}
}
