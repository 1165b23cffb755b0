/*
 * Contract for sending a report request and a log string; DataReportClient implements it and
 * blocks in report until a result arrives or the wait ends.
 */
package app.report2;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface DataReporter {

    DataReportResult report(DataReportRequest dataReportRequest) throws InterruptedException;

    boolean logCollect(String log) throws JSONException;
}
