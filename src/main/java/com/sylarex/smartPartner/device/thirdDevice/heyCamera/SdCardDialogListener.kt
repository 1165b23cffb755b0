/*
 * Leaves the playback screen through onBackPressed when the SD card warning dialog is clicked,
 * after the base listener's handling.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera

import android.content.DialogInterface
import listener.DialogClickListener

/**
 * sd卡警告弹框监听
 * */
class SdCardDialogListener(private val activity: HeyCameraPlaybackActivity) : DialogClickListener() {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        super.onClick(dialog, which)
        activity.onBackPressed()
    }

}
