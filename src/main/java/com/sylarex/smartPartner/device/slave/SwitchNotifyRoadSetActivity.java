/*
 * Lets the user pick one road (A to D) of a feedback switch and whether that road should be on or
 * off, then hands the choice back to the calling screen as a condition string. initView binds the
 * views and hides the rows and divider lines of roads the current device lacks. It also fills in
 * the road note names and routes all clicks to onClick. onClick keeps the selection and on/off
 * flags in step with the label colours and icons. The toolbar's right action turns those flags
 * into a SwitchCtrlInfo, asks the condition utility for its value and finishes with result code
 * 11.
 */
package com.sylarex.smartPartner.device.slave;

import app.device.DeviceUtils;
import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

public class SwitchNotifyRoadSetActivity extends BaseActivity {
    private CommonToolbar toolbar;

    /**
     * Whole-row containers for each road; a tap on one selects that road in onClick.
     */
    private RelativeLayout roadALayout, roadBLayout, roadCLayout, roadDLayout;
    /**
     * Outer rows and divider lines for roads B to D, hidden in initView when the device has fewer
     * gangs; road A has none because no case hides it.
     */
    private LinearLayout layoutB, layoutC, layoutD;
    private View lineB, lineC, lineD;

    /**
     * Per-road icon, name and open/close labels; the open and close labels act as buttons, and the
     * active one is drawn in the theme colour while the other stays grey.
     */
    private ImageView roadAIcon, roadBIcon, roadCIcon, roadDIcon;
    private TextView roadAName, roadBName, roadCName, roadDName;
    private TextView roadAOpenBtn, roadBOpenBtn, roadCOpenBtn, roadDOpenBtn;
    private TextView roadACloseBtn, roadBCloseBtn, roadCCloseBtn, roadDCloseBtn;

    /**
     * Binds views, trims the visible roads to the device type, loads note names and wires clicks;
     * it reads Global.deviceInfo and Global.homeInfo, so those must already hold the device being
     * configured.
     */
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        Button bntDel = (Button) findViewById(R.id.bnt_del);
        layoutB = (LinearLayout) findViewById(R.id.ll_b);
        layoutC = (LinearLayout) findViewById(R.id.ll_c);
        layoutD = (LinearLayout) findViewById(R.id.ll_d);

