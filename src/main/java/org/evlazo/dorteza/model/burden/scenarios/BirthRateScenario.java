/*
 * Defines a life table scenario that scales the entry population of the first age cohort by 1 plus
 * a relative change, in each simulation year inside an inclusive calendar-year range. On every
 * call the range is converted into year numbers counted from the simulation's start year. The
 * fields are JAXB attributes, toString renders a localized summary, and createCopy duplicates all
 * four settings.
 */
package org.evlazo.dorteza.model.burden.scenarios;

import java.text.MessageFormat;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.burden.AgeCohort;
import org.evlazo.dorteza.model.burden.SimulationYear;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

@XmlRootElement
public class BirthRateScenario implements LifeTableScenario {

	private Double birthRateChange = 0.;
	/**
	 * Both year bounds default to the current calendar year at construction time, so an
	 * unconfigured scenario covers only that one year.
	 */
	private Integer birthRateFromYear = Calendar.getInstance().get(Calendar.YEAR);
	private Integer birthRateUntilYear = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Only the argument constructor sets this to true; applyScenario itself never reads it.
	 */
	private boolean useBirthRateScenario = false;

	public BirthRateScenario() {
	}

	public BirthRateScenario(Double birthRateChange, Integer birthRateFromYear, Integer birthRateUntilYear) {
		super();
		this.birthRateChange = birthRateChange;
		this.birthRateFromYear = birthRateFromYear;
		this.birthRateUntilYear = birthRateUntilYear;
		this.useBirthRateScenario = true;
	}

	@Override
	public void applyScenario(SimulationYear simulationYear) {
		// With start year S and a range from S+2 to S+4, the indices are 2 and 4, so year numbers
		// 2, 3 and 4 are changed. The boxed fields are unboxed here and must not be null.
		int birthRateFromYearIndex = birthRateFromYear - simulationYear.getStarYear();
		int birthRateUntilYearIndex = birthRateUntilYear - simulationYear.getStarYear();

		if (birthRateFromYearIndex <= simulationYear.getYearNumber()
				&& simulationYear.getYearNumber() <= birthRateUntilYearIndex) {
			AgeCohort birthAgeCohort = simulationYear.getAgeCohorts().get(0);

			// A change of 0.05 turns an entry population of 1000 into 1050, and -0.1 turns it into
			// 900. The cohort at index 0 is treated as the birth cohort, so the cohort list must
			// not be empty.
			birthAgeCohort.setEntryPopulation((birthRateChange + 1) * birthAgeCohort.getEntryPopulation());
		}
	}

	@XmlAttribute
	public Double getBirthRateChange() {
		return birthRateChange;
	}

	public void setBirthRateChange(Double birthRateChange) {
		this.birthRateChange = birthRateChange;
	}

	@XmlAttribute
	public Integer getBirthRateFromYear() {
		return this.birthRateFromYear;
	}

	public void setBirthRateFromYear(Integer birthRateFromYear) {
		this.birthRateFromYear = birthRateFromYear;
	}

	@XmlAttribute
	public Integer getBirthRateUntilYear() {
		return this.birthRateUntilYear;
	}

	public void setBirthRateUntilYear(Integer birthRateUntilYear) {
		this.birthRateUntilYear = birthRateUntilYear;
	}

	@XmlAttribute
	public boolean isUseBirthRateScenario() {
		return useBirthRateScenario;
	}

	public void setUseBirthRateScenario(boolean useBirthRateScenario) {
		this.useBirthRateScenario = useBirthRateScenario;
	}

	@Override
	public void initScenario() {
		// do nothing
	}

	@Override
	public String toString() {
		String message = Messages.getString("BirthRateScenario.retString");
		return MessageFormat.format(message, getBirthRateFromYear(), getBirthRateUntilYear(),
				AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(getBirthRateChange()));
	}

	@Override
	public BirthRateScenario createCopy() {
		BirthRateScenario copy = new BirthRateScenario();
		copy.setBirthRateChange(birthRateChange);
		copy.setBirthRateFromYear(birthRateFromYear);
		copy.setBirthRateUntilYear(birthRateUntilYear);
		copy.setUseBirthRateScenario(useBirthRateScenario);
		return copy;
	}

}
