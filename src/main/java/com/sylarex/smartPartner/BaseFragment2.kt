/*
 * Fragment base that only receives local broadcasts: registerLocalReceiver creates a receiver
 * forwarding intents to onMyReceive, registers it with the process-wide LocalBroadcastManager, and
 * onDestroy unregisters it.
 */
package com.sylarex.smartPartner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.sylarex.MyApplication

open class BaseFragment2 : Fragment() {

    private var receiver: BroadcastReceiver? = null
    private var localBroadcastManager: LocalBroadcastHelper? = null

    /**
     * Calling this again overwrites the stored receiver, so only the latest one is unregistered in
     * onDestroy.
     */
    fun registerLocalReceiver(filter: IntentFilter) {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onMyReceive(intent)
            }
        }
        localBroadcastManager = LocalBroadcastHelper.getInstance(MyApplication.instance)
        if (receiver != null && localBroadcastManager != null) {
            localBroadcastManager!!.registerReceiver(receiver!!, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null && localBroadcastManager != null) {
            localBroadcastManager!!.unregisterReceiver(receiver!!)
        }
    }

    open fun onMyReceive(intent: Intent) {}
}
