/*
 * Scans for Bluetooth LE devices whose advertised name starts with a fixed prefix, lists them, and
 * opens HotelMusicPanelWifiInfoSetActivity with the address of the tapped one. Each time the
 * screen becomes visible, checkBluetooth confirms LE support and that the adapter is on, asking
 * the user to enable it if needed, then startScan runs. The scan callback skips repeats by
 * address, appends to the shared devices list and posts message 0 so messageDeal redraws the list.
 * A one-minute CountDownTimer animates the searching label while the scan runs. onStop cancels the
 * timer and the scan, and the "deviceHomeSetOk" broadcast closes the screen.
 */
package com.sylarex.smartPartner.hotel.music

import app.util.DialogUtil
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.global.been.HotelMusicPanelInfo
import com.jiale.home.R
import listener.DialogClickListener
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener

class AddHotelMusicPanelActivity : BaseActivity() {

    /**
     * Backing list shared by the adapter and the scan callback: the callback appends and
     * messageDeal redraws, and every startScan empties it first.
     */
    private val devices = mutableListOf<HotelMusicPanelInfo>()

    /**
     * Assigned in checkBluetooth, and only after the LE feature check passes.
     */
    private lateinit var mBluetoothAdapter: BluetoothAdapter

    private lateinit var searchTv: TextView
    private lateinit var musicPanelRecyclerView: RecyclerView
    private lateinit var musicPanelAdapter: CommonAdapter<HotelMusicPanelInfo>
    private lateinit var refreshBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("AddHotelMucisPanelActiv", "onCreate: ")
        setContentView(R.layout.activity_add_hotel_music_panel_layout)
        val filter = IntentFilter()
        filter.addAction("deviceHomeSetOk")
        // Subscribes to the action that onMyReceive answers by finishing this screen.
        registerReceiver(filter)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so the scan restarts after coming back from the
        // Wi-Fi setup screen; onStop ends it again.
        checkBluetooth()
    }

    override fun onStop() {
        super.onStop()
        searchTimer.cancel()
        stopScan()
    }

    override fun onMyReceive(intent: Intent) {
        super.onMyReceive(intent)
        when(intent.action){
            "deviceHomeSetOk"  -> {
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.refreshBtn  -> {
                // Cancelling first lets startScan restart the countdown from a full minute.
                searchTimer.cancel()
                startScan()
            }
        }
    }

    override fun messageDeal(msg: Message) {
        super.messageDeal(msg)
        when(msg.what){
            // Posted by the scan callback after it adds a device.
            0  -> {
                // 搜索到新的设备
                musicPanelAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        Log.e("AddHotelMucisPanelActiv", "initView: ")
        searchTv = findViewById(R.id.searchTv)
        musicPanelRecyclerView = findViewById(R.id.musicPanelRecyclerView)
        musicPanelRecyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter is given the same devices instance, so additions and clears show up after
        // notifyDataSetChanged without copying.
        musicPanelAdapter = object : CommonAdapter<HotelMusicPanelInfo>(this, R.layout.item_hotel_music_panel, devices){
            override fun convert(holder: ViewHolder, hotelMusicPanelInfo: HotelMusicPanelInfo, position: Int) {
                holder.setText(R.id.nameTv, hotelMusicPanelInfo.mName)
                holder.setText(R.id.macTv, hotelMusicPanelInfo.mAddress)
            }
        }
        musicPanelRecyclerView.adapter = musicPanelAdapter
        refreshBtn = findViewById(R.id.refreshBtn)
        refreshBtn.setOnClickListener(this)

        musicPanelRecyclerView.addOnItemTouchListener(RecyclerItemTouchListener(this, musicPanelRecyclerView,
            object : OnItemClickListener{
                override fun onItemClick(view: View, position: Int) {

                    val intent = Intent(this@AddHotelMusicPanelActivity, HotelMusicPanelWifiInfoSetActivity::class.java)
                    // position indexes devices directly, which is safe to match because that list
                    // is what the adapter renders.
                    intent.putExtra("address", devices[position].mAddress)
                    startActivity(intent)
                }
            }))
    }

    private fun checkBluetooth(){
        // Without LE support the confirm dialog finishes the activity, and the early return skips
        // assigning mBluetoothAdapter.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogUtil.showConfirmDialog(this, R.string.ble_not_supported, object : DialogClickListener() {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    super.onClick(dialog, which)
                    finish()
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel)
            return
        }
        // 初始化蓝牙适配器
        // 初始化  BluetoothAdapter.
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter

        // 确保蓝牙在本机上可用，并且启用。
        if (!mBluetoothAdapter.isEnabled) {
            // If the user refuses, no scan starts; onActivityResult starts one only on RESULT_OK.
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
        } else {
            startScan()
        }
    }

    private fun showSearchResult(){
        searchTimer.cancel()
        searchTv.setText(R.string.text_music_panel_search_result)
    }

    private var dotCount = 0
    private fun updateSearchingText(){
        val sb = StringBuilder()
        sb.append(getString(R.string.text_searching_device))
        // The dot count cycles through 1, 2, 3 and 0: dotCount 1 gives ".", 3 gives "...", and 4
        // gives no dots, so the label pulses once a second.
        val dots = ++dotCount % 4
        if (dots > 0) {
            repeat(dots){
                sb.append(".")
            }
        }
        searchTv.setText(sb.toString())
    }

    /**
     * Runs 60 seconds and ticks every 1000 ms; onFinish only swaps the label, and the BLE scan
     * itself keeps running until onStop or a refresh.
     */
    private val searchTimer = object : CountDownTimer(1000*60, 1000){
        override fun onFinish() {
            showSearchResult()
        }

        override fun onTick(millisUntilFinished: Long) {
            updateSearchingText()
        }
    }

    /**
     * Lets stopScan skip calling stopScan when no scan is active.
     */
    private var scanning = false

    // 停止扫描时需要传入开始扫描时使用的同一个回调
    private var scanCallback: ScanCallback? = null

    private fun startScan(){
        // If no LE scanner is available, this returns before the timer starts or the list is
        // cleared.
        val scanner = mBluetoothAdapter.bluetoothLeScanner ?: return
        // Stops any earlier scan while scanCallback still points at its callback, before a new
        // callback replaces it.
        stopScan()
        searchTimer.start()
        scanning = true
        devices.clear()
        musicPanelAdapter.notifyDataSetChanged()
        val callback = object :ScanCallback(){
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                super.onScanResult(callbackType, result)
                // Devices that advertise no name are ignored.
                val name = result.device.name ?: return
                if (!name.startsWith("jzs-")){
                    return
                }
                val info = HotelMusicPanelInfo()
                info.mAddress = result.device.address
                info.mName = result.device.name
                // The same device is reported many times during one scan, so entries are matched
                // by MAC address to keep one row per device.
                var hasDevice = false
                for (d in devices){
                    if (TextUtils.equals(d.mAddress, info.mAddress)){
                        hasDevice = true
                        break
                    }
                }
                if (!hasDevice) {
                    Log.e("AddHotelMucisPanelActiv", "onLeScan: ${result.device.name} ;  address = ${result.device.address}" )
                    devices.add(info)
                    // The list is redrawn through the handler's messageDeal rather than from
                    // inside the callback.
                    val msg = handler.obtainMessage()
                    msg.what = 0
                    handler.sendMessage(msg)
                }
            }
        }
        scanCallback = callback
        scanner.startScan(callback)
    }

    fun stopScan() {
        if (scanning) {
            scanning = false
            scanCallback?.let { mBluetoothAdapter.bluetoothLeScanner.stopScan(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            searchTimer.cancel()
            startScan()
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches for the enable-Bluetooth prompt.
         */
        private const val REQUEST_ENABLE_BT = 1102
    }
}
