/*
 * Creates one Api object and exposes its handles and helpers as fields, so the rest of the app
 * shares a single instance. The init block runs initialize, which builds the Api, then fetches
 * each handle and passes most of them an object built from the context. The companion loads the
 * native library, then creates the single instance lazily with double-checked locking, always from
 * the application context. dispatchState turns a StateType result into an action name by adding a
 * suffix, then sends it as a local broadcast inside the process.
 */
package app.broadcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylarex.old.data.Global
import com.gl.ActionUtil
import com.gl.AirConHandle
import com.gl.AndroidEventLoop
import com.gl.AndroidThreadLauncher
import com.gl.Api
import com.gl.ApiConfigure
import com.gl.AppType
import com.gl.CenterHandle
import com.gl.ConditionUtil
import com.gl.DeviceHandle
import com.gl.GuideHandle
import com.gl.HomeHandle
import com.gl.LowEnergyHelper
import com.gl.MTHandle
import com.gl.MacroHelper
import com.gl.PlugHandle
import com.gl.RcHandle
import com.gl.RoomHandle
import com.gl.SecurityHandle
import com.gl.SingleHandle
import com.gl.SlaveControl
import com.gl.SlaveDoorLock
import com.gl.SlaveHandle
import com.gl.SlaveUtil
import com.gl.SmartPiHandle
import com.gl.StateType
import com.gl.ThinkerHandle
import com.gl.UserHandle
import com.gl.WifiDoorLockHelper
import java.util.Locale
import devicesettings.ServerInfoHelper

class ApiManager private constructor(context: Context) {
    lateinit var mApi: Api
    /**
     * Set to the same object as mApi at the end of the createApi step, so either field can be
     * used.
     */
    lateinit var api: Api
    lateinit var plugHandle: PlugHandle
    lateinit var userHandle: UserHandle
    lateinit var deviceHandle: DeviceHandle
    lateinit var singleHandle: SingleHandle
    lateinit var roomHandle: RoomHandle
    lateinit var rcHandle: RcHandle
    lateinit var homeHandle: HomeHandle
    lateinit var mtHandle: MTHandle
    lateinit var slaveHandle: SlaveHandle
    lateinit var thinkerHandle: ThinkerHandle
    lateinit var securityHandle: SecurityHandle
    lateinit var centerHandle: CenterHandle
    lateinit var guideHandle: GuideHandle
    lateinit var airConHandle: AirConHandle
    lateinit var smartPiHandle: SmartPiHandle
    lateinit var slaveControl: SlaveControl
    lateinit var slaveDoorLock: SlaveDoorLock
    lateinit var actionUtil: ActionUtil
    lateinit var conditionUtil: ConditionUtil
    lateinit var slaveUtil: SlaveUtil

    /**
     * Runs during construction, so every lateinit field is set before obtain returns the instance;
     * reading one earlier would throw.
     */
    init {
        initialize(context)
    }

    /**
     * Calling this again repeats createApi and reassigns every field with the handles fetched from
     * the new result.
     */
    fun initialize(context: Context) {

        val locale = Locale.getDefault()
        // A default locale of Chinese in China gives "zh-CN" and sets the flag below to true;
        // "zh-TW" or "en-US" give false.
        val language = locale.language + "-" + locale.country
        val config = ApiConfigure(
            context.filesDir.absolutePath,
            TextUtils.equals(language, "zh-CN"),
            ServerInfoHelper.getDefaultServer(context),
            Global.companyType,
            AppType.SMART_PARTNER
        )
        // Receives one AndroidEventLoop and three separate AndroidThreadLauncher instances along
        // with the config.
        mApi = Api.createApi(
            AndroidEventLoop(),
            AndroidThreadLauncher(),
            AndroidThreadLauncher(),
            AndroidThreadLauncher(),
            config
        )
        api = mApi
        // Each handle is fetched and then given its context-bound object before the next handle is
        // fetched.
        plugHandle = mApi.observerPlugHandle()
        plugHandle.init(PlugEventBroadcaster(context))
        userHandle = mApi.observerUserHandle()
        userHandle.setObserver(UserHandleImp(context))
        deviceHandle = mApi.observerDeviceHandle() // 订阅智能设备，
        deviceHandle.init(DeviceObserver(context))
        roomHandle = mApi.observerRoomHandle() // 订阅家庭房间，
        roomHandle.init(RoomDeviceNameProvider(context))
        thinkerHandle = mApi.observerThinkerHandle()
        thinkerHandle.init(ThinkerHandleImp(context))
        securityHandle = mApi.observerSecurityHandle()
        securityHandle.init(SecurityEventBroadcaster(context))
        singleHandle = mApi.observerSingleHandle()
        singleHandle.init(SingleDeviceEventBroadcaster(context))
        mtHandle = mApi.observerMTHandle()
        mtHandle.init(MtHandleImpl(context))
        slaveHandle = mApi.observerSlaveHandle() //订阅副设备，
        slaveHandle.init(SlaveHandleImp(context))
        homeHandle = mApi.observerHomeHandle()// 订阅家庭，
        homeHandle.init(HomeHandleImpl(context))
        rcHandle = mApi.observerRCHandle()// 订阅遥控器，
        rcHandle.init(ThinkerEventBroadcaster(context))
        centerHandle = mApi.observerCenterHandle()
        centerHandle.init(CenterHandleImpl(context))
        guideHandle = mApi.observerGuideHandle() //订阅向导，
        guideHandle.init(GuideHandleImpl(context))
        airConHandle = mApi.observerAirConHandle() //订阅空调，
        airConHandle.init(AirConTimerObserver())
        smartPiHandle = mApi.observerSmartPiHandle()
        smartPiHandle.init(SmartPiHandleImp(context))
        // slaveControl is only fetched; no object is attached to it here.
        slaveControl = mApi.observerSlaveControl()
        slaveDoorLock = mApi.observerSlaveDoorLock() //订阅门锁，
        slaveDoorLock.init(DoorLockEventBroadcaster(context))

        // These helpers are shared through share() and set up with the context; two handles are
        // read as properties and the macro handle through an observer method.
        LowEnergyHelper.share().setup(context, mApi.lowEnergyHandle);
        WifiDoorLockHelper.share().setup(context, mApi.wifiDoorLockHandle);
        MacroHelper.share().setup(context, mApi.observerMacroHandle());
        // The three utilities are fetched last and get no object attached.
        actionUtil = mApi.actionUtil()
        conditionUtil = mApi.conditionUtil()
        slaveUtil = mApi.slaveUtil()
    }

