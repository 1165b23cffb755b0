/*
 * Lets the user choose what a feedback-switch device does as one road of a macro panel, then sends
 * that choice to the device. The device comes from Global.addActionDev. initView fills its header
 * and, by main type and sub type, shows either the one-gang radio group or the two-to-four-gang
 * groups. Every radio choice is encoded at once into the feedbackValue string through actionUtil,
 * and the layouts are set back from that string by decoding it, so feedbackValue is the state the
 * save button reads. Saving shows a loading dialog, arms a 3-second timeout and sends a set
 * request; the set-ok broadcast closes the screen.
 */
package com.sylarex.thinker.macroPanel;

import app.util.LoadingDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.device.DeviceUtils;
import app.devicestate.DeviceDisplayHelper;
import app.util.DialogUtil;
import app.util5.DeviceAddUtils;
import app.util5.NetTimeoutTask;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

import listener.DialogClickListener;

public class MacroPanelFbActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private ImageView devImage;
    private TextView devRoomText;
    private TextView devNameText;

    /**
     * Both stub fields stay null until their layout is first inflated, and each setup method uses
     * that as its "already built" marker.
     */
    private ViewStub fb1SwitchStub;
    private ViewStub fbSwitchStub;

    /**
     * Kept as fields only for hiding in setupMultiGangSwitch; gangs A and B are always shown.
     */
    private LinearLayout fbCLayout;
    private LinearLayout fbDLayout;

    private RadioGroup switchRoadGroup;
    private RadioGroup fbARoadGroup;
    private RadioGroup fbBRoadGroup;
    private RadioGroup fbCRoadGroup;
    private RadioGroup fbDRoadGroup;

    private RadioButton fbAOnButton;
    private RadioButton fbAOffButton;
    private RadioButton fbARockBackButton;
    private RadioButton fbANotCtrlButton;
    private RadioButton fbBOnButton;
    private RadioButton fbBOffButton;
    private RadioButton fbBRockBackButton;
    private RadioButton fbBNotCtrlButton;
    private RadioButton fbCOnButton;
    private RadioButton fbCOffButton;
    private RadioButton fbCRockBackButton;
    private RadioButton fbCNotCtrlButton;
    private RadioButton fbDOnButton;
    private RadioButton fbDOffButton;
    private RadioButton dRockBackButton;
    private RadioButton dNotCtrlButton;

    private Switch negationSwitch;

    /**
     * Road index sent in MacroPanelInfo; onCreate reads it from the "road" intent extra,
     * defaulting to 1 when the extra is absent.
     */
    private int road = 1;
    /**
     * This is a placeholder until initView re-encodes an all-false SwitchCtrlInfo, before the
     * setup methods decode it.
     */
    private String feedbackValue = "0";
    /**
     * Decoded flags for the multi-gang layout only. applyFeedbackValue replaces it, and the four
     * gang listeners edit it in place and re-encode it, so it must be assigned before any of those
     * listeners fire.
     */
    private SwitchCtrlInfo switchCtrlInfo;
    /**
     * Created on the first save and reused on later saves; posted on handler for 3000 ms and
     * removed again when the set-ok broadcast arrives.
     */
    private NetTimeoutTask timeoutTask;

    /**
     * 反馈开关单键
     */
    private void setupFb1Switch() {
        // Inflation and listener setup happen only on the first call; later calls skip to
        // re-applying feedbackValue to the group.
        if (fb1SwitchStub == null) {
            fb1SwitchStub = (ViewStub) findViewById(R.id.fb1SwitchView);
            fb1SwitchStub.inflate();
            switchRoadGroup = (RadioGroup) findViewById(R.id.switchRoadGroup);
            switchRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each choice replaces feedbackValue with a fixed flag set: the on and off
                    // sets differ in a single flag, and the last branch covers every other checked
                    // id, including rbRoadOnOff.
                    if (checkedId == R.id.rbRoadOn) {
                        SwitchCtrlInfo info = new SwitchCtrlInfo(false, true, false, false,
                                false, true, false, false, false);
                        feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(info);
                    } else if (checkedId == R.id.rbRoadOff) {
                        SwitchCtrlInfo info = new SwitchCtrlInfo(false, true, false, false,
                                false, false, false, false, false);
                        feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(info);
                    } else {
                        SwitchCtrlInfo info = new SwitchCtrlInfo(true, true, false, false,
                                false, false, false, false, false);
                        feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(info);
                    }
                }
            });
        }
        // Decodes the current value into a local and checks the matching button. Rock-back wins
        // over the on flag, so a value with both set shows rbRoadOnOff. When check() changes the
        // selection, the listener above re-encodes feedbackValue from the shown choice; for
        // example the all-false value from initView has neither flag, so it checks rbRoadOff.
        SwitchCtrlInfo switchCtrlInfo = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(feedbackValue);
        if (switchCtrlInfo.mRockBack) {
            switchRoadGroup.check(R.id.rbRoadOnOff);
        } else {
            if (switchCtrlInfo.mAOn) {
                switchRoadGroup.check(R.id.rbRoadOn);
            } else {
                switchRoadGroup.check(R.id.rbRoadOff);
            }
        }
    }

    /**
     * 反馈多开界面
     */
    private void setupMultiGangSwitch(int count) {
        // As in setupFb1Switch, views are found and listeners attached only on the first call, and
        // count is applied only then. Count 2 hides the C and D layouts, count 3 hides D alone,
        // and any other count leaves all four shown.
        if (fbSwitchStub == null) {
            fbSwitchStub = (ViewStub) findViewById(R.id.fbSwitchView);
            fbSwitchStub.inflate();

            LinearLayout fbALayout = (LinearLayout) findViewById(R.id.fbALayout);
            LinearLayout fbBLayout = (LinearLayout) findViewById(R.id.fbBLayout);
            fbCLayout = (LinearLayout) findViewById(R.id.fbCLayout);
            fbDLayout = (LinearLayout) findViewById(R.id.fbDLayout);

            fbARoadGroup = (RadioGroup) findViewById(R.id.fbARoadGroup);
            fbBRoadGroup = (RadioGroup) findViewById(R.id.fbBRoadGroup);
            fbCRoadGroup = (RadioGroup) findViewById(R.id.fbCRoadGroup);
            fbDRoadGroup = (RadioGroup) findViewById(R.id.fbDRoadGroup);


            fbAOnButton = (RadioButton) findViewById(R.id.fbAOn);
            fbAOffButton = (RadioButton) findViewById(R.id.fbAOff);
            fbARockBackButton = (RadioButton) findViewById(R.id.fbARockBack);
            fbANotCtrlButton = (RadioButton) findViewById(R.id.fbANotCrtl);

            fbBOnButton = (RadioButton) findViewById(R.id.fbBOn);
            fbBOffButton = (RadioButton) findViewById(R.id.fbBOff);
            fbBRockBackButton = (RadioButton) findViewById(R.id.fbBRockBack);
            fbBNotCtrlButton = (RadioButton) findViewById(R.id.fbBNotCrtl);

            fbCOnButton = (RadioButton) findViewById(R.id.fbCOn);
            fbCOffButton = (RadioButton) findViewById(R.id.fbCOff);
            fbCRockBackButton = (RadioButton) findViewById(R.id.fbCRockBack);
            fbCNotCtrlButton = (RadioButton) findViewById(R.id.fbCNotCrtl);

            fbDOnButton = (RadioButton) findViewById(R.id.fbDOn);
            fbDOffButton = (RadioButton) findViewById(R.id.fbDOff);
            dRockBackButton = (RadioButton) findViewById(R.id.fbDRockBack);
            dNotCtrlButton = (RadioButton) findViewById(R.id.fbDNotCrtl);

            negationSwitch = (Switch) findViewById(R.id.negationSwitch);
            // The switch reports through the activity's onClick rather than a checked-change
            // listener, so the setChecked call in applyFeedbackValue does not re-enter onClick.
            negationSwitch.setOnClickListener(this);
            if (count == 2) {
                fbCLayout.setVisibility(View.GONE);
                fbDLayout.setVisibility(View.GONE);
            } else if (count == 3) {
                fbDLayout.setVisibility(View.GONE);
            }

            // Each gang listener writes the chosen state of its own gang into switchCtrlInfo and
            // re-encodes the whole object, leaving the other gangs and the rock-back flag as they
            // were. On sets control and on; off and rock-back both set control and clear on, since
            // in rock-back mode only the control flag is read back; not-controlled clears both.
            fbARoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbAOn) {
                        switchCtrlInfo.mACtrl = true;
                        switchCtrlInfo.mAOn = true;
                    } else if (checkedId == R.id.fbAOff) {
                        switchCtrlInfo.mACtrl = true;
                        switchCtrlInfo.mAOn = false;
                    } else if (checkedId == R.id.fbARockBack) {
                        switchCtrlInfo.mACtrl = true;
                        switchCtrlInfo.mAOn = false;
                    } else if (checkedId == R.id.fbANotCrtl) {
                        switchCtrlInfo.mACtrl = false;
                        switchCtrlInfo.mAOn = false;
                    }
                    feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(switchCtrlInfo);
                }
            });

            // Same mapping as gang A, applied to the B fields.
            fbBRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbBOn) {
                        switchCtrlInfo.mBCtrl = true;
                        switchCtrlInfo.mBOn = true;
                    } else if (checkedId == R.id.fbBOff) {
                        switchCtrlInfo.mBCtrl = true;
                        switchCtrlInfo.mBOn = false;
                    } else if (checkedId == R.id.fbBRockBack) {
                        switchCtrlInfo.mBCtrl = true;
                        switchCtrlInfo.mBOn = false;
                    } else if (checkedId == R.id.fbBNotCrtl) {
                        switchCtrlInfo.mBCtrl = false;
                        switchCtrlInfo.mBOn = false;
                    }
                    feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(switchCtrlInfo);
                }
            });

            // Same mapping, for gang C; it still runs while the C layout is hidden, when
            // applyFeedbackValue checks that group.
            fbCRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbCOn) {
                        switchCtrlInfo.mCCtrl = true;
                        switchCtrlInfo.mCOn = true;
                    } else if (checkedId == R.id.fbCOff) {
                        switchCtrlInfo.mCCtrl = true;
                        switchCtrlInfo.mCOn = false;
                    } else if (checkedId == R.id.fbCRockBack) {
                        switchCtrlInfo.mCCtrl = true;
                        switchCtrlInfo.mCOn = false;
                    } else if (checkedId == R.id.fbCNotCrtl) {
                        switchCtrlInfo.mCCtrl = false;
                        switchCtrlInfo.mCOn = false;
                    }
                    feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(switchCtrlInfo);
                }
            });

            // Same mapping, for gang D.
            fbDRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbDOn) {
                        switchCtrlInfo.mDCtrl = true;
                        switchCtrlInfo.mDOn = true;
                    } else if (checkedId == R.id.fbDOff) {
                        switchCtrlInfo.mDCtrl = true;
                        switchCtrlInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDRockBack) {
                        switchCtrlInfo.mDCtrl = true;
                        switchCtrlInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDNotCrtl) {
                        switchCtrlInfo.mDCtrl = false;
                        switchCtrlInfo.mDOn = false;
                    }
                    feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(switchCtrlInfo);
                }
            });
        }
        // Runs on every call, so the groups always reflect the current feedbackValue.
        applyFeedbackValue(this.feedbackValue);
    }

    /**
     * Decodes value into switchCtrlInfo, then sets the negation switch and the buttons of all four
     * gangs, hidden ones included. In rock-back mode each gang offers only rock-back and
     * not-controlled; otherwise it offers on, off and not-controlled. Each group is then checked
     * from its control flag, and outside rock-back mode the on flag picks on or off.
     */
    private void applyFeedbackValue(String value) {
        // Assigned first because the check() calls below fire the gang listeners, which mutate and
        // re-encode this very object.
        switchCtrlInfo = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(value);
        negationSwitch.setChecked(switchCtrlInfo.mRockBack);
        if (switchCtrlInfo.mRockBack) {
            fbAOnButton.setVisibility(View.GONE);
            fbAOffButton.setVisibility(View.GONE);
            fbARockBackButton.setVisibility(View.VISIBLE);
            fbANotCtrlButton.setVisibility(View.VISIBLE);

            fbBOnButton.setVisibility(View.GONE);
            fbBOffButton.setVisibility(View.GONE);
            fbBRockBackButton.setVisibility(View.VISIBLE);
            fbBNotCtrlButton.setVisibility(View.VISIBLE);

            fbCOnButton.setVisibility(View.GONE);
            fbCOffButton.setVisibility(View.GONE);
            fbCRockBackButton.setVisibility(View.VISIBLE);
            fbCNotCtrlButton.setVisibility(View.VISIBLE);

            fbDOnButton.setVisibility(View.GONE);
            fbDOffButton.setVisibility(View.GONE);
            dRockBackButton.setVisibility(View.VISIBLE);
            dNotCtrlButton.setVisibility(View.VISIBLE);
        } else {
            fbAOnButton.setVisibility(View.VISIBLE);
            fbAOffButton.setVisibility(View.VISIBLE);
            fbARockBackButton.setVisibility(View.GONE);
            fbANotCtrlButton.setVisibility(View.VISIBLE);

            fbBOnButton.setVisibility(View.VISIBLE);
            fbBOffButton.setVisibility(View.VISIBLE);
            fbBRockBackButton.setVisibility(View.GONE);
            fbBNotCtrlButton.setVisibility(View.VISIBLE);

            fbCOnButton.setVisibility(View.VISIBLE);
            fbCOffButton.setVisibility(View.VISIBLE);
            fbCRockBackButton.setVisibility(View.GONE);
            fbCNotCtrlButton.setVisibility(View.VISIBLE);

            fbDOnButton.setVisibility(View.VISIBLE);
            fbDOffButton.setVisibility(View.VISIBLE);
            dRockBackButton.setVisibility(View.GONE);
            dNotCtrlButton.setVisibility(View.VISIBLE);
        }
        // Example: rock-back with A controlled and B not checks fbARockBack and fbBNotCrtl;
        // without rock-back, A controlled and on checks fbAOn, and A controlled but off checks
        // fbAOff.
        if (switchCtrlInfo.mRockBack) {
            if (switchCtrlInfo.mACtrl) {
                fbARoadGroup.check(R.id.fbARockBack);
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }
            if (switchCtrlInfo.mBCtrl) {
                fbBRoadGroup.check(R.id.fbBRockBack);
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }
            if (switchCtrlInfo.mCCtrl) {
                fbCRoadGroup.check(R.id.fbCRockBack);
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }
            if (switchCtrlInfo.mDCtrl) {
                fbDRoadGroup.check(R.id.fbDRockBack);
            } else {
                fbDRoadGroup.check(R.id.fbDNotCrtl);
            }
        } else {
            if (switchCtrlInfo.mACtrl) {
                if (switchCtrlInfo.mAOn) {
                    fbARoadGroup.check(R.id.fbAOn);
                } else {
                    fbARoadGroup.check(R.id.fbAOff);
                }
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }

            if (switchCtrlInfo.mBCtrl) {
                if (switchCtrlInfo.mBOn) {
                    fbBRoadGroup.check(R.id.fbBOn);
                } else {
                    fbBRoadGroup.check(R.id.fbBOff);
                }
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }

            if (switchCtrlInfo.mCCtrl) {
                if (switchCtrlInfo.mCOn) {
                    fbCRoadGroup.check(R.id.fbCOn);
                } else {
                    fbCRoadGroup.check(R.id.fbCOff);
                }
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }

            if (switchCtrlInfo.mDCtrl) {
                if (switchCtrlInfo.mDOn) {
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
     * Shown when saving with no gang controlled; the save has already been abandoned and nothing
     * is sent.
     */
    private void showNoChooseDialog() {
        DialogUtil.showAlertDialog(this, R.string.text_has_no_choose_tip, new DialogClickListener(), null, false, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        devImage = (ImageView) findViewById(R.id.devImgv);
        devRoomText = (TextView) findViewById(R.id.devRoomTv);
        devNameText = (TextView) findViewById(R.id.devNameTv);
        CardView delayView = (CardView) findViewById(R.id.delayView);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Decodes feedbackValue rather than reading switchCtrlInfo, because the one-gang
                // layout never assigns that field.
                SwitchCtrlInfo info = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(feedbackValue);
                // Refuses to save when no gang is controlled, e.g. every group of a multi-gang
                // switch on not-controlled.
                if (!info.mACtrl && !info.mBCtrl && !info.mCCtrl && !info.mDCtrl) {
                    showNoChooseDialog();
                    return;
                }

                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(MacroPanelFbActionSetActivity.this);
                }
                // The loading dialog stays up until the set-ok broadcast or the timeout task. The
                // timeout is posted before the request, so a fast reply can still cancel it
                // through removeCallbacks.
                LoadingDialog.showIfNotFinishing(MacroPanelFbActionSetActivity.this);
                handler.postDelayed(timeoutTask, 3000);
                // Uses the ONE_FBS panel type, the chosen device's sub id and the encoded value
                // for this road.
                MacroPanelInfo panelInfo = new MacroPanelInfo(road, MacroPanelType.ONE_FBS, Global.addActionDev.mSubId, feedbackValue);
                Global.soLib.slaveHandle.thinkerMacroPanelSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, panelInfo);
            }
        });

        devImage.setImageResource(DeviceDisplayHelper.getDeviceIconAndState(this, Global.addActionDev).getDevIcon());
        devImage.setColorFilter(getResources().getColor(R.color.app_theme));
        devRoomText.setText(DeviceAddUtils.getRoomName(this, Global.addActionDev));
        devNameText.setText(Global.addActionDev.mName);
        // This runs before the setup methods, which decode it and whose check() calls re-encode
        // feedbackValue from the button shown, so saving before any change sends what is shown.
        SwitchCtrlInfo info = new SwitchCtrlInfo(false, false, false, false,
                false, false, false, false, false);
        feedbackValue = Global.soLib.actionUtil.getFeedbackSwicthActionValue(info);
        // SYLAREX devices are matched by their sub type and SLAVE devices by the slave type from
        // roomHandle. Any unmatched type shows neither stub, and feedbackValue then keeps the
        // all-false value, which the save check rejects.
        switch (Global.addActionDev.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.getSylarexType(Global.addActionDev.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                        setupFb1Switch();
                        break;
                    case FEEDBACK_SWITCH_2:
                        setupMultiGangSwitch(2);
                        break;
                    case FEEDBACK_SWITCH_3:
                        setupMultiGangSwitch(3);
                        break;
                    case FEEDBACK_SWITCH_4:
                        setupMultiGangSwitch(4);
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(Global.addActionDev.mSubType);
                if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                    setupFb1Switch();
                } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                    setupMultiGangSwitch(2);
                } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                    setupMultiGangSwitch(3);
                } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                    setupMultiGangSwitch(4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.negationSwitch) {
            SwitchCtrlInfo info = new SwitchCtrlInfo(false, false, false, false,
                    false, false, false, false, false);
            info.mRockBack = negationSwitch.isChecked();
            String value = Global.soLib.actionUtil.getFeedbackSwicthActionValue(info);
            applyFeedbackValue(value);
            feedbackValue = value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macro_panel_fb_action_set_layout);
        // The receiver is registered before initView so a reply cannot arrive unheard; road is
        // read before the save button can be used.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        registerReceiver(filter);
        road = getIntent().getIntExtra("road", 1);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Only this action closes the screen. The chooser listens for the same action and closes
        // too, so the user returns past both screens.
        if ("thinkerMacroPanelSetOk".equals(intent.getAction())) {
            LoadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            finish();
        }
    }
}
