/*
 * Lists the user's homes with a search box and lets one be picked as the current home.
 * filteredHomes is the list the adapter renders. onCreate fills it from allHomes after initView
 * has built the adapter, and filterHomes rebuilds it on every query change. Tapping a row shows a
 * confirm dialog whose ConfirmSwitchListener reads both lists from this activity to apply the
 * choice.
 */
package com.sylarex.smartPartner.hotel

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.HomeChoiceBinding
import app.util.DialogUtil
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.gl.HomeInfo
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener
import java.util.Locale

class HomeChoiceActivity : BaseActivity() {

    private lateinit var binding: HomeChoiceBinding
    private lateinit var adapter: CommonAdapter<HomeInfo>
    internal var allHomes = mutableListOf<HomeInfo>()
    internal var filteredHomes = mutableListOf<HomeInfo>()

    override fun initView() {
        super.initView()

        // The adapter keeps this filteredHomes instance, so the list must be changed in place and
        // never reassigned.
        adapter = object : CommonAdapter<HomeInfo>(this, R.layout.item_home_manage_layout, filteredHomes) {
            override fun convert(holder: ViewHolder, home: HomeInfo, position: Int) {
                holder.setText(R.id.nameTv, home.name)
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                this,
                binding.recyclerView,
                object : OnItemClickListener {
                    // Position refers to filteredHomes; the confirm listener maps it back to
                    // allHomes by home id.
                    override fun onItemClick(view: View, position: Int) {
                        // 显示确认对话框
                        val tip = String.format(
                            Locale.ENGLISH,
                            resources.getString(R.string.text_home_switch_tip),
                            filteredHomes[position].name
                        )
                        DialogUtil.showConfirmMessageDialog(
                            this@HomeChoiceActivity,
                            tip,
                            ConfirmSwitchListener(this@HomeChoiceActivity, position),
                            null,
                            true,
                            R.string.text_confirm,
                            R.string.cancel
                        )
                    }
                }
            )
        )
        binding.recyclerView.adapter = adapter

        binding.searchView.let { searchView ->
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    filterHomes(newText)
                    // Returning false leaves SearchView's default handling in place, since
                    // filtering has already happened above.
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HomeChoiceBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        initView()

        // 获取所有家庭列表
        allHomes = Global.soLib.homeHandle.homeList
        // allHomes was just replaced by a new list, but filteredHomes is cleared and refilled so
        // the adapter's reference still sees the data.
        filteredHomes.clear()
        filteredHomes.addAll(allHomes)
        adapter.notifyDataSetChanged()
    }

    fun filterHomes(filterString: String) {
        filteredHomes.clear()

        // An empty query, such as a cleared search box, restores the full list.
        if (TextUtils.isEmpty(filterString)) {
            filteredHomes.addAll(allHomes)
        } else {
            for (home in allHomes) {
                // This is a case-sensitive substring match: the query "Room" keeps "Room 101" but
                // drops "room 101".
                if (home.name.indexOf(filterString) >= 0) {
                    filteredHomes.add(home)
                }
            }
        }

        adapter.notifyDataSetChanged()
    }
}