    companion object {

        /**
         * Volatile makes an instance written inside the lock visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var instance: ApiManager? = null

        /**
         * Runs once when the companion is initialized, so the native library is loaded before
         * obtain can build an instance.
         */
        init {
            System.loadLibrary("Sylarex")
        }

        /**
         * 单例方式提供 ApiManager 对象
         * @param context context
         * @return ApiManager
         */
        @JvmStatic
        fun obtain(context: Context): ApiManager {
            // The outer check skips the lock once an instance exists. The inner check stops a
            // second thread that was waiting on the lock from building another instance. The
            // context passed on later calls is ignored.
            if (instance == null) {
                synchronized(ApiManager::class.java) {
                    if (instance == null) {
                        instance = ApiManager(context = context.applicationContext)
                    }
                }
            }
            // Either this call or an earlier one has assigned instance by this point.
            return instance!!
        }

        /**
         * 状态分发后， 发送广播
         * @param context context
         * @param stateType stateType
         * @param action 广播做作用
         * @param intent intent
         * @param bundle bundle
         */
        @JvmStatic
        fun dispatchState(context: Context,
                          stateType: StateType?,
                          action: String,
                          intent: Intent?,
                          bundle: Bundle?
        ) {
            // With action "login", OK gives "loginOk" and FULL_ERROR gives "loginFull".
            // PASSWORD_REPEAT and REPEAT_ERROR both give "loginRepeat". A null stateType, or any
            // type not listed, gives "loginFail", the same as FAILED.
            val act = when (stateType) {
                StateType.OK -> "${action}Ok"
                StateType.PASSWORD_REPEAT -> "${action}Repeat"
                StateType.PASSWORD_NO_SET -> "${action}NoSet"
                StateType.PASSWORD_ERROR -> "${action}Error"
                StateType.REPEAT_ERROR -> "${action}Repeat"
                StateType.FULL_ERROR -> "${action}Full"
                StateType.LOCATION_ERROR -> "${action}LocationError"
                StateType.PIN_CODE_ERROR -> "${action}PinCodeError"
                StateType.NEED_PIN_CODE_ERROR -> "${action}NeedPinCodeError"
                StateType.SMS_SEND_COUNT_ERROR -> "${action}SMSSendCountError"
                StateType.NOT_REGISTER_ERROR -> "${action}NotRegisterError"
                StateType.ALREADY_REGISTER_ERROR -> "${action}AlreadyRegisterError"
                StateType.FAILED -> "${action}Fail"
                else -> "${action}Fail"
            }

            // A caller-supplied intent is reused and its action is overwritten with act. Otherwise
            // a new intent is made. The bundle's extras are merged in, and only receivers
            // registered with LocalBroadcastManager in this process get the broadcast.
            val broadcastIntent = intent ?: Intent(act)
            broadcastIntent.action = act
            if (bundle != null) broadcastIntent.putExtras(bundle)
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
        }
    }

}
