/*
 * Holds the settings of a life-table evaluation: the population data, start year and number of
 * simulated years, the age ranges for applying relative risk and for years of life lost, an
 * optional calculation configuration, and pollution and birth-rate scenarios. Its getters are
 * exposed as XML elements. It writes its settings into a Report and builds a copy of itself.
 * Population and death totals are delegated to the distribution, which may be simple or split by
 * gender.
 */
package org.evlazo.dorteza.model.burden;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.PopulationDistributionType;
import org.evlazo.dorteza.model.burden.scenarios.BirthRateScenario;
import org.evlazo.dorteza.model.burden.scenarios.PollutionChangeScenario;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.MultiElementReportItem;
import org.evlazo.dorteza.model.report.items.NumberReportItem;
import org.evlazo.dorteza.model.report.items.StringReportItem;
import org.evlazo.dorteza.model.report.items.TableReportItem;

@XmlRootElement
public class LifeTableEvaluation extends Evaluation {

	/**
	 * Defaults to a SimplePopulationDistribution built with its no-argument constructor, so the
	 * report and total methods have a target before data is set.
	 */
	private PopulationDistribution populationDistribution = new SimplePopulationDistribution();
	/**
	 * Defaults to the current year in the default time zone, read when the object is constructed.
	 */
	private int startYear = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Has no default, so it stays 0 until set.
	 */
	private int simulationYearCount;
	/**
	 * May stay null; both the report and the copy check for that.
	 */
	private CalculationConfiguration calcConfig;
	/**
	 * The default relative-risk age range is 30 to 120, and both bounds are written to the report.
	 */
	private int applyRrFromAge = 30;
	private int applyRrUntilAge = 120;
	/**
	 * The default years-of-life-lost range is 30 to 64; both bounds are copied but not reported.
	 */
	private int YoLLFromAge = 30;
	private int YoLLUntilAge = 64;
	/**
	 * Both scenarios are built here, and the report and copy methods use them without a null
	 * check.
	 */
	private PollutionChangeScenario pollutionScenario = new PollutionChangeScenario();
	private BirthRateScenario birthRateScenario = new BirthRateScenario();
	
	public LifeTableEvaluation() {
		super(EvaluationType.LIFETABLE);
	}

	public LifeTableEvaluation(String name) {
		super(name, EvaluationType.LIFETABLE);
	}

	@XmlElement
	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public void setApplyRrFromAge(int applyRrFromAge) {
		this.applyRrFromAge = applyRrFromAge;
	}

	@XmlElement
	public int getApplyRrUntilAge() {
		return applyRrUntilAge;
	}

	public void setApplyRrUntilAge(int applyRrUntilAge) {
		this.applyRrUntilAge = applyRrUntilAge;
	}

	@XmlElement
	public int getSimulationYearCount() {
		return simulationYearCount;
	}

	@XmlElement
	public CalculationConfiguration getCalcConfig() {
		return calcConfig;
	}

	public void setCalcConfig(CalculationConfiguration exposureConfig) {
		this.calcConfig = exposureConfig;
	}
	
	public void setSimulationYearCount(int simulationYearCount) {
		this.simulationYearCount = simulationYearCount;
	}

	@XmlElement
	public int getApplyRrFromAge() {
		return applyRrFromAge;
	}
	@XmlElement
	public int getYoLLFromAge() {
		return YoLLFromAge;
	}

	public void setYoLLFromAge(int yoLLAgeFrom) {
		this.YoLLFromAge = yoLLAgeFrom;
	}

	@XmlElement
	public int getYoLLUntilAge() {
		return YoLLUntilAge;
	}

	public void setYoLLUntilAge(int yoLLUntilAge) {
		this.YoLLUntilAge = yoLLUntilAge;
	}

	@XmlElement
	public PollutionChangeScenario getPollutionScenario() {
		return pollutionScenario;
	}

	public void setPollutionScenario(PollutionChangeScenario pollutionScenario) {
		this.pollutionScenario = pollutionScenario;
	}

	@XmlElement
	public BirthRateScenario getBirthRateScenario() {
		return birthRateScenario;
	}

	public void setBirthRateScenario(BirthRateScenario birthRateScenario) {
		this.birthRateScenario = birthRateScenario;
	}
	
	@XmlElement
	public PopulationDistribution getPopulationDistribution() {
		return populationDistribution;
	}
	
