/*
 * Shows the current weather (state text, temperature, address and an icon) in views inflated from
 * a ViewStub. refreshWeather first tries the WeatherFetcher cache and otherwise starts a request.
 * The fetcher reports back through onWeatherLoaded, which moves to the UI thread to render, or
 * through onError, which retries a limited number of times. hasWeatherData and retryCount are the
 * shared state. They stop further fetches once weather has been shown and cap the retries.
 */
package app.weather;

import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.home.WeatherFetcher;

import com.sylarex.smartPartner.global.been.WeatherInfo;
import com.jiale.home.R;

import app.language.LanguageUtil;

import app.presenter.TemperatureHumidityPresenter;

import device.util.BuildFlags;

public class WeatherInfoHelper implements TemperatureHumidityPresenter, WeatherFetcher.WeatherCallback {
    private final AppCompatActivity activity;
    private final ImageView stateIcon;
    private final TextView weatherText;
    private final TextView tempText;
    private final TextView addressText;
    private WeatherFetcher weatherLoader;
    /**
     * Set once weather has been rendered; from then on setTempAndHum no longer fetches.
     */
    private boolean hasWeatherData;
    /**
     * Counts retries after errors and is never reset, so the cap covers the helper's whole
     * lifetime.
     */
    private volatile int retryCount = 0;

    public WeatherInfoHelper(AppCompatActivity activity, View parent, int stubId) {
        Log.e("WeatherInfoHelper", "WeatherInfoHelper: ");
        this.activity = activity;
        ((ViewStub) parent.findViewById(stubId)).inflate();
        stateIcon = (ImageView) parent.findViewById(R.id.state_icon);
        weatherText = (TextView) parent.findViewById(R.id.weather_text);
        tempText = (TextView) parent.findViewById(R.id.tem_text);
        TextView unitText = (TextView) parent.findViewById(R.id.tem_unit_tv);
        addressText = (TextView) parent.findViewById(R.id.addr_text);
        // Starts the first fetch at construction; the home id is ignored by this implementation.
        setTempAndHum(null);
    }

    /**
     * Touches views, so it must run on the UI thread; the network path reaches it through
     * runOnUiThread.
     */
    private void renderWeather(WeatherInfo weather) {
        Log.e("WeatherInfoHelper", "setWeatherData: ");
        hasWeatherData = true;
        // Place and state text go through LanguageUtil only when the build flag enables text
        // conversion; the temperature text is shown as is.
        weatherText.setText(BuildFlags.isTextConversionEnabled() ? LanguageUtil.convertText(weather.weatherState) : weather.weatherState);
        tempText.setText(weather.temperature);
        addressText.setText(BuildFlags.isTextConversionEnabled() ? LanguageUtil.convertText(weather.address) : weather.address);

        // Maps the provider's code string to an icon; any code not listed, e.g. "38", falls back
        // to the sunny icon.
        switch (weather.code) {
            case "0":
            case "1":
            case "2":
            case "3":
                stateIcon.setImageResource(R.drawable.weather_sunny);
                break;
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
                stateIcon.setImageResource(R.drawable.weather_partly_cloundy);
                break;
            case "16":
            case "17":
            case "18":
            case "34":
            case "35":
            case "36":
                stateIcon.setImageResource(R.drawable.weather_storm);
                break;
            case "26":
            case "27":
            case "28":
            case "29":
                stateIcon.setImageResource(R.drawable.weather_sand);
                break;
            case "37":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
                stateIcon.setImageResource(R.drawable.weather_snow);
                break;
            case "30":
            case "31":
            case "32":
            case "33":
                stateIcon.setImageResource(R.drawable.weather_windy);
                break;
            case "12":
            case "13":
            case "19":
            case "20":
            case "14":
            case "15":
                stateIcon.setImageResource(R.drawable.weather_rain);
                break;
            default:
                stateIcon.setImageResource(R.drawable.weather_sunny);
        }
    }

    @Override
    public void onError() {
        // 最多重试三次
        if (retryCount < 3) {
            retryCount++;
            refreshWeather();
        }
    }

    @Override
    public void setTempAndHum(String homeId) {
        Log.e("WeatherInfoHelper", "setTmpAndHum: ");
        // Once weather is shown, repeated calls cost no further requests.
        if (hasWeatherData) return;
        refreshWeather();

    }

    @Override
    public void onWeatherLoaded(WeatherInfo weather) {
        // Rendering is posted to the UI thread because the callback is not assumed to arrive
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result is ignored, so the views keep their previous content.
                if (weather != null) {
                    renderWeather(weather);
                }
            }
        });
    }

    public void refreshWeather() {
        Log.e("WeatherInfoHelper", "setWeather: ");
        // Builds a new fetcher on each call, replacing the previous one held in the field.
        weatherLoader = new WeatherFetcher(stateIcon.getContext(), this);
        WeatherInfo cached = weatherLoader.getCachedWeather(true);

        // A cached result is rendered at once with no request; otherwise the answer arrives later
        // through onWeatherLoaded or onError.
        if (cached != null) {
            renderWeather(cached);
        } else {
            weatherLoader.requestWeather();
        }
    }
}
