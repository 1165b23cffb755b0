/*
 * Static checks of account text by regular expression; a null input returns false. Each pair of
 * names, isPhoneNumber/isValidPhone and isEmailAddress/isEmail, gives the same answers. The class
 * also passes the app version through.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

import app.config.AppVersionHelper;

/**
 * Checks of what the user types as an account: a phone number (11 digits starting with 1) or an
 * e-mail address.
 */
public final class AccountFormatUtil {

    /**
     * The whole string must be a 1 followed by exactly ten digits. "12345678901" passes;
     * "23456789012" and a 12-digit string fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private AccountFormatUtil() {
    }

    public static boolean isNumeric(String text) {
        // The emptiness test comes first because TextUtils.isDigitsOnly returns true for an empty
        // string.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isValidPhone(String text) {
        return isPhoneNumber(text);
    }

    public static boolean isEmailAddress(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return isEmailAddress(text);
    }

    /** The app's version, as the server check sends it. */
    public static String getAppVersion(Context context) {
        return AppVersionHelper.getAppVersion(context);
    }
}
