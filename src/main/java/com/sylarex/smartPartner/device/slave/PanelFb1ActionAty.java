/*
 * Lets the user choose, for each channel of the device passed in the intent, whether a panel
 * feedback action turns it on, turns it off or leaves it alone, and saves that setting to the
 * device. initView builds one FbActionState per icon from AppHelper.getConditionResources and
 * lists them. Tapping a row opens a three-option dialog, and showStateChoiceDialog writes the pick
 * back into the shared states list. Saving packs states into a SwitchCtrlInfo, turns it into an
 * action string and sends it in a MacroPanelInfo request, with a loading dialog and a 3000 ms
 * timeout task running meanwhile. A "thinkerMacroPanelSetOk" broadcast ends the wait and closes
 * the screen.
 */
package com.sylarex.smartPartner.device.slave;

import app.util.ListDialog;
import app.util.LoadingDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.smartPartner.global.been.FbActionState;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import app.util5.AppHelper;
import app.util5.NetTimeoutTask;

public class PanelFb1ActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView tipView;
    private RecyclerView deviceList;
    /**
     * One entry per channel, in channel order. The adapter shows it and the save handler reads it
     * by index, so index 0 is the first channel.
     */
    private List<FbActionState> states;
    private CommonAdapter<FbActionState> adapter;
    /**
     * Dialog labels built on the first row tap. Their order (open, off, not control) must match
     * the choicePos cases in showStateChoiceDialog.
     */
    private List<String> choiceNames;
    private ConditionDevInfo devInfo;
    /**
     * Created on the first save and then reused, so onMyReceive removes the same instance that was
     * posted.
     */
    private NetTimeoutTask timeoutRunnable;
    /**
     * Taken from the "road" extra, or 1 when it is absent, and sent as the first field of
     * MacroPanelInfo.
     */
    private int roadIndex;
    private int[][] iconIds;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        tipView = findViewById(R.id.text_tip);
        deviceList = findViewById(R.id.dev_list);

        toolbar.setMainTitle(R.string.text_fackback_fb);
        toolbar.setRightText(getResources().getString(R.string.text_save));

        tipView.setText(R.string.text_please_choose);

        roadIndex = getIntent().getIntExtra("road", 1);
        devInfo = getIntent().getParcelableExtra("fb1Info");
        // Row icons come from the first inner array, and its length sets how many channels are
        // listed.
        iconIds = AppHelper.getConditionResources(devInfo);

        states = new ArrayList<>();
        for (int i = 0; i < iconIds[0].length; i++) {
            // Channel names are looked up 1-based, so row i asks for switch i + 1.
            String switchNoteName = Global.soLib.roomHandle.getSwitchNoteName(
                    Global.homeInfo.mHomeId, devInfo.devId, i + 1);
            // Every channel starts controlled and on, so a fresh list shows the open label on each
            // row.
            FbActionState state = new FbActionState(
                    iconIds[0][i], switchNoteName,
                    true, true);
            states.add(state);
        }
        adapter = new CommonAdapter<FbActionState>(this, R.layout.slave_condition_item, states) {
            @Override
            public void convert(ViewHolder holder, FbActionState s, int position) {
                ((ImageView) holder.getView(R.id.item_icon)).setImageResource(s.drawable);
                holder.setText(R.id.item_name, s.name);
                TextView stateView = (TextView) holder.getView(R.id.fb_state);
                // The row layout can leave the state label gone, so it is made visible before its
                // text is set.
                if (stateView.getVisibility() == View.GONE) {
                    stateView.setVisibility(View.VISIBLE);
                }
                // isCtr is checked first, so an uncontrolled channel shows not control whatever
                // isOn holds.
                if (s.isCtr) {
                    if (s.isOn) {
                        stateView.setText(R.string.text_open);
                    } else {
                        stateView.setText(R.string.text_switch_off);
                    }
                } else {
                    stateView.setText(R.string.text_not_control);
                }
                holder.setImageResource(R.id.selected_icon, R.drawable.arrow_right);
            }
        };
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);

        deviceList.addOnItemTouchListener(new RecyclerItemTouchListener(this, deviceList,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        if (choiceNames == null) {
                            choiceNames = new ArrayList<>();
                            choiceNames.add(getResources().getString(R.string.text_open));
                            choiceNames.add(getResources().getString(R.string.text_switch_off));
                            choiceNames.add(getResources().getString(R.string.text_not_control));
                        }
                        showStateChoiceDialog(position);
                    }
                }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                SwitchCtrlInfo info;
                // The first argument is false, then four control flags for channels A to D, then
                // four on flags in the same order. Channels past states.size() are sent as false.
                // Example: with two rows and the second set to off, the arguments are (false,
                // true, true, false, false, true, false, false, false).
                switch (states.size()) {
                    case 1:
                        info = new SwitchCtrlInfo(
                                false,
                                states.get(0).isCtr,
                                false, false, false,
                                states.get(0).isOn,
                                false, false, false
                        );
                        break;
                    case 2:
                        info = new SwitchCtrlInfo(
                                false,
                                states.get(0).isCtr,
                                states.get(1).isCtr,
                                false, false,
                                states.get(0).isOn,
                                states.get(1).isOn,
                                false, false
                        );
                        break;
                    case 3:
                        info = new SwitchCtrlInfo(
                                false,
                                states.get(0).isCtr,
                                states.get(1).isCtr,
                                states.get(2).isCtr,
                                false,
                                states.get(0).isOn,
                                states.get(1).isOn,
                                states.get(2).isOn,
                                false
                        );
                        break;
                    case 4:
                        info = new SwitchCtrlInfo(
                                false,
                                states.get(0).isCtr,
                                states.get(1).isCtr,
                                states.get(2).isCtr,
                                states.get(3).isCtr,
                                states.get(0).isOn,
                                states.get(1).isOn,
                                states.get(2).isOn,
                                states.get(3).isOn
                        );
                        break;
                    // Any size other than one to four reads the first four states, the same as
                    // case 4.
                    default:
                        info = new SwitchCtrlInfo(
                                false,
                                states.get(0).isCtr,
                                states.get(1).isCtr,
                                states.get(2).isCtr,
                                states.get(3).isCtr,
                                states.get(0).isOn,
                                states.get(1).isOn,
                                states.get(2).isOn,
                                states.get(3).isOn
                        );
                        break;
                }

                // The native action helper encodes the packed flags as the string value sent in
                // the request.
                String value = Global.soLib.actionUtil.getFeedbackSwicthActionValue(info);

                if (timeoutRunnable == null) {
                    timeoutRunnable = new NetTimeoutTask(PanelFb1ActionAty.this);
                }

                LoadingDialog.showIfNotFinishing(PanelFb1ActionAty.this);
                // The timeout task runs after 3000 ms unless the success broadcast removes it
                // first.
                handler.postDelayed(timeoutRunnable, 3000);

                // Sent under the current home and the Global.deviceInfo device id, with this
                // screen's road, the ONE_FBS type and the configured device's sub id.
                MacroPanelInfo panelInfo = new MacroPanelInfo(roadIndex, MacroPanelType.ONE_FBS, devInfo.mSubId, value);
                Global.soLib.slaveHandle.thinkerMacroPanelSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, panelInfo);
            }
        });

    }

    /**
     * Shows the three state labels as a list dialog for the tapped row. The captured outer
     * position picks the state to change, while the adapter's own position parameter only counts
     * dialog rows.
     */
    private void showStateChoiceDialog(final int position) {
        new ListDialog.ListDialogBuilder()
                .create(PanelFb1ActionAty.this, new CommonAdapter<String>(PanelFb1ActionAty.this,
                        R.layout.home_edit_list_item, choiceNames) {
                    @Override
                    public void convert(ViewHolder holder, String s, int position) {
                        holder.setText(R.id.item_name, s);
                        View choiceView = holder.getView(R.id.item_slected);
                        // The per-item selection marker is hidden, so the dialog does not show the
                        // current choice.
                        choiceView.setVisibility(View.GONE);
                    }
                }, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int choicePos) {
                        // Choice 2 only clears isCtr and leaves isOn as it was. The save handler
                        // still passes that isOn next to the false control flag.
                        switch (choicePos) {
                            case 0:
                                states.get(position).isCtr = true;
                                states.get(position).isOn = true;
                                break;
                            case 1:
                                states.get(position).isCtr = true;
                                states.get(position).isOn = false;
                                break;
                            case 2:
                                states.get(position).isCtr = false;
                                break;
                        }
                        // Refreshes every row, not just the changed one.
                        adapter.notifyDataSetChanged();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.condition_dev_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        // Only the set-OK action is in the filter, and onMyReceive handles it.
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Closing the dialog and removing the pending timeout before finishing keeps the timeout
        // task from firing for a request that has already finished.
        if ("thinkerMacroPanelSetOk".equals(intent.getAction())) {
            LoadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            finish();
        }
    }
}
