/*
 * Declares two report calls: sending a request model to get a response model back, and submitting
 * a JSON string for log collection.
 */
package app.report;

import com.alipay.security.mobile.module.http.model.c;
import com.alipay.security.mobile.module.http.model.d;

import org.json.JSONException;

public interface ReportService {

    c sendRequest(d reportRequestModel) throws InterruptedException;

    boolean logCollect(String json) throws JSONException;

}
