package org.evlazo.dorteza.model.entities.pollutionDistribution;

import java.util.ArrayList;

import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.helpers.MathHelper;
import org.evlazo.dorteza.model.helpers.MeasuredValue;

/**
 * Helper class for instantiating {@link PollutionDistribution} objects.
 */
public class PollutionDistributionFactory {

	/**
	 * Creates a {@link PollutionDistribution} according to the time perspective:
	 * If the time perspective is {@link TimePerspective#SHORTTERM} it creates a short-term pollution distribution.
	 * If the time perspective is {@link TimePerspective#LONGTERM} it createts a long-term pollution distribution.
	 * 
	 * @param pollutant
	 *            The {@link Pollutant} whose properties can be used to create
	 *            the {@link PollutionDistribution}
	 * @param timePerspective
	 *            {@link TimePerspective} of the calculation
	 * 
	 * @param pollutionDistribtionType
	 * 			  the type of pollution distribution 	
	 * 			  
	 * @return A {@link PollutionDistribution} according to the time perspective
	 *         <ul>
	 *         <li>If the time perspective is {@link TimePerspective#SHORTTERM}
	 *         it creates a short-term pollution distribution.</li>
	 *         <li>If the time perspective is {@link TimePerspective#LONGTERM}
	 *         it createts a long-term pollution distribution.</li>
	 *         <li>If no time perspective was provided <code>null</code> is
	 *         returned</li>
	 *         </ul>
	 */
	public static PollutionDistribution createPollutionDistribution(Pollutant pollutant,
			TimePerspective timePerspective, PollutionDistributionType pollutionDistributionType) {
		// A null pollutant or null time perspective yields null.
		if (pollutant == null || timePerspective == null)
			return null;
		
		// SOMO35 takes precedence over the time perspective. The pollutant is recognised by its
		// message key name. The type is only consulted for O3, and there it must not be null.
		if(pollutant.getName().equals("Pollutant.O3") && pollutionDistributionType.equals(PollutionDistributionType.SOMO_35)){ //$NON-NLS-1$
			return new Somo35PollutionDistribution();
		}
		if (timePerspective.equals(TimePerspective.LONGTERM)){
			return new LongTermPollutionDistribution();
		}
		else if (timePerspective.equals(TimePerspective.SHORTTERM)){
			return new ShortTermPollutionDistribution();
		}
		
		// A time perspective that is neither long-term nor short-term yields null.
		return null;
	}
	
	/**
	 * Method converts units of the provided pollutionDistribution with 
	 * information from conversionFactor. Only long-term and short-term distributions
	 * are supported; other distributions cause a RuntimeException.
	 * 
	 * @param dist the pollution distribution from where the pollution values are to be extracted
	 * @param conversionFactor the factor used to multiply the concentration values in pollution distribution
	 */
	public static PollutionDistribution convert(PollutionDistribution dist, double conversionFactor){
		// SOMO35 is copied with its concentrations unchanged, because the factor is not applied
		// here. The result is always a new instance, and the input is left as it was.
		if (dist instanceof Somo35PollutionDistribution) {
			Somo35PollutionDistribution somo35Distro = new Somo35PollutionDistribution();
			somo35Distro.setSomo35(((Somo35PollutionDistribution) dist).getSomo35());
			somo35Distro.setValidDays(((Somo35PollutionDistribution) dist).getValidDays());
			somo35Distro.setMeanValueInput(dist.isMeanValueInput());
			for (MeasuredValue value : dist.getMeasuredValues())
				somo35Distro.addMeasuredValue(value.getSubregion(), value.getConcentrationLow(), value.getConcentrationHigh(), value.getDays());
			return somo35Distro;
		}
		// A null input or one without measured values yields null.
		if (dist == null || dist.getMeasuredValues() == null || dist.getMeasuredValues().size() == 0)
			return null;
		PollutionDistribution convertedDistro;
		if(dist instanceof LongTermPollutionDistribution)
			convertedDistro = new LongTermPollutionDistribution();
		else if(dist instanceof ShortTermPollutionDistribution)
			convertedDistro = new ShortTermPollutionDistribution();
		else
			throw new RuntimeException("Conversion not supported yet."); //$NON-NLS-1$
		
		for (int row = 0; row < dist.getMeasuredValues().size(); row++){
			// Both bounds are scaled by the same factor and days keep their value. For example, a
			// 10–20 range with factor 1.5 becomes 15–30. Daily values are not copied, so the copy
			// is in non-daily mode with type ANNUAL_MEAN.
			convertedDistro.addMeasuredValue(dist.getMeasuredValues().get(row).getSubregion(), 
									   MathHelper.round(dist.getMeasuredValues().get(row).getConcentrationLow() * conversionFactor, 2),
									   MathHelper.round(dist.getMeasuredValues().get(row).getConcentrationHigh() * conversionFactor, 2),
									   dist.getMeasuredValues().get(row).getDays());
			
		}
		convertedDistro.setMeanValueInput(dist.isMeanValueInput());
		
		return convertedDistro;
	}
	
	/**
	 * Change the passed distribution into daily data mode
	 * @param polldist, the pollution distribution to be changed
	 */
	public static void makePollutionDistributionDaily(PollutionDistribution polldist){
		// Replaces any existing daily list with an empty one. measuredValues are left as they are,
		// but getMeasuredValues now reads the empty daily list.
		polldist.dailyMeasuredValues = new ArrayList<>();
		polldist.setPollutionDistributionType(PollutionDistributionType.DAILY);
	}
}
