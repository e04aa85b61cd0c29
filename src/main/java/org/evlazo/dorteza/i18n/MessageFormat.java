package org.evlazo.dorteza.i18n;

public class MessageFormat
{
    public static String format(String pattern, Object... arguments)
    {
        //format does not accept single quotes. If one is wanted, single quotes have to be escaped 

        pattern = pattern.replace("'", "''");

        // Every single quote is doubled, so quotes always print literally and can never be used to
        // quote braces.
        return java.text.MessageFormat.format(pattern, arguments);
    }
}
