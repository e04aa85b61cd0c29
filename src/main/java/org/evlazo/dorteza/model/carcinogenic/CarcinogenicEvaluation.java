/*
 * Stores the inputs of one carcinogenic evaluation as doubles plus one int exponent, all starting
 * at zero, and exposes the stored values through getters marked @XmlAttribute so JAXB writes them
 * as attributes of the root element. Derived getters such as the day fraction, the scaled
 * concentrations and the full unit risk carry no annotation and are computed on each call rather
 * than stored. createCopyOfEvaluation duplicates every stored field into a new instance.
 * addEvalutationReportItems adds the unit-risk figures to a Report after the superclass has added
 * its own items.
 */
package org.evlazo.dorteza.model.carcinogenic;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.NumberReportItem;

/**
 * @see Evaluation
 *
 */
@XmlRootElement
public class CarcinogenicEvaluation extends Evaluation {

  private double concentrationmg = 0.0;
  private double dailyExposureTime = 0.0;
  private double exposureFreq = 0.0;
  private double lifeLongExposureTime = 0.0;
  /**
   * The no-threshold and threshold reference values are only stored, copied and exposed here; no
   * calculation in this class reads them.
   */
  private double toxRefValue_noThreshhold = 0.0;
  private double toxRefValue_Threshhold = 0.0;
  private double exposedPopulation = 0.0;
  /**
   * The "_unitRisk" fields describe the reference scenario behind the unit risk, kept apart from
   * the evaluated exposure fields above.
   */
  private double concentration_unitRiskCalcmg = 0.0;
  private double unitRisk = 0.0;
  /**
   * Power-of-ten exponent that getFullUnitRisk applies to unitRisk, so the mantissa and its
   * magnitude are entered separately.
   */
  private int unitRiskFactor = 0;
  private double lifeLongExposureTime_unitRiskCalc = 0.0;
  private double exposedPopulation_unitRisk = 0.0;

  /**
   * JAXB needs a no-argument constructor to unmarshal the root element; both constructors fix the
   * evaluation type to CARCINOGENIC.
   */
  public CarcinogenicEvaluation() {
    super(EvaluationType.CARCINOGENIC);
  }

  public CarcinogenicEvaluation(String name) {
    super(name, EvaluationType.CARCINOGENIC);
  }

  /**
   * Concentration Exposed in mg/m3
   *
   * @return
   */
  @XmlAttribute
  public double getConcentrationmg() {
    return this.concentrationmg;

  }

  public double getConcentrationng() {
    // Dividing by 0.001 multiplies the stored value by 1000, so 0.002 becomes 2.0.
    return this.concentrationmg / 0.001;
  }

  public void setConcentrationmg(double concentration) {
    this.concentrationmg = concentration;
  }

  /**
   * Daily exposure time in hours
   *
   * @return
   */
  @XmlAttribute
  public double getDailyExposureTime() {
    return this.dailyExposureTime;
  }

  /**
   * Daily exposure time as fraction (between 0 and 1)
   *
   * @return
   */
  public double getDailyExposureTimeFraction() {
    // Divides by a 24-hour day: 6 hours gives 0.25. Nothing clamps the result, so inputs above 24
    // give values above 1.
    return this.getDailyExposureTime() / 24.0;
  }

  /**
   * Daily exposure time in hours
   *
   * @param dailyExposureTime
   */
  public void setDailyExposureTime(double dailyExposureTime) {
    this.dailyExposureTime = dailyExposureTime;
  }

  /**
   * fractional exposure frequency (days exposed per week / 7)
   *
   * @return
   */
  @XmlAttribute
  public double getExposureFreq() {
    return this.exposureFreq;
  }

  public void setExposureFreq(double exposureFreq) {
    this.exposureFreq = exposureFreq;
  }

  /**
   * lifelong exposure time (in years)
   *
   * @return
   */
  @XmlAttribute
  public double getLifeLongExposureTime() {
    return this.lifeLongExposureTime;
  }

  public void setLifeLongExposureTime(double lifeLongExposureTime) {
    this.lifeLongExposureTime = lifeLongExposureTime;
  }

  /**
   * exposed population
   *
   * @return
   */
  @XmlAttribute
  public double getExposedPopulation() {
    return this.exposedPopulation;
  }

  public void setExposedPopulation(double exposedPopulation) {
    this.exposedPopulation = exposedPopulation;
  }


  @XmlAttribute
  public double getToxRefValue_noThreshhold() {
    return this.toxRefValue_noThreshhold;
  }

  public void setToxRefValue_noThreshhold(double toxRefValue_noThreshhold) {
    this.toxRefValue_noThreshhold = toxRefValue_noThreshhold;
  }

  @XmlAttribute
  public double getToxRefValue_Threshhold() {
    return this.toxRefValue_Threshhold;
  }

