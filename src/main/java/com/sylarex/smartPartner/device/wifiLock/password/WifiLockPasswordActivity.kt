/*
 * Lists a door lock's temporary passwords from the server and lets the user delete them or open
 * the add screen. The same server request does the fetch, with GET, and the delete, with DELETE.
 * loadPasswords refills the shared passwordList and refreshes the adapter that draws it. Loading
 * happens on every onResume, on pull-to-refresh and shortly after a successful delete. The add
 * screen is blocked once 10 passwords exist.
 */
package com.sylarex.smartPartner.device.wifiLock.password

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.WifiLockPasswordBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.gl.ActionFullType
import com.gl.StateType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockTempPassword
import com.gl.WifiDoorLockTempPasswordType
import com.jiale.home.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WifiLockPasswordActivity : BaseActivity() {

    private lateinit var binding: WifiLockPasswordBinding

    private var adapter: CommonAdapter<WifiDoorLockTempPassword>? = null
    private val passwordList: ArrayList<WifiDoorLockTempPassword> = ArrayList()

    /**
     * A confirmed delete shows the loading dialog and leaves it open on success. The reload's
     * callback then dismisses it, so the spinner covers both requests.
     */
    private fun showDeleteConfirm(password: WifiDoorLockTempPassword) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog
            .setMessage(String.format(getString(R.string.wifi_lock_password_confirm_to_delete), password.mName))
            .setPositiveButton(R.string.text_delete) { _, _ ->
                LoadingDialog.showIfNotFinishing(this@WifiLockPasswordActivity)
                WifiDoorLockHelper.share().toServerTempPswActReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.DELETE, password) { state, _ ->
                    if (state == StateType.OK) {
                        Looper.getMainLooper().let {
                            // The reload waits 100 ms after the delete succeeds and is posted to
                            // the main looper, so loadPasswords and its UI updates start on the
                            // main thread.
                            Handler(it).postDelayed(
                                {
                                    loadPasswords()
                                }, 100
                            )
                        }
                    } else {
                        LoadingDialog.dismiss()
                        ToastUtil.showStateToast(this, state)
                    }
                }
            }
            .setNegativeButton(R.string.text_cancel, null)
            .create()
            .show()
    }

    /**
     * Needs initView to have run first, because the callback dereferences adapter with !!.
     * onCreate runs initView before onResume calls this. Every reply dismisses the loading dialog
     * and stops the pull-to-refresh spinner, whether it succeeds or fails.
     */
    private fun loadPasswords() {
        val helper = WifiDoorLockHelper.share()
        // The GET request still needs a password argument, so a placeholder is passed; only the
        // returned state and list are used.
        helper.toServerTempPswActReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.GET, WifiDoorLockTempPassword(1, "", 1, 1, "", WifiDoorLockTempPasswordType.EXPIRE)) { state, list ->
            LoadingDialog.dismiss()
            binding.refresh.isRefreshing = false
            if (state == StateType.OK) {
                // An OK reply with a null list leaves the shown list and the empty view as they
                // were.
                list?.let {
                    passwordList.clear()
                    passwordList.addAll(it)
                    adapter!!.notifyDataSetChanged()
                    if (passwordList.size == 0) {
                        binding.emptyView.visibility = View.VISIBLE
                    } else {
                        binding.emptyView.visibility = View.GONE
                    }
                }
            } else {
                ToastUtil.showStateToast(this, state)
            }
        }
    }

    override fun initView() {
        binding.refresh.setColorSchemeResources(R.color.app_theme)
        binding.refresh.setProgressBackgroundColorSchemeResource(R.color.foreground_secondary)
        binding.refresh.setOnRefreshListener {
            loadPasswords()
        }
        adapter = object : CommonAdapter<WifiDoorLockTempPassword>(this, R.layout.wifi_lock_password_item, passwordList) {
            override fun convert(holder: ViewHolder, password: WifiDoorLockTempPassword, position: Int) {
                holder.setText(R.id.nameTv, password.mName)
                val date = Date()
                // Times arrive in seconds, and toLong comes before the multiply to avoid Int
                // overflow. For example, 1,700,000,000 × 1000 overflows an Int but fits in a Long
                // of milliseconds.
                date.time = password.mStartTime.toLong() * 1000
                val startDayTime = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
                val startTime = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date)
                date.time = password.mEndTime.toLong() * 1000
                val endDayTime = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
                val endTime = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date)
                // Produces a range such as "2024-01-05 09:30~2024-01-06 18:00". The single Date is
                // reused: it is set to the start time, formatted, then set to the end time.
                holder.setText(R.id.timeTv, "$startDayTime $startTime~$endDayTime $endTime")
                // Throws if a password has no type; each known type maps to its own status text.
                when (password.type!!) {
                    WifiDoorLockTempPasswordType.EXPIRE -> {
                        holder.setText(R.id.noteTv, R.string.wifi_lock_temp_password_expire)
                    }
                    WifiDoorLockTempPasswordType.NOT_EFFECT -> {
                        holder.setText(R.id.noteTv, R.string.wifi_lock_temp_password_not_effect)
                    }
                    WifiDoorLockTempPasswordType.STAY -> {
                        holder.setText(R.id.noteTv, R.string.wifi_lock_temp_password_wait_sync)
                    }
                    WifiDoorLockTempPasswordType.USE -> {
                        holder.setText(R.id.noteTv, R.string.wifi_lock_temp_password_use_normal)
                    }
                    WifiDoorLockTempPasswordType.WAIT_DELETE -> {
                        holder.setText(R.id.noteTv, R.string.wifi_lock_temp_password_remove)
                    }
                    else -> {}
                }
                holder.getView<View>(R.id.delImgV).setOnClickListener {
                    showDeleteConfirm(password)
                }
                // The note view appears only under the last row, so it shows once, at the end of
                // the list.
                if (position == passwordList.size - 1) {
                    holder.getView<View>(R.id.note).visibility = View.VISIBLE
                } else {
                    holder.getView<View>(R.id.note).visibility = View.GONE
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.titleBar.setRightClick {
            // Adding is refused once the list holds 10 or more passwords. The current list is
            // passed on so the add screen has the existing entries.
            if (passwordList.size >= 10) {
                DialogUtil.showMessageRes(this, R.string.text_count_is_full)
            } else {
                startActivity(Intent(this, WifiLockPasswordAddActivity::class.java).apply {
                    putExtra("passwordList", passwordList)
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WifiLockPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also refreshes the list after returning from the add screen, which is
        // started without waiting for a result.
        loadPasswords()
    }
}
