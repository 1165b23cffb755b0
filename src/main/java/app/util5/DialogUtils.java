/*
 * Builds and shows an AlertDialog from the given title and message text. The confirm button
 * appears only with a listener, and the cancel button appears with a listener or, when
 * hasCancelBtn is set, as a plain button that just dismisses.
 */
package app.util5;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public static void showConfirmDialog(Context context, String titleID, String msgID, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener,
                                         boolean hasCancelBtn, int confirmTextID, int cancelTextID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleID).setMessage(msgID);
        if (confirmListener != null) {
            builder.setPositiveButton(confirmTextID, confirmListener);
        }
        if (cancelListener != null) {
            builder.setNegativeButton(cancelTextID, cancelListener);
        } else {
            if (hasCancelBtn) {
                builder.setNegativeButton(cancelTextID, null);
            }
        }
        builder.create().show();
    }

}
