/*
 * Shows the phone-alarm balance and the homes the current user administers, and routes taps to the
 * charge, expense-history, agreement and per-home manager screens. onCreate registers for the
 * balance broadcast, builds the views, fills the home list, then sends the balance request. The
 * reply arrives in onMyReceive, which writes the formatted amount into balanceText. Tapping a home
 * stores it in Global.editHome before opening PhoneAlarmHomeManagerAty, which reads it from there.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.more.UserFeedbackActivity;
import com.gl.HomeInfo;
import com.jiale.home.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class PhoneAlarmActivity extends BaseActivity {

    public ArrayList<HomeInfo> homes = new ArrayList<HomeInfo>();
    private CommonAdapter<HomeInfo> homeAdapter;

    private TextView balanceText;

    /**
     * Clears and refills the same list object the adapter was built with, so notifyDataSetChanged
     * sees the new rows; it must run after initView, because homeAdapter is null until then.
     */
    private void refreshHomes() {
        homes.clear();
        for (HomeInfo homeInfo : Global.soLib.homeHandle.getHomeList()) {
            if (Global.soLib.homeHandle.getHomeAdminIsMe(homeInfo.mHomeId)) {
                homes.add(homeInfo);
            }
        }
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Only a dialog built with confirm true leads to the charge screen; in the notice-only dialog
     * the positive button just closes it.
     */
    private void onChargeConfirm(boolean confirm, DialogInterface dialogInterface, int which) {
        if (confirm) {
            startActivity(new Intent(PhoneAlarmActivity.this, PhoneAlarmChargeActivity.class));
        }
    }

    /**
     * With isConfirm false the dialog has a single positive button and no cancel button, because
     * it is only a notice.
     */
    private void showChargeDialog(boolean isConfirm, int resHintText) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.text_tip).setMessage(resHintText);
        dialogBuilder.setPositiveButton(R.string.text_confirm, (dialog, which) -> onChargeConfirm(isConfirm, dialog, which));
        if (isConfirm) {
            dialogBuilder.setNegativeButton(R.string.cancel, null);
        }
        dialogBuilder.create().show();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        balanceText = (TextView) findViewById(R.id.text_money);
        findViewById(R.id.expenses_history).setOnClickListener(this);
        findViewById(R.id.charge_btn).setOnClickListener(this);
        findViewById(R.id.show_protoco).setOnClickListener(this);

        homeAdapter = new CommonAdapter<HomeInfo>(this, R.layout.item_phone_alarm_home, homes) {

            @Override
            public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
                holder.setText(R.id.name, homeInfo.mName);
            }
        };
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(homeAdapter);
        // The position indexes homes directly, and Global.editHome must be set before the manager
        // screen starts, since that screen reads it in its initView.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(PhoneAlarmActivity.this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Global.editHome = homes.get(position);
                PhoneAlarmActivity.this.startActivity(new Intent(PhoneAlarmActivity.this, PhoneAlarmHomeManagerAty.class));
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_btn:
                // The admin check uses Global.homeInfo, the current home, not any home in the
                // list.
                if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
                    showChargeDialog(true, R.string.text_tip_phone_alarm);
                } else {
                    showChargeDialog(false, R.string.text_no_need_recharge);
                }
                break;
            case R.id.expenses_history:
                startActivity(new Intent(PhoneAlarmActivity.this, ExpensesMsgActivity.class));
                break;
            case R.id.show_protoco:
                Intent intent = new Intent();
                intent.setClass(this, UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.text_phone_alarm_protoco_tv1));
                intent.putExtra("WEB_URL", "http://www.vendor.example/help/voiceAlarm.html");
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alarm_layout);
        // The receiver is registered before the balance request on the last line, so the reply
        // cannot arrive before anything is listening.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voiceAlarmBalanceResponse");
        registerReceiver(intentFilter);
        initView();
        refreshHomes();
        Global.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("PhoneAlarmAty", "onMyReceive: " + intent.getAction());
        if ("voiceAlarmBalanceResponse".equals(intent.getAction())) {
            int fee = intent.getExtras().getInt("value");
            Log.e("money", " value:" + fee);
            DecimalFormat df = new DecimalFormat("0.00");
            // The value is in hundredths. For example, 1234 becomes 1234 / 100.0f = 12.34 and
            // shows as "12.34", and 5 shows as "0.05".
            balanceText.setText(df.format(fee / 100.0f));
        }
    }
}
