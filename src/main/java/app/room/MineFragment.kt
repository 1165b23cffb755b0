/*
 * Shows the user's avatar, name and a menu list on the mine tab, and refreshes them from local
 * broadcasts. onViewCreated registers for home and user-info actions and attaches a
 * MineMenuAdapter. onResume shows the stored username, asks the server for user info and rebuilds
 * the menu. The server's reply arrives as onServerUserInfoGetOk, which swaps in the avatar and
 * nickname. The binding exists only between onCreateView and onDestroyView, so later access goes
 * through null checks.
 */
package app.room

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.room.MineMenuAdapter.MineMenuItem
import app.ui.binding.MainMoreFragmentBinding
import app.util5.DeviceConfig
import com.bumptech.glide.Glide
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseFragment2
import com.sylarex.thinker.mine.UserInfoActivity
import com.gl.CompanyType
import com.gl.UserInfo
import com.jiale.home.R

class MineFragment : BaseFragment2() {

    private var binding: MainMoreFragmentBinding? = null
    private var menuAdapter: MineMenuAdapter? = null

    override fun onMyReceive(intent: Intent) {
        when (intent.action) {
            "homeInfoChange",
            "homeInviteGetOk",
            "homeGetOk" -> refreshMenu()

            "onServerUserInfoGetOk" -> {
                // A missing userInfo extra stops handling here.
                val userInfo = intent.getSerializableExtra("userInfo") as UserInfo? ?: return
                binding?.let { ui ->
                    if (userInfo.mImageUrl.isEmpty()) {
                        Glide.with(this)
                            .load(R.drawable.login_logo)
                            .into(ui.userImg)
                    } else {
                        Glide.with(this)
                            .load(userInfo.mImageUrl)
                            .into(ui.userImg)
                    }
                }
                // An empty nickname falls back to the logged-in username.
                if (userInfo.mNickname.isEmpty()) {
                    binding?.userName?.text = Global.soLib.api.curUsername
                } else {
                    binding?.userName?.text = userInfo.mNickname
                }
            }
        }
    }

    /**
     * Builds the menu in a fixed order: management center only for the home admin, home management
     * always, widget and safe lock except for TAIITSU, about us last. An admin on another company
     * type gets five items; a non-admin on TAIITSU gets two.
     */
    fun refreshMenu() {
        val items: MutableList<MineMenuItem> = ArrayList()

        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            items.add(MineMenuItem.MGT_CENTER)
        }
        items.add(MineMenuItem.HOME_MGT)

        if (DeviceConfig.getCompanyType() != CompanyType.TAIITSU) {
            items.add(MineMenuItem.WIDGET)
            items.add(MineMenuItem.SAFE_LOCK)
        }
        items.add(MineMenuItem.ABOUT_US)

        // Before onViewCreated creates the adapter this does nothing; otherwise the whole list is
        // replaced and redrawn.
        menuAdapter?.setItems(items)
        menuAdapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MainMoreFragmentBinding.inflate(inflater, container, false)
        // The binding was just assigned, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; broadcasts that arrive afterwards skip
        // their view updates.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        binding?.userName?.text = Global.soLib.api.curUsername
        // The reply comes back as onServerUserInfoGetOk and is handled in onMyReceive.
        Global.soLib.userHandle.toServerUserInfoGet()
        refreshMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.userInfoLayout?.setOnClickListener {
            startActivity(Intent(activity, UserInfoActivity::class.java))
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("homeGetOk")
        intentFilter.addAction("homeInfoChange")
        intentFilter.addAction("homeInviteGetOk")
        intentFilter.addAction("onServerUserInfoGetOk")
        // These are the actions onMyReceive reacts to.
        registerLocalReceiver(intentFilter)

        menuAdapter = MineMenuAdapter(activity)
        binding?.recyclerView?.adapter = menuAdapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
    }
}
