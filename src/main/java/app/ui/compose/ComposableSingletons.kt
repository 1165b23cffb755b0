/*
 * Keeps one shared instance of a two-argument lambda that emits the text "Next", and stores it,
 * passed through c_2.c with a fixed integer key, as `lambda-1`.
 */
package app.ui.compose

import b0.i_2
import i0.c_2
import kotlin.jvm.internal.Lambda
import x.i1_2

internal class ComposableSingletons {

    private class NextButtonContent : Lambda<Unit>(2), (i_2, Int) -> Unit {
        /**
         * (changed and 0xb) xor 0x2 is zero only when the masked bits equal 2, so changed = 2 goes
         * on to test composer.s(), while changed = 3 gives 1 and always emits the text.
         */
        override operator fun invoke(composer: i_2, changed: Int) {
            // Skip the text when the composer allows skipping this group
            if ((changed and 0xb xor 0x2) == 0 && composer.s()) {
                composer.z()
            } else {
                i1_2.c(
                    "Next", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 6, 64, 65534
                )
            }
        }

        companion object {
            val INSTANCE = NextButtonContent()
        }
    }

    internal companion object {
        val INSTANCE = ComposableSingletons()

        var `lambda-1`: (i_2, Int) -> Unit = c_2.c(
            -985537615, false,
            ComposableSingletons.NextButtonContent.INSTANCE
        ) as (i_2, Int) -> Unit
    }
}
