package app.report2;

import android.content.Context;

import app.report.ReportService;
import app.report.ReportServiceImpl;

/**
 * Both factories return null for a null context and otherwise hand back process-wide singletons.
 */
public class DataReporterFactory {
    public static DataReporter createReporter(Context context, String str) {
        if (context == null) {
            return null;
        }
        // str becomes the app key and matters only on the first call.
        return DataReportClient.getInstance(context, str);
    }

    public static ReportService createStatsCollector(Context context, String str) {
        if (context == null) {
            return null;
        }
        return ReportServiceImpl.getInstance(context, str);
    }

    public static String getDefaultToken() {
        return null;
    }
}
