/*
 * One request: show the climate for the home with this id.
 */
package app.presenter;

/**
 * What the home page's climate strip shows: a home's temperature and humidity (from its centre)
 * or the local weather. The home page asks it to show the given home.
 */
public interface TemperatureHumidityPresenter {
    void setTempAndHum(String homeId);
}
