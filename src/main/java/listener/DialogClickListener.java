/*
 * Base listener whose only work is to close the dialog that was clicked, whichever button which
 * names.
 */
package listener;

import android.content.DialogInterface;

/**
 * Button listener for the app's dialogs: by default a click just closes the dialog; callers
 * override onClick (and call super) to act on it.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null dialog the call does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
