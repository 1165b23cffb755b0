/*
 * Shows the current home's rooms as swipeable tabs, with a collection page first and one device
 * page per room. initViews finds the views and hooks up the tab listener and add button. initData
 * registers for home, room and device actions and loads rooms, and each of those broadcasts
 * reloads them. A load reads the room list, may insert a default room, builds a new pager adapter
 * and restores the last page index. Selecting a room tab sets Global.currentRoom and broadcasts
 * TabTabSelectChanged.
 */
package app.room

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.adapter.RoomPagerAdapter
import app.collection.DeviceCollectionFragment
import app.util5.AppHelper
import com.sylarex.old.data.Global
import com.sylarex.old.view.CommonViewPager
import com.sylarex.smartPartner.BaseFragment
import com.sylarex.smartPartner.device.addGuide.DeviceAddMainActivity
import com.sylarex.thinker.mine.RoomsManageActivity
import com.gl.RoomInfo
import com.google.android.material.tabs.TabLayout
import com.jiale.home.R
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class RoomsFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    private lateinit var progressPanel: RelativeLayout
    private lateinit var viewPager: CommonViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var addBtn: ImageView

    private lateinit var fragmentManager: FragmentManager
    /**
     * Index of the last shown pager page, kept across reloads so bindRooms can return to it.
     */
    private var currentPage = 0
    /**
     * Holds the room list with no default room added, and onTabSelected uses it to map tab
     * positions to rooms.
     */
    private var roomList: List<RoomInfo> = ArrayList()

    override fun onClick(view: View?) {
    }

    private fun loadRooms() {
        // Only the home admin sees the add button.
        addBtn.visibility =
            if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) View.VISIBLE else View.GONE
        val rooms = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId)
        Global.rooms = ArrayList(rooms)
        // roomList is the same list object bindRooms may insert a default room into, so it stays
        // aligned with the tabs; Global.rooms is a copy taken before that insert and lacks it.
        roomList = rooms
        bindRooms(rooms)
    }

    private fun bindRooms(rooms: ArrayList<RoomInfo>) {
        // Set from the room count before the default room and collection page are added.
        viewPager.setOffscreenPageLimit(rooms.size)
        val adapter = RoomPagerAdapter(fragmentManager)
        // With rooms A and B and devices outside any room, the tabs become collection, default, A,
        // B.
        if (AppHelper.hasDevicesOutsideRooms(rooms)) {
            rooms.add(
                0,
                RoomInfo(0, resources.getString(R.string.text_default_room), 0, "", 0)
            )
        }
        // The collection page, with id -1, always sits at position 0.
        adapter.addFragment(
            DeviceCollectionFragment(),
            mActivity.resources.getString(R.string.text_collection),
            -1
        )
        for (room in rooms) {
            adapter.addFragment(RoomDeviceFragment(), room.mName, room.mRoomId)
        }
        viewPager.setAdapter(adapter)
        tabLayout.setupWithViewPager(viewPager)
        // Records the shown page so a later reload can restore it.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The first room, or the inserted default room, is current until a tab is chosen.
        Global.currentRoom = rooms[0]
        progressPanel.visibility = View.GONE
        // The pager holds rooms.size plus one pages, indexes 0 to rooms.size; with three rooms a
        // saved page 5 resets to 0.
        if (currentPage <= rooms.size) {
            viewPager.setCurrentItem(currentPage)
        } else {
            currentPage = 0
            viewPager.setCurrentItem(0)
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.main_room_fragment, null)
    }

    override fun initData() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("homeInfoChange")
        intentFilter.addAction("homeRoomsDownloadOk")
        intentFilter.addAction("roomListChange")
        intentFilter.addAction("roomChange")
        intentFilter.addAction("deviceHomeSetOk")
        intentFilter.addAction("homeGetOk")
        intentFilter.addAction("deviceDelete")
        intentFilter.addAction("CameraAddOk")
        intentFilter.addAction("JdPlayDeviceAddOk")
        intentFilter.addAction("DoorBellAddOk")
        intentFilter.addAction("deviceInfoChange")
        registerLocalReceiver(intentFilter)
        loadRooms()
    }

    override fun initViews(view: View) {
        fragmentManager = childFragmentManager
        viewPager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.tabs)
        addBtn = view.findViewById(R.id.addBtn)
        progressPanel = view.findViewById(R.id.progressPanel)
        tabLayout.addOnTabSelectedListener(this)
        addBtn.setOnClickListener { showAddMenu(it) }
    }

    private fun showAddMenu(view: View) {
        val popupMenu = PopupMenu(context, view)
        // Menu icons are forced visible only on Android 10 and later, where PopupMenu offers
        // setForceShowIcon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
        popupMenu.menu.add(Menu.NONE, 0, 0, R.string.text_add_device)
            .setIcon(R.drawable.popup_menu_add_device)
        popupMenu.menu.add(Menu.NONE, 1, 0, R.string.text_room_manager)
            .setIcon(R.drawable.popup_menu_add_room)
        // Item ids 0 and 1 given above select the target screen.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                0 -> startActivity(
                    Intent(
                        context,
                        DeviceAddMainActivity::class.java
                    )
                )

                1 -> startActivity(
                    Intent(
                        context,
                        RoomsManageActivity::class.java
                    )
                )
            }
            // Returning true marks the click as handled.
            true
        }
        popupMenu.show()
    }

    override fun onMyReceive(intent: Intent) {
        super.onMyReceive(intent)
        // Every listed action rebuilds the tabs from fresh room data; thinkerSubStateOk is
        // accepted but ignored.
        when (intent.action) {
            "homeInfoChange",
            "roomChange",
            "roomListChange",
            "homeGetOk",
            "CameraAddOk",
            "JdPlayDeviceAddOk",
            "DoorBellAddOk",
            "deviceInfoChange",
            "deviceDelete",
            "deviceHomeSetOk",
            "homeRoomsDownloadOk" -> loadRooms()

            "thinkerSubStateOk" -> {
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab 0 is the collection page, room tabs follow it
        if (tab.position > 0 && tab.position <= roomList.size) {
            // Tab 2 maps to roomList[1]; positions past the list are ignored.
            Global.currentRoom = roomList[tab.position - 1]
            LocalBroadcastManager
                .getInstance(mActivity)
                .sendBroadcast(Intent("TabTabSelectChanged"))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
