/*
 * Keeps one shared ReportService and a static DataReporter, both built on the first getInstance
 * call with a non-null context. Each method then forwards to that reporter.
 */
package app.report;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import com.alipay.security.mobile.module.http.model.b;
import com.alipay.security.mobile.module.http.model.c;

import app.report2.DataReporter;
import app.report2.DataReporterFactory;

import org.json.JSONException;

public class ReportServiceImpl implements ReportService {

    public static DataReporter reportClient;
    public static ReportService instance;

    public static ReportService getInstance(Context context, String sign) {
        // A null context returns null and creates nothing.
        if (context == null) {
            return null;
        }

        // Later calls return the first instance and ignore their context and sign.
        if (instance == null) {
            reportClient = DataReporterFactory.createReporter(context, sign);
            instance = new ReportServiceImpl();
        }

        return instance;
    }

    @Override
    public c sendRequest(com.alipay.security.mobile.module.http.model.d reportRequestModel) throws InterruptedException {
        DataReportRequest dataReportRequest = b.a(reportRequestModel);
        // reportClient is set only by getInstance, so getInstance must run first.
        return b.b(reportClient.report(dataReportRequest));
    }

    @Override
    public boolean logCollect(String json) throws JSONException {
        return reportClient.logCollect(json);
    }

}
