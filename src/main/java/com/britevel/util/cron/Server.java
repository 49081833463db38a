/*
 * Runnable service that can be asked to stop through shutdown.
 */
package com.britevel.util.cron;

public interface Server extends Runnable {
    public void shutdown();
}
