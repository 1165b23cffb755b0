/*
 * Shows a three-column grid of Bluetooth device types and opens BleDeviceListActivity for the type
 * that is tapped. onCreate must inflate the binding before initView uses it, and initView must
 * build the adapter before fillDevTypes notifies it. The adapter and the click handler share
 * devTypes, so a tapped grid position indexes the same list the adapter draws.
 */
package com.sylarex.smartPartner.more.bleUpgrade

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.BluetoothFirmwareUpgradeMainBinding
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.enumdata.AddDevType
import com.sylarex.smartPartner.BaseActivity
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener

class BleDeviceChooseActivity : BaseActivity() {
  /**
   * This is the adapter's backing list. It is filled in place and never replaced, so the adapter
   * always sees the current entries.
   */
  private val devTypes: MutableList<AddDevType> = ArrayList<AddDevType>()
  private lateinit var adapter: CommonAdapter<AddDevType?>
  private lateinit var binding: BluetoothFirmwareUpgradeMainBinding

  override fun initView() {
    super.initView()
    binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
    // convert maps each type to its icon and label; any type without a branch here leaves the item
    // views unchanged.
    adapter = object : CommonAdapter<AddDevType?>(this, R.layout.item_add_device_layout, devTypes) {
      override fun convert(holder: ViewHolder?, type: AddDevType?, position: Int) {
        when (type) {
          AddDevType.FeedbackSwitch -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.scene_fb2)
            holder?.setText(R.id.item_name, R.string.text_fackback_fb)
          }

          AddDevType.FeedbackSceneSwitch -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.scene_large_broad_switch)
            holder?.setText(R.id.item_name, R.string.text_slave_type_fb_scene_switch)
          }

          AddDevType.DoorSensor -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.scene_doorsensor)
            holder?.setText(R.id.item_name, R.string.text_door_siner)
          }

          AddDevType.MotionSensor -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.scene_motionsensor)
            holder?.setText(R.id.item_name, R.string.text_ir_siner)
          }

          AddDevType.ACPanel -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.scene_acpanel)
            holder?.setText(R.id.item_name, R.string.text_slave_acpanel)
          }

          AddDevType.FbCurtain -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.scene_curtain)
            holder?.setText(R.id.item_name, R.string.text_curtain)
          }

          AddDevType.CardModule -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.scene_card_module)
            holder?.setText(R.id.item_name, R.string.text_slave_type_card_module)
          }

          AddDevType.BleDimmer -> {
            holder?.setImageResource(R.id.item_icon, R.drawable.icon_ble_dimmer)
            holder?.setText(R.id.item_name, R.string.text_ble_dimmer)
          }

          else -> {}
        }
      }
    }
    binding.recyclerView.adapter = adapter
    // The touch listener reports a grid position, which is also the index into devTypes because
    // both follow the same list.
    binding.recyclerView.addOnItemTouchListener(RecyclerItemTouchListener(this, binding.recyclerView, object : OnItemClickListener {
      override fun onItemClick(view: View, position: Int) {
        val intent = Intent()
        intent.setClass(this@BleDeviceChooseActivity, BleDeviceListActivity::class.java)
        // The type is sent as its enum ordinal, so the value follows the declaration order inside
        // AddDevType, not the order of devTypes.
        intent.putExtra("devType", devTypes[position].ordinal)
        startActivity(intent)
      }
    }))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = BluetoothFirmwareUpgradeMainBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initView()
    // fillDevTypes must run after initView because it calls notifyDataSetChanged on the lateinit
    // adapter, which would throw if the adapter were not yet set.
    fillDevTypes()
  }


  /**
   * Eight types are added in display order; with three columns they form rows of three, three and
   * two.
   */
  private fun fillDevTypes() {
    devTypes.add(AddDevType.FeedbackSwitch)
    devTypes.add(AddDevType.FeedbackSceneSwitch)
    devTypes.add(AddDevType.DoorSensor)
    devTypes.add(AddDevType.MotionSensor)
    devTypes.add(AddDevType.ACPanel)
    devTypes.add(AddDevType.FbCurtain)
    devTypes.add(AddDevType.CardModule)
    devTypes.add(AddDevType.BleDimmer)
    adapter.notifyDataSetChanged()
  }
}
