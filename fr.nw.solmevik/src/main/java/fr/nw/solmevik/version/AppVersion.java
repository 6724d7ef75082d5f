/*
 * Holds the release version and date, and converts dates and dotted version strings into forms
 * that can be compared.
 */
package fr.nw.solmevik.version;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class AppVersion {

	static DateTimeFormatter fmt = DateTimeFormat.forPattern("dd MMM yyyy").withLocale(Locale.ENGLISH);
	public static final String version = "2.0.7";
	public static final String date = "9 August 2012";

	public static final DateTime getDate() {
		return fmt.parseDateTime(date);
	}

	/**
	 * When parsing fails, it returns one month before the current time instead of throwing.
	 */
	public static DateTime parse(final String date) {
		DateTime now = new DateTime();
		try {
			now = fmt.parseDateTime(date);
		} catch (final Exception e) {
			now = now.minusMonths(1);
		}
		return now;
	}

	public static String toString(final DateTime date) {
		return date.toString(fmt);
	}

	public static int toVersion(final String version) {
		if (StringUtils.isEmpty(version)) {
			return 0;
		}

		final String[] split = version.split("\\.");
		if (split.length < 3) {
			return 0;
		}

		// Packs the first three parts as major times 1024 squared, plus minor times 1024, plus
		// patch; for example, 2.0.7 gives 2097159. Parts past the third are ignored, and a
		// non-numeric part throws NumberFormatException.
		final int v = Integer.parseInt(split[0]) * 1024 * 1024 + Integer.parseInt(split[1]) * 1024 + Integer.parseInt(split[2]);
		return v;
	}

}
