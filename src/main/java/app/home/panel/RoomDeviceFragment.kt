/*
 * Shows the devices of the currently selected home in a three-column grid, with pull-to-refresh,
 * tap to open a device and drag to reorder. On every resume it reads the home list, picks the home
 * whose index is stored in preferences, stores it in Global.homeInfo and then loads that home's
 * devices into deviceList. The adapter holds deviceList by reference, so reloads and drags change
 * it in place and then notify the adapter. Local broadcasts trigger either a full home reselection
 * or a device-only reload, and a drag's new order is persisted once the item is released.
 */
package app.home.panel

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.device.DeviceUtils
import app.devicestate.DeviceDisplayHelper
import listener.DragSortCallback
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener
import app.ui.binding.HotelHomeFragmentBinding
import app.util5.AppHelper
import app.util5.SylaRexPrefs
import com.sylarex.old.adapter.RoomDeviceAdapter
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseFragment2
import com.sylarex.smartPartner.device.addGuide.DeviceAddMainActivity
import com.sylarex.smartPartner.hotel.HomeChoiceActivity
import com.sylarex.smartPartner.hotel.TemplateDateTypeChooseActivity
import com.gl.DeviceInfo
import com.gl.HomeInfo
import com.jiale.home.R

// 设备
class RoomDeviceFragment : BaseFragment2() {
    private lateinit var binding: HotelHomeFragmentBinding
    /**
     * Handed to RoomDeviceAdapter in onViewCreated, so it must never be reassigned; it is only
     * cleared, refilled or reordered, followed by a notify call.
     */
    private val deviceList = ArrayList<DeviceInfo>()
    private var homeList: List<HomeInfo> = ArrayList()
    /**
     * Position of the last long-pressed item, where a drag starts; compared with targetPosition
     * when the drag ends.
     */
    private var longPressPosition = 0
    /**
     * Adapter position of the latest onMove target, so after a drag it holds the item's final
     * slot.
     */
    private var targetPosition = 0

    private lateinit var adapter: RoomDeviceAdapter

