/*
 * Central application state, kept as one lazily created instance. Construction loads the settings
 * and checks the plugin folder for an economic-module jar; initProjectData must then be called to
 * load the project file, pollutant defaults, pollutants and YLL-to-YLD ratios, and to re-link each
 * saved analysis to the loaded pollutant and health end point objects. The other public methods
 * filter analyses and pollutants by category, time perspective and analysis type, and look up
 * conversions in the configuration. The economic module's manager is created by reflection only in
 * setEconomicModuleEnabled.
 */
package org.evlazo.dorteza;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import org.evlazo.dorteza.classLoader.CustomClassLoader;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AirQProject;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.burden.daly.MortalityCauseConfig;
import org.evlazo.dorteza.model.defaultValues.DefaultValueLoader;
import org.evlazo.dorteza.model.defaultValues.FileDefaultValueLoader;
import org.evlazo.dorteza.model.defaultValues.repos.YllToYldRatioRepository;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;

/**
 * This is the Central Business Logic of the Application.
 * 
 * Since it is use in a desktop Application, only one ProjectManager instance will exist per Application.
 */
public class ProjectManager {

  private static ProjectManager instance = null;

  private DorteZaConfig dorteZaConfig;
  private Locale currentLocale;
  private AirQProject project;
  private File projectFile;
  private DefaultValueLoader defaultValueLoader;
  private YllToYldRatioRepository ratioRepo;
  private List<Pollutant> pollutants = new ArrayList<>();
  private boolean economicModuleInstalled = false;
  private boolean economicModuleEnabled = false;
  /**
   * Static, so getEconomicProjectManagerInstance can return it; set only by
   * setEconomicModuleEnabled and cleared by eraseEconomicModule.
   */
  private static AbstractPluginManager economicModuleManager = null;
  private String economicJarLocation;

  // Constructor
  protected ProjectManager() {
    dorteZaConfig = DorteZaConfig.load();
    currentLocale = dorteZaConfig.getStartLocale();
    // The installed flag is computed once here, so a jar added to the plugin folder later is not
    // seen while this instance lives.
    this.economicModuleInstalled = lookForEconomicModuleJAR();
  }

  public static ProjectManager getInstance() {
    if (instance == null) {
      instance = new ProjectManager();
    }
    return instance;
  }

  /**
   * Returns null when no jar was found, and also while the module is installed but
   * setEconomicModuleEnabled has not yet succeeded, because only that method fills the static
   * field.
   */
  public static AbstractPluginManager getEconomicProjectManagerInstance() {
    if (ProjectManager.getInstance().isEconomicModuleInstalled()) {
      return economicModuleManager;
    } else {
      return null;
    }
  }

  // use this method to initialize the project data after loading the essential parameters from the config.xml
  // do NOT put logic in the constructor which uses any field from the configuration
  public void initProjectData() {
    // The order matters: loadProjectFile empties the pollutant list, loadPollutants needs the
    // defaultValueLoader set just before it, and initAnalysis needs both the loaded project and
    // the pollutants.
    this.loadOrCreateProjectFile();
    this.loadOrCreatePollutantDefaults();
    this.loadPollutants();
    this.loadDalyRatios();
    this.initAnalysis();
  }

  private void loadOrCreateProjectFile() {
    this.projectFile = new File(dorteZaConfig.getProjectFilePath());

    if (!this.projectFile.exists() || !this.projectFile.canRead() || this.projectFile.isDirectory()) {
      this.createDefaultProjectFile();
    }
    this.loadProjectFile(projectFile);
  }

  private void createDefaultProjectFile() {
    AirQProject project;
    try {
      project = AirQProject.createDefaultProject();
      // The default project is written and the config is saved as well, so the next start opens
      // this file instead of the missing one.
      project.save(new File(DorteZaConfig.DEFAULTPROJECTFILEPATH));

      dorteZaConfig.setProjectFilePath(DorteZaConfig.DEFAULTPROJECTFILEPATH);
      dorteZaConfig.save(new File(DorteZaConfig.CONFIGFILEPATH));

      this.projectFile = new File(dorteZaConfig.getProjectFilePath());

    } catch (JAXBException e) {
      e.printStackTrace();
      throw new RuntimeException("The Projectfile could not be created.", e);
    }
    Logger.getLogger(ProjectManager.class.getName()).warning("DorteZa-Projectfile does not exist. New file was created.");
  }

