package app.camera2;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.jiale.home.R;

/**
 * Asks for the video password of an encrypted EZVIZ device, prefilled with the last one, and hands
 * what the user confirms to the listener.
 */
public class PasswordDialog {

    public interface PasswordInputListener {
        void onPasswordInput(String password);
    }

    public static AlertDialog create(Context context, String oldPassword, String serial, final PasswordInputListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setText(oldPassword);
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.text_camera_video_password, serial))
                .setView(input)
                .setPositiveButton(R.string.text_confirm, (dialog, which) -> listener.onPasswordInput(input.getText().toString()))
                .setNegativeButton(R.string.text_cancel, null)
                .create();
    }
}
