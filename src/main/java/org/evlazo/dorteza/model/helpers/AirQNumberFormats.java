/*
 * Supplies locale-dependent number formats from one lazily created shared instance. The four
 * stored formats stay null until setLocale builds them for a locale. The other methods create a
 * new format on each call from the current locale, which is English until set. The rounded formats
 * scale values into millions, billions or trillions and append a localized suffix, and the
 * currency variant wraps that output.
 */
package org.evlazo.dorteza.model.helpers;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import org.evlazo.dorteza.i18n.Messages;

public class AirQNumberFormats {

	private static AirQNumberFormats instance = null;
	
	private NumberFormat globalNumberFormatInteger;
	private NumberFormat globalNumberFormatPlain;
	private NumberFormat globalNumberFormatGrouped;
	private NumberFormat globalNumberFormatPercentage; 
	
	private Locale locale = Locale.ENGLISH;
	
	private AirQNumberFormats (){
		
	}

	public static AirQNumberFormats getInstance() {
		if( instance == null )
		         instance = new AirQNumberFormats();
		    return instance;
	}
	
	public void setLocale(Locale locale) {
		this.locale = locale;
		
		globalNumberFormatPlain = NumberFormat.getInstance(locale);
		globalNumberFormatPlain.setGroupingUsed(false);
		// Allowing up to 99 fraction digits keeps the plain and grouped formats from rounding off
		// decimals that the default maximum of three would drop.
		globalNumberFormatPlain.setMaximumFractionDigits(99);
		
		globalNumberFormatGrouped = NumberFormat.getInstance(locale);
		globalNumberFormatGrouped.setGroupingUsed(true);
		globalNumberFormatGrouped.setMaximumFractionDigits(99);			
		
		// The percent format multiplies by 100, so 0.125 prints as 12.5% in English.
		globalNumberFormatPercentage = NumberFormat.getPercentInstance(locale);
		globalNumberFormatPercentage.setParseIntegerOnly(false);
		globalNumberFormatPercentage.setMaximumFractionDigits(6);

		globalNumberFormatInteger = NumberFormat.getIntegerInstance(locale);
	}

	/**
	 * Minimum and maximum fraction digits are both set, so every number shows exactly this many
	 * decimals, e.g. 2 digits formats 3 as 3.00.
	 */
	public NumberFormat getGlobalNumberFormat(int digits, boolean grouped) {
		NumberFormat ret = NumberFormat.getInstance(locale);
		ret.setMaximumFractionDigits(digits);
		ret.setMinimumFractionDigits(digits);
		ret.setGroupingUsed(grouped);
		return ret;
	}
	
	/**
	 * Returns a number format which will divide all values by million and append the trillion, billion or million suffix if required.
	 */
	public NumberFormat getRoundedUpToMillionsGlobalNumberFormat(int digits, boolean grouped) {

		NumberFormat aux = getGlobalNumberFormat(digits,grouped);
		
		return new NumberFormat() {

			@Override
			public StringBuffer format(double number, StringBuffer toAppendTo,
					FieldPosition pos) {
				
				double millions = number/1e6;
				double billions = millions/1000;
				double trillions = billions/1000;

				
				// The largest unit whose scaled value exceeds 0.1 is chosen. 250,000,000 gives
				// 0.25 with the billions suffix, while 50,000 stays at 0.05 in millions with no
				// suffix, as does any negative value.
				aux.format(trillions>0.1 ? trillions : (billions>0.1 ? billions : millions), toAppendTo, pos);
				
				if(trillions>0.1)
					toAppendTo.append(Messages.getString("Helper.TrillionsChar"));
				else if(billions>0.1)
					toAppendTo.append(Messages.getString("Helper.BillionsChar"));
				else if(millions>0.1)
					toAppendTo.append(Messages.getString("Helper.MillionsChar"));

				return toAppendTo;
				
			}

			@Override
			public StringBuffer format(long number, StringBuffer toAppendTo,
					FieldPosition pos) {
				// Whole numbers go through the same double path.
				return format((double) number, toAppendTo, pos);
			}

			@Override
			public Number parse(String source, ParsePosition parsePosition) {
				// These formats only produce text; parsing is rejected.
				throw new UnsupportedOperationException("Not implemented...");
			}
			
		};
		
		
	};
	
	/**
	 * Returns a number format which will divide all values by million, append the trillion, billion or million suffix if required and then the currency abbreviation.
	 */
	public NumberFormat getRoundedUpGlobalNumberFormatWithCurrency(int digits, boolean grouped, final String currencyAbreviation) {
		final NumberFormat aux = getRoundedUpToMillionsGlobalNumberFormat(digits,grouped);
		
		return new NumberFormat() {

			@Override
			public StringBuffer format(double number, StringBuffer toAppendTo,
					FieldPosition pos) {				
				
				aux.format(number, toAppendTo, pos);
				
				// The currency abbreviation follows the rounded value and any unit suffix,
				// separated by one space.
				toAppendTo.append(" " + currencyAbreviation);
				
				return toAppendTo;
				
			}

			@Override
			public StringBuffer format(long number, StringBuffer toAppendTo,
					FieldPosition pos) {
				return format((double) number, toAppendTo, pos);
			}

			@Override
			public Number parse(String source, ParsePosition parsePosition) {
				throw new UnsupportedOperationException("Not implemented...");
			}
			
		};

	}	

	public NumberFormat getGlobalNumberFormatInteger() {
		return globalNumberFormatInteger;
	}
	
	public NumberFormat getGlobalNumberFormatPlain() {
		return globalNumberFormatPlain;
	}
	
	public NumberFormat getGlobalNumberFormatGrouped() {
		return globalNumberFormatGrouped;
	}

	public NumberFormat getGlobalNumberFormatPercentage() {
		return globalNumberFormatPercentage;
	}
	
	public NumberFormat getMillionRoundedNumberFormat() {
		// Two decimals with grouping, e.g. 1,234,500,000 formats as 1.23 followed by the billions
		// suffix.
		return getRoundedUpToMillionsGlobalNumberFormat(2, true);
	}
}
