/*
 * Wraps one HelpTexts map read from resources/documents/<locale>/help.xml and offers lookup,
 * insert, id listing and saving back to that same path. getInstance lazily creates one shared
 * manager for the project's current locale. The protected constructor lets the editor build
 * managers for fixed locales next to it. The string constants are keys into the map. main compares
 * the English file with five other language files and writes, per language, a text report of the
 * entries that language lacks.
 */
package dorteZa.ui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.evlazo.dorteza.ProjectManager;

public class HelpTextManager {

	/**
	 * Each constant is a key in help.xml. The value under language is the name shown in the
	 * editor's language box.
	 */
	public static final String airQualityDataMultipleAreLifeTableWarningID = "AirQualityDataMultipleAreLifeTableWarning";	

	public static final String language = "language";

	public static final String analysisPropertiesShortTermID = "AnalysisPropertiesShortTerm";

	public static final String citationID = "CitationID";
	
	public static final String ImpAssessmentNewEvaluationHelpTextID = "ImpAssessmentNewEvaluationHelpText";
	
	public static final String importInfoHelpTextID = "ImportInfoText";
	
	public static final String importMultipleAreaAirQualityDataID= "ImportMultipleAreaAirQualityData";

	public static final String populationHelpTextID = "PopulationHelpText";
	
	public static final String healthEndPointTextID = "HealthEndPointHelpText";
	
	public static final String pollutantHelpTextID = "PollutantHelpText";
	
	public static final String pollutantHouseholdHelpTextID = "PollutantHouseholdHelpText";
	
	public static final String pollutionContentrationHelpTextID = "PollutionConcentrationHelpText";
	
	public static final String relativeRiskHelpTextID = "RelativRiskHelpText";
	
	public static final String welcomeTextId = "WelcomeText";
	
	public static final String disclaimerId = "DisclaimerText";
	
	public static final String houseHoldPopAtRiskId = "houseHoldPopAtRiskText";
	
	public static final String pollutionScenarioBaselineTextID = "pollutionScenarioBaselineHelpText";
	
	public static final String birthScenarioBaselineTextID = "birthScenarioBaselineHelpText";
	
	public static final String calculationMehtodTextID = "calculationMehtodText";
	
	public static final String startYearTextID = "startYearText";
	
	public static final String cutOffValueHelpTextID = "cutOffValueHelpText";
	
	public static final String selectInputFormatID = "selectInputFormatHelpText";
	
	public static final String unitRiskHelpTextID = "UnitRiskHelpText";
	
	public static final String welcomePanelBurdenQuestionID = "WelcomePanelBurdenQuestion";

	public static final String welcomePanelImpactAssessmentQuestionID = "WelcomePanelImpactAssessmentQuestion";

	public static final String welcomePanelRiskAnalysisQuestionID = "WelcomePanelRiskAnalysisQuestion";

	public static final String welcomePanelBurdenHelpTextID = "WelcomePanelBurdenHelpText";

	public static final String welcomePanelImpactAssessmentHelpTextID = "WelcomePanelImpactAssessmentHelpText";

	public static final String welcomePanelRiskAnalysisHelpTextID = "WelcomePanelRiskAnalysisHelpText";



	/**
	 * Created on the first getInstance call. The locale current at that moment is kept for the
	 * rest of the run, since later calls return the same object.
	 */
	private static HelpTextManager instance = null;
	
	private HelpTexts helpTexts;
	
	private String resourceFilePath;
	
	protected HelpTextManager(Locale locale) {
		// The path is relative to the working directory and uses Locale.toString(). For example,
		// Locale.ENGLISH gives resources/documents/en/help.xml, and a locale with a country such
		// as en_GB gives resources/documents/en_GB/help.xml.
		resourceFilePath = String.format("resources/documents/%s/help.xml", locale.toString());
		// HelpTexts.load returns null when the file is missing, unreadable or a directory, and in
		// that case helpTexts is null.
		helpTexts = HelpTexts.load(resourceFilePath);
	}
	
	public static HelpTextManager getInstance() {

		if (instance == null) {
			Locale locale = ProjectManager.getInstance().getCurrentLocale();
			instance = new HelpTextManager(locale);
		}
		
		return instance;
	}

	/**
	 * Returns the text that was stored before under helpId, or null if there was none; the change
	 * stays in memory until saveHelpTexts is called.
	 */
	public String addHelpText(String helpId, String helpText) {
		return helpTexts.addHelpText(helpId, helpText);
	}
	
	/**
	 * For an id with no entry this returns a placeholder message, not null.
	 */
	public String getHelpText(String helpId) {
		return helpTexts.getHelpText(helpId);
	}

