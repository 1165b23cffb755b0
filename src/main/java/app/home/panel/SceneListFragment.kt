/*
 * Lists the scenes of Global.homeInfo in a two-column grid, where a tap executes a scene and a
 * long press opens it for editing. On resume fetchScenes asks MacroHelper for the scenes, and an
 * OK answer triggers reloadScenes, which copies the locally loaded macro list into sceneList.
 * sceneList is shared with SceneAdapter and only changed in place, followed by a notify call. The
 * refresh spinner is cleared by the fetch callback, by a homeInfoChange broadcast or by a 5-second
 * fallback.
 */
package app.home.panel

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener
import app.ui.binding.HotelMacroFragmentBinding
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseFragment2
import com.sylarex.smartPartner.main.scene.AddSceneMainActivity
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity
import com.gl.MacroHelper
import com.gl.MacroInfo
import com.gl.StateType
import com.jiale.home.R

// 场景
class SceneListFragment : BaseFragment2() {
    private lateinit var binding: HotelMacroFragmentBinding
    /**
     * Passed to SceneAdapter, so it is cleared and refilled instead of being replaced.
     */
    private var sceneList = ArrayList<MacroInfo>()

    private lateinit var macroListAdapter: CommonAdapter<MacroInfo>

    private fun onAddSceneClick(v: View) {
        startActivity(Intent(context, AddSceneMainActivity::class.java))
    }


    /**
     * This only starts the request; the spinner is stopped later in fetchScenes.
     */
    private fun onSceneRefresh() {
        fetchScenes()
    }

    private fun onRefreshFinished() {
        binding.refreshLayout.isRefreshing = false
    }


    /**
     * Reads the already loaded macros synchronously and toggles the empty text; with no home
     * selected nothing changes.
     */
    private fun reloadScenes() {
        if (Global.homeInfo != null) {
            sceneList.clear()
            val temp: List<MacroInfo> =
                MacroHelper.share().macroListLoad(Global.homeInfo.mHomeId)
            sceneList.addAll(temp)
            macroListAdapter.notifyDataSetChanged()
            if (sceneList.isEmpty()) {
                binding.emptyText.visibility = View.VISIBLE
            } else {
                binding.emptyText.visibility = View.GONE
            }
        }
    }

    override fun onMyReceive(intent: Intent) {
        // homeGetOk only updates the admin-only add button, and homeInfoChange reloads the scenes
        // from local data.
        when (intent?.action) {
            "homeGetOk" -> {
                if (Global.homeInfo == null) {
                    return
                }
                val admin =
                    Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)
                binding.addButton.visibility = if (admin) View.VISIBLE else View.INVISIBLE
            }
            "homeInfoChange" -> {
                binding.refreshLayout.isRefreshing = false

                reloadScenes()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HotelMacroFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // fetchScenes is asynchronous, so reloadScenes right after it shows the scenes already
        // available locally, and an OK answer reloads them again.
        fetchScenes()
        reloadScenes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filter = IntentFilter()
        filter.addAction("homeGetOk")
        filter.addAction("homeInfoChange")
        registerLocalReceiver(filter)
        binding.addButton.setOnClickListener(::onAddSceneClick)
        binding.refreshLayout.setOnRefreshListener(::onSceneRefresh)
        binding.refreshLayout.setColorSchemeResources(R.color.app_theme)
        binding.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.foreground)
        // Two columns per row.
        binding.recyclerView.layoutManager = GridLayoutManager(
            context, 2
        )
        val itemClickListener: OnItemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The dialog is shown only while the fragment is attached to an activity, and the
                // execution callback dismisses it and turns the returned state into a toast.
                activity?.let { LoadingDialog.show(it) }
                MacroHelper.share()
                    .macroExecuteReq(Global.homeInfo.mHomeId, sceneList[position].mMacroId) { state ->
                        LoadingDialog.dismiss()
                        ToastUtil.showStateToast(context, state)
                    }
            }

            override fun onItemLongClick(view: View, position: Int) {
                super.onItemLongClick(view, position)
                // A negative position, which means no item was hit, is ignored.
                if (position < 0) {
                    return
                }
                // Global.macroInfo is set before SceneInfoDetailActivity starts, and isEdit true
                // opens it for editing.
                Global.macroInfo = sceneList[position]
                val intent = Intent(context, SceneInfoDetailActivity::class.java)
                intent.putExtra("isEdit", true)
                startActivity(intent)
            }
        }
        binding.recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                context,
                binding.recyclerView, itemClickListener
            )
        )
        macroListAdapter = SceneAdapter(context, sceneList)
        binding.recyclerView.adapter = macroListAdapter
    }

    /**
     * The callback is moved onto the UI thread and skipped if the fragment has lost its activity;
     * any state stops the spinner, but only StateType.OK reloads the list.
     */
    fun fetchScenes() {
        if (Global.homeInfo != null) {
            MacroHelper.share().macroGetReq(Global.homeInfo.mHomeId) { state ->
                activity?.runOnUiThread {
                    binding.refreshLayout.isRefreshing = false
                    if (state == StateType.OK) {
                        reloadScenes()
                        binding.refreshLayout.isRefreshing = false
                    }
                }
            }
            // Stop the refresh indicator even if no answer arrives
            val handler: Handler = Handler()
            // The no-argument Handler binds to the Looper of the thread calling fetchScenes, and
            // every call posts another 5000 ms callback.
            handler.postDelayed({ onRefreshFinished() }, 5000)
        } else {
            // With no home there is nothing to fetch, so the spinner stops at once.
            binding.refreshLayout.isRefreshing = false
        }
    }
}
