package nw.bc.base;

import java.util.Date;

/**
 * Gives the current time as a new Date on each call.
 */
public class DateHelper {
	public static Date now() {
		return new Date();
	}
}
