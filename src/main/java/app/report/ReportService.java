package app.report;

import f5.c_2;
import f5.d_2;

import org.json.JSONException;

/**
 * Sends report requests and forwards collected log JSON.
 */
public interface ReportService {

    c_2 sendRequest(d_2 reportRequestModel) throws InterruptedException;

    boolean logCollect(String json) throws JSONException;

}
