/*
 * Reuses the one-key action screen with a twelve-key layout and the matching key list.
 */
package com.sylarex.smartPartner.main.scene.action;

import com.gl.KeyType;
import com.jiale.home.R;

/**
 * Builds a scene or timer action from one learned key of the projector remote held in
 * Global.addActionDev, as the one-key screen does with the projector's keys.
 */
public class ProjectorActionSetActivity extends OneKeyActionSetActivity {
    /**
     * Runs after the parent's field initializers and before onCreate, so these values replace the
     * one-key defaults. Each view at index i sends keys[i].
     */
    public ProjectorActionSetActivity() {
        layout = R.layout.activity_action_set_remote_keys_layout;
        keyViews = new int[]{R.id.switchImgV, R.id.okImgV, R.id.upImgV, R.id.downImgV,
                R.id.leftImgV, R.id.rightImgV, R.id.volPlusImgV, R.id.volMinusImgV, R.id.homeImgV,
                R.id.menuImgV, R.id.settingImgV, R.id.returnImgV};
        keys = new KeyType[]{KeyType.CTL_SWITCH, KeyType.CTL_OK, KeyType.CTL_UP, KeyType.CTL_DOWN,
                KeyType.CTL_LEFT, KeyType.CTL_RIGHT, KeyType.CTL_VOL_UP, KeyType.CTL_VOL_DOWN, KeyType.CTL_HOME,
                KeyType.CTL_MENU, KeyType.CTL_SET, KeyType.CTL_RETURN};
    }
}
