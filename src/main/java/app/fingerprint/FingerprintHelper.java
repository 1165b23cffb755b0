/*
 * Runs fingerprint authentication for an activity in one of two modes, unlocking or turning
 * verification on, through the public unlock and enableVerify methods. Both go through startAuth,
 * which uses the system BiometricPrompt on Android 9 and later and a FingerprintDialog fragment
 * before that. The legacy path first checks that a fingerprint can be used. It then creates an AES
 * key in the Android keystore, initialises the shared cipher with it and hands the cipher to the
 * dialog as a crypto object. The prompt path uses no key, and on success it stores a preference
 * and sends a package-local broadcast as the mode requires.
 */
package app.fingerprint;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.widget.Toast;

import androidx.biometric.BiometricManager;

import com.jiale.home.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import app.util5.SylaRexPrefs;
import ui.FingerprintDialog;

public class FingerprintHelper {
    /**
     * Serves as the context for the prompt, toasts, preferences and broadcasts, and as the host of
     * the dialog fragment.
     */
    private final Activity activity;
    /**
     * Set by createKey and read by initCipher, so createKey must run first or initCipher fails
     * with a NullPointerException.
     */
    private KeyStore keyStore;
    /**
     * Created on the first legacy call and reused afterwards. Each call initialises it again with
     * the current key.
     */
    private Cipher cipher;

    public FingerprintHelper(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    /**
     * Generates an AES/CBC/PKCS7 key under the alias default_key in the AndroidKeyStore provider,
     * and the key can only be used after the user authenticates. Provider, parameter or load
     * failures are thrown as unchecked RuntimeExceptions.
     */
    private void createKey() {
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            // The Android keystore takes no input stream, so loading with null just makes it ready
            // for use.
            keyStore.load(null);

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("default_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // This is a workaround to avoid crashes on devices whose API level is < 24
            // because KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // visible on API level +24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later, enrolling a new fingerprint invalidates the key, and
                // initCipher then reports this by returning false.
                builder.setInvalidatedByBiometricEnrollment(true);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException |
                CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
	}

    /**
     * Initializes the {@code Cipher} instance with the created key. Returns {@code true} if the
     * {@code Cipher} is initialized successfully, or {@code false} if the key is permanently
     * invalidated and should be recreated.
     */
    private boolean initCipher(Cipher cipher) {
        try {
            // Reloads the keystore set by createKey and fetches the key by the same alias. The
            // Android keystore needs no password, so null is passed.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // An invalidated key is not treated as an error here, and the caller then simply shows
            // no dialog.
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * BiometricPrompt exists from Android 9 (P), so older devices fall back to the legacy dialog.
     */
    private void startAuth(FingerprintDialog.Mode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showBiometricPrompt(mode);
        } else {
            showLegacyDialog(mode);
        }
    }

    /**
     * 旧模式下dialog唤起指纹认证
     */
    private void showLegacyDialog(FingerprintDialog.Mode mode) {
        // Any state other than success ends the call. Only the no-fingerprints-enrolled case in
        // TURN_VERIFY mode tells the user, so a failed unlock attempt gives no message.
        if (BiometricManager.from(activity).canAuthenticate() !=
                BiometricManager.BIOMETRIC_SUCCESS) {
            if (BiometricManager.from(activity).canAuthenticate() ==
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                    && mode == FingerprintDialog.Mode.TURN_VERIFY) {
                Toast.makeText(activity,
                        R.string.fingerprint_not_set, Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The transformation AES/CBC/PKCS7Padding matches the block mode and padding the key was
        // generated with, which cipher.init requires.
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new RuntimeException("Failed to get an instance of Cipher", e);
            }
        }
        // A key is created on every legacy call just before the cipher is initialised, so
        // initCipher finds the keystore field set and loaded.
        createKey();
        boolean isCipherInitialized = initCipher(cipher);
        if (isCipherInitialized) {
            // Show the fingerprint dialog with the initialized cipher.
            FingerprintDialog fragment= new FingerprintDialog();
            // The dialog gets the encrypt-mode cipher as its crypto object and the same mode. When
            // initCipher returned false, nothing is shown.
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setMode(mode);
            fragment.show(activity.getFragmentManager(), "");
        }
    }

    /**
     * 新模式下使用系统提供Prompt
     *
     * @param mode the authentication mode
     */
    private void showBiometricPrompt(FingerprintDialog.Mode mode) {
        // The prompt has a title and a cancel button whose handler does nothing. Callbacks run on
        // the main thread through the activity's main executor.
        BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.fingerprint_description))
                .setNegativeButton(activity.getString(R.string.text_cancel),
                        activity.getMainExecutor(), (dialog, which) -> onCancel(dialog, which))
                .build();

        BiometricPrompt.AuthenticationCallback authenticationCallback =  new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Errors are shown only while turning verification on, and never when the user
                // cancels. Errors during unlock are not shown.
                if (mode == FingerprintDialog.Mode.TURN_VERIFY &&
                        errorCode != BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                    Toast.makeText(activity, errString, Toast.LENGTH_LONG).show();
                }
            }

            // This callback is reached only when a finger is not recognised. The prompt stays open
            // for another try, so nothing more is done here.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // A successful unlock only sends a broadcast. Turning verification on first stores
                // use_fingerprint_key as true and then broadcasts. Both intents are limited to
                // this app's package by setPackage.
                switch (mode) {
                    case UNLOCK:
                        activity.sendBroadcast(new Intent("FingerprintAuthenticatedOk")
                                .setPackage(activity.getPackageName()));
                        break;
                    case TURN_VERIFY:
                        SylaRexPrefs.putBoolean(activity, "use_fingerprint_key", true);
                        activity.sendBroadcast(new Intent("OpenFingerprintAuthenticated")
                                .setPackage(activity.getPackageName()));
                        break;
                }
            }
        };
        // Starts the scan, and the results arrive on the main thread through the callback above.
        biometricPrompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), authenticationCallback);
    }

    /**
     * 指纹解锁
     */
    public void unlock() {
        startAuth(FingerprintDialog.Mode.UNLOCK);
    }

    /**
     * 开启或关闭指纹认证
     */
    public void enableVerify() {
        startAuth(FingerprintDialog.Mode.TURN_VERIFY);
    }

    /**
     * Handler for the prompt's cancel button. It takes no action because the prompt closes by
     * itself.
     */
    private static void onCancel(DialogInterface dialog, int which) {
    }
}
