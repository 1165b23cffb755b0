/*
 * requestWeather resolves a server address and fetches it with OkHttp. When the body parses, it
 * stores the raw JSON and the current time in private preferences before calling back, and
 * getCachedWeather reads that same pair. Callbacks for a network result come on OkHttp's thread,
 * so UI code must switch threads itself.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sylarex.smartPartner.global.been.WeatherInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the local weather for the home page from the weather server set in the preference
 * "WEATHER_SERVER_URL", else from "weather" at the system property cloud.server (its JSON answer
 * has WeatherInfo's fields), and keeps the last answer for half an hour. Without a server, a
 * request fails at once.
 */
public class WeatherFetcher {
    public interface WeatherCallback {
        void onWeatherLoaded(WeatherInfo weather);

        void onError();
    }

    static final String PREFS = "weather_cache";
    static final String KEY_SERVER = "WEATHER_SERVER_URL";
    private static final String KEY_JSON = "json";
    private static final String KEY_TIME = "time";
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long MAX_AGE_MS = 30 * 60 * 1000L;

    private final SharedPreferences prefs;
    private final WeatherCallback callback;

    public WeatherFetcher(Context context, WeatherCallback callback) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.callback = callback;
    }

    /** The last weather loaded, or null; with onlyFresh, only one younger than half an hour. */
    public WeatherInfo getCachedWeather(boolean onlyFresh) {
        String json = prefs.getString(KEY_JSON, null);
        if (json == null) {
            return null;
        }
        // A missing time reads as 0, so a cached answer without a time always counts as stale.
        if (onlyFresh && System.currentTimeMillis() - prefs.getLong(KEY_TIME, 0) > MAX_AGE_MS) {
            return null;
        }
        return parse(json);
    }

    private static WeatherInfo parse(String json) {
        // Text that is not valid JSON for WeatherInfo gives null, the same result as an empty
        // cache.
        try {
            return new Gson().fromJson(json, WeatherInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void requestWeather() {
        String cloud = System.getProperty("cloud.server");
        // The preference overrides the property; when neither is set, the default is null and the
        // request ends just below.
        String server = prefs.getString(KEY_SERVER, cloud == null ? null : cloud + "weather");
        if (TextUtils.isEmpty(server)) {
            // This onError runs at once on the caller's thread, not on a network thread.
            callback.onError();
            return;
        }
        Request request = new Request.Builder().url(server).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String json = body == null ? null : body.string();
                WeatherInfo weather = json == null ? null : parse(json);
                // An error status or an unparsable body leaves the cache untouched, so the last
                // good answer stays readable.
                if (!response.isSuccessful() || weather == null) {
                    callback.onError();
                    return;
                }
                // Only accepted answers are stored; apply() writes to disk asynchronously, so this
                // thread does not wait for it.
                prefs.edit().putString(KEY_JSON, json).putLong(KEY_TIME, System.currentTimeMillis()).apply();
                callback.onWeatherLoaded(weather);
            }
        });
    }
}
