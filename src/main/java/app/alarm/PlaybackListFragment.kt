/*
 * Shows the recorded video groups passed in under the "recordList" argument and opens a player for
 * the tapped entry. onCreateView reads that list, inflates the binding and calls
 * setupRecyclerView, which builds the adapter over the same list and then sets which views are
 * visible through updateRecordList. A click looks up the entry's time by group and position, then
 * swaps a RecordPlayFragment into record_main_fragment, passing it the time as "fileTime" and the
 * camera given to setCamera. The camera is handed on as it is, and the player dereferences it with
 * !!, so setCamera must be called before any entry is opened.
 */
package app.alarm

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.camera.ItemGroup
import app.list.BaseListAdapter
import app.list.item.ChildItem
import app.record.RecordListAdapter
import app.ui.binding.PlaybackListBinding
import com.zenlatix.heycamera.HHCamera
import com.jiale.home.R

class PlaybackListFragment : Fragment() {

    companion object {
    }
    private var camera: HHCamera? = null
    private lateinit var adapter: RecordListAdapter
    private lateinit var binding: PlaybackListBinding
    /**
     * onCreateView replaces this with the argument list, and the adapter is built over that same
     * reference.
     */
    private var videoGroups: ArrayList<ItemGroup>? = arrayListOf()
    private var selectedFileTime: Long = 0
    private fun openPlayback(    // 打开回放视图
        adapter: BaseListAdapter,
        data: ChildItem,
        groupPosition: Int,
        position: Int
    ) {
        // The time comes from videoGroups by index, not from data; for example, groupPosition 1
        // with position 2 picks the third item of the second group.
        selectedFileTime = videoGroups!![groupPosition].items[position].time
        val argument = Bundle()
        argument.putLong("fileTime", selectedFileTime)
        val transaction = requireFragmentManager().beginTransaction()
        val recordPlayFragment = RecordPlayFragment()
        recordPlayFragment.setCamera(camera)
        recordPlayFragment.arguments = argument
        // Adding to the back stack lets Back pop the player and return to this list.
        transaction.addToBackStack(null)
        transaction.replace(R.id.record_main_fragment, recordPlayFragment)
        transaction.commit()
    }

    private fun updateRecordList() {    // 重新加载录像列表
        Log.e("PlayBackListActivity", "setRecordList: videoGroups.size() = " + videoGroups!!.size)
        binding.searchingView.visibility = View.GONE
        // The empty message appears only when there are zero groups; the list layout is shown
        // either way.
        binding.emptyTv.visibility =
            if (videoGroups!!.size == 0) View.VISIBLE else View.GONE
        binding.stickyLayout.visibility = View.VISIBLE
        adapter.notifyDataChanged()
    }


    fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        val itemDeco = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        itemDeco.setDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.divider
            )!!
        )
        binding.recyclerView.addItemDecoration(itemDeco)

        adapter = RecordListAdapter(activity, videoGroups)
        adapter.setOnItemClickListener { adapter, data, groupPosition, position ->
            openPlayback(adapter, data, groupPosition, position)
        }

        binding.recyclerView.adapter = adapter
        updateRecordList()
    }

    fun setCamera(camera: HHCamera?) {
        this.camera = camera
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments must be present, or !! throws; this must run before setupRecyclerView, which
        // hands the list to the adapter.
        videoGroups = arguments!!.getSerializable("recordList") as ArrayList<ItemGroup>?
        binding = PlaybackListBinding.inflate(layoutInflater)
        setupRecyclerView()
        return binding.root
    }
}
