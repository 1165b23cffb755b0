package app.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ReportService;
import app.common.FileUtils;

public final class LogFileManager{
    /**
     * The log directory.
     */
    public File      logDir   = null;

    /**
     * The instance of the log uploader.
     */
    public ReportService uploader = null;

    /**
     * Instantiates a new log file manager.
     *
     * @param logDir the log dir
     * @param uploader the instance of the log uploader
     */
    public LogFileManager( String logDir, ReportService uploader ) {
        super();
        this.logDir = new File( logDir );
        this.uploader = uploader;
    }

    /**
     * Trigger cleanup log files in the local file system.
     */
    public final void startCleanup() {
        // Cleanup runs on a new thread each call, so file reads, upload and deletes stay off the
        // caller's thread.
        new Thread( new LogCleanupTask( this ) ).start();
    }

    /**
     * Any failure while building the JSON yields an empty string rather than an exception.
     */
    public static String buildErrorJson(String content) {
        JSONObject errorResp = new JSONObject();
        try {
            errorResp.put("type", "id");
            errorResp.put("error", content);
        } catch (Exception e) {
            return "";
        }
        return errorResp.toString();
    }

    /**
     * Run cleanup.
     *
     * @param manager the instance of LogFileManager
     */
    public static void runCleanup( LogFileManager manager )throws JSONException {
        manager.cleanupLogs();
    }
    /**
     * Cleanup log files in the local file system.
     */
    private synchronized void cleanupLogs()throws JSONException {
        // Check and make sure the log dir exists.
        if ( this.logDir == null ) {
            return;
        }
        if ( ! this.logDir.exists() || ! this.logDir.isDirectory()
                || this.logDir.list().length == 0 ) {
            return;
        }

        // Get a sorted list of file names under the log directory.
        ArrayList<String> fileNames = new ArrayList<String>();
        // Files are sorted by name, which matches date order only for names in the yyyyMMdd.log
        // form.
        for ( String fileName : this.logDir.list() ) {
            fileNames.add(fileName);
        }
        Collections.sort( fileNames );

        // Extract the latest file name.
        String lastFileName = fileNames.get( fileNames.size() - 1 );

        // Get log page count.
        int num = fileNames.size();

        // Store the current moment in the calendar.
        Date currentDate = Calendar.getInstance().getTime();

        // Check and exclude the current log file.
        String currentLogFileName = new SimpleDateFormat( "yyyyMMdd" ).format( currentDate ) + ".log";
        // Today's file is still being written, so it is neither uploaded nor deleted; num drops by
        // one to keep it out of the delete loop.
        if ( lastFileName.equals( currentLogFileName ) ) {
            // If only the current day's log file exists, there is nothing to upload.
            if ( fileNames.size() < 2 ) {
                return;
            }

            // Otherwise, upload the previous log file instead.
            lastFileName = fileNames.get( fileNames.size() - 2 );
            num = num - 1;
        }
        // Upload log to server.
        String logContent = buildErrorJson(FileUtils.readFile(logDir.getAbsolutePath(), lastFileName));
        boolean logResp = this.uploader.logCollect(logContent);
        // After a failed upload, num is reduced again so the loop stops before the file that
        // failed. With files A, B, C and today's, num is 3 after excluding today; a failure makes
        // it 2, so only A and B are deleted.
        if (!logResp) {
            // Keep the file that failed to upload.
            num = num - 1;
        }

        // The loop deletes from the oldest name onward, relying on the files to keep, the upload
        // target and today's file, being last in sorted order.
        for (int i = 0; i < num; i++) {
            lastFileName = fileNames.get(i);
            // Delete the file
            new File(this.logDir, lastFileName).delete();
        }
    }
}
