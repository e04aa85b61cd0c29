/*
 * Compares the translation resource bundles of two bundle families across a fixed list of
 * languages and writes report files under resources/. main loads one ResourceBundle per bundle and
 * language into a map keyed "bundleName_lang", and every later step reads bundles from that map.
 * It then takes the union of each family's keys across languages, lists for each language the keys
 * it lacks with their English text, and writes those lists plus a per-family csv of which
 * languages have which keys. Help texts from per-language help.xml files are compared the same way
 * through HelpTexts.
 */
package dorteZa.ui.i18n;

import dorteZa.ui.HelpTexts;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.evlazo.dorteza.i18n.ResourceBundleControlUTF8;

/**
 * This class will read all Translation Bundles and compare them.
 * 
 * For each language it will look for keys that the bundle is missing compared
 * to the keys of all languages. Will write so called
 * "missing_translations_<language>_<bundle>.txt" files with each missing key
 * and the English translation as its value.
 * 
 * In addition it will write overview csv files in the resources folder. These
 * give an overview for each key which translations are available and which not.
 *
 */
public class MissingTranslations {

	private final static String BUNDLE_NAME_FRONTEND = "dorteZa.ui.i18n.messages_airqplusui";
	private final static String BUNDLE_NAME_BACKEND = "org.evlazo.dorteza.i18n.messages_dorteza";

	private static final String OUTPUT_FP_MISSING_TRANSLATIONS = "resources/missing_translations_%s_%s.txt";
	private static final String OUTPUT_FP_TRANSLATION_OVERVIEW = "resources/translation_overview_%s.csv";
	private static final String OUTPUT_FP_MISSING_HELP = "resources/missing_translations_%s_help.txt";

	/**
	 * Maps each bundle base name to the short name used inside output file names; a bundle without
	 * an entry would put "null" into its file names through String.format.
	 */
	private static final HashMap<String, String> NICE_NAMES;

	static {
		NICE_NAMES = new HashMap<>();
		NICE_NAMES.put(BUNDLE_NAME_BACKEND, "dorteza");
		NICE_NAMES.put(BUNDLE_NAME_FRONTEND, "airqplusui");
	}

	/**
	 * Builds the shared lookup map whose key is the bundle name, an underscore and the language
	 * tag, e.g. "org.evlazo.dorteza.i18n.messages_dorteza_fr"; every other method rebuilds keys in
	 * exactly this form.
	 */
	private static HashMap<String, ResourceBundle> collectResourceBundles(List<String> bundles,
			List<String> languages) {
		HashMap<String, ResourceBundle> resourceBundles = new HashMap<>();
		for (String bundleName : bundles) {
			for (String lang : languages) {
				Locale loc = Locale.forLanguageTag(lang);
				ResourceBundle bundle = ResourceBundle.getBundle(bundleName, loc, new ResourceBundleControlUTF8());
				resourceBundles.put(bundleName + "_" + lang, bundle);
			}
		}
		return resourceBundles;
	}

	/**
	 * Returns the union of keys over all given languages of one bundle family; the map must hold
	 * an entry for each language, since a missing one makes get return null and getKeys throw.
	 */
	private static Set<String> collectKeys(String bundleName, List<String> languages,
			Map<String, ResourceBundle> bundles) {
		// Collect all possible keys
		HashSet<String> allKeys = new HashSet<String>();
		for (String lang : languages) {
			ResourceBundle bundle = bundles.get(bundleName + "_" + lang);
			Enumeration<String> keys = bundle.getKeys();
			while (keys.hasMoreElements()) {
				allKeys.add(keys.nextElement());
			}
		}
		return allKeys;
	}