        roadALayout = (RelativeLayout) findViewById(R.id.rl_a);
        roadBLayout = (RelativeLayout) findViewById(R.id.rl_b);
        roadCLayout = (RelativeLayout) findViewById(R.id.rl_c);
        roadDLayout = (RelativeLayout) findViewById(R.id.rl_d);

        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);

        roadAName = (TextView) findViewById(R.id.name_a);
        roadBName = (TextView) findViewById(R.id.name_b);
        roadCName = (TextView) findViewById(R.id.name_c);
        roadDName = (TextView) findViewById(R.id.name_d);

        roadAIcon = (ImageView) findViewById(R.id.icon_a);
        roadBIcon = (ImageView) findViewById(R.id.icon_b);
        roadCIcon = (ImageView) findViewById(R.id.icon_c);
        roadDIcon = (ImageView) findViewById(R.id.icon_d);

        roadAOpenBtn = (TextView) findViewById(R.id.open_btn_a);
        roadBOpenBtn = (TextView) findViewById(R.id.open_btn_b);
        roadCOpenBtn = (TextView) findViewById(R.id.open_btn_c);
        roadDOpenBtn = (TextView) findViewById(R.id.open_btn_d);

        roadACloseBtn = (TextView) findViewById(R.id.close_btn_a);
        roadBCloseBtn = (TextView) findViewById(R.id.close_btn_b);
        roadCCloseBtn = (TextView) findViewById(R.id.close_btn_c);
        roadDCloseBtn = (TextView) findViewById(R.id.close_btn_d);

        // SYLAREX devices map their sub-type to a feedback-switch kind: one gang hides rows B to
        // D, two gangs hide C and D, three gangs hide D, so each case removes only trailing roads.
        if (Global.deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            switch (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
                case FEEDBACK_SWITCH_1:
                    layoutB.setVisibility(View.GONE);
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);

                    lineB.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;

                case FEEDBACK_SWITCH_2:
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);

                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;

                case FEEDBACK_SWITCH_3:
                    layoutD.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;

                // Any other kind leaves all four roads visible.
                default:
                    break;
            }
        } else {
            // Non-SYLAREX devices are classified through the slave type instead of the sub-type
            // mapping. The rule is the same: hide the layouts and divider lines for roads the
            // switch does not have.
            SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType);
            // The checks run from one gang upward, and a slave type matching none of them keeps
            // all four roads visible.
            if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                layoutB.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
                layoutD.setVisibility(View.GONE);

                lineB.setVisibility(View.GONE);
                lineC.setVisibility(View.GONE);
                lineD.setVisibility(View.GONE);
            } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                layoutC.setVisibility(View.GONE);
                layoutD.setVisibility(View.GONE);

                lineC.setVisibility(View.GONE);
                lineD.setVisibility(View.GONE);
            } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                layoutD.setVisibility(View.GONE);

                lineD.setVisibility(View.GONE);
            }
        }

        // Note names are looked up by road index 1 to 4 whatever the gang count, so hidden rows
        // still receive a name.
        noteName1 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 1);
        noteName2 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 2);
        noteName3 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 3);
        noteName4 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 4);
        // Rows and open/close labels share this activity as listener, and onClick tells them apart
        // by view id.
        roadALayout.setOnClickListener(this);
        roadBLayout.setOnClickListener(this);
        roadCLayout.setOnClickListener(this);
        roadDLayout.setOnClickListener(this);

        roadAOpenBtn.setOnClickListener(this);
        roadBOpenBtn.setOnClickListener(this);
        roadCOpenBtn.setOnClickListener(this);
        roadDOpenBtn.setOnClickListener(this);

        roadACloseBtn.setOnClickListener(this);
        roadBCloseBtn.setOnClickListener(this);
        roadCCloseBtn.setOnClickListener(this);
        roadDCloseBtn.setOnClickListener(this);

        // Confirm action: checks that a road is chosen and returns the choice to the caller.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // All flags start false and only a row tap sets a selection, so confirming
                // straight away just shows a toast and stays on the screen.
                if (!roadASelected && !roadBSelected && !roadCSelected && !roadDSelected) {
                    ToastUtil.showToastRes(SwitchNotifyRoadSetActivity.this,
                            R.string.text_need_choose_one_road);
                } else {
                    // At most one road is selected here, because onClick clears the others. For
                    // example, tapping row B and then B's close label gives selected flags false,
                    // true, false, false and on flags false, false, false, false, which the
                    // condition utility turns into the value string.
                    SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, roadASelected, roadBSelected,
                            roadCSelected, roadDSelected, roadAOn, roadBOn, roadCOn, roadDOn);
                    String resultValue = Global.soLib.conditionUtil.getFBSConditionValue(ctrlInfo);
                    Intent data = new Intent();
                    data.putExtra("CONDITION_VALUE", resultValue);
                    // The caller gets the string in the CONDITION_VALUE extra under result code
                    // 11, which differs from RESULT_OK, so a caller testing for RESULT_OK would
                    // skip it.
                    setResult(11, data);
                    finish();
                }
            }
        });
        roadAName.setText(noteName1);
        roadBName.setText(noteName2);
        roadCName.setText(noteName3);
        roadDName.setText(noteName4);
    }

    /**
     * Handles row taps, which select a road, and open/close taps, which set its target state; the
     * four cases of each kind differ only in which road they touch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_a:
                // Tapping the already selected row returns at once, so a road already set to close
                // is not reset to open.
                if (roadASelected) {
                    return;
                }
                // Selecting a road clears every other selection and on flag and defaults the new
                // road to on, keeping the rule that only the selected road can be on.
                roadASelected = true;
                roadBSelected = false;
                roadCSelected = false;
                roadDSelected = false;
                roadBOn = false;
                roadCOn = false;
                roadDOn = false;
                roadAOn = true;
                // Colours mirror the flags: the selected road's open label takes the theme colour,
                // and every other label, including its own close label, turns grey.
                roadAOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                roadACloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                Log.e("SwitchConditionSet", " isAon:" + roadAOn);
                roadBOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadBCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadCOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadCCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadDOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadDCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                // Only the selected road shows its highlighted icon; the rest go back to their
                // plain icons.
                roadAIcon.setBackgroundResource(R.drawable.scene_tiaojian_a_select);
                roadBIcon.setBackgroundResource(R.drawable.scene_b);
                roadCIcon.setBackgroundResource(R.drawable.scene_c);
                roadDIcon.setBackgroundResource(R.drawable.scene_d);
                break;

            case R.id.rl_b:
                if (roadBSelected) {
                    return;
                }
                roadBSelected = true;
                roadASelected = false;
                roadCSelected = false;
                roadDSelected = false;
                roadAOn = false;
                roadCOn = false;
                roadDOn = false;
                roadBOn = true;
                roadBOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                roadBCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadAOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadACloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadCOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadCCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadDOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadDCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadAIcon.setBackgroundResource(R.drawable.scene_a);
                roadBIcon.setBackgroundResource(R.drawable.scene_tiaojian_b_select);
                roadCIcon.setBackgroundResource(R.drawable.scene_c);
                roadDIcon.setBackgroundResource(R.drawable.scene_d);
                break;

            case R.id.rl_c:
                if (roadCSelected) {
                    return;
                }
                roadCSelected = true;
                roadASelected = false;
                roadBSelected = false;
                roadDSelected = false;
                roadAOn = false;
                roadBOn = false;
                roadDOn = false;
                roadCOn = true;
                roadCOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                roadCCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadBOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadBCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadAOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadACloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadDOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadDCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadAIcon.setBackgroundResource(R.drawable.scene_a);
                roadBIcon.setBackgroundResource(R.drawable.scene_b);
                roadCIcon.setBackgroundResource(R.drawable.scene_tiaojian_c_select);
                roadDIcon.setBackgroundResource(R.drawable.scene_d);
                break;

            case R.id.rl_d:
                if (roadDSelected) {
                    return;
                }
                roadDSelected = true;
                roadASelected = false;
                roadBSelected = false;
                roadCSelected = false;
                roadAOn = false;
                roadBOn = false;
                roadCOn = false;
                roadDOn = true;
                roadDOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                roadDCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadBOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadBCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadCOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadCCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadAOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                roadACloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));

                roadAIcon.setBackgroundResource(R.drawable.scene_a);
                roadBIcon.setBackgroundResource(R.drawable.scene_b);
                roadCIcon.setBackgroundResource(R.drawable.scene_c);
                roadDIcon.setBackgroundResource(R.drawable.scene_tiaojian_d_select);
                break;

            // Open and close labels do nothing unless their road is the selected one, so a tap on
            // another road's label changes neither flags nor colours.
            case R.id.open_btn_a:
                if (roadASelected) {
                    roadAOn = true;
                    roadAOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                    roadACloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_b:
                if (roadBSelected) {
                    roadBOn = true;
                    roadBOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                    roadBCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_c:
                if (roadCSelected) {
                    roadCOn = true;
                    roadCOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                    roadCCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_d:
                if (roadDSelected) {
                    roadDOn = true;
                    roadDOpenBtn.setTextColor(getResources().getColor(R.color.app_theme));
                    roadDCloseBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;

            // Closing sets the on flag to false and swaps the colours but keeps the road selected,
            // so confirming returns it with an off state.
            case R.id.close_btn_a:
                if (roadASelected) {
                    roadAOn = false;
                    roadAOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                    roadACloseBtn.setTextColor(getResources().getColor(R.color.app_theme));
                }
                break;
            case R.id.close_btn_b:
                if (roadBSelected) {
                    roadBOn = false;
                    roadBOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                    roadBCloseBtn.setTextColor(getResources().getColor(R.color.app_theme));
                }
                break;
            case R.id.close_btn_c:
                if (roadCSelected) {
                    roadCOn = false;
                    roadCOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                    roadCCloseBtn.setTextColor(getResources().getColor(R.color.app_theme));
                }
                break;
            case R.id.close_btn_d:
                if (roadDSelected) {
                    roadDOn = false;
                    roadDOpenBtn.setTextColor(getResources().getColor(R.color.color_line_gray));
                    roadDCloseBtn.setTextColor(getResources().getColor(R.color.app_theme));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Selection and on/off state per road; they start false, are changed only in onClick and are
     * read by the confirm action.
     */
    private boolean roadASelected, roadBSelected, roadCSelected, roadDSelected, roadAOn,
            roadBOn, roadCOn, roadDOn;
    /**
     * Note names for roads 1 to 4, filled once in initView.
     */
    private String noteName1, noteName2, noteName3, noteName4;

    /**
     * The layout must be set before initView, because every findViewById there looks in it and
     * would return null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_nitify_road_set_layout);
        initView();
    }
}
