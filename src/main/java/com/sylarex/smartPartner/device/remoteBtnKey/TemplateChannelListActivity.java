/*
 * Shows the channels of one template directory, picked by the "index" extra, lets the user delete
 * rows after a confirm dialog, and saves the edited list from the toolbar's right button. Each
 * load builds a ChannelListFetcher with that index and posts timeoutRunnable for five seconds.
 * onChannelsLoaded cancels that timeout and clears any progress, then either fills the list or
 * closes the screen. Deletions and the save both work on the channels field. Saving, and one load
 * outcome, finish with result code 2, which TemplateDirectoryListAty answers by finishing as well.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.command.ChannelListFetcher;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ChannelInfo;
import com.jiale.home.R;

import decoration.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;

/**
 * 编辑模板目录下的通道信息
 */
public class TemplateChannelListActivity extends BaseActivity implements ChannelListFetcher.ChannelListCallback, CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    /**
     * Replaced on each successful load. Deletions remove from it, and rightClick sends it exactly
     * as it stands.
     */
    private ArrayList<ChannelInfo> channels;
    private RecyclerView channelRecyclerView;
    private CommonAdapter<ChannelInfo> adapter;
    /**
     * Wraps adapter so a footer row can follow the channels. Because the wrapper is the
     * RecyclerView's adapter, data changes are announced on it and not on the inner adapter.
     */
    private HeaderAndFooterWrapper wrapper;
    private ChannelListFetcher loadTask;
    /**
     * Directory position read from the "index" extra, defaulting to 0, and passed as the third
     * argument of every fetcher built here.
     */
    private int index;
    private SwipeRefreshLayout refreshLayout;

    /**
     * This runnable dismisses the loading dialog, so after a first-load timeout the dialog
     * closes while the toast shows.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.dismiss();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            ToastUtil.showToastRes(TemplateChannelListActivity.this, R.string.text_request_time_out);
        }
    };

    private void confirmDeleteChannel(ChannelInfo info, int position) {
        DialogUtil.showConfirmDialog(this, getString(R.string.text_sure_del_channel) + info.mName, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // position is the row's index at bind time, and notifyDataSetChanged rebinds every
                // row so later rows get their shifted positions. The removal is local only and
                // reaches the device only when Save is pressed.
                channels.remove(position);
                wrapper.notifyDataSetChanged();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * isRefresh false means a first load that shows the loading dialog, and true means a
     * pull-to-refresh where the spinner already shows progress.
     */
    private void loadChannels(boolean isRefresh) {
        if (!isRefresh) {
            LoadingDialog.showIfNotFinishing(this);
        }
        // A new fetcher is built for each load. Its second argument is 2 here, while the directory
        // screen passes 1.
        loadTask = new ChannelListFetcher(this, 2, index, this);
        loadTask.execute("");
        // Every load, first or refresh, posts its own five-second timeout, and onChannelsLoaded
        // removes it when a reply comes in time.
        handler.postDelayed(timeoutRunnable, 5000);
    }


    @Override
    public void onChannelsLoaded(List<ChannelInfo> channels, int status, int serverNum) {
        LoadingDialog.dismiss();
        handler.removeCallbacks(timeoutRunnable);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only a third argument of 0 changes anything. Any other value leaves the old list in
        // place once the progress indicators are cleared.
        if (serverNum == 0) {
            // A second argument of 5 closes the screen with result 2 instead of showing data, and
            // that result closes the directory screen too.
            if (status == 5) {
                setResult(2);
                finish();
            } else {
                // The cast needs the fetcher's list to be an ArrayList. Any other List type would
                // throw ClassCastException here.
                this.channels = (ArrayList) channels;
                adapter.setDatas(channels);
                wrapper.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void initView() {
        index = getIntent().getIntExtra("index", 0);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        channelRecyclerView = (RecyclerView) findViewById(R.id.directory_list);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightText(getString(R.string.text_save));
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(this, R.layout.channel_list_item, channels) {

            private void onDeleteClicked(ChannelInfo info, int pos, View v) {
                confirmDeleteChannel(info, pos);
            }

            @Override
            public void convert(ViewHolder holder, final ChannelInfo info, final int position) {
                holder.setText(R.id.ch_name, info.mName);
                holder.setText(R.id.text_channel, info.mChannel);
                holder.getView(R.id.btn_del_img).setOnClickListener(view -> onDeleteClicked(info, position, view));
                // getItemCount is this inner adapter's count, not the wrapper's. The last-row
                // check runs first, so a single row (position 0 of 1) gets the bottom-rounded
                // background, not the top one.
                if (position == getItemCount() - 1) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
                } else if (position == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_top_round_shape_selector);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
                }
            }
        };
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        channelRecyclerView.addItemDecoration(new TopSpacingDecoration(2));
        wrapper = new HeaderAndFooterWrapper(adapter);
        channelRecyclerView.setAdapter(wrapper);
        View foot = LayoutInflater.from(this).inflate(R.layout.channel_list_foot_layout, channelRecyclerView, false);
        wrapper.addFootView(foot);
        // Both add entries in the footer are hidden, so this screen offers only deletion and save.
        foot.findViewById(R.id.ll_add_self).setVisibility(View.GONE);
        foot.findViewById(R.id.ll_add_template).setVisibility(View.GONE);
        // Runs after adapter and wrapper exist, since onChannelsLoaded uses both. The refresh
        // listener set below reloads with isRefresh true.
        loadChannels(false);
        toolbar.setRightClick(this);
        refreshLayout.setOnRefreshListener(() -> loadChannels(true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_directory_list_layout);
        initView();
    }

    @Override
    public void rightClick() {
        // 保存修改后的通道列表并返回
        Global.soLib.rcHandle.setChannelList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, channels);
        // Result 2 makes TemplateDirectoryListAty finish with the same code, so both template
        // screens close after saving.
        setResult(2);
        finish();
    }
}
