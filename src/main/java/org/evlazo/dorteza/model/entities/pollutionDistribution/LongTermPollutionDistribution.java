/*
 * Long-term distribution that reduces measured values to one study-wide figure and always permits
 * a counterfactual. The figure is either day-weighted across subregions or weighted by each area's
 * population from a calculation configuration.
 */
package org.evlazo.dorteza.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.helpers.MeasuredValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;

@XmlRootElement
public class LongTermPollutionDistribution extends PollutionDistribution {
	

	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution#isCounterfactualAllowed()
	 */
	@Override
	public boolean isCounterfactualAllowed() {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution#getValuesForCalculation()
	 */
	@Override
	public List<MeasuredValue> getValuesForCalculation() {

		List<MeasuredValue> aggregatedValues = new ArrayList<MeasuredValue>();
		
		for (String subregion : this.getSubregions()){
			aggregatedValues.add(this.getAggregatedValue(subregion));
		}
		
		List<MeasuredValue> ret = new ArrayList<MeasuredValue>();
		
		// Each subregion aggregate is weighted by its days, so means of 10 over 100 days and 20
		// over 300 days give 17.5. The empty subregion name marks a study-wide value.
		ret.add(new MeasuredValue("", getMeanValue(aggregatedValues), getSumOfDays(aggregatedValues))); //$NON-NLS-1$
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution#getValuesForCalculation(org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration)
	 */
	@Override
	public List<MeasuredValue> getValuesForCalculation(
			CalculationConfiguration configuartion) {

		double value = 0;
		// A total population of zero would divide by zero below, so the day-weighted result is
		// returned instead.
		if (configuartion.getAllPopulation() == 0){
			return getValuesForCalculation();
		}
		
		for (String area : this.getSubregions()){
			// Example: means of 10 and 20 with populations 100 and 300 and a total of 400 give
			// (1000 + 6000) / 400 = 17.5.
			value =  value + (this.getMeanValue(area) * configuartion.getIncidenceValue(area).getPopulation());
		}
		
	  List<MeasuredValue> ret = new ArrayList<MeasuredValue>();
	  ret.add(new MeasuredValue("", value/configuartion.getAllPopulation(), getSumOfDays())); //$NON-NLS-1$
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution#getValuesForCalculation(java.lang.String)
	 */
	@Override
	public List<MeasuredValue> getValuesForCalculation(String subregion) {
		List<MeasuredValue> ret = new ArrayList<MeasuredValue>();
		// Returns the day-weighted aggregate of one subregion as a one-element list.
		ret.add(getAggregatedValue(subregion));
		return ret;
	}

}
