/*
 * Lets the user pick one of four remote-control keys, shown as cards 1 to 4, as a device
 * condition, and saves the chosen key number as the condition value. bindView inflates the layout
 * and wires the card click listeners once. On every call it hides keys 1, 2 and 4 in rc mode and
 * restores the selection: the key decoded from the edited macro condition, or key 3 for a new one.
 * Each click updates selectedKey and repaints the cards through highlightKey. save encodes
 * selectedKey as a byte.
 */
package app.condition;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.jiale.home.R;

import app.camera.live.ConditionHelper;

public class SecurityRcConditionHelp implements ConditionModule {
    private final BaseActivity activity;
    private final boolean isEditing;
    private final boolean isTriggerCondition;
    private final int index;
    private final ConditionDevInfo deviceInfo;
    private final boolean isAddition;
    private ViewStub securityViewStub;
    private CardView keyACard;
    private CardView keyBCard;
    private CardView keyCCard;
    private CardView keyDCard;
    private ImageView keyAImage;
    private ImageView keyBImage;
    private ImageView keyCImage;
    private ImageView keyDImage;
    /**
     * Key number 1 to 4 (A to D); this is the only state that save reads.
     */
    private int selectedKey;

    public SecurityRcConditionHelp(BaseActivity activity, ConditionDevInfo deviceInfo, boolean isEditing, boolean isTriggerCondition, int index, boolean isAddition, Handler handler) {
        this.deviceInfo = deviceInfo;
        this.activity = activity;
        this.isEditing = isEditing;
        this.isTriggerCondition = isTriggerCondition;
        this.index = index;
        this.isAddition = isAddition;
    }

    /**
     * Returns all four cards to the foreground colour and clears the icon tint, so exactly one
     * card is highlighted after highlightKey runs.
     */
    private void resetKeyColors() {
        keyACard.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        keyBCard.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        keyCCard.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        keyDCard.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        keyAImage.clearColorFilter();
        keyBImage.clearColorFilter();
        keyCImage.clearColorFilter();
        keyDImage.clearColorFilter();
    }

    /**
     * Paints the chosen card in the theme colour and tints its icon white. The default branch
     * handles 4 and also any value outside 1 to 3, such as a decoded 0, by highlighting key D.
     */
    private void highlightKey(int selectedKey) {
        resetKeyColors();
        switch (selectedKey) {
            case 1:
                keyACard.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                keyAImage.setColorFilter(Color.WHITE);
                break;
            case 2:
                keyBCard.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                keyBImage.setColorFilter(Color.WHITE);
                break;
            case 3:
                keyCCard.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                keyCImage.setColorFilter(Color.WHITE);
                break;
            default:
                keyDCard.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                keyDImage.setColorFilter(Color.WHITE);
                break;
        }
    }

    @Override
    public void bindView() {
        // The stub can be inflated only once, so the view lookups and click listeners are set up
        // only on the first bind.
        if (securityViewStub == null) {
            securityViewStub = (ViewStub) activity.findViewById(R.ViewIds.securityRCView);
            securityViewStub.inflate();
            keyACard = (CardView) activity.findViewById(R.ViewIds.keyA);
            keyBCard = (CardView) activity.findViewById(R.ViewIds.keyB);
            keyCCard = (CardView) activity.findViewById(R.ViewIds.keyC);
            keyDCard = (CardView) activity.findViewById(R.ViewIds.keyD);
            keyAImage = (ImageView) activity.findViewById(R.ViewIds.keyAImagv);
            keyBImage = (ImageView) activity.findViewById(R.ViewIds.keyBImagv);
            keyCImage = (ImageView) activity.findViewById(R.ViewIds.keyCImagv);
            keyDImage = (ImageView) activity.findViewById(R.ViewIds.keyDImagv);
            keyACard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedKey = 1;
                    highlightKey(selectedKey);
                }
            });

            keyBCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedKey = 2;

                    highlightKey(selectedKey);
                }
            });
            keyCCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedKey = 3;

                    highlightKey(selectedKey);
                }
            });
            keyDCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedKey = 4;

                    highlightKey(selectedKey);
                }
            });
        }
        // In rc mode only card C stays visible, which is also the default selection for a new
        // condition below.
        if (deviceInfo.isRcMode) {
            Log.e("SecurityRcConditionHelp", "initConditionView: true");
            keyACard.setVisibility(View.GONE);
            keyBCard.setVisibility(View.GONE);
            keyDCard.setVisibility(View.GONE);
        } else {
            Log.e("SecurityRcConditionHelp", "initConditionView: false");
            keyACard.setVisibility(View.VISIBLE);
            keyBCard.setVisibility(View.VISIBLE);
            keyDCard.setVisibility(View.VISIBLE);
        }
        // An edited condition is read from the macro itself rather than from Global.editConInfo:
        // the first trigger when this is a trigger condition, otherwise the addition at index.
        if (isEditing) {
            ConditionInfo conInfo = null;
            if (isTriggerCondition) {
                conInfo = Global.macroFullInfo.mTriggers.get(0);
            } else {
                conInfo = Global.macroFullInfo.mAdditions.get(index);
            }
            // The decoded byte is widened to int when stored in selectedKey, so save's (byte) cast
            // returns the same value.
            byte key = Global.soLib.conditionUtil.getMacroBoradRoad(conInfo.mValue);
            Log.e("SecurityRcConditionHelp", "initConditionView: " + key);
            selectedKey = key;
            highlightKey(key);
        } else {
            // A new condition starts on key 3 (C).
            selectedKey = 3;
            highlightKey(selectedKey);
            Log.e("SecurityRcConditionHelp", "默认选中 initConditionView: " + selectedKey);
        }
    }

    @Override
    public boolean save(int delay) {
        // Only the key number goes into the value string. The remaining ConditionInfo fields are
        // fixed apart from the device identity and the delay.
        String conValue = Global.soLib.conditionUtil.getMacroBoradValueString((byte) selectedKey);
        ConditionInfo info = new ConditionInfo(ConditionType.DEVICE, deviceInfo.md5, deviceInfo.mSubId, conValue, 0, 0, 0, 0, delay, 0, SecurityModeType.NONE);

        return ConditionHelper.saveCondition(activity, info, isTriggerCondition, true, isAddition, isEditing, index);
    }
}
