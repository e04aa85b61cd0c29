/*
 * Holds two settings for an economic calculation: a VSL discount that starts at 0 and a VSL time
 * period that starts at 10. JAXB writes both as attributes of the root element through the
 * annotated getters. createCopyOfEconomicCalcConfig returns a new object with the same two values,
 * so changing the copy leaves this one as it was.
 */
package org.evlazo.dorteza.economic.model;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EconomicAbstractCalculationConfiguration
{
    private double vslDiscount = 0;

    private int vslTimePeriod = 10;

    @XmlAttribute
    public double getVslDiscount()
    {
        return vslDiscount;
    }

    public void setVslDiscount(final double vslDiscount)
    {
        this.vslDiscount = vslDiscount;
    }

    @XmlAttribute
    public int getVslTimePeriod()
    {
        return vslTimePeriod;
    }

    public void setVslTimePeriod(final int vslTimePeriod)
    {
        this.vslTimePeriod = vslTimePeriod;
    }

    public EconomicAbstractCalculationConfiguration createCopyOfEconomicCalcConfig()
    {
        EconomicAbstractCalculationConfiguration calcConfig = new EconomicAbstractCalculationConfiguration();

        calcConfig.setVslDiscount(getVslDiscount());
        calcConfig.setVslTimePeriod(getVslTimePeriod());

        return calcConfig;
    }
}
