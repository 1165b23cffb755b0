package app.remote.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes an activity when a dialog is clicked or cancelled, or when run.
 */
public final class ActivityFinisher implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        Runnable {

    private final Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Cancel, any button click and run all end in finish(), so one instance can serve as both
     * dialog listeners and as a posted task.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }

    @Override
    public void run() {
        activity.finish();
    }

}
