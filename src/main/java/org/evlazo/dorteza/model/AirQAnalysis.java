/*
 * Models one air quality analysis: its kind, place, pollutant and time perspective, the pollution
 * distribution it works on and the evaluations run on it. The full constructor builds an
 * annual-mean distribution from the pollutant and time perspective. convertTo and
 * createCopyOfAirQAnalysis build new analyses through that constructor and then put in a converted
 * distribution. The display name comes from the analysis type, location and pollutant unless
 * another name was set. That name and the other fields are written into a Report by
 * addAnalysisReportItems, and the annotated getters let JAXB store the analysis in a project file.
 */
package org.evlazo.dorteza.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.dorteza.model.entities.Location;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionFactory;
import org.evlazo.dorteza.model.entities.pollutionDistribution.PollutionDistributionType;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.report.Report;
import org.evlazo.dorteza.model.report.ReportEntry;
import org.evlazo.dorteza.model.report.items.NumberReportItem;
import org.evlazo.dorteza.model.report.items.StringReportItem;

@XmlRootElement
public class AirQAnalysis
{
    private String name = null;

    private AnalysisType analysisType;

    private String country;

    private Location location;

    private PollutionDistribution pollutionDistribution;

    private List<Evaluation> evaluations = new ArrayList<>();

    private Pollutant pollutant;

    private String pollutantName;

    private TimePerspective timePerspective;

    private PollutionCategory pollutionCategory;

    private String year;

    private String comment;

    /**
     * Lets JAXB create an empty analysis when reading a project; the setters then fill every
     * field.
     */
    public AirQAnalysis()
    {
    }

    public AirQAnalysis(AnalysisType analysisType, Location location, String country, Pollutant pollutant, TimePerspective timePerspective, PollutionCategory kat)
    {
        this.analysisType = analysisType;
        // The analysis keeps the result of location.clone() instead of the caller's Location
        // object.
        this.location = location.clone();
        this.country = country;
        this.pollutant = pollutant;
        this.timePerspective = timePerspective;
        this.pollutionCategory = kat;

        // Every analysis built here starts with an annual-mean distribution; the copy paths
        // replace it afterwards through setPollutionDistribution.
        pollutionDistribution = PollutionDistributionFactory.createPollutionDistribution(pollutant, timePerspective, PollutionDistributionType.ANNUAL_MEAN);
    }

    /**
     * With copy true, returns a new analysis for newPollutant that keeps the year and gets the
     * converted distribution, but takes no comment or evaluations. With copy false, converts this
     * analysis in place, swaps in the new pollutant and clears all of its evaluations.
     */
    public AirQAnalysis convertTo(final double conversionFactor, final boolean copy, Pollutant newPollutant)
    {
        AirQAnalysis analysis;

        if (copy)
        {
            analysis = new AirQAnalysis(analysisType, location, country, newPollutant, timePerspective, pollutionCategory);

            analysis.setYear(year);
            analysis.setPollutionDistribution(PollutionDistributionFactory.convert(pollutionDistribution, conversionFactor));
            // analysis.getName() is the new object's default name, so the copy is named like "T -
            // L (P) [converted]". Because that no longer equals the default, setName stores it.
            analysis.setName(analysis.getName() + " [converted]");
        }
        else
        {
            analysis = this;

            pollutionDistribution = PollutionDistributionFactory.convert(pollutionDistribution, conversionFactor);
            pollutant = newPollutant;

            getEvaluations().clear();
        }
        return analysis;
    }

    public AirQAnalysis createCopyOfAirQAnalysis()
    {
        AirQAnalysis copy = new AirQAnalysis(analysisType, location, country, pollutant, timePerspective, pollutionCategory);

        copy.setYear(year);
        // The copy is given the result of convert with factor 1.0, not this analysis's
        // distribution reference.
        copy.setPollutionDistribution(PollutionDistributionFactory.convert(pollutionDistribution, 1.0));
        // Unlike convertTo, the suffix goes onto this analysis's current name, whether that name
        // is custom or the default.
        copy.setName(getName() + " [copied]");

        return copy;
    }

    @XmlElement
    public Location getLocation()
    {
        return location;
    }

    public void setLocation(Location location)
    {
        this.location = location;
    }

    @XmlElement
    public PollutionDistribution getPollutionDistribution()
    {
        return pollutionDistribution;
    }

    public void setPollutionDistribution(PollutionDistribution pollutionDistribution)
    {
        this.pollutionDistribution = pollutionDistribution;
    }

    @XmlElement
    public List<Evaluation> getEvaluations()
    {
        return evaluations;
    }

    public void setEvaluations(List<Evaluation> evaluations)
    {
        this.evaluations = evaluations;
    }

    /**
     * The stored evaluation's type is the receiver of comparableWith. Asking for IMPACT therefore
     * also returns BURDEN evaluations, and the reverse; for any other type the result matches
     * getEvaluations(type).
     */
    public List<Evaluation> getEvaluationsComparableWith(final EvaluationType type)
    {

        List<Evaluation> ret = new ArrayList<Evaluation>();

        for (Evaluation eval : evaluations)
        {
            if (eval.getType().comparableWith(type))
            {
                ret.add(eval);
            }
        }

        return ret;
    }

    /**
     * Filters by exact type into a new list, so adding to or removing from the result does not
     * change the analysis.
     */
    public List<Evaluation> getEvaluations(EvaluationType type)
    {
        List<Evaluation> ret = new ArrayList<Evaluation>();

        for (Evaluation eval : evaluations)
        {
            if (eval.getType().equals(type))
            {
                ret.add(eval);
            }
        }

        return ret;
    }

