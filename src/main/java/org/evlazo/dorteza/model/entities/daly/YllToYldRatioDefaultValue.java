/*
 * Maps health endpoint names to YLL-to-YLD ratios and renders them as one HTML string, one entry
 * per line.
 */
package org.evlazo.dorteza.model.entities.daly;

import java.util.HashMap;

import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class YllToYldRatioDefaultValue {

	private HashMap<String, Double> ratioValues = new HashMap<String, Double>();

	public void add(String key, double ratio) {
		ratioValues.put(key, ratio);
	}

	/**
	 * Returns null for a name that was never added; adding the same key again replaces the earlier
	 * ratio.
	 */
	public Double getRatioForHEP(String healthEndPointName) {
		return ratioValues.get(healthEndPointName);
	}

	public String getStringRepresentation() {

		String ret = "<html>";

		// Entries follow HashMap order, which is unspecified, and each ratio uses the global
		// percentage format.
		for (String key : ratioValues.keySet()) {
			ret += key + ": "
					+ AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(ratioValues.get(key))
					+ " <br> ";
		}

		return ret.substring(0, ret.length() - 5) + "</html>";

	}
}
