/*
 * Gives carcinogenic default values a JAXB root element, carcinogenicDefaults, holding a list of
 * carcinogenicDefault elements. No code here adds entries, so the list is filled only by
 * unmarshalling or through the setter.
 */
package org.evlazo.dorteza.model.defaultValues.repos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.defaultValues.CarcinogenicDefaultValue;

@XmlRootElement(name = "carcinogenicDefaults")
@XmlAccessorType(XmlAccessType.FIELD)
public class CarcinogenicDefaultRepository {

	/**
	 * Field access binds this private list directly, with no getter call during marshalling.
	 */
	@XmlElement(name = "carcinogenicDefault")
	private List<CarcinogenicDefaultValue> defaults;
	
	public CarcinogenicDefaultRepository() {
		defaults = new ArrayList<CarcinogenicDefaultValue>();
	}

	public List<CarcinogenicDefaultValue> getDefaults() {
		return this.defaults;
	}

	/**
	 * This replaces the list reference, and passing null makes getDefaults return null.
	 */
	public void setDefaults(List<CarcinogenicDefaultValue> defaults) {
		this.defaults = defaults;
	}
}
