/*
 * Static helpers that build OkHttp requests and share one lazily created OkHttpClient.
 * buildPostJsonRequest is the signed path: it picks a host, adds time and random query values and
 * signs them through md5Hex, which relies on toHexString. The other builders wrap a URL and a body
 * in a GET, an empty POST, a form POST or a multipart upload. Every request except the signed JSON
 * one carries a Connection: close header.
 */
package app.network;

import android.util.Log;

import com.gl.CompanyType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.util5.DeviceConfig;

public class HttpRequests {
  public static final MediaType jsonMediaType =
      MediaType.parse("application/json; charset=utf-8");
  public static final MediaType formMediaType;

  static {
    MediaType.parse("text/plain; charset=utf-8");
    formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
  }

  //把Md5加密后的字节数据转换为字符串
  public static String toHexString(byte[] data) {
    char[] table =
        new char[] {
          '0',
          '1',
          '2',
          '3',
          '4',
          '5',
          '6',
          '7',
          '8',
          '9',
          'A',
          'B',
          'C',
          'D',
          'E',
          'F',
        };
    char[] temp = new char[2 * data.length];
    int i = 0;
    for (byte b : data) {
      // Each byte becomes two uppercase hex digits, high nibble first. The & 15 mask strips the
      // sign extension of negative bytes: -1 widens to 0xFFFFFFFF, >>> 4 and & 15 give 15, and the
      // output is "FF". An empty array gives "".
      temp[i++] = table[b >>> 4 & 15];
      temp[i++] = table[b & 15];
    }
    return new String(temp);
  }

  //构建文件上传的Post请求,multipart表单
  public static Request buildFileUploadRequest(
      String url, String serverFileName, String localFileName, String fileString) {
    // The string is encoded as UTF-8 because octet-stream names no charset. The multipart body has
    // one part, named serverFileName, with localFileName as its filename.
    RequestBody fileBody =
        RequestBody.create(MediaType.parse("application/octet-stream"), fileString);
    RequestBody requestBody =
        new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(serverFileName, localFileName, fileBody)
            .build();
    return new Request.Builder()
        .url(url)
        .post(requestBody)
        .header("Connection", "close")
        .build();
  }

  //获取OkHttpClient单例对象
  private static OkHttpClient httpClient;
  /**
   * Synchronized so that concurrent first calls create a single client, whose settings are fixed
   * by that first call. Connect, read and write each time out after 20 s. OkHttp does not retry
   * failed connections, so the failure goes straight to the caller.
   */
  public static synchronized OkHttpClient getHttpClient() {
    if (httpClient == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(20, TimeUnit.SECONDS);
      builder.readTimeout(20, TimeUnit.SECONDS);
      builder.writeTimeout(20, TimeUnit.SECONDS);
      builder.retryOnConnectionFailure(false);
      httpClient = builder.build();
    }
    return httpClient;
  }

  public static Request buildPostJsonRequest(String json) {
    // Seconds since the epoch. Both this value and currRandom appear in the query and in the
    // signed string, so the two must match.
    int currTime = (int) (System.currentTimeMillis() / 1000);
    int currRandom = 21344;
    // The system property cloud.server stands for the fixed hosts (the cloud's stand-in sets it to
    // its address on this machine).
    String host =
        System.getProperty(
            "cloud.server",
            DeviceConfig.getCompanyType() == CompanyType.JIALE
                ? "https://portal-a.example/"
                : "https://portal-b.example/");
    // Appended directly to host, so host must end with '/'. Without the property, the default host
    // depends on the configured company type.
    String uriGw = "thinker/AppInf/interface.php";
    String url =
        host
            + uriGw
            + "?time="
            + currTime
            + "&"
            + "random="
            + currRandom;
    Log.e("TAG", "getPostJsonRequest3: url = " + url);
    RequestBody body = RequestBody.create(jsonMediaType, json);
    // The sign header is the uppercase MD5 hex of the app key followed by the random value and
    // then the time, for example key + "21344" + T for time T.
    String unSignedString =
        "YOUR_APP_KEY" + currRandom + currTime;
    String signedString = md5Hex(unSignedString).toUpperCase();
    return new Request.Builder().url(url).header("sign", signedString).post(body).build();
  }

  //构建Post请求,参数空字符串
  public static Request buildEmptyPostRequest(String url) {
    // The body is empty and has no content type.
    return new Request.Builder()
        .post(RequestBody.create(null, ""))
        .url(url)
        .header("Connection", "close")
        .build();
  }

  //构建Post请求,参数为一个表单json对象字符串
  public static Request buildFormPostRequest(String url, String json) {
    // The string is sent as-is under the form-urlencoded type; nothing here encodes it.
    RequestBody body = RequestBody.create(formMediaType, json);
    return new Request.Builder().url(url).post(body).header("Connection", "close").build();
  }

  //构建Get请求
  public static Request buildGetRequest(String url) {
    // GET is the Builder's default method.
    return new Request.Builder().url(url).header("Connection", "close").build();
  }

  //Md5加密
  public static String md5Hex(String str) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset. The method returns null when MD5 is
      // unavailable.
      md.update(str.getBytes());
      return toHexString(md.digest());
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
  }
}