    private fun showAddMenu(v: View) {
        val popup: PopupMenu = PopupMenu(context, v)
        // setForceShowIcon exists only from API 29 (Q), so older devices show the menu entries
        // without icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true);
        }
        // Item id 0 is matched explicitly in onAddMenuItemSelected; id 2 is reached through its
        // else branch.
        popup.menu.add(0, 0, 0, R.string.text_add_device)
            .setIcon(R.drawable.popup_menu_add_device)
        popup.menu.add(0, 2, 0, R.string.text_template_data)
            .setIcon(R.drawable.popup_menu_add_macro)
        popup.setOnMenuItemClickListener(::onAddMenuItemSelected)
        popup.show()
    }

    /**
     * Any id other than 0 opens the template chooser, and returning true marks the click as
     * handled.
     */
    private fun onAddMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> {
                startActivity(Intent(context, DeviceAddMainActivity::class.java))
            }
            else -> {
                //模板方案
                startActivity(
                    Intent(
                        context,
                        TemplateDateTypeChooseActivity::class.java
                    )
                )

            }
        }
        return true
    }

    private fun openHomeChooser() {
        // Nothing happens until reloadHomeList has loaded at least one home.
        if (homeList.isEmpty()) {
            return
        }
        val items = arrayOfNulls<CharSequence>(homeList.size)
        for (i in homeList.indices) {
            items[i] = homeList[i].mName
            if (homeList[i].mHomeId == Global.homeInfo.mHomeId) {
            }
        }
        startActivity(Intent(context, HomeChoiceActivity::class.java))

    }

    private fun onHomeButtonClick(v: View) {
        openHomeChooser()
    }

    private fun onAddDeviceClick(v: View) {
        showAddMenu(binding.addButton)
    }

    /**
     * reloadDevices reads the list synchronously, so the spinner can be cleared right after it
     * returns.
     */
    private fun onDeviceRefresh() {
        reloadDevices()
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Skipped unless resumed, which also guarantees binding and adapter are initialized; events
     * that arrive while paused are covered by onResume calling reloadHomeList.
     */
    private fun reloadDevices() {
        if (isResumed) {
            deviceList.clear()
            val temp: List<DeviceInfo> =
                Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)
            deviceList.addAll(temp)
            adapter.notifyDataSetChanged()
            // Runs after the notify, on the freshly loaded list of the current home.
            DeviceUtils.setControlCenter(deviceList)
        }
    }

    private fun reloadHomeList() {
        Log.e("排序", "reloadHomeList: ")
        if (isResumed) {
            homeList = Global.soLib.homeHandle.homeList
            // With no homes only the empty text changes; Global.homeInfo and deviceList keep their
            // previous values.
            if (homeList.isEmpty()) {
                binding.emptyText.visibility = View.VISIBLE
            } else {
                binding.emptyText.visibility = View.GONE
                //缓存
                var homeIndex =
                    SylaRexPrefs.getInt(context, "HOTEL_CHOOSE_HOME_INDEX", 0)
                // Example: a stored index of 3 with 2 homes selects homeList[0] and resets the
                // index to 0; a stored 1 with 2 homes selects homeList[1].
                if (homeIndex >= homeList.size) {
                    Global.homeInfo = homeList[0]
                    homeIndex = 0
                } else {
                    Global.homeInfo = homeList[homeIndex]
                }
                // Writing the index back replaces an out-of-range stored value with the corrected
                // one.
                SylaRexPrefs.putInt2(context, "HOTEL_CHOOSE_HOME_INDEX", homeIndex)
                binding.homeNameText.text = Global.homeInfo.mName
                val admin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)
                // Only the home's admin sees the add button; INVISIBLE keeps its layout space so
                // the header does not shift.
                binding.addButton.visibility = if (admin) View.VISIBLE else View.INVISIBLE
                reloadDevices()
            }
        }
    }

    override fun onMyReceive(intent: Intent) {
        // Home-level actions rerun the whole selection, which ends in reloadDevices; device-level
        // actions only refresh the grid.
        when (intent?.action) {
            "homeGetOk", "homeInfoChange" -> reloadHomeList()
            "deviceInfoChange", "thinkerSubStateOk", "thinkerSubSetOk", "thinkerScanResultOk", "CameraUpdateOk", "deviceHomeSetOk", "homeDeviceDownloadOk" -> reloadDevices()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = HotelHomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        reloadHomeList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filter = IntentFilter()
        filter.addAction("homeGetOk")
        filter.addAction("thinkerSubStateOk")
        filter.addAction("deviceInfoChange")
        filter.addAction("CameraUpdateOk")
        filter.addAction("thinkerSubSetOk")
        filter.addAction("deviceHomeSetOk")
        filter.addAction("thinkerScanResultOk")
        filter.addAction("homeDeviceDownloadOk")
        registerLocalReceiver(filter)
        binding.homeImage.setOnClickListener(::onHomeButtonClick)
        binding.addButton.setOnClickListener(::onAddDeviceClick)
        binding.refreshLayout.setOnRefreshListener(::onDeviceRefresh)
        binding.refreshLayout.setColorSchemeResources(R.color.app_theme)
        binding.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.foreground)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        val itemClickListener: OnItemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Positions outside deviceList, such as a negative one, are ignored.
                if (position in 0 until deviceList.size) {
                    // Global.deviceInfo is set before the detail screen opens.
                    Global.deviceInfo = deviceList[position]
                    DeviceDisplayHelper.openDeviceDetail(activity, deviceList[position])
                }
            }

            override fun onItemLongClick(view: View, position: Int) {
                // The pressed position is recorded before the default handling, so a drag that
                // starts from this press can be compared later.
                longPressPosition = position
                super.onItemLongClick(view, position)
            }
        }
        binding.recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                context,
                binding.recyclerView,
                itemClickListener
            )
        )
        // The adapter and this fragment share deviceList.
        adapter = RoomDeviceAdapter(context, deviceList)
        binding.recyclerView.adapter = adapter

        //定义我们实现的Callback
        val callback: DragSortCallback = object : DragSortCallback() {
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Persist the new order once the drag has ended and the item actually moved
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && longPressPosition != targetPosition) {
                    DeviceUtils.updateDeviceOrder(deviceList)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                targetPosition = target.adapterPosition
                // The data list is changed before notifyItemMoved, so the adapter binds the moved
                // item from the updated list; returning true accepts the move.
                AppHelper.moveListItem(deviceList, viewHolder.adapterPosition, targetPosition)
                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }
        }
        callback.setDragEnabled(true)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

    }
}
