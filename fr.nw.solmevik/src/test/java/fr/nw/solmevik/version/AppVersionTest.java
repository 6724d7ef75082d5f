/*
 * Checks that AppVersion packs version strings into numbers that compare like the versions, and
 * that it prints and parses dates in one format.
 */
package fr.nw.solmevik.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.junit.Test;

public class AppVersionTest {

	@Test
	public void versionsPackIntoOrderedNumbers() {
		assertEquals(2097159, AppVersion.toVersion(AppVersion.version));
		// 2.1.0 must pack above 2.0.7, so the packed numbers order like the versions.
		assertTrue(AppVersion.toVersion("2.1.0") > AppVersion.toVersion("2.0.7"));
		// A version of two parts, or an empty string, packs to 0 rather than failing.
		assertEquals(0, AppVersion.toVersion("2.0"));
		assertEquals(0, AppVersion.toVersion(""));
	}

	@Test
	public void datesParseAndPrintInOneFormat() {
		DateTime d = AppVersion.getDate();
		assertEquals("09 Aug 2012", AppVersion.toString(d));
		assertEquals(d, AppVersion.parse(AppVersion.toString(d)));
		// An unreadable date falls back to about one month ago.
		DateTime bad = AppVersion.parse("soon");
		assertTrue(bad.isBefore(new DateTime().minusDays(27)) && bad.isAfter(new DateTime().minusDays(32)));
	}
}
