/*
 * Holds the outcome of an impact calculation together with per-item series (person days, relative
 * risks and derived products). Callers fill these series through the lists the getters return. The
 * headline figures come from scalars set beforehand: the attributable proportion, the baseline
 * incidence, and either the population or the baseline divisor. generateEmptyResult produces a
 * zeroed result registered under every confidence level.
 */
package org.evlazo.dorteza.model.impact.result;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;

public class DetailedImpactResult implements ImpactResult {
    /**
     * The getters hand out these lists themselves, not copies, so callers add values directly;
     * nothing in this class keeps the lists' lengths in step.
     */
    private List<Double> personDays = new ArrayList<Double>();
    private List<Double> rr = new ArrayList<Double>();
    private List<Double> rrMinusOneTimesP = new ArrayList<Double>();
    private List<Double> rrTimesP = new ArrayList<Double>();
    private List<Double> bpc;
    private List<Double> npc = new ArrayList<Double>();
    private double ap;
    private double incidenceBaseline;
    private double population;
    private int baselineDivisor;

    public DetailedImpactResult() {
        bpc = new ArrayList<Double>();
    }

    @Override
    public double getEstimatedApPercentage() {
        return getAp();
    }

    @Override
    public double getEstimatedNumberOfExcessCases() {
        // Multiplies the attributable proportion, baseline incidence and population; for example,
        // ap 0.05, incidence 0.001 and population 100000 give 5 excess cases.
        return getEstimatedApPercentage() * incidenceBaseline * population;
    }

    public double getIncidenceBaseline() {
        return incidenceBaseline;
    }

    public void setIncidenceBaseline(double baseline) {
        this.incidenceBaseline = baseline;
    }

    public double getPopulation() {
        return population;
    }

    public void setPopulation(double population) {
        this.population = population;
    }

    public List<Double> getPersonDays() {
        return personDays;
    }

    public List<Double> getRr() {
        return rr;
    }

    public double getAp() {
        return ap;
    }

    public void setAp(double ap) {
        this.ap = ap;
    }

    public List<Double> getRrMinusOneTimesP() {
        return rrMinusOneTimesP;
    }

    public List<Double> getRrTimesP() {
        return rrTimesP;
    }

    public List<Double> getBpc() {
        return bpc;
    }

    public List<Double> getNpc() {
        return npc;
    }

    public int getBaselineDivisor() {
        return baselineDivisor;
    }

    public void setBaselineDivisor(int baselineDivisor) {
        this.baselineDivisor = baselineDivisor;
    }

    @Override
    public double getBaselineAttributableBurden() {
        // Same product as the excess-case count, but scaled by baselineDivisor instead of
        // population; ap 0.05, incidence 0.001 and divisor 100000 give 5.
        return getEstimatedApPercentage() * incidenceBaseline * baselineDivisor;
    }

    @Override
    public ConfidenceObject<ImpactResult> generateEmptyResult() {
        // One new instance is stored for every confidence level, so all levels share one object
        // and a change made through one level shows in all.
        DetailedImpactResult emptyResult = new DetailedImpactResult();
        emptyResult.ap = 0;
        emptyResult.incidenceBaseline = 0;
        emptyResult.population = 0;

        ConfidenceObject<ImpactResult> ret = new ConfidenceObject<ImpactResult>();
        for (Confidence confidence : Confidence.values()) {
            ret.setConfidanceItem(confidence, emptyResult);
        }
        return ret;
    }
}
