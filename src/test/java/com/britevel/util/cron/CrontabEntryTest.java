/*
 * Tests CrontabEntry parsing and nextEvent in the JVM's default time zone. Expected times are
 * written as text through one shared format. next() returns the formatted result, or "none" when
 * nextEvent gives -1.
 */
package com.britevel.util.cron;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class CrontabEntryTest {
	static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	static long time(String text) throws Exception {
		return FORMAT.parse(text).getTime();
	}

	static String next(String spec, String from) throws Exception {
		long next = new CrontabEntry(spec, CrontabEntry.UNIX_STYLE).nextEvent(time(from));
		return next == -1 ? "none" : FORMAT.format(new java.util.Date(next));
	}

	@Test
	public void everyMinuteGivesTheNextWholeMinutes() throws Exception {
		CrontabEntry entry = new CrontabEntry("*/1 * * * *", CrontabEntry.UNIX_STYLE);
		long first = entry.nextEvent(time("2026/12/16 04:18:20.500"));
		assertEquals(time("2026/12/16 04:19:00.000"), first);
		// One millisecond past a whole minute rounds up to the following minute, while passing an
		// exact minute returns it unchanged.
		assertEquals(time("2026/12/16 04:20:00.000"), entry.nextEvent(first + 1));
		assertEquals(first, entry.nextEvent(first));
	}

	@Test
	public void rangesListsAndStepsCrossDayAndMonthEnds() throws Exception {
		// Minutes 0 and 30, hours 9, 11, 13, 15 and 17, Monday to Friday.
		String spec = "0,30 9-17/2 * * 1-5";
		assertEquals("2027/04/30 11:30:00.000", next(spec, "2027/04/30 11:01:00.000"));
		// After 11:31 no minute is left in hour 11, and hour 12 is not listed, so the next match
		// is 13:00.
		assertEquals("2027/04/30 13:00:00.000", next(spec, "2027/04/30 11:31:00.000"));
		// Friday 17:31 goes on to Monday, in the next month
		assertEquals("2027/05/03 09:00:00.000", next(spec, "2027/04/30 17:31:00.000"));
		// 23:59:30 rounds up to midnight, which carries the year, month and day over.
		assertEquals("2028/01/01 00:00:00.000", next("0 0 1 1 *", "2027/12/31 23:59:30.000"));
	}

	@Test
	public void dayOfMonthOrDayOfWeekWhenBothAreRestricted() throws Exception {
		// the 13th or a Friday
		assertEquals("2026/12/11 00:00:00.000", next("0 0 13 * 5", "2026/12/10 12:00:00.000"));
		// From Saturday the 12th, Sunday the 13th matches by day of month.
		assertEquals("2026/12/13 00:00:00.000", next("0 0 13 * 5", "2026/12/12 12:00:00.000"));
		// a '*' day of month leaves only the weekday; 7 is Sunday
		assertEquals("2026/12/13 00:00:00.000", next("0 0 * * 7", "2026/12/10 12:00:00.000"));
		assertEquals("2026/12/18 00:00:00.000", next("0 0 */1 * 5", "2026/12/12 12:00:00.000"));
		// February never has a 30th, so the search runs out its years and gives none.
		assertEquals("none", next("0 0 30 2 *", "2026/12/10 12:00:00.000"));
	}

	@Test
	public void badEntriesAreRefused() {
		// Each case pairs an entry with the field name that its error message must contain.
		String[][] cases = { { "* * * *", "5 fields" }, { "60 * * * *", "minute" }, { "* 24 * * *", "hour" },
			{ "* * 0 * *", "day of month" }, { "* * * 1-13 *", "month" }, { "* * * * mon", "day of week" },
			{ "5/2 * * * *", "minute" }, { "* 5-3 * * *", "hour" } };
		for (int i = 0; i < cases.length; i++) {
			try {
				new CrontabEntry(cases[i][0], CrontabEntry.UNIX_STYLE);
				fail(cases[i][0]);
			} catch (CrontabException ex) {
				assertTrue(ex.getMessage(), ex instanceof CrontabParseException && ex.getMessage().indexOf(cases[i][1]) != -1);
			}
		}
		try {
			new CrontabEntry("* * * * *", 1);
			fail("style");
		} catch (CrontabException ex) {
			assertTrue(ex instanceof CrontabParseException);
		}
		try {
			new CrontabEntry("  ", CrontabEntry.UNIX_STYLE);
			fail("empty");
		} catch (CrontabException ex) {
			assertTrue(ex instanceof CrontabEmptyException);
		}
	}
}
