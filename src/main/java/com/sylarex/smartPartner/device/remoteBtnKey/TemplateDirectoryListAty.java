/*
 * Lists template directories by name and opens TemplateChannelListActivity for the tapped one. The
 * list comes from a ChannelListFetcher built with 1 and 0, started on creation behind a loading
 * dialog and again on pull-to-refresh. Each start posts a five-second timeout, which
 * onChannelsLoaded cancels. When the channel screen returns result code 2, this screen sets the
 * same result and finishes, passing the close back one more level.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.command.ChannelListFetcher;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ChannelInfo;
import com.jiale.home.R;

import decoration.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class TemplateDirectoryListAty extends BaseActivity implements ChannelListFetcher.ChannelListCallback {

    private List<ChannelInfo> channels;
    private RecyclerView recyclerView;
    private CommonAdapter<ChannelInfo> adapter;
    private ChannelListFetcher loadTask;
    private SwipeRefreshLayout refreshLayout;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.dismiss();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            ToastUtil.showToastRes(TemplateDirectoryListAty.this, R.string.text_request_time_out);
        }
    };

    @Override
    public void onChannelsLoaded(List<ChannelInfo> channels,
                                 int type,
                                 int status) {
        LoadingDialog.dismiss();
        handler.removeCallbacks(timeoutRunnable);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only a third argument of 0 replaces the list. Otherwise the old rows stay and no message
        // is shown.
        if (status == 0) {
            this.channels = channels;
            adapter.setDatas(channels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.directory_list);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(this, R.layout.directory_list_item, channels) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo info, int position) {
                holder.setText(R.id.name, info.mName);
            }
        };
        recyclerView.addItemDecoration(new TopSpacingDecoration(2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // The adapter is set with no header, so position is the directory's index in the
                // list. The channel screen passes it as the third argument of its own fetcher.
                Intent intent = new Intent(TemplateDirectoryListAty.this, TemplateChannelListActivity.class);
                intent.putExtra("index", position);
                startActivityForResult(intent, 1);
            }
        }));

        // Only the first load shows the dialog, while pull-to-refresh relies on the spinner.
        LoadingDialog.showIfNotFinishing(this);
        handler.postDelayed(timeoutRunnable, 5000);
        loadTask = new ChannelListFetcher(this, 1, 0, this);
        loadTask.execute("");
        refreshLayout.setOnRefreshListener(() -> {
            // Each refresh builds a fresh fetcher with the same arguments as the first load, then
            // posts its own timeout.
            loadTask = new ChannelListFetcher(this, 1, 0, this);
            loadTask.execute("");
            handler.postDelayed(timeoutRunnable, 5000);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so result 2 from any screen started here closes this one
        // with the same code.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_directory_list_layout);
        initView();
    }

}
