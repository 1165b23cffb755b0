/*
 * Lets the user pick an air-conditioner trigger temperature from a wheel of 20 to 40 ℃ and starts
 * a new recommended auto-on scene from it. Saving replaces the shared Global.macroFullInfo with a
 * fresh macro that holds one temperature trigger, then opens the addition-type chooser. When that
 * chain of screens reports RESULT_OK, this screen passes RESULT_OK back and closes too.
 */
package com.sylarex.smartPartner.main.scene.recommend.ac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.old.adapter.wheel.CenterWheelAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ACTemTriggerSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private WheelView wheelView;
    /**
     * Holds the wheel labels as strings, where index i is temperature 20 + i; saveSceneTrigger
     * relies on this to turn a wheel position back into degrees.
     */
    private final List<String> valueList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_auto_on_scene_layout);
        initView();
    }

    private void setupWheelView() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = this.getResources().getColor(R.color.primary_text);
        style.textColor = this.getResources().getColor(R.color.secondary_text);
        style.backgroundColor = this.getResources().getColor(R.color.foreground);
        style.selectedTextSize = 14;
        style.textSize = 12;

        wheelView.setWheelAdapter(new CenterWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(valueList);
        wheelView.setWheelSize(5);
        wheelView.setExtraText("℃", Color.BLACK, 30, 50);
        wheelView.setStyle(style);
        // Five rows are visible at once, and looping is off so the list stops at 20 and 40.
        wheelView.setLoop(false);

        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });
        // Index 10 preselects 30 ℃ (20 + 10). This only works because initView fills valueList
        // with 21 entries before calling setupWheelView.
        wheelView.setSelection(10);
    }

    @Override
    public void initView() {
        toolbar = this.findViewById(R.ViewIds.title);
        wheelView = findViewById(R.ViewIds.valueView);
        // Fills 21 labels, 20 through 40 inclusive. This must happen before the wheel is set up
        // because setWheelData reads this list.
        for (int temValue = 20; temValue <= 40; temValue++) {
            valueList.add(String.valueOf(temValue));
        }
        setupWheelView();

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveSceneTrigger();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the addition-type chooser, and only its RESULT_OK closes this screen.
        // Backing out of the chooser leaves the user here to pick again.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void saveSceneTrigger() {
        Log.e("InvitationActivity", "saveSceneTrigger: ");
        // Reverses the label mapping: position 0 gives 20, position 10 gives 30 and position 20
        // gives 40, so the value always fits in the byte cast below.
        int selectValue = wheelView.getCurrentPosition() + 20;
        String trigger = Global.soLib.conditionUtil.getTempHumValueString((byte) selectValue, true);
        // The trigger is tied to the current control center's md5 and sub id; the remaining
        // numeric arguments are fixed values.
        ConditionInfo info = new ConditionInfo(ConditionType.TEMPERATURE, Global.controlCenter.mMd5, Global.controlCenter.mSubId, trigger, 0, 0x7F, 0, 0, 0, 0, SecurityModeType.NONE);


        // Every save builds a new macro and overwrites the global one, so triggers, additions and
        // actions from an earlier attempt are dropped. Later screens append to the three empty
        // lists created here.
        Global.macroFullInfo = new MacroFullInfo(0, getString(R.string.text_ac_auto_on_scene),  0, false, false, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0,  SecurityModeType.NONE);
        Global.macroFullInfo.mAutoOn = true;
        Global.macroFullInfo.mTriggers.add(info);

        // The chooser and the screens after it read and extend Global.macroFullInfo, so it must be
        // assigned before this launch.
        Intent intent = new Intent(this, AcAditionTypeChooseActivity.class);
        startActivityForResult(intent, 10);
    }
}
