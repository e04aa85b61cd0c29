/*
 * Looks up display text by key, first in the bundle for the JVM's default locale and then in the
 * English bundle. Both bundles are loaded once, when the class is initialised. A bundle that
 * cannot be found is kept as null and skipped, so lookups never throw MissingResourceException.
 */
package org.evlazo.dorteza.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String BUNDLE_NAME = "org.evlazo.dorteza.i18n.messages_dorteza";

    private static final Locale locale = Locale.getDefault();
    private static ResourceBundle RESOURCE_BUNDLE_EN;
    private static ResourceBundle RESOURCE_BUNDLE;
    /**
     * Both bundles load through ResourceBundleControlUTF8. The English bundle is loaded even when
     * the default locale is English, so it can still supply keys the first bundle lacks.
     */
    static
    {
        try
        {
            //load chosen languages
            RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale, new ResourceBundleControlUTF8());
        }
        catch (MissingResourceException er)
        {
            RESOURCE_BUNDLE = null;
        }

        //always load international version too
        try
        {
            RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.forLanguageTag("en"), new ResourceBundleControlUTF8());
        }
        catch (MissingResourceException er)
        {
            RESOURCE_BUNDLE_EN = null;
        }
    }

    public static String getString(String key)
    {
        if (RESOURCE_BUNDLE != null)
        {
            try
            {
                return RESOURCE_BUNDLE.getString(key);
            }
            catch (final MissingResourceException e)
            {
            }
        }
        return getEnString(key);
    }

    public static String getEnString(String key)
    {
        if (RESOURCE_BUNDLE_EN != null)
        {
            try
            {
                return RESOURCE_BUNDLE_EN.getString(key);
            }
            catch (final MissingResourceException e)
            {
            }
        }
        // When neither bundle holds the key, the key comes back wrapped in asterisks, e.g.
        // "AnalysisType.RiskAnalysis" becomes "*AnalysisType.RiskAnalysis*".
        return "*" + key + "*";
    }
}
