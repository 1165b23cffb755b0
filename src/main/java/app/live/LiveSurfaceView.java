/*
 * A SurfaceView that listens for surface lifecycle events and only logs them under the LIVE tag.
 */
package app.live;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LiveSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;

    /**
     * Registers on the holder passed in, not on this view's own getHolder(), so the logs follow
     * that holder's surface.
     */
    public LiveSurfaceView(Context context, SurfaceHolder holder) {

        super(context);
        this.holder = holder;
        this.holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.i("LIVE", "surfaceChanged " + width + " " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("LIVE", "surfaceCreated");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("LIVE", "surfaceDestroyed");
    }

}
