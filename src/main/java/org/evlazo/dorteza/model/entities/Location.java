/*
 * Describes a place by name, population count, area of effect and latitude and longitude text,
 * bound to an XML root element named location with all five properties written as attributes
 * through their annotated getters; clone gives an independent copy.
 */
package org.evlazo.dorteza.model.entities;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The place an analysis is made for: its name, population, area and
 * coordinates.
 */
@XmlRootElement(name = "location")
public class Location implements Cloneable
{
    private String name;

    private double populationCount;

    private double areaOfEffect;

    /**
     * Coordinates are kept as text and start empty, not null.
     */
    private String latitude = "";

    private String longitude = "";

    /**
     * JAXB needs this no-argument constructor to build instances when reading XML.
     */
    public Location()
    {
    }

    public Location(String name)
    {
        this.name = name;
    }

    @Override
    public Location clone()
    {
        try
        {
            // Object.clone copies every field, and strings and doubles hold no shared mutable
            // state, so the copy is independent of the original.
            return (Location) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Unreachable because the class implements Cloneable; wrapping the checked exception
            // spares callers a catch block.
            throw new AssertionError(e);
        }
    }

    @XmlAttribute
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @XmlAttribute
    public double getPopulationCount()
    {
        return populationCount;
    }

    public void setPopulationCount(double populationCount)
    {
        this.populationCount = populationCount;
    }

    @XmlAttribute
    public double getAreaOfEffect()
    {
        return areaOfEffect;
    }

    public void setAreaOfEffect(double areaOfEffect)
    {
        this.areaOfEffect = areaOfEffect;
    }

    @XmlAttribute
    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    @XmlAttribute
    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }
}
