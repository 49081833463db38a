/*
 * Crontab exception subtype whose constructors pass everything straight to CrontabException,
 * giving a type of its own.
 */
package com.britevel.util.cron;

public class CrontabParseException extends CrontabException {
    public CrontabParseException(String mesg) {
        super(mesg);
    }

    public CrontabParseException(String mesg, Throwable exception) {
        super(mesg, exception);
    }

    public CrontabParseException(Throwable exception)
    {
        super(exception);
    }
}
