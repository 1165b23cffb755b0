/*
 * Edits one door-lock member's unlock credentials (fingerprints, passwords, cards) and, for
 * non-family members, its name, then sends the whole member to the server as an insert, update or
 * delete. refreshView splits the shared DoorLockAlertManager.doorLockMember lock list into three
 * typed lists, each shown in its own RecyclerView with an "add" footer row. Tapping a row or
 * footer opens WifiLockMemberLockAddActivity with request code 1101, and onActivityResult either
 * replaces the tapped entry or appends a new one. saveMember concatenates the three lists back
 * into the member before the server call. initView must run before refreshView, because
 * refreshView dereferences the adapters with !!.
 */
package com.sylarex.smartPartner.device.wifiLock.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.doorlock.DoorLockAlertManager
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper
import com.sylarex.old.data.Global
import com.sylarex.old.view.CommonToolbar
import com.sylarex.smartPartner.BaseActivity
import com.gl.ActionFullType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockMemberLock
import com.gl.WifiDoorLockMemberLockType
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener

class WifiLockMemberSetActivity : BaseActivity() {
    private var toolbar: CommonToolbar? = null
    private var nameView: TextView? = null
    private var fingerprintAdapter: HeaderAndFooterWrapper<*>? = null
    private var passwordAdapter: HeaderAndFooterWrapper<*>? = null
    private var cardAdapter: HeaderAndFooterWrapper<*>? = null

