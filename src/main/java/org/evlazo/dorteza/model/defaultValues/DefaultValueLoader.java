package org.evlazo.dorteza.model.defaultValues;

import java.util.List;

import org.evlazo.dorteza.model.entities.Pollutant;

/**
 * Defines the methods to load default values for health endpoints and exposure-response functions.
 */
public interface DefaultValueLoader {

	/**
	 * Loads the list of pollutants which are available in the defaults file
	 * @return the pollutants with their default health endpoints
	 */
	public abstract List<Pollutant> loadPollutants();

}
