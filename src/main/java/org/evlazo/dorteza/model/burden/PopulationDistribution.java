/*
 * Abstract base for population data. It holds a type tag that other code switches on, and makes
 * subclasses supply a deep copy plus a report header and table. XmlSeeAlso lets JAXB bind either
 * subclass wherever this base type is declared.
 */
package org.evlazo.dorteza.model.burden;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.evlazo.dorteza.model.PopulationDistributionType;

@XmlSeeAlso({SplitPopulationDistribution.class, SimplePopulationDistribution.class})
public abstract class PopulationDistribution implements PopulationDistributionInterface {
	private PopulationDistributionType populationDistributionType;

	public PopulationDistribution() {
	}
	
	@XmlAttribute
	public PopulationDistributionType getPopulationDistributionType() {
		return this.populationDistributionType;
	}
	
	public void setPopulationDistributionType(PopulationDistributionType populationDistributionTypeData) {
		this.populationDistributionType = populationDistributionTypeData;
	}
	
	@Override
	public abstract PopulationDistribution deepCopy();

	public abstract String[] getReportHeader();

	public abstract Double[][] getReportTable();

}