    /**
     * isEdit and editIndex are set by a row tap just before the lock editor opens and read back in
     * onActivityResult; editIndex indexes whichever list matches the returned lock type.
     */
    private var isEdit = false
    private var editIndex = 0
    /**
     * Chooses INSERT over UPDATE when saving and hides the delete card on this screen.
     */
    private var isAdd = false
    /**
     * Hides the name row and skips name validation and name writes in saveMember.
     */
    private var isFamilyMember = false
    /**
     * These three lists each back one adapter; saveMember writes them into the member in this
     * order: fingerprint, password, card.
     */
    private val fingerprintLocks: MutableList<WifiDoorLockMemberLock> = ArrayList()
    private val passwordLocks: MutableList<WifiDoorLockMemberLock> = ArrayList()
    private val cardLocks: MutableList<WifiDoorLockMemberLock> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_lock_member_edit_activity)
        // A missing extra reads as false, so without extras the screen edits an existing
        // non-family member.
        isAdd = intent.getBooleanExtra("isAdd", false)
        isFamilyMember = intent.getBooleanExtra("isFamilyMember", false)
        initView()
        refreshView()
    }


    override fun initView() {
        toolbar = findViewById(R.id.title_bar)
        nameView = findViewById(R.id.name)
        findViewById<View>(R.id.name_card).setOnClickListener(this)
        if (isFamilyMember) {
            findViewById<View>(R.id.nameLayout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.nameLayout).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.delBtn).setOnClickListener(this)
        if (isAdd) {
            findViewById<View>(R.id.delete_card).visibility = View.GONE
            toolbar?.setMainTitle(R.string.wifi_lock_add_password)
        }
        // Scratch holder for each row's delete icon, reused across every bind in all three lists.
        var v: View
        //指纹列表
        val fingerPrintUnlockListView = findViewById<RecyclerView>(R.id.fingerPrintUnlockListView)
        fingerprintAdapter = HeaderAndFooterWrapper<WifiDoorLockMemberLock>(object :
            CommonAdapter<WifiDoorLockMemberLock>(
                this@WifiLockMemberSetActivity,
                R.layout.wifi_lock_member_unlock_item,
                fingerprintLocks
            ) {
            override fun convert(
                holder: ViewHolder, memberInfo: WifiDoorLockMemberLock,
                position: Int
            ) {
                holder.setText(R.id.nameTv, "ID:" + memberInfo.mLockId)
                holder.setText(
                    R.id.typeTv,
                    if (memberInfo.mIsHijack) R.string.wifi_lock_hijacked else R.string.wifi_lock_normal
                )
                v = holder.getView(R.id.imgV)
                // The delete icon removes the entry at the position captured when the row was
                // bound; notifyDataSetChanged makes the adapter bind the rows again, so their
                // listeners get the shifted positions.
                v.setOnClickListener{
                    fingerprintLocks.removeAt(position)
                    fingerprintAdapter!!.notifyDataSetChanged()
                }
            }
        })
        fingerPrintUnlockListView.layoutManager = LinearLayoutManager(this)
        val fingerPrintFootV =
            LayoutInflater.from(this).inflate(R.layout.wifi_lock_member_unlock_footer, fingerPrintUnlockListView, false)
        (fingerPrintFootV.findViewById(R.id.typeTv) as TextView).setText(R.string.wifi_lock_add_finger_print)
        // The wrapper places the footer after the last item, so with no header the footer's
        // adapter position equals the list size.
        fingerprintAdapter?.addFootView(fingerPrintFootV)
        fingerPrintUnlockListView.adapter = fingerprintAdapter
        fingerPrintUnlockListView.addOnItemTouchListener(RecyclerItemTouchListener(this, fingerPrintUnlockListView, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                super.onItemClick(view, position)
                // A tap at position == size is the footer and starts an add with lock id 0 and no
                // hijack flag; with two fingerprints at 0 and 1, a tap at 2 adds. Any other
                // position edits that row.
                if (position == fingerprintLocks.size) {
                    isEdit = false
                    startLockEdit(0, WifiDoorLockMemberLockType.FINGERPRINT, false)
                } else {
                    isEdit = true
                    editIndex = position
                    // The row's own id and hijack flag prefill the editor, and editIndex remembers
                    // which entry the result will overwrite.
                    startLockEdit(fingerprintLocks[position].mLockId, WifiDoorLockMemberLockType.FINGERPRINT, fingerprintLocks[position].mIsHijack)
                }

            }
        })
        )

        //密码列表
        val numberUnlockListView = findViewById<RecyclerView>(R.id.numberUnlockListView)
        passwordAdapter = HeaderAndFooterWrapper<WifiDoorLockMemberLock>(object :
            CommonAdapter<WifiDoorLockMemberLock>(this@WifiLockMemberSetActivity, R.layout.wifi_lock_member_unlock_item, passwordLocks) {
            override fun convert(
                holder: ViewHolder, memberInfo: WifiDoorLockMemberLock,
                position: Int
            ) {
                holder.setText(R.id.nameTv, "ID:" + memberInfo.mLockId)
                holder.setText(R.id.typeTv, if (memberInfo.mIsHijack) R.string.wifi_lock_hijacked else R.string.wifi_lock_normal)
                v = holder.getView(R.id.imgV)
                v.setOnClickListener{
                    passwordLocks.removeAt(position)
                    passwordAdapter!!.notifyDataSetChanged()
                }
            }
        })
        numberUnlockListView.layoutManager = LinearLayoutManager(this)
        val numberUnlockFooterV =
            LayoutInflater.from(this).inflate(R.layout.wifi_lock_member_unlock_footer, numberUnlockListView, false)
        (numberUnlockFooterV.findViewById(R.id.typeTv) as TextView).setText(R.string.wifi_lock_add_password)

        passwordAdapter?.addFootView(numberUnlockFooterV)
        numberUnlockListView.adapter = passwordAdapter
        numberUnlockListView.addOnItemTouchListener(RecyclerItemTouchListener(this, numberUnlockListView, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                super.onItemClick(view, position)
                // Same footer rule as the fingerprint list: position == passwordLocks.size means
                // add, otherwise edit that password.
                if (position == passwordLocks.size) {
                    isEdit = false
                    startLockEdit(0, WifiDoorLockMemberLockType.PASSWORD, false)
                } else {
                    isEdit = true
                    editIndex = position
                    startLockEdit(passwordLocks[position].mLockId, WifiDoorLockMemberLockType.PASSWORD, passwordLocks[position].mIsHijack)
                }

            }
        })
        )

        //IC卡
        val cardUnlockListView = findViewById<RecyclerView>(R.id.cardUnlockListView)
        cardAdapter = HeaderAndFooterWrapper<WifiDoorLockMemberLock>(object : CommonAdapter<WifiDoorLockMemberLock>(this@WifiLockMemberSetActivity, R.layout.wifi_lock_member_unlock_item, cardLocks) {
            override fun convert(
                holder: ViewHolder, memberInfo: WifiDoorLockMemberLock,
                position: Int
            ) {
                holder.setText(R.id.nameTv, "ID:" + memberInfo.mLockId)
                holder.setText(R.id.typeTv, if (memberInfo.mIsHijack) R.string.wifi_lock_hijacked else R.string.wifi_lock_normal)
                v = holder.getView(R.id.imgV)
                v.setOnClickListener{
                    cardLocks.removeAt(position)
                    cardAdapter!!.notifyDataSetChanged()
                }
            }
        })
        cardUnlockListView.layoutManager = LinearLayoutManager(this)
        val cardUnlockFooterV =
            LayoutInflater.from(this).inflate(R.layout.wifi_lock_member_unlock_footer, cardUnlockListView, false)
        (cardUnlockFooterV.findViewById(R.id.typeTv) as TextView).setText(R.string.wifi_lock_add_card)
        cardAdapter?.addFootView(cardUnlockFooterV)
        cardUnlockListView.adapter = cardAdapter
        cardUnlockListView.addOnItemTouchListener(RecyclerItemTouchListener(this, cardUnlockListView, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                super.onItemClick(view, position)
                // Same footer rule again, applied to the card list.
                if (position == cardLocks.size) {
                    isEdit = false
                    startLockEdit(0, WifiDoorLockMemberLockType.CARD, false)
                } else {
                    isEdit = true
                    editIndex = position
                    startLockEdit(cardLocks[position].mLockId, WifiDoorLockMemberLockType.CARD, cardLocks[position].mIsHijack)
                }

            }
        })
        )
        // The toolbar's right action is the save button for the whole member.
        toolbar?.setRightClick{
            saveMember()
        }
    }

    /**
     * Validates the name for non-family members, copies the edited lists into the shared member,
     * and sends it to the server. The callback closes the screen whatever state comes back.
     */
    private fun saveMember() {
        val nameStr: String = nameView!!.text.toString()
        if (!isFamilyMember) {
            //判断输入非空
            if (TextUtils.isEmpty(nameStr)) {
                ToastUtil.showToastRes(this, R.string.text_name_no_empty)
                return
            }
            //判断输入是否超24字节
            if (nameStr.toByteArray().size > 24) {
                ToastUtil.showToastRes(this, R.string.text_number_limit)
                return
            }
        }
        // A non-family member, added or edited, takes its name from the field; a family member's
        // name stays as it is in doorLockMember.
        if (!isFamilyMember) {
            DoorLockAlertManager.doorLockMember!!.mName = nameStr
        }

        // The member's lock list is replaced, not merged, so removals made on this screen reach
        // the server.
        DoorLockAlertManager.doorLockMember!!.mLockList.clear()
        DoorLockAlertManager.doorLockMember!!.mLockList.addAll(fingerprintLocks)
        DoorLockAlertManager.doorLockMember!!.mLockList.addAll(passwordLocks)
        DoorLockAlertManager.doorLockMember!!.mLockList.addAll(cardLocks)
        // The loading dialog stays up until the callback below dismisses it.
        LoadingDialog.showIfNotFinishing(this)
        WifiDoorLockHelper.share().toServerAccountActReq(Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId,
            if (isAdd) ActionFullType.INSERT else ActionFullType.UPDATE,
            DoorLockAlertManager.doorLockMember!!) { state, members ->
            runOnUiThread{
                LoadingDialog.dismiss()
                ToastUtil.showStateToast(this@WifiLockMemberSetActivity, state)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the lock editor started by startLockEdit, confirmed with RESULT_OK and
        // carrying data, are applied.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK && data != null) {
            val lockId = data.getIntExtra("mLockId", 0)
            val isHijack = data.getBooleanExtra("mIsHijack", false)
            // mType carries the enum ordinal that startLockEdit sent, mapped back through
            // values(). If the extra is missing, index 0 gives the first constant.
            val lockType = WifiDoorLockMemberLockType.values()[data.getIntExtra("mType", 0)]
            val lock = WifiDoorLockMemberLock(lockId, lockType, isHijack)
            // Every type other than fingerprint or password falls into the else branch and goes to
            // the card list.
            when (lockType) {
                WifiDoorLockMemberLockType.FINGERPRINT -> {
                    // isEdit still holds the value from the tap that opened the editor. When true,
                    // the entry at editIndex is overwritten; otherwise the lock is appended.
                    if (isEdit) {
                        fingerprintLocks[editIndex] = lock
                    } else {
                        fingerprintLocks.add(lock)
                    }
                    fingerprintAdapter!!.notifyDataSetChanged()
                }
                WifiDoorLockMemberLockType.PASSWORD -> {
                    if (isEdit) {
                        passwordLocks[editIndex] = lock
                    } else {
                        passwordLocks.add(lock)
                    }
                    passwordAdapter!!.notifyDataSetChanged()
                }
                else -> {
                    if (isEdit) {
                        cardLocks[editIndex] = lock
                    } else {
                        cardLocks.add(lock)
                    }
                    cardAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Rebuilds the three typed lists from the shared member and fills in the name field.
     */
    private fun refreshView() {
        //对数据进行重新分配
        fingerprintLocks.clear()
        passwordLocks.clear()
        cardLocks.clear()
        // Each lock goes into the list matching its type. A lock of any other type lands in none
        // of them, and saveMember, which rebuilds mLockList from these lists alone, does not carry
        // it over.
        for (lock in DoorLockAlertManager.doorLockMember!!.lockList) {
            if (lock.mLockType == WifiDoorLockMemberLockType.FINGERPRINT) {
                fingerprintLocks.add(lock)
            }
            if (lock.mLockType == WifiDoorLockMemberLockType.PASSWORD) {
                passwordLocks.add(lock)
            }
            if (lock.mLockType == WifiDoorLockMemberLockType.CARD) {
                cardLocks.add(lock)
            }
        }
        fingerprintAdapter!!.notifyDataSetChanged()
        passwordAdapter!!.notifyDataSetChanged()
        cardAdapter!!.notifyDataSetChanged()
        // The name field is filled only when editing a non-family member; when adding, it starts
        // empty.
        if (!isFamilyMember) {
            if (isAdd) {
            } else {
                nameView!!.text = DoorLockAlertManager.doorLockMember!!.mName
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The dialog is prefilled with the current text and writes its result only to the
            // field; the member's name changes only in saveMember.
            R.id.name_card -> {
                DialogUtil.showInputDialog(
                    this@WifiLockMemberSetActivity,
                    R.string.text_input_name,
                    nameView!!.text.toString()
                ) { name -> nameView!!.text = name }
            }
            // Asks for confirmation with the member's name in the message, then sends a DELETE for
            // the whole member. Its callback dismisses the dialog, shows the state and finishes.
            R.id.delBtn -> {
                val delTips = String.format(
                    getString(R.string.wifi_lock_password_confirm_to_delete),
                    DoorLockAlertManager.doorLockMember!!.name
                )
                AlertDialog.Builder(this@WifiLockMemberSetActivity).setMessage(delTips)
                    .setPositiveButton(R.string.text_delete) { dialog, which ->//执行删除用户操作
                        LoadingDialog.showIfNotFinishing(this@WifiLockMemberSetActivity)
                        WifiDoorLockHelper.share().toServerAccountActReq(Global.homeInfo.mHomeId,
                            Global.deviceInfo.mDeviceId,
                            ActionFullType.DELETE,
                            DoorLockAlertManager.doorLockMember!!) { state, members ->
                            LoadingDialog.dismiss()
                            ToastUtil.showStateToast(this@WifiLockMemberSetActivity, state)
                            finish()
                        }
                    }
                    .setNegativeButton(R.string.text_cancel, null).create().show()
            }
        }
    }

    /**
     * Opens the lock editor with the lock id, the type as its ordinal, the hijack flag and the
     * current isEdit. Callers set isEdit first. Request code 1101 is the one onActivityResult
     * checks.
     */
    private fun startLockEdit(lockId: Int, lockType: WifiDoorLockMemberLockType, isHijack: Boolean) {
        val addLockIntent = Intent(this@WifiLockMemberSetActivity, WifiLockMemberLockAddActivity::class.java)
        addLockIntent.putExtra("mLockId", lockId)
        addLockIntent.putExtra("mType", lockType.ordinal)
        addLockIntent.putExtra("mIsHijack", isHijack)
        addLockIntent.putExtra("isEdit", isEdit)
        startActivityForResult(addLockIntent,1101)
    }
}
