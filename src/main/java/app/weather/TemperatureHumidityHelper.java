/*
 * Shows the home's temperature and humidity in views inflated from a ViewStub. The constructor
 * inflates the stub and looks up the temperature, humidity and unit views. setTempAndHum then
 * fills them from the home's center device, converting to Fahrenheit when the saved unit
 * preference asks for it.
 */
package app.weather;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.util5.SylaRexPrefs;
import app.util5.TempFormatter;

import com.sylarex.old.data.Global;
import com.gl.TempAndHumInfo;
import com.jiale.home.R;

import app.presenter.TemperatureHumidityPresenter;

public class TemperatureHumidityHelper implements TemperatureHumidityPresenter {
    private final TextView tempText;

    private final TextView humText;

    private final TextView unitText;

    public TemperatureHumidityHelper(View parent, int stubId) {
        ((ViewStub) parent.findViewById(stubId)).inflate();
        this.tempText = (TextView) parent.findViewById(R.id.text_tem);
        this.humText = (TextView) parent.findViewById(R.id.text_hum);
        this.unitText = (TextView) parent.findViewById(R.id.tem_unit_tv);
    }

    @Override
    public void setTempAndHum(String homeId) {
        Log.e("TmpAndHumHelper", "setTmpAndHum: 1");
        // Does nothing if the inflated layout lacks either text view.
        if (this.tempText != null && this.humText != null) {
            // A null or empty home id shows dashes instead of values.
            if (TextUtils.isEmpty(homeId)) {
                this.tempText.setText("--");
                this.humText.setText("--");
                return;
            }
            // Without a center device the views keep whatever they showed before.
            if (Global.soLib.roomHandle.isHomeHaveCenter(homeId)) {
                Log.e("TmpAndHumHelper", "setTmpAndHum: 2");
                TempAndHumInfo tempAndHumInfo = Global.soLib.homeHandle.getHomeTempAndHum(homeId);
                // The reading is stored in tenths of a degree, so 235 shows as 23.5.
                this.tempText.setText("" + tempAndHumInfo.mTemperatureTen / 10.0F);
                this.humText.setText("" + Float.valueOf(tempAndHumInfo.mHumidity));
                // A TEM_UNIT of 0, the default, shows Celsius; any other value converts the same
                // reading, e.g. 23.5 °C becomes about 74.3 °F.
                if (SylaRexPrefs.getInt(this.tempText.getContext(), "TEM_UNIT", 0) == 0) {
                    this.tempText.setText(tempAndHumInfo.mTemperatureTen / 10.0F + "");
                    this.unitText.setText("℃");
                } else {
                    this.tempText.setText(TempFormatter.celsiusToFahrenheit(tempAndHumInfo.mTemperatureTen / 10.0F) + "");
                    this.unitText.setText("℉");
                }
            }
        }
    }
}
