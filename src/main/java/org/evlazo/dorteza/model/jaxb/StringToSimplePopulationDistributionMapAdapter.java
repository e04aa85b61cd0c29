/*
 * Binds the generic map adapter to String keys and SimplePopulationDistribution values.
 */
package org.evlazo.dorteza.model.jaxb;

import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;

public class StringToSimplePopulationDistributionMapAdapter extends GenericMapAdapter<String, SimplePopulationDistribution> {

}
