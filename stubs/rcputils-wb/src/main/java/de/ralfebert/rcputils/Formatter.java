// Stand-in written for this project, replacing the third-party class de.ralfebert.rcputils.Formatter.
package de.ralfebert.rcputils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * Turns a column value into the text of its cell; null gives an empty cell.
 */
public class Formatter {

	private final Format format;

	private Formatter(Format format) {
		this.format = format;
	}

	public static Formatter forDouble(DecimalFormat format) {
		return new Formatter(format);
	}

	public static Formatter forDate(DateFormat format) {
		return new Formatter(format);
	}

	public String format(Object value) {
		return value == null ? "" : format.format(value);
	}
}
