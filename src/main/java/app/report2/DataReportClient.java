/*
 * Sends data-report requests and log messages through two RPC service proxies held by one shared
 * client. report starts a ReportUploadTask on a new thread, then polls the static lastResult,
 * which that task writes, every 50 ms until it is non-null or the wait runs out. Calls to report
 * are serialized on REPORT_LOCK, so only one waits for a result at a time. logCollect calls the
 * bug-track service directly and reads the boolean "success" field of its JSON reply.
 */
package app.report2;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import com.alipay.security.mobile.module.a.a;

public class DataReportClient implements DataReporter {
    /**
     * Shared by every instance and by ReportUploadTask; null means no reply has arrived yet for
     * the report in progress.
     */
    public static DataReportResult lastResult;
    private static final Object REPORT_LOCK = new Object();
    public static DataReportClient dataReportClient = null;
    public w rpcClient = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService reportService = null;

    /**
     * Both service proxies come from the same rpcClient and the same config object, which receives
     * appKey before either proxy is created.
     */
    public DataReportClient(Context context, String appKey) {
        this.rpcClient = new h(context);
        aa rpcProxyBasicConfig = new aa();
        rpcProxyBasicConfig.a(appKey);
        this.bugTrackService = this.rpcClient.a(BugTrackMessageService.class, rpcProxyBasicConfig);
        this.reportService = this.rpcClient.a(DataReportService.class, rpcProxyBasicConfig);
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    public static DataReportService getReportService(DataReportClient client) {
        return client.reportService;
    }

    /**
     * Only the first call builds the client; later calls return it and ignore their context and
     * appKey.
     */
    public static synchronized DataReportClient getInstance(Context context, String appKey) {
        DataReportClient instance;
        synchronized (DataReportClient.class) {
            if (dataReportClient == null) {
                dataReportClient = new DataReportClient(context, appKey);
            }
            instance = dataReportClient;
        }
        return instance;
    }

    @Override
    public DataReportResult report(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }
        synchronized (REPORT_LOCK) {
            if (this.reportService != null) {
                // Cleared before the thread starts so that a result left by an earlier report is
                // not taken as this one's.
                setLastResult(null);
                new Thread(new ReportUploadTask(this, request)).start();
                // poll every 50 ms, for at most 300 s, until the upload thread has set a result
                int timeout = 300000;
                while (getLastResult() == null && timeout >= 0) {
                    Thread.sleep(50);
                    timeout -= 50;
                }
            }
            // Null when reportService is null or no result arrived within the wait; otherwise
            // whatever the upload thread stored, which may be a failure result it built from an
            // exception.
            return getLastResult();
        }
    }

    @Override
    public boolean logCollect(String log) throws JSONException {
        String resultString;
        if (a.d(log)) {
            return false;
        }
        boolean isSuccess = false;
        if (this.bugTrackService != null) {
            resultString = null;
            try {
                // Any throwable from the call is swallowed and leaves resultString null.
                resultString = this.bugTrackService.logCollect(a.k(log));
            } catch (Throwable th) {
            }
            if (!a.d(resultString)) {
                // A non-empty reply must be a JSON object whose "success" value is a boolean; a
                // parse error propagates as JSONException.
                isSuccess = ((Boolean) new JSONObject(resultString).get("success")).booleanValue();
            }
        }
        return isSuccess;
    }
}
