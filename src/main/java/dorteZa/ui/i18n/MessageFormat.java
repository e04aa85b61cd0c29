package dorteZa.ui.i18n;

public class MessageFormat {
	
	/**
	 * Same function as java.text.MessageFormat.format, but adapted to handle single quotation marks.
	 * 
	 * In java.text.MessageFormat.format if you want to insert one quotation mark it must be doubled like
	 * this: '', because single quotes are used as special characters at message formatting (e.g.: to
	 * define the start and end of quoted text), but these special cases shouldn't be present in
	 * our text so we always want the doubled form. Users should only have to be
	 * worried about standard single quotation marks (') themselves and this function will
	 * take care of doubling them ('').
	 * 
	 * @param pattern text with place holders
	 * @param arguments objects that will replace the place holders (MUST BE IN ORDER FROM LEFT TO RIGHT!)
	 * @return A formatted message string
	 */
	public static String format(String pattern, Object... arguments) {
		// Every apostrophe is doubled, so MessageFormat quoting cannot be used in patterns.
		// Placeholders still work: "l'{0}" with "air" gives "l'air".
		pattern = pattern.replace("'", "''");
		return java.text.MessageFormat.format(pattern, arguments);
	}
	
}
