package com.obtatec.account.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * The three HTTP date formats: RFC 1123, RFC 850 and asctime.
	 */
	private static final String[] PATTERNS = { "EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz",
			"EEE MMM d HH:mm:ss yyyy" };

	/**
	 * 解析HTTP的Date头. Throws ParseException when no format matches.
	 */
	public static Date parseDate(String dateValue) throws ParseException {
		for (String pattern : PATTERNS) {
			// A fresh format per pattern, because SimpleDateFormat is not thread-safe; Locale.US
			// matches the English day and month names.
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			// GMT applies when the text has no zone, as in the asctime form.
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				// The first pattern that parses wins. parse may stop before the end of the text
				// and ignore what is left.
				return format.parse(dateValue);
			} catch (ParseException e) {
				// try the next format
			}
		}
		throw new ParseException("Unable to parse the date " + dateValue, 0);
	}
}
