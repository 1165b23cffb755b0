/*
 * Lets the user pick which key (road) of a macro key panel triggers a condition, and saves that
 * choice as a device condition. The keys are shown as up to four cards, A to D. bindView inflates
 * the stub once and wires each card to onClick. It also hides cards B to D for a one-key panel
 * and, in edit mode, restores the stored road from Global.editConInfo. onClick and bindView share
 * selectedRoad and leave one card painted in the theme color, and save encodes selectedRoad into
 * the condition value. bindView must run before any card is clicked or recolored, since it is what
 * looks the cards up.
 */
package app.condition;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.cardview.widget.CardView;

import app.camera.live.ConditionHelper;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.jiale.home.R;

/**
 * Implements ConditionModule, so the host screen drives it through bindView and then save(delay)
 * without knowing the device kind.
 */
public class MacroPanelConditionHelper implements ConditionModule, View.OnClickListener {

    private final ConditionDevInfo devInfo;
    private final BaseActivity activity;
    private final boolean isEditMode;
    private final boolean isNew;
    private final int mode;
    private final boolean isFromList;
    private ViewStub macroPanelViewStub;
    private CardView cardA;
    private CardView cardB;
    private CardView cardC;
    private CardView cardD;
    /**
     * Road number 1 to 4 of the chosen card, where 1 is card A, 2 is B, 3 is C and 4 is D. It
     * starts at 1, so save has a road even if no card is ever tapped.
     */
    private int selectedRoad = 1;
    /**
     * Count of visible cards: 1 for a MACRO_KEY_1 panel and 4 for any other subtype. It is
     * recomputed on every bindView.
     */
    private int roadCount = 1;

    public MacroPanelConditionHelper(BaseActivity activity, ConditionDevInfo devInfo,
                                     boolean isEditMode, boolean isNew, int mode,
                                     boolean isFromList, Handler handler) {
        this.devInfo = devInfo;
        this.activity = activity;
        this.isEditMode = isEditMode;
        this.isNew = isNew;
        this.mode = mode;
        this.isFromList = isFromList;
    }

    /**
     * Paints all four cards with the neutral foreground color so the caller can then highlight
     * exactly one. It needs the card references that bindView looks up.
     */
    private void resetCardColors() {
        cardA.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        cardB.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        cardC.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        cardD.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
    }

    @Override
    public void bindView() {
        // The stub reference doubles as an inflated flag, because a ViewStub can be inflated only
        // once. Later bindView calls skip the lookups and listener wiring and only refresh
        // visibility and the selection.
        if (macroPanelViewStub == null) {
            macroPanelViewStub = activity.findViewById(R.id.macroPanelView);
            macroPanelViewStub.inflate();
            cardA = activity.findViewById(R.id.macroPanelA);
            cardB = activity.findViewById(R.id.macroPanelB);
            cardC = activity.findViewById(R.id.macroPanelC);
            cardD = activity.findViewById(R.id.macroPanelD);

            cardA.setOnClickListener(this);
            cardB.setOnClickListener(this);
            cardC.setOnClickListener(this);
            cardD.setOnClickListener(this);
        }
        // The slave subtype decides the layout: MACRO_KEY_1 shows only card A, and every other
        // subtype shows all four cards.
        if (Global.soLib.roomHandle.getSlaveType(devInfo.subType) == SlaveType.MACRO_KEY_1) {
            roadCount = 1;
            cardB.setVisibility(View.GONE);
            cardC.setVisibility(View.GONE);
            cardD.setVisibility(View.GONE);
        } else {
            roadCount = 4;
            cardB.setVisibility(View.VISIBLE);
            cardC.setVisibility(View.VISIBLE);
            cardD.setVisibility(View.VISIBLE);
        }
        Log.e("MacroPanelConditionHelp", "initConditionView: road = " + roadCount);
        if (isEditMode) {
            // Decodes the road number from the stored value of the condition being edited.
            selectedRoad = Global.soLib.conditionUtil.getMacroBoradRoad(Global.editConInfo.mValue);
            resetCardColors();
            // A one-key panel forces road 1 whatever the stored value says, since its cards B to D
            // are hidden.
            if (Global.soLib.roomHandle.getSlaveType(devInfo.subType) == SlaveType.MACRO_KEY_1) {
                selectedRoad = 1;
            }

            if (selectedRoad == 1) {
                cardA.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
            } else if (selectedRoad == 2) {
                cardB.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
            } else if (selectedRoad == 3) {
                cardC.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
            } else {
                cardD.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
            }

        } else {
            // A new condition starts on road 1 with card A highlighted, matching the field
            // default.
            selectedRoad = 1;

            resetCardColors();
            cardA.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
        }
    }

    @Override
    public boolean save(int delay) {
        // Builds a DEVICE condition for the device identified by md5 and sub id. Only the value
        // string carries the choice, encoded from selectedRoad cast to a byte; the numeric slots
        // are zero and delay passes through unchanged.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5, devInfo.mSubId,
                Global.soLib.conditionUtil.getMacroBoradValueString((byte) selectedRoad),
                0, 0, 0, 0,
                delay, 0, SecurityModeType.NONE);
        // Returns whatever ConditionHelper.saveCondition reports, passing the stored flags through
        // unchanged.
        return ConditionHelper.saveCondition(activity, conditionInfo, isNew, true, isFromList,
                isEditMode, mode);
    }

    @Override
    public void onClick(View v) {
        // Clears every card first so the tapped card ends up the only highlighted one. A click
        // from a view id outside the four cases leaves all cards neutral and selectedRoad
        // unchanged.
        resetCardColors();
        switch (v.getId()) {
            case R.id.macroPanelA:
                cardA.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                selectedRoad = 1;
                break;
            case R.id.macroPanelB:
                cardB.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                selectedRoad = 2;
                break;
            case R.id.macroPanelC:
                cardC.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                selectedRoad = 3;
                break;

            case R.id.macroPanelD:
                cardD.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                selectedRoad = 4;
                break;
        }
    }
}
