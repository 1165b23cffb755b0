package app.widget;

/**
 * Returns three strings in the order name, phone, ip.
 */
public interface ThreeStringCallback {
     void onResult(String name, String phone, String ip);
}
