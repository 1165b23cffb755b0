/*
 * When the confirm dialog is accepted, binds the template at the tapped position to the current
 * home, after the base class handles the click.
 */
package com.sylarex.smartPartner.hotel

import android.content.DialogInterface
import listener.DialogClickListener

/**
 * 确认设置模板的监听器
 */
internal class SetTemplateConfirmListener(
    private val activity: HomeTemplateChoiceActivity,
    private val position: Int
) : DialogClickListener() {

    override fun onClick(dialog: DialogInterface, which: Int) {
        super.onClick(dialog, which)
        activity.bindModel(activity.templates[position].model_id)
    }
}
