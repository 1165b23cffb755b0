/*
 * Every helper reads the shared Global.languageType on each call, so a language change takes
 * effect at once. The Traditional Chinese converter is an ICU transliterator, built on first use
 * and then shared.
 */
package app.language;

import android.content.Context;
import android.icu.text.Transliterator;
import android.speech.SpeechRecognizer;

import androidx.core.content.ContextCompat;

import com.gl.LanguageType;
import com.jiale.home.R;
import com.sylarex.old.view.VoiceRippleView;
import com.sylarex.old.data.Global;

/**
 * The app's display language (Global.languageType) and the Simplified to Traditional Chinese
 * conversion of names shown to Traditional Chinese users.
 */
public final class LanguageUtil {

    private static Transliterator toTraditional;

    private LanguageUtil() {
    }

    /**
     * getLanguage and currentLanguage return the same field.
     */
    public static LanguageType getLanguage() {
        return Global.languageType;
    }

    public static LanguageType currentLanguage() {
        return Global.languageType;
    }

    /** The text in Traditional Chinese characters; other characters are kept. */
    public static synchronized String toTraditional(String text) {
        if (text == null) {
            return null;
        }
        if (toTraditional == null) {
            toTraditional = Transliterator.getInstance("Hans-Hant");
        }
        return toTraditional.transliterate(text);
    }

    /** The text as Traditional Chinese users read it; unchanged for every other language. */
    public static String convertText(String text) {
        // Only TRADITIONAL_CHINESE converts; a null text stays null on either path.
        return Global.languageType == LanguageType.TRADITIONAL_CHINESE ? toTraditional(text) : text;
    }

    /** Baidu speech recognition's model id for the language: Mandarin, Cantonese or English. */
    public static int baiduLanguage(LanguageType language) {
        // For example, TRADITIONAL_CHINESE gives 1637, ENGLISH gives 1737, and any other value,
        // null included, falls through to 1537.
        if (language == LanguageType.TRADITIONAL_CHINESE) {
            return 1637;
        }
        if (language == LanguageType.ENGLISH) {
            return 1737;
        }
        return 1537;
    }

    /** English speech goes to the phone's own recognizer when it has one; Chinese to Baidu's. */
    public static boolean isUseSystemRecognizer(Context context) {
        // Both conditions must hold: an English user on a phone without a recognizer still goes to
        // Baidu's.
        return Global.languageType == LanguageType.ENGLISH && SpeechRecognizer.isRecognitionAvailable(context);
    }

    /** The voice button's rings: the app colour for Baidu listening, grey for the phone's own. */
    public static VoiceRippleView.Renderer createRenderer(Context context, boolean useSystemRecognizer) {
        // The flag picks the colour: true gives secondary_text, false gives app_theme.
        return new VoiceRippleView.Renderer(useSystemRecognizer
                ? ContextCompat.getColor(context, R.color.secondary_text)
                : ContextCompat.getColor(context, R.color.app_theme));
    }
}
