/*
 * Decides what the user sees on launch. On first run it shows a privacy note with links and a list
 * of permissions; otherwise it goes straight to the server lookup and the next screen. Either
 * button on the note stores a choice flag and continues, so the note shows only until one of them
 * is pressed. checkServerAndLaunch fetches server addresses when online. initSoLibAndLaunch then
 * stores the native API handle and posts launchNextScreen, which opens the next screen and
 * finishes the splash. onMessage handles a tapped push notification.
 */
package com.sylarex

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.broadcast.ApiManager
import app.ui.binding.PermissionIndicationBinding
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.MainActivity
import com.sylarex.smartPartner.global.push.PushHelper
import com.sylarex.smartPartner.global.push.PushMessageBody
import com.sylarex.smartPartner.login.LoginActivity
import com.sylarex.smartPartner.login.PrivacyPolicyActivity
import com.sylarex.smartPartner.login.UserProtocolAmy
import com.sylarex.smartPartner.more.safeLock.SafeLockActivity
import com.gl.CompanyType
import com.gl.ServerInfo
import com.google.gson.Gson
import com.jiale.home.R
import com.umeng.message.UmengNotifyClickActivity
import app.network.NetworkUtils
import devicesettings.ServerInfoHelper
import app.util5.AppHelper
import app.util5.DeviceConfig
import app.util5.SylaRexPrefs as SharedPrefs

class SplashActivity : UmengNotifyClickActivity() {

    /**
     * Each value gives one row of the permission list, and the order in which they are added sets
     * the shown numbering.
     */
    enum class PermissionType {
        LOCATION,
        CAMERA,
        AUDIO
    }

    /**
     * Inflated only on the first-run path, which is the only path that calls setupPrivacyNote.
     */
    private lateinit var binding: PermissionIndicationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher start into a task that already holds other activities closes the splash
        // rather than running the launch flow again.
        if (!isTaskRoot) {
            val intent = getIntent()
            val action = intent.getAction()
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }

        AppHelper.calculateScreenSize(this)
        AppHelper.updateLanguageType()

