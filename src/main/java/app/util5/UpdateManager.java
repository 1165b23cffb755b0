/*
 * Downloads an APK over HTTP and hands it to the system package installer. The flow runs from
 * showUpdatePrompt through onDownloadClick and showProgressDialog, which starts a DownloadTask.
 * The task streams the file in the background, reports percentages to the progress bar and passes
 * a status string to onPostExecute, which either installs the file or reports failure. The UI
 * callbacks and the background loop share the showProgress and cancelled fields, and the dialog's
 * progress bar must exist before the task starts.
 */
package app.util5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import app.util.ToastUtil;
import com.gl.CompanyType;
import com.jiale.home.R;
import listener.DialogClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

    private AppCompatActivity activity;
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Set on the UI thread by the cancel button and checked by the background loop before each
     * read, so a cancel stops the download within one buffer and ends it with an empty status.
     */
    private boolean cancelled = false;
    /**
     * Also selects which branch onPostExecute takes: a failure toast or install, versus a confirm
     * dialog before installing.
     */
    private boolean showProgress = false; //是否显示下载等待对话框
    private String versionName;


    public UpdateManager(AppCompatActivity activity, boolean isForced, boolean isCancelable, boolean isSilent) {
        WeakReference<AppCompatActivity> reference = new WeakReference<>(activity);
        this.activity = reference.get();

    }


    //下载apk
    private void startDownload(String url, boolean showProgress) {
        // Stored before execute so that onProgressUpdate and onPostExecute, which run later on the
        // UI thread, see the mode this download was started with.
        this.showProgress = showProgress;
        new DownloadTask().execute(url);
    }

    //获得服务器上apk文件长度
    private int fetchContentLength(URL url) {
        // Opens a separate short-lived connection only to read the Content-Length header,
        // returning -1 when the request throws an IOException.
        try {
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setConnectTimeout(5000);
            uc.setReadTimeout(3000);
            uc.connect();
            int fileLength = uc.getContentLength();
            uc.disconnect();
            return fileLength;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private File getDownloadFile() {
        return getDownloadFileFor(versionName);
    }

    private File getDownloadFileFor(String versionName) {
        String apkName = getApkName(versionName);
        // The file goes in the app-specific external files directory, so the same versionName
        // always maps to the same path for writing and for installing.
        return new File(activity.getExternalFilesDir(null), apkName);
    }

    //apk名字
    private String getApkName(String versionName) {
        // For example, versionName "2.1" gives "StoreApp_2.1.apk" for the store company type and
        // "MainApp_2.1.apk" for every other type.
        if(DeviceConfig.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION){
            return "StoreApp_" + versionName + ".apk";
        }
        return "MainApp_" + versionName + ".apk";
    }

    //在下载完毕后，调用系统界面，安装apk
    private void installApk(File apkFile) {
        // If the download left no file, the user gets a toast and no install intent is sent.
        if (!apkFile.exists()) {
            ToastUtil.showToastRes(activity, R.string.text_apk_no_found);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //在android 7.0以上
            Uri apkUri;
            if(DeviceConfig.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION){
                // Each authority string must match a provider declared for that build, or
                // getUriForFile throws.
                apkUri = FileProvider.getUriForFile(activity, "com.sylarex.store.fileprovider", apkFile);
            }else if(DeviceConfig.getCompanyType() == CompanyType.SYLAREX_OEM_VERSION){
                apkUri = FileProvider.getUriForFile(activity, "com.jiajiazhineng.home.fileprovider", apkFile);
            }else {
                apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the installer temporary read access to the content URI, without which it
            // cannot open the APK.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private void onDownloadClick(DialogInterface dialog, int which) {
        String url = "https://downloads.vendor.example/app/network-setup.apk";
        // The same fixed address is downloaded whichever version prompted the dialog.
        showProgressDialog(activity, url);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        cancelled = true;
    }

    private void showProgressDialog(Context mContext, String downloadApk) {
        View progressLayout = LayoutInflater.from(mContext)
                .inflate(R.layout.updater_progress, null);
        // progressBar must be assigned here, before startDownload, because onProgressUpdate uses
        // it whenever showProgress is true.
        progressBar = progressLayout.findViewById(R.id.progress);
        progressDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.text_upgrade_title)
                .setMessage(R.string.text_upgrade_download)
                .setView(progressLayout)
                .setPositiveButton(R.string.text_cancel, this::onCancelClick)
                .create();
        progressDialog.show();
        Log.e("UpdateManager", " downloadApk:" + downloadApk);
        startDownload(downloadApk, true);
    }

    public void showUpdatePrompt(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.text_network_config_app_title);
        builder.setMessage(R.string.text_network_config_app_content);
        builder.setPositiveButton(R.string.text_arm64_ito_cam_alert_app_download, this::onDownloadClick);
        builder.create();
        builder.show();
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... sUrl) {
            // The returned string is a small protocol: "yes" means the file is complete, and any
            // other value is shown to the user as the failure reason.
            Log.e("UpdateManager", "doInBackground:  下载地址：" + sUrl[0]);
            String result;
            try {
                URL url = new URL(sUrl[0]);
                long fileTotalLength = fetchContentLength(url);

                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return "MEDIA_MOUNTED Failed";
                }
                File file = getDownloadFile();
                // Any earlier file with this name is removed first, and the size is then read from
                // what remains on disk.
                file.delete();
                long alreadySize = file.length();
                Log.e("UpdateManager", "alreadySize:" + alreadySize + " ; fileTotalLength = "
                        + fileTotalLength);
                // When the local size already equals the server's reported length, the download is
                // skipped and the result counts as success.
                if (alreadySize == fileTotalLength) {
                    return "yes"; //失败以后如果已经下载全部，也返回OK
                }

                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                uc.setConnectTimeout(5000);
                uc.setReadTimeout(3000);
                // The range header asks for bytes from alreadySize onward, so a server that
                // honours it replies 206 Partial Content.
                uc.addRequestProperty("range", "bytes=" + alreadySize + "-");
                uc.connect();

                int code = uc.getResponseCode();
                Log.e("UpdateManager", "code:" + code);
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream in = uc.getInputStream();
                    // Opened in append mode so the new bytes follow whatever the file already
                    // holds.
                    FileOutputStream fos = new FileOutputStream(file, true);

                    int totalLength = (int) alreadySize;
                    byte[] buffer = new byte[1024];
                    String status = "yes";
                    while (true) {
                        if (cancelled) {
                            status = "";
                            break;
                        }
                        int len = in.read(buffer);
                        totalLength += len;

                        // For example, 512000 bytes of a 1024000-byte file gives 50.
                        int percent = (int) (((float) totalLength / fileTotalLength) * 100f);
                        publishProgress(percent);
                        // read returns -1 at end of stream, which ends the loop before anything is
                        // written for that call.
                        if (len <= 0) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                    }

                    fos.close();
                    in.close();
                    result = status;
                } else if (code == 416) {
                    result = "Error = 416";
                } else {
                    // Any other status, including a plain 200, is treated as failure with an empty
                    // reason.
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("UpdateManager", " msg:" + e.getMessage());
                // Every exception, including a malformed URL or a write failure, becomes an "Error
                // ..." result rather than reaching the caller.
                result = "Error " + e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (showProgress) {
                progressDialog.dismiss();
                // Only the exact string "yes" leads to installation, so cancellation and every
                // error path end in the toast.
                if (result.equals("yes")) {
                    installApk(getDownloadFile());
                } else {
                    ToastUtil.showToastText(activity, "Download failed: " + result);
                }
            } else {
                // In the other mode no progress dialog was shown, and the user is asked to confirm
                // the install in a dialog whose title includes versionName.
                String title = String.format(activity.getString(R.string.text_already_download_update_title), versionName);
                String msg = activity.getString(R.string.text_already_download_update_under_wifi);

                if (activity != null && !activity.isFinishing()) {
                    DialogUtils.showConfirmDialog(activity, title, msg, new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            installApk(getDownloadFile());
                        }
                    }, null, true, R.string.text_install, R.string.cancel);
                }

            }
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {
            if (showProgress) {
                // Progress values are applied only in progress mode, since progressBar is assigned
                // only by showProgressDialog.
                progressBar.setProgress(percent[0]);
            }
            super.onProgressUpdate(percent);
        }
    }
}
