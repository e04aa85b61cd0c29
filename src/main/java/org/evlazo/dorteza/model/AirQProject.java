/*
 * Holds the list of analyses that make up a project and moves it to and from an XML file with
 * JAXB. save writes indented XML and creates missing parent folders first. load parses with
 * DOCTYPE declarations refused and returns null when the file is not a readable regular file.
 */
package org.evlazo.dorteza.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@XmlRootElement
public class AirQProject
{
    private List<AirQAnalysis> analysisList = new ArrayList<>();

    public AirQProject()
    {
    }

    @XmlElement
    public List<AirQAnalysis> getAnalysisList()
    {
        return analysisList;
    }

    public void setAnalysisList(List<AirQAnalysis> analysisList)
    {
        this.analysisList = analysisList;
    }

    public void save(File f) throws JAXBException
    {
        if ((f.getParentFile() != null) && !f.getParentFile().exists())
        {
            f.getParentFile().mkdirs();
        }

        // A new JAXBContext is built on each save from AirQProject alone; JAXB reaches the
        // analysis classes through the annotated properties.
        final Marshaller m = newJAXBContext().createMarshaller();
        m.setProperty("jaxb.formatted.output", true);
        m.marshal(this, f);
    }

    public static AirQProject load(File f)
    {
        AirQProject result = null;

        try (FileInputStream input = new FileInputStream(f))
        {
            // When any of these checks fails, result stays null and load returns null instead of
            // throwing.
            if ((f != null) && f.exists() && f.canRead() && !f.isDirectory())
            {
                // parse with DOCTYPE declarations disallowed so no external entities are resolved
                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                XMLReader reader = parserFactory.newSAXParser().getXMLReader();
                result = JAXB.unmarshal(new SAXSource(reader, new InputSource(input)), AirQProject.class);
            }
        }
        catch (IOException e)
        {
            // Read failures and parser setup errors are both rethrown unchecked with the same
            // message, so callers handle no checked exceptions here.
            throw new RuntimeException("Could not read Projectfile.", e);
        }
        catch (ParserConfigurationException | SAXException e)
        {
            throw new RuntimeException("Could not read Projectfile.", e);
        }

        return result;
    }

    private static JAXBContext newJAXBContext() throws JAXBException
    {
        final List<Class<?>> classes = new ArrayList<>();
        classes.add(AirQProject.class);

        return JAXBContext.newInstance(classes.toArray(new Class[0]));
    }

    /**
     * The default project is one with an empty analysis list.
     */
    public static AirQProject createDefaultProject()
    {
        AirQProject ret = new AirQProject();
        return ret;
    }
}
