/*
 * Runs a device connect and a settings read for one native player handle on a background thread.
 * State changes reach the listener as they happen, and the settings text arrives at the end.
 * destroy() checks the running flag so the player is released only after the worker has stopped
 * using the handle: at once when idle, otherwise from onPostExecute or onCancelled.
 */
package app.home;

import android.os.AsyncTask;
import android.util.Log;

import com.ixretro.playlibrary.TOCOPlayer;

import connection.ConnectionStatus;

/**
 * Connects a doorbell player to its device, unless it is connected already, and reads the
 * device's settings. The listener hears the connection state from the worker thread, then the
 * settings JSON (empty when offline) on the UI thread. execute(stateOrdinal, did, account).
 */
public class DoorbellConnectTask extends AsyncTask<String, Void, String> {

    public interface ConnectListener {
        void onResult(String result);

        void refreshState(ConnectionStatus state);
    }

    private final long playerHandle;
    private final String tag;
    private final ConnectListener listener;
    /**
     * Set on the UI thread before the worker starts and cleared in both end callbacks; volatile so
     * other threads reading isRunning see the change.
     */
    private volatile boolean running;
    private boolean releasePlayer;

    public DoorbellConnectTask(long playerHandle, String tag, ConnectListener listener) {
        this.playerHandle = playerHandle;
        this.tag = tag;
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Stops the task. With releasePlayer the player is released once the task has let go of it.
     */
    public void destroy(boolean releasePlayer) {
        this.releasePlayer = releasePlayer;
        // cancel(false) does not interrupt the worker, so a connect in progress still finishes;
        // releasing here only while idle keeps the handle alive until then.
        if (!running) {
            releaseIfAsked();
        }
        cancel(false);
    }

    @Override
    protected void onPreExecute() {
        running = true;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is a ConnectionStatus ordinal as text; a value outside the enum's range
        // throws.
        ConnectionStatus state = ConnectionStatus.values()[Integer.parseInt(params[0])];
        if (state != ConnectionStatus.CONNECTED) {
            listener.refreshState(ConnectionStatus.CONNECTING);
            int ret = TOCOPlayer.connectDevice(playerHandle, params[1], null, params[2], "1.0.0", null, null);
            Log.i(tag, "connect " + params[1] + " ret " + ret);
            state = ret == 0 ? ConnectionStatus.CONNECTED : ConnectionStatus.DIS_CONNECTED;
        }
        // When cancelled, the listener hears no final state, and AsyncTask calls onCancelled
        // instead of onPostExecute.
        if (isCancelled()) {
            return "";
        }
        listener.refreshState(state);
        if (state != ConnectionStatus.CONNECTED) {
            return "";
        }
        // The native read fills a fixed buffer; trim drops the zero bytes left in an unfilled
        // buffer, since it strips every character up to space from both ends.
        byte[] buffer = new byte[2049];
        if (TOCOPlayer.readAllConfigs(playerHandle, buffer) != 0) {
            return "";
        }
        return new String(buffer).trim();
    }

    @Override
    protected void onPostExecute(String result) {
        running = false;
        listener.onResult(result);
        releaseIfAsked();
    }

    @Override
    protected void onCancelled(String result) {
        running = false;
        releaseIfAsked();
    }

    private void releaseIfAsked() {
        if (releasePlayer) {
            releasePlayer = false;
            TOCOPlayer.releasePlayer(playerHandle);
        }
    }
}
