/*
 * Lets the user pick one of four security modes as an additional scene condition. Clicks on the
 * mode layouts set securityType and move the single highlight, and initView restores a saved mode
 * when editing. The toolbar's right button builds a SECURITY_MODE ConditionInfo from securityType.
 * It writes the condition only into Global.macroFullInfo.mAdditions, never into triggers, and
 * replaces the entry at editPos when editing.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.DialogUtil;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;
import listener.DialogClickListener;

public class SecurityModeConSetActivity extends BaseActivity {


    private LinearLayout leaveLayout;
    private LinearLayout atHomeLayout;
    private LinearLayout atNightLayout;
    private LinearLayout disalarmLayout;

    /**
     * 是否是编辑情景
     */
    private boolean isEdit;
    /**
     * 编辑情景的位置
     */
    private int editPos;
    /**
     * NONE means no mode has been chosen yet; saveCondition refuses to save in that state.
     */
    private SecurityModeType securityType = SecurityModeType.NONE;
    private boolean isFromSceneDetailPage;

    private void resetSelection() {
        atHomeLayout.setSelected(false);
        leaveLayout.setSelected(false);
        atNightLayout.setSelected(false);
        disalarmLayout.setSelected(false);
    }

    private void saveCondition() {
        // With no mode chosen, a notice dialog is shown and the screen stays open.
        if (SecurityModeType.NONE == securityType) {
            DialogUtil.showDialog(this, R.string.text_none_securitymode_choosed, null, null, false, R.string.text_confirm, R.string.text_cancel);
        } else {
            // Only the mode matters for this condition type; the device fields and value string
            // are left empty or zero.
            ConditionInfo info = new ConditionInfo(
                    ConditionType.SECURITY_MODE,
                    "",
                    0,
                    "",
                    0, 0, 0,
                    0, 0, 0,
                    securityType);
            // When editing, editPos must index an existing addition. A new condition goes on to
            // the scene detail screen unless this screen was opened from it.
            if (isEdit) {
                Global.macroFullInfo.mAdditions.set(editPos, info);
            } else {
                Global.macroFullInfo.mAdditions.add(info);
                if (!isFromSceneDetailPage) {
                    startActivity(new Intent(this, SceneInfoDetailActivity.class));
                }
            }
            setResult(RESULT_OK);
            finish();

        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = this.findViewById(ViewIds.title);
        leaveLayout = this.findViewById(ViewIds.leaveLayout);
        atHomeLayout = this.findViewById(ViewIds.atHomeLayout);
        atNightLayout = this.findViewById(ViewIds.atNightLayout);
        disalarmLayout = this.findViewById(ViewIds.disalarmLayout);
        leaveLayout.setOnClickListener(this);
        atHomeLayout.setOnClickListener(this);
        atNightLayout.setOnClickListener(this);
        disalarmLayout.setOnClickListener(this);
        // When editing, the saved mode seeds securityType so the matching layout is highlighted
        // below. The delete button appears only if this screen was also opened from the scene
        // detail page.
        if (isEdit) {
            securityType = Global.editConInfo.mSecurityType;
            toolbar.setRightText(getString(R.string.finish));
            if (isFromSceneDetailPage) {
                Button deleteBtn = findViewById(ViewIds.bnt_del);
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(this);
            }
        }
        resetSelection();

        // NONE leaves all four layouts unselected.
        if (securityType == SecurityModeType.LEAVE) {
            leaveLayout.setSelected(true);
        } else if (securityType == SecurityModeType.HOME) {
            atHomeLayout.setSelected(true);
        } else if (securityType == SecurityModeType.NIGHT) {
            atNightLayout.setSelected(true);
        } else if (securityType == SecurityModeType.DISARM) {
            disalarmLayout.setSelected(true);
        }

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each mode layout stores its mode and becomes the only highlighted layout.
            case ViewIds.leaveLayout:
                securityType = SecurityModeType.LEAVE;
                resetSelection();
                leaveLayout.setSelected(true);
                break;
            case ViewIds.atHomeLayout:
                securityType = SecurityModeType.HOME;
                resetSelection();
                atHomeLayout.setSelected(true);
                break;
            case ViewIds.atNightLayout:
                securityType = SecurityModeType.NIGHT;
                resetSelection();
                atNightLayout.setSelected(true);
                break;
            case ViewIds.disalarmLayout:
                securityType = SecurityModeType.DISARM;
                resetSelection();
                disalarmLayout.setSelected(true);
                break;
            case ViewIds.bnt_del:
                // A confirmed deletion removes the addition at editPos and closes the screen with
                // RESULT_OK.
                DialogUtil.showDialog(this, R.string.text_confirm_del_con, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Global.macroFullInfo.mAdditions.remove(editPos);
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_mode_condition_set_layout);
        // Extras are read before initView, which depends on isEdit and isFromSceneDetailPage.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
    }

}
