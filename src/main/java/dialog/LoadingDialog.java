/*
 * A ProgressDialog that only sets its message from a string resource when it is built; showing and
 * dismissing it are up to the caller.
 */
package dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.jiale.home.R;

/**
 * A spinning "requesting" dialog in the given theme, for screens that keep their own instance.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setMessage(context.getString(R.string.text_requesting));
    }
}
