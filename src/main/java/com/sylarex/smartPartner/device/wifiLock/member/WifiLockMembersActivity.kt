/*
 * Shows a lock's members in two tabs, family and non-family, and lets the user add a non-family
 * member from the toolbar. The pager adapter is built with both fragments, and a page listener
 * shows the add button and reloads the list only on the non-family tab. The add button puts an
 * empty member into DoorLockAlertManager.doorLockMember and opens WifiLockMemberSetActivity with
 * request code 1. When that activity returns, the non-family list is reloaded.
 */
package com.sylarex.smartPartner.device.wifiLock.member

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.doorlock.DoorLockAlertManager
import app.adapter.RoomPagerAdapter
import app.lock.ui.WifiLockHomeMemberFragment
import app.lock.ui.WifiLockMemberFragment
import com.sylarex.old.view.CommonToolbar
import com.sylarex.smartPartner.BaseActivity
import com.gl.WifiDoorLockMember
import com.google.android.material.tabs.TabLayout
import com.jiale.home.R

class WifiLockMembersActivity : BaseActivity() {

    private var toolbar: CommonToolbar? = null

    /**
     * Handed to the pager on first creation; after recreation the pager shows the restored
     * instance, which the page listener and the add-result callback look up instead.
     */
    private val memberModel: WifiLockMemberFragment = WifiLockMemberFragment()

    /**
     * Matches the exact class, not subclasses, so it finds the restored fragment that the fragment
     * manager holds after recreation. When no such fragment is attached yet, it falls back to the
     * field instance.
     */
    private fun shownMemberModel(): WifiLockMemberFragment =
        supportFragmentManager.fragments.firstOrNull { it.javaClass == WifiLockMemberFragment::class.java }
            as? WifiLockMemberFragment ?: memberModel

    override fun initView() {
        toolbar = this.findViewById<CommonToolbar>(R.id.titleBar)
        val viewPager: ViewPager = this.findViewById(R.id.viewPager)
        val tabLayout: TabLayout = this.findViewById(R.id.tabLayout)

        // The add button starts hidden because the pager opens on page 0, the family tab, where
        // adding is not offered.
        toolbar?.setRightImg(R.drawable.ic_baseline_add_30)
        toolbar?.setRightImgVisible(false)
        val adapter = RoomPagerAdapter(supportFragmentManager)
        adapter.addFragment(WifiLockHomeMemberFragment(), this.getString(R.string.text_family_member), 0)
        adapter.addFragment(memberModel, this.getString(R.string.wifi_lock_non_family_member), 1)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Any page but 0 shows the add button, so with two pages only the non-family tab
                // has it.
                toolbar?.setRightImgVisible(position != 0)
                if (position == 1) {
                    shownMemberModel().loadMembers()
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        toolbar?.setRightClick {
            // The member set activity reads the member to edit from this shared holder, so a blank
            // member with an empty list is stored before an add.
            DoorLockAlertManager.doorLockMember = WifiDoorLockMember(0, "", "", ArrayList())
            val intent = Intent(this, WifiLockMemberSetActivity::class.java)
            intent.putExtra("isFamilyMember", false)
            intent.putExtra("isAdd", true)
            // Request code 1 must match the check in onActivityResult, or the list will not
            // refresh after an add.
            startActivityForResult(intent, 1)
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads for any result code, including a cancel, so it always matches the
        // server after the add screen closes.
        if (requestCode == 1) {
            shownMemberModel().loadMembers()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_lock_member_ativity)
        // Runs after setContentView because initView looks up views in the inflated layout.
        initView()
    }
}
