/*
 * All three TextWatcher callbacks get empty bodies; with no abstract method left, this is not a
 * functional interface, so a lambda cannot implement it.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose callbacks do nothing unless overridden, so callers override only the ones
 * they need.
 */
public interface SimpleTextWatcher extends TextWatcher {

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    default void afterTextChanged(Editable s) {
    }
}
