/*
 * A common view of an impact result: attributable proportion, excess cases, baseline burden and a
 * zeroed per-confidence placeholder.
 */
package org.evlazo.dorteza.model.impact.result;

import org.evlazo.dorteza.model.helpers.ConfidenceObject;

public interface ImpactResult {
    public double getEstimatedApPercentage();

    public double getEstimatedNumberOfExcessCases();

    public double getBaselineAttributableBurden();

    public ConfidenceObject<ImpactResult> generateEmptyResult();
}
