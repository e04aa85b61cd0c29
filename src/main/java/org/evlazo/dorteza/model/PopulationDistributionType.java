package org.evlazo.dorteza.model;

//Enumeration Type to restrict Distribution of Populations over selected Area

public enum PopulationDistributionType
{
    SimplePopulationDistribution, //  Population is distributed evenly over the Area
    GenderSpecificPopulationDistribution
}
