/*
 * Every callback has an empty default, so no abstract method is left and the interface cannot be
 * implemented with a lambda; use an anonymous or named class instead.
 */
package app.listener;

import android.widget.SeekBar;

/**
 * A SeekBar listener whose callbacks do nothing unless overridden, so callers override only the
 * ones they need.
 */
public interface SeekBarListener extends SeekBar.OnSeekBarChangeListener {

    @Override
    default void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    default void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    default void onStopTrackingTouch(SeekBar seekBar) {
    }
}