    /**
     * Whether an evaluation type is allowed is decided by the pollutant, given this analysis's
     * pollution category, time perspective and analysis type.
     */
    public boolean isAvailableForEvaluation(EvaluationType type)
    {
        return pollutant.isValidForAnalysisType(pollutionCategory, timePerspective, type, analysisType);
    }

    @XmlAttribute
    public AnalysisType getAnalysisType()
    {
        return analysisType;
    }

    public void setAnalysisType(AnalysisType analysisType)
    {
        this.analysisType = analysisType;
    }

    @XmlElement
    public Pollutant getPollutant()
    {
        return pollutant;
    }

    public void setPollutant(Pollutant pollutant)
    {
        this.pollutant = pollutant;
    }

    @XmlAttribute
    public TimePerspective getTimePerspective()
    {
        return timePerspective;
    }

    public void setTimePerspective(TimePerspective timePerspective)
    {
        this.timePerspective = timePerspective;
    }

    @XmlAttribute
    public PollutionCategory getPollutionCategory()
    {
        return pollutionCategory;
    }

    public void setPollutionCategory(PollutionCategory pollutionCategory)
    {
        this.pollutionCategory = pollutionCategory;
    }

    @XmlAttribute
    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    @XmlAttribute
    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    @XmlAttribute
    public String getName()
    {
        // A stored name equal to the current default is dropped. After that, the name follows the
        // default when the pollutant or location changes instead of keeping the old text.
        if (name != null && name.equals(defaultName()))
        {
            name = null;
        }

        // A null name and an empty name both fall back to the default name.
        if (name == null || name.equals(""))
        {
            return defaultName();
        }
        else
        {
            return name;
        }
    }

    public void setName(String name)
    {
        // A name that equals the default after trimming is stored as null, so the analysis keeps
        // tracking its default. Any other name is stored untrimmed.
        if (name.trim().equals(defaultName()))
        {
            this.name = null;
        }
        else
        {
            this.name = name;
        }
    }

    public String defaultName()
    {
        String name;
        // Without a pollutant the default name is the empty string. With one, type T, location L
        // and pollutant view name P give "T - L (P)".
        if (pollutant != null)
        {
            name = analysisType.toString() + " - " + location.getName() + " (" + pollutant.getViewName() + ")";
        }
        else
        {
            name = "";
        }
        return name;
    }

    @XmlElement
    public String getPollutantName()
    {
        // A custom pollutant name is used only for pollutants without a fixed cut-off and only
        // when it is set. Otherwise, and for every fixed cut-off pollutant, the pollutant's own
        // name is returned.
        if (pollutant == null || !pollutant.isFixedCutOff())
        {
            if (pollutantName != null)
            {
                return pollutantName;
            }
            else
            {
                return pollutant.getName();
            }
        }
        else
        {
            return pollutant.getName();
        }
    }

    public void setPollutantName(String pollutantName)
    {
        this.pollutantName = pollutantName;
    }

    @XmlAttribute
    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public void addAnalysisReportItems(Report report)
    {
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_NAME, getName()));
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_TYPE,
                analysisType.toString() + " - " + getTimePerspective().getViewName() + " (" + getPollutionCategory().getViewName() + ")"));
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_POLLUTANT, getPollutant().getViewName()));
        // The custom name, cut-off, unit and step-size rows are added only for pollutants without
        // a fixed cut-off.
        if (!getPollutant().isFixedCutOff())
        {
            report.addItem(new StringReportItem(ReportEntry.OTHER_POLLUTANT_NAME, getPollutantName()));
            // The cut-off shown is the long-term one for LONGTERM and the short-term one for every
            // other time perspective.
            report.addItem(
                    new NumberReportItem<>(ReportEntry.OTHER_POLLUTANT_CUTOFF, getTimePerspective().equals(TimePerspective.LONGTERM) ? getPollutant().getCutOffLT() : getPollutant().getCutOffST()));
            report.addItem(new StringReportItem(ReportEntry.OTHER_POLLUTANT_UNIT_OF_MEASURE, getPollutant().getUnit().getFullname()));
            report.addItem(new NumberReportItem<>(ReportEntry.OTHER_POLLUTANT_STEPSIZE, getPollutant().getStepSize()));
        }
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_LOCATION, getLocation().getName()));
        report.addItem(new NumberReportItem<>(ReportEntry.ANALYSIS_TOTALPOP, getLocation().getPopulationCount()));
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_YEAR, getYear()));
        report.addItem(new NumberReportItem<>(ReportEntry.ANALYSIS_AREA, getLocation().getAreaOfEffect()));
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_LONGITUDE, getLocation().getLongitude()));
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_LATITUDE, getLocation().getLatitude()));
        report.addItem(new StringReportItem(ReportEntry.ANALYSIS_COMMENT, getComment()));
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public void updateCalcConfigs()
    {
        // Only ImpactEvaluation entries are touched; every other evaluation is left unchanged.
        // Each is marked multi-area when the distribution has two or more subregions, and its
        // incidence values are checked against those subregions.
        for (Evaluation eval : getEvaluations())
        {
            if (eval instanceof ImpactEvaluation)
            {
                ((ImpactEvaluation)eval).setMultiArea(getPollutionDistribution().getSubregions().size() > 1);
                ((ImpactEvaluation)eval).checkIncidenceValues(getPollutionDistribution().getSubregions());
            }
        }
    }

}
