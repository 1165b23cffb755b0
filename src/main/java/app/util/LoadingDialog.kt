/*
 * Keeps at most one progress dialog: show creates it on first use and reuses it afterwards, and
 * dismiss clears it. Any cancel passes through dispatchCancel before it reaches the optional
 * userCancelListener.
 */
package app.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import com.jiale.home.R

object LoadingDialog {
    private var dialog: ProgressDialog? = null
    private val cancelListener = DialogInterface.OnCancelListener { dispatchCancel(it) }
    @JvmField
    var userCancelListener: DialogInterface.OnCancelListener? = null
    @JvmStatic
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private fun dispatchCancel(dialog: DialogInterface?) {
        // The held dialog is cleared only when it is the one cancelled. The cancel is then
        // forwarded to the caller's listener, if one is set.
        if (this.dialog === dialog) this.dialog = null
        userCancelListener?.onCancel(dialog)
    }

    @JvmStatic
    fun updateMessage(message: String?) {
        dialog?.setMessage(message)
    }

    @JvmOverloads
    @JvmStatic
    fun show(context: Context, cancelable: Boolean = false) {
        // A reused dialog keeps the context it was created with, even when a different context is
        // passed in later.
        if (dialog == null) {
            dialog = ProgressDialog(context)
        }
        dialog?.setMessage(context.getString(R.string.text_requesting))
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialog?.setOnCancelListener(cancelListener)
        dialog?.show()
    }

    @JvmStatic
    fun showIfNotFinishing(context: Context) {
        // This returns early for a finishing Activity. Unlike show, it leaves the cancelable
        // settings as they were last set.
        if (context is Activity) {
            if (context.isFinishing) return
        }
        if (dialog == null) {
            dialog = ProgressDialog(context)
        }
        dialog?.setMessage(context.resources.getString(R.string.text_requesting))
        dialog?.setOnCancelListener(cancelListener)
        dialog?.show()
    }
}