  public void loadProjectFile(File f) {
    // Clears pollutants, project and projectFile first; the pollutant list is refilled only by
    // initProjectData, so the state stays empty after any failure below.
    this.resetProjectManager();
    this.projectFile = f;

    if (projectFile.exists() && projectFile.canRead() && !projectFile.isDirectory()) {
      try {
        this.project = AirQProject.load(this.projectFile);
        return;
      } catch (Exception e) {
        e.printStackTrace();
        try {
          // On a parse failure the file is renamed beside itself; for project.xml the target is
          // project.xml.corrupted, or project.xml(1).corrupted if that already exists.
          File corupptedFile = findNextFreeFileName(f.getParentFile(), f.getName(), ".corrupted");
          if (f.renameTo(corupptedFile)) {
            // Both branches throw; after a successful rename the next start finds no project file
            // and loadOrCreateProjectFile creates a default one.
            throw new RuntimeException(
                "Your AirQ+ Project file seems to be corrupted. Please restart AirQ+ to use an empty Project. The old File was moved to: "
                    + corupptedFile.getAbsolutePath());
          } else {
            throw new RuntimeException("Could not load the AirQ+ Projectfile.");
          }
        } catch (SecurityException ioEx) {
          // could not rename the file
          throw new RuntimeException("Could not load the AirQ+ Projectfile.");
        }
      }
    } else {
      throw new RuntimeException("ProjectFile not found.");
    }
  }

  private void loadOrCreatePollutantDefaults() {
    File defaultsFile = new File(DorteZaConfig.DEFAULTSFILEPATH);
    try {
      // Any failure while reading the defaults, not only a missing file, is reported with this
      // message and the cause attached.
      defaultValueLoader = FileDefaultValueLoader.load(defaultsFile);
    } catch (Exception e) {
      throw new RuntimeException("The Default values file was not found.", e);
    }
  }

  private void initAnalysis() {

    // Saved analyses are matched to a loaded pollutant by its name or view name, so every matched
    // analysis ends up sharing the loaded Pollutant instance.
    for (AirQAnalysis analysis : project.getAnalysisList()) {
      boolean found = false;
      for (Pollutant pol : pollutants) {
        if (pol.getName().equals(analysis.getPollutant().getName())
            || pol.getViewName().equals(analysis.getPollutant().getName())) {
          // Fixed cut-off pollutants keep their loaded settings; otherwise the saved cut-offs,
          // unit and step size are copied onto the shared instance, so when several analyses use
          // one pollutant the last one processed sets the values for all.
          if (pol.isFixedCutOff()) {
            analysis.setPollutant(pol);
          } else {
            pol.setCutOffLT(analysis.getPollutant().getCutOffLT());
            pol.setCutOffST(analysis.getPollutant().getCutOffST());

            pol.setUnit(analysis.getPollutant().getUnit());
            pol.setStepSize(analysis.getPollutant().getStepSize());

            analysis.setPollutant(pol);
          }

          // End points are re-linked after the pollutant is settled, because beta-based
          // configurations take the pollutant's step size.
          updateEvaluationHEPs(analysis, pol);
          found = true;
          break;
        }
      }
      if (!found) {
        Logger.getLogger(ProjectManager.class.getName()).warning("Pollutant " + analysis.getPollutantName() + "not found!");
      }

    }
  }

