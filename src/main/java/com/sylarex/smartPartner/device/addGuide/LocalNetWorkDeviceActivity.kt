/*
 * Shows devices found on the local network by a discovery service and sends a tap on each to a
 * firmware update screen, an advanced settings screen or an explanatory dialog. onResume starts
 * discovery for the current home and onPause stops it, while a paused flag drops discovery
 * broadcasts that still arrive. Each broadcast handled in onMyReceive either replaces the entry
 * with the same IP or appends the device and reorders the whole list with groupDevices. deviceList
 * is the one list shared by the adapter, the click handler and the receiver, so it is only changed
 * in place.
 */
package com.sylarex.smartPartner.device.addGuide

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicestate.DeviceIconHelper
import app.ui.binding.LocalNetWorkDeviceBinding
import app.util.DialogUtil
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.device.firmwareUpdate.UpdateGoReadyActivity
import com.gl.DiscoverDeviceInfo
import com.gl.DiscoverType
import com.gl.SylarexType
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener

class LocalNetWorkDeviceActivity : BaseActivity() {
    private lateinit var binding: LocalNetWorkDeviceBinding

    /**
     * Set in onPause and cleared in onResume; while it is true, onMyReceive ignores discovery
     * results.
     */
    private var paused: Boolean = false
    /**
     * This list is handed to the adapter in onCreate and indexed by click position. groupDevices
     * rewrites it in place, so the field and the list given to the adapter stay the same object.
     */
    private var deviceList: MutableList<DiscoverDeviceInfo> = mutableListOf()
    /**
     * These scratch buckets are refilled on every groupDevices call and hold nothing between
     * calls.
     */
    private val unknownDevices: MutableList<DiscoverDeviceInfo> = mutableListOf()
    private val myHomeDevices: MutableList<DiscoverDeviceInfo> = mutableListOf()
    private val gettingMd5Devices: MutableList<DiscoverDeviceInfo> = mutableListOf()
    private val otherHomeDevices: MutableList<DiscoverDeviceInfo> = mutableListOf()
    /**
     * Assigned in onCreate. groupDevices and onMyReceive use it, so they must not run before
     * onCreate.
     */
    private lateinit var disAdapter: CommonAdapter<DiscoverDeviceInfo>