	/**
	 * Returns the keys of allKeys absent from resourceBundle as sorted "key=englishText" lines,
	 * with an empty text when the English bundle lacks the key too; e.g. allKeys {a.x, a.y},
	 * French having only a.x and English a.y=Hi yields ["a.y=Hi"].
	 */
	private static List<String> collectMissing(ResourceBundle resourceBundle, ResourceBundle bundleDefault,
			Set<String> allKeys) {
		List<String> present = Collections.list(resourceBundle.getKeys());
		List<String> missing = new ArrayList<String>(allKeys);
		missing.removeAll(present);

		Collections.sort(missing);
		if (missing.isEmpty()) {
			return new ArrayList<>();
		}

		List<String> missingTranslations = new ArrayList<String>();
		for (String miss : missing) {
			// containsKey guards getString, which would throw MissingResourceException for an
			// absent key.
			String def = bundleDefault.containsKey(miss) ? bundleDefault.getString(miss) : "";
			missingTranslations.add(miss + "=" + def);
		}
		return missingTranslations;
	}

	/**
	 * Produces, per "bundleName_lang", the lines each language must still translate; entries are
	 * only stored for non-empty results, so absence in the returned map means nothing to write.
	 */
	private static Map<String, List<String>> collectAllMissing(List<String> bundles, List<String> languages,
			Map<String, ResourceBundle> resourceBundles, Map<String, List<String>> additionalKeys) {
		Map<String, List<String>> missingTranslations = new HashMap<String, List<String>>();
		for (String bundleName : bundles) {
			// The English bundle is loaded separately as the source of the default text shown next
			// to each missing key.
			ResourceBundle bundleDefault = ResourceBundle.getBundle(bundleName, Locale.forLanguageTag("en"),
					new ResourceBundleControlUTF8());
			Set<String> allKeys = collectKeys(bundleName, languages, resourceBundles);

			for (String lang : languages) {
				ResourceBundle resourceBundle = resourceBundles.get(bundleName + "_" + lang);
				List<String> missingTranslationsForLang = collectMissing(resourceBundle, bundleDefault, allKeys);
				// the default language does not get the additional keys
				if (!"en".equals(lang)) {
					// additionalKeys must hold a list for every bundle here, because addAll on a
					// null list throws; its lines use the same "key=value" form as collectMissing
					// output.
					List<String> additionalForLang = additionalKeys.get(bundleName);
					// Going through a HashSet drops only lines identical in key and text and loses
					// the sort order, which writeMissingTranslations restores by sorting again.
					Set<String> additionalForLangUnique = new HashSet<String>(missingTranslationsForLang);
					additionalForLangUnique.addAll(additionalForLang);
					missingTranslationsForLang = new ArrayList<String>(additionalForLangUnique);
				}
				if (!missingTranslationsForLang.isEmpty()) {
					String key = bundleName + "_" + lang;
					missingTranslations.put(key, missingTranslationsForLang);
				}
			}
		}
		return missingTranslations;
	}

	/**
	 * File names take the language first, then the short bundle name, e.g.
	 * "resources/missing_translations_fr_dorteza.txt"; pairs with no map entry are skipped, so no
	 * file is created or overwritten for them.
	 */
	private static void writeAllMissingTranslations(List<String> bundles, List<String> languages,
			Map<String, List<String>> missingTranslations, HashMap<String, String> niceNames, String outputFp,
			boolean respectSections) {
		for (String lang : languages) {
			for (String bundleName : bundles) {
				String bundleNameNice = niceNames.get(bundleName);
				String fileName = String.format(outputFp, lang, bundleNameNice);
				List<String> missing = missingTranslations.get(bundleName + "_" + lang);
				if (missing == null) {
					continue;
				}
				writeMissingTranslations(missing, fileName, respectSections);
			}
		}
	}

