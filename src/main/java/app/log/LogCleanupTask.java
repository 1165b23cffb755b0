package app.log;

/**
 * The Class LogCleanupTask.
 */
public final class LogCleanupTask implements Runnable {

  /** The instance of LogFileManager. */
  public final LogFileManager owner;

  /**
   * Instantiates a new log cleanup task.
   *
   * @param manager the instance of LogFileManager
   */
  public LogCleanupTask( LogFileManager manager ) {
    // Assign the given manager as the class variable.
    this.owner = manager;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    // Call method in LogFileManager explicitly to handle log clean up.
    try {
      // Any exception, including JSONException from cleanup, is caught here so it cannot end the
      // worker thread uncaught; it goes to the app log instead.
      LogFileManager.runCleanup( this.owner );
    } catch (Exception e) {
      AppLogger.logThrowable ( e );
    }
  }
}
