/*
 * Compares the translation bundles of different locales and writes report files.
 * findKeysInLocaleThatAreNotInLocale lists the keys of one locale's bundle that are absent from
 * another's and prints a count. createFileWithMissingTranslations writes the keys missing from a
 * locale, each with its English text. reOrderMessageFiles writes one locale's whole bundle sorted.
 * Both writers group keys by the part before the first dot and put a blank line between groups,
 * writing under a resources directory relative to the working directory.
 */
package dorteZa.ui.i18n;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.evlazo.dorteza.i18n.ResourceBundleControlUTF8;

/**
 * This class is just for testing and finding out missing translations.
 */

public class MessageFilesEditor {

	private static final String BUNDLE_NAME_UI = "dorteZa.ui.i18n.messages_airqplusui"; //$NON-NLS-1$
	private static final String BUNDLE_NAME = "org.evlazo.dorteza.i18n.messages_dorteza"; //$NON-NLS-1$

	private static ResourceBundle RESOURCE_BUNDLE_FR;
	private static ResourceBundle RESOURCE_BUNDLE_EN;
	private static ResourceBundle RESOURCE_BUNDLE_RU;
	private static ResourceBundle RESOURCE_BUNDLE_ES;
	private static ResourceBundle RESOURCE_BUNDLE_DE;

	/**
	 * Writes a file with the missing keys sorted by category (e.g.: in "Workflow.DataEntry.string1" the
	 * category is "Workflow")
	 * 
	 * @param BundleName
	 * @param locale
	 * @throws IOException
	 */
	private static void createFileWithMissingTranslations(String BundleName, Locale locale) throws IOException{
		 
		
		try {
			// The English bundle supplies the value written next to each missing key, so the
			// report holds the text still to translate.
			RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(BundleName, Locale.forLanguageTag("en"), new ResourceBundleControlUTF8());
		} catch (MissingResourceException e) {
			RESOURCE_BUNDLE_EN = null;
		}

		List<String> missing_keys = findKeysInLocaleThatAreNotInLocale(BundleName, Locale.ENGLISH, locale);
		
		// With nothing missing, the method returns before any file is created, so an earlier
		// report for that locale is left as it was.
		if (missing_keys.size() == 0) {
			System.out.println("No missing translations!");
			return;
		}
		else Collections.sort(missing_keys);
		
		// For Spanish this gives resources/missing_translations_es.txt, and an existing file is
		// overwritten.
		File missingFile = new File("resources/missing_translations_" + locale.getLanguage() + ".txt");
		FileOutputStream fos = new FileOutputStream(missingFile);
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
		
		// The first key is written outside the loop so that previous_key has a value to compare
		// with. Sorted keys "Global.Btn.OK", "Workflow.A" and "Workflow.B" come out as the Global
		// line, a blank line, and then both Workflow lines.
		bw.write(missing_keys.get(0) + "=" + RESOURCE_BUNDLE_EN.getString(missing_keys.get(0)));
		bw.newLine();
		String previous_key = missing_keys.get(0);
		missing_keys.remove(0);
		for (String current_key: missing_keys) {
			// split takes a regular expression, so the dot is quoted; a key with no dot forms its
			// own group.
			String[] split_previous = previous_key.split(Pattern.quote("."));
			String[] split_current = current_key.split(Pattern.quote("."));
			if (!split_previous[0].equals(split_current[0])) {
				bw.newLine();
			}
			bw.write(current_key + "=" + RESOURCE_BUNDLE_EN.getString(current_key));
			bw.newLine();
			previous_key = current_key;
		}

		bw.close();
	}

