/*
 * Shows the device's selectable modes in a list and switches the device to the tapped one.
 * onCreate builds the list and asks JdDeviceModePresenter for the modes. The presenter answers
 * through the JdDeviceModeContract.View callbacks, which fill the shared modes list and
 * selectedMode on the UI thread. Each row is a map whose "key" identifies the mode and whose
 * "value" is the shown name. The row whose key equals selectedMode gets its right-hand view
 * selected.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.LoadingDialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.judian.support.jdplay.sdk.JdDeviceModeContract;
import com.judian.support.jdplay.sdk.JdDeviceModePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class JdPlaySettingModeActivity extends BaseActivity implements JdDeviceModeContract.View {

    /**
     * Backing list of the adapter; it is only changed in place, so the adapter keeps seeing the
     * same list object.
     */
    private final List<Map<String, String>> modes = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommonAdapter<Map<String, String>> adapter;
    private JdDeviceModePresenter presenter;
    /**
     * Key of the mode shown as current; it is null until the first load, and then equals matches
     * no row, so no row is marked.
     */
    private String selectedMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_set_mode);
        CommonToolbar mCommonToolbar = (CommonToolbar) findViewById(R.ViewIds.title);

        recyclerView = (RecyclerView) findViewById(R.ViewIds.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(JdPlaySettingModeActivity.this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CommonAdapter<Map<String, String>>(this, R.layout.jdplay_list_item_select, modes) {
            @Override
            public void convert(ViewHolder holder, Map<String, String> data, int positon) {
                String key = data.get("key");
                holder.setText(R.ViewIds.name, data.get("value"));
                if (key.equals(selectedMode)) {
                    holder.getView(R.ViewIds.right).setSelected(true);
                } else {
                    holder.getView(R.ViewIds.right).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The mark moves to the tapped row at once, without waiting for
                        // onSwitchModeSuccess.
                        String key = modes.get(position).get("key");
                        presenter.switchMode(key);
                        selectedMode = key;
                        adapter.notifyDataSetChanged();
                    }
                }));

        // Created after the touch listener is added; the listener only reads presenter when a row
        // is tapped, and rows exist only after a load.
        presenter = new JdDeviceModePresenter(this, this);
        LoadingDialog.showIfNotFinishing(this);
        presenter.getDeviceModeDatas();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onDeviceModeDatasSuccess(List<Map<String, String>> modes, final String currentMode) {
        LoadingDialog.dismiss();
        // Copied here so the queued Runnable works on a snapshot of the caller's list taken when
        // this callback ran.
        final List<Map<String, String>> newModes = new ArrayList<>(modes);
        // The list is changed on the UI thread together with the notify.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JdPlaySettingModeActivity.this.modes.clear();
                JdPlaySettingModeActivity.this.modes.addAll(newModes);
                selectedMode = currentMode;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onOperationFail(int errCode, String erroMsg) {
        // Only closes the loading dialog; the list and selectedMode stay as they are.
        LoadingDialog.dismiss();
    }

    @Override
    public void onSwitchModeSuccess() {
        LoadingDialog.dismiss();
    }
}
