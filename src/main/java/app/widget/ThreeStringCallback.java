package app.widget;

/**
 * Returns three strings in the order hour, minute, second.
 */
public interface ThreeStringCallback {
     void onResult(String hour, String minute, String second);
}
