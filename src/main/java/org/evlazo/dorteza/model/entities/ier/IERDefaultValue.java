/*
 * Holds a table of relative-risk entries keyed by age group and integer concentration, plus a
 * stored cut-off value, and answers queries against it. Each lookup scans the whole list.
 * interpolateRRValue uses lookupNearestNeighbour to find the entries nearest the floor and ceiling
 * of a concentration, then blends their confidence values linearly. The standards list must be set
 * before any query, since every method iterates it.
 */
package org.evlazo.dorteza.model.entities.ier;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.evlazo.dorteza.model.defaultValues.DefaultValue;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;

/**
 * IER related values and functionality for calculating Relative Risk values.
 */
public class IERDefaultValue implements DefaultValue {
    private List<IERTableEntry> standards;
    private double cutOff;

    public List<String> getAgeGroups() {
        List<String> ageGroups = new ArrayList<String>();

        for (IERTableEntry standard: standards) {
            // Keeps the order in which age groups first appear and drops repeats.
            if (!ageGroups.contains(standard.ageGroup)) {
                ageGroups.add(standard.ageGroup);
            }
        }
        return ageGroups;
    }

    public double getMaxConcentration(String ageGroup){
        // Starting at 0 means an age group with no entries, or with only negative concentrations,
        // yields 0.
        int maxConcentration = 0;
        for (IERTableEntry standard : standards) {
            if (standard.ageGroup.equals(ageGroup)){
                maxConcentration = standard.concentration>maxConcentration?standard.concentration:maxConcentration;
            }
        }
        return maxConcentration;
    }

    public IERTableEntry lookupNearestNeighbour(String ageGroup, int concentration){
        IERTableEntry nearestNeighbour = null;
        for (IERTableEntry standard : standards) {
            if(standard.ageGroup.equals(ageGroup)&&standard.concentration==concentration){
                return standard;
            }
            else if(standard.ageGroup.equals(ageGroup)&&(nearestNeighbour==null||Math.abs(nearestNeighbour.concentration-concentration)>Math.abs(standard.concentration-concentration))){
                nearestNeighbour = standard;
            }
        }
        return nearestNeighbour;
    }

    /**
     * Interpolates the RR value using an exposure-response-function for an age group and exposure level.
     * @param ageGroup
     * @param concentration
     * @return Relative risk value
     */
    public RelativeRiskValue interpolateRRValue(String ageGroup, double concentration){
        // For 12.4 this asks for 12 and 13. For a whole number, both calls ask for the same
        // concentration.
        IERTableEntry nearestLowerNeighbour = lookupNearestNeighbour(ageGroup, (int)Math.floor(concentration));
        IERTableEntry nearestUpperNeighbour = lookupNearestNeighbour(ageGroup, (int)Math.ceil(concentration));


        if (nearestLowerNeighbour!=null && nearestUpperNeighbour!=null){
            RelativeRiskValue ret = new RelativeRiskValue();
            for (Confidence confidence : Confidence.values()) {
                // Example: 12.4 with RR 1.10 at 12 and 1.20 at 13 gives 1.10 + 0.4 × 0.10 = 1.14.
                // The fraction comes from the input even when a neighbour is not an exact match.
                double decimalPart = concentration - (int)concentration;
                double rrLow = nearestLowerNeighbour.value.getConfidenceValue(confidence);
                double rrHigh = nearestUpperNeighbour.value.getConfidenceValue(confidence);
                ret.setConfidenceValue(confidence, rrLow + decimalPart * (rrHigh - rrLow));
            }

            return ret;
        }
        else{
            Logger.getLogger("IERDefaultValue").warning(
                    "No Entry found for " + ageGroup + " - "+concentration);
            // Both neighbours are null only when the age group has no entries. The result then
            // holds 1.0 for all three values.
            return new RelativeRiskValue(1.0,1.0,1.0);
        }
    }

    public List<IERTableEntry> getStandards() {
        return standards;
    }

    public void setStandards(List<IERTableEntry> standards) {
        this.standards = standards;
    }

    public double getCutOff() {
        return cutOff;
    }

    public void setCutOff(double cutOff) {
        this.cutOff = cutOff;
    }
}
