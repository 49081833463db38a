/*
 * Manual check of CrontabEntry: builds an every-minute UNIX-style entry, prints the current time,
 * then the next two event times from nextEvent.
 */
package com.britevel.util.cron;

import java.util.Calendar;

public class Test {
	public static void main(String args[]) {
		try {
			CrontabEntry entry = new CrontabEntry("*/1 * * * *",CrontabEntry.UNIX_STYLE);

			long now = System.currentTimeMillis();

			Calendar date = Calendar.getInstance();

			date.setTimeInMillis(now);
			int year	= date.get(Calendar.YEAR);
			// Calendar months are zero-based, so one is added for display.
			int month	= date.get(Calendar.MONTH)+1;
			int day	= date.get(Calendar.DAY_OF_MONTH);
			int hour	= date.get(Calendar.HOUR_OF_DAY);
			int minute	= date.get(Calendar.MINUTE);
			int second	= date.get(Calendar.SECOND);

			System.out.println("   "+year+"/"+month+"/"+day+" "+hour+":"+minute+":"+second);

			long next_time = entry.nextEvent(now);



			// The same Calendar is reused to split each result into fields.
			date.setTimeInMillis(next_time);
			year	= date.get(Calendar.YEAR);
			month	= date.get(Calendar.MONTH)+1;
			day	= date.get(Calendar.DAY_OF_MONTH);
			hour	= date.get(Calendar.HOUR_OF_DAY);
			minute	= date.get(Calendar.MINUTE);
			second	= date.get(Calendar.SECOND);

			System.out.println("next time2=="+next_time);
			System.out.println("1: "+year+"/"+month+"/"+day+" "+hour+":"+minute+":"+second);

			// Starts the second query one millisecond after the first result so it looks past that
			// event.
			long next_time1 = entry.nextEvent(next_time+1);



			date.setTimeInMillis(next_time1);
			year	= date.get(Calendar.YEAR);
			month	= date.get(Calendar.MONTH)+1;
			day	= date.get(Calendar.DAY_OF_MONTH);
			hour	= date.get(Calendar.HOUR_OF_DAY);
			minute	= date.get(Calendar.MINUTE);
			second	= date.get(Calendar.SECOND);

			System.out.println("next time2=="+next_time1);
			System.out.println("2: "+year+"/"+month+"/"+day+" "+hour+":"+minute+":"+second);
		} catch (Exception ex) {
			// Any exception, from building the entry or from nextEvent, is reported by message
			// only, without a stack trace.
			System.out.println("error ==" + ex.getMessage());
		}
	}
}