  public void setToxRefValue_Threshhold(double toxRefValue_Threshhold) {
    this.toxRefValue_Threshhold = toxRefValue_Threshhold;
  }

  @XmlAttribute
  public double getUnitRisk() {
    return unitRisk;
  }

  public void setUnitRisk(double unitRisk) {
    this.unitRisk = unitRisk;
  }

  public double getFullUnitRisk() {
    // Mantissa times ten to the factor: unitRisk 3.4 with factor -6 gives 3.4e-6, and factor 0
    // returns unitRisk unchanged.
    return this.getUnitRisk() * Math.pow(10.0, this.getUnitRiskFactor());
  }

  /**
   * Concentration that was used to calculate the unit risk in mg/m3 * -----------------------------------------------------------------------
   * reference exposure in mg/m3
   *
   * @return
   */
  @XmlAttribute
  public double getConcentration_unitRiskCalcmg() {
    return this.concentration_unitRiskCalcmg;
  }

  public double getConcentration_unitRiskCalcng() {
    // Same scaling by 1000 as getConcentrationng; this is the form the report and the ALCC
    // calculation use.
    return this.concentration_unitRiskCalcmg / 0.001;
  }

  public void setConcentration_unitRiskCalcmg(double concentration_unitRiskCalc) {
    this.concentration_unitRiskCalcmg = concentration_unitRiskCalc;
  }

  /**
   * the lifelong exposure time belonging to the unit risk calculation
   *
   * @return
   */
  @XmlAttribute
  public double getLifeLongExposureTime_unitRiskCalc() {
    return lifeLongExposureTime_unitRiskCalc;
  }

  public void setLifeLongExposureTime_unitRiskCalc(double lifeLongExposureTime_unitRiskCalc) {
    this.lifeLongExposureTime_unitRiskCalc = lifeLongExposureTime_unitRiskCalc;
  }

  /**
   * the exposed population of the unit risk calculation
   *
   * @return
   */
  @XmlAttribute
  public double getExposedPopulation_unitRisk() {
    return this.exposedPopulation_unitRisk;
  }

  public void setExposedPopulation_unitRisk(double exposedPopulation_unitRisk) {
    this.exposedPopulation_unitRisk = exposedPopulation_unitRisk;
  }


  @Override
  public CarcinogenicEvaluation createCopyOfEvaluation() {
    // The copy is built through the named constructor, so its name gets the " [copied]" suffix,
    // for example "Site A" becomes "Site A [copied]".
    CarcinogenicEvaluation copy = new CarcinogenicEvaluation(this.getName() + " [copied]");
    copy.setComment(this.getComment());
    // The constructor already sets CARCINOGENIC; copying the type keeps any value set later on the
    // original.
    copy.setType(this.getType());

    copy.setConcentrationmg(this.getConcentrationmg());
    copy.setDailyExposureTime(this.getDailyExposureTime());
    copy.setExposureFreq(this.getExposureFreq());
    copy.setLifeLongExposureTime(this.getLifeLongExposureTime());
    copy.setExposedPopulation(this.getExposedPopulation());
    copy.setToxRefValue_noThreshhold(this.getToxRefValue_noThreshhold());
    copy.setToxRefValue_Threshhold(this.getToxRefValue_Threshhold());
    copy.setUnitRisk(this.getUnitRisk());
    // The exponent has to be copied along with the mantissa, otherwise the copy's full unit risk
    // would fall back to factor 0.
    copy.setUnitRiskFactor(this.getUnitRiskFactor());
    copy.setConcentration_unitRiskCalcmg(this.getConcentration_unitRiskCalcmg());
    copy.setLifeLongExposureTime_unitRiskCalc(this.getLifeLongExposureTime_unitRiskCalc());
    copy.setExposedPopulation_unitRisk(this.getExposedPopulation_unitRisk());
    return copy;
  }

  @Override
  public void addEvalutationReportItems(Report report) {
    // Calling super first puts the common evaluation items ahead of the carcinogenic ones in the
    // report.
    super.addEvalutationReportItems(report);

    // The report gets the combined mantissa-and-exponent value and the concentration scaled by
    // 1000, not the raw stored fields.
    report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_UNITRISK,
        this.getFullUnitRisk()));
    report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_CONC_UR,
        this.getConcentration_unitRiskCalcng()));
    report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_LIFELONGEXPTIME_UR,
        this.getLifeLongExposureTime_unitRiskCalc()));
    report
        .addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_EXPOSEDPOPULATION_UR, this.getExposedPopulation_unitRisk()));
  }

  /**
   * Annotated so JAXB stores the exponent next to unitRisk; without it an unmarshalled evaluation
   * would have factor 0.
   */
  @XmlAttribute
  public int getUnitRiskFactor() {
    return this.unitRiskFactor;
  }


  public void setUnitRiskFactor(int unitRiskFactor) {
    this.unitRiskFactor = unitRiskFactor;
  }



}