	private static void reOrderMessageFiles(String BundleName, Locale locale) throws IOException{
		
		File reorderedFile = new File("resources/reorderedFile" + locale.getLanguage() + ".txt");
		FileOutputStream fos = new FileOutputStream(reorderedFile);
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
		ResourceBundle RESOURCE_BUNDLE;
		try {
			RESOURCE_BUNDLE = ResourceBundle.getBundle(BundleName, locale, new ResourceBundleControlUTF8());
		} catch(MissingResourceException e) {
			RESOURCE_BUNDLE = null;
		}
		List<String> keys = new ArrayList<String>();
		Enumeration<String> enum_keys = RESOURCE_BUNDLE.getKeys();
		while (enum_keys.hasMoreElements()) {
			String key = enum_keys.nextElement();
			keys.add(key);
		}
		
		// Sorting first is what makes keys of one category adjacent, so each category gets a
		// single blank line before it.
		Collections.sort(keys);
		
		bw.write(keys.get(0) + "=" + RESOURCE_BUNDLE.getString(keys.get(0)));
		bw.newLine();
		String previous_key = keys.get(0);
		keys.remove(0);
		for (String current_key: keys) {
			String[] split_previous = previous_key.split(Pattern.quote("."));
			String[] split_current = current_key.split(Pattern.quote("."));
			if (!split_previous[0].equals(split_current[0])) {
				bw.newLine();
			}
			bw.write(current_key + "=" + RESOURCE_BUNDLE.getString(current_key));
			bw.newLine();
			previous_key = current_key;
		}

		bw.close();
	}
	
	/**
	 * Returns a list with the keys present in one locale but not in another
	 * 
	 * @param BundleName
	 * @param locale1
	 * @param locale2
	 * @return list of missing keys
	 */
	public static List<String> findKeysInLocaleThatAreNotInLocale(String BundleName, Locale locale1, Locale locale2) {
		ResourceBundle RESOURCE_BUNDLE_1;
		ResourceBundle RESOURCE_BUNDLE_2;

		// If either bundle fails to load, both references end up null.
		try {
			RESOURCE_BUNDLE_1 = ResourceBundle.getBundle(BundleName, locale1, new ResourceBundleControlUTF8());
			RESOURCE_BUNDLE_2 = ResourceBundle.getBundle(BundleName, locale2, new ResourceBundleControlUTF8());
		} catch (MissingResourceException e) {
			RESOURCE_BUNDLE_1 = null;
			RESOURCE_BUNDLE_2 = null;
		}

		List<String> keys = new ArrayList<String>();

		// Keys come from locale1's bundle, and each one is kept when locale2's bundle does not
		// contain it. The result is one-directional: swapping the locales finds the opposite gap.
		Enumeration<String> enum_keys = RESOURCE_BUNDLE_1.getKeys();
		
		while (enum_keys.hasMoreElements()) {
			String key = enum_keys.nextElement();
			if (!RESOURCE_BUNDLE_2.containsKey(key)) {
				keys.add(key);
			}
		}
		if (keys.size() == 0) {
			System.out.println("All keys from " + locale1.getLanguage() + " are in " +  locale2.getDisplayLanguage());
		}else {
			System.out.println(keys.size() + "keys from " + locale1.getLanguage() + " are not in " + locale2.getLanguage());
		}
		// The returned list is a new ArrayList, which createFileWithMissingTranslations sorts and
		// shortens in place.
		return keys;
	}

	/**
	 * This main method is only for testing.
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		Locale englishLoc = Locale.forLanguageTag("en");
		Locale franceLoc = Locale.forLanguageTag("fr");
		Locale rusLoc = Locale.forLanguageTag("ru");
		Locale spainLoc = Locale.forLanguageTag("es");
		Locale deuLoc = Locale.forLanguageTag("de");

		String BundleName = BUNDLE_NAME_UI;

		// Checking both directions prints the count of keys absent from Spanish and the count of
		// keys present only in Spanish.
		findKeysInLocaleThatAreNotInLocale(BundleName, englishLoc, spainLoc);
		findKeysInLocaleThatAreNotInLocale(BundleName, spainLoc, englishLoc);

		createFileWithMissingTranslations(BundleName, spainLoc);
		
	}
}
