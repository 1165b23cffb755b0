/*
 * Lists lock members that have no linked account, with each one's name and lock-entry count, and
 * opens the member set-up screen in edit mode on tap. loadMembers sends a GET to
 * WifiDoorLockHelper, filters the answer into lockMembers, toggles the empty card and refreshes
 * the adapter. It runs when the views are created, on pull-to-refresh and after returning from the
 * set-up screen. The chosen entry reaches that screen through DoorLockAlertManager.doorLockMember,
 * not through the intent.
 */
package app.lock.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.doorlock.DoorLockAlertManager
import app.util.ToastUtil
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseFragment
import com.sylarex.smartPartner.device.wifiLock.member.WifiLockMemberSetActivity
import com.gl.ActionFullType
import com.gl.StateType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockMember
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener

class WifiLockMemberFragment : BaseFragment() {

    /**
     * Shown only when an OK answer leaves the filtered list empty.
     */
    private var emptyView: CardView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var adapter: CommonAdapter<WifiDoorLockMember>? = null
    /**
     * The adapter's backing list, cleared and refilled in place so the adapter keeps the same
     * reference.
     */
    private val lockMembers: MutableList<WifiDoorLockMember> = ArrayList()

    /**
     * Left empty because loading starts at the end of initViews, once the views it touches exist.
     */
    override fun initData() {}

    override fun initViews(view: View) {
        emptyView = view.findViewById(R.id.empty_view)
        refreshLayout = view.findViewById(R.id.refresh)
        refreshLayout!!.setColorSchemeResources(R.color.app_theme)
        refreshLayout!!.setProgressBackgroundColorSchemeResource(R.color.foreground_secondary)
        refreshLayout!!.setOnRefreshListener {
            loadMembers()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter = object : CommonAdapter<WifiDoorLockMember>(
                mActivity, R.layout.wifi_lock_member_item, lockMembers) {
            override fun convert(holder: ViewHolder, wifiDoorLockMember: WifiDoorLockMember, position: Int) {
                // Rows show mName rather than an account, since only entries with an empty account
                // are kept.
                holder.setText(R.id.memberNameTv, wifiDoorLockMember.mName)
                // E.g. 0 entries show the "none set" text, while 2 fill the count format with 2.
                val number = wifiDoorLockMember.lockList.size
                if (number == 0) {
                    holder.setText(R.id.codeTv, R.string.wifi_lock_member_none_set)
                } else {
                    val countFormat = getString(R.string.wifi_lock_password_count)
                    holder.setText(R.id.codeTv, String.format(countFormat, number))
                }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(mActivity, recyclerView,
                object : OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        super.onItemClick(view, position)
                        // Set before launching so the set-up screen can read the chosen entry.
                        DoorLockAlertManager.doorLockMember = lockMembers[position]
                        val intent = Intent(mActivity, WifiLockMemberSetActivity::class.java)
                        intent.putExtra("isFamilyMember", false)
                        intent.putExtra("isAdd", false)
                        // Request code 1 is the one onActivityResult checks before reloading.
                        startActivityForResult(intent, 1)
                    }
                })
        )
        // Placed last so refreshLayout, emptyView and adapter are all set before the callback uses
        // them with !!.
        loadMembers()
    }

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.wifi_lock_member_fragment, null)
    }

    /**
     * Reloads on any return with request code 1, whatever resultCode, so changes made on the
     * set-up screen appear.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            loadMembers()
        }
    }

    fun loadMembers() {
        // A GET request whose member argument has a zero id and blank strings.
        val lockMember = WifiDoorLockMember(0, "", "", ArrayList())
        WifiDoorLockHelper.share().toServerAccountActReq(
            Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId,
            ActionFullType.GET,
            lockMember
        ) { eStateType, eventlockMemberList ->
            // A timeout is answered on the helper's timer thread, so the spinner is stopped on the
            // view's own thread.
            refreshLayout!!.post { refreshLayout!!.isRefreshing = false }
            if (eStateType === StateType.OK) {
                if (eventlockMemberList != null) {
                    // On a null list nothing else changes and no toast is shown.
                    lockMembers.clear()
                    // 仅保留未关联账号的成员
                    for (eventLockMember in eventlockMemberList) {
                        // E.g. entries with accounts "a", "" and "" leave two rows.
                        if (TextUtils.isEmpty(eventLockMember.mAccount)) {
                            lockMembers.add(eventLockMember)
                        }
                    }
                    // The empty card follows the filtered count, not the raw answer size.
                    if (lockMembers.size == 0) {
                        emptyView!!.visibility = View.VISIBLE
                    } else {
                        emptyView!!.visibility = View.GONE
                    }
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                // A non-OK state keeps the old rows and shows a toast for that state.
                ToastUtil.showStateToast(context, eStateType)
            }
        }
    }

    override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }
}
