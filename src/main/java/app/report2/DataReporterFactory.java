/*
 * Static entry points that return the shared report client and the shared stats collector, or null
 * when no Context is given.
 */
package app.report2;

import android.content.Context;

import app.report.ReportService;
import app.report.ReportServiceImpl;

public class DataReporterFactory {
    public static DataReporter createReporter(Context context, String appKey) {
        if (context == null) {
            return null;
        }
        // The app key matters only on the first call.
        return DataReportClient.getInstance(context, appKey);
    }

    public static ReportService createStatsCollector(Context context, String sign) {
        if (context == null) {
            return null;
        }
        return ReportServiceImpl.getInstance(context, sign);
    }

    /**
     * Always returns null.
     */
    public static String getDefaultToken() {
        return null;
    }
}