  private void updateEvaluationHEPs(AirQAnalysis analysis, Pollutant pol) {

    // Only life table, impact and DALY evaluations are updated; other evaluation types are left as
    // loaded.
    for (Evaluation eval : analysis.getEvaluations()) {
      if (eval instanceof LifeTableEvaluation) {
        updateCalcConfig(pol, ((LifeTableEvaluation) eval).getCalcConfig());
      } else if (eval instanceof ImpactEvaluation) {
        updateCalcConfig(pol, ((ImpactEvaluation) eval).getCalcConfig());
      } else if (eval instanceof DalyEvaluation) {
        for (MortalityCauseConfig causeConfig : ((DalyEvaluation) eval).getMortalityCauseConfigList()) {
          updateCauseConfig(pol, causeConfig);
        }
      }
    }

  }

  private void updateCalcConfig(Pollutant pol, CalculationConfiguration calcConfig) {
    if (calcConfig == null) {
      // calcConfig not found
    } else {
      // The saved end point is swapped for the pollutant's own instance when one matches;
      // otherwise the saved one stays and only an info line is logged.
      HealthEndPoint hep = findMatchingHep(pol, calcConfig.getHealthEndPoint());
      if (hep != null) {
        calcConfig.setHealthEndPoint(hep);
      } else {
        Logger.getLogger(ProjectManager.class.getName()).info("HEP " + calcConfig.getHealthEndPoint().getName() + " not found!");
      }
      if (calcConfig instanceof CalculationConfigurationBetaBased) {
        ((CalculationConfigurationBetaBased) calcConfig).setStepSize(pol.getStepSize());
      }
      if (calcConfig instanceof CalculationConfigurationIER) {
        if (calcConfig.getCalculationMethod() == null) {
          calcConfig.setCalculationMethod(CalculationMethod.GBD2010);
        }
      }
    }
  }

  private void updateCauseConfig(Pollutant pol, MortalityCauseConfig causeConfig) {
    if (causeConfig == null) {
      // config not found
    } else {
      // Both the cause's calculation configuration and the cause's own end point are re-linked; an
      // unmatched cause end point is kept without logging.
      updateCalcConfig(pol, causeConfig.getCalcConfig());

      HealthEndPoint hep = findMatchingHep(pol, causeConfig.getHealthEndPoint());
      if (hep != null) {
        causeConfig.setHealthEndPoint(hep);
      }
    }
  }

  private HealthEndPoint findMatchingHep(Pollutant pol, HealthEndPoint hep) {

    for (HealthEndPoint possibleHep : pol.getHealthEndPoints()) {
      // A match needs equals() and the same analysis type on both sides; the first such end point
      // in the pollutant's list wins, and null means none matched.
      if (possibleHep.equals(hep) && hep.getAnalysisType().equals(possibleHep.getAnalysisType())) {
        return possibleHep;
      }
    }
    return null;
  }

  private void loadPollutants() {
    pollutants = defaultValueLoader.loadPollutants();
  }

  private void loadDalyRatios() {
    File defaultsFile = new File(DorteZaConfig.YLLTOYLDRATIOFILEPATH);

    // A missing ratio file only logs a warning; the repository is still built from that path.
    if (!defaultsFile.exists() || !defaultsFile.canRead() || defaultsFile.isDirectory()) {
      Logger.getLogger(ProjectManager.class.getName()).warning("YllToYld Ratiofile does not exist. Empty defaults will be used.");
    }

    ratioRepo = new YllToYldRatioRepository(defaultsFile);
  }

  private void resetProjectManager() {
    pollutants = new ArrayList<>();
    project = null;
    projectFile = null;

  }

  public void saveProjectFile() {
    try {
      // A JAXBException is printed but not passed on, so callers are not told when saving fails.
      this.project.save(this.projectFile);
    } catch (JAXBException e) {
      e.printStackTrace();
    }
  }

  public List<AirQAnalysis> getAirQAnalysisList() {
    // Returns the project's own list, so addAirQAnalysis, removeAirQAnalysis and callers change
    // the project directly; changes reach disk only through saveProjectFile.
    return this.project.getAnalysisList();
  }

