/*
 * A dialog fragment runs one fingerprint authentication for as long as it is in the foreground. It
 * starts a fresh attempt in onResume and cancels it in onPause. The caller sets the crypto object
 * and mode before showing it. On success the mode decides what happens: in UNLOCK mode it
 * broadcasts an unlock, and in TURN_VERIFY mode it stores the preference and broadcasts that the
 * feature was turned on. Either way the dialog then closes itself.
 */
package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.jiale.home.R;

import app.util5.SylaRexPrefs;

/**
 * Fingerprint check before Android 9 (FingerprintHelper): listens for a finger while shown and,
 * on success, tells the app lock as the system prompt does on newer phones.
 */
public class FingerprintDialog extends DialogFragment {

    /**
     * Read only inside the success callback, so setMode must be called before a finger is
     * accepted.
     */
    public enum Mode {
        /** Unlock the app lock. */
        UNLOCK,
        /** Confirm turning fingerprint unlock on. */
        TURN_VERIFY
    }

    /**
     * Handed to authenticate as it stands. Nothing here creates or checks it.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    private Mode mode = Mode.UNLOCK;
    private CancellationSignal cancellationSignal;

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fingerprint_description)
                .setNegativeButton(R.string.text_cancel, (dialog, which) -> dismiss())
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
        // A new signal is made on every resume because a cancelled CancellationSignal stays
        // cancelled and could not start another attempt.
        cancellationSignal = new CancellationSignal();
        // Only success is handled. Failed reads and errors leave the dialog open until the user
        // presses cancel or the fragment pauses.
        manager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The callback can arrive after the fragment has left its activity. In that case
                // there is no context to broadcast from, so the success is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (mode == Mode.UNLOCK) {
                    // The broadcast is limited to this app's package, so only the app's own
                    // receivers hear the unlock.
                    getActivity().sendBroadcast(new Intent("FingerprintAuthenticatedOk")
                            .setPackage(getActivity().getPackageName()));
                } else {
                    // The preference is written before the broadcast so that receivers reading it
                    // see the new value.
                    SylaRexPrefs.putBoolean(getActivity(), "use_fingerprint_key", true);
                    getActivity().sendBroadcast(new Intent("OpenFingerprintAuthenticated")
                            .setPackage(getActivity().getPackageName()));
                }
                // Dismissing pauses the fragment, and onPause then cancels the finished attempt.
                dismiss();
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against a pause that was not preceded by onResume, when no signal has been made
        // yet.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }
}
