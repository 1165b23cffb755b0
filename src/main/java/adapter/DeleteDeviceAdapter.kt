/*
 * Shows each device as one row with its sub-id, name and MAC, and passes a tap on the row's button
 * to the listener with the bound device and the row's position when tapped. The adapter never
 * removes a row itself; the list changes only when the caller hands in a new one through
 * updateData.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jiale.home.R
import com.sylarex.smartPartner.hotel.ble.bean.BleSlaveDevice

/** Devices the BLE host holds that the template no longer has; each can be deleted from the host. */
class DeleteDeviceAdapter(
    private val context: Context,
    private var items: List<BleSlaveDevice>,
    private val listener: OnDeleteClickListener
) : RecyclerView.Adapter<DeleteDeviceAdapter.Holder>() {

    interface OnDeleteClickListener {
        fun onDelete(bleConfigSlaveInfo: BleSlaveDevice?, position: Int)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val delete: Button = itemView.findViewById(R.id.button)
    }

    /**
     * Replaces the list reference and redraws all rows, so after a delete the caller supplies the
     * shortened list.
     */
    fun updateData(devices: List<BleSlaveDevice>) {
        items = devices
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_ble_delete_device, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = items[position]
        // Example: sub_id 2, name Fan and mac AB12 give 2.Fan MAC:AB12.
        holder.name.text = String.format("%d.%s MAC:%s", device.sub_id, device.name, device.mac)
        // Position is read on tap, not at bind, so it stays right after earlier rows are removed.
        holder.delete.setOnClickListener { listener.onDelete(device, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
