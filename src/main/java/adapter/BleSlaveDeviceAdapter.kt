/*
 * Binds each BleSlaveDevice of the current list to one row and sends its single button to the
 * listener. New devices go to onScanMac and known ones to onUpdate, always with the device bound
 * to that row and the row's position at the moment of the click. The whole list is swapped through
 * updateData, and the adapter changes nothing by itself.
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

/**
 * The template's slave devices as matched against the BLE host: a device the host already knows
 * (is_new false) can be sent again (update); a new one needs its MAC scanned first.
 */
class BleSlaveDeviceAdapter(
    private val context: Context,
    private var items: List<BleSlaveDevice>,
    private val listener: OnItemActionListener
) : RecyclerView.Adapter<BleSlaveDeviceAdapter.Holder>() {

    interface OnItemActionListener {
        fun onUpdate(bleConfigSlaveInfo: BleSlaveDevice?, position: Int)

        fun onScanMac(bleConfigSlaveInfo: BleSlaveDevice?, position: Int)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val mac: TextView = itemView.findViewById(R.id.mac)
        val action: Button = itemView.findViewById(R.id.button)
    }

    /**
     * Keeps the given list itself and redraws every row; edits made to that list later appear only
     * after another notify.
     */
    fun updateData(devices: List<BleSlaveDevice>) {
        items = devices
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_ble_slave_device, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = items[position]
        // Example: sub_id 3 and name Lamp give 3.Lamp.
        holder.name.text = String.format("%d.%s", device.sub_id, device.name)
        // Emptied rather than skipped so a recycled row never keeps the MAC of the device it
        // showed before.
        holder.mac.text = if (device.is_new) "" else "MAC:" + device.mac
        holder.action.setText(if (device.is_new) R.string.text_scan else R.string.text_confirm)
        holder.action.setOnClickListener {
            // Read at click time because the position passed to onBindViewHolder can be out of
            // date once rows move; it is RecyclerView.NO_POSITION (-1) if the row has left the
            // adapter.
            val at = holder.adapterPosition
            if (device.is_new) listener.onScanMac(device, at) else listener.onUpdate(device, at)
        }
    }

    override fun getItemCount(): Int = items.size
}
