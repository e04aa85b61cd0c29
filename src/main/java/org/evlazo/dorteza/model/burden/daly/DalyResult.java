/*
 * Collects per-cause DALY outputs in separate maps for deaths, avertable deaths, YLL, YLD, DALY
 * and per-age-group YLL, all keyed by the cause config. The getters hand out the live maps, so
 * callers fill and read them in place.
 */
package org.evlazo.dorteza.model.burden.daly;

import java.util.HashMap;
import java.util.Map;

public class DalyResult {
	/**
	 * MortalityCauseConfig defines no equals or hashCode, so keys match by object identity and a
	 * copied config finds no entry.
	 */
	private Map<MortalityCauseConfig, Double> death = new HashMap<MortalityCauseConfig, Double>();
	private Map<MortalityCauseConfig, Double> avertableDeath = new HashMap<MortalityCauseConfig, Double>();
	private Map<MortalityCauseConfig, Double> yll = new HashMap<MortalityCauseConfig, Double>();
	private Map<MortalityCauseConfig, Double> yld = new HashMap<MortalityCauseConfig, Double>();
	private Map<MortalityCauseConfig, Double> daly = new HashMap<MortalityCauseConfig, Double>();
	private Map<MortalityCauseConfig, AgeGroupDataSource> yllPerAgeGroup = new HashMap<MortalityCauseConfig, AgeGroupDataSource>();

	public Map<MortalityCauseConfig, Double> getDeath() {
		return death;
	}

	public Map<MortalityCauseConfig, Double> getYll() {
		return yll;
	}

	public Map<MortalityCauseConfig, Double> getYld() {
		return yld;
	}

	public Map<MortalityCauseConfig, Double> getDaly() {
		return daly;
	}

	public Map<MortalityCauseConfig, Double> getAvertableDeath() {
		return avertableDeath;
	}

	public Map<MortalityCauseConfig, AgeGroupDataSource> getYllPerAgeGroup() {
		return yllPerAgeGroup;
	}

}
