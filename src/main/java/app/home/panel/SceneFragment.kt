/*
 * Shows the account and home settings panel: it inflates its layout through view binding, sends
 * each button to a screen or action, and hides the device management, multi control and phone
 * template buttons unless the current user administers the current home. That admin check runs in
 * onResume and again whenever a local "homeGetOk" broadcast arrives. Both read the shared Global
 * home and native library state. The binding must exist before either runs.
 */
package app.home.panel

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.DeviceUtils
import listener.DialogClickListener
import app.ui.binding.HotelMainMoreFragmentBinding
import app.util.DialogUtil
import app.util.ToastUtil
import app.util5.AppHelper
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseFragment2
import com.sylarex.smartPartner.hotel.phoneTemplate.AddTemplateActivity
import com.sylarex.smartPartner.more.mgtCenter.firmwareUpdate.FirmwareUpgradeActivity
import com.sylarex.smartPartner.more.RecordActivity
import com.sylarex.smartPartner.more.about.AboutActivity
import com.sylarex.smartPartner.more.bleUpgrade.BleDeviceChooseActivity
import com.sylarex.smartPartner.more.multiControl.MultiControlListActivity
import com.sylarex.thinker.mine.DeviceManageActivity
import com.sylarex.thinker.mine.homeManage.HomeControlSettingActivity
import com.jiale.home.R

class SceneFragment : BaseFragment2() {

    /**
     * Assigned in onCreateView; onViewCreated, onResume and onMyReceive all read it, so none of
     * them may run before the view is created.
     */
    private lateinit var binding: HotelMainMoreFragmentBinding

    private fun onClickLogout(v: View) {
        AppHelper.handleExitLogin(activity, true, true)
    }

    private fun onClickHomeSettings(v: View) {
        // Set before the host check, so editHome points at the current home even when only the
        // toast is shown.
        Global.editHome = Global.homeInfo
        // Opens settings only if the native room handle lists at least one host for this home; an
        // empty list shows a hint instead.
        if (Global.soLib.roomHandle.getHostList(Global.homeInfo.mHomeId).isEmpty()) {
            ToastUtil.showToastRes(activity, R.string.text_no_thinker_tip)
        } else {
            startActivity(Intent(activity, HomeControlSettingActivity::class.java))
        }
    }

    private fun onClickBleUpgrade(v: View) {
        startActivity(Intent(activity, BleDeviceChooseActivity::class.java))
    }

    private fun onClickHistory(v: View) {
        startActivity(Intent(activity, RecordActivity::class.java))
    }

    private fun onClickFirmwareUpdate(v: View) {
        startActivity(Intent(activity, FirmwareUpgradeActivity::class.java))
    }

    private fun onClickDeviceManage(v: View) {
        startActivity(Intent(activity, DeviceManageActivity::class.java))
    }

    private fun onClickMultiControl(v: View) {
        startActivity(Intent(activity, MultiControlListActivity::class.java))
    }

    private fun onClickAddTemplate(v: View) {
        // Templates need a control center; without one, an alert offers to go to home settings
        // with the positive button, or to cancel.
        if (Global.controlCenter != null) {
            startActivity(Intent(activity, AddTemplateActivity::class.java))
        } else {
            DialogUtil.showAlertMessage(
                activity, resources.getString(R.string.no_center),
                object : DialogClickListener() {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        super.onClick(dialog, which)
                        startActivity(Intent(activity, HomeControlSettingActivity::class.java))
                    }
                }, null, true, R.string.text_go_setting, R.string.text_cancel
            )
        }
    }

    private fun onClickAbout(v: View) {
        startActivity(Intent(activity, AboutActivity::class.java))
    }

    /**
     * 本地广播接收器的回调
     */
    override fun onMyReceive(intent: Intent) {
        // Reacts only to the action registered in onViewCreated, and only once a current home
        // exists; it repeats the admin visibility rule from onResume so the buttons update without
        // leaving the screen.
        if (intent?.action == "homeGetOk" && Global.homeInfo != null) {
            val isAdmin =
                Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)
            // GONE removes non-admin buttons from the layout instead of leaving blank space.
            binding.devManageBtn.visibility = if (isAdmin) View.VISIBLE else View.GONE
            binding.mutilControlBtn.visibility = if (isAdmin) View.VISIBLE else View.GONE
            binding.mobileTemplateBtn.visibility = if (isAdmin) View.VISIBLE else View.GONE
        }
    }

    /**
     * 这个函数中, 创建了一个视图, 并给该视图加载了一个布局xml文件, 并进行了一些处理, 最终返回该视图.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment's container attaches the returned root
        // itself.
        binding = HotelMainMoreFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // With no current home nothing is refreshed: button visibility, user name and control
        // center label keep their previous values.
        if (Global.homeInfo == null) {
            return
        }
        val isAdmin =
            Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)
        binding.devManageBtn.visibility = if (isAdmin) View.VISIBLE else View.GONE
        binding.mutilControlBtn.visibility = if (isAdmin) View.VISIBLE else View.GONE
        binding.mobileTemplateBtn.visibility = if (isAdmin) View.VISIBLE else View.GONE

        binding.userName.text = Global.soLib.api.curUsername
        if (Global.homeInfo != null) {
            val controlCenter =
                DeviceUtils.findControlCenter(Global.homeInfo)
            if (controlCenter != null) {
                binding.ctrlCenterSetText.text = controlCenter.mName
            } else {
                binding.ctrlCenterSetText.text = "未设置"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册本地广播
        val filter = IntentFilter()
        // The single action here is the one onMyReceive checks, so other local broadcasts are
        // ignored there.
        filter.addAction("homeGetOk")
        registerLocalReceiver(filter)

        // Each click lambda forwards the tapped view to its matching handler.
        binding.historyBtn.setOnClickListener { onClickHistory(it) }
        binding.firmwareUpdatesBtn.setOnClickListener { onClickFirmwareUpdate(it) }
        binding.devManageBtn.setOnClickListener { onClickDeviceManage(it) }
        binding.mutilControlBtn.setOnClickListener { onClickMultiControl(it) }
        binding.mobileTemplateBtn.setOnClickListener { onClickAddTemplate(it) }
        binding.aboutBtn.setOnClickListener { onClickAbout(it) }
        binding.logoutBtn.setOnClickListener { onClickLogout(it) }
        binding.ctrlCenterBtn.setOnClickListener { onClickHomeSettings(it) }
        binding.bleUpgradeBtn.setOnClickListener { onClickBleUpgrade(it) }
    }
}
