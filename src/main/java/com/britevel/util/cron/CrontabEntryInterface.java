/*
 * Schedule entry that can compute its next run time and run its task.
 */
package com.britevel.util.cron;

public interface CrontabEntryInterface {
  /**
   * return the next scheduled time 
   * @param somedate 
   * @return the next scheduled time for the parameter
   */
  public long nextEvent(long somedate);
  public void execute();
}
