/*
 * Lists the home's members and, for each one, how many lock entries are registered to their
 * account; tapping a row opens the member set-up screen in add or edit mode. initData asks the
 * home handle for members, and the "homeMemberGetOk" broadcast handled in onMyReceive then
 * requests the lock's member list from WifiDoorLockHelper. Only when that second answer comes back
 * OK are lockMembers and members refreshed and the adapter notified. Rows are matched to lock
 * entries by account string, and the tapped entry reaches the next screen through
 * DoorLockAlertManager.doorLockMember rather than through the intent.
 */
package app.lock.ui

import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.doorlock.DoorLockAlertManager
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseFragment
import com.sylarex.smartPartner.device.wifiLock.member.WifiLockMemberSetActivity
import com.gl.ActionFullType
import com.gl.MemberInfo
import com.gl.StateType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockMember
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener

class WifiLockHomeMemberFragment : BaseFragment() {

    /**
     * Null until initViews runs; the server callback dereferences it with !!.
     */
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Wraps the member adapter so a note footer follows the last member, so any position at or
     * past members.size is the footer.
     */
    private var adapter: HeaderAndFooterWrapper<MemberInfo>? = null
    /**
     * Rows shown on screen; the adapter holds this same list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private val members: MutableList<MemberInfo> = ArrayList()
    /**
     * Lock-side entries from the last OK answer, replaced as a whole and searched by account in
     * the two helpers below.
     */
    private var lockMembers: ArrayList<WifiDoorLockMember> = ArrayList()

    /**
     * Linear scan returning the first entry whose non-empty mAccount equals account, or null; a
     * blank account never matches.
     */
    private fun findLockMember(account: String): WifiDoorLockMember? {
        for (lockMember in lockMembers) {
            if (!TextUtils.isEmpty(lockMember.mAccount) &&
                TextUtils.equals(lockMember.mAccount, account)
            ) {
                return lockMember
            }
        }
        return null
    }

    /**
     * Returns the lockList size of an entry matching account, or 0 when nothing matches; e.g. a
     * match holding three items in lockList gives 3.
     */
    private fun countLocks(account: String): Int {
        var number = 0
        for (lockMember in lockMembers) {
            if (!TextUtils.isEmpty(lockMember.mAccount) &&
                TextUtils.equals(lockMember.mAccount, account)
            ) {
                number = lockMember.lockList.size
            }
        }
        return number
    }

    /**
     * First step of the load chain: the answer arrives as the "homeMemberGetOk" broadcast, not as
     * a return value. Pull-to-refresh calls this again.
     */
    override fun initData() {
        Global.soLib.homeHandle.homeMemberGetReq(Global.homeInfo.mHomeId)
    }

    override fun initViews(view: View) {
        // Subscribes to the home-member answer so onMyReceive can chain the lock query.
        val intentFilter = IntentFilter()
        intentFilter.addAction("homeMemberGetOk")
        registerLocalReceiver(intentFilter)
        val emptyView = view.findViewById<View>(R.id.empty_view)
        // The empty card is hidden here and never shown again by this class.
        emptyView.visibility = View.GONE
        refreshLayout = view.findViewById(R.id.refresh)
        refreshLayout!!.setColorSchemeResources(R.color.app_theme)
        refreshLayout!!.setProgressBackgroundColorSchemeResource(R.color.foreground_secondary)
        refreshLayout!!.setOnRefreshListener {
            initData()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        val commonAdapter = object : CommonAdapter<MemberInfo>(
                mActivity, R.layout.wifi_lock_member_item, members) {
            // Counts are looked up at bind time, so they are only current once lockMembers has
            // been replaced before notifyDataSetChanged.
            override fun convert(holder: ViewHolder, memberInfo: MemberInfo, position: Int) {
                holder.setText(R.id.memberNameTv, memberInfo.mAccount)
                val number: Int = countLocks(memberInfo.mAccount)
                if (number == 0) {
                    holder.setText(R.id.codeTv, R.string.wifi_lock_member_none_set)
                } else {
                    // The resource format is filled with the count, e.g. 2 entries put 2 into that
                    // text.
                    val countFormat = getString(R.string.wifi_lock_password_count)
                    holder.setText(R.id.codeTv, String.format(countFormat, number))
                }
            }
        }
        adapter = HeaderAndFooterWrapper(commonAdapter)
        val footView = LayoutInflater.from(mActivity).inflate(R.layout.text_note_footer, null)
        adapter!!.addFootView(footView)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                mActivity,
                recyclerView, object : OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        super.onItemClick(view, position)
                        // 底部说明栏不响应点击
                        if (position < members.size) {
                            val intent = Intent(mActivity, WifiLockMemberSetActivity::class.java)
                            intent.putExtra("isFamilyMember", true)
                            val account: String = members[position].mAccount
                            // A member with no lock entries opens in add mode with a fresh entry
                            // holding only their account and an empty lockList; otherwise their
                            // existing entry is edited.
                            if (countLocks(account) == 0) {
                                intent.putExtra("isAdd", true)
                                DoorLockAlertManager.doorLockMember = WifiDoorLockMember(
                                    0, members[position].mAccount, "", ArrayList()
                                )
                            } else {
                                intent.putExtra("isAdd", false)
                                // countLocks above 0 means a matching entry exists, so this lookup
                                // finds one.
                                DoorLockAlertManager.doorLockMember = findLockMember(account)
                            }
                            // No result is awaited; the list updates again only through initData.
                            startActivity(intent)
                        }
                    }
                }
            )
        )
    }

    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.wifi_lock_member_fragment, null)
    }

    override fun onMyReceive(intent: Intent) {
        super.onMyReceive(intent)
        if ("homeMemberGetOk" == intent.action) {
            // A GET request whose member argument carries a zero id and blank account and name.
            val lockMember = WifiDoorLockMember(0, "", "", ArrayList())
            WifiDoorLockHelper.share().toServerAccountActReq(
               Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId,
                ActionFullType.GET, lockMember
            ) { eStateType, eventlockMemberList ->
                // A timeout is answered on the helper's timer thread, so the spinner is stopped
                // on the view's own thread.
                refreshLayout!!.post { refreshLayout!!.isRefreshing = false }
                if (eStateType === StateType.OK) {
                    if (eventlockMemberList != null) {
                        // Lock entries are replaced first so the rows rebuilt below count against
                        // the new list.
                        lockMembers = eventlockMemberList
                        // On a non-OK state or a null list the old rows stay.
                        members.clear()
                        // Members are read from the home handle, not from the broadcast intent.
                        members.addAll(
                            Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId)
                        )
                        // Redraws every row, re-running convert and therefore countLocks.
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }
}
