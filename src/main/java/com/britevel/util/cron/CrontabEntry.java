/*
 * Parses a five-field Unix cron spec into one boolean table per field and finds the next minute
 * that the spec matches. The constructor fills the tables through parseField, which marks each
 * allowed value. nextEvent then walks a Calendar forward, jumping to the start of the next month,
 * day or hour whenever that unit fails, until every table and the day rule in dayMatches accept
 * the time. The tables are set once in the constructor and only read afterwards.
 */
package com.britevel.util.cron;

import java.util.Calendar;

/**
 * One Unix crontab time spec: minute, hour, day of month, month and day of week. execute() does
 * nothing here; a subclass gives it work.
 */
public class CrontabEntry implements CrontabEntryInterface {
	public static final int UNIX_STYLE = 0;

	// an entry that never matches, such as "0 0 30 2 *", stops the search after this many years
	private static final int SEARCH_YEARS = 10;

	/**
	 * Each table is indexed by the value itself: minutes has slots 0-59, days and months leave
	 * slot 0 unused, and weekdays has 0-7 with 7 folded into 0.
	 */
	private boolean[] minutes;
	private boolean[] hours;
	private boolean[] days;
	private boolean[] months;
	private boolean[] weekdays;
	// a field starting with '*' leaves the day unrestricted by it, as Unix cron reads it
	private boolean dayStar;
	private boolean weekdayStar;

	public CrontabEntry(String entry, int style) throws CrontabException {
		if (entry == null || entry.trim().length() == 0)
			throw new CrontabEmptyException("the crontab entry is empty");
		if (style != UNIX_STYLE)
			throw new CrontabParseException("unknown crontab style " + style);
		// Trimming first and splitting on any run of whitespace lets tabs or several spaces act as
		// one separator.
		String[] fields = entry.trim().split("\\s+");
		if (fields.length != 5)
			throw new CrontabParseException("a crontab entry has 5 fields, not " + fields.length + ": " + entry);
		minutes = parseField(fields[0], 0, 59, "minute");
		hours = parseField(fields[1], 0, 23, "hour");
		days = parseField(fields[2], 1, 31, "day of month");
		months = parseField(fields[3], 1, 12, "month");
		weekdays = parseField(fields[4], 0, 7, "day of week");
		// 7 is Sunday as well as 0
		weekdays[0] = weekdays[0] || weekdays[7];
		dayStar = fields[2].startsWith("*");
		weekdayStar = fields[4].startsWith("*");
	}

	/**
	 * Each part of a comma list is '*', a number or a range a-b; '*' and a range may take a step /n.
	 */
	private static boolean[] parseField(String field, int min, int max, String name) throws CrontabParseException {
		// Sized max+1 so that a value indexes its own slot; slots below min stay false.
		boolean[] values = new boolean[max + 1];
		// The -1 limit keeps trailing empty parts, so a stray comma fails parsing instead of being
		// dropped.
		String[] parts = field.split(",", -1);
		try {
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i];
				int step = 1;
				int slash = part.indexOf('/');
				if (slash != -1) {
					step = Integer.parseInt(part.substring(slash + 1));
					part = part.substring(0, slash);
					// A step is taken only after '*' or a range, so "5/2" is refused as a wrong
					// step.
					if (step < 1 || !(part.equals("*") || part.indexOf('-') != -1))
						throw new CrontabParseException("wrong step in the " + name + " field: " + field);
				}
				int low, high;
				int dash = part.indexOf('-');
				if (part.equals("*")) {
					low = min;
					high = max;
				} else if (dash != -1) {
					low = Integer.parseInt(part.substring(0, dash));
					high = Integer.parseInt(part.substring(dash + 1));
				} else {
					low = Integer.parseInt(part);
					high = low;
				}
				if (low < min || high > max || low > high)
					throw new CrontabParseException("value out of range " + min + "-" + max + " in the " + name + " field: " + field);
				for (int v = low; v <= high; v += step)
					values[v] = true;
			}
		} catch (NumberFormatException ex) {
			throw new CrontabParseException("not a number in the " + name + " field: " + field, ex);
		}
		return values;
	}

	/**
	 * return the first whole minute at or after somedate that the entry matches, or -1 when none
	 * comes within SEARCH_YEARS years
	 */
	public long nextEvent(long somedate) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(somedate);
		// A time already on a whole minute is kept as it is, so that minute can match; otherwise
		// it rounds up, for example 04:18:20.500 to 04:19:00.
		if (cal.get(Calendar.SECOND) != 0 || cal.get(Calendar.MILLISECOND) != 0) {
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.add(Calendar.MINUTE, 1);
		}
		int lastYear = cal.get(Calendar.YEAR) + SEARCH_YEARS;
		while (cal.get(Calendar.YEAR) <= lastYear) {
			// Calendar.MONTH counts from 0, and the months table counts from 1.
			if (!months[cal.get(Calendar.MONTH) + 1]) {
				cal.add(Calendar.MONTH, 1);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
			} else if (!dayMatches(cal)) {
				cal.add(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
			} else if (!hours[cal.get(Calendar.HOUR_OF_DAY)]) {
				cal.add(Calendar.HOUR_OF_DAY, 1);
				cal.set(Calendar.MINUTE, 0);
			} else if (!minutes[cal.get(Calendar.MINUTE)]) {
				// After minute 59, Calendar carries into the next hour, and the loop checks every
				// field again starting from the month.
				cal.add(Calendar.MINUTE, 1);
			} else {
				return cal.getTimeInMillis();
			}
		}
		return -1;
	}

	// when both day fields are restricted, a day matches if either one does
	private boolean dayMatches(Calendar cal) {
		boolean day = days[cal.get(Calendar.DAY_OF_MONTH)];
		// DAY_OF_WEEK is 1 for Sunday, so subtracting SUNDAY gives cron's 0-6.
		boolean weekday = weekdays[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
		if (dayStar || weekdayStar)
			return day && weekday;
		return day || weekday;
	}

	public void execute() {
	}
}
