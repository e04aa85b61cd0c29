/*
 * Holds a source pollutant name, a target pollutant name and a factor as a plain JAXB bean. The
 * no-argument constructor lets JAXB create it, and the three getters are marked as XML attributes,
 * so each conversion is written as one element carrying pollutantFrom, pollutantTo and
 * conversionFactor. DorteZaConfig keeps a list of them, and ProjectManager matches the two names
 * against Pollutant.getName().
 */
package org.evlazo.dorteza;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A Conversion is a Factor that is used to convert values from one pollutant to another
 */
@XmlRootElement
public class Conversion {

  private String pollutantFrom;
  private String pollutantTo;
  private double conversionFactor;

  public Conversion() {
    super();
  }

  public Conversion(String pollutantFrom, String pollutantTo, double conversionFactor) {
    super();
    this.pollutantFrom = pollutantFrom;
    this.pollutantTo = pollutantTo;
    this.conversionFactor = conversionFactor;
  }

  @XmlAttribute
  public String getPollutantFrom() {
    return pollutantFrom;
  }

  public void setPollutantFrom(String pollutantFrom) {
    this.pollutantFrom = pollutantFrom;
  }

  @XmlAttribute
  public String getPollutantTo() {
    return pollutantTo;
  }

  public void setPollutantTo(String pollutantTo) {
    this.pollutantTo = pollutantTo;
  }

  @XmlAttribute
  public double getConversionFactor() {
    return conversionFactor;
  }

  public void setConversionFactor(double conversionFactor) {
    this.conversionFactor = conversionFactor;
  }
}
