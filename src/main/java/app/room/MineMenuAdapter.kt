/*
 * Renders the mine menu as a RecyclerView list and opens the screen for a tapped entry. The owning
 * fragment passes MineMenuItem values through setItems and then calls notifyDataSetChanged itself,
 * since setItems only swaps the reference. Each view holder picks icon and label by item, shows a
 * red badge with a count for upgradable devices or pending home invites, and sets a click handler
 * that starts the matching activity. A null activity turns most taps into no-ops.
 */
package app.room

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MainMoreItemBinding
import app.util5.SylaRexPrefs
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.more.about.AboutActivity
import com.sylarex.smartPartner.more.appWidget.manage.WidgetManageActivity
import com.sylarex.smartPartner.more.mgtCenter.ManageCenterActivity
import com.sylarex.smartPartner.more.safeLock.SafeLockActivity
import com.sylarex.smartPartner.more.safeLock.SafeLockSetActivity
import com.sylarex.thinker.mine.homeManage.HomeManageMainActivity
import com.jiale.home.R
import java.util.Locale

class MineMenuAdapter(
    private val activity: Activity?
) : RecyclerView.Adapter<MineMenuAdapter.MenuViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<MineMenuItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = MainMoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(items[position], activity)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Keeps the caller's list without copying and does not notify, so the caller must trigger a
     * redraw.
     */
    fun setItems(itemList: List<MineMenuItem>) {
        items = itemList
    }

    class MenuViewHolder(private val binding: MainMoreItemBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        fun bind(item: MineMenuItem, activity: Activity?) {
            // Hidden first because holders are recycled; a row that showed a badge for another
            // item would keep it otherwise.
            binding.redPoint.visibility = View.GONE
            when (item) {
                MineMenuItem.MGT_CENTER -> {
                    binding.imageView.setImageResource(R.drawable.mine_management_center)
                    binding.textView.setText(R.string.text_management_center)
                    // The badge counts upgradable devices, so three such devices show 3 and none
                    // keeps the badge hidden.
                    val needUpdateDevices = Global.soLib.deviceHandle.getUpgradeAbleDevices(Global.homeInfo.homeId)
                    if (needUpdateDevices.size > 0) {
                        binding.redPoint.visibility = View.VISIBLE
                        binding.redPoint.text = String.format("%d", needUpdateDevices.size, Locale.getDefault())
                    }
                }

                MineMenuItem.HOME_MGT -> {
                    binding.imageView.setImageResource(R.drawable.mine_home_member)
                    binding.textView.setText(R.string.text_home_manage)
                    // The badge counts pending home invitations, hidden when the list is empty.
                    if (Global.inviteHomeList.size > 0) {
                        binding.redPoint.visibility = View.VISIBLE
                        binding.redPoint.text = String.format("%d", Global.inviteHomeList.size, Locale.getDefault())
                    }
                }

                MineMenuItem.WIDGET -> {
                    binding.imageView.setImageResource(R.drawable.mine_app_widget)
                    binding.textView.setText(R.string.text_app_widget)
                }

                MineMenuItem.SAFE_LOCK -> {
                    binding.imageView.setImageResource(R.drawable.mine_safe_lock)
                    binding.textView.setText(R.string.text_safelock)
                }

                MineMenuItem.ABOUT_US -> {
                    binding.imageView.setImageResource(R.drawable.mine_about_us)
                    binding.textView.setText(R.string.text_about_us)
                }

                // NEW_TEST gets an icon and label, but navigate has no screen for it, so a tap
                // does nothing.
                MineMenuItem.NEW_TEST -> {
                    binding.imageView.setImageResource(R.drawable.mine_home_member)
                    binding.textView.setText(R.string.text_new_device)
                }
            }

            // Set on each bind so a recycled row opens the screen for its current item.
            binding.container.setOnClickListener { view -> navigate(item, activity, view) }
        }

        private fun navigate(item: MineMenuItem, activity: Activity?, view: View) {
            when (item) {
                MineMenuItem.MGT_CENTER ->
                    activity?.startActivity(Intent(activity, ManageCenterActivity::class.java))

                MineMenuItem.HOME_MGT ->
                    activity?.startActivity(Intent(activity, HomeManageMainActivity::class.java))

                MineMenuItem.WIDGET ->
                    activity?.startActivity(Intent(activity, WidgetManageActivity::class.java))

                // With the isOpenSafeLock preference true the safe-lock settings screen opens;
                // otherwise the lock screen opens with an extra asking to set a lock key.
                MineMenuItem.SAFE_LOCK -> if (activity == null) {
                } else if (SylaRexPrefs.getBoolean(activity, "isOpenSafeLock", false)) {
                    activity?.startActivity(Intent(activity, SafeLockSetActivity::class.java))
                } else {
                    val intent = Intent(activity, SafeLockActivity::class.java)
                    intent.putExtra("key", "isSetLockKey")
                    activity?.startActivity(intent)
                }

                MineMenuItem.ABOUT_US ->
                    activity?.startActivity(Intent(activity, AboutActivity::class.java))

                else -> {
                }
            }
        }
    }

    /**
     * Declaration order does not set display order; refreshMenu in the fragment decides which
     * items appear and where.
     */
    enum class MineMenuItem {
        MGT_CENTER,
        HOME_MGT,
        WIDGET,
        SAFE_LOCK,
        ABOUT_US,
        NEW_TEST
    }
}
