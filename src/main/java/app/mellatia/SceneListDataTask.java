/*
 * Requests the scene list of one home and hands the raw reply, or "Fail", to the callback on the
 * main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.params.GetSceneParam;

/** Loads the scenes of a home for the scene widget. */
public class SceneListDataTask extends CloudTask {
    public interface Callback {
        void onResult(String result);
    }

    private final String homeId;
    private final Callback callback;

    public SceneListDataTask(Context context, String homeId, Callback callback) {
        super(context);
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    protected Object buildParams() {
        GetSceneParam params = new GetSceneParam();
        params.method = "getMacroListRequest";
        params.seq = SEQ;
        // The caller names the home, so the scenes of any home can be listed, not only those of
        // the saved widget home.
        params.home_id = homeId;
        return params;
    }

    @Override
    protected void deliver(String result) {
        callback.onResult(result);
    }
}