	/**
	 * Sorts the given list in place, so the list stored in the missing-translations map is
	 * reordered as a side effect.
	 */
	private static void writeMissingTranslations(List<String> missing, String fileName, boolean respectSections) {
		try (FileOutputStream fos = new FileOutputStream(new File(fileName))) {
			// OutputStreamWriter without a charset writes with the platform default encoding;
			// closing bw also flushes and closes fos before try-with-resources closes it again.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

			Collections.sort(missing);

			String last = null;
			for (String miss : missing) {
				// With sections on, a blank line separates groups whose text before the first dot
				// differs, e.g. "Pollutant.SO2=SO2" followed by "UnitOfMeasure.mmpqm=..." gets an
				// empty line between them; a key without a dot counts as its own whole prefix.
				if (respectSections && last != null && !last.split("\\.")[0].equals(miss.split("\\.")[0])) {
					bw.write("\n");
				}
				bw.write(miss + "\n");
				last = miss;
			}
			bw.close();
		} catch (IOException e) {
			// A failed write is only printed, so the remaining files are still written.
			e.printStackTrace();
		}
	}

	/**
	 * Writes one csv per bundle family, e.g. "resources/translation_overview_dorteza.csv", with
	 * keys sorted so rows are stable between runs.
	 */
	private static void writeAllTranslationOverviews(List<String> bundles, List<String> languages,
			Map<String, ResourceBundle> resourceBundles, Map<String, String> niceNames, String outputFp) {
		for (String bundleName : bundles) {
			String bundleNameNice = niceNames.get(bundleName);
			String fileName = String.format(outputFp, bundleNameNice);
			Set<String> allKeys = collectKeys(bundleName, languages, resourceBundles);
			List<String> keys = new ArrayList<String>(allKeys);
			Collections.sort(keys);
			writeTranslationOverview(languages, resourceBundles, bundleName, fileName, keys);
		}
	}

