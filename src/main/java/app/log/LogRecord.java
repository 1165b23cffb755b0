package app.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import util.StringUtils;

/**
 * The Class LogRecord.
 */
public final class LogRecord {
  
  /** The device id. */
  public String deviceId;
  
  /** The user id. */
  public String userId;
  
  
  /** The action. */
  public String action;
  
  /** The result. */
  public String result;
  
  /** The extra1. */
  public String extra1;
  
  /** The extra2. */
  public String extra2;
  
  /** The extra3. */
  public String extra3;
  
  /**
   * Instantiates a new log record.
   *
   * @param deviceId the device id
   * @param userId the user id
   * @param action the action
   * @param result the result
   * @param extra1 the extra1
   * @param extra2 the extra2
   * @param extra3 the extra3
   */
  public LogRecord(String deviceId, String userId,
                   String action, String result, String extra1,
                   String extra2, String extra3) {
    super();
    this.deviceId = deviceId;
    this.userId = userId;
    this.action = action;
    this.result = result;
    this.extra1 = extra1;
    this.extra2 = extra2;
    this.extra3 = extra3;
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {
    // The timestamp is taken when the string is built, not when the record was created, so it
    // reflects the moment of logging.
    SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
    StringBuffer logMessage = new StringBuffer( sdf.format( Calendar.getInstance().getTime() ) );
    // Fields are joined with commas and no escaping, so a comma inside a value shifts the apparent
    // columns.
    logMessage.append ( ( "," + deviceId ) );
    logMessage.append ( ( "," + userId ) );
    logMessage.append ( ( "," + action ) );
    logMessage.append ( ( "," + result ) );
    // Limit the extra parameters to 20 characters.
    logMessage.append ( ( "," + ( StringUtils.isEmpty ( extra1 ) ? extra1 :
      ( extra1.length() < 20 ? extra1 : extra1.substring ( 0 , 20 ) ) ) ) );
    logMessage.append ( ( "," + ( StringUtils.isEmpty ( extra2 ) ? extra2 :
      ( extra2.length() < 20 ? extra2 : extra2.substring ( 0 , 20 ) ) ) ) );
    logMessage.append ( ( "," + ( StringUtils.isEmpty ( extra3 ) ? extra3 :
      ( extra3.length() < 20 ? extra3 : extra3.substring ( 0 , 20 ) ) ) ) );
    return logMessage.toString();
  }
  
}
