/*
 * Collects the router SSID and password in the third guide step. Each onResume rescans nearby
 * Wi-Fi networks into a list that is shown under the SSID field while the field has focus; tapping
 * an entry fills the field. The button passes the device type, SSID and password to
 * WirelessConnectLinkToRouterActivity, and a RESULT_OK from there is forwarded to the caller with
 * its data.
 */
package com.sylarex.smartPartner.device.addGuide.thinker.wireless;

import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.network.WifiScanTask;
import decoration.DrawableDividerDecoration;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.PermissionGuideActivity;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class WirelessConnectSetWiFiActivity extends BaseActivity implements View.OnFocusChangeListener {

    private EditText ssidEdit;
    private EditText pswEdit;
    private RecyclerView wifiListView;
    private AddDevType devType;
    private CommonAdapter<String> wifiAdapter;

    private String selectedSsid = "";
    /**
     * Backs the adapter directly, so every change needs notifyDataSetChanged to show.
     */
    private final List<String> wifiList = new ArrayList<>();

    /**
     * Posted for 5 seconds on each load; only a non-empty scan result removes it.
     */
    private final Runnable loadTimeoutTask = this::onLoadFail;

    /**
     * Clearing first keeps repeated resumes from stacking duplicate entries. The loading dialog is
     * closed either by a non-empty result or by the 5-second timeout.
     */
    private void loadWifiList() {
        Log.e("WirelessConnectStep4Act", "initData: ");
        wifiList.clear();
        wifiAdapter.notifyDataSetChanged();
        LoadingDialog.show(this,false);
        handler.postDelayed(loadTimeoutTask, 5000L);
        new WifiScanTask(this, this::onWifiListLoaded).execute();
    }

    private void onWifiListLoaded(List list) {
        // An empty result returns without closing anything, so the pending timeout later closes
        // the dialog and reports a load failure.
        if (list.size() == 0) {
            return;
        }
        wifiList.addAll(list);
        wifiListView.setVisibility(View.VISIBLE);
        wifiAdapter.notifyDataSetChanged();
        LoadingDialog.dismiss();
        handler.removeCallbacks(loadTimeoutTask);
    }

    private void togglePasswordVisible(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //使鼠标光标到末尾
            pswEdit.setSelection(pswEdit.getText().length());
        } else {
            pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //使鼠标光标到末尾
            pswEdit.setSelection(pswEdit.getText().length());
        }
    }

    private void onLoadFail(){
        LoadingDialog.dismiss();
        ToastUtil.showToastRes(this, R.string.load_fail);
    }

    @Override
    public void initView() {
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        ssidEdit = findViewById(R.id.ssidEdt);
        pswEdit = findViewById(R.id.pswEdt);
        ToggleButton toggleButton = findViewById(R.id.togglePwd);
        Button okButton = findViewById(R.id.okBtn);
        TextView cannotGetWifiText = findViewById(R.id.can_not_get_wifi);
        HorizontalStepView stepView = findViewById(R.id.stepView);
        stepView.setProgress(4, 3);
        wifiListView = findViewById(R.id.wifi_list);
        wifiAdapter = new CommonAdapter<String>(this, R.layout.item_wifi, wifiList) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.item_name, item);
            }
        };
        wifiListView.setLayoutManager(new LinearLayoutManager(this));
        wifiListView.addItemDecoration(new DrawableDividerDecoration(this, 1.0F, 0, getResources().getColor(R.color.theme_line_bg)));
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.addOnItemTouchListener(new RecyclerItemTouchListener(this, wifiListView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap copies the SSID into the field, puts the cursor at its end and hides the
                // list.
                selectedSsid = wifiList.get(position);
                ssidEdit.setText(selectedSsid);
                ssidEdit.setSelection(selectedSsid.length());
                wifiListView.setVisibility(View.GONE);
            }
        }));

        ssidEdit.setOnFocusChangeListener(this);

        cannotGetWifiText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        //下划线
        cannotGetWifiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //防锯齿
        cannotGetWifiText.getPaint().setAntiAlias(true);

        toggleButton.setOnCheckedChangeListener(this::togglePasswordVisible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.can_not_get_wifi) {
            // The permission guide opens as a plain activity; when the user comes back, onResume
            // rescans the list.
            Intent intent = new Intent(this, PermissionGuideActivity.class);
            startActivity(intent);
        } else if (id == R.id.okBtn) {
            selectedSsid = ssidEdit.getText().toString();
            String psw = pswEdit.getText().toString();
            // An empty SSID does nothing; an empty password is passed on as it is.
            if (TextUtils.isEmpty(selectedSsid)) {
                return;
            }
            Intent linkIntent = new Intent(this, WirelessConnectLinkToRouterActivity.class);
            linkIntent.putExtra("devType", devType.ordinal());
            linkIntent.putExtra("SSID", selectedSsid);
            linkIntent.putExtra("PSW", psw);
            // Request code 1101 matches onActivityResult, which passes a successful result and its
            // reconfig flag back up.
            startActivityForResult(linkIntent, 1101);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_connect_step4_layout);
        initView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The list is shown only while the SSID field has focus.
        if (hasFocus) {
            wifiListView.setVisibility(View.VISIBLE);
        } else {
            wifiListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume also refreshes the list after returning from the permission
        // guide or from a later guide step.
        loadWifiList();
    }
}
