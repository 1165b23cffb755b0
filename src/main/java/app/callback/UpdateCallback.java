/*
 * One callback, invoked with a tag string once the version check has ended.
 */
package app.callback;

/**
 * Told when UpdateManager's check for a new app version has finished.
 */
public interface UpdateCallback {
    void onCheckFinished(String tag);
}
