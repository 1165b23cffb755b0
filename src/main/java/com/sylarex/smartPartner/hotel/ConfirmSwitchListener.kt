/*
 * Switches the current home after the user confirms: it finds the chosen home in the full list by
 * id, stores it globally and saves its index in preferences. It then closes the dialog, shows a
 * success toast, broadcasts homeInfoChange and finishes.
 */
package com.sylarex.smartPartner.hotel

import android.content.DialogInterface
import android.content.Intent
import app.util.ToastUtil
import app.util5.SylaRexPrefs as SharedPrefs
import com.sylarex.old.data.Global
import com.jiale.home.R
import listener.DialogClickListener

/**
 * 确认切换家庭的监听器
 */
internal class ConfirmSwitchListener(
    private val activity: HomeChoiceActivity,
    private val position: Int
) : DialogClickListener() {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // Position indexes filteredHomes, so the home id is looked up in allHomes to get the index
        // that is saved.
        val homeId = activity.filteredHomes[position].homeId

        var i = 0
        val len: Int = activity.allHomes.size
        while (i < len) {
            if (activity.allHomes[i].homeId == homeId) {
                // 更新当前使用的家庭
                Global.homeInfo = activity.allHomes[i]
                SharedPrefs.putInt2(activity, "HOTEL_CHOOSE_HOME_INDEX", i)
                break
            }
            i++
        }
        dialog.dismiss()
        ToastUtil.showToastRes(activity, R.string.text_home_switch_successed)
        activity.sendBroadcast(Intent("homeInfoChange"))
        activity.finish()
    }
}
