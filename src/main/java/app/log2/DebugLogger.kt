/*
 * Logs each message at error priority, tagged with the class name passed in.
 */
package app.log2

import android.content.Context
import android.util.Log

class DebugLogger(mContext: Context, className: String) {
    private val TAG: String

    init {
        TAG = className
    }

    fun log(message: String?) {
        Log.e(TAG, message!!)
    }
}
