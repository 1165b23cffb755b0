/*
 * Sends a run request for one scene, named by its macro_id, in the saved widget home, and passes
 * the reply, or "Fail", to the listener on the main thread.
 */
package app.mellatia;

import android.content.Context;

import com.sylarex.smartPartner.more.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.more.appWidget.params.SceneCtrlParam;

/** Runs one scene of the widget's home. */
public class SceneExecuteTask extends CloudTask {
    public interface OnResultListener {
        void onResult(String result);
    }

    private final CloundSceneInfo scene;
    private final OnResultListener listener;

    public SceneExecuteTask(Context context, CloundSceneInfo scene, OnResultListener listener) {
        super(context);
        this.scene = scene;
        this.listener = listener;
    }

    @Override
    protected Object buildParams() {
        SceneCtrlParam params = new SceneCtrlParam();
        params.method = "ctrlMacroRequest";
        params.seq = SEQ;
        // The home is the one saved in preferences when the request is built, not one stored with
        // the scene.
        params.home_id = widgetHomeId();
        params.macro_id = scene.macro_id;
        return params;
    }

    @Override
    protected void deliver(String result) {
        listener.onResult(result);
    }
}
