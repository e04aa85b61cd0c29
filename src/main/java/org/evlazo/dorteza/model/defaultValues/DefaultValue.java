package org.evlazo.dorteza.model.defaultValues;

/**
 * This is an interface to classes which represent default entries for health end points or exposure-response functions. 
 * As of now this interface has no intrinsic meaning other than marking classes which hold default values.
 */
public interface DefaultValue {

}
