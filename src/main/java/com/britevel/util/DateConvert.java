/*
 * Formats and parses dates with SimpleDateFormat under Locale.US, so month and day names are
 * English whatever the default locale is.
 */
package com.britevel.util;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateConvert
{

  public DateConvert()
  {

  }

  public static String getString(Date time,String pattern)
  {
    Locale currentLocale = Locale.US;
    SimpleDateFormat formatter = new SimpleDateFormat(pattern,currentLocale);
    return formatter.format(time);
  }

  public static Date getDate(String time,String pattern)
  {
    Locale currentLocale = Locale.US;
    SimpleDateFormat formatter = new SimpleDateFormat(pattern,currentLocale);
    ParsePosition pos = new ParsePosition(0);
    // With a ParsePosition, text that doesn't match gives null instead of an exception, and text
    // after the matched part is ignored.
    return formatter.parse(time,pos);
  }

  public static Timestamp getTimestamp(String time,String pattern)
  {
    Locale currentLocale = Locale.US;
    SimpleDateFormat formatter = new SimpleDateFormat(pattern,currentLocale);
    ParsePosition pos = new ParsePosition(0);
    // A failed parse gives null here, so getTime throws a NullPointerException.
    return new Timestamp(formatter.parse(time,pos).getTime());
  }

}
