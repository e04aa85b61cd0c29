package org.evlazo.dorteza.model.entities.pollutionDistribution;

/**
 * Enumeration of different modes of calculating pollution distributions.
 */
public enum PollutionDistributionType {
	/**
	 * ANNUAL_MEAN is the default for every new distribution. The factory sets DAILY.
	 */
	ANNUAL_MEAN,
	SOMO_35,
	DAILY
}
