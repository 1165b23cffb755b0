/*
 * Lets the user choose between a manual and an automatic custom scene. Either choice first places
 * a new MacroFullInfo in Global.macroFullInfo, then opens the next screen with request code 10. A
 * manual scene goes straight to device action selection, and an automatic scene goes to trigger
 * type selection first. An OK result from that chain closes this screen with OK as well.
 */
package com.sylarex.smartPartner.main.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.condition.TriggerTypeChooseActivity;
import com.gl.ActionInfo;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.jiale.home.R;

import java.util.ArrayList;

public class CustomSceneTypeChooseActivity extends BaseActivity {

    private LinearLayout manualSceneLayout;
    private LinearLayout autoSceneLayout;

    /** 生成新的自定义场景信息（自动或手动场景）。 */
    private void createSceneInfo(boolean isAutoScene) {
        ArrayList<ActionInfo> actionInfos = new ArrayList<>();
        // The scene name comes from resources and depends on isAutoScene, which is also passed as
        // the auto flag; actionInfos starts empty.
        MacroFullInfo macroInfo = new MacroFullInfo(0,
                getString(isAutoScene ? R.string.text_auto_scene : R.string.text_disauto_scene),
                0, isAutoScene, false, "", new ArrayList<>(),
                new ArrayList<>(), actionInfos, 0, SecurityModeType.NONE);
        // Replaces any scene held in Global.macroFullInfo, so each choice starts from a blank
        // scene.
        Global.macroFullInfo = macroInfo;
    }

    @Override
    public void initView() {
        manualSceneLayout = (LinearLayout) findViewById(R.id.addMannulScene);
        autoSceneLayout = (LinearLayout) findViewById(R.id.addAutoScene);
        manualSceneLayout.setOnClickListener(this);
        autoSceneLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chain leaves this screen open; only an OK result with code 10 passes OK up.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addMannulScene:
                // A manual scene needs no trigger, so it goes straight to choosing device actions.
                createSceneInfo(false);
                startActivityForResult(new Intent(CustomSceneTypeChooseActivity.this,
                        ActionDeviceChooseActivity.class), 10);
                break;
            case R.id.addAutoScene:
                createSceneInfo(true);
                startActivityForResult(new Intent(CustomSceneTypeChooseActivity.this,
                        TriggerTypeChooseActivity.class), 10);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scene_type_choose_layout);
        initView();
    }


}
