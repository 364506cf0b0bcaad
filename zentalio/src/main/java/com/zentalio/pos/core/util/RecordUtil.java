package com.zentalio.pos.core.util;

import org.joda.time.DateTime;

/**
 * Generates sequence numbers from the current time.
 *
 */
public class RecordUtil {
  
  public static Long generateSequenceNumber() {
    DateTime transTime = new DateTime();
    return transTime.getMillis();
  }
}
