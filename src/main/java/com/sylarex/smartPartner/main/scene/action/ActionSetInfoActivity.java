/*
 * Edits one action of a scene macro or of a smart timer for the device held in
 * Global.addActionDev, and stores it back into shared Global state. onCreate reads the edit,
 * insert and timer flags from the intent, then initView wires the toolbar and calls
 * refreshActionView, which picks one panel by device type. Each panel inflates its ViewStub once,
 * then loads actionInfo from Global.macroFullInfo.mActions at editPos or builds a default. Panel
 * listeners re-encode actionInfo.mValue through Global.soLib.actionUtil as the user changes
 * controls. The toolbar confirm checks the result, writes it into the Global list, and finishes
 * with RESULT_OK. Delay and siren dialogs report back through onResult, and sub-activities started
 * with request code 10 trigger a fresh refreshActionView.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ActionInfo;
import com.gl.ColorTempCtrlInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;
import com.gl.RelaySwitchCtrlInfo;
import com.gl.SlaveType;
import com.gl.SmartPiTimerAction;
import com.gl.SwitchCtrlInfo;
import com.google.gson.Gson;
import com.jiale.home.R;

import app.camera.live.ConditionHelper;
import app.device.DeviceUtils;
import app.devicestate.DeviceDisplayHelper;
import app.ui.timewheel.SirenTimeDialog;
import app.ui.timewheel.TimeWheelDialog;
import app.util.DialogUtil;
import app.util5.ActionTextHelper;
import app.util5.DeviceAddUtils;
import app.widget.ThreeStringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import app.listener.SeekBarListener;

/**
 * The activity is its own ThreeStringCallback, so the delay wheel and the siren dialog both return
 * their hour, minute and second strings to onResult.
 */
public class ActionSetInfoActivity extends BaseActivity implements ThreeStringCallback {

    /**
     * Each ViewStub field stays null until its panel is first inflated. Every init method tests it
     * for null, so a later refreshActionView (for example after onActivityResult) only reloads
     * data and never inflates or wires listeners twice.
     */
    private ViewStub socketStub;
    private ViewStub curtainStub;
    private ViewStub fbSwitchStub;  //多路反馈开关
    private ViewStub fb1SwitchStub;  //1路控制 对应A
    private ViewStub relaySwitchStub;  //n路控制
    /**
     * Decoded from actionInfo.mValue in initFbStateAndView. The A–D road listeners change its
     * flags and re-encode the whole object into actionInfo.mValue, so it must be assigned before
     * any of those listeners can fire.
     */
    private SwitchCtrlInfo fbSwitchInfo;  //反馈开关各路的状态
    /**
     * The eight-road counterpart of fbSwitchInfo, decoded in initRelaySwitchState and re-encoded
     * with relaySwitchValue by the A–H listeners.
     */
    private RelaySwitchCtrlInfo relaySwitchInfo;
    private ViewStub commonActionStub;
    private TextView toolbarDelayText;
    private LinearLayout fbCLayout;
    private LinearLayout fbDLayout;
    private RadioButton fbAOn;
    private RadioButton fbAOff;
    private RadioButton fbARockBack;
    private RadioButton fbANotCtrl;
    private RadioButton fbBOn;
    private RadioButton fbBOff;
    private RadioButton fbBRockBack;
    private RadioButton fbBNotCtrl;
    private RadioButton fbCOn;
    private RadioButton fbCOff;
    private RadioButton fbCRockBack;
    private RadioButton fbCNotCtrl;
    private RadioButton fbDOn;
    private RadioButton fbDOff;
    private RadioButton fbDRockBack;
    private RadioButton fbDNotCtrl;
    private RadioGroup fbARoadGroup;
    private RadioGroup fbBRoadGroup;
    private RadioGroup fbCRoadGroup;
    private RadioGroup fbDRoadGroup;
    private RadioGroup fbERoadGroup;
    private RadioGroup fbFRoadGroup;
    private RadioGroup fbGRoadGroup;
    private RadioGroup fbHRoadGroup;
    private TextView fbANoteText;
    private TextView fbBNoteText;
    private TextView fbCNoteText;
    private TextView fbDNoteText;
    private Switch negationSwitch;
    private RadioGroup socketRoadGroup;

    private TextView curtainProgressText;
    private SeekBar curtainProgressBar;

    private CardView commonActionLayout;
    private RadioGroup switchRoadGroup;
    private TextView actionText;
    private TextView delayTimeText;

    /**
     * The action being built. It is taken from the macro list at editPos when editing, from
     * Global.tempAction for the common path, or built with device defaults by the panel init
     * methods. Listeners and onResult write its mValue, mDelay or mVoice, and the toolbar confirm
     * stores it.
     */
    private ActionInfo actionInfo;
    /**
     * Set from Global.addActionDev in initView before refreshActionView runs. refreshActionView
     * returns at once when it is null, so no panel is shown.
     */
    private DeviceInfo deviceInfo;

    private boolean isEdit = false;  //是否属于编辑操作
    /**
     * When true, a new macro action is only appended and the activity returns to its caller
     * instead of going on to SceneInfoDetailActivity.
     */
    private boolean isInsertAction = false;  //是否属于插入一个操作
    /**
     * Routes reads and writes to Global.smartPiTimerFull.mActionList and timerAction instead of
     * the macro list and actionInfo.
     */
    private boolean isSmartTimingAction = false;
    /**
     * Index into whichever Global list applies. It is read for get, set and remove only when
     * isEdit is true.
     */
    private int editPos = 0;  //要编辑操作的位置
    /**
     * Loaded only by refreshTimerAction when isSmartTimingAction is set. The confirm copies its
     * mValue and mDelay into a new SmartPiTimerAction.
     */
    private SmartPiTimerAction timerAction;
    private boolean isSettingDelay = false;  //true: 设置延时, false: 设置警号时长
    /**
     * Set true by refreshActionView for one- to four-road feedback switch panels. The confirm then
     * refuses to save an action where none of roads A–D is controlled.
     */
    private boolean isFeedbackSwitch = false;

    private ViewStub jdplayStub;
    private CardView jdplayActionLayout;
    private TextView jdplayActionText;

    //调色灯面板 开关
    private CardView roadLayout;  //灯路布局
    private SeekBar roadColorTempBar;
    private TextView roadColorTempText;
    private CardView panelLayout;  //面板布局
    private RadioGroup roadRadioGroup;
    private SeekBar roadLightBar;
    private TextView roadLightText;
    /**
     * Colour-temperature bounds for the dimmer panel. The seek bar runs from 0 to maxTemp -
     * minTemp and the shown value is progress + minTemp. With these defaults the bar max is 5000,
     * and progress 0 shows "1000k". initDimmerPanelView and the road picker replace them from
     * Global.colorTempRangeInfoList.
     */
    private int minTemp = 1000;
    private int maxTemp = 6000;
    private TextView dimmingRoadText;
    private ViewStub dimmerPanelStub;

