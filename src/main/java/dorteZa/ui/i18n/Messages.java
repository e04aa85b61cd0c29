/*
 * Looks up UI texts by key. The bundle for the default locale is tried first, then the English
 * bundle, and a key found in neither comes back wrapped in asterisks, so a "Global.Btn.OK" missing
 * everywhere shows as "*Global.Btn.OK*". Both bundles are loaded once when the class initialises,
 * and a bundle that fails to load stays null and is skipped.
 */
package dorteZa.ui.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.evlazo.dorteza.i18n.ResourceBundleControlUTF8;

public class Messages {

	/**
	 * Read once at class load, so changing the default locale later does not switch the texts.
	 */
	private final static Locale locale = Locale.getDefault();

	private static final String BUNDLE_NAME = "dorteZa.ui.i18n.messages_airqplusui"; //$NON-NLS-1$
	private static ResourceBundle RESOURCE_BUNDLE;
	private static ResourceBundle RESOURCE_BUNDLE_EN;
	
	static {
		
		try {
			RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale, new ResourceBundleControlUTF8());
		} catch(MissingResourceException e) {
			RESOURCE_BUNDLE = null;
		}
		
		try {
			RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(BUNDLE_NAME, Locale.forLanguageTag("en"), new ResourceBundleControlUTF8());
		} catch(MissingResourceException e) {
			RESOURCE_BUNDLE_EN = null;
		}
	}

	public static String getString(String key) {
		if(null != RESOURCE_BUNDLE) {
			try {
				return RESOURCE_BUNDLE.getString(key);
			} catch (MissingResourceException e) {
				//no op.
			}
		}
		return getEnString(key);
	}
	public static String getEnString(String key) {
		if(null != RESOURCE_BUNDLE_EN) {
			try {
				return RESOURCE_BUNDLE_EN.getString(key);
			} catch (MissingResourceException e) {
				//no op.
			}
			
		}
		return "*"+key+"*";
	}
	/**
	 * Returns the string for the given key in the given locale.
	 * @param key
	 * @param locale
	 * @return
	 */
	public static String getLocaleString(String key, Locale locale) {
		
		// The bundle is requested on each call rather than kept in a field.
		ResourceBundle RES_BUNDLE = null;
		
		try {
			RES_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale, new ResourceBundleControlUTF8());
		} catch(MissingResourceException e) {
			RES_BUNDLE = null;
		}

		if(null != RES_BUNDLE) {
			try {
				return RES_BUNDLE.getString(key);
			} catch (MissingResourceException e) {
				// Invalid key.
				return getEnString(key);
			}
		}
		return getEnString(key);
	}
}
