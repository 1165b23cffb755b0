/*
 * Builds an AlertDialog around one masked text field and is created only through create. The title
 * fills the serial into a string resource, and the field starts with the old password. Confirm
 * passes the typed text, possibly empty, to the listener; cancel just closes the dialog and the
 * listener hears nothing.
 */
package app.camera2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.jiale.home.R;

/**
 * Asks for the video password of an encrypted EZVIZ device, prefilled with the last one, and hands
 * what the user confirms to the listener.
 */
public class PasswordDialog extends AlertDialog {

    public interface PasswordInputListener {
        void onPasswordInput(String password);
    }

    private PasswordDialog(Context context, String oldPassword, String serial, final PasswordInputListener listener) {
        super(context);
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setText(oldPassword);
        setTitle(context.getString(R.string.text_camera_video_password, serial));
        setView(input);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.text_confirm),
                (dialog, which) -> listener.onPasswordInput(input.getText().toString()));
        // A null listener makes this button only dismiss the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.text_cancel), (OnClickListener) null);
    }

    public static PasswordDialog create(Context context, String oldPassword, String serial, PasswordInputListener listener) {
        return new PasswordDialog(context, oldPassword, serial, listener);
    }
}
