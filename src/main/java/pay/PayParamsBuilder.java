/*
 * Assembles an Alipay order in three steps. buildParams makes the sorted parameter map and records
 * the trade number. getUncodePamra joins the map with raw values for the server to sign.
 * buildOrderString joins it with URL-encoded values to make the order string. Both strings come
 * from the same join, so the signed string and the sent string list their keys in the same order.
 */
package pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parameters of an Alipay app-payment order. The server signs the unencoded parameter
 * string (getUncodePamra) and the app appends that signature to the encoded one
 * (buildOrderString) before handing it to Alipay.
 */
public class PayParamsBuilder {
    /** The trade number of the order built last. */
    public static String orderId = "";

    /**
     * Each call overwrites the static orderId, so it holds only the latest order and is shared by
     * all callers.
     */
    public static Map<String, String> buildParams(String appId, boolean rsa2, String sellerId,
                                                  String subject, String totalAmount) {
        // The trade number is fourteen digits of local time plus a zero-padded random suffix; a
        // random 42 becomes 0042, giving 18 characters in all.
        orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date())
                + String.format(Locale.ENGLISH, "%04d", new Random().nextInt(10000));
        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", totalAmount);
            biz.put("subject", subject);
            biz.put("seller_id", sellerId);
            biz.put("out_trade_no", orderId);
        } catch (JSONException e) {
            // The keys are fixed non-null strings, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // A TreeMap keeps keys in natural order, and join sorts them again anyway.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        // rsa2 picks the algorithm name that the server's signature must match.
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp is in the device's local time zone, in the same pattern for every call.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /** "key=value&..." in key order, values URL-encoded: the order string Alipay receives. */
    public static String buildOrderString(Map<String, String> params) {
        return join(params, true);
    }

    /** The same string with plain values: what the server signs. */
    public static String getUncodePamra(Map<String, String> params) {
        return join(params, false);
    }

    private static String join(Map<String, String> params, boolean encode) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the output independent of the iteration order of the map that was passed
        // in.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The ampersand goes only between pairs, so there is no leading or trailing separator
            // and an empty map yields an empty string.
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = params.get(key);
            if (encode) {
                try {
                    // URLEncoder uses form encoding, so the space in the timestamp becomes a plus
                    // sign and the braces and quotes in biz_content become percent escapes.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The Java platform is required to support UTF-8, so this cannot occur on a
                    // standard runtime.
                    throw new IllegalStateException(e);
                }
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }
}
