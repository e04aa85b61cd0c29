package org.evlazo.dorteza.model.burden.scenarios;

import java.text.MessageFormat;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.burden.SimulationYear;
import org.evlazo.dorteza.model.burden.calculation.LifeTableCalculator;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.impact.calculation.ImpactCalculator;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;

/**
 * Changes the pollutant concentration geometrically over an inclusive year range. It adjusts each
 * covered year's life table by the change in relative risk.
 */
@XmlRootElement
public class PollutionChangeScenario implements LifeTableScenario {

	private Double pollutionChange = 0.;
	/**
	 * Both years default to the current calendar year.
	 */
	private Integer pollutionChangeFromYear = Calendar.getInstance().get(Calendar.YEAR);
	private Integer pollutionChangeUntilYear = Calendar.getInstance().get(Calendar.YEAR);
	private boolean usePollutionScenario = false;

	/** The configuration used to calculate the RR used to adjust life table qxs. */
	@XmlTransient
	private CalculationConfiguration rrCalcConfig = null;
	/** The concentration at the start of the pollution change. */
	@XmlTransient
	private double startingConcentration = 0.D;
	/** The age from which to apply the resulting RR to the life table. */
	@XmlTransient
	private int applyRrFromAge = 0;
	/** The age until which to apply the resulting RR to the life table. */
	@XmlTransient
	private int applyRrUntilAge = 0;
	/**
	 * Confidence to pick the confidence value of the relative risk or attributable fraction of the
	 * rrCalcConfig at calculation time.
	 */
	@XmlTransient
	private Confidence confidence = Confidence.MEAN;
	/** Saves the number of times the scenario has been applied */
	@XmlTransient
	private int counter = 0;
	/**
	 * The previously calculated RR. This is needed because each time the RR needs to be factored out again, we need to
	 * have something to divide by.
	 */
	@XmlTransient
	private double previousRR = 1.;

	public PollutionChangeScenario() {
	}

	public PollutionChangeScenario(Double pollutionChange, Integer pollutionChangeFromYear,
			Integer pollutionChangeUntilYear) {
		super();
		this.pollutionChange = pollutionChange;
		this.pollutionChangeFromYear = pollutionChangeFromYear;
		this.pollutionChangeUntilYear = pollutionChangeUntilYear;
		this.usePollutionScenario = true;
	}

	/**
	 * Call before every calculation, after the RR config and the starting concentration are set.
	 * Without the reset, a second run would carry on from the previous counter and RR.
	 */
	@Override
	public void initScenario() {
		counter = 0;
		// Ensure an initial RR for the starting concentration
		previousRR = ImpactCalculator.calculateRelativeRisk(rrCalcConfig, startingConcentration).getConfidenceValue(
				confidence);
	}

	@Override
	public void applyScenario(SimulationYear sy) {
		int pollutionChangeFromYearIndex = pollutionChangeFromYear - sy.getStarYear();
		int pollutionChangeUntilYearIndex = pollutionChangeUntilYear - sy.getStarYear();

		// An inclusive range of year indices, worked out the same way as in BirthRateScenario.
		if (pollutionChangeFromYearIndex <= sy.getYearNumber() && sy.getYearNumber() <= pollutionChangeUntilYearIndex) {
			// counter counts applied years, not the year number, so even the first applied year is
			// already changed. With start 20 and change -0.1, the levels are 18, then 16.2, then
			// 14.58. Passing previousRR / rr swaps last year's RR for the new one: 1.06 followed
			// by 1.04 gives a factor of about 1.019.
			counter++;
			// Calculate the pollution concentration
			double newPollutionLevel = startingConcentration * Math.pow((pollutionChange + 1), counter);
			// Force values below the counterfactual to the counterfactual (if we're using a beta method)
			if (rrCalcConfig instanceof CalculationConfigurationBetaBased) {
				// The level is clamped to the counterfactual only for beta-based configs. Other
				// config types use the computed level as it stands.
				if (newPollutionLevel < ((CalculationConfigurationBetaBased) rrCalcConfig).getCounterfactual()) {
					newPollutionLevel = ((CalculationConfigurationBetaBased) rrCalcConfig).getCounterfactual();
				}
			}

			// Calculate the new RR
			double rr = ImpactCalculator.calculateRelativeRisk(rrCalcConfig, newPollutionLevel).getConfidenceValue(
					confidence);
			// Factor the new RR in
			LifeTableCalculator
					.factorOutRelativeRisk(sy, previousRR / rr, applyRrFromAge, applyRrUntilAge);
			// Save the current relative risk for the next iteration
			previousRR = rr;
		}
	}

	@XmlAttribute
	public Double getPollutionChange() {
		return pollutionChange;
	}

	public void setPollutionChange(Double pollutionChange) {
		this.pollutionChange = pollutionChange;
	}

	@XmlAttribute
	public Integer getPollutionChangeFromYear() {
		return pollutionChangeFromYear;
	}

	public void setPollutionChangeFromYear(Integer pollutionChangeFromYear) {
		this.pollutionChangeFromYear = pollutionChangeFromYear;
	}

	@XmlAttribute
	public Integer getPollutionChangeUntilYear() {
		return pollutionChangeUntilYear;
	}

	public void setPollutionChangeUntilYear(Integer pollutionChangeUntilYear) {
		this.pollutionChangeUntilYear = pollutionChangeUntilYear;
	}

	@XmlAttribute
	public boolean isUsePollutionScenario() {
		return usePollutionScenario;
	}

	public void setUsePollutionScenario(boolean usePollutionScenario) {
		this.usePollutionScenario = usePollutionScenario;
	}

	public void setRrCalcConfig(CalculationConfiguration rrCalcConfig) {
		this.rrCalcConfig = rrCalcConfig;
	}

	public void setStartingConcentration(double startingConcentration) {
		this.startingConcentration = startingConcentration;
	}

	public void setApplyRrFromAge(int applyRrFromAge) {
		this.applyRrFromAge = applyRrFromAge;
	}

	public void setApplyRrUntilAge(int applyRrUntilAge) {
		this.applyRrUntilAge = applyRrUntilAge;
	}

	public void setConfidence(Confidence confidence) {
		this.confidence = confidence;
	}

	@Override
	public String toString() {
		String message = Messages.getString("PollutionChangeScenario.retString");
		return MessageFormat.format(message, getPollutionChangeFromYear(), getPollutionChangeUntilYear(),
				AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(getPollutionChange()));
	}

	/**
	 * Copies only the saved settings. The RR config, starting concentration, RR age range and
	 * confidence keep their defaults and must be set again before initScenario.
	 */
	@Override
	public PollutionChangeScenario createCopy() {
		PollutionChangeScenario copy = new PollutionChangeScenario();
		copy.setPollutionChange(pollutionChange);
		copy.setPollutionChangeFromYear(pollutionChangeFromYear);
		copy.setPollutionChangeUntilYear(pollutionChangeUntilYear);
		copy.setUsePollutionScenario(usePollutionScenario);
		return copy;
	}

}