    //灯泡控制
    private ViewStub dimmerSwitchStub;
    private SeekBar lightProgressBar;
    private TextView lightProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_action_set_layout);
        // A missing extra falls back to position 0 and false flags, so a plain launch means a new,
        // non-inserted macro action.
        editPos = getIntent().getIntExtra("editPos", 0);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // initView must run after the flags are read, because the toolbar text, the delete button
        // and the edit/new branch in every panel depend on isEdit and isInsertAction.
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        ImageView devIcon = findViewById(R.id.devImgv);
        TextView roomName = findViewById(R.id.devRoomTv);
        TextView devName = findViewById(R.id.devNameTv);
        CardView delayView = findViewById(R.id.delayView);
        delayTimeText =  findViewById(R.id.delayTimeTv);
        actionText = findViewById(R.id.actionTv);
        // Confirm handler. The checks run first, and each one that fails shows a dialog and
        // returns before anything is written to Global state. Only after every check passes is the
        // action stored and the activity finished.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {

                // A background-music action needs broadcast text. jdplayActionText exists here
                // because BGM devices always get initJdplayView. An empty text opens the input
                // dialog instead of saving.
                if (Global.addActionDev.mMainType == DeviceMainType.BGM) {
                    if (TextUtils.isEmpty(jdplayActionText.getText().toString())) {
                        showBroadcastDialog();
                        return;
                    }
                }

                //一路、两路、四路反馈开关
                if (isFeedbackSwitch) {
                    // Decodes the current value again rather than trusting fbSwitchInfo. This also
                    // covers the one-road panel, which never fills fbSwitchInfo. If no road has
                    // its control flag set, the action would do nothing, so the tip is shown.
                    SwitchCtrlInfo switchCtrlInfo = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(actionInfo.mValue);
                    if (!switchCtrlInfo.mACtrl && !switchCtrlInfo.mBCtrl && !switchCtrlInfo.mCCtrl && !switchCtrlInfo.mDCtrl) {
                        showNoChooseTip();
                        return;
                    }
                }

                //n路反馈开关
                if (deviceInfo.mMainType == DeviceMainType.SLAVE && Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) ==
                        SlaveType.RELAYSWITCH) {
                    RelaySwitchCtrlInfo switchCtrlInfo = Global.soLib.actionUtil.relaySwitchState(actionInfo.mValue);
                    if (!switchCtrlInfo.mACtrl && !switchCtrlInfo.mBCtrl && !switchCtrlInfo.mCCtrl &&
                            !switchCtrlInfo.mDCtrl && !switchCtrlInfo.mECtrl && !switchCtrlInfo.mFCtrl &&
                            !switchCtrlInfo.mGCtrl && !switchCtrlInfo.mHCtrl) {
                        showNoChooseTip();
                        return;
                    }
                }

                // Editing replaces the entry at editPos. For a smart timer, a new
                // SmartPiTimerAction is built from the device sub id and timerAction's value and
                // delay, with an empty string as the last argument.
                if (isEdit) {
                    if (isSmartTimingAction) {
                        SmartPiTimerAction action  = new SmartPiTimerAction(Global.addActionDev.mSubId,
                                timerAction.mValue, timerAction.mDelay,"");
                        Global.smartPiTimerFull.mActionList.set(editPos, action);
                    } else {
                        Global.macroFullInfo.mActions.set(editPos, actionInfo);
                    }
                } else {
                    // A new entry is appended at the end of the list. In the plain add flow the
                    // user then moves on to the scene detail screen. Insert mode skips that and
                    // just returns to the caller.
                    if (isSmartTimingAction) {
                        SmartPiTimerAction action  = new SmartPiTimerAction(Global.addActionDev.mSubId,
                                timerAction.mValue,timerAction.mDelay, "");
                        Global.smartPiTimerFull.mActionList.add(action);
                    } else {
                        Global.macroFullInfo.mActions.add(actionInfo);
                        if (!isInsertAction) {
                            Intent intent = new Intent(ActionSetInfoActivity.this, SceneInfoDetailActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                // RESULT_OK lets the caller know the Global list changed. Both the confirm and the
                // delete path end this way.
                setResult(RESULT_OK);
                finish();
            }
        });

        final CardView delBtnView = findViewById(R.id.delBtn);
        // The toolbar says "finish" when editing or inserting and "next" in the plain add flow.
        // The delete button is wired and shown only when editing, because removal needs a valid
        // editPos.
        if (isEdit || isInsertAction) {
            toolbar.setRightText(getString(R.string.text_finish));
            if (isEdit) {
                delBtnView.setOnClickListener(this);
                delBtnView.setVisibility(View.VISIBLE);
            } else {
                delBtnView.setVisibility(View.GONE);
            }
        } else {
            toolbar.setRightText(getString(R.string.text_next));
            delBtnView.setVisibility(View.GONE);
        }

        // A tap on the delay card reaches onClick's delayView case, which sets isSettingDelay
        // before opening the wheel.
        delayView.setOnClickListener(this);
        // The device must have been put into Global.addActionDev before this activity starts. It
        // supplies the name, the icon, the room and, in refreshActionView, the panel choice.
        deviceInfo = Global.addActionDev;
        devName.setText(deviceInfo.mName);
        devIcon.setImageResource(DeviceDisplayHelper.getDeviceIconAndState(this, deviceInfo).getDevIcon());
        // Tints the device icon with the app theme colour regardless of the device's own state
        // icon.
        devIcon.setColorFilter(getResources().getColor(R.color.app_theme));
        roomName.setText(DeviceAddUtils.getRoomName(this, deviceInfo));
        // Runs last, because the panels write into delayTimeText and actionText, found above, and
        // read deviceInfo, assigned above.
        refreshActionView();
    }

    /**
     * 普通操作
     */
    private void initCommonActionView() {
        // The common action card is inflated only once. actionText is looked up again after the
        // stub's layout is in place, and the card's clicks go to onClick, which picks a
        // sub-activity or the siren dialog by device type.
        if (commonActionStub == null) {
            commonActionStub = findViewById(R.id.commonActionView);
            commonActionStub.inflate();
            actionText = findViewById(R.id.actionTv);
            commonActionLayout = findViewById(R.id.commonActionLayout);
            commonActionLayout.setOnClickListener(this);
        }
    }

    /**
     * 刷新普通操作
     */
    private void refreshCommonAction() {
        // Unlike the other panels, no default action is built here. For a new action,
        // Global.tempAction must already hold it. The delay label and the action text are both
        // derived from that one object.
        initCommonActionView();
        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            actionInfo = Global.tempAction;
        }
        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
        actionText.setText(ActionTextHelper.parseAction(this, marcoActionInfo));
    }

    /**
     * 刷新普通操作或定时操作
     */
    private void refreshTimerAction() {
        initCommonActionView();
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        int delaySecond ;
        // In timer mode only timerAction is loaded and actionInfo is left as it was. Otherwise the
        // macro action is loaded. The delay shown comes from whichever of the two was loaded.
        if (isSmartTimingAction) {
            if (isEdit) {
                timerAction = Global.smartPiTimerFull.mActionList.get(editPos);
            } else {
                timerAction = Global.tempSmartPiTimerAction;
            }
            marcoActionInfo.timerAction = timerAction;
            delaySecond = marcoActionInfo.timerAction.mDelay;
        } else {
            if (isEdit) {
                actionInfo = Global.macroFullInfo.mActions.get(editPos);
            } else {
                actionInfo = Global.tempAction;
            }
            marcoActionInfo.actionInfo = actionInfo;
            delaySecond = marcoActionInfo.actionInfo.mDelay;
        }
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));
        // ActionTextHelper.parseAction renders either form, because MarcoActionInfo carries the
        // device together with the timerAction or the actionInfo filled in above.
        actionText.setText(ActionTextHelper.parseAction(this, marcoActionInfo));
    }

    /**
     * 警号操作
     */
    private void initSirenView() {
        initCommonActionView();
        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // A new siren action starts from a value encoded from 10, cast to short to match
            // getSirenValueString. It is wrapped in an ActionInfo for this device with zeros,
            // empty strings and an empty list for the other arguments.
            String value = Global.soLib.actionUtil.getSirenValueString((short) 10);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value,
                    0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        }
        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
        actionText.setText(ActionTextHelper.parseAction(this, marcoActionInfo));
    }

    /**
     * 窗帘控制
     */
    private void initCurtainView() {
        if (curtainStub == null) {
            curtainStub = findViewById(R.id.curtainView);
            curtainStub.inflate();
            curtainProgressText = findViewById(R.id.curtainProgressTv);
            curtainProgressBar = findViewById(R.id.curtainProgressBar);
            findViewById(R.id.curtainColseImgv).setOnClickListener(this);
            findViewById(R.id.curtainOpenImgv).setOnClickListener(this);
            findViewById(R.id.curtainStopImgv).setOnClickListener(this);
            // Only the release of the thumb updates anything. Progress 0 shows the open text, 100
            // shows the close text, and anything else shows a percentage. The progress is cast to
            // a byte before encoding, and values from 0 to 100 pass through unchanged.
            curtainProgressBar.setOnSeekBarChangeListener(new SeekBarListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int value = seekBar.getProgress();
                    if (value == 0) {
                        curtainProgressText.setText(R.string.text_curtain_open);
                    } else if (value == 100) {
                        curtainProgressText.setText(R.string.text_curtain_close);
                    } else {
                        curtainProgressText.setText(value + "%");
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.getCurtainValueString((byte) seekBar.getProgress());
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // A new curtain action is encoded from 0, which the switch below then shows as the
            // open text.
            String value = Global.soLib.actionUtil.getCurtainValueString(0);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId,
                    value, 0,  MacroActionType.DEVICE, "", "", 0, "",  "","",new ArrayList<>(),0);
        }
        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));
        // The decoded state drives both the bar and the label. -16 is the value the stop button
        // writes in onClick and gets the stop text here. SeekBar.setProgress clamps it to the
        // bar's minimum, so the bar shows the lower end while the label says stop.
        final int curtainState = Global.soLib.actionUtil.getCurtainState(actionInfo.mValue);
        curtainProgressBar.setProgress(curtainState);
        switch (curtainState) {
            case 0:
                curtainProgressText.setText(R.string.text_curtain_open);
                break;
            case 100:
                curtainProgressText.setText(R.string.text_curtain_close);
                break;
            case -16:
                curtainProgressText.setText(R.string.text_curtain_stop);
                break;
            default:
                curtainProgressText.setText(curtainState + "%");
                break;
        }

        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
    }

    /**
     * 反馈开关控制
     *
     * @param childCount 面板路数
     */
    private void initFbSwitchView(int childCount) {
        // Inflation, note names, road visibility and listeners happen only the first time. The
        // childCount passed on that first call therefore fixes which roads are visible for the
        // life of the activity.
        if (fbSwitchStub == null) {
            fbSwitchStub = findViewById(R.id.fbSwitchView);
            fbSwitchStub.inflate();
            LinearLayout fbALayout = findViewById(R.id.fbALayout);
            LinearLayout fbBLayout = findViewById(R.id.fbBLayout);
            fbCLayout = findViewById(R.id.fbCLayout);
            fbDLayout = findViewById(R.id.fbDLayout);
            fbARoadGroup = findViewById(R.id.fbARoadGroup);
            fbBRoadGroup = findViewById(R.id.fbBRoadGroup);
            fbCRoadGroup = findViewById(R.id.fbCRoadGroup);
            fbDRoadGroup = findViewById(R.id.fbDRoadGroup);
            fbAOn = findViewById(R.id.fbAOn);
            fbAOff = findViewById(R.id.fbAOff);
            fbARockBack = findViewById(R.id.fbARockBack);
            fbANotCtrl = findViewById(R.id.fbANotCrtl);
            fbBOn = findViewById(R.id.fbBOn);
            fbBOff = findViewById(R.id.fbBOff);
            fbBRockBack = findViewById(R.id.fbBRockBack);
            fbBNotCtrl = findViewById(R.id.fbBNotCrtl);
            fbCOn = findViewById(R.id.fbCOn);
            fbCOff = findViewById(R.id.fbCOff);
            fbCRockBack = findViewById(R.id.fbCRockBack);
            fbCNotCtrl = findViewById(R.id.fbCNotCrtl);
            fbDOn = findViewById(R.id.fbDOn);
            fbDOff = findViewById(R.id.fbDOff);
            fbDRockBack = findViewById(R.id.fbDRockBack);
            fbDNotCtrl = findViewById(R.id.fbDNotCrtl);

            fbANoteText = findViewById(R.id.fbANoteTv);
            fbBNoteText = findViewById(R.id.fbBNoteTv);
            fbCNoteText = findViewById(R.id.fbCNoteTv);
            fbDNoteText = findViewById(R.id.fbDNoteTv);
            negationSwitch = findViewById(R.id.negationSwitch);

            negationSwitch.setOnClickListener(this);
            // Note names are fetched for roads 1 to 4 of this device in the current home. An empty
            // name shows the "not set" string instead.
            String nameA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId, 1);
            String nameB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId, 2);
            String nameC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId, 3);
            String nameD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId, 4);
            if (TextUtils.isEmpty(nameA)) {
                fbANoteText.setText(R.string.text_no_setting);
            } else {
                fbANoteText.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                fbBNoteText.setText(R.string.text_no_setting);
            } else {
                fbBNoteText.setText(nameB);
            }
            if (TextUtils.isEmpty(nameC)) {
                fbCNoteText.setText(R.string.text_no_setting);
            } else {
                fbCNoteText.setText(nameC);
            }
            if (TextUtils.isEmpty(nameD)) {
                fbDNoteText.setText(R.string.text_no_setting);
            } else {
                fbDNoteText.setText(nameD);
            }

            // Two roads hides C and D, and three roads hides only D. Four, or any other count,
            // leaves all four road rows visible.
            switch (childCount) {
                case 2:
                    // 控制两路
                    fbCLayout.setVisibility(View.GONE);
                    fbDLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    // 控制三路
                    fbDLayout.setVisibility(View.GONE);
                    break;
            }

            // On sets control and on. Off and RockBack both set control with on cleared. NotCtrl
            // clears both flags. mRockBack is never changed here, because only the negation switch
            // sets it. The whole fbSwitchInfo is re-encoded after each change, so the other roads
            // keep their flags.
            fbARoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbAOn) {
                        fbSwitchInfo.mACtrl = true;
                        fbSwitchInfo.mAOn = true;
                    } else if (checkedId == R.id.fbAOff) {
                        fbSwitchInfo.mACtrl = true;
                        fbSwitchInfo.mAOn = false;
                    } else if (checkedId == R.id.fbARockBack) {
                        fbSwitchInfo.mACtrl = true;
                        fbSwitchInfo.mAOn = false;
                    } else if (checkedId == R.id.fbANotCrtl) {
                        fbSwitchInfo.mACtrl = false;
                        fbSwitchInfo.mAOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(fbSwitchInfo);
                }
            });

            fbBRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbBOn) {
                        fbSwitchInfo.mBCtrl = true;
                        fbSwitchInfo.mBOn = true;
                    } else if (checkedId == R.id.fbBOff) {
                        fbSwitchInfo.mBCtrl = true;
                        fbSwitchInfo.mBOn = false;
                    } else if (checkedId == R.id.fbBRockBack) {
                        fbSwitchInfo.mBCtrl = true;
                        fbSwitchInfo.mBOn = false;
                    } else if (checkedId == R.id.fbBNotCrtl) {
                        fbSwitchInfo.mBCtrl = false;
                        fbSwitchInfo.mBOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(fbSwitchInfo);
                }
            });
            fbCRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbCOn) {
                        fbSwitchInfo.mCCtrl = true;
                        fbSwitchInfo.mCOn = true;
                    } else if (checkedId == R.id.fbCOff) {
                        fbSwitchInfo.mCCtrl = true;
                        fbSwitchInfo.mCOn = false;
                    } else if (checkedId == R.id.fbCRockBack) {
                        fbSwitchInfo.mCCtrl = true;
                        fbSwitchInfo.mCOn = false;
                    } else if (checkedId == R.id.fbCNotCrtl) {
                        fbSwitchInfo.mCCtrl = false;
                        fbSwitchInfo.mCOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(fbSwitchInfo);
                }
            });
            fbDRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbDOn) {
                        fbSwitchInfo.mDCtrl = true;
                        fbSwitchInfo.mDOn = true;
                    } else if (checkedId == R.id.fbDOff) {
                        fbSwitchInfo.mDCtrl = true;
                        fbSwitchInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDRockBack) {
                        fbSwitchInfo.mDCtrl = true;
                        fbSwitchInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDNotCrtl) {
                        fbSwitchInfo.mDCtrl = false;
                        fbSwitchInfo.mDOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(fbSwitchInfo);
                }
            });
        }

        // In edit mode the stored action is logged as JSON before it is shown.
        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
            Log.e("ActionSetInfoActivity", "mActionInfo initFbSwtichView: mActionInfo = " + new Gson().toJson(Global.macroFullInfo.mActions.get(editPos)));
        } else {
            // A new multi-road action starts with all nine flags false, so every road starts
            // uncontrolled. The confirm guard then forces the user to pick at least one road.
            SwitchCtrlInfo switchInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
            String value = Global.soLib.actionUtil.getFeedbackSwicthActionValue(switchInfo);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value,
                    0, MacroActionType.DEVICE, "", "", 0, "",  "","",new ArrayList<>(),0);
        }
        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));

        // This must follow the actionInfo assignment above. The group check() calls inside
        // initFbStateAndView can fire the road listeners, which write into actionInfo.mValue.
        initFbStateAndView(actionInfo.mValue);
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
    }

    private void initFbStateAndView(String actionValue) {
        // Replaces fbSwitchInfo with a new decode, so any flags set on the previous object are
        // dropped.
        fbSwitchInfo = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(actionValue);
        Log.e("ctrlInfo", "mActionInfo  initFbStateAndView:  value = "+actionValue+" ; fbSwitchCtrlInfo = "+new Gson().toJson(fbSwitchInfo));
        // setChecked does not call the switch's OnClickListener, so syncing the switch here does
        // not loop back into onClick's negationSwitch case.
        negationSwitch.setChecked(fbSwitchInfo.mRockBack);
        // In rock-back mode each road offers only RockBack and NotCtrl. Otherwise each road offers
        // On, Off and NotCtrl. The same four visibility lines are repeated for roads A to D.
        if (fbSwitchInfo.mRockBack) {
            fbAOn.setVisibility(View.GONE);
            fbAOff.setVisibility(View.GONE);
            fbARockBack.setVisibility(View.VISIBLE);
            fbANotCtrl.setVisibility(View.VISIBLE);

            fbBOn.setVisibility(View.GONE);
            fbBOff.setVisibility(View.GONE);
            fbBRockBack.setVisibility(View.VISIBLE);
            fbBNotCtrl.setVisibility(View.VISIBLE);

            fbCOn.setVisibility(View.GONE);
            fbCOff.setVisibility(View.GONE);
            fbCRockBack.setVisibility(View.VISIBLE);
            fbCNotCtrl.setVisibility(View.VISIBLE);

            fbDOn.setVisibility(View.GONE);
            fbDOff.setVisibility(View.GONE);
            fbDRockBack.setVisibility(View.VISIBLE);
            fbDNotCtrl.setVisibility(View.VISIBLE);
        } else {
            fbAOn.setVisibility(View.VISIBLE);
            fbAOff.setVisibility(View.VISIBLE);
            fbARockBack.setVisibility(View.GONE);
            fbANotCtrl.setVisibility(View.VISIBLE);

            fbBOn.setVisibility(View.VISIBLE);
            fbBOff.setVisibility(View.VISIBLE);
            fbBRockBack.setVisibility(View.GONE);
            fbBNotCtrl.setVisibility(View.VISIBLE);

            fbCOn.setVisibility(View.VISIBLE);
            fbCOff.setVisibility(View.VISIBLE);
            fbCRockBack.setVisibility(View.GONE);
            fbCNotCtrl.setVisibility(View.VISIBLE);

            fbDOn.setVisibility(View.VISIBLE);
            fbDOff.setVisibility(View.VISIBLE);
            fbDRockBack.setVisibility(View.GONE);
            fbDNotCtrl.setVisibility(View.VISIBLE);
        }


        // Each check() fires the group listener only when the checked button changes. The listener
        // writes the same flags back, for example a controlled road in rock-back mode sets control
        // true and on false, so mValue is re-encoded without changing its meaning.
        if (fbSwitchInfo.mRockBack) {
            if (fbSwitchInfo.mACtrl) {
                fbARoadGroup.check(R.id.fbARockBack);
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }

            if (fbSwitchInfo.mBCtrl) {
                fbBRoadGroup.check(R.id.fbBRockBack);
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }

            if (fbSwitchInfo.mCCtrl) {
                fbCRoadGroup.check(R.id.fbCRockBack);
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }

            if (fbSwitchInfo.mDCtrl) {
                fbDRoadGroup.check(R.id.fbDRockBack);
            } else {
                fbDRoadGroup.check(R.id.fbDNotCrtl);
            }
        } else {
            if (fbSwitchInfo.mACtrl) {
                if (fbSwitchInfo.mAOn) {
                    fbARoadGroup.check(R.id.fbAOn);
                } else {
                    fbARoadGroup.check(R.id.fbAOff);
                }
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }

            if (fbSwitchInfo.mBCtrl) {
                if (fbSwitchInfo.mBOn) {
                    fbBRoadGroup.check(R.id.fbBOn);
                } else {
                    fbBRoadGroup.check(R.id.fbBOff);
                }
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }

            if (fbSwitchInfo.mCCtrl) {
                if (fbSwitchInfo.mCOn) {
                    fbCRoadGroup.check(R.id.fbCOn);
                } else {
                    fbCRoadGroup.check(R.id.fbCOff);
                }
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }

            if (fbSwitchInfo.mDCtrl) {
                if (fbSwitchInfo.mDOn) {
                    fbDRoadGroup.check(R.id.fbDOn);
                } else {
                    fbDRoadGroup.check(R.id.fbDOff);
                }
            } else {
                fbDRoadGroup.check(R.id.fbDNotCrtl);
            }
        }
    }


    /**
     * 一路反馈开关
     */
    private void initFb1SwitchView() {
        if (fb1SwitchStub == null) {
            fb1SwitchStub = findViewById(R.id.fb1SwitchView);
            fb1SwitchStub.inflate();
            switchRoadGroup = findViewById(R.id.switchRoadGroup);
            // Each choice builds a fresh SwitchCtrlInfo instead of editing a shared one. rbRoadOn
            // and rbRoadOff differ only in the sixth argument. The else branch is reached for
            // rbRoadOnOff, which the decode below selects when mRockBack is set.
            switchRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbRoadOn) {
                        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, true, false, false,
                                false, true, false, false, false);
                        actionInfo.mValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(ctrlInfo);
                    } else if (checkedId == R.id.rbRoadOff) {
                        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, true, false, false,
                                false, false, false, false, false);
                        actionInfo.mValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(ctrlInfo);
                    } else {
                        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(true, true, false, false,
                                false, false, false, false, false);
                        actionInfo.mValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(ctrlInfo);
                    }
                }
            });
        }

        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // A new one-road action uses the same argument pattern as the rbRoadOn choice.
            SwitchCtrlInfo switchInfo = new SwitchCtrlInfo(false, true, false, false, false,
                    true, false, false, false);
            String value = Global.soLib.actionUtil.getFeedbackSwicthActionValue(switchInfo);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value,
                    0, MacroActionType.DEVICE, "", "", 0, "",  "","",new ArrayList<>(),0);
        }
        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));
        // The radio button is picked from the decoded value: rock-back selects rbRoadOnOff,
        // otherwise mAOn chooses between on and off. The check() may fire the listener above,
        // which rewrites mValue with the matching pattern.
        SwitchCtrlInfo ctrlInfo = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(actionInfo.mValue);
        if (ctrlInfo.mRockBack) {
            switchRoadGroup.check(R.id.rbRoadOnOff);
        } else {
            if (ctrlInfo.mAOn) {
                switchRoadGroup.check(R.id.rbRoadOn);
            } else {
                switchRoadGroup.check(R.id.rbRoadOff);
            }
        }
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
    }

    /**
     * 面板插座 开关设置
     */
    private void initRelaySwitchView() {
        // The relay panel stores its views into the same fbARoadGroup…fbDNotCtrl fields as the
        // feedback panel. A device gets only one of the two panels, so they do not overlap. Rows E
        // to H are held only in local variables.
        if (relaySwitchStub == null) {
            relaySwitchStub = findViewById(R.id.relaySwitchView);
            relaySwitchStub.inflate();
            LinearLayout fbALayout = findViewById(R.id.fbALayout);
            LinearLayout fbBLayout = findViewById(R.id.fbBLayout);
            fbCLayout = findViewById(R.id.fbCLayout);
            fbDLayout = findViewById(R.id.fbDLayout);
            LinearLayout fbELayout = findViewById(R.id.fbELayout);
            LinearLayout fbFLayout = findViewById(R.id.fbFLayout);
            LinearLayout fbGLayout = findViewById(R.id.fbGLayout);
            LinearLayout fbHLayout = findViewById(R.id.fbHLayout);
            //路组
            fbARoadGroup = findViewById(R.id.fbARoadGroup);
            fbBRoadGroup = findViewById(R.id.fbBRoadGroup);
            fbCRoadGroup = findViewById(R.id.fbCRoadGroup);
            fbDRoadGroup = findViewById(R.id.fbDRoadGroup);
            fbERoadGroup = findViewById(R.id.fbERoadGroup);
            fbFRoadGroup = findViewById(R.id.fbFRoadGroup);
            fbGRoadGroup = findViewById(R.id.fbGRoadGroup);
            fbHRoadGroup = findViewById(R.id.fbHRoadGroup);
            //路1
            fbAOn = findViewById(R.id.fbAOn);
            fbAOff = findViewById(R.id.fbAOff);
            fbARockBack = findViewById(R.id.fbARockBack);
            fbANotCtrl = findViewById(R.id.fbANotCrtl);
            //路2
            fbBOn = findViewById(R.id.fbBOn);
            fbBOff = findViewById(R.id.fbBOff);
            fbBRockBack = findViewById(R.id.fbBRockBack);
            fbBNotCtrl = findViewById(R.id.fbBNotCrtl);
            //路3
            fbCOn = findViewById(R.id.fbCOn);
            fbCOff = findViewById(R.id.fbCOff);
            fbCRockBack = findViewById(R.id.fbCRockBack);
            fbCNotCtrl = findViewById(R.id.fbCNotCrtl);
            //路4
            fbDOn = findViewById(R.id.fbDOn);
            fbDOff = findViewById(R.id.fbDOff);
            fbDRockBack = findViewById(R.id.fbDRockBack);
            fbDNotCtrl = findViewById(R.id.fbDNotCrtl);
            //路5
            RadioButton fbEOn = findViewById(R.id.fbEOn);
            RadioButton fbEOff = findViewById(R.id.fbEOff);
            RadioButton fbERockBack = findViewById(R.id.fbERockBack);
            RadioButton fbENotCtrl = findViewById(R.id.fbENotCrtl);
            //路6
            RadioButton fbFOn = findViewById(R.id.fbFOn);
            RadioButton fbFOff = findViewById(R.id.fbFOff);
            RadioButton fbFRockBack = findViewById(R.id.fbFRockBack);
            RadioButton fbFNotCtrl = findViewById(R.id.fbFNotCrtl);
            //路7
            RadioButton fbGOn = findViewById(R.id.fbGOn);
            RadioButton fbGOff = findViewById(R.id.fbGOff);
            RadioButton fbGRockBack = findViewById(R.id.fbGRockBack);
            RadioButton fbGNotCtrl = findViewById(R.id.fbGNotCrtl);
            //路8
            RadioButton fbHOn = findViewById(R.id.fbHOn);
            RadioButton fbHOff = findViewById(R.id.fbHOff);
            RadioButton fbHRockBack = findViewById(R.id.fbHRockBack);
            RadioButton fbHNotCtrl = findViewById(R.id.fbHNotCrtl);
            negationSwitch = findViewById(R.id.negationSwitch);
            negationSwitch.setOnClickListener(this);
            // Roads A to C use method references and D to H use inline listeners. Both use the
            // same mapping as the feedback panel, but change relaySwitchInfo and encode it with
            // relaySwitchValue.
            fbARoadGroup.setOnCheckedChangeListener((group, checkedId) -> onRelayAChanged(group,checkedId));
            fbBRoadGroup.setOnCheckedChangeListener((group, checkedId) -> onRelayBChanged(group,checkedId));
            fbCRoadGroup.setOnCheckedChangeListener((group, checkedId) -> onRelayCChanged(group,checkedId));

            fbDRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbDOn) {
                        relaySwitchInfo.mDCtrl = true;
                        relaySwitchInfo.mDOn = true;
                    } else if (checkedId == R.id.fbDOff) {
                        relaySwitchInfo.mDCtrl = true;
                        relaySwitchInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDRockBack) {
                        relaySwitchInfo.mDCtrl = true;
                        relaySwitchInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDNotCrtl) {
                        relaySwitchInfo.mDCtrl = false;
                        relaySwitchInfo.mDOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
                }
            });
            fbERoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbEOn) {
                        relaySwitchInfo.mECtrl = true;
                        relaySwitchInfo.mEOn = true;
                    } else if (checkedId == R.id.fbEOff) {
                        relaySwitchInfo.mECtrl = true;
                        relaySwitchInfo.mEOn = false;
                    } else if (checkedId == R.id.fbERockBack) {
                        relaySwitchInfo.mECtrl = true;
                        relaySwitchInfo.mEOn = false;
                    } else if (checkedId == R.id.fbENotCrtl) {
                        relaySwitchInfo.mECtrl = false;
                        relaySwitchInfo.mEOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
                }
            });
            fbFRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbFOn) {
                        relaySwitchInfo.mFCtrl = true;
                        relaySwitchInfo.mFOn = true;
                    } else if (checkedId == R.id.fbFOff) {
                        relaySwitchInfo.mFCtrl = true;
                        relaySwitchInfo.mFOn = false;
                    } else if (checkedId == R.id.fbFRockBack) {
                        relaySwitchInfo.mFCtrl = true;
                        relaySwitchInfo.mFOn = false;
                    } else if (checkedId == R.id.fbFNotCrtl) {
                        relaySwitchInfo.mFCtrl = false;
                        relaySwitchInfo.mFOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
                }
            });
            fbGRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbGOn) {
                        relaySwitchInfo.mGCtrl = true;
                        relaySwitchInfo.mGOn = true;
                    } else if (checkedId == R.id.fbGOff) {
                        relaySwitchInfo.mGCtrl = true;
                        relaySwitchInfo.mGOn = false;
                    } else if (checkedId == R.id.fbGRockBack) {
                        relaySwitchInfo.mGCtrl = true;
                        relaySwitchInfo.mGOn = false;
                    } else if (checkedId == R.id.fbGNotCrtl) {
                        relaySwitchInfo.mGCtrl = false;
                        relaySwitchInfo.mGOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
                }
            });
            fbHRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbHOn) {
                        relaySwitchInfo.mHCtrl = true;
                        relaySwitchInfo.mHOn = true;
                    } else if (checkedId == R.id.fbHOff) {
                        relaySwitchInfo.mHCtrl = true;
                        relaySwitchInfo.mHOn = false;
                    } else if (checkedId == R.id.fbHRockBack) {
                        relaySwitchInfo.mHCtrl = true;
                        relaySwitchInfo.mHOn = false;
                    } else if (checkedId == R.id.fbHNotCrtl) {
                        relaySwitchInfo.mHCtrl = false;
                        relaySwitchInfo.mHOn = false;
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
                }
            });
        }

        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // Seventeen false flags give a new relay action with every road uncontrolled, so the
            // confirm guard requires at least one road before saving.
            RelaySwitchCtrlInfo switchInfo = new RelaySwitchCtrlInfo(false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false, false, false, false);
            String value = Global.soLib.actionUtil.relaySwitchValue(switchInfo);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value,
                    0, MacroActionType.DEVICE, "", "", 0, "",  "","",new ArrayList<>(),0);
        }
        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));

        // Must follow the actionInfo assignment, because the check() calls in initRelaySwitchState
        // can fire the listeners that write actionInfo.mValue.
        initRelaySwitchState(actionInfo.mValue);
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
    }

    /**
     * On sets control and on. Off and RockBack set control with on cleared. NotCtrl clears both.
     * The whole eight-road info is then re-encoded into the action.
     */
    private void onRelayAChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.fbAOn) {
            relaySwitchInfo.mACtrl = true;
            relaySwitchInfo.mAOn = true;
        } else if (checkedId == R.id.fbAOff) {
            relaySwitchInfo.mACtrl = true;
            relaySwitchInfo.mAOn = false;
        } else if (checkedId == R.id.fbARockBack) {
            relaySwitchInfo.mACtrl = true;
            relaySwitchInfo.mAOn = false;
        } else if (checkedId == R.id.fbANotCrtl) {
            relaySwitchInfo.mACtrl = false;
            relaySwitchInfo.mAOn = false;
        }
        actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
    }

    /**
     * Same mapping as onRelayAChanged, applied to road B's flags.
     */
    private void onRelayBChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.fbBOn) {
            relaySwitchInfo.mBCtrl = true;
            relaySwitchInfo.mBOn = true;
        } else if (checkedId == R.id.fbBOff) {
            relaySwitchInfo.mBCtrl = true;
            relaySwitchInfo.mBOn = false;
        } else if (checkedId == R.id.fbBRockBack) {
            relaySwitchInfo.mBCtrl = true;
            relaySwitchInfo.mBOn = false;
        } else if (checkedId == R.id.fbBNotCrtl) {
            relaySwitchInfo.mBCtrl = false;
            relaySwitchInfo.mBOn = false;
        }
        actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
    }

    /**
     * Same mapping as onRelayAChanged, applied to road C's flags.
     */
    private void onRelayCChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.fbCOn) {
            relaySwitchInfo.mCCtrl = true;
            relaySwitchInfo.mCOn = true;
        } else if (checkedId == R.id.fbCOff) {
            relaySwitchInfo.mCCtrl = true;
            relaySwitchInfo.mCOn = false;
        } else if (checkedId == R.id.fbCRockBack) {
            relaySwitchInfo.mCCtrl = true;
            relaySwitchInfo.mCOn = false;
        } else if (checkedId == R.id.fbCNotCrtl) {
            relaySwitchInfo.mCCtrl = false;
            relaySwitchInfo.mCOn = false;
        }
        actionInfo.mValue = Global.soLib.actionUtil.relaySwitchValue(relaySwitchInfo);
    }

    private void initRelaySwitchState(String actionValue) {
        // Decodes the eight-road state and only selects buttons. It neither changes button
        // visibility nor syncs negationSwitch, unlike initFbStateAndView. In rock-back mode each
        // road shows RockBack or NotCtrl. Otherwise it shows On, Off or NotCtrl.
        relaySwitchInfo = Global.soLib.actionUtil.relaySwitchState(actionValue);
        if (relaySwitchInfo.mRockBack) {
            if (relaySwitchInfo.mACtrl) {
                fbARoadGroup.check(R.id.fbARockBack);
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }
            if (relaySwitchInfo.mBCtrl) {
                fbBRoadGroup.check(R.id.fbBRockBack);
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }
            if (relaySwitchInfo.mCCtrl) {
                fbCRoadGroup.check(R.id.fbCRockBack);
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }
            if (relaySwitchInfo.mDCtrl) {
                fbDRoadGroup.check(R.id.fbDRockBack);
            } else {
                fbDRoadGroup.check(R.id.fbDNotCrtl);
            }
            if (relaySwitchInfo.mECtrl) {
                fbERoadGroup.check(R.id.fbERockBack);
            } else {
                fbERoadGroup.check(R.id.fbENotCrtl);
            }
            if (relaySwitchInfo.mFCtrl) {
                fbFRoadGroup.check(R.id.fbFRockBack);
            } else {
                fbFRoadGroup.check(R.id.fbFNotCrtl);
            }
            if (relaySwitchInfo.mGCtrl) {
                fbGRoadGroup.check(R.id.fbGRockBack);
            } else {
                fbGRoadGroup.check(R.id.fbGNotCrtl);
            }
            if (relaySwitchInfo.mHCtrl) {
                fbHRoadGroup.check(R.id.fbHRockBack);
            } else {
                fbHRoadGroup.check(R.id.fbHNotCrtl);
            }
        } else {
            if (relaySwitchInfo.mACtrl) {
                if (relaySwitchInfo.mAOn) {
                    fbARoadGroup.check(R.id.fbAOn);
                } else {
                    fbARoadGroup.check(R.id.fbAOff);
                }
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }
            if (relaySwitchInfo.mBCtrl) {
                if (relaySwitchInfo.mBOn) {
                    fbBRoadGroup.check(R.id.fbBOn);
                } else {
                    fbBRoadGroup.check(R.id.fbBOff);
                }
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }
            if (relaySwitchInfo.mCCtrl) {
                if (relaySwitchInfo.mCOn) {
                    fbCRoadGroup.check(R.id.fbCOn);
                } else {
                    fbCRoadGroup.check(R.id.fbCOff);
                }
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }
            if (relaySwitchInfo.mDCtrl) {
                if (relaySwitchInfo.mDOn) {
                    fbDRoadGroup.check(R.id.fbDOn);
                } else {
                    fbDRoadGroup.check(R.id.fbDOff);
                }
            } else {
                fbDRoadGroup.check(R.id.fbDNotCrtl);
            }
            if (relaySwitchInfo.mECtrl) {
                if (relaySwitchInfo.mEOn) {
                    fbERoadGroup.check(R.id.fbEOn);
                } else {
                    fbERoadGroup.check(R.id.fbEOff);
                }
            } else {
                fbERoadGroup.check(R.id.fbENotCrtl);
            }
            if (relaySwitchInfo.mFCtrl) {
                if (relaySwitchInfo.mFOn) {
                    fbFRoadGroup.check(R.id.fbFOn);
                } else {
                    fbFRoadGroup.check(R.id.fbFOff);
                }
            } else {
                fbFRoadGroup.check(R.id.fbFNotCrtl);
            }
            if (relaySwitchInfo.mGCtrl) {
                if (relaySwitchInfo.mGOn) {
                    fbGRoadGroup.check(R.id.fbGOn);
                } else {
                    fbGRoadGroup.check(R.id.fbGOff);
                }
            } else {
                fbGRoadGroup.check(R.id.fbGNotCrtl);
            }
            if (relaySwitchInfo.mHCtrl) {
                if (relaySwitchInfo.mHOn) {
                    fbHRoadGroup.check(R.id.fbHOn);
                } else {
                    fbHRoadGroup.check(R.id.fbHOff);
                }
            } else {
                fbHRoadGroup.check(R.id.fbHNotCrtl);
            }
        }
    }

    // region 调色灯面板
    private void initDimmerPanelView() {
        // The dimmer panel keeps road index, power, temperature and brightness inside
        // actionInfo.mValue. Every listener decodes the current value, changes one part and
        // re-encodes it, so the parts the listener does not touch are preserved.
        if (dimmerPanelStub == null) {
            dimmerPanelStub = findViewById(R.id.dimmerPanelView);
            dimmerPanelStub.inflate();
            roadLayout = findViewById(R.id.roadLayout);
            panelLayout = findViewById(R.id.panelLayout);
            roadRadioGroup = findViewById(R.id.roadRadioGroup);
            roadColorTempBar = findViewById(R.id.roadColorTemProgressBar);
            roadLightBar = findViewById(R.id.roadLightProgressBar);
            roadColorTempText = findViewById(R.id.roadColorTemProgressTv);
            roadLightText = findViewById(R.id.roadLightProgressTv);
            dimmingRoadText = findViewById(R.id.dimmingPanelRoadTv);

            //选择灯路
            roadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The road picker opens only when at least two temperature ranges exist.
                    // Position 0 loads range 0, and any other position loads range 1.
                    if (Global.colorTempRangeInfoList.size() > 1) {
                        List<String> list = new ArrayList<>();
                        list.add(ActionSetInfoActivity.this.getString(R.string.text_switch_a));
                        list.add(ActionSetInfoActivity.this.getString(R.string.text_switch_b));
                        DialogUtil.showListDialog(ActionSetInfoActivity.this, list, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                OnItemClickListener.super.onItemClick(view, position);
                                if (position == 0) {
                                    dimmingRoadText.setText(R.string.text_switch_a);
                                    //调色范围
                                    maxTemp = Global.colorTempRangeInfoList.get(0).mTempMax;
                                    minTemp = Global.colorTempRangeInfoList.get(0).mTempMin;
                                } else {
                                    dimmingRoadText.setText(R.string.text_switch_b);
                                    maxTemp = Global.colorTempRangeInfoList.get(1).mTempMax;
                                    minTemp = Global.colorTempRangeInfoList.get(1).mTempMin;
                                }

                                // Changing road resets the controls. For a range of 2700–6500 the
                                // bar max becomes 3800, progress 0 shows "2700k", and brightness
                                // goes back to 50%. The new value is built from the chosen
                                // position, the on/off radio, that temperature and that
                                // brightness.
                                int offset = maxTemp - minTemp;
                                roadColorTempBar.setMax(offset);
                                roadColorTempBar.setProgress(0);

                                roadLightBar.setProgress(50);
                                roadColorTempText.setText(String.format(Locale.ENGLISH, "%dk", roadColorTempBar.getProgress() + minTemp));
                                roadLightText.setText(roadLightBar.getProgress() + "%");

                                ColorTempCtrlInfo ctrlInfo = new ColorTempCtrlInfo(position, (roadRadioGroup.getCheckedRadioButtonId() == R.id.roadOn) ? 1 : 0,
                                        roadColorTempBar.getProgress() + minTemp, roadLightBar.getProgress());

                                actionInfo.mValue = Global.soLib.actionUtil.dimmerPanelValue(ctrlInfo);
                            }
                        });
                    }

                }
            });

            //打开和关闭灯
            roadRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Power changes keep road, temperature and brightness from the current value.
                    // Turning off also disables both bars, so the stored temperature and
                    // brightness cannot change while the light is off.
                    ColorTempCtrlInfo ctrlInfo = Global.soLib.actionUtil.dimmerPanelState(actionInfo.mValue);

                    if (checkedId == R.id.roadOn) {
                        ctrlInfo.mPower = 1;
                        roadColorTempBar.setEnabled(true);
                        roadLightBar.setEnabled(true);
                    } else {
                        ctrlInfo.mPower = 0;
                        roadColorTempBar.setEnabled(false);
                        roadLightBar.setEnabled(false);
                    }
                    actionInfo.mValue = Global.soLib.actionUtil.dimmerPanelValue(ctrlInfo);
                }
            });

            //色温调节
            roadColorTempBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The stored temperature is the bar offset plus minTemp. With minTemp 2700 and
                    // progress 1000, 3700 is stored and "3700k" shown.
                    ColorTempCtrlInfo ctrlInfo = Global.soLib.actionUtil.dimmerPanelState(actionInfo.mValue);
                    ctrlInfo.mTemp = seekBar.getProgress() + minTemp;
                    actionInfo.mValue = Global.soLib.actionUtil.dimmerPanelValue(ctrlInfo);

                    roadColorTempText.setText(String.format(Locale.ENGLISH, "%dk", seekBar.getProgress() + minTemp));
                }
            });

            //亮色调节
            roadLightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Brightness is stored as the raw bar progress, and initDimmerPanelView sets
                    // the bar's maximum to 100.
                    ColorTempCtrlInfo ctrlInfo = Global.soLib.actionUtil.dimmerPanelState(actionInfo.mValue);
                    ctrlInfo.mBright = seekBar.getProgress();
                    actionInfo.mValue = Global.soLib.actionUtil.dimmerPanelValue(ctrlInfo);

                    roadLightText.setText(seekBar.getProgress() + "%");
                }
            });
        }

        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // A new action uses the first range's bounds when one exists. It starts on road 0,
            // powered on, at the lowest temperature and 50% brightness.
            if (Global.colorTempRangeInfoList.size() > 0) {
                minTemp = Global.colorTempRangeInfoList.get(0).mTempMin;
                maxTemp = Global.colorTempRangeInfoList.get(0).mTempMax;
            }
            ColorTempCtrlInfo ctrlInfo = new ColorTempCtrlInfo(0, 1, minTemp, 50);
            String value = Global.soLib.actionUtil.dimmerPanelValue(ctrlInfo);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value,
                    0, MacroActionType.DEVICE, "", "", 0, "", "", "",new ArrayList<>(),0);
        }
        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));

        // With no temperature ranges, the whole panel is hidden; actionInfo is still set above, so
        // the delay and the confirm keep the action.
        if (Global.colorTempRangeInfoList.size() == 0) {
            roadLayout.setVisibility(View.GONE);
            panelLayout.setVisibility(View.GONE);
            return;
        }

        // The decoded road index picks the road label, and mPower picks the radio. That check()
        // can fire the power listener, which also enables or disables the bars.
        ColorTempCtrlInfo ctrlInfo = Global.soLib.actionUtil.dimmerPanelState(actionInfo.mValue);
        dimmingRoadText.setText(ctrlInfo.mRoadIndex == 0 ? R.string.text_switch_a : R.string.text_switch_b);
        roadRadioGroup.check(ctrlInfo.mPower == 1 ? R.id.roadOn : R.id.roadOff);
        roadLightBar.setMax(100);
        roadLightBar.setProgress(ctrlInfo.mBright);
        roadLightText.setText(roadLightBar.getProgress() + "%");

        // The bounds follow the decoded road index when the matching range exists. If it does not,
        // minTemp and maxTemp keep whatever they held before, either the defaults or an earlier
        // road choice.
        if (ctrlInfo.mRoadIndex == 0 && Global.colorTempRangeInfoList.size() > 0) {
            minTemp = Global.colorTempRangeInfoList.get(0).mTempMin;
            maxTemp = Global.colorTempRangeInfoList.get(0).mTempMax;
        } else if (ctrlInfo.mRoadIndex == 1 && Global.colorTempRangeInfoList.size() > 1) {
            minTemp = Global.colorTempRangeInfoList.get(1).mTempMin;
            maxTemp = Global.colorTempRangeInfoList.get(1).mTempMax;
        }

        int offset = maxTemp - minTemp;
        roadColorTempBar.setMax(offset);
        // The progress is the stored temperature minus minTemp: 4000 with minTemp 2700 gives 1300.
        // The label is computed from getProgress, so a temperature outside the range shows the
        // clamped end, for example 2000 shows "2700k".
        int progress = ctrlInfo.mTemp - minTemp;
        roadColorTempBar.setProgress(progress);
        roadColorTempText.setText(String.format(Locale.ENGLISH, "%dk", roadColorTempBar.getProgress() + minTemp));
    }
    //endregion 调色灯面板

    //region 调光灯开关

    private void initDimmerSwitchView() {
        if (dimmerSwitchStub == null) {
            dimmerSwitchStub = findViewById(R.id.dimmerSwitchView);
            dimmerSwitchStub.inflate();
            lightProgressText = findViewById(R.id.lightProgressTv);
            lightProgressBar = findViewById(R.id.lightProgressBar);
            SelectorImageView lightOffImgv =  findViewById(R.id.lightOffImgv);
            SelectorImageView lightOnImgv = findViewById(R.id.lightOnImgv);
            lightOffImgv.setOnClickListener(this);
            lightOnImgv.setOnClickListener(this);
            // Releasing the thumb shows the "turn on" text followed by the percentage. The
            // progress, cast to a byte, is encoded through getCurtainValueString, the same call
            // the curtain bar and the light buttons in onClick use.
            lightProgressBar.setOnSeekBarChangeListener(new SeekBarListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int value = seekBar.getProgress();
                    StringBuffer buffer = new StringBuffer()
                            .append(getResources().getString(R.string.text_switch_turn_on))
                            .append(value).append("%");
                    lightProgressText.setText(buffer.toString());
                    actionInfo.mValue = Global.soLib.actionUtil.getCurtainValueString((byte) seekBar.getProgress());
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // A new light action is encoded from LightSwitchState(true, false, 0), and the label
            // below is built from that state.
            LightSwitchState lightSwitchState = new LightSwitchState(true, false, 0);

            String value = Global.soLib.actionUtil.getLightSwitchActionValue(lightSwitchState);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value,
                    0, MacroActionType.DEVICE,  "", "", 0, "", "","",new ArrayList<>(),0);
        }

        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));
        // The bar is set from the decoded light level. When mCtrlOnOff is set, the label shows
        // only on or off. Otherwise it shows the open text, the level and a percent sign.
        final LightSwitchState bulbLightSwitchState = Global.soLib.actionUtil.getLightSwitchActionInfo(actionInfo.mValue);
        int light = bulbLightSwitchState.mLight;
        lightProgressBar.setProgress(light);
        StringBuffer buffer = new StringBuffer();
        if(bulbLightSwitchState.mCtrlOnOff){
            buffer.append(bulbLightSwitchState.mOnOff ? getResources().getString(R.string.text_light_on) : getResources().getString(R.string.text_light_off));
        }else{
            buffer.append(getResources().getString(R.string.text_door_open));
            buffer.append(bulbLightSwitchState.mLight);
            buffer.append("%");
        }
        lightProgressText.setText(buffer.toString());
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
    }

    //endregion

    /**
     * WIFI插座控制
     */
    private void initSocketView() {
        if (socketStub == null) {
            socketStub = findViewById(R.id.socketView);
            socketStub.inflate();
            socketRoadGroup = findViewById(R.id.socketRoadGroup);
            // rbRoad1 and the other button differ only in the sixth argument of SwitchCtrlInfo.
            // Both are encoded with getWiFiSocketActionValue rather than the feedback-switch
            // encoder.
            socketRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbRoad1) {
                        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, true, false, false,
                                false, true, false, false, false);
                        actionInfo.mValue = Global.soLib.actionUtil.getWiFiSocketActionValue(ctrlInfo);
                    } else {
                        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, true, false, false,
                                false, false, false, false, false);
                        actionInfo.mValue = Global.soLib.actionUtil.getWiFiSocketActionValue(ctrlInfo);
                    }
                }
            });
        }

        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // A new socket action uses the rbRoad1 pattern, so the decode below checks rbRoad1.
            SwitchCtrlInfo switchInfo = new SwitchCtrlInfo(false, true, false, false,
                    false, true, false, false, false);
            String value = Global.soLib.actionUtil.getWiFiSocketActionValue(switchInfo);
            actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value,
                    0, MacroActionType.DEVICE, "", "", 0, "",  "","",new ArrayList<>(),0);
        }

        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));

        // Only mAOn is read back. If it is true, rbRoad1 is checked, otherwise rbRoad2.
        SwitchCtrlInfo ctrlInfo = Global.soLib.actionUtil.getWiFiSocketActionInfo(actionInfo.mValue);
        if (ctrlInfo.mAOn) {
            socketRoadGroup.check(R.id.rbRoad1);
        } else {
            socketRoadGroup.check(R.id.rbRoad2);
        }

        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
    }

    /**
     * 背景音乐操作
     */
    private void initJdplayView() {
        if (jdplayStub == null) {
            jdplayStub = findViewById(R.id.jdplayView);
            jdplayStub.inflate();
            jdplayActionText = findViewById(R.id.jdplayActionTv);
            jdplayActionLayout = findViewById(R.id.jdplayActionLayout);
            jdplayActionLayout.setOnClickListener(this);
        }

        if (isEdit) {
            actionInfo = Global.macroFullInfo.mActions.get(editPos);
        } else {
            // A new background-music action is not tied to a device md5. It has sub id 0, value
            // "00", type JDPLAY, and carries the device's mCamUID.
            actionInfo = new ActionInfo("", 0, "00", 0, MacroActionType.JDPLAY, Global.addActionDev.mCamUID,
                    "", 0, "", "","",new ArrayList<>(),0);
        }

        int delaySecond = actionInfo.mDelay;
        delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, delaySecond));
        MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
        marcoActionInfo.deviceInfo = Global.addActionDev;
        marcoActionInfo.actionInfo = actionInfo;
        jdplayActionText.setText(ActionTextHelper.parseAction(this, marcoActionInfo));
    }

    //设置播报文字
    private void setVoiceText(String voice) {
        // The label also serves as the source of truth for the confirm's empty check and as the
        // text pre-filled into the next input dialog, so it and mVoice are always set together.
        jdplayActionText.setText(voice);
        actionInfo.mVoice = voice;
    }

    /**
     * 根据不同设备显示不同的操作视图
     */
    private void refreshActionView() {
        // Picks a panel by main type, then by sub type. It runs from initView and again after a
        // sub-activity returns, each time re-reading actionInfo or timerAction from Global state.
        // Any init method that sets isFeedbackSwitch sets it before inflating its panel.
        if (deviceInfo == null) {
            return;
        }
        switch (deviceInfo.mMainType) {
            // Sirens, bulbs, air-conditioning managers, plugs, curtains, feedback switches and the
            // dimming panel each get their own panel. A voice panel reuses the two-road feedback
            // panel. An unmatched type gets no panel, and actionInfo is left as it was.
            case SYLAREX:
              switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                    case THINKER_PRO:
                    case THINKER_MINI:
                        initSirenView();
                        break;
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        refreshCommonAction();
                        break;
                    case AC_MANAGE:
                        refreshTimerAction();
                        break;
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        initSocketView();
                        break;
                    case WIFI_CURTAIN:
                        initCurtainView();
                        break;
                    case FEEDBACK_SWITCH_1:
                        isFeedbackSwitch = true;
                        initFb1SwitchView();
                        break;
                    case FEEDBACK_SWITCH_2:
                    case VOICE_PANEL:
                        isFeedbackSwitch = true;
                        initFbSwitchView(2);
                        break;
                    case FEEDBACK_SWITCH_3:
                        isFeedbackSwitch = true;
                        initFbSwitchView(3);
                        break;
                    case FEEDBACK_SWITCH_4:
                        isFeedbackSwitch = true;
                        initFbSwitchView(4);
                        break;
                    case DIMMING_PANEL: //调色灯面板
                        isFeedbackSwitch = false;
                        initDimmerPanelView();
                        break;
                    default:
                       break;
                }
                break;
            // Air-conditioning panels and BLE dimmers use the common card, which opens a
            // sub-activity. Any other slave type is tested against the one- to four-road checks in
            // that order. A type matching none of them gets no panel.
            case SLAVE:
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                switch (slaveType) {
                    case AIR_CON_PANEL:
                    case AIR_CON_PANEL_2:
                    case BLE_DIMMER:
                        refreshTimerAction();
                        break;
                    case DIMMER_SWITCH:
                        initDimmerSwitchView();
                        break;
                    case SIREN:
                        initSirenView();
                        break;
                    case CURTAIN:
                        initCurtainView();
                        break;
                    case RELAYSWITCH:
                        initRelaySwitchView();
                        break;
                    default:
                        //一路、两路、三路、四路反馈开关
                        if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                            isFeedbackSwitch = true;
                            initFb1SwitchView();
                        } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                            isFeedbackSwitch = true;
                            initFbSwitchView(2);
                        } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                            isFeedbackSwitch = true;
                            initFbSwitchView(3);
                        } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                            isFeedbackSwitch = true;
                            initFbSwitchView(4);
                        }
                        break;
                }
                break;
            case BGM:
                initJdplayView();
                break;
            // Every other main type, such as database, custom or camera devices, uses the common
            // card, whose click opens the matching sub-activity from onClick.
            default:
                refreshTimerAction();
                break;
        }
    }

    /**
     * 显示延时对话框
     */
    private void showDelayDialog() {
        // The wheel is shown first and then preset to the current delay in seconds, taken from
        // timerAction in timer mode and from actionInfo otherwise.
        TimeWheelDialog.DelayTimeBuilder builder = new TimeWheelDialog.DelayTimeBuilder();
        builder.show(this, this, true, getString(R.string.text_set_delay));
        if (isSmartTimingAction) {
            builder.setTime(timerAction.mDelay);
        } else {
            builder.setTime(actionInfo.mDelay);
        }
    }

    /**
     * 显示播报文字对话框
     */
    private void showBroadcastDialog() {
        // The dialog is pre-filled with the current broadcast text. The entered text goes to
        // setVoiceText.
        DialogUtil.showInputDialog(this, R.string.text_broadcast_hint,
                jdplayActionText.getText().toString(), 48,
                voice -> setVoiceText(voice));
    }

    /**
     * 显示警号对话框
     */
    private void showSirenDialog() {
        // The dialog is preset to the decoded siren seconds minus one, so a value built from 10
        // opens at 9. The chosen seconds come back through onResult's siren branch, since onClick
        // clears isSettingDelay first.
        SirenTimeDialog.SirenTimeBuilder builder = new SirenTimeDialog.SirenTimeBuilder();
        builder.show(this, this, getString(R.string.text_set_siren_alarm_time));
        builder.setSecond(Global.soLib.actionUtil.getSirenSecond(actionInfo.mValue) - 1);
    }

    /**
     * 显示未选择任何操作提示
     */
    private void showNoChooseTip() {
        // Shown when the confirm finds no controlled road. The action is not saved, and the user
        // stays on this screen.
        DialogUtil.showCommonDialog(this, R.string.text_has_no_choose_tip,
                new DialogClickListener(),
                null, false, R.string.text_confirm ,R.string.text_cancel);
    }

    /**
     * 设置操作转化
     */
    private void startActionSetActivity(Class activityClass, int ctrType) {
        // The sub-activity receives the same position, edit flag and timer flag, plus
        // isChangeAction set to true. Request code 10 is the only code onActivityResult acts on.
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("ctrType", ctrType);
        intent.putExtra("editPos", editPos);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("isChangeAction", true);
        intent.putExtra("isSmartTimingAction", isSmartTimingAction);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onResult(String hour, String minute, String second) {
        // One callback serves two dialogs: isSettingDelay is set to true before the delay wheel
        // opens and to false before the siren dialog opens, so the flag decides whether the three
        // strings are a delay or a siren duration.
        if (isSettingDelay) {
            if (isSmartTimingAction) {
                // Both the delay and the siren result come back as numeric strings. Hours 1,
                // minutes 2 and seconds 3 give 3600 + 120 + 3 = 3723 seconds. Integer.valueOf
                // throws NumberFormatException on a non-numeric string.
                timerAction.mDelay = Integer.valueOf(hour) * 3600 + Integer.valueOf(minute) * 60 + Integer.valueOf(second);
                delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, timerAction.mDelay));
            } else {
                actionInfo.mDelay = Integer.valueOf(hour) * 3600 + Integer.valueOf(minute) * 60 + Integer.valueOf(second);
                delayTimeText.setText(ConditionHelper.formatDelaySeconds(this, actionInfo.mDelay));
            }
        } else {
            // Only the second string is used as the siren duration. Short.valueOf parses it, it is
            // encoded into mValue, and it is shown through the text_siren_action format.
            short value = Short.valueOf(second);
            actionInfo.mValue = Global.soLib.actionUtil.getSirenValueString(value);
            actionText.setText(String.format(Locale.ENGLISH, getString(R.string.text_siren_action), value));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the request code-10 sub-activities reloads the panel. A cancelled
        // sub-activity leaves the current view and action untouched.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Log.e("ActionSetInfoActivity", "onActivityResult: ");
           refreshActionView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commonActionLayout:   //设置操作普通按钮点击
                // Clearing the flag first means any dialog opened from this card reports a siren
                // duration, not a delay, to onResult.
                isSettingDelay = false;
                switch (deviceInfo.mMainType) {
                    case SLAVE:
                        switch (Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                            case AIR_CON_PANEL:
                            case AIR_CON_PANEL_2:
                                startActionSetActivity(AcPanelActionSetActivity.class, 0);
                                break;
                            case BLE_DIMMER:
                                startActionSetActivity(BleDimmerActionSetActivity.class, 0);
                                break;
                            case SIREN:
                                showSirenDialog();
                                break;
                            default:
                                break;
                        }
                        break;
                    case DATABASE:
                        // The sub type is used as an enum ordinal. A value beyond DatabaseType's
                        // range throws ArrayIndexOutOfBoundsException. CustomType below is indexed
                        // the same way.
                        switch(DatabaseType.values()[deviceInfo.mSubType]) {
                            case AC:
                                startActionSetActivity(AirConditionActionSetActivity.class, 0);
                                break;
                            case TV:
                                startActionSetActivity(TVActionSetActivity.class, 0);
                                break;
                            case STB:
                                startActionSetActivity(STBActionSetActivity.class, 0);
                                break;
                            case IPTV:
                                startActionSetActivity(IPTVActionSetActivity.class, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case CUSTOM:
                        switch(CustomType.values()[deviceInfo.mSubType]) {
                            case TV:
                                startActionSetActivity(TVActionSetActivity.class, 0);
                                break;
                            case STB:
                                startActionSetActivity(STBActionSetActivity.class, 0);
                                break;
                            case IPTV:
                                startActionSetActivity(IPTVActionSetActivity.class, 0);
                                break;
                            case CURTAIN:
                                startActionSetActivity(CurtainRemoteActionSetActivity.class, 0);
                                break;
                            case FAN:
                                startActionSetActivity(FanActionSetActivity.class, 0);
                                break;
                            case AC_FAN:
                                startActionSetActivity(ACFanActionSetActivity.class, 0);
                                break;
                            case SOUNDBOX:
                                startActionSetActivity(SoundBoxActionSetActivity.class, 0);
                                break;
                            case RC_LIGHT:
                                startActionSetActivity(RCLightActionSetActivity.class, 0);
                                break;
                            case PROJECTOR:
                                startActionSetActivity(ProjectorActionSetActivity.class, 0);
                                break;
                            case AIR_PURIFIER:
                                startActionSetActivity(AirPurifierActionSetActivity.class, 0);
                                break;
                            case ONE_KEY:
                                startActionSetActivity(OneKeyActionSetActivity.class, 0);
                                break;
                            case CUSTOM:
                                startActionSetActivity(CustomKeyActionSetActivity.class, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SYLAREX:
                        switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                            case THINKER_PRO:
                            case THINKER_MINI:
                                showSirenDialog();
                                break;
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                                startActionSetActivity(ColorBulbActionSetActivity.class, 0);
                                break;
                            case AC_MANAGE:
                                startActionSetActivity(CenterAirActionSetActivity.class, 0);
                                break;
                            default:
                               break;
                        }
                        break;
                    case CAMERA:
                        // Only camera sub type 4 has an action screen, the PTZ one. Other cameras
                        // do nothing on tap.
                        if (deviceInfo.mSubType == 4) {
                            startActionSetActivity(HeyCameraPtzActionActivity.class, 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.delayView:            //时间设置
                isSettingDelay = true;
                showDelayDialog();
                break;
            case R.id.delBtn:  //删除操作
                // Delete acts only when editing. Removing the entry at editPos shifts every later
                // entry down by one position.
                if (isEdit) {
                    if (isSmartTimingAction) {
                        Global.smartPiTimerFull.mActionList.remove(editPos);
                    } else {
                        Global.macroFullInfo.mActions.remove(editPos);
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.jdplayActionLayout:
                showBroadcastDialog();
                break;
            case R.id.curtainColseImgv:
                // Close and open move the bar to 100 or 0 and encode the same number. Stop leaves
                // the bar where it is and encodes -16, which initCurtainView maps back to the stop
                // text.
                curtainProgressBar.setProgress(100);
                curtainProgressText.setText(R.string.text_curtain_close);
                actionInfo.mValue = Global.soLib.actionUtil.getCurtainValueString(100);
                break;
            case R.id.curtainOpenImgv:
                curtainProgressBar.setProgress(0);
                curtainProgressText.setText(R.string.text_curtain_open);
                actionInfo.mValue = Global.soLib.actionUtil.getCurtainValueString(0);
                break;
            case R.id.curtainStopImgv:
                curtainProgressText.setText(R.string.text_curtain_stop);
                actionInfo.mValue = Global.soLib.actionUtil.getCurtainValueString(-16);
                break;
            case R.id.negationSwitch:
                // Turning the negation switch on or off starts from an all-false state with only
                // mRockBack taken from the switch. initFbStateAndView then swaps the visible
                // buttons and marks every road uncontrolled. mValue is assigned afterwards, so it
                // ends as this fresh encode even if listeners fired in between.
                SwitchCtrlInfo switchInfo = new SwitchCtrlInfo(false,
                        false, false, false, false, false, false, false, false);
                switchInfo.mRockBack = negationSwitch.isChecked();
                String actionValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(switchInfo);
                initFbStateAndView(actionValue);
                actionInfo.mValue = actionValue;
                break;
            case R.id.lightOffImgv:
                // The light-off button sets the bar and the encoded value to 0. The light-on
                // button below sets both to 10 and shows the "turn on" text with "10%".
                lightProgressBar.setProgress(0);
                lightProgressText.setText(R.string.text_switch_turn_on);
                actionInfo.mValue = Global.soLib.actionUtil.getCurtainValueString(0);
                break;
            case R.id.lightOnImgv:
                lightProgressBar.setProgress(10);
                StringBuffer buffer = new StringBuffer()
                        .append(getResources().getString(R.string.text_switch_turn_on))
                        .append(10).append("%");
                lightProgressText.setText(buffer.toString());
                actionInfo.mValue = Global.soLib.actionUtil.getCurtainValueString(10);
                break;
            default:
                break;
        }
    }
}