	/**
	 * Rows are semicolon-separated: the key, then "+" or "-" for each language in list order, each
	 * followed by a trailing semicolon, e.g. "Pollutant.CO;+;-;+;+;+;+;".
	 */
	private static void writeTranslationOverview(List<String> languages, Map<String, ResourceBundle> resourceBundles,
			String bundleName, String fileName, List<String> allKeys) {
		try (FileOutputStream fos = new FileOutputStream(fileName);) {

			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("Key;" + String.join(";", languages) + "\n");
			for (String key : allKeys) {
				bw.write(key + ";");
				for (String lang : languages) {
					ResourceBundle rb = resourceBundles.get(bundleName + "_" + lang);
					// ResourceBundle.containsKey also consults parent bundles, so a key inherited
					// through the fallback chain is reported as present.
					bw.write((rb.containsKey(key) ? "+" : "-") + ";");
				}
				bw.write("\n");
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unions the help keys of all languages, with the pattern's %s replaced by the language tag to
	 * locate each help.xml.
	 */
	private static Set<String> collectHelpKeys(List<String> languages, String helpFilePattern) {
		Set<String> helpKeys = new HashSet<>();
		for (String lang : languages) {
			String resourceFilePath = String.format(helpFilePattern, lang);
			HelpTexts helpTexts = HelpTexts.load(resourceFilePath);
			Map<String, String> helpMap = helpTexts.getHelpMap();
			helpKeys.addAll(helpMap.keySet());
		}
		return helpKeys;
	}

	/**
	 * Loads the language's help file again and returns the help keys it lacks, as an unordered
	 * set.
	 */
	private static Set<String> collectMissingHelpKeys(Set<String> allHelpKeys, String lang, String helpFilePattern) {
		String resourceFilePath = String.format(helpFilePattern, lang);
		HelpTexts helpTexts = HelpTexts.load(resourceFilePath);
		Set<String> missingKeys = new HashSet<>(allHelpKeys);
		missingKeys.removeAll(helpTexts.getHelpMap().keySet());
		return missingKeys;
	}

	/**
	 * Each missing key becomes a block: the key framed by four dashes, its English help text, then
	 * a dashed separator line; blocks follow HashSet iteration order, not sorted order.
	 */
	private static void writeMissingHelpTexts(String lang, Set<String> missingKeys, HelpTexts helpTextDefault,
			String outputFp) {
		String fileName = String.format(outputFp, lang);
		try (FileOutputStream fos = new FileOutputStream(fileName)) {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			for (String key : missingKeys) {
				bw.write("----" + key + "----\n");
				bw.write(helpTextDefault.getHelpText(key) + "\n");
				bw.write("----------------------------------------------\n");
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		List<String> bundles = Arrays.asList(BUNDLE_NAME_BACKEND, BUNDLE_NAME_FRONTEND);
		// Arrays.asList gives fixed-size lists, which still allow the in-place sorting below
		// because sorting only replaces elements.
		List<String> languages = Arrays.asList("en", "fr", "ru", "es", "de", "pl");

		// Lines listed here are written into every non-English missing-translations file of that
		// bundle, even when the language already has the key, whereas English only ever gets keys
		// found missing by comparison.
		Map<String, List<String>> additionalKeys = new HashMap<>();
		additionalKeys.put(BUNDLE_NAME_BACKEND, Arrays.asList(
			"CalculationMethod.GBD2015_2016_AQG=GBD 2015/2016 (integrated function 2016 - WHO 2005 AQG value)",
			"CalculationMethod.GBD2015_2016_IT1=GBD 2015/2016 (integrated function 2016 - WHO 2005 Interim target-1)",
			"CalculationMethod.GBD2015_2016_IT2=GBD 2015/2016 (integrated function 2016 - WHO 2005 Interim target-2)",
			"CalculationMethod.GBD2015_2016_IT3=GBD 2015/2016 (integrated function 2016 - WHO 2005 Interim target-3)",
			"CalculationMethod.GBD2020=GBD 2020 (integrated function 2019)",
			"CalculationMethod.GBD2020_AQG=GBD 2020 (integrated function 2019 - WHO 2021 AQG value)",
			"CalculationMethod.GBD2020_IT1=GBD 2020 (integrated function 2019 - WHO 2021 Interim target-1)",
			"CalculationMethod.GBD2020_IT2=GBD 2020 (integrated function 2019 - WHO 2021 Interim target-2)",
			"CalculationMethod.GBD2020_IT3=GBD 2020 (integrated function 2019 - WHO 2021 Interim target-3)",
			"CalculationMethod.GBD2020_IT4=GBD 2020 (integrated function 2019 - WHO 2021 Interim target-4)",
			"CalculationMethod.GEMM=Global Exposure Mortality Model - GEMM (2018)",
			"CalculationMethod.WHO2022=WHO_2022_IER_beta_version",
			"HealthEndPoint.HospAdmMyocardInf=Hospital admissions from myocardial infarction",
			"HealthEndPoint.HospAndERAdmAsthma=Hospital and emergency room admissions for asthma",
			"HealthEndPoint.MortALRI30Plus=Mortality, ALRI adults age 30+",
			"HealthEndPoint.MortALRI=Mortality due to acute lower respiratory infection (ALRI)",
			"HealthEndPoint.MortCOPD30Plus=Mortality, COPD, adults age 30+",
			"HealthEndPoint.MortCOPDAdults=Mortality due to chronic obstructive pulmonary disease (COPD) for adults",
			"HealthEndPoint.MortCardio=Mortality, cardiovascular",
			"HealthEndPoint.MortCerebro=Mortality, cerebrovascular (stroke)",
			"HealthEndPoint.MortCirc30Plus=Mortality, circulatory, adults age 30+",
			"HealthEndPoint.MortIHD30Plus=Mortality, IHD, adults age 30+",
			"HealthEndPoint.MortIHDAdults=Mortality due to ischaemic heart disease (IHD) for adults",
			"HealthEndPoint.MortLC30Plus=Mortality, lung cancer, adults age 30+",
			"HealthEndPoint.MortLCAdults=Mortality due to lung cancer (LC) for adults",
			"HealthEndPoint.MortNCD+ALRI25plus=Mortality nonaccidental deaths (NCDs+ALRI), adults age 25+",
			"HealthEndPoint.MortResp30Plus=Mortality, respiratory, adults age 30+",
			"HealthEndPoint.MortResp=Mortality, respiratory",
			"LifeTableEvaluation.item.MidYearPopWithSex=Mid-Year population ({0})",
			"LifeTableEvaluation.item.NumperOfDeathsWithSex=Number of deaths ({0})",
			"Pollutant.CO=CO", "Pollutant.SO2=SO2",
			"UnitOfMeasure.mmpqm=mg/m<sup>3</sup>", "UnitOfMeasure.mmpqmFull=milligramm per cubic meter",
			"UnitOfMeasure.mmpqmSimple=mg/m3", "UnitOfMeasure.mpqmSimple=ug/m3",
			"UnitOfMeasure.npqmFull=ng/m3", "UnitOfMeasure.ppbSimple=ppb",
			"gender.all=All genders", "gender.female=Female", "gender.male=Male"
		));

		additionalKeys.put(BUNDLE_NAME_FRONTEND, Arrays.asList(
			"ExportButton.CheckEncoding=Please check the encoding format.",
			"GenderSelectionPanel.Label.Gender=Gender:",
			"ImpactEvaluationTab.Btn.Archived=Archived Calculation Methods",
			"OzonePollutionDistributionPanel.HtmlLbl.MeanValuePeakSeason=Mean value for peak season",
			"OzonePollutionDistributionPanel.HtmlLbl.MicroGramPerCubicMeter=(&mu;g/m)<sup>3</sup>",
			"OzonePollutionDistributionPanel.PopUp.Nvalid=Number of valid daily values.",
			"PollutionDistributionPanel.HtmlLbl.MeanVal=Mean Value",
			"PopulationDistributionTableModel.Strg.FemaleMidYearPop= Female mid-Year population",
			"PopulationDistributionTableModel.Strg.FemaleNrDeaths=Female number of deaths",
			"PopulationDistributionTableModel.Strg.MaleMidYearPop=Male mid-Year population",
			"PopulationDistributionTableModel.Strg.MaleNrDeaths=Male number of deaths",
			"PopulationImportDialogPanel.ColHd.FemaleMidYearPop=Female mid-year population",
			"PopulationImportDialogPanel.ColHd.FemaleNrDeaths=Female number of deaths",
			"PopulationImportDialogPanel.ColHd.MaleMidYearPop=Male mid-year population",
			"PopulationImportDialogPanel.ColHd.MaleNrDeaths=Male number of deaths",
			"PopulationTablePanel.TooltipText.GenderSplitPopulation=Toggle gender split population distribution"
		));

		// Sorting fixes the output order: languages become de, en, es, fr, pl, ru, which is also
		// the column order of the csv overviews.
		Collections.sort(bundles);
		Collections.sort(languages);

		// The bundle map must be complete before the steps below, which look up every bundle and
		// language pair in it.
		Map<String, ResourceBundle> resourceBundles = collectResourceBundles(bundles, languages);

		Map<String, List<String>> missingTranslations = collectAllMissing(bundles, languages, resourceBundles,
				additionalKeys);

		writeAllMissingTranslations(bundles, languages, missingTranslations, NICE_NAMES, OUTPUT_FP_MISSING_TRANSLATIONS,
				true);

		writeAllTranslationOverviews(bundles, languages, resourceBundles, NICE_NAMES, OUTPUT_FP_TRANSLATION_OVERVIEW);

		Set<String> helpKeys = collectHelpKeys(languages, "resources/documents/%s/help.xml");
		// The English help file serves as the source text for every missing help entry, including
		// any that English itself lacks.
		HelpTexts helpTextDefault = HelpTexts.load(String.format("resources/documents/%s/help.xml", "en"));

		for (String lang : languages) {
			Set<String> missingKeys = collectMissingHelpKeys(helpKeys, lang, "resources/documents/%s/help.xml");
			// Languages that have every help key get no help report file.
			if (missingKeys.isEmpty()) {
				continue;
			}
			writeMissingHelpTexts(lang, missingKeys, helpTextDefault, OUTPUT_FP_MISSING_HELP);
		}
	}
}
