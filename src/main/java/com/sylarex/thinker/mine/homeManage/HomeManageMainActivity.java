/*
 * Lists the user's homes in two RecyclerViews: homes where homeHandle reports the user as admin,
 * with an add-home footer, and all other homes, with an accept-invitation footer that carries a
 * pending-invitation count. refreshHomeLists rebuilds both lists from getHomeList and then
 * requests invitations, and the homeInviteGetOk reply updates the count. It runs on creation, on
 * each homeGetOk broadcast, and when a child screen opened with request code 10 returns RESULT_OK.
 * Tapping a home stores it in Global.editHome before HomeInfoSettingActivity opens.
 * TimingUpdateService starts in onCreate and stops in finish.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.service.TimingUpdateService;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.HomeInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class HomeManageMainActivity extends BaseActivity {


    private RecyclerView adminRecyclerView;
    private RecyclerView generalRecyclerView;
    private CommonAdapter<HomeInfo> adminAdapter;
    /**
     * Final because the adapters were built on these exact list objects; refreshHomeLists clears
     * and refills them in place instead of replacing them.
     */
    private final List<HomeInfo> adminHomes = new ArrayList<>();
    private final List<HomeInfo> generalHomes = new ArrayList<>();
    private CommonAdapter<HomeInfo> generalAdapter;
    private TextView newInvitationTip;
    private HeaderAndFooterWrapper adminWrapper;
    private HeaderAndFooterWrapper generalWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_manage_main_layout);
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction("homeInviteGetOk");
        homeFilter.addAction("homeGetOk");
        // onMyReceive switches on these two actions.
        registerReceiver(homeFilter);
        initView();
        refreshHomeLists();
        startService(new Intent(this, TimingUpdateService.class));
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        adminRecyclerView = (RecyclerView) findViewById(R.id.adminRecyclerView);
        generalRecyclerView = (RecyclerView) findViewById(R.id.generalRecyclerView);

        adminAdapter = new CommonAdapter<HomeInfo>(this, R.layout.item_home_manage_layout, adminHomes) {
            @Override
            public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
                holder.setText(R.id.nameTv, homeInfo.mName);
            }
        };
        adminWrapper = new HeaderAndFooterWrapper(adminAdapter);
        adminRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer follows the admin home rows, so a tap at position adminHomes.size() lands on
        // the add-home row.
        View footerView = LayoutInflater.from(this).inflate(R.layout.add_home_footer, adminRecyclerView, false);
        adminWrapper.addFootView(footerView);
        adminRecyclerView.setAdapter(adminWrapper);

        adminRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, adminRecyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                // Example: with 2 admin homes, positions 0 and 1 open that home's settings and
                // position 2 opens AddHomeActivity; both use request code 10, so a RESULT_OK
                // refreshes the lists.
                if (position == adminHomes.size()) {
                    Intent intent = new Intent(HomeManageMainActivity.this, AddHomeActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    // The chosen home is passed to HomeInfoSettingActivity through the global, not
                    // through the intent.
                    Global.editHome = adminHomes.get(position);
                    Intent intent = new Intent(HomeManageMainActivity.this, HomeInfoSettingActivity.class);
                    startActivityForResult(intent, 10);
                }
            }
        }));

        generalAdapter = new CommonAdapter<HomeInfo>(this, R.layout.item_home_manage_layout, generalHomes) {
            @Override
            public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
                holder.setText(R.id.nameTv, homeInfo.mName);
            }
        };
        generalWrapper = new HeaderAndFooterWrapper(generalAdapter);
        generalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        View acceptFooter = LayoutInflater.from(this).inflate(R.layout.accept_invitation_footer, adminRecyclerView, false);


        generalWrapper.addFootView(acceptFooter);
        // The badge sits inside the footer, so it is looked up from that view and not from the
        // activity layout.
        newInvitationTip = acceptFooter.findViewById(R.id.new_invitation_tip);
        generalRecyclerView.setAdapter(generalWrapper);

        generalRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, generalRecyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                // Same footer rule as the admin list: position generalHomes.size() opens
                // InvitationListActivity.
                if (position == generalHomes.size()) {
                    Intent intent = new Intent(HomeManageMainActivity.this, InvitationListActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    Global.editHome = generalHomes.get(position);
                    Intent intent = new Intent(HomeManageMainActivity.this, HomeInfoSettingActivity.class);
                    startActivityForResult(intent, 10);
                }
            }
        }));
    }

    @Override
    public void finish() {
        super.finish();
        // Stopping the service here pairs with starting it in onCreate.
        stopService(new Intent(this, TimingUpdateService.class));
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        super.onMyReceive(mIntent);
        switch (mIntent.getAction()) {
            case "homeGetOk":
                refreshHomeLists();
                break;
            case "homeInviteGetOk":
                // The badge shows the number of pending invitations as text; when there are none
                // it is reset to 0 and hidden.
                if (Global.inviteHomeList.size() > 0) {
                    newInvitationTip.setText(Global.inviteHomeList.size() + "");
                    newInvitationTip.setVisibility(View.VISIBLE);
                } else {
                    newInvitationTip.setText("0");
                    newInvitationTip.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            refreshHomeLists();
        }
    }

    /**
     * Sorts each home from getHomeList into adminHomes or generalHomes using getHomeAdminIsMe,
     * then notifies both wrappers, since they are what the RecyclerViews display.
     */
    private void refreshHomeLists() {
        adminHomes.clear();
        generalHomes.clear();
        List<HomeInfo> homes = Global.soLib.homeHandle.getHomeList();
        for (HomeInfo info : homes) {
            if (Global.soLib.homeHandle.getHomeAdminIsMe(info.mHomeId)) {
                adminHomes.add(info);
            } else {
                generalHomes.add(info);
            }
        }

        adminWrapper.notifyDataSetChanged();

        generalWrapper.notifyDataSetChanged();

        // Each refresh also asks for invitations, so the footer badge is updated after every
        // home-list reload.
        Global.soLib.homeHandle.homeInviteGetReq();
    }

}