        // The flag stays -1 until a button on the note is pressed. The refuse button stores 0 and
        // the accept button stores 1, and either value skips the note on later launches.
        if (SharedPrefs.getInt(this, "permission_indication_showed_flaf", -1) == -1) {
            binding = PermissionIndicationBinding.inflate(getLayoutInflater())
            setContentView(binding.getRootView())
            setupPrivacyNote()
        } else {
            checkServerAndLaunch()
        }
    }

    private fun setupPrivacyNote() {
        binding.leadingText.text = String.format(getResources().getString(R.string.text_privacy_note_leading), getResources().getString(R.string.app_name))

        val policy = getResources().getString(R.string.user_protocol_title)
        val privacy = getResources().getString(R.string.privacy_policy_title)
        val note = String.format(getResources().getString(R.string.text_privacy_note_trailing), policy, privacy)

        // Span ranges come from finding each title in the formatted text, so they follow wherever
        // the translation places the two titles. indexOf takes the first match.
        val indexPolicy = note.indexOf(policy)
        val indexPrivacy = note.indexOf(privacy)

        // Each title gets a theme-colour span and a clickable span over the same range. The empty
        // updateDrawState stops ClickableSpan from applying its default link colour and underline,
        // so the colour comes from the ForegroundColorSpan alone.
        val ss = SpannableString(note)
        ss.setSpan(ForegroundColorSpan(getResources().getColor(R.color.app_theme)), indexPolicy, indexPolicy + policy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as TextView).setHighlightColor(getResources().getColor(android.R.color.transparent))
                startActivity(Intent(this@SplashActivity, UserProtocolAmy::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {}
        }, indexPolicy, indexPolicy + policy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        ss.setSpan(ForegroundColorSpan(getResources().getColor(R.color.app_theme)), indexPrivacy, indexPrivacy + privacy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as TextView).setHighlightColor(getResources().getColor(android.R.color.transparent))
                startActivity(Intent(this@SplashActivity, PrivacyPolicyActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {}
        }, indexPrivacy, indexPrivacy + privacy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod makes the TextView pass taps to the clickable spans; without it the
        // titles would not respond.
        binding.trailText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.trailText.text = ss

        val data = ArrayList<PermissionType>()
        data.add(PermissionType.LOCATION)
        data.add(PermissionType.CAMERA)
        data.add(PermissionType.AUDIO)

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        // convert fills one row per PermissionType. The else branch is needed because the item
        // parameter is nullable, and it leaves the row empty.
        binding.recyclerView.adapter = object : CommonAdapter<PermissionType>(this, R.layout.item_permission_indication, data) {
            override fun convert(holder: ViewHolder?, permissionType: PermissionType?, position: Int) {
                when (permissionType) {
                    PermissionType.LOCATION -> {
                        // The position is zero-based, so the list shows as 1., 2., 3.
                        holder?.setText(R.id.text1, "${position + 1}." + getResources().getString(R.string.text_permission_location))
                        holder?.setText(R.id.text2, getResources().getString(R.string.text_permission_location_note))
                    }
                    PermissionType.CAMERA -> {
                        holder?.setText(R.id.text1, "${position + 1}." + getResources().getString(R.string.text_permission_camera))
                        holder?.setText(R.id.text2, getResources().getString(R.string.text_permission_camera_note))
                    }
                    PermissionType.AUDIO -> {
                        holder?.setText(R.id.text1, "${position + 1}." + getResources().getString(R.string.text_permission_audio))
                        holder?.setText(R.id.text2, getResources().getString(R.string.text_permission_audio_note))
                    }
                    else -> {}
                }
            }
        }

        // Refuse and accept continue the same way and differ only in the stored value. The flag is
        // written before the posted launch finishes the activity.
        binding.refuseButton.setOnClickListener { view ->
            checkServerAndLaunch()
            SharedPrefs.putInt(this, "permission_indication_showed_flaf", 0)
        }
        binding.acceptButton.setOnClickListener { view ->
            checkServerAndLaunch()
            SharedPrefs.putInt(this, "permission_indication_showed_flaf", 1)
        }
    }

    private fun checkServerAndLaunch() {
        // When offline, or for the JIALE company type, the native layer starts without waiting. In
        // every other case, the launch waits for the default-server request's callback.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (DeviceConfig.getCompanyType() == CompanyType.JIALE) {
                initSoLibAndLaunch()
            } else {
                // A failed lookup goes on with the stored server info, as offline.
                ServerInfoHelper.requestServerInfo(this, "https://np-server-a.example/thinker/router/getNPServerIP.php") { serverInfo: ServerInfo? ->
                    if (serverInfo != null) {
                        ServerInfoHelper.saveDefaultServer(this, serverInfo)
                    }
                    initSoLibAndLaunch()
                }
            }
            // Runs whenever the device is online, for every company type, and nothing waits on it.
            // A result stores the hotel server; a null result leaves the stored one as it is.
            ServerInfoHelper.requestServerInfo(this, "https://np-server-b.example/thinker/router/getNPServerIP.php") { serverInfo: ServerInfo? ->
                if (serverInfo != null) {
                    ServerInfoHelper.saveHotelServer(this, serverInfo)
                }
            }
        } else {
            initSoLibAndLaunch()
        }
    }

    private fun initSoLibAndLaunch() {
        // The handle must be set before launchNextScreen reads Global.soLib.api. Posting to the
        // main looper runs the launch on the main thread whichever thread reaches this point,
        // including the request callback.
        Global.soLib = ApiManager.obtain(this)
        Handler(getMainLooper()).post { launchNextScreen(this) }
    }

    /**
     * The body extra is JSON parsed as PushMessageBody. Only a non-null extra field is passed to
     * PushHelper, with HandleType.LaunchApp.
     */
    public override fun onMessage(intent: Intent?) {
        super.onMessage(intent)

        intent?.let {
            val body = it.getStringExtra("body")
            Gson().fromJson(body, PushMessageBody::class.java).extra?.let { extraData ->
                PushHelper.handleNotifyExtraData(this, extraData, PushHelper.HandleType.LaunchApp)
            }
        }
    }

    companion object {
        /**
         * The order of the checks sets priority: the safe lock comes before login state. LAST_USER
         * is saved only when a user is already logged in.
         */
        private fun launchNextScreen(activity: SplashActivity) {
            val intent = Intent()
            // With the safe lock on, the lock screen opens first; it goes on to the main or login
            // screen once unlocked.
            if (SharedPrefs.getBoolean(activity, "isOpenSafeLock", false)) {
                intent.setClass(activity, SafeLockActivity::class.java)
            } else if (Global.soLib.api.hasLogin()) {
                SharedPrefs.putString(activity, "LAST_USER", Global.soLib.api.curUsername)
                intent.setClass(activity, MainActivity::class.java)
            } else {
                intent.setClass(activity, LoginActivity::class.java)
            }
            activity.startActivity(intent)
            // Finishing right after the start keeps the splash out of the back stack.
            activity.finish()
        }
    }
}