  public List<AirQAnalysis> getAirQAnalysisList(TimePerspective perspective, PollutionCategory category) {
    List<AirQAnalysis> ret = new ArrayList<>();

    for (AirQAnalysis analysis : this.getAirQAnalysisList()) {
      // TimePerspective and PollutionCategory are enums, so equals is identity and a null argument
      // matches no analysis.
      if (analysis.getTimePerspective().equals(perspective) && analysis.getPollutionCategory().equals(category)) {
        ret.add(analysis);
      }
    }

    return ret;
  }

  public void addAirQAnalysis(AirQAnalysis analysis) {
    this.project.getAnalysisList().add(analysis);
  }

  public void removeAirQAnalysis(AirQAnalysis analysis) {
    this.project.getAnalysisList().remove(analysis);
  }

  public List<Pollutant> getPollutants() {
    return this.pollutants;
  }

  public Pollutant getPollutant(String pollutantName) {
    for (Pollutant pol : this.pollutants) {
      // Matches getName exactly, unlike initAnalysis which also accepts the view name; returns the
      // first match or null.
      if (pol.getName().equals(pollutantName)) {
        return pol;
      }
    }
    // pollutant not found
    return null;
  }

  public List<Pollutant> getConvertOptions(Pollutant pol) {
    List<Pollutant> ret = new ArrayList<>();
    for (Conversion conv : this.dorteZaConfig.getConversionList()) {
      // Offers only targets that are loaded pollutants; with the default list, PM10 yields PM2.5
      // when a pollutant named PM2.5 is loaded.
      if (conv.getPollutantFrom().equals(pol.getName())) {
        if (this.getPollutant(conv.getPollutantTo()) != null) {
          ret.add(this.getPollutant(conv.getPollutantTo()));
        }
      }
    }

    return ret;
  }

  public double getDefaultConversionFactor(Pollutant from, Pollutant to) {
    for (Conversion conv : this.dorteZaConfig.getConversionList()) {
      // The first entry matching both names decides; with the default list PM10 to PM2.5 gives
      // 0.65, while a pair with no entry, such as a pollutant to itself, gives 1.0.
      if (conv.getPollutantFrom().equals(from.getName()) && conv.getPollutantTo().equals(to.getName())) {
        return conv.getConversionFactor();
      }
    }
    return 1.0;

  }

  public DorteZaConfig getDorteZaConfig() {
    return this.dorteZaConfig;
  }

  public List<Pollutant> getPollutantsBy(PollutionCategory category, TimePerspective timePerspective,
      AnalysisType analysisType) {
    List<Pollutant> pollutants = new ArrayList<Pollutant>();

    for (Pollutant pollutant : this.getPollutants()) {
      if (pollutant.isValidForAnalysisType(category, timePerspective, null, analysisType)) {
        pollutants.add(pollutant);
      }
    }
    return pollutants;
  }

  public YllToYldRatioRepository getYllToYldRatioRepo() {
    return this.ratioRepo;
  }

  public File getRootFolder() {
    // Returns the project file's grandparent folder when it exists, else its parent, else an empty
    // path; with working directory /app and resources/project.xml the result is /app.
    File absolutFile = this.projectFile.getAbsoluteFile();
    if (absolutFile != null && absolutFile.getParentFile() != null && absolutFile.getParentFile().exists()
        && absolutFile.getParentFile().isDirectory()) {
      if (absolutFile.getParentFile().getParentFile() != null && absolutFile.getParentFile().getParentFile().exists()
          && absolutFile.getParentFile().getParentFile().isDirectory()) {
        return absolutFile.getParentFile().getParentFile();
      } else {
        return absolutFile.getParentFile();
      }
    }
    return new File("");
  }

  public static File findNextFreeFileName(File folder, String fileName, String fileEnding) {
    // Candidates are tried in order: name+ending, then name(1)+ending, name(2)+ending and so on;
    // if all are taken, the last candidate is returned even though it exists.
    File ret = new File(folder, fileName + fileEnding);
    if (ret.exists()) {
      for (int i = 1; i < Integer.MAX_VALUE; i++) {
        ret = new File(folder, fileName + "(" + i + ")" + fileEnding);
        if (!ret.exists()) {
          return ret;
        }
      }
      return ret; // just return the last Proposal
    } else {
      return ret;
    }
  }

