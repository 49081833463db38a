/*
 * Crontab exception subtype whose constructors only pass their message and chained exception to
 * CrontabException.
 */
package com.britevel.util.cron;

public class CrontabEmptyException extends CrontabException {
    public CrontabEmptyException(String mesg) {
        super(mesg);
    }

    public CrontabEmptyException(String mesg, Throwable exception) {
        super(mesg, exception);
    }

    public CrontabEmptyException(Throwable exception)
    {
        super(exception);
    }
}
