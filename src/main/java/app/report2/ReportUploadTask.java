/*
 * Runnable started by DataReportClient.report that makes the blocking reportData call and
 * publishes its outcome in DataReportClient's static last result, which report is polling.
 */
package app.report2;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.alipay.security.mobile.module.a.a;

public class ReportUploadTask implements Runnable {
    public final DataReportClient owner;
    public final DataReportRequest request;

    public ReportUploadTask(DataReportClient owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    public void run() {
        try {
            DataReportClient.setLastResult(DataReportClient.getReportService(owner).reportData(this.request));
        } catch (Throwable error) {
            // Any failure stores a result with success false and an error message, so the polling
            // loop in report stops instead of waiting out its full timeout.
            DataReportClient.setLastResult(new DataReportResult());
            DataReportClient.getLastResult().success = false;
            DataReportClient.getLastResult().resultCode = "static data rpc upload error, " + a.b(error);
            a.b(error);
        }
    }
}
