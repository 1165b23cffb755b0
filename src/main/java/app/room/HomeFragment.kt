/*
 * Drives the home tab: a header with the current home's name and security mode, a weather or
 * temperature panel, a horizontal strip of members' location parts, a two-column scene grid and a
 * three-column grid of up to nine devices. Each section is rebuilt from the native library
 * (Global.soLib) or MacroHelper into a backing list, and then its CommonAdapter is notified. The
 * empty-home panel shows only when the device, scene and location lists are all empty. Local
 * broadcasts arrive through onMyReceive, which picks the refresh to run, and onResume reloads the
 * scenes. initViews must assign the lateinit views and adapters before initData starts the first
 * refreshHomeInfo, which reads all of them.
 */
package app.room

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.camera.CameraConnector
import app.camera.live.CameraLiveHelper
import app.device.DeviceUtils
import app.devicestate.DeviceDisplayHelper
import app.home.ContextSingleton
import app.home.CloudDevQueryTask
import listener.DialogClickListener
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener
import app.presenter.TemperatureHumidityPresenter
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import app.util5.DeviceConfig
import app.util5.SylaRexPrefs
import app.weather.TemperatureHumidityHelper
import app.weather.WeatherInfoHelper

import com.bumptech.glide.Glide
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseFragment
import com.sylarex.smartPartner.device.addGuide.DeviceAddMainActivity
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo
import com.sylarex.smartPartner.main.scene.AddSceneMainActivity
import com.sylarex.smartPartner.main.security.SecurityModeDialog
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService
import com.sylarex.smartPartner.more.appWidget.service.SceneCtrlService
import com.sylarex.smartPartner.more.appWidget.service.SecurityService
import com.sylarex.smartPartner.room.RoomSettingActivity
import com.sylarex.thinker.mine.ScenesManageActivity
import com.sylarex.thinker.mine.homeManage.HomeControlSettingActivity
import com.sylarex.thinker.mine.homeManage.invite.InvitationActivity
import com.sylarex.thinker.view.CustomGridLayoutManager
import com.gl.CompanyType
import com.gl.DeviceInfo
import com.gl.DeviceMainType
import com.gl.LanguageType
import com.gl.LocationPartState
import com.gl.LocationStateAction
import com.gl.MacroHelper
import com.gl.MacroInfo
import com.gl.MemberInfo
import com.gl.SecurityModeType
import com.jiale.home.R

/**
 * Global.homeInfo is the selected home that every query here uses; switching it through
 * showHomeSwitcher and then calling refreshHomeInfo repaints all sections.
 */
class HomeFragment : BaseFragment() {

    private lateinit var addBtn: ImageView
    private lateinit var homeNameTv: TextView
    private lateinit var securityModeTv: TextView

    private lateinit var sceneLayout: LinearLayout
    private lateinit var sceneSettingBtn: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var commonDeviceLayout: LinearLayout
    private lateinit var homeEmptyLayout: RelativeLayout

    private lateinit var addDevBtn: Button

    private lateinit var commonDeviceAdapter: CommonAdapter<DeviceInfo>
    private lateinit var locationAdapter: CommonAdapter<DeviceInfo>
    private lateinit var sceneAdapter: CommonAdapter<MacroInfo>

    /**
     * Chosen once in initViews from the language and company type; refreshTemperature passes it
     * the current home id.
     */
    private var temperatureHumidity: TemperatureHumidityPresenter? = null
    /**
     * Holds the helper from the most recent camera tile tap, so stopCameraView acts only on that
     * stream; it stays null until a camera is opened.
     */
    private var cameraView: CameraLiveHelper? = null
    private var locationError: Boolean = false
    /**
     * Scenes actually bound to the grid: either all of allScenes, or a collapsed or expanded view
     * of it with one synthetic show-more or hide tile appended.
     */
    private val sceneList: MutableList<MacroInfo> = ArrayList()

    /**
     * Full scene list for the current home as last loaded by refreshScenes; sceneList is derived
     * from it in every path.
     */
    private val allScenes: MutableList<MacroInfo> = ArrayList()
    /**
     * At most nine devices, taken from the head of the home's device list.
     */
    private val commonDevices: MutableList<DeviceInfo> = ArrayList()
    /**
     * Location parts that back the horizontal strip; only refreshLocationDevices fills it.
     */
    private val locationDevices: MutableList<DeviceInfo> = ArrayList()
    /**
     * Replaced whole on each member-list broadcast; findMemberByDevice scans it, so until the
     * first one arrives every location row shows the unknown name.
     */
    private var members: MutableList<MemberInfo> = ArrayList()
    /**
     * Collapsed grid size in tiles: with more than six scenes the grid shows five real scenes plus
     * the show-more tile, six tiles in all.
     */
    private val sceneLimit = 6
    /**
     * Sentinel macro ids for the synthetic show-more and hide tiles; a real scene with either id
     * would be treated as a toggle tile and never executed.
     */
    private val showMoreId = -1
    private val hideId = -2

