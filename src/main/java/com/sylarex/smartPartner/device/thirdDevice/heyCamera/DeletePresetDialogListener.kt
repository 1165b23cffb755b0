/*
 * Called from the preset list's delete-confirmation dialog; after the base handling it sends a
 * delete request for the preset at the stored position, and the list activity's delete callback
 * handles the reply.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera

import android.content.DialogInterface
import listener.DialogClickListener

/*
     * 删除预置位监听器
     * */
class DeletePresetDialogListener(private val activity: HeyCameraPtzListActivity, private val position: Int) : DialogClickListener() {
    override fun onClick(dialog: DialogInterface, which: Int) {
        super.onClick(dialog, which)
        // The preset is looked up in the activity's current list when the dialog is clicked, not
        // when it was opened.
        activity.camera.send.delPtzPreset(activity.presets[position].id,activity.presetDeleteCallback)
    }
}
