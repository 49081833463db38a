/*
 * Base crontab exception; it adds only a distinct type to CommonException, so callers can catch it
 * separately.
 */
package com.britevel.util.cron;

public class CrontabException extends CommonException {
    public CrontabException(String mesg) {
        super(mesg);
    }

    public CrontabException(String mesg, Throwable exception) {
        super(mesg, exception);
    }

    public CrontabException(Throwable exception)
    {
        super(exception);
    }
}
