/*
 * Lists a camera's PTZ presets and lets the user delete one by tapping it. Each time the screen
 * resumes it shows a loading dialog and queries the presets, connecting first if needed; the
 * status callback then sends the query once code 2 arrives. Query and delete replies both carry
 * the full preset array, which replaces presets and refreshes the adapter on the UI thread. Row
 * taps open a confirmation dialog whose DeletePresetDialogListener reads presets and camera from
 * this activity, and finish disconnects the camera.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.HeyCameraPtzListBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.zenlatix.common.HHLog
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.callback.HHDeviceRet
import com.zenlatix.heycamera.datatype.HHDeviceConfig
import com.zenlatix.heycamera.service.HHDeviceManage
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener
import app.json.JsonUtils2
import com.alibaba.fastjson.JSONArray

/**
 *预置位列表
 */
class HeyCameraPtzListActivity : BaseActivity() {
    /**
     * Internal so DeletePresetDialogListener can read the tapped preset's id; replaced as a whole
     * by each successful query or delete reply.
     */
    internal var presets: MutableList<HHDeviceConfig.HHPtzPreset> = ArrayList()
    private lateinit var binding: HeyCameraPtzListBinding
    private lateinit var adapter: CommonAdapter<HHDeviceConfig.HHPtzPreset>
    private var hid = ""
    private var psw = ""
    private val tag = "HeyCameraPtzListActivit"
    internal lateinit var camera: HHCamera
    private val statusCallback = HHDeviceRet.HHStatusCB { hid, code -> onStatusChanged(hid, code) }
    private val presetQueryCallback = HHDeviceRet.HHCmdRecvResultCB { deviceId, result, json -> onQueryPresetResult(deviceId, result, json) }
    /**
     * Internal because the delete request is sent from DeletePresetDialogListener, while the reply
     * is handled here.
     */
    internal val presetDeleteCallback = HHDeviceRet.HHCmdRecvResultCB { deviceId, result, json -> onDeletePresetResult(deviceId, result, json) }
    private fun onDeletePresetResult(deviceId: String, result: Int, json: Map<String, Any>) {
        when(result){
            0 ->{
                // result is the request outcome; the reply's own result field must also be 0
                // before the preset array is read, and both are expected to be present on success.
                val deviceResult = (json["result"] as Int?)!!
                if (deviceResult == 0) {
                    //解析预置位列表
                    val presetJson = json["preset"] as JSONArray?
                    this.presets = JsonUtils2.parseArray(presetJson!!.toJSONString(), HHDeviceConfig.HHPtzPreset::class.java)
                    // View updates are posted through runOnUiThread rather than done inside the
                    // device callback.
                    runOnUiThread { updatePresetView() }
                }
            }
            1->{
                HHLog.i("删除云台预置位失败")
            }
            2 ->{
                HHLog.i("删除云台预置位超时")
            }
        }
    }

    private fun updatePresetView() {
        binding.emptyText.visibility = if (presets.size == 0) View.VISIBLE else View.GONE
        adapter.refreshData(presets)
    }

    private fun onQueryPresetResult(deviceId: String, result: Int, json: Map<String, Any>) {
        when(result){
            0 ->{
                // A non-zero device result still closes the loading dialog, as do the failure and
                // timeout branches below.
                val deviceResult = (json["result"] as Int?)!!
                if (deviceResult == 0) {
                    //解析预置位列表
                    val presetJson = json["preset"] as JSONArray?
                    this.presets = JsonUtils2.parseArray(presetJson!!.toJSONString(), HHDeviceConfig.HHPtzPreset::class.java)
                    runOnUiThread { onPresetsLoaded() }
                } else {
                    runOnUiThread { LoadingDialog.dismiss() }
                }
            }
            1->{
                HHLog.i("获取云台预置位失败")
                runOnUiThread { LoadingDialog.dismiss() }
            }
            2 ->{
                HHLog.i("获取云台预置位超时")
                runOnUiThread { LoadingDialog.dismiss() }
            }
        }
    }

    private fun onPresetsLoaded() {
        binding.emptyText.visibility = if (presets.size == 0) View.VISIBLE else View.GONE
        adapter.refreshData(presets)
        // The successful query path dismisses the loading dialog here; failure and timeout dismiss
        // it in onQueryPresetResult.
        LoadingDialog.dismiss()
    }

    override fun initView() {
        super.initView()
        binding.toolbar.setRightClick {
            openPresetSetting()
        }
        // Built on the initial presets list; later replies hand their new list to refreshData
        // instead.
        adapter = object : CommonAdapter<HHDeviceConfig.HHPtzPreset>(this,
                R.layout.item_ptz_info_layout, presets) {
            override fun convert(holder: ViewHolder, preset: HHDeviceConfig.HHPtzPreset?, position: Int) {
                holder.setText(R.id.nameTv, preset?.name)
                holder.setText(R.id.idTv, "ID:${preset?.id}" )
            }
        }
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this,R.drawable.divider)
        divider.setDrawable(drawable!!)

        binding.ptzRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.ptzRecyclerView.addItemDecoration(divider)
        binding.ptzRecyclerView.setAdapter(adapter)
        // position is the adapter position at tap time, and it is read again from presets when the
        // user confirms.
        binding.ptzRecyclerView.addOnItemTouchListener(RecyclerItemTouchListener(this, binding.ptzRecyclerView, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                DialogUtil.showConfirmDialog(this@HeyCameraPtzListActivity, R.string.text_del_thi_ptz_tip,
                        DeletePresetDialogListener(this@HeyCameraPtzListActivity,  position), null, true, R.string.text_delete, R.string.cancel)
            }

        }));
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HeyCameraPtzListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // toString turns a missing extra into the text null instead of failing.
        hid = intent.getStringExtra("hid").toString()
        psw =  intent.getStringExtra("psw").toString()
        Log.e(tag, "onCreate: hid = $hid")
        // initView runs before camera is assigned, since it only registers handlers that use
        // camera later. The status callback is set here, before onResume may call connect, so the
        // connect outcome reaches onStatusChanged.
        initView()
        camera = HHDeviceManage.getDevice(hid)
        camera.setStatusCallback(statusCallback)
    }
    private fun openPresetSetting() {//打开预置位设置界面
        val intent = Intent(this, HeyCameraPtzSetActivity::class.java)
        // The setting screen gets credentials from Global.editCameraDevInfo, not from this
        // activity's hid and psw; when it closes, onResume runs again and reloads the list.
        intent.putExtra("hid", Global.editCameraDevInfo.camUID)
        intent.putExtra("psw", Global.editCameraDevInfo.camPwd)
        startActivityForResult(intent, 1101)
    }
    /**
     * 设备状态回调
     */
    private fun onStatusChanged(hid: String, code: Int): Int {
        // Only code 2 triggers the preset query; other codes are ignored, and the return value is
        // always 0.
        if (code == 2) {
            camera.send.getPtzPreset(presetQueryCallback)
        }
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Shown on every resume, including the return from the setting screen, before the presets
        // are queried.
        LoadingDialog.show(this, true)
        if (camera.isConnected) {
            camera.send.getPtzPreset(presetQueryCallback)
        } else {
            camera.connect(hid, psw)
        }
    }

    override fun finish() {
        super.finish()
        // The camera is disconnected after the base finish call, each time the screen is closed
        // through finish.
        camera.disConnect()
    }
}
