/*
 * Defines incidence units, each with a population divisor and two labels. The labels are fetched
 * from Messages once, when the enum class initializes, and the setters change the single shared
 * constant for every user in the process.
 */
package org.evlazo.dorteza.model.entities;

import org.evlazo.dorteza.i18n.Messages;

public enum IncidenceUnit {

	/**
	 * Default has the same divisor, 100000, and the same labels as Per100KPopAtRisk.
	 * Per1KLiveBirths uses one label for both texts.
	 */
	Per100KPopAtRisk(100000, Messages.getString("IncidenceUnit.Pop@Risk.Occurence"),Messages.getString("IncidenceUnit.Pop@Risk.PerUnit")), Per1KLiveBirths(1000, Messages.getString("IncidenceUnit.LiveBirths"),Messages.getString("IncidenceUnit.LiveBirths")), Default(100000, Messages.getString("IncidenceUnit.Pop@Risk.Occurence"),Messages.getString("IncidenceUnit.Pop@Risk.PerUnit"));

	private int unit;
	private String occurence;
	private String occurencePerUnit;

	IncidenceUnit(int unit, String occurence, String occurencePerUnit) {
		this.unit = unit;
		this.occurence = occurence;
		setOccurencePerUnit(occurencePerUnit);
	}

	public int getUnit() {
		return unit;
	}

	public String getOccurence() {
		return occurence;
	}

	/**
	 * Because enum constants are shared, changing the unit here affects every holder of this
	 * constant.
	 */
	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setOccurence(String occurence) {
		this.occurence = occurence;
	}

	public String getOccurencePerUnit() {
		return occurencePerUnit;
	}

	public void setOccurencePerUnit(String occurencePerUnit) {
		this.occurencePerUnit = occurencePerUnit;
	}

}