    private val TAG = "MainHomeFragment"

    /**
     * Inflated without a parent, so no layout params from a container are applied; the lint
     * warning about that is suppressed.
     */
    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.main_home_fragment, null)
    }

    /**
     * Binds the header views and click targets, hides the security and scene sections for TAIITSU,
     * picks the temperature presenter and builds the adapters for the three lists.
     */
    override fun initViews(view: View) {
        Log.e(TAG, "initFindViewById: ")
        addBtn = view.findViewById(R.id.addBtn)
        val homeLayout = view.findViewById<LinearLayout>(R.id.homeLayout)
        val securityLayout = view.findViewById<LinearLayout>(R.id.securityLayout)

        homeNameTv = view.findViewById(R.id.homeNameTv)
        securityModeTv = view.findViewById(R.id.securityModeTv)
        sceneLayout = view.findViewById(R.id.sceneLayout)
        locationLayout = view.findViewById(R.id.locationLayout)
        homeEmptyLayout = view.findViewById(R.id.homeEmptyLayout)

        addDevBtn = view.findViewById(R.id.addDevBtn)
        addDevBtn.setOnClickListener(this)
        addBtn.setOnClickListener(this)
        homeLayout.setOnClickListener(this)
        securityLayout.setOnClickListener(this)

        if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
            securityLayout.visibility = View.GONE
            sceneLayout.visibility = View.GONE
        }
        // Example: English with any other company type gets the temperature-humidity sensor panel;
        // Simplified Chinese, or TAIITSU or JIALE in any language, gets the weather panel with its
        // API source label shown.
        if (Global.languageType != LanguageType.SIMPLIFIED_CHINESE && DeviceConfig.getCompanyType() != CompanyType.TAIITSU
                && DeviceConfig.getCompanyType() != CompanyType.JIALE) {
            temperatureHumidity = TemperatureHumidityHelper(view, R.id.sub_tmp_hum)
        } else {
            temperatureHumidity = WeatherInfoHelper(mActivity, view, R.id.weather_info)
            view.findViewById<View>(R.id.weather_info_api_source).visibility = View.VISIBLE
        }

        // These three assign the lateinit adapters and section layouts that every refresh method
        // touches, so they have to run before any refresh.
        initLocationView(view)
        initSceneView(view)
        initCommonDevices(view) // 初始化常用

    }

    /**
     * Registers for the local broadcasts that onMyReceive dispatches on, then paints the current
     * home and its temperature panel once.
     */
    override fun initData() {
        // An action listed here only has an effect if onMyReceive has a matching branch; anything
        // else falls through to its empty else.
        val intentFilter = IntentFilter().apply {
            addAction("thinkerSubStateOk")
            addAction("homeDeviceDownloadOk")
            addAction("homeGetOk")
            addAction("homeSetOk")
            addAction("deviceDelete")
            addAction("JdPlayDeviceAddOk")
            addAction("DoorBellAddOk")
            addAction("CameraAddOk")
            addAction("thinkerSubSetOk")
            addAction("deviceInfoChange")
            addAction("homeMemberGetOk")
            addAction("WRONG_PASSWORD")
            addAction("deviceHomeSetOk")
            addAction("CameraUpdateOk")
            addAction("thinkerScanResultOk")
            addAction("roomListChange")
            addAction("roomChange")
            addAction("fromDeviceLocationStateOk")
            addAction("fromDeviceLocationStateLocationError")
            addAction("SecurityHandleImp_modeResponse")
            addAction("LowEnergyHelper_onStateGet")
            addAction("MacroHelper_macroGetResp")
        }
        registerLocalReceiver(intentFilter)
        refreshHomeInfo()
        refreshTemperature()
    }

    /**
     * Handles taps on the views that were given this fragment as listener in initViews and
     * initSceneView.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.securityLayout -> {
                // Without a control center the security mode cannot be changed, so the user is
                // offered control-center setup instead; confirming does nothing when the home has
                // no hosts.
                if (Global.controlCenter == null) {
                    DialogUtil.showConfirmDialog(mActivity, R.string.text_no_control_center,
                        object : DialogClickListener() {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                super.onClick(dialog, which)
                                if (Global.soLib.roomHandle.getHostList(Global.homeInfo.mHomeId).isEmpty()) {
                                    return
                                }
                                // HomeControlSettingActivity is handed the current home through
                                // Global.editHome, not through the intent.
                                Global.editHome = Global.homeInfo
                                startActivity(Intent(mActivity, HomeControlSettingActivity::class.java))
                            }
                        },
                        null, true, R.string.text_go_config, R.string.cancel)
                } else {
                    // The fragment may already be detached when the tap arrives; in that case no
                    // dialog is shown.
                    val activity = activity ?: return
                    SecurityModeDialog(activity).show()
                }
            }
            R.id.homeLayout -> {
                showHomeSwitcher()
            }
            R.id.addBtn -> {
                showAddMenu(addBtn)
            }
            //去添加设备
            R.id.addDevBtn -> {
                startActivity(Intent(mActivity, DeviceAddMainActivity::class.java))
            }
            R.id.sceneSettingBtn -> {
                startActivity(Intent(mActivity, ScenesManageActivity::class.java))
            }
            else -> {
            }
        }
    }

    /**
     * Maps each broadcast action to the smallest refresh that covers it; several actions share one
     * branch.
     */
    override fun onMyReceive(intent: Intent) {
        super.onMyReceive(intent)
        Log.e(TAG, "aa onMyReceive: " + intent.action)
        when (intent.action) {
            "homeDeviceDownloadOk" -> {
                // Downloaded devices trigger both a new home record request and a full repaint; a
                // plain home fetch only re-requests the records.
                Global.soLib.homeHandle.homeRecordGetReq(Global.homeInfo.mHomeId, 3)
                refreshHomeInfo()
            }
            "homeGetOk" -> {
                Global.soLib.homeHandle.homeRecordGetReq(Global.homeInfo.mHomeId, 3)
            }
            "homeSetOk",
            "JdPlayDeviceAddOk",
            "DoorBellAddOk",
            "deviceDelete",
            "CameraAddOk",
            "deviceHomeSetOk" -> {
                // Home changes and device additions or removals alter what the home holds, so the
                // whole home is repainted.
                refreshHomeInfo()
            }

            "thinkerSubStateOk" -> {
                // Sensor state changes affect both the temperature panel and the device tiles.
                refreshTemperature()
                refreshCommonDevices()
            }
            "deviceInfoChange",
            "homeRoomsDownloadOk",
            "roomListChange",
            "thinkerScanResultOk",
            "CameraUpdateOk",
            "thinkerSubSetOk",
            "roomChange" -> {
                refreshCommonDevices()
            }

            "homeMemberGetOk" -> {

                // Members must be loaded before location rows can name them; the CHECK request
                // that follows is answered by the location-state broadcasts handled below.
                members = Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId)
                Global.soLib.centerHandle.toDeviceLocationState(Global.homeInfo.mHomeId, LocationStateAction.CHECK)

            }
            "fromDeviceLocationStateOk" -> {
                // A successful state clears any earlier error before the rows are rebuilt.
                locationError = false
                refreshLocationDevices()
            }
            //安防状态
            "SecurityHandleImp_modeResponse" -> {
                intent.extras?.let {
                    // Mode responses for other homes are ignored, so the header keeps showing the
                    // selected home's mode.
                    if (it.getString("homeId") == Global.homeInfo.getHomeId())
                        refreshSecurityMode()
                }
            }
            //低能耗子设备温湿度传感器
            "LowEnergyHelper_onStateGet" -> {
                refreshTemperature()
                refreshCommonDevices()
            }
            //Macro get

            "MacroHelper_macroGetResp" -> {
                // Reloads from MacroHelper, which also collapses an expanded grid.
                refreshScenes()
            }

            "fromDeviceLocationStateLocationError" -> {
                // Once set, this flag makes every location row show "status unknown" until a
                // later successful state clears it.
                locationError = true
                // Only rebinds the existing rows; the list itself stays as it was.
                locationAdapter.notifyDataSetChanged()
            }

            "WRONG_PASSWORD" -> {
                // 视频播放错误就停止
                if (!Global.isPlayInRoomFragment)
                    return
                // Acts only on the stream from the last camera tap; nothing happens when none was
                // opened.
                stopCameraView()
            }
            else -> {

            }
        }
    }

    /**
     * Scenes are reloaded on every resume, so changes made while the fragment was paused show up.
     */
    override fun onResume() {
        super.onResume()
        refreshScenes()
    }

    /**
     * Builds a popup with item ids 0 add device, 1 add scene, 2 add room and 3 invite member; the
     * listener maps those ids back, and any other id, in practice 3, opens the invitation screen.
     */
    private fun showAddMenu(view: View) {
        val popMenu = PopupMenu(context, view)
        // setForceShowIcon exists only from Android 10 (API 29); older versions keep the default
        // item look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popMenu.setForceShowIcon(true)
        }
        popMenu.menu.add(Menu.NONE, 0, 0, R.string.text_add_device)
            .setIcon(R.drawable.popup_menu_add_device)
        //部分公司类型不显示添加场景
        if (DeviceConfig.getCompanyType() !== CompanyType.TAIITSU) {
            popMenu.menu.add(Menu.NONE, 1, 0, R.string.text_add_scene)
                .setIcon(R.drawable.popup_menu_add_macro)
        }
        popMenu.menu.add(Menu.NONE, 2, 0, R.string.text_add_new_room)
            .setIcon(R.drawable.popup_menu_add_room)
        popMenu.menu.add(Menu.NONE, 3, 0, R.string.text_member_invite)
            .setIcon(R.drawable.popup_menu_add_member)
        popMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                2 -> {
                    // The room screen is handed the home through Global.editHome, with the isAdd
                    // extra set to true.
                    Global.editHome = Global.homeInfo
                    val intent = Intent(mActivity, RoomSettingActivity::class.java)
                    intent.putExtra("isAdd", true)
                    startActivity(intent)
                }
                0 -> {
                    startActivity(Intent(context, DeviceAddMainActivity::class.java))
                }
                1 -> {
                    startActivity(Intent(context, AddSceneMainActivity::class.java))
                }
                else -> {
                    Global.editHome = Global.homeInfo
                    startActivity(Intent(mActivity, InvitationActivity::class.java))
                }
            }
            // Returning true marks the click as handled.
            return@setOnMenuItemClickListener true
        }
        popMenu.show()
    }

    /**
     * Repaints everything tied to the selected home; it is called from initData, from several
     * broadcasts and after a home switch.
     */
    private fun refreshHomeInfo() {
        homeNameTv.text = Global.homeInfo.mName

        // Admin buttons are updated 200 ms later on this thread's looper rather than at once.
        Handler().postDelayed({
            refreshAdminButtons()
        }, 200)

        // With devices present, home records are requested and the control center is refreshed.
        // The empty panel is hidden here, but refreshCommonDevices at the end recomputes it from
        // all three lists.
        if (!isHomeDeviceEmpty()) {
            Log.e(TAG, "setHomeInfo: 家庭有设备")
            Global.soLib.homeHandle.homeRecordGetReq(Global.homeInfo.mHomeId, 3)
            DeviceUtils.refreshControlCenter()
            homeEmptyLayout.visibility = View.GONE
            refreshCommonDevices()
            CloudDevQueryTask.warmUp(mActivity)
        } else {
            Log.e(TAG, "setHomeInfo: 家庭无设备")
            homeEmptyLayout.visibility = View.VISIBLE
        }
        // A home without a center has no scenes or security mode: the cached center is cleared,
        // the scene lists are emptied, the section is hidden and the label is reset to the set-up
        // prompt. refreshScenes, run on resume or on a macro response, fills the lists again from
        // MacroHelper.
        if (!Global.soLib.roomHandle.isHomeHaveCenter(Global.homeInfo.mHomeId)) {
            Global.controlCenter = null
            securityModeTv.setText(R.string.text_security_set)
            sceneList.clear()
            allScenes.clear()
            sceneAdapter.notifyDataSetChanged()
            sceneLayout.visibility = View.GONE
        } else {
            DeviceUtils.refreshControlCenter()
        }
        // Runs after the label reset above, so a known mode overwrites the prompt while an
        // unlisted mode leaves it in place.
        refreshSecurityMode()

        // Runs in both branches, so its empty-panel check is what the user finally sees; in the
        // device branch it has already run once.
        refreshCommonDevices()
        CameraConnector.getInstance().init()
    }

    /**
     * Only the home's admin sees the add button, the add-device button and the scene settings
     * entry; for everyone else they are removed from the layout.
     */
    private fun refreshAdminButtons() {
        //首先判断当前家庭是否是我创建的
        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            addBtn.visibility = View.VISIBLE
            addDevBtn.visibility = View.VISIBLE
            sceneSettingBtn.visibility = View.VISIBLE
        } else {
            addBtn.visibility = View.GONE
            addDevBtn.visibility = View.GONE
            sceneSettingBtn.visibility = View.GONE
        }
    }

    /**
     * Each of the four listed modes gets its own label; any other value leaves the current text
     * untouched.
     */
    private fun refreshSecurityMode() {
        val mode = Global.soLib.securityHandle.getMode(Global.homeInfo.homeId)
        when (mode) {
            SecurityModeType.HOME -> {
                securityModeTv.setText(R.string.text_at_home_alarm)
            }
            SecurityModeType.LEAVE -> {
                securityModeTv.setText(R.string.text_go_out_alarm)
            }
            SecurityModeType.NIGHT -> {
                securityModeTv.setText(R.string.text_night_alarm)
            }
            SecurityModeType.DISARM -> {
                securityModeTv.setText(R.string.text_disarm)
            }
            else -> {

            }
        }
    }

    /**
     * Fetches the full device list only to test whether it is empty; the size is logged.
     */
    private fun isHomeDeviceEmpty(): Boolean {
        val deviceInfos = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)
        Log.e(TAG, "homeDeviceDownloadOk   deviceInfos.size() =  " + deviceInfos.size)
        return deviceInfos.isEmpty()
    }

    /**
     * Skips when no home is selected; the presenter call is also skipped if no presenter was
     * created.
     */
    private fun refreshTemperature() {
        Log.e(TAG, "refreshTemperatureAndHumidity: ")
        if (Global.homeInfo != null) temperatureHumidity?.setTempAndHum(Global.homeInfo.mHomeId)
    }

    /**
     * Keeps the first nine devices in the order the library returns them, which is three full rows
     * in the three-column grid. For example, 14 devices fill 9 tiles and leave 5 out; 0 devices
     * hides the section.
     */
    private fun refreshCommonDevices() {
        commonDevices.clear()
        val devices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)
        //只显示九个
        for (i in devices.indices) {
            if (i == 9) {
                break
            }
            commonDevices.add(devices[i])
        }
        commonDeviceLayout.visibility = if (commonDevices.size == 0) View.GONE else View.VISIBLE
        // The empty panel shows only when devices, scenes and location parts are all empty;
        // refreshScenes and refreshLocationDevices repeat the same test, so whichever runs last
        // decides.
        homeEmptyLayout.visibility = if (commonDevices.size == 0 && allScenes.size == 0
                && locationDevices.size == 0) View.VISIBLE else View.GONE
        commonDeviceAdapter.notifyDataSetChanged()
    }


    /**
     * Builds the fixed three-column device grid; the list never scrolls by itself because nested
     * scrolling and layout-manager scrolling are both off.
     */
    private fun initCommonDevices(view: View) {
        commonDeviceLayout = view.findViewById(R.id.commonDeviceLayout)
        val recyclerView: RecyclerView = view.findViewById(R.id.commonDeviceView)
        recyclerView.isNestedScrollingEnabled = false
        // 设置性能优化
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        //设置适配器
        commonDeviceAdapter = object : CommonAdapter<DeviceInfo>(mActivity, R.layout.item_home_common_use_child_dev_layout, commonDevices) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder, deviceInfo: DeviceInfo, position: Int) {
                val state: DevDrawableAndStateInfo.State
                // 根据设备获取图标和状态
                val devDrawableAndStateInfo = DeviceDisplayHelper.getDeviceIconAndState(mContext, deviceInfo)
                // 设置图标
                holder.setImageResource(R.id.iconImgv, devDrawableAndStateInfo.devIcon)
                // 设置设备名
                holder.setText(R.id.nameTv, deviceInfo.mName)
                // 获取房间
                val roomInfo = DeviceUtils.findRoomOfDevice(mActivity, Global.homeInfo.mHomeId, deviceInfo)
                holder.setText(R.id.roomTv, roomInfo.mName)
                // 获取状态
                holder.setText(R.id.stateTv, devDrawableAndStateInfo.devStateDesc)

                val icon = holder.getView(R.id.iconImgv) as ImageView
                val container = holder.getView(R.id.itemContainer) as CardView
                // 设置图标颜色
                icon.setColorFilter(devDrawableAndStateInfo.devIconColor)
                // 设置状态
                state = devDrawableAndStateInfo.state
                // WHITE_ON gets the theme colour, ONLINE the foreground colour, and OFFLINE the
                // foreground colour plus the fault badge; any other state sets neither, so a
                // recycled holder keeps what its last item set.
                when (state) {
                    DevDrawableAndStateInfo.State.WHITE_ON -> {
                        holder.getView<View>(R.id.faultStatusImgv).visibility = View.GONE
                        container.setCardBackgroundColor(mContext.resources.getColor(R.color.app_theme))
                    }
                    DevDrawableAndStateInfo.State.ONLINE -> {
                        holder.getView<View>(R.id.faultStatusImgv).visibility = View.GONE
                        container.setCardBackgroundColor(mContext.resources.getColor(R.color.foreground))
                    }
                    DevDrawableAndStateInfo.State.OFFLINE -> {
                        holder.getView<View>(R.id.faultStatusImgv).visibility = View.VISIBLE
                        container.setCardBackgroundColor(mContext.resources.getColor(R.color.foreground))
                    }
                    else -> {
                    }
                }
            }
        }
        recyclerView.adapter = commonDeviceAdapter

        val layoutManager = CustomGridLayoutManager(mActivity, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.setScrollEnabled(false)
        recyclerView.layoutManager = layoutManager

        //设置点击事件
        recyclerView.addOnItemTouchListener(RecyclerItemTouchListener(
            mActivity, recyclerView, object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Ignores taps that resolve to no item or to a position outside the current
                    // list.
                    if (position < 0 || position >= commonDevices.size) {
                        return
                    }
                    //保存设备
                    Global.deviceInfo = commonDevices[position]
                    Global.soLib.homeHandle.addDeviceCount(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId)
                    // Camera tiles start live playback in a new CameraLiveHelper, which replaces
                    // the one held in cameraView; all other types open their detail screen.
                    if (commonDevices[position].mMainType === DeviceMainType.CAMERA) {
                        Global.editCameraDevInfo = commonDevices[position]
                        cameraView = CameraLiveHelper(mActivity)
                        cameraView!!.playCamera(Global.editCameraDevInfo)
                    } else {
                        DeviceDisplayHelper.openDeviceDetail(mActivity, commonDevices[position])
                    }
                }
            }))
    }

    /**
     * Horizontal strip of members' location parts; each row shows the member who owns the part and
     * whether they are at home.
     */
    private fun initLocationView(view: View) {

        val recyclerView: RecyclerView = view.findViewById(R.id.horizontalView)
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        locationAdapter = object : CommonAdapter<DeviceInfo>(mActivity, R.layout.item_home_horizontal_view, locationDevices) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder, `object`: DeviceInfo, position: Int) {
                // Name fallback order is user name, then note, then account; a device with no
                // matching member shows the unknown label and the first member icon.
                val info = findMemberByDevice(`object`)
                if (info == null) {
                    holder.setText(R.id.name, mActivity.getString(R.string.text_unknown))
                    holder.setImageResource(R.id.icon, memberIcons[0])
                } else {
                    if (TextUtils.isEmpty(info.mUserName)) {
                        holder.setText(R.id.name, if (TextUtils.isEmpty(info.mNote)) info.mAccount else info.mNote)
                    } else {
                        holder.setText(R.id.name, info.mUserName)
                    }
                    // A member image URL is loaded with Glide; without one, mIcon indexes
                    // memberIcons, so it must lie in 0..7.
                    if (TextUtils.isEmpty(info.mImgUrl)) {
                        holder.setImageResource(R.id.icon, memberIcons[info.mIcon])
                    } else {
                        Glide.with(mActivity).load(info.mImgUrl).into(holder.getView(R.id.icon) as ImageView)
                    }
                }
                val stateBuilder = StringBuilder()
                val states = findPartState(`object`)
                // A missing state or a pending location error shows status unknown with a grey
                // dot. Otherwise at-home clears the tint, away tints it grey, and the elapsed time
                // is appended in parentheses; for example, a state 25 minutes old gives the
                // at-home text followed by 25 and the minute string.
                if (states == null || locationError) {
                    stateBuilder.append(mContext.resources.getString(R.string.text_slave_status_not_known))
                    (holder.getView(R.id.dotIcon) as ImageView).setColorFilter(Color.GRAY)
                } else {
                    if (states.mInHome) {
                        stateBuilder.append(mContext.resources.getString(R.string.text_at_home))
                        (holder.getView(R.id.dotIcon) as ImageView).clearColorFilter()
                    } else {
                        stateBuilder.append(mContext.resources.getString(R.string.text_part_leave))
                        (holder.getView(R.id.dotIcon) as ImageView).setColorFilter(Color.GRAY)
                    }
                    val timeStr = formatElapsed(states.mTime)
                    stateBuilder.append("(").append(timeStr).append(")")
                }
                holder.setText(R.id.stateTv, stateBuilder.toString())
            }
        }
        recyclerView.adapter = locationAdapter
    }

    /**
     * 找到该设备的成员信息，通过主设备判断
     */
    private fun findMemberByDevice(device: DeviceInfo): MemberInfo? {
        // The first member whose mAccessory equals the device's mMd5 wins; returns null while
        // members is still empty.
        for (memberInfo in members) {
            if (memberInfo.mAccessory == device.mMd5) {
                return memberInfo
            }
        }
        return null
    }

    /**
     * @param device 设备
     * @return 对应设备状态，不存在为空
     */
    private fun findPartState(device: DeviceInfo): LocationPartState? {
        // Linear scan of the shared Global.partStates; the first entry with the same mMd5 is
        // returned.
        for (info in Global.partStates) {
            if (info.mMd5 == device.mMd5) {
                return info
            }
        }
        return null
    }

    /**
     * Two-column scene grid; taps on the sentinel tiles switch between the collapsed and expanded
     * lists, and other taps run the scene.
     */
    private fun initSceneView(view: View) {
        sceneSettingBtn = view.findViewById(R.id.sceneSettingBtn)
        sceneSettingBtn.setOnClickListener(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.sceneView)
        val layoutManager = CustomGridLayoutManager(mActivity, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.setScrollEnabled(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        // 设置性能优化
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false

        sceneAdapter = object : CommonAdapter<MacroInfo>(mActivity, R.layout.item_home_scene_view, sceneList) {
            override fun convert(holder: ViewHolder, `object`: MacroInfo, position: Int) {
                // Sentinel tiles keep their grid slot but hide the icon.
                if (`object`.macroId == hideId || `object`.macroId == showMoreId) {
                    holder.getView<View>(R.id.sceneIcon).visibility = View.INVISIBLE
                } else {
                    holder.getView<View>(R.id.sceneIcon).visibility = View.VISIBLE
                }
                holder.setImageResource(R.id.sceneIcon, if (`object`.mAutoOn)
                    R.drawable.icon_auto_scene
                else
                    R.drawable.icon_non_auto_scene)
                holder.setText(R.id.sceneName, `object`.mName)
            }
        }
        recyclerView.adapter = sceneAdapter
        recyclerView.addOnItemTouchListener(RecyclerItemTouchListener(
            mActivity, recyclerView, object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    if (position < 0 || position >= sceneList.size) {
                        return
                    }
                    // macroId decides sentinel versus real scene, while mMacroId is the value
                    // passed to macroExecuteReq.
                    val macroId = sceneList[position].macroId
                    if (macroId == showMoreId) {
                        fillAllScenes()
                        sceneAdapter.notifyDataSetChanged()
                    } else if (macroId == hideId) {
                        fillLimitedScenes()
                        sceneAdapter.notifyDataSetChanged()
                    } else {
                        // A loading dialog covers the request; the callback dismisses it and shows
                        // a toast for the returned state.
                        LoadingDialog.showIfNotFinishing(mActivity)
                        MacroHelper.share()
                            .macroExecuteReq(Global.homeInfo.mHomeId, sceneList[position].mMacroId) {
                                LoadingDialog.dismiss()
                                ToastUtil.showStateToast(context, it)
                            }
                    }
                }
            }))
    }

    /**
     * Collapsed view: scenes 0 to 4 (0..sceneLimit - 2, inclusive) plus the show-more tile, six
     * tiles. It is reached only when allScenes holds more than sceneLimit entries, so indices 0..4
     * exist.
     */
    private fun fillLimitedScenes() {
        sceneList.clear()
        for (i in 0..sceneLimit - 2) {
            //前五个加入list
            sceneList.add(allScenes[i])
        }

        // The synthetic tile carries showMoreId, so convert and the click listener can tell it
        // apart from real scenes.
        val more = MacroInfo(showMoreId, resources.getString(R.string.text_show_more), 0, false,
            false, "", ArrayList(), 0)
        sceneList.add(more)
    }

    /**
     * Expanded view: every scene followed by the hide tile; for example, 8 scenes give 9 tiles.
     */
    private fun fillAllScenes() {
        sceneList.clear()
        sceneList.addAll(allScenes)
        val disappear = MacroInfo(hideId, resources.getString(R.string.text_hide_dis), 0, false,
            false, "", ArrayList(), 0)
        sceneList.add(disappear)
    }

    /**
     * Turns a timestamp in seconds into a rough age. Under 10 minutes, including future times, it
     * shows just now. Under an hour it shows whole minutes (1500 s gives 25). Under a day it shows
     * hours, with .5 when the leftover minutes exceed 30 (5700 s is 1 h 35 min, giving 1.5).
     * Beyond that it shows days, with .5 when the leftover hours exceed 12 (133200 s is 1 day 13
     * h, giving 1.5).
     */
    private fun formatElapsed(inputSecond: Int): String {
        val currentTimeSecond = (System.currentTimeMillis() / 1000).toInt()
        val elapsed = currentTimeSecond - inputSecond
        val builder = StringBuilder()
        if (elapsed < 10 * 60) {
            builder.append(mActivity.resources.getString(R.string.text_just_now))
        } else if (elapsed < 60 * 60) {
            val minute = elapsed / 60
            builder.append(minute).append(mActivity.resources.getString(R.string.text_minute))
        } else if (elapsed < 24 * 60 * 60) {
            val hour = elapsed / 3600
            val halfHourMinute = elapsed / 60 % 60
            if (halfHourMinute > 30) {
                builder.append(hour).append(".5").append(mActivity.resources.getString(R.string.text_hour))
            } else {
                builder.append(hour).append(mActivity.resources.getString(R.string.text_hour))
            }
        } else {
            val day = elapsed / (3600 * 24)
            val halfHour = elapsed / 3600 % 24
            if (halfHour > 12) {
                builder.append(day).append(".5").append(mActivity.resources.getString(R.string.text_day))
            } else {
                builder.append(day).append(mActivity.resources.getString(R.string.text_day))
            }
        }
        return builder.toString()
    }

    /**
     * Shows a single-choice list of home names, preselected from the stored CHOOSE_HOME_INDEX.
     * Picking one stores the index, makes that home current, repaints, starts the widget services
     * whose flags are set and broadcasts homeInfoChange.
     */
    private fun showHomeSwitcher() {
        var selectIndex = SylaRexPrefs.getInt(mActivity, "CHOOSE_HOME_INDEX", 0)
        val items = arrayOfNulls<CharSequence>(Global.homeInfoList.size)
        for (i in items.indices) {
            items[i] = Global.homeInfoList[i].mName
        }
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.text_switch_current_home)
        builder.setCancelable(true)
        builder.setSingleChoiceItems(items, selectIndex, DialogInterface.OnClickListener { dialog, which ->
            SylaRexPrefs.putInt2(mActivity, "CHOOSE_HOME_INDEX", which)
            // The stored index is positional, so it refers to whatever home sits at that place in
            // Global.homeInfoList.
            selectIndex = which
            Global.homeInfo = Global.homeInfoList[selectIndex]
            refreshHomeInfo()
            val scurityWidgetAviriable = SylaRexPrefs.getBoolean(mActivity, "WIDGET_SCURITY_AVIRABLE", false)
            val deviceWidgetAviriable = SylaRexPrefs.getBoolean(mActivity, "WIDGET_DEVICE_AVIRABLE", false)
            val sceneWidgetAviriable = SylaRexPrefs.getBoolean(mActivity, "WIDGET_SCENE_AVIRABLE", false)
            if (scurityWidgetAviriable)
                mActivity.startService(Intent(mActivity, SecurityService::class.java))
            if (deviceWidgetAviriable)
                mActivity.startService(Intent(mActivity, DeviceCtrlService::class.java))
            if (sceneWidgetAviriable)
                mActivity.startService(Intent(mActivity, SceneCtrlService::class.java))
            //发送家庭切换广播
            sendLocalBroadcast(Intent("homeInfoChange"))
            dialog.dismiss()
        })
        builder.create().show()
    }

    /**
     * 刷新场景
     */
    private fun refreshScenes() {
        // Reloads from MacroHelper and always starts collapsed: six or fewer scenes are shown as
        // they are, and more become five plus show-more. An expanded grid therefore collapses on
        // every resume.
        sceneList.clear()
        allScenes.clear()
        allScenes.addAll(MacroHelper.share().macroListLoad(Global.homeInfo.mHomeId))
        if (allScenes.size <= sceneLimit)
            sceneList.addAll(allScenes)
        else
            fillLimitedScenes()
        sceneAdapter.notifyDataSetChanged()
        // The section hides when there are no scenes; the empty-panel check matches the one in
        // refreshCommonDevices.
        sceneLayout.visibility = if (allScenes.size == 0) View.GONE else View.VISIBLE
        homeEmptyLayout.visibility = if (commonDevices.size == 0 && allScenes.size == 0
            && locationDevices.size == 0) View.VISIBLE else View.GONE
        CloudDevQueryTask.warmUp(mActivity)
    }

    /**
     * Public so the stream can be stopped from outside this class; it does nothing when no camera
     * was opened from this tab.
     */
    fun stopCameraView() {
        cameraView?.changePassword()
    }


    /**
     * 刷新位置
     */
    private fun refreshLocationDevices() {
        // Replaces the strip with the home's location parts from the library; each row looks up
        // its member and state when it is bound.
        locationDevices.clear()
        val locations = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId)
        locationDevices.addAll(locations)
        locationAdapter.notifyDataSetChanged()
        locationLayout.visibility = if (locationDevices.size == 0) View.GONE else View.VISIBLE
        homeEmptyLayout.visibility = if (commonDevices.size == 0 && allScenes.size == 0
            && locationDevices.size == 0) View.VISIBLE else View.GONE
    }

    /**
     * Member avatars indexed by MemberInfo.mIcon; entry 0 is also used for devices with no
     * matching member.
     */
    companion object {
        private val memberIcons = intArrayOf(R.drawable.member_icon0, R.drawable.member_icon1, R.drawable.member_icon2,
                R.drawable.member_icon3, R.drawable.member_icon4, R.drawable.member_icon5,
                R.drawable.member_icon6, R.drawable.member_icon7)
    }

    /**
     * After the view is torn down, ContextSingleton is re-initialised with the hosting activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ContextSingleton.getInstance(mActivity).init()
    }
}