	/**
	 * The set is the map's key view, so it reflects later additions made through addHelpText.
	 */
	public Set<String> getHelpIds() {
		return helpTexts.getHelpMap().keySet();
	}
	
	/**
	 * Overwrites the file the texts were read from. A JAXBException is only printed, and the
	 * caller gets no sign that the save failed.
	 */
	public void saveHelpTexts() {
		try {
			helpTexts.save(new File(resourceFilePath));
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) throws IOException {
		// Each FileOutputStream truncates an existing report before anything is written. The
		// writers use the platform default charset.
		File missing_french = new File("resources/missing_french.txt");
		FileOutputStream fos_fr = new FileOutputStream(missing_french);
		BufferedWriter bw_fr = new BufferedWriter(new OutputStreamWriter(fos_fr));
		
		File missing_ru = new File("resources/missing_russian.txt");
		FileOutputStream fos_ru = new FileOutputStream(missing_ru);
		BufferedWriter bw_ru = new BufferedWriter(new OutputStreamWriter(fos_ru));
		
		
		File missing_es = new File("resources/missing_spanish.txt");
		FileOutputStream fos_es = new FileOutputStream(missing_es);
		BufferedWriter bw_es = new BufferedWriter(new OutputStreamWriter(fos_es));
		
		File missing_de = new File("resources/missing_german.txt");
		FileOutputStream fos_de = new FileOutputStream(missing_de);
		BufferedWriter bw_de = new BufferedWriter(new OutputStreamWriter(fos_de));
		
		File missing_pl = new File("resources/missing_polish.txt");
		FileOutputStream fos_pl = new FileOutputStream(missing_pl);
		BufferedWriter bw_pl = new BufferedWriter(new OutputStreamWriter(fos_pl));
		
		// One manager per language, each reading its own folder. en_manager provides both the list
		// of ids and the text quoted in the reports.
		HelpTextManager en_manager = new HelpTextManager(Locale.ENGLISH);
		HelpTextManager fr_manager = new HelpTextManager(Locale.forLanguageTag("fr"));
		HelpTextManager ru_manager = new HelpTextManager(Locale.forLanguageTag("ru"));
		HelpTextManager es_manager = new HelpTextManager(Locale.forLanguageTag("es"));
		HelpTextManager de_manager = new HelpTextManager(Locale.forLanguageTag("de"));
		HelpTextManager pl_manager = new HelpTextManager(Locale.forLanguageTag("pl"));

		// For each English id, every other language is checked for that key. A missing entry adds
		// a block to that language's report: a "----id----" line, the English text, and a dashed
		// separator line. For example, if WelcomeText is missing only from the Russian file, only
		// missing_russian.txt gets that block.
		for(String idString:en_manager.getHelpIds()){
			
			// containsKey is used because getHelpText returns a placeholder for a missing id, so
			// its result can't show that the id is absent.
			if(!fr_manager.helpTexts.getHelpMap().containsKey(idString))
			{
				bw_fr.write("----"+idString+"----");
				bw_fr.newLine();
				bw_fr.write(en_manager.getHelpText(idString));
				bw_fr.newLine();
				bw_fr.write("----------------------------------------------");
				bw_fr.newLine();
			}
			
			if(!ru_manager.helpTexts.getHelpMap().containsKey(idString))
			{
				bw_ru.write("----"+idString+"----");
				bw_ru.newLine();
				bw_ru.write(en_manager.getHelpText(idString));
				bw_ru.newLine();
				bw_ru.write("----------------------------------------------");
				bw_ru.newLine();
			}
			
			if(!es_manager.helpTexts.getHelpMap().containsKey(idString))
			{
				bw_es.write("----"+idString+"----");
				bw_es.newLine();
				bw_es.write(en_manager.getHelpText(idString));
				bw_es.newLine();
				bw_es.write("----------------------------------------------");
				bw_es.newLine();
			}
			
			if(!de_manager.helpTexts.getHelpMap().containsKey(idString))
			{
				bw_de.write("----"+idString+"----");
				bw_de.newLine();
				bw_de.write(en_manager.getHelpText(idString));
				bw_de.newLine();
				bw_de.write("----------------------------------------------");
				bw_de.newLine();
			}
			
			if(!pl_manager.helpTexts.getHelpMap().containsKey(idString))
			{
				bw_pl.write("----"+idString+"----");
				bw_pl.newLine();
				bw_pl.write(en_manager.getHelpText(idString));
				bw_pl.newLine();
				bw_pl.write("----------------------------------------------");
				bw_pl.newLine();
			}
			
		}
		// Closing flushes the buffered writers; any block still held in a buffer is written only
		// at this point.
		bw_fr.close();
		bw_ru.close();
		bw_es.close();
		bw_de.close();
		bw_pl.close();
	
	}

}
