/*
 * Shows messages as toasts and posts every request to the main looper, so callers on any thread
 * can use it. One field holds the latest toast. Each display cancels that toast before showing the
 * new one, so messages replace each other rather than queue.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.gl.StateType
import com.jiale.home.R

object ToastUtil {
    private var toast: Toast? = null

    @SuppressLint("ShowToast")
    @JvmStatic
    fun showToastRes(context: Context?, sourceId: Int) {
        val runnable = { displayToastRes(context, sourceId) }
        // Each call creates a new Handler. The toast appears later on the main thread, after this
        // method has returned.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    @SuppressLint("ShowToast")
    @JvmStatic
    fun showToastText(context: Context?, text: CharSequence?) {
        val runnable = { displayToastText(context, text) }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    private fun displayToastRes(context: Context?, sourceId: Int) {
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(context, sourceId, Toast.LENGTH_SHORT)
        toast?.show()
    }

    private fun displayToastText(context: Context?, sourceStr: CharSequence?) {
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(context, sourceStr, Toast.LENGTH_SHORT)
        toast?.show()
    }

    @SuppressLint("ShowToast")
    @JvmStatic
    fun showStateToast(context: Context?, type: StateType?) {
        // The defaults are the failure text and a long duration, and only OK switches to short.
        // For example, TIMEOUT_ERROR shows text_control_out_time for LENGTH_LONG, while null or
        // any unlisted state shows text_operate_fail.
        var strResId = R.string.text_operate_fail
        var duration = Toast.LENGTH_LONG
        when (type) {
            StateType.OK -> {
                strResId = R.string.text_operate_success
                duration = Toast.LENGTH_SHORT
            }

            StateType.FAILED -> strResId = R.string.text_operate_fail
            StateType.OFFLINE_ERROR -> strResId = R.string.on_device_off
            StateType.TIMEOUT_ERROR -> strResId = R.string.text_control_out_time
            else -> {}
        }
        val runnable = { displayStateToast(context, strResId, duration) }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * The duration comes from showStateToast, whereas the other display methods always use
     * LENGTH_SHORT.
     */
    private fun displayStateToast(context: Context?, strResId: Int, duration: Int) {
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(context, strResId, duration)
        toast?.show()
    }
}