  public Locale getCurrentLocale() {
    return currentLocale;
  }

  public List<TimePerspective> getTimePerspectiveforPollutionCategory(final AnalysisType analysisType,
      PollutionCategory category) {

    List<TimePerspective> ret = new ArrayList<>();

    // Keeps, in enum declaration order, the perspectives that have at least one pollutant for the
    // category and analysis type.
    for (TimePerspective timePerspective : TimePerspective.values()) {
      if (this.getPollutantsBy(category, timePerspective, analysisType).size() > 0) {
        ret.add(timePerspective);
      }
    }
    return ret;

  }

  public List<PollutionCategory> getPollutionCategoryForAnalysisType(final AnalysisType analysisType) {
    List<PollutionCategory> ret = new ArrayList<>();

    for (PollutionCategory category : PollutionCategory.values()) {
      // Keeps, in enum order, the categories with at least one pollutant for the analysis type;
      // the time perspective is passed as null.
      if (this.getPollutantsBy(category, null, analysisType).size() > 0) {
        ret.add(category);
      }
    }
    return ret;
  }

  private boolean lookForEconomicModuleJAR() {
    File economicFolder = new File(DorteZaConfig.ECONOMICPLUGINFOLDER);

    if (economicFolder == null || !economicFolder.canRead() || !economicFolder.isDirectory()) {
      return false;
    }

    // The first readable .jar in the listing is taken; File.listFiles guarantees no order, so with
    // several jars the choice is not fixed.
    File[] directoryListing = economicFolder.listFiles();
    if (directoryListing != null) {
      for (File child : directoryListing) {
        if (child.getName().endsWith(".jar") && child.canRead()) {
          economicJarLocation = child.getAbsolutePath();
          return true;
        }
      }
    }

    return false;
  }

  public boolean isEconomicModuleInstalled() {
    return this.economicModuleInstalled;
  }

  private void eraseEconomicModule() {
    // Clearing the installed flag means later setEconomicModuleEnabled calls only set enabled to
    // false, since the flag is set only in the constructor.
    this.economicModuleInstalled = false;
    this.economicModuleEnabled = false;
    ProjectManager.economicModuleManager = null;
  }

  public boolean isEconomicModuleEnabled() {
    return this.economicModuleEnabled;
  }

  /**
   * When installed, every call appends the jar to the system class loader, builds
   * economic.config.EconomicModuleManager through its no-argument constructor and initialises it,
   * even when passed false; the argument only sets the enabled flag afterwards.
   */
  public void setEconomicModuleEnabled(boolean economicModuleEnabled) throws Exception {
    if (!this.economicModuleInstalled) {
      this.economicModuleEnabled = false;
    } else {
      try {
        File economicFolder = new File(DorteZaConfig.ECONOMICPLUGINFOLDER);
        // The system class loader must be a CustomClassLoader, or this cast throws a
        // ClassCastException.
        CustomClassLoader loader = (CustomClassLoader) ClassLoader.getSystemClassLoader();
        loader.appendToClassPathForInstrumentation(economicJarLocation);
        Class classToLoad = Class.forName("economic.config.EconomicModuleManager", false,
            (CustomClassLoader) ClassLoader.getSystemClassLoader());
        Constructor constructor = classToLoad.getConstructor();
        ProjectManager.economicModuleManager = (AbstractPluginManager) constructor.newInstance();
        ProjectManager.economicModuleManager.initProjectData();

        this.economicModuleEnabled = economicModuleEnabled;
      } catch (Exception e) {
        // Any failure, including a missing class or failed initialisation, uninstalls and disables
        // the module before the exception is rethrown.
        this.eraseEconomicModule();
        throw e;
      }
    }
  }
}
