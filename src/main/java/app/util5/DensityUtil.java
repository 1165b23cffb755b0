/*
 * Static helpers: dp to pixel conversion, and a pass-through to FastClickUtils' check for
 * too-quick taps.
 */
package app.util5;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** True for a second tap that follows the last one too closely. */
    public static boolean isFastClick() {
        return FastClickUtils.isFastClick();
    }
}
