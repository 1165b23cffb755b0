/*
 * Background task that makes sure the shared Global.soLib exists, creating it through ApiManager
 * if needed, and then fires the home-list request. The request's return value becomes the task
 * result.
 */
package app.command;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.old.data.Global;

import app.broadcast.ApiManager;

/**
 * Brings the signed-in user's data up to date when a main screen opens: asks the server for the
 * home list again; the answer arrives as "homeGetOk" and the screen reloads from it.
 */
public class DataSyncTask extends AsyncTask<String, Integer, Integer> {
    private final Context context;

    public DataSyncTask(Context context) {
        // Keeps only the application context, so a running task holds no screen alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (Global.soLib == null) {
            Global.soLib = ApiManager.obtain(context);
        }
        return (int) Global.soLib.homeHandle.homeGetReq();
    }
}
