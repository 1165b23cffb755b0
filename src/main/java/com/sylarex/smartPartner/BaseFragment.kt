/*
 * Base for fragments that builds its root view once and returns the same view on later
 * onCreateView calls, so a fragment coming back from the back stack keeps its views. On the first
 * onCreateView it sets mActivity, then calls createContentView and initViews, and initData follows
 * in onActivityCreated. The local broadcast helpers work like those in BaseActivity, and
 * addFragment swaps the host's container for another fragment with slide animations and a
 * back-stack entry.
 */
package com.sylarex.smartPartner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.sylarex.MyApplication
import com.jiale.home.R

abstract class BaseFragment : Fragment(), View.OnClickListener {
    /**
     * Set only in the first onCreateView, so calling sendLocalBroadcast before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: AppCompatActivity
    @JvmField
    var mRootView: View? = null
    private var mBroadcastReceiver: BroadcastReceiver? = null
    private var localBroadcastManager: LocalBroadcastHelper? = null

    fun sendLocalBroadcast(intent: Intent) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastHelper.getInstance(mActivity)
        }
        if (localBroadcastManager != null) {
            localBroadcastManager!!.sendBroadcast(intent)
        }
    }

    fun registerLocalReceiver(filter: IntentFilter?) {
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onMyReceive(intent)
            }
        }
        // Registration uses the application instance while sendLocalBroadcast uses mActivity, but
        // getInstance returns the same process-wide manager for both.
        localBroadcastManager =
            LocalBroadcastHelper.getInstance(MyApplication.instance)
        if (localBroadcastManager != null) {
            localBroadcastManager!!.registerReceiver(mBroadcastReceiver!!, filter!!)
        }
    }

    open fun onMyReceive(intent: Intent) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so views set up in initViews already exist when initData runs.
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A non-null mRootView is returned unchanged, so createContentView and initViews run once
        // per fragment instance.
        if (mRootView == null) {
            mActivity = activity as AppCompatActivity
            mRootView = createContentView(inflater)
            initViews(mRootView!!)
        }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBroadcastReceiver != null && localBroadcastManager != null) {
            localBroadcastManager!!.unregisterReceiver(mBroadcastReceiver!!)
        }
    }

    protected abstract fun initViews(rootView: View)

    abstract fun initData()

    abstract fun createContentView(inflater: LayoutInflater): View

    fun addFragment(fragment: Fragment?) {
        val fm: FragmentManager = requireActivity().supportFragmentManager
        // Pop uses the same push_left animations as enter and exit. The host layout must contain
        // R.id.fragment_container, back pops this transaction, and a null fragment throws
        // NullPointerException.
        fm.beginTransaction()
            .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out)
            .replace(R.id.fragment_container, fragment!!)
            .addToBackStack(null)
            .commit()
    }
}
