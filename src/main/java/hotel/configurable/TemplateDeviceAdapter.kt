/*
 * Shows template sub-devices in a RecyclerView. Each row shows "id.name(type)", a sync status and
 * a pair button. The button opens a confirmation dialog, and confirming passes the row's device to
 * itemCallback. setItems and setEnabled only store values and call no notify method, so rows
 * change only after the caller triggers a rebind.
 */
package hotel.configurable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.devicestate.SlaveResources
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateDevice
import com.jiale.home.R

// 可配置分机adapter
class TemplateDeviceAdapter(private val context: Context, private val itemCallback: (device: TemplateDevice) -> Unit) : RecyclerView.Adapter<TemplateDeviceAdapter.DeviceHolder>() {
    private var items: ArrayList<TemplateDevice> = arrayListOf() // 设备列表
    /**
     * A single flag applies to the pair button on every row.
     */
    private var enabled: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        return DeviceHolder(LayoutInflater.from(parent.context).inflate(R.layout.hotel_configurable_item, parent, false))
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val item = items[position]
        // 获取类型
        val slaveType = Global.soLib.slaveUtil.getSlaveType(item.sub_type)
        val slaveTypeText = context.getString(SlaveResources.nameRes(slaveType))
        // For example, sub_id 3 with name Lamp gives "3.Lamp(<type text>) ", with a trailing
        // space.
        holder.getNameView().text = String.format("%d.%s(%s) ", item.sub_id, item.name, slaveTypeText)
        // 配置按钮状态
        holder.getButton().setEnabled(enabled)
        // 同步校验
        if (item.isSync) {
            holder.getSyncView().text = "已同步"
            holder.getSyncView().setTextColor(context.resources.getColor(R.color.green_text))
        } else if (!item.isSync) {
            // Both branches set text and colour, so a recycled row never keeps the previous item's
            // status.
            holder.getSyncView().text = "未知"
            holder.getSyncView().setTextColor(context.resources.getColor(R.color.tertiary_text))
        }
        // The listener is set again on each bind, so a recycled holder acts on its current item.
        holder.getButton().setOnClickListener { // 配对
            showPairDialog(item, it)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up on the next
     * bind.
     */
    fun setItems(items: ArrayList<TemplateDevice>) {
        this.items = items
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    inner class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.name)
        private val syncView: TextView = itemView.findViewById(R.id.sync_ok)
        private val button: Button = itemView.findViewById(R.id.button)

        fun getNameView(): TextView {
            return nameView
        }

        fun getSyncView(): TextView {
            return syncView
        }

        fun getButton(): Button {
            return button
        }
    }

    // 确认分机已进入配对状态后回调
    private fun showPairDialog(device: TemplateDevice, view: View) {
        // Only the positive button runs itemCallback; cancel closes the dialog without calling it.
        AlertDialog.Builder(context)
                .setTitle(device.name)
                .setMessage("请确认分机已经进入配对状态").setPositiveButton("配置") { _, _ ->
                    itemCallback.invoke(device)
                }
                .setNegativeButton("取消", null).create().show()
    }
}