	public void setPopulationDistribution(PopulationDistribution populationDistributionData) {
		this.populationDistribution = populationDistributionData;
	}
	

	@Override
	public void addEvalutationReportItems(Report report) {
		// Base evaluation items come first, then the calculation parameters if present, then the
		// year and age settings.
		super.addEvalutationReportItems(report);
		if (calcConfig != null) {
			calcConfig.addCalculationCofigParamsToReport(report);
		}
		
		report.addItem(new NumberReportItem<Integer>(ReportEntry.EVALUATION_STARTYEAR, this.getStartYear()));	
		report.addItem(new NumberReportItem<Integer>(ReportEntry.EVALUATION_YEARCOUNT, this.getSimulationYearCount()));
		report.addItem(new NumberReportItem<Integer>(ReportEntry.EVALUATION_RR_FROMAGE, this.getApplyRrFromAge()));
		report.addItem(new NumberReportItem<Integer>(ReportEntry.EVALUATION_RR_TOAGE, this.getApplyRrUntilAge()));
		// The scenarios item is always added, even when it is left empty because neither scenario
		// is in use.
		MultiElementReportItem scenarioReportItem = new MultiElementReportItem(ReportEntry.EVALUATION_LT_SCENARIOS);
		if(pollutionScenario.isUsePollutionScenario()){
			scenarioReportItem.addItem(new StringReportItem(ReportEntry.EVALUATION_LT_SCENARIOS, pollutionScenario.toString()));
		}
		if(birthRateScenario.isUseBirthRateScenario()){
			scenarioReportItem.addItem(new StringReportItem(ReportEntry.EVALUATION_LT_SCENARIOS, birthRateScenario.toString()));
		}
		report.addItem(scenarioReportItem);
		// The header and rows both come from the distribution, so their column counts must agree;
		// a gender split supplies six of each.
		report.addItem(new TableReportItem<Double>(ReportEntry.EVALUATION_POPULATIONDATA,
				populationDistribution.getReportHeader(), populationDistribution.getReportTable()));
	}

	@Override
	public LifeTableEvaluation createCopyOfEvaluation() {
		// The copy is named after this evaluation with " [copied]" appended. The comment, the type
		// and all of this class's fields are carried over.
		LifeTableEvaluation copy = new LifeTableEvaluation(this.getName() + " [copied]");
		copy.setComment(this.getComment());
		copy.setType(this.getType());
		copy.setApplyRrFromAge(applyRrFromAge);
		copy.setApplyRrUntilAge(applyRrUntilAge);
		copy.setYoLLFromAge(YoLLFromAge);
		copy.setYoLLUntilAge(YoLLUntilAge);
		// Scenarios, the calculation configuration and the population data are passed through
		// their copy methods; calcConfig goes through only when it is not null.
		copy.setBirthRateScenario(birthRateScenario.createCopy());
		copy.setPollutionScenario(pollutionScenario.createCopy());
		copy.setSimulationYearCount(simulationYearCount);
		copy.setStartYear(startYear);
		copy.setCalcConfig(calcConfig != null ? calcConfig.createCopy() : null);
		copy.setPopulationDistribution(getPopulationDistribution().deepCopy());
		return copy;
	}



	public PopulationDistributionType getPopulationDistributionType() {
		// This accessor alone turns a null distribution into a RuntimeException with a message.
		if (populationDistribution == null)
			throw new RuntimeException("Life table evaluation needs to have a defined population distribution.");
		return getPopulationDistribution().getPopulationDistributionType();
	}
	
	public SimplePopulationDistribution getAggregatedPopulationDistribution() {
		// The choice follows the stored type tag, not the runtime class, and each cast assumes the
		// two match. Any other tag yields null, while a null tag makes the switch throw a
		// NullPointerException.
		switch (populationDistribution.getPopulationDistributionType()) {
		case SimplePopulationDistribution:
			return (SimplePopulationDistribution) populationDistribution;
		case GenderSpecificPopulationDistribution:
			return ((SplitPopulationDistribution) populationDistribution).getAggregatedPopulationDistribution();
		}
		return null;
	}
	
	public double getPopulationCount(){
		return getPopulationDistribution().getPopulationCount();
	}
	
	public double getNumberOfDeath(){
		return getPopulationDistribution().getNumberOfDeath();
	}
}