    // Reorders the list: other devices first, then my home, MD5 pending and other home devices.
    private fun groupDevices(devs: MutableList<DiscoverDeviceInfo>) {
        unknownDevices.clear()
        myHomeDevices.clear()
        otherHomeDevices.clear()
        gettingMd5Devices.clear()
        devs.forEach {
            when(it.discoverEnum){
                DiscoverType.MY_HOME -> myHomeDevices.add(it)
                DiscoverType.OTHER_HOME -> otherHomeDevices.add(it)
                DiscoverType.GETTING_MD5 -> gettingMd5Devices.add(it)
                else -> unknownDevices.add(it)
            }
        }
        // Arrival order is kept inside each bucket. For example, [MY_HOME A, unknown B, OTHER_HOME
        // C, unknown D] becomes [B, D, A, C].
        devs.clear()
        devs.addAll(unknownDevices)
        devs.addAll(myHomeDevices)
        devs.addAll(gettingMd5Devices)
        devs.addAll(otherHomeDevices)

        // Only devices in the fallback bucket count as discovered for the tip. A list that holds
        // only MY_HOME, OTHER_HOME or GETTING_MD5 devices still shows the no-device text. The
        // caller in onMyReceive notifies the adapter again either way.
        if(unknownDevices.isNotEmpty()){
            binding.tipText.text = resources.getString(R.string.text_discriver_dev)
            disAdapter.notifyDataSetChanged()
        } else {
            binding.tipText.text = resources.getString(R.string.text_non_device)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocalNetWorkDeviceBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        val myFilter = IntentFilter()
        myFilter.addAction("GuideHandleImp_deviceDiscoverNewResp")
        // Registers through BaseActivity for the action that onMyReceive checks for below.
        registerReceiver(myFilter)
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        disAdapter = object : CommonAdapter<DiscoverDeviceInfo>(this, R.layout.item_discover_list, deviceList) {
            override fun convert(holder: ViewHolder, discoverDeviceInfo: DiscoverDeviceInfo, position: Int) {
                val iconId = DeviceIconHelper.getDeviceIcon(discoverDeviceInfo.sylarexType, false)
                holder.setImageResource(R.id.icon, iconId)
                holder.setText(R.id.nameTv, discoverDeviceInfo.mName)
                holder.setText(R.id.ipTv, discoverDeviceInfo.mIp)
                // Rows are recycled, so all three colours are reset to primary first. Only the
                // MY_HOME and OTHER_HOME branches dim them to secondary.
                holder.setTextColor(R.id.nameTv, mContext.resources.getColor(R.color.primary_text))
                holder.setTextColor(R.id.ipTv, mContext.resources.getColor(R.color.primary_text))
                holder.setTextColor(R.id.stateTv, mContext.resources.getColor(R.color.primary_text))

                // Every branch sets the state view's visibility explicitly, so a recycled row
                // never keeps the state text of its previous device.
                when(discoverDeviceInfo.discoverEnum){
                    DiscoverType.OLD_NEED_UPDATE -> {
                        holder.setText(R.id.stateTv, mContext.getString(R.string.text_need_update_firmware))
                        holder.getView<View>(R.id.stateTv).visibility = View.VISIBLE
                    }
                    DiscoverType.OLD_NEED_NETWORK_TO_UPDATE -> {
                        holder.setText(R.id.stateTv, mContext.getString(R.string.text_need_network_upgrade))
                        holder.getView<View>(R.id.stateTv).visibility = View.VISIBLE
                    }
                    DiscoverType.OLD_IN_UPDATE -> {
                        holder.setText(R.id.stateTv, mContext.getString(R.string.text_need_upgrade))
                        holder.getView<View>(R.id.stateTv).visibility = View.VISIBLE
                    }
                    DiscoverType.GETTING_MD5 -> {
                        holder.setText(R.id.stateTv, mContext.getString(R.string.text_is_getting_md5))
                        holder.getView<View>(R.id.stateTv).visibility = View.VISIBLE
                    }
                    DiscoverType.MY_HOME -> {
                        holder.setText(R.id.stateTv, mContext.getString(R.string.text_binded_by_my_home_tip))
                        holder.getView<View>(R.id.stateTv).visibility = View.VISIBLE
                        holder.setTextColor(R.id.stateTv, mContext.resources.getColor(R.color.secondary_text))
                        holder.setTextColor(R.id.ipTv, mContext.resources.getColor(R.color.secondary_text))
                        holder.setTextColor(R.id.nameTv, mContext.resources.getColor(R.color.secondary_text))
                    }
                    DiscoverType.OTHER_HOME -> {
                        holder.setText(R.id.stateTv, mContext.getString(R.string.text_binded_by_others))
                        holder.getView<View>(R.id.stateTv).visibility = View.VISIBLE
                        holder.setTextColor(R.id.stateTv, mContext.resources.getColor(R.color.secondary_text))
                        holder.setTextColor(R.id.ipTv, mContext.resources.getColor(R.color.secondary_text))
                        holder.setTextColor(R.id.nameTv, mContext.resources.getColor(R.color.secondary_text))
                    }
                    else -> {
                        holder.getView<View>(R.id.stateTv).visibility = View.GONE
                    }
                }

            }
        }
        binding.deviceList.adapter = disAdapter
        binding.deviceList.addOnItemTouchListener(RecyclerItemTouchListener(this,binding.deviceList,object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                super.onItemClick(view, position)
                // The checks run in order and the first match wins. The update and MD5 states
                // block a tap only when type differs from the SMART_PI ordinal. A SMART_PI device
                // in those states falls through to the final branch and opens advanced settings.
                // The two home checks apply to every type.
                if (deviceList[position].discoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE &&
                    deviceList[position].type != SylarexType.SMART_PI.ordinal
                ) {
                    DialogUtil.showMessage(this@LocalNetWorkDeviceActivity, R.string.text_is_need_network_to_update)
                } else if(deviceList[position].discoverEnum == DiscoverType.OLD_IN_UPDATE &&
                    deviceList[position].type != SylarexType.SMART_PI.ordinal){
                    DialogUtil.showMessage(this@LocalNetWorkDeviceActivity, R.string.text_is_firmware_updating)
                } else if(deviceList[position].discoverEnum == DiscoverType.GETTING_MD5 &&
                    deviceList[position].type != SylarexType.SMART_PI.ordinal){
                    DialogUtil.showMessage(this@LocalNetWorkDeviceActivity, R.string.text_is_getting_md5)
                } else if(deviceList[position].discoverEnum == DiscoverType.OTHER_HOME){
                    DialogUtil.showMessage(this@LocalNetWorkDeviceActivity, R.string.text_binded_by_other_home)
                }else if(deviceList[position].discoverEnum == DiscoverType.MY_HOME){
                    DialogUtil.showMessage(this@LocalNetWorkDeviceActivity, R.string.text_binded_by_my_home)
                } else if (deviceList[position].discoverEnum == DiscoverType.OLD_NEED_UPDATE &&
                    deviceList[position].type != SylarexType.SMART_PI.ordinal
                ) {
                    val updateIntent = Intent(this@LocalNetWorkDeviceActivity, UpdateGoReadyActivity::class.java)
                    // Only the device's MD5 is passed to the update screen, under this key.
                    updateIntent.putExtra("CHOOSED_HOST_MD5", deviceList[position].mMD5)
                    startActivity(updateIntent)
                } else {
                    // The selected device is handed on through the shared Global field, not an
                    // intent extra. The settings screen is started with an empty intent.
                    Global.discoverDeviceInfo = deviceList[position]
                    val intent = Intent(this@LocalNetWorkDeviceActivity, HostAdvanceSettingActivity::class.java)
                    startActivity(intent)
                }
            }
        }))
    }

    override fun onMyReceive(intent: Intent) {
        super.onMyReceive(intent)
        if (intent.action == "GuideHandleImp_deviceDiscoverNewResp") {
            if(paused){
                return
            }
            // The discovery payload travels as a Serializable extra under this key.
            val info = intent.extras?.getSerializable("discoverDeviceInfo") as DiscoverDeviceInfo
            // On an empty list this text is set, but the groupDevices call below overwrites it
            // once the device is added.
            if (deviceList.size == 0) {
                binding.tipText.text = resources.getString(R.string.text_non_device)
            } else {
                for (i in deviceList.indices) {
                    // A device already listed under the same IP is replaced in place without
                    // regrouping. If its discoverEnum changed, for example from unknown to
                    // MY_HOME, it stays at its old position until a new device triggers
                    // groupDevices.
                    if (deviceList[i].mIp == info.ip) {
                        deviceList[i] = info
                        disAdapter.notifyDataSetChanged()
                        return
                    }
                }
            }
            // Only an IP not seen yet reaches this point. It is appended and then the whole list
            // is regrouped.
            deviceList.add(info)
            groupDevices(deviceList)
            disAdapter.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // The flag is set before discovery stops, so broadcasts that are already on their way are
        // dropped by onMyReceive.
        paused = true
        Global.soLib.guideHandle.stopDiscoverDevice()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // onResume also runs right after onCreate, so discovery first starts here. It uses the
        // home id that is current at each resume.
        Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId)
    }
}
