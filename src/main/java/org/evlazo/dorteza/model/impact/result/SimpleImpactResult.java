/*
 * Holds a single-value impact result: an attributable proportion, baseline incidence, population,
 * baseline divisor and a relative risk, all set through setters before the getters are read.
 * Excess cases and baseline burden are computed on each call from these scalars, so the setters
 * may run in any order as long as all of them run first. generateEmptyResult returns a zeroed
 * instance placed under every confidence level.
 */
package org.evlazo.dorteza.model.impact.result;

import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;

public class SimpleImpactResult implements ImpactResult {
    private double ap;
    private double incidenceBaseline;
    private double population;
    private double relativeRisk;
    private int baselineDivisor;

    @Override
    public double getEstimatedApPercentage() {
        return ap;
    }

    @Override
    public double getEstimatedNumberOfExcessCases() {
        return getEstimatedApPercentage() * incidenceBaseline * population;
    }

    @Override
    public double getBaselineAttributableBurden() {
        // Uses baselineDivisor rather than population, so this figure and the excess-case count
        // differ only in that factor.
        return getEstimatedApPercentage() * incidenceBaseline * baselineDivisor;
    }

    public void setPopulation(double population) {
        this.population = population;
    }

    public void setBaseline(double baseline) {
        this.incidenceBaseline = baseline;
    }

    public void setAp(double ap) {
        this.ap = ap;
    }

    public void setRelativeRisk(double relativeRisk) {
        this.relativeRisk = relativeRisk;
    }

    public double getRelativeRisk() {
        return relativeRisk;
    }

    @Override
    public ConfidenceObject<ImpactResult> generateEmptyResult() {
        // One instance is shared across all confidence levels.
        SimpleImpactResult emptyResult = new SimpleImpactResult();
        emptyResult.ap = 0;
        emptyResult.incidenceBaseline = 0;
        emptyResult.population = 0;
        emptyResult.relativeRisk = 0;

        ConfidenceObject<ImpactResult> ret = new ConfidenceObject<ImpactResult>();
        for (Confidence confidence : Confidence.values()) {
            ret.setConfidanceItem(confidence, emptyResult);
        }
        return ret;
    }

    public int getBaselineDivisor() {
        return baselineDivisor;
    }

    public void setBaselineDivisor(int baselineDivisor) {
        this.baselineDivisor = baselineDivisor;
    }
}
