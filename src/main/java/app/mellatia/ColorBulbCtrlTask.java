/*
 * Sends one colour-bulb command to the cloud in the background. doInBackground starts from the
 * device's current switch, mode, white/RGB channels and brightness. It then either toggles the
 * switch or replaces everything with a preset scene picked by comparing keyType against
 * BulbModeType modes. The request is posted as JSON, and the response body, or "Fail" after an
 * IOException, goes to the listener.
 */
package app.mellatia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.network.HttpRequests;
import app.util5.SylaRexPrefs;

import com.sylarex.old.data.BulbColor;
import com.sylarex.old.enumdata.BulbModeType;
import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.params.ColorBulbCtrlParam;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class ColorBulbCtrlTask extends AsyncTask<String, Integer, String> {

    private final int keyType;
    private final Context context;
    private final CloudDevInfo device;
    private final ColorBulbResultListener resultListener;

    public ColorBulbCtrlTask(Context context, CloudDevInfo mDev, int type, ColorBulbResultListener listener) {
        this.context = context;
        keyType = type;
        device = mDev;
        resultListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("ColorBulbCtrlTask", "doInBackground: keyType = " + keyType);
        String strJson = "Fail";
        try {
            OkHttpClient httpClient = HttpRequests.getHttpClient();
            ColorBulbCtrlParam bulbCtrl = new ColorBulbCtrlParam();

            bulbCtrl.method = "ctrlDeviceRequest";
            bulbCtrl.seq = CloudTask.SEQ;
            bulbCtrl.home_id = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
            bulbCtrl.sub_id = device.sub_id;
            bulbCtrl.md5 = device.md5;
            bulbCtrl.type = "Color_Bulb";
            ColorBulbCtrlParam.DataCatetory dataCatetory = new ColorBulbCtrlParam.DataCatetory();

            Log.e("ColorBulbCtrlTask", "doInBackground: ctrlDev.property.Switch = " + device.property.Switch.toString());
            // The switch and mode values are converted to text and parsed as numbers, so "1.0"
            // gives 1, and any non-zero switch value counts as on. A non-numeric value throws
            // NumberFormatException, which the IOException handler does not catch.
            if ((int) (Double.valueOf(device.property.Switch.toString()) + 0) == 0) {
                dataCatetory.sw = 0;
            } else {
                dataCatetory.sw = 1;
            }
            Log.e("ColorBulbCtrlTask", "doInBackground: ctrlDev.property.model = " + device.property.model.toString());
            dataCatetory.model = (int) (Double.valueOf(device.property.model.toString()) + 0);
            // Channels and brightness are carried over unchanged, so a plain switch toggle keeps
            // the current colour.
            dataCatetory.white = device.property.white;
            dataCatetory.red = device.property.red;
            dataCatetory.green = device.property.green;
            dataCatetory.blue = device.property.blue;
            dataCatetory.bightness = device.property.brightness;
            // Toggle only: model, colours and brightness stay as read.
            if (keyType == BulbModeType.SWITCH.getMode()) {
                if (dataCatetory.sw == 1) {     //关
                    dataCatetory.sw = 0;
                } else {                        //开
                    dataCatetory.sw = 1;
                }
            } else if (keyType == BulbModeType.SUNLIGHT.getMode()) {
                // Each scene turns the bulb on and sets model to keyType itself. It loads four
                // preset values from the matching BulbColor array, in the order white, red, green,
                // blue.
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SUNLIGHT[0];
                dataCatetory.red = BulbColor.SUNLIGHT[1];
                dataCatetory.green = BulbColor.SUNLIGHT[2];
                dataCatetory.blue = BulbColor.SUNLIGHT[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.DINNER.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.DINNER[0];
                dataCatetory.red = BulbColor.DINNER[1];
                dataCatetory.green = BulbColor.DINNER[2];
                dataCatetory.blue = BulbColor.DINNER[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.READING.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.READING[0];
                dataCatetory.red = BulbColor.READING[1];
                dataCatetory.green = BulbColor.READING[2];
                dataCatetory.blue = BulbColor.READING[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.MOVIE.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.MOVIE[0];
                dataCatetory.red = BulbColor.MOVIE[1];
                dataCatetory.green = BulbColor.MOVIE[2];
                dataCatetory.blue = BulbColor.MOVIE[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.SLEEP.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SLEEP[0];
                dataCatetory.red = BulbColor.SLEEP[1];
                dataCatetory.green = BulbColor.SLEEP[2];
                dataCatetory.blue = BulbColor.SLEEP[3];
                // Sleep and the fallback gradient are the only presets at brightness 50; all the
                // others use 100.
                dataCatetory.bightness = 50;
            } else if (keyType == BulbModeType.THREE_CHANGE.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.THREE_CHANGE[0];
                dataCatetory.red = BulbColor.THREE_CHANGE[1];
                dataCatetory.green = BulbColor.THREE_CHANGE[2];
                dataCatetory.blue = BulbColor.THREE_CHANGE[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.THREE_FLASH.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.THREE_FLASH[0];
                dataCatetory.red = BulbColor.THREE_FLASH[1];
                dataCatetory.green = BulbColor.THREE_FLASH[2];
                dataCatetory.blue = BulbColor.THREE_FLASH[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_CHANGE.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SEVEN_CHANGE[0];
                dataCatetory.red = BulbColor.SEVEN_CHANGE[1];
                dataCatetory.green = BulbColor.SEVEN_CHANGE[2];
                dataCatetory.blue = BulbColor.SEVEN_CHANGE[3];
                dataCatetory.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_FLASH.getMode()) {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SEVEN_FLASH[0];
                dataCatetory.red = BulbColor.SEVEN_FLASH[1];
                dataCatetory.green = BulbColor.SEVEN_FLASH[2];
                dataCatetory.blue = BulbColor.SEVEN_FLASH[3];
                dataCatetory.bightness = 100;
            } else {
                dataCatetory.sw = 1;
                dataCatetory.model = keyType;
                dataCatetory.white = BulbColor.SEVEN_GRADIENT[0];
                dataCatetory.red = BulbColor.SEVEN_GRADIENT[1];
                dataCatetory.green = BulbColor.SEVEN_GRADIENT[2];
                dataCatetory.blue = BulbColor.SEVEN_GRADIENT[3];
                dataCatetory.bightness = 50;
            }
            bulbCtrl.data = dataCatetory;
            // Posted synchronously on the worker thread. An IOException leaves strJson as "Fail".
            strJson = httpClient.newCall(HttpRequests.buildPostJsonRequest(new com.google.gson.Gson().toJson(bulbCtrl))).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strJson;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener must be non-null, and it runs on the UI thread.
        resultListener.onResult(result);
        super.onPostExecute(result);
    }

    public interface ColorBulbResultListener {
        void onResult(String result);
    }
}
