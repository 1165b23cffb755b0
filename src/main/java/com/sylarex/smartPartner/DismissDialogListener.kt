/*
 * Dialog button listener that runs the base DialogClickListener handling, then dismisses the
 * dialog that delivered the click.
 */
package com.sylarex.smartPartner

import android.content.DialogInterface
import listener.DialogClickListener

/**
 * 提示取消的弹窗对话框监听事件
 */
class DismissDialogListener : DialogClickListener() {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        super.onClick(dialogInterface, which)
        dialogInterface.dismiss()
    }
}
