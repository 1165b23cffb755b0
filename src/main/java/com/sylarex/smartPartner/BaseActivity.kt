/*
 * Base for the app's screens: on creation it hides the action bar, chooses orientation from the
 * screen size class and paints the system bars black below API 23, and on stop it closes
 * LoadingDialog. Subclasses get main-thread messages through messageDeal and local broadcasts
 * through onMyReceive once they call registerReceiver, and onDestroy unregisters that receiver.
 * sendBroadcast is rerouted to the in-process LocalBroadcastManager, so intents sent this way
 * reach only receivers registered with that manager.
 */
package com.sylarex.smartPartner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import app.util.LoadingDialog

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Keeps only the latest receiver from registerReceiver, so calling it twice leaves the first
     * one registered after onDestroy.
     */
    private var mBroadcastReceiver: BroadcastReceiver? = null
    private var localBroadcastManager: LocalBroadcastHelper? = null
    @JvmField
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            messageDeal(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar?.hide()
        }
        // Large screens follow the sensor, smaller ones stay in portrait
        val size = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // For example, a SIZE_LARGE or SIZE_XLARGE layout gets sensor rotation, while SIZE_NORMAL
        // or SIZE_SMALL is locked to portrait.
        if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.statusBarColor = Color.BLACK;
            window.navigationBarColor = Color.BLACK;
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both fields stay null when registerReceiver was never called, and then nothing is
        // unregistered.
        if (mBroadcastReceiver != null && localBroadcastManager != null) {
            localBroadcastManager!!.unregisterReceiver(mBroadcastReceiver!!)
        }
    }

    override fun onStop() {
        super.onStop()
        LoadingDialog.dismiss()
    }

    override fun onClick(v: View) {

    }

    protected open fun initView() {}

    protected open fun messageDeal(message: Message) {}

    fun registerReceiver(filter: IntentFilter?) {
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onMyReceive(intent)
            }
        }
        localBroadcastManager = LocalBroadcastHelper.getInstance(this)
        if (localBroadcastManager != null) {
            // Passing a null filter throws NullPointerException here even though the parameter
            // type allows null.
            localBroadcastManager!!.registerReceiver(mBroadcastReceiver!!, filter!!)
        }
    }

    open fun onMyReceive(intent: Intent) {}

    /**
     * Because this overrides Context.sendBroadcast, intents sent through the activity never reach
     * other apps or manifest-declared receivers.
     */
    override fun sendBroadcast(intent: Intent) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastHelper.getInstance(this)
        }
        if (localBroadcastManager != null) {
            localBroadcastManager!!.sendBroadcast(intent)
        }
    }

}
