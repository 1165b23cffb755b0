/*
 * Static helpers for EditText input. One builds an InputFilter that rejects any inserted text
 * containing a surrogate or other-symbol character. The other focuses a field and opens the soft
 * keyboard 250 ms later.
 */
package app.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class TextInputUtil {

    public static InputFilter createEmojiFilter() {
        return (source, start, end, dest, dstart, dend) -> filterEmoji(source, start, end, dest, dstart, dend);
    }

    public static InputFilter[] createEmojiFilters() {
        return new InputFilter[]{createEmojiFilter()};
    }
    /**
     * Follows the InputFilter contract: returning "" discards the whole insertion and null keeps
     * it unchanged. One matching character rejects the entire chunk, so pasting "ab" followed by a
     * supplementary-plane character inserts nothing, not even "ab".
     */
    private static CharSequence filterEmoji(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {
            int type = Character.getType(source.charAt(index));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }

    /**
     * 输入框获取焦点并弹出键盘
     */
    public static void focusAndShowKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // showSoftInput runs after the 250 ms delay on the Timer's own background thread rather
        // than the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 250);
    }
}
