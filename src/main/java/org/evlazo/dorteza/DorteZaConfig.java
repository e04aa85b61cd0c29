/*
 * Application settings stored as XML and read and written with JAXB. A new instance starts with
 * the default project path, a semicolon CSV separator, English as start locale and two PM
 * conversions; load() replaces these with what resources/config.xml holds, and save() writes the
 * current values back. The locale passes through LocaleAdapter, and the path constants name fixed
 * resource locations.
 */
package org.evlazo.dorteza;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class DorteZaConfig {

  /**
   * Relative paths like this resolve against the process working directory (user.dir), not against
   * the jar location.
   */
  public static final String CONFIGFILEPATH = "resources/config.xml";
  /**
   * Contains a %s placeholder, so it must be passed through String.format before use.
   */
  public static final String HELPFILEPATH = "resources/documents/%s/help.xml";
  public static final String DEFAULTSFILEPATH = "resources/defaults.xml";
  public static final String DEFAULTPROJECTFILEPATH = "resources/project.xml";
  public static final String YLLTOYLDRATIOFILEPATH = "resources/DALYsRatios2012.csv";
  public static final String ECONOMICPLUGINFOLDER = "resources/plugins/economic";

  /**
   * ProjectManager resets this to DEFAULTPROJECTFILEPATH and saves the config when the configured
   * file is missing.
   */
  private String projectFilePath = DEFAULTPROJECTFILEPATH;
  private List<Conversion> conversionList = new ArrayList<Conversion>();
  private String csvSeparator = ";";
  private Locale startLocale = Locale.ENGLISH;
  private String lastUsedDataImportFolderPath = null;
  private String lastUsedExportFolderPath = null;

  public DorteZaConfig() {
    super();
    // The second default factor is the reciprocal of the first, 1 / 0.65 = 1.538..., so the two
    // default conversions are inverse to each other.
    conversionList.add(new Conversion("PM10", "PM2.5", 0.65));
    conversionList.add(new Conversion("PM2.5", "PM10", 1.5384615384615383));

  }

  /**
   * @return the projectFilePath
   */
  @XmlElement
  public String getProjectFilePath() {
    return projectFilePath;
  }

  /**
   * @param projectFilePath the projectFilePath to set
   */
  public void setProjectFilePath(String projectFilePath) {
    this.projectFilePath = projectFilePath;
  }

  public void save(File f) throws JAXBException {

    // Missing parent folders are created first, since marshalling to a file in a folder that does
    // not exist fails.
    if (!f.getParentFile().exists()) {
      f.getParentFile().mkdirs();
    }

    // Formatted output writes indented XML with line breaks, keeping the file readable.
    Marshaller m = newJAXBContext().createMarshaller();
    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

    m.marshal(this, f);

  }

  /**
   * Reads the fixed CONFIGFILEPATH rather than a passed file; a missing, unreadable or directory
   * path throws a RuntimeException, which ends ProjectManager's construction.
   */
  public static DorteZaConfig load() {
    File f = new File(CONFIGFILEPATH);

    if ((f == null) || !f.exists() || !f.canRead() || f.isDirectory()) {
      throw new RuntimeException("No Configfile found please check your installation of AirQ+.");
    }

    // JAXB.unmarshal creates the object through the no-argument constructor and then applies the
    // values found in the file.
    return JAXB.unmarshal(f, DorteZaConfig.class);
  }

  private static JAXBContext newJAXBContext() throws JAXBException {

    List<Class<?>> classes = new ArrayList<Class<?>>();
    // Only this class is registered; JAXB reaches Conversion through the type of the list
    // property.
    classes.add(DorteZaConfig.class);
    return JAXBContext.newInstance(classes.toArray(new Class[] {}));
  }

  public List<Conversion> getConversionList() {
    return conversionList;
  }

  public void setConversionList(List<Conversion> conversionList) {
    this.conversionList = conversionList;
  }

  public String getCsvSeparator() {
    return csvSeparator;
  }

  public void setCsvSeparator(String csvSeparator) {
    this.csvSeparator = csvSeparator;
  }

  /**
   * @return the startLocale
   */
  @XmlElement
  @XmlJavaTypeAdapter(LocaleAdapter.class)
  public Locale getStartLocale() {
    return startLocale;
  }

  /**
   * @param startLocale the startLocale to set
   */
  public void setStartLocale(Locale startLocale) {
    this.startLocale = startLocale;
  }

  public String getLastUsedDataImportFolderPath() {
    return lastUsedDataImportFolderPath;
  }

  public void setLastUsedDataImportFolderPath(String lastUsedSystemPath) {
    this.lastUsedDataImportFolderPath = lastUsedSystemPath;
  }

  /**
   * @return the lastUsedExportFolderPath
   */
  public String getLastUsedExportFolderPath() {
    return lastUsedExportFolderPath;
  }

  /**
   * @param lastUsedExportFolderPath the lastUsedExportFolderPath to set
   */
  public void setLastUsedExportFolderPath(String lastUsedExportFolderPath) {
    this.lastUsedExportFolderPath = lastUsedExportFolderPath;
  }

}
