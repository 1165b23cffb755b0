/*
 * Shows and edits the GSM module settings of the current device: working mode, SIM number,
 * call-alert number and switch, a list of up to five SMS numbers and, unless the company type is
 * one of two excluded ones, the SMS language. Each change goes out through
 * Global.soLib.thinkerHandle and is followed by waitForResult, which shows a loading dialog and
 * arms a 5-second TimeoutTask that any registered reply cancels in onMyReceive. A set reply
 * triggers a fresh info request, and the info reply redraws every view from Global.gsmModelInfo,
 * which finish clears. Only home admins get the add-number footer, the mode button and the call
 * controls.
 */
package com.sylarex.smartPartner.device.detailSylarex.GSM;

import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.DensityUtil;
import app.util5.DeviceConfig;
import decoration.BottomLineDecoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.PhoneNumListAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CompanyType;
import com.gl.GSMModelModel;
import com.gl.GSMModelState;
import com.gl.LanguageType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class GsmModelAty extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * Starts as a single space so that, until the first info reply replaces it, toggling the call
     * switch fails the length check in onClick (1 < 11) and sends nothing.
     */
    private String callNum = " ";
    private boolean isAdmin;
    /**
     * Set when the call switch is clicked; TimeoutTask reads it to flip the switch back if no
     * reply arrives in time.
     */
    private boolean callPending;
    /**
     * Backs phoneAdapter and is replaced by the device's SMS list on each info reply; its size
     * also decides which footer a tap in the list lands on.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();

    private Switch callMeSwitch;
    private TextView modelText;
    private TextView simCardText;
    private TextView phoneText;
    private TextView languageText;

    private PhoneNumListAdapter phoneAdapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * One shared instance, so removeCallbacks in onMyReceive cancels exactly the timer
     * waitForResult posted.
     */
    private final TimeoutTask timeoutTask = new TimeoutTask();

    /**
     * Type 0 gives the mode picker's title followed by the offline-mode tip on separate lines; any
     * other type gives the language title.
     */
    private String getModeHint(int type) {
        if (type == 0) {
            return getString(R.string.text_set_mode) + "\n\n" + getString(R.string.text_offline_mode_tip) + "\n";
        } else {
            return getString(R.string.text_language_setting);
        }
    }

    /**
     * showOptionPicker turns a tapped entry at index i into values()[i] of GSMModelModel or
     * LanguageType, so the order here decides which constant is sent.
     */
    private List<String> buildOptions(int type) {
        List<String> options = new ArrayList<>();
        if (type == 0) {
            options.add(getResources().getString(R.string.text_normal_mode));
            options.add(getResources().getString(R.string.text_offline_mode));
            options.add(getResources().getString(R.string.text_disable));
        } else {
            // Language names are literal strings, the same ones onMyReceive writes into
            // languageText.
            options.add("\u7b80\u4f53\u4e2d\u6587");
            options.add("\u7e41\u9ad4\u4e2d\u6587");
            options.add("English");
        }
        return options;
    }

    private void showPhoneDialog(int type) {
        // Type 0 adds an SMS number; any other type replaces the call-alert number. Input shorter
        // than 11 characters only shows a toast and sends nothing.
        DialogUtil.showEditDialog(this, R.string.text_register_hint_phone, "", 11, number -> {
            if (number.length() < 11) {
                ToastUtil.showToastRes(GsmModelAty.this, R.string.text_invalid_number);
                return;
            }
            if (type == 0) {
                //添加 tel number
                Global.soLib.thinkerHandle.toDeviceGSMSmsSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, "insert", number);
            } else {
                // Sends the switch's current state with the new number, so changing the number
                // leaves the alert on or off as it was.
                Global.soLib.thinkerHandle.toDeviceGSMCallSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, callMeSwitch.isChecked(), number);
            }
            waitForResult();
        });
    }

    private void refreshModelText() {
        // Any mode other than the three named ones shows "--" after the label.
        switch (Global.gsmModelInfo.mModel) {
            case NORMAL:
                modelText.setText(getResources().getString(R.string.text_Mode) + ":" +
                        getResources().getString(R.string.text_normal_mode));
                break;
            case LINK_DROP:
                modelText.setText(getResources().getString(R.string.text_Mode) + ":" +
                        getResources().getString(R.string.text_offline_mode));
                break;
            case CLOSE:
                modelText.setText(getResources().getString(R.string.text_Mode) + ":" +
                        getResources().getString(R.string.text_disable));
                break;
            default:
                modelText.setText(getResources().getString(R.string.text_Mode) + ":" + "--");
                break;
        }
    }

    private void showOptionPicker(final int type) {
        CommonAdapter adapter = new CommonAdapter<String>(this, R.layout.home_edit_list_item, buildOptions(type)) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        };
        // The header becomes position 0 in the wrapped list, which shifts every option down by
        // one.
        TextView header = new TextView(this);
        ViewGroup.LayoutParams lp;
        // The mode hint spans several lines, so it wraps its content with padding; the one-line
        // language title gets a fixed 50 dp height.
        if (type == 0) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setPadding(50, 20, 50, 30);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(this, 50));
            header.setPadding(0, 0, 0, 0);
        }
        header.setLayoutParams(lp);
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(Color.WHITE);
        header.setText(getModeHint(type));
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        wrapper.addHeaderView(header);
        new ListDialog.ListDialogBuilder().create(this, wrapper, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the header, so a tap on it sends nothing; a tap on position 3, for
                // example, sends values()[2].
                if (position == 0) {
                    return;
                }
                if (type == 0) {
                    Global.soLib.thinkerHandle.toDeviceGSMModelSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                            "set", GSMModelModel.values()[position - 1]);
                } else {
                    Global.soLib.thinkerHandle.toDeviceGSMLangSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                            LanguageType.values()[position - 1]);
                }
                waitForResult();
            }
        }).show();
    }

    /**
     * Shows the loading dialog and starts the timeout; a reply in onMyReceive or TimeoutTask
     * itself dismisses the dialog.
     */
    private void waitForResult() {
        LoadingDialog.show(this, false);
        // If no registered reply arrives within 5000 ms, TimeoutTask shows the timeout toast.
        handler.postDelayed(timeoutTask, 5000);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared info after leaving, so the test button treats the next screen's state
        // as unknown until a new info reply fills it.
        Global.gsmModelInfo = null;
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar)findViewById(R.id.gsm_topbar);
        simCardText = (TextView)findViewById(R.id.sim_card_num);
        modelText = (TextView)findViewById(R.id.model);
        phoneText = (TextView)findViewById(R.id.text_phone);

        Button gsmTestBtn = (Button)findViewById(R.id.btn_gsm_test);
        callMeSwitch = (Switch)findViewById(R.id.call_me_switch);
        RecyclerView actionList = (RecyclerView)findViewById(R.id.action_list);

        // Decides once, at view setup, whether this user may edit anything on the screen.
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        actionList.setLayoutManager(new LinearLayoutManager(this));
        actionList.addItemDecoration(new BottomLineDecoration(this, DividerItemDecoration.VERTICAL, 0));
        phoneAdapter = new PhoneNumListAdapter(GsmModelAty.this, phoneNumbers);
        wrapper = new HeaderAndFooterWrapper(phoneAdapter);
        actionList.setAdapter(wrapper);
        if (isAdmin) {
            View footView = LayoutInflater.from(this).inflate(R.layout.footer_gsm_add_phone_layout, actionList, false);
            // The add-number footer sits right after the phone rows, at position
            // phoneNumbers.size().
            wrapper.addFootView(footView);
            toolbar.setRightText(getString(R.string.text_set_mode));
            toolbar.setRightClick(this);
            callMeSwitch.setOnClickListener(this);
            findViewById(R.id.ll_call_number).setOnClickListener(this);
        } else {
            // Non-admins still see the switch reflect the device's state but cannot toggle it.
            callMeSwitch.setClickable(false);
        }

        // The language footer is added after the add-number footer, so for an admin it sits at
        // position phoneNumbers.size() + 1.
        if (DeviceConfig.getCompanyType() != CompanyType.QEELINK
                && DeviceConfig.getCompanyType() != CompanyType.OPTILINK ) {
            View languageView = LayoutInflater.from(this).inflate(R.layout.language_set_layout, actionList, false);
            wrapper.addFootView(languageView);
            TextView itemNameText = (TextView)languageView.findViewById(R.id.text_item_name);
            itemNameText.setText(R.string.text_sms_language_type);
            languageText = (TextView)languageView.findViewById(R.id.text_language);
        }

        // The test button is wired for every user, admin or not.
        gsmTestBtn.setOnClickListener(this);
        actionList.addOnItemTouchListener(new RecyclerItemTouchListener(this, actionList,
                                  new OnItemClickListener() {
                                      @Override
                                      public void onItemClick(View view, final int position) {
                                          // Non-admins can neither add, delete nor change the
                                          // language from the list.
                                          if (!isAdmin) return;
                                          int phoneSize = phoneNumbers.size();
                                          // With three numbers, for example, positions 0 to 2 are
                                          // numbers, 3 is the add footer and 4 is the language
                                          // footer.
                                          if (position == phoneSize) {
                                              // The list holds at most five SMS numbers; a sixth
                                              // is refused here before the input dialog opens.
                                              if (phoneSize == 5) {
                                                  ToastUtil.showToastRes(GsmModelAty.this, R.string.text_msg_number_is_full);
                                                  return;
                                              }
                                              showPhoneDialog(0);
                                          } else if (position == phoneSize + 1) {
                                              showOptionPicker(1);
                                          } else {
                                              //删除的操作
                                              String text = getResources().getString(R.string.text_del_mag_number) + ":" + phoneNumbers.get(position) + "?";
                                              DialogUtil.showConfirmDialog(GsmModelAty.this, text, new DialogClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      super.onClick(dialog, which);
                                                      // The number is read from phoneNumbers when the user
                                                      // confirms, using the tapped position captured in
                                                      // the closure.
                                                      Global.soLib.thinkerHandle.toDeviceGSMSmsSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, "delete", phoneNumbers.get(position));
                                                      waitForResult();
                                                  }
                                              }, null, true, R.string.text_confirm, R.string.text_cancel);
                                          }
                                      }
                        }));
        // The first info request; its reply fills every view through onMyReceive.
        Global.soLib.thinkerHandle.toDeviceGSMInfoGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gsm_test: {
                // Does nothing while no info has arrived or while the module reports it is busy.
                if (Global.gsmModelInfo == null || Global.gsmModelInfo.mState == GSMModelState.BUSY) {
                    break;
                }
                DialogUtil.showExecuteDialog(this, R.string.text_execute_gsm, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The test request reuses the device's current mode rather than one picked
                        // by the user.
                        Global.soLib.thinkerHandle.toDeviceGSMModelSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                                "test", Global.gsmModelInfo.mModel);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            }
            case R.id.call_me_switch: {
                //通知号码
                callPending = true;
                if (TextUtils.isEmpty(callNum) || callNum.length() < 11) {
                    ToastUtil.showToastRes(this, R.string.text_invalid_number);
                    return;
                }
                // By the time the click listener runs the switch has already changed, so isChecked
                // is the new state the user chose.
                Global.soLib.thinkerHandle.toDeviceGSMCallSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, callMeSwitch.isChecked(), callNum);
                waitForResult();
                break;
            }
            case R.id.ll_call_number:
                showPhoneDialog(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gsm_layout);
        IntentFilter myIntentFilter = new IntentFilter();
        // These five replies are the only broadcasts onMyReceive handles; each one ends the
        // current wait.
        myIntentFilter.addAction("fromDeviceGSMInfoGetOk");
        myIntentFilter.addAction("fromDeviceGSMModelSetOk");
        myIntentFilter.addAction("fromDeviceGSMCallSetOk");
        myIntentFilter.addAction("fromDeviceGSMSmsSetOk");
        myIntentFilter.addAction("fromDeviceGSMLangSetOk");
        registerReceiver(myIntentFilter);
        initView();
    }


    @Override
    public void onMyReceive(Intent intent) {
        // Any reply, even one for an earlier request, cancels the pending timeout and closes the
        // loading dialog.
        handler.removeCallbacks(timeoutTask);
        LoadingDialog.dismiss();
        switch (intent.getAction()) {
            case "fromDeviceGSMModelSetOk":
            case "fromDeviceGSMCallSetOk":
            case "fromDeviceGSMSmsSetOk":
            case "fromDeviceGSMLangSetOk":
                {
                // A successful set carries no new values, so the info is fetched again and the
                // screen redraws from that reply.
                Global.soLib.thinkerHandle.toDeviceGSMInfoGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                }
                break;
            case "fromDeviceGSMInfoGetOk":
                {
                refreshModelText();
                // 手机卡的本机号码
                String selfNum = Global.gsmModelInfo.mSelfNum;
                // An empty self number means no usable SIM number, and the module state picks the
                // text shown instead.
                if (TextUtils.isEmpty(selfNum)) {
                    // 卡错误
                    switch (Global.gsmModelInfo.mState) {
                        case NIL:
                            simCardText.setText(getResources().getString(R.string.text_sim_card_num)
                                    + getResources().getString(R.string.text_no_gsm_model));
                            break;
                        case NO_SIM:
                            simCardText.setText(getResources().getString(R.string.text_sim_card_num)
                                    + getResources().getString(R.string.text_no_sim_card));
                            break;
                        case BUSY:
                            simCardText.setText(getResources().getString(R.string.text_sim_card_num)
                                    + getResources().getString(R.string.text_gsm_is_busy));
                            break;
                        case USABLE:
                            simCardText.setText(getResources().getString(R.string.text_sim_card_num) + "--");
                            break;
                    }
                } else {
                    simCardText.setText(getResources().getString(R.string.text_sim_card_num) + selfNum);
                }

                // Kept in the field so a later toggle of the call switch sends this number.
                callNum = Global.gsmModelInfo.mCallNum;
                if (TextUtils.isEmpty(callNum)) {
                    phoneText.setText("--");
                } else {
                    phoneText.setText(callNum);
                }
                //通知,拨打按钮
                callMeSwitch.setChecked(Global.gsmModelInfo.mCallEn);

                // Clears the current list and then points phoneNumbers at the device's list, so
                // the item positions used for taps follow the new data.
                phoneNumbers.clear();
                phoneNumbers = Global.gsmModelInfo.mSmsList;
                phoneAdapter.setDatas(phoneNumbers);
                wrapper.notifyDataSetChanged();

                // Same company check as initView, so languageText is only touched when the
                // language footer was actually created.
                if(DeviceConfig.getCompanyType() != CompanyType.QEELINK
                        && DeviceConfig.getCompanyType() != CompanyType.OPTILINK ){
                    //语言
                    switch (Global.gsmModelInfo.mLanguage) {
                        case ENGLISH:
                            languageText.setText("English");
                            break;
                        case SIMPLIFIED_CHINESE:
                            languageText.setText("\u7b80\u4f53\u4e2d\u6587");
                            break;
                        case TRADITIONAL_CHINESE:
                            languageText.setText("\u7e41\u9ad4\u4e2d\u6587");
                            break;
                        default:
                            break;
                    }
                }

            }
            break;
        }
    }


    /**
     * Runs on the activity's handler when a request gets no reply within the wait time.
     */
    class TimeoutTask implements Runnable {
        @Override
        public void run() {
            LoadingDialog.dismiss();
            if (callPending) {
                callPending = false;
                // Flips the switch back to undo the user's toggle, since the device never
                // confirmed it.
                callMeSwitch.setChecked(!callMeSwitch.isChecked());
            }
            ToastUtil.showToastText(GsmModelAty.this, getResources().getString(R.string.text_request_time_out));
        }
    }

    @Override
    public void rightClick() {
        // The toolbar's right button is only wired for admins, so only they reach the mode picker.
        showOptionPicker(0);
    }
}
