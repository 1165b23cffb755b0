/*
 * Renders a QR code from the Wi-Fi SSID and password passed in, then registers a camera in the
 * current home from a UID, nickname and room. onCreate gets the shared library handle if needed
 * and takes a copy of the home's device list for the duplicate check. initView then takes the UID
 * and password from the launching intent and loads the rooms. The OK click validates the input and
 * rejects a UID that is already listed. Otherwise it inserts a DeviceBaseInfo, broadcasts
 * "CameraAddOk" with the UID and finishes. loadRooms and the room picker keep selectedRoom and
 * selectedRoomIndex in step.
 */
package com.sylarex.smartPartner.device.addGuide.camera.heyCamera

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.broadcast.ApiManager
import app.dialog.IosListDialog
import app.ui.binding.AddCameraBinding
import app.util.DialogUtil
import app.util.ToastUtil
import app.util5.AppHelper
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.gl.ActionFullType
import com.gl.DeviceBaseInfo
import com.gl.DeviceInfo
import com.gl.DeviceMainType
import com.gl.RoomInfo
import com.jiale.home.R
import listener.DialogClickListener

class HeyCameraBindAty : BaseActivity() {
    private lateinit var binding: AddCameraBinding
    private var deviceHid: String? = null
    private var devicePassword: String? = null
    /**
     * Copy of the home's devices taken once in onCreate; the duplicate check compares against it,
     * so devices added after this screen opened are not seen.
     */
    private var deviceList: ArrayList<DeviceInfo> = ArrayList()
    private var currentRoomId: Int = 0
    private var selectedRoom: RoomInfo? = null
    /**
     * Row of selectedRoom within roomList; the picker opens with this row preselected.
     */
    private var selectedRoomIndex: Int = 0
    private var roomList: ArrayList<RoomInfo> = ArrayList()

    override fun initView() {
        // Without these extras the UID field is left unset and devicePassword stays null, so an OK
        // click cannot pass validation.
        intent.let {
            if (it.hasExtra("deviceHid")) {
                deviceHid = it.getStringExtra("deviceHid")
                devicePassword = it.getStringExtra("devicePassword")
                binding.uidEdit.setText(deviceHid)
            }
        }
        binding.nameEdit.setText(R.string.text_hey_camera)
        binding.roomLayout.setOnClickListener(this)
        binding.okButton.setOnClickListener(this)
        loadRooms()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.okBtn -> {
                val nickName:String = binding.nameEdit.text.toString()
                val uid = binding.uidEdit.text.toString()
                // orEmpty turns a missing password into an empty one, which the password check
                // below rejects.
                val pwd = devicePassword.orEmpty()
                if (TextUtils.isEmpty(uid)) {
                    ToastUtil.showToastRes(this, R.string.text_input_uid)
                } else if (uid.length != 20) {
                    ToastUtil.showToastRes(this, R.string.text_input_error)
                } else if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.showToastRes(this, R.string.text_input_nick_name)
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToastRes(this, R.string.text_input_pwd)
                } else {
                    var isDuplicated = false
                    // Matching ignores case, so a UID typed in lower case still matches the same
                    // camera stored in upper case.
                    for (device in deviceList) {
                        if (uid.equals(device.mCamUID, ignoreCase = true)) {
                            isDuplicated = true
                            break
                        }
                    }
                    if (isDuplicated) {
                        DialogUtil.showDialog(this,
                            R.string.tips_add_camera_duplicated,
                            DuplicateAddListener(),
                            null, false, R.string.text_confirm, R.string.text_cancel)
                    } else {
                        // Record with id 0, CAMERA type and the selected room's id and order;
                        // selectedRoom is set by loadRooms during initView before any click.
                        val info = DeviceBaseInfo(0, nickName,
                            DeviceMainType.CAMERA, "", 4, 0,
                            uid, "", pwd, this.selectedRoom!!.mRoomId, this.selectedRoom!!.mOrder)
                        // No result from the insert is checked; the broadcast and finish follow
                        // directly.
                        Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId,
                            ActionFullType.INSERT, info)
                        val addedIntent = Intent()
                        addedIntent.putExtra("dev_uid", uid)
                        addedIntent.action = "CameraAddOk"
                        sendBroadcast(addedIntent)
                        finish()
                    }
                }
            }
            R.id.setRoomLayout -> showRoomPicker()
        }
    }

    private fun loadRooms() {
        // A null current room maps to id 0, the same id as the default room that may be added
        // below.
        currentRoomId = if (Global.currentRoom == null) 0 else Global.currentRoom.mRoomId
        this.roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId)
        // When some devices have no room, a default room with id 0 is put first, so index 0 then
        // refers to it.
        if (AppHelper.hasDevicesOutsideRooms(this.roomList)) {
            this.roomList.add(0, RoomInfo(0, this.resources.getString(R.string.text_default_room), 1, "", 0))
        }
        val currentRoomIndex = this.roomList.indexOfFirst {
            currentRoomId == it.mRoomId
        }
        // Example: if the current room id 5 sits at index 2, index 2 is selected; with no match
        // the first entry is used.
        if (currentRoomIndex >= 0) {
            selectedRoom = this.roomList[currentRoomIndex]
            selectedRoomIndex = currentRoomIndex
        } else {
            selectedRoom = this.roomList[0]
            selectedRoomIndex = 0
        }
        binding.roomText.text = this.selectedRoom!!.mName
    }

    private fun showRoomPicker() {
        val roomNames = ArrayList<String>()
        for (room in this.roomList) {
            roomNames.add(room.mName)
        }
        // The picked row index lines up with roomList because roomNames is built in the same
        // order.
        IosListDialog.show(this, roomNames, { which -> onRoomPicked(which) }, this.selectedRoomIndex)
    }

    private fun onRoomPicked(index: Int) {
        this.selectedRoomIndex = index
        this.selectedRoom = this.roomList[index]
        binding.roomText.text = selectedRoom!!.mName
    }

    /**
     * Listener for the duplicate dialog; its onClick adds nothing to the base DialogClickListener,
     * and no insert happens on the duplicate path.
     */
    class DuplicateAddListener : DialogClickListener() {
        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The library handle must exist before getDeviceListAll here and getRoomList in loadRooms.
        if (Global.soLib == null) {
            Global.soLib = ApiManager.obtain(this)
        }
        this.deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)
        initView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the password and the UID text are refreshed; deviceHid keeps its earlier value, but
        // OK reads the UID from the text field.
        if (intent.hasExtra("deviceHid")) {
            val hid = intent.getStringExtra("deviceHid")
            devicePassword = intent.getStringExtra("devicePassword")
            binding.uidEdit.setText(hid)
        }
    }
}
