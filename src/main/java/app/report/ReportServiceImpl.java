package app.report;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import e5.d_2;

import f5.b_2;
import f5.c_2;

import org.json.JSONException;

public class ReportServiceImpl implements ReportService {

    /**
     * Shared by every instance and set only on the first successful getInstance call.
     */
    public static e5.a_2 reportClient;
    public static ReportService instance;

    /**
     * Returns null when context is null. Only the first non-null call builds the client, so a
     * later different sign is ignored. There is no locking, so two threads racing here can each
     * build a client.
     */
    public static ReportService getInstance(Context context, String sign) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            reportClient = d_2.a(context, sign);
            instance = new ReportServiceImpl();
        }

        return instance;
    }

    @Override
    public c_2 sendRequest(f5.d_2 reportRequestModel) throws InterruptedException {
        DataReportRequest dataReportRequest = b_2.a(reportRequestModel);
        return b_2.b(reportClient.a(dataReportRequest));
    }

    @Override
    public boolean logCollect(String json) throws JSONException {
        return reportClient.logCollect(json);
    }

}
