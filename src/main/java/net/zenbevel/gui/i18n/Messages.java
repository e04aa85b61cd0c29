package net.zenbevel.gui.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Zum Bundeln von in versch. Sprachen unterstützten Strings
 */

public class Messages {

	/**
	 * The locale is read once when the class loads. A later Locale.setDefault does not affect
	 * lookups.
	 */
	private static final Locale locale = Locale.getDefault();

	private static final String BUNDLE_NAME = "net.zenbevel.gui.i18n.messages_gui"; //$NON-NLS-1$

	private static ResourceBundle RESOURCE_BUNDLE;
	private static ResourceBundle RESOURCE_BUNDLE_EN;

	static {
		// Versuch als Default-Sprache die im Betriebssystem eingestellte
		// Sprache zu verwenden
		try {
			// Either bundle may end up null if it cannot be found. getString then falls back to
			// English, then to a marker.
			RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale,
					new ResourceBundleControlUTF8());
		} catch (MissingResourceException e) {
			//zur Not als Default null
			RESOURCE_BUNDLE = null;
		}
		
		// Vorbereitung Englische Default-Sprache
		try {
			RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(BUNDLE_NAME,
					Locale.forLanguageTag("en"), new ResourceBundleControlUTF8());
		} catch (MissingResourceException e) {
			//zur Not als Default null
			RESOURCE_BUNDLE_EN = null;
		}
	}

	/**
	 * Gibt Text für die eingestellte Sprache zurück, falls keine
	 * Übereinstimmung gefunden wird, wird der englische Text zurückgegeben.
	 * 
	 * @param key
	 *            zu verwendender String in messsages_gui...properties
	 * 
	 * @return String der eingestellten Sprachart
	 */
	public static String getString(String key) {

		// Lookup order: default-locale bundle, then English bundle, then the key in asterisks.
		if (RESOURCE_BUNDLE!=null) {
			try {
				return RESOURCE_BUNDLE.getString(key);
			} catch (MissingResourceException e) {
				return getEnString(key);
			}
		} else {
			return getEnString(key);
		}
	}

	/**
	 * Abfrage des Englischen String
	 * 
	 * @param key
	 *            zu verwendender String in messsages_gui...properties
	 * 
	 * @return String in Englisch
	 */
	public static String getEnString(String key) {
		if (RESOURCE_BUNDLE_EN!=null) {
			try {
				return RESOURCE_BUNDLE_EN.getString(key);
			} catch (MissingResourceException e2) {
				// An unknown key never throws. It comes back marked, for example "Dialog.0"
				// becomes "*Dialog.0*".
				return '*' + key + '*';
			}
		} else {
			return '*' + key + '*';
		}
	}
}
