/*
 * Checks a remote JSON endpoint for a newer build of the app. It offers, or silently performs, a
 * resumable APK download into the external cache, then passes the file to the system package
 * installer once its signatures match the installed app. checkForUpdate deletes any cached APK and
 * starts CheckUpdateTask, which fetches and parses the version data into shared instance fields.
 * Its onPostExecute compares the remote version code with the installed one and, when the remote
 * one is newer, runs ApkExistsTask to choose between an install dialog and a download dialog.
 * DownloadTask appends to the cached file using an HTTP range request and reports progress to a
 * dialog when showProgress is set. The tasks pass data only through the instance fields, so the
 * parsed fields must be filled before the later tasks read them.
 */
package app.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.callback.UpdateCallback;
import listener.DialogClickListener;
import app.network.NetworkUtils;
import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.DeviceConfig;
import app.util5.SylaRexPrefs;

import com.gl.CompanyType;
import com.jiale.home.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UpdateManager {
    /**
     * Activity used as the Context for cache files, preferences, dialogs and the install intent.
     */
    private final AppCompatActivity activity;
    /**
     * Gates the callback after a check and, together with showLatestTip, the dialog saying the app
     * is already up to date.
     */
    private final boolean notifyResult;
    /**
     * Matters only when notifyResult is true, backgroundCheck is false and the installed version
     * is not older than the remote one.
     */
    private final boolean showLatestTip;
    /**
     * Marks a background check, which enables the silent Wi-Fi download path, stores the remote
     * version and change log in preferences, and suppresses the up-to-date dialog.
     */
    private final boolean backgroundCheck;
    /**
     * Receives onCheckFinished(tag) at the end of CheckUpdateTask.onPostExecute, but only when
     * notifyResult is true.
     */
    private UpdateCallback callback;
    private String tag;
    /**
     * Set by the progress dialog's button and polled by DownloadTask before each read; once set,
     * it stays set for the life of this instance.
     */
    private boolean cancelled = false;
    /**
     * Chooses how DownloadTask reports: true drives the progress dialog and installs on success,
     * false stays silent and only shows an install prompt on success.
     */
    private boolean showProgress = false;

    /**
     * When set through setFinished before the check completes, CheckUpdateTask.onPostExecute
     * returns at once and skips dialogs, downloads and the callback.
     */
    private boolean finished;

    public UpdateManager(AppCompatActivity activity, boolean notifyResult, boolean showLatestTip, boolean backgroundCheck) {
        this.activity = new WeakReference<>(activity).get();
        this.notifyResult = notifyResult;
        this.showLatestTip = showLatestTip;
        this.backgroundCheck = backgroundCheck;
        this.finished = false;
    }

    /**
     * These fields are filled by CheckUpdateTask.doInBackground; the string fields stay null if
     * the fetch or parse fails, and onPostExecute reads any null among them as bad data.
     */
    private int remoteVersionCode; // 服务器上新版本的版本号
    private String versionName; // 服务器上新版本版本名
    private String changeLog; // 服务器上新版本的改变内容
    private String apkUrl; // 服务器上的app的下载路径
    private String updateTips; //下载提示文字
    private String appName; //app名字

    /**
     * A single fixed file name in the external cache directory is shared by the download, the size
     * checks, the install and the cleanup in checkForUpdate.
     */
    private File getApkFile(Context context) {
        return new File(context.getExternalCacheDir(), "Update.apk");
    }

    // 把文件流从一个URL地址下载下来
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Returns "yes" when the cached file already matches the remote length or a 206 stream ran
         * to its end. It returns an empty string on cancel or on any status other than 206 and
         * 416, and "no" when storage is not mounted, on 416, or on an exception; only "yes" counts
         * as success.
         */
        @Override
        protected String doInBackground(String... url) {
            String downloadResult = "no";
            Log.e("UpdateManager", "doInBackground:  下载地址：" + url[0]);
            try {
                URL getUrl = new URL(url[0]);

                // The length comes from a separate request without a range header; it is -1 on an
                // I/O error or when the server sends no length.
                long fileTotalLength = getRemoteFileLength(getUrl);

                // 如果SD卡被移除,跳出下载
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    return downloadResult;
                }
                // 取得本地apk文件
                File file = getApkFile(activity);

                // 检测本地文件大小，如果本地文件大小=服务器端文件大小，下载结束无需从头开始下载。
                long alreadySize = file.length();
                Log.e("UpdateManager", "alreadySize:" + alreadySize + " ; fileTotalLength = " + fileTotalLength);
                // Equal sizes are taken as a complete download, so the network read is skipped
                // entirely.
                if (alreadySize == fileTotalLength)
                    return "yes";

                HttpURLConnection conn = (HttpURLConnection) getUrl
                        .openConnection();
                // A read stall longer than 3 seconds throws, lands in the catch below and yields
                // "no".
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(3 * 1000);

                //断点续传 发起下载的请求头中包含“range”信息 第一次发起的请求，range的值为0-∞。
                // range的格式为xxxx - yyyy这里xxxx表示当前文件已经下载的文件大小，yyyy是可选项，表示要下载的文件的大小，
                //单位是字节。如果去掉range请求头（这里URL指URLconnection）中的字段，就是普通的HTTP请求。
                conn.addRequestProperty("range", "bytes=" + alreadySize + "-");

                conn.connect();
                int code = conn.getResponseCode();
                Log.e("UpdateManager", "code:" + code);
                /**
                 * HTTP code 等于206，服务器端正确解析了断点续传请求
                 */
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    // Only a 206 reply is written, and the file is opened in append mode so the
                    // new bytes follow the part already on disk.
                    InputStream is = conn.getInputStream();
                    FileOutputStream outStream = new FileOutputStream(file, true);

                    // Progress counts the whole file: with 400000 bytes cached of 1000000, the
                    // first 1024-byte read publishes 401024 / 1000000 * 100, which truncates to
                    // 40.
                    int offset = (int) alreadySize;
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    // 用户取消时结果为空
                    String finishResult = "yes";

                    // Each pass checks the cancel flag, reads up to 1024 bytes, publishes
                    // progress, and stops when read returns 0 or less.
                    while (true) {
                        if (UpdateManager.this.cancelled) {
                            // An empty result makes onPostExecute treat the download as failed,
                            // while the bytes already written stay in the file.
                            finishResult = "";
                            break;
                        }
                        len = is.read(buffer);
                        offset += len;
                        publishProgress((int) (((float) offset / (float) fileTotalLength) * 100));
                        if (len <= 0) {
                            break;
                        }
                        outStream.write(buffer, 0, len);
                    }
                    outStream.close();
                    is.close();
                    return finishResult;
                } else if (code != 416) {
                    downloadResult = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("UpdateManager", " msg:" + e.getMessage());
            }
            return downloadResult;
        }

        /**
         * In progress mode, closes the dialog and then either installs or shows a failure toast.
         * In silent mode a failure is ignored, and success raises a non-cancelable install prompt
         * unless the activity is finishing.
         */
        @Override
        protected void onPostExecute(String downloadResult) {
            if (showProgress) {
                progressDialog.dismiss();
                if (downloadResult.equals("yes")) {
                    installApk(getApkFile(activity));
                } else {
                    ToastUtil.showToastRes(activity, R.string.text_updata_fail);
                }
            } else {
                if (!downloadResult.equals("yes")) return;
                String title = String.format(activity.getString(R.string.text_already_download_update_title), versionName);
                String msg = activity.getString(R.string.text_already_download_update_under_wifi);
                // No dialog is built for an activity that is already finishing.
                if (activity.isFinishing()) return;

                AlertDialog.Builder buidler = new AlertDialog.Builder(activity);
                buidler.setTitle(title).setMessage(msg);
                buidler.setCancelable(false);
                // 用户主动点击更新
                buidler.setPositiveButton(R.string.text_install, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        installApk(getApkFile(activity));
                    }
                });
                buidler.setNegativeButton(R.string.cancel, null);
                AlertDialog alertDialog = buidler.create();
                alertDialog.show();
            }
        }

        /**
         * Values reach the bar only in progress mode; showProgressDialog creates progressBar
         * before it starts that download.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (showProgress) {
                progressBar.setProgress(progress[0]);
            }
            super.onProgressUpdate(progress);
        }
    }

    /**
     * The mode is kept in a field rather than in the task, and the task reads it whenever it
     * reports progress or a result.
     */
    private void startDownload(String url, boolean showProgress) {
        this.showProgress = showProgress;
        new DownloadTask().execute(url);
    }

    /**
     * Opens a plain connection only to read the content length and then disconnects. It returns -1
     * on IOException, and getContentLength also gives -1 when the header is absent; the int type
     * limits the size it can report to about 2 GB.
     */
    private int getRemoteFileLength(URL url) {
        int fileTotalLength;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(3 * 1000);
            // 用来取总长度
            urlConnection.connect();
            fileTotalLength = urlConnection.getContentLength();
            urlConnection.disconnect();
            return fileTotalLength;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    ///////////////////////////////获取更新信息///////////////////////////

    private PackageInfo getInstalledPackageInfo() {
        // Returns null when there is no activity or when the app's own package is not found.
        if (this.activity == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.activity.getPackageManager().getPackageInfo(
                    this.activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    // 检查更新
    public void checkForUpdate() {
        //清除本地apk
        File oldFile = getApkFile(activity);
        // Deleting the cached APK means each check starts without a partial file, so any download
        // it triggers begins at byte 0.
        if (oldFile.exists()) {
            oldFile.delete();
        }
        // 步骤1：加载丢进服务器的新版本数据
        new CheckUpdateTask().execute("");
    }

    ///////////////////////获取服务器上的最新版本/////////////////////////
    private class CheckUpdateTask extends AsyncTask<String, Integer, String> {
        /**
         * Results travel through the shared fields; the return value is always an empty string.
         * Because changeLog is assigned only after every key has been read, a failure anywhere
         * leaves it null on a first check.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = fetchUpdateInfo();
            Log.e("UpdateManager", "doInBackground: result = " + result);
            // A null body from fetchUpdateInfo skips parsing entirely, so onPostExecute sees the
            // fields still unset.
            if (result == null) return "";
            JSONObject jsonResult;
            Log.e("UpdateManager", "doInBackground: 解析result");
            try {
                // nextValue yields a JSONObject only for a top-level object; an array or scalar
                // throws ClassCastException, which the catch below absorbs.
                jsonResult = (JSONObject) new JSONTokener(result).nextValue();
                remoteVersionCode = jsonResult.getInt("versionCode");
                versionName = jsonResult.getString("versionName");
                JSONArray jsonArray = jsonResult.getJSONArray("changeLog");
                apkUrl = jsonResult.getString("apkUrl");
                updateTips = jsonResult.getString("updateTips");
                appName = jsonResult.getString("appName");
                changeLog = "";
                // Example: a changeLog of ["Fix A","Add B"] becomes "Fix A\r\nAdd B\r\n".
                for (int i = 0; i < jsonArray.length(); i++) {
                    changeLog += jsonArray.get(i) + "\r\n";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("UpdateManager", "onPostExecute: result = " + result);
            if (finished) {
                Log.e("UpdateManager", "onPostExecute: isEnd");
                return;
            }
            // Any null here means the fetch or parse failed; nothing is shown, and only the
            // callback below still runs.
            if (versionName == null || changeLog == null || apkUrl == null || updateTips == null || appName == null) {
                // 数据错误
            } else {
                // NewestVersion is written only by background checks below, so the silent download
                // needs an earlier background check to have seen the same remote version.
                int lastVersion = SylaRexPrefs.getInt(activity, "NewestVersion", 0);
                //如果上次获取到的最新版本等于这次新的最新版本 并且以前设置了自动后台下载,当前版本版本号小于服务器的时
                //并且当前有wifi信号,则开始下载apk
                if (backgroundCheck && lastVersion == remoteVersionCode && SylaRexPrefs.getBoolean(activity, "WIFI_AUTO_DOWNLOAD", false)
                        && remoteVersionCode > getInstalledPackageInfo().versionCode
                        && NetworkUtils.isWifiConnected(activity)) {
                    // A silent download is started only when no cached file exists; ApkExistsTask
                    // below still runs for the same newer version and shows its own dialog.
                    boolean exists = getApkFile(activity).exists();
                    //判断apk是否存在
                    if (!exists) {
                        startDownload(apkUrl, false);
                    }
                }
                // Newer remote version: background checks remember it, then ApkExistsTask picks
                // the install or the download dialog.
                if (remoteVersionCode > getInstalledPackageInfo().versionCode) {
                    // 后台更新时设置
                    if (backgroundCheck) {
                        SylaRexPrefs.putInt2(activity, "NewestVersion", remoteVersionCode);
                        SylaRexPrefs.putString2(activity, "VersionUpdateLog", changeLog);
                    }
                    if (!activity.isFinishing()) {
                        new ApkExistsTask().execute();
                    }
                } else {
                    // The up-to-date dialog is only for a foreground check that asked for both a
                    // result and the tip.
                    if (!activity.isFinishing() && notifyResult && showLatestTip && !backgroundCheck) {
                        // 当前是最新的版本
                        DialogUtil.showMessageDialog(activity, R.string.text_upgrade_app_newest, (dialog, which) -> cancel(dialog, which), null, false,
                                R.string.text_confirm, R.string.text_cancel);
                    }
                }
            }
            // The callback fires even after bad data, but not when finished was set, because of
            // the early return above.
            if (callback != null && notifyResult) {
                callback.onCheckFinished(tag);
            }
            super.onPostExecute(result);
        }

        private static void cancel(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Builds the locale query from the lower-case language code, except for Chinese, which maps
     * Taiwan and Hong Kong to zht and every other country to zhs. Example: zh-TW gives zht, zh-CN
     * gives zhs, fr-FR gives fr.
     */
    private String buildUpdateUrl() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String result;
        if (!"zh".equals(language)) {
            result = Locale.getDefault().getLanguage().toLowerCase();
        } else {
            language = Locale.getDefault().getCountry().toLowerCase();
            switch (language) {
                case "tw":
                case "hk":
                    result = "zht";
                    break;
                default:
                    result = "zhs";
                    break;
            }
        }

        // The endpoint depends on the company type from DeviceConfig, with a third endpoint for
        // any other type.
        String baseUrl;
        if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX) {
            baseUrl = "https://www.vendor-one.example/app/updatesmartpartner.php";
        } else if (DeviceConfig.getCompanyType() == CompanyType.JIALE) {
            baseUrl = "https://home.vendor-two.example/app/updatehome.php";
        } else {
            baseUrl = "https://www.vendor-one.example/app/updateotherhome.php";
        }

        return baseUrl + "?locale=" + result;
    }

    /**
     * A synchronous OkHttp GET, so it must run off the main thread, as it does inside
     * CheckUpdateTask. It returns null on IOException, and otherwise the body whatever the status
     * code; a non-JSON body then fails parsing.
     */
    private String fetchUpdateInfo() {
        String url = buildUpdateUrl();
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).get().build();
        String result = null;
        try {
            result = client.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    ////////////////////////////////////////安装app///////////////////////////////////////////////////////
    // 调用手机已有程序来安装apk
    private void installApk(File file) {
        // A file whose signers differ from the installed app is deleted before the failure toast,
        // so the next download starts from zero instead of resuming it.
        if (!file.exists()) {
            ToastUtil.showToastRes(activity, R.string.text_apk_no_found);
            return;
        }
        if (!hasInstalledSignature(file)) {
            file.delete();
            ToastUtil.showToastRes(activity, R.string.text_updata_fail);
            return;
        }
        // From Android 7.0 the APK is shared through a FileProvider content Uri with temporary
        // read permission. The authority depends on the company type and must match a provider
        // declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android版本7.0+ 通过FileProvider提供文件Uri
            Uri apkUri;
            if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX) {
                apkUri = FileProvider.getUriForFile(activity, "com.sylarex.smart.v2.fileprovider", file);
            } else {
                apkUri = FileProvider.getUriForFile(activity, "com.amazinghome.smart.v2.fileprovider", file);
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    // 下载的apk须与当前已安装的app使用相同的签名
    private boolean hasInstalledSignature(File file) {
        // Compares the full signer lists as unordered sets. It returns false if the archive cannot
        // be parsed, if either side has no signatures, or if the app's own package lookup fails.
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        PackageInfo installed;
        try {
            installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || installed.signatures == null || installed.signatures.length == 0) {
            return false;
        }
        return new HashSet<>(Arrays.asList(archive.signatures))
                .equals(new HashSet<>(Arrays.asList(installed.signatures)));
    }

    // 判断 本地是否存在最新的apk
    private class ApkExistsTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Reports true only when the cached file exists with exactly the remote length.
         * AsyncTask.execute runs tasks one after another, so a silent download started just before
         * this task finishes first, and the size check sees its file.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            URL getUrl = null;
            try {
                getUrl = new URL(apkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            long fileTotalLength = getRemoteFileLength(getUrl);
            File file = getApkFile(activity);
            if (file.exists()) {
                long alreadySize = file.length();
                Log.e("UpdateManager", "alreadySize:" + alreadySize + " ; fileTotalLength = " + fileTotalLength);
                return alreadySize == fileTotalLength;
            }
            return false;
        }

        /**
         * A complete cached file goes straight to the install dialog; otherwise the user is
         * offered the download.
         */
        @Override
        protected void onPostExecute(Boolean exists) {
            if (exists) {
                showInstallDialog();
            } else {
                showDownloadDialog(activity, apkUrl);
            }
            super.onPostExecute(exists);
        }
    }

    /**
     * The title carries the version name, and the message appends the change log to the
     * already-downloaded text.
     */
    private void showInstallDialog() {
        String title = String.format(activity.getString(R.string.text_already_download_update_title), versionName);
        String msg = activity.getString(R.string.text_already_downloaded) + "\n\n" + changeLog;
        DialogUtil.showDialog(activity, title, msg,
                (dialog, which) -> UpdateManager.this.onInstallClick(dialog, which), null, true, R.string.text_install, R.string.cancel);
    }

    /**
     * Uses updateTips as the title and the change log as the message; choosing download opens the
     * progress dialog, and choosing later just closes this one.
     */
    private void showDownloadDialog(Context context, String apkUrl) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(updateTips).setMessage(changeLog)
                .setPositiveButton(R.string.text_download, (dialog, which) -> UpdateManager.this.onDownloadClick(apkUrl, dialog, which))
                .setNegativeButton(R.string.text_upgrade_later, null).create().show();
    }

    private void onInstallClick(DialogInterface dialog, int which) {
        installApk(getApkFile(activity));
    }

    /**
     * Created by showProgressDialog and used by DownloadTask only while showProgress is true; both
     * are null until the first progress dialog is built.
     */
    private AlertDialog progressDialog;
    private ProgressBar progressBar;

    private void onDownloadClick(String url, DialogInterface dialog, int which) {
        if (activity.isFinishing()) return;
        // 显示进度条
        showProgressDialog(activity, url);
    }

    /**
     * The dialog is shown before the download starts, so progressBar exists when the first
     * progress update arrives. Its only button sets cancelled and closes the dialog, and the
     * failure toast follows once the task sees the flag.
     */
    private void showProgressDialog(Context context, String apkUrl) {
        View view = LayoutInflater.from(context).inflate(R.layout.updater_progress, null);
        progressBar = view.findViewById(R.id.progress);
        progressDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.text_upgrade_title)
                .setMessage(R.string.text_upgrade_download)
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(R.string.text_cancel, (dialog, which) -> UpdateManager.this.onCancelClick(dialog, which)).create();
        progressDialog.show();
        Log.e("UpdateManager", " downloadApk:" + apkUrl);
        startDownload(apkUrl, true);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        cancelled = true;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
