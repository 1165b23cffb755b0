package app.log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * Customized log handler to save app logs in text format into local file system.
 */
public final class AppLogger {
    /** The log directory. */
    public static String logDir    = "";
    public static String fileName = "";
    public static String header = "";

    public static synchronized void log ( String s ) {
        List<String> contents = new ArrayList<String>();
        contents.add(s);
        writeLog(contents);
    }

    public static synchronized void setConfig( String dir, String fileName, String header ) {
        AppLogger.logDir = dir;
        AppLogger.fileName = fileName;
        AppLogger.header = header;
    }

    /**
     * Logs the stack trace of the given throwable.
     *
     * @param t the throwable instance to log.
     */
    public static synchronized void logThrowable ( Throwable t ) {
        List<String> contents = new ArrayList<String>();
        String exceptionTS = "";
        // A null throwable still writes a line, with an empty entry after the header.
        if ( t != null ) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter( sw );
            t.printStackTrace( pw );
            exceptionTS = sw.toString();
        }
        contents.add(exceptionTS);
        writeLog(contents);
    }

    public static synchronized void writeLog( List<String> contents ) {
        // Nothing is written until setConfig has supplied both a file name and a header.
        if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(header)) {
            return;
        }
        StringBuffer content = new StringBuffer();
        content.append(header);
        // Each entry is prefixed with ", " after the header, so one line holds the header then all
        // entries.
        for (String str : contents) {
            content.append(", " + str);
        }
        content.append("\n");
        try {
            File fileDir = new File(logDir);
            if ( !fileDir.exists() ) {
                fileDir.mkdirs();
            }

            // Create the log file if it does not exist.
            File logFile = new File( logDir , fileName );
            if ( !logFile.exists() ) {
                logFile.createNewFile();
            }

            // Write log context to the log file.
            FileWriter fw = null;
            // When the write would push the file past 50 KB, the file is truncated and restarted
            // with this line, so at most about 50 KB is kept and older lines are lost.
            if ( logFile.length() + content.length() > 50 * 1024 ) {
                // If the log file exceeds maximum size, overwrite the existing file
                fw = new FileWriter( logFile );
            } else {
                // Append a new line to the current log file
                fw = new FileWriter( logFile , true );
            }
            fw.write( content.toString() );
            fw.flush();
            fw.close();
        } catch ( Exception e ) {
        }
    }
}
