/*
 * Edits a switch device condition for road A only, using on, off and not-controlled radio buttons.
 * bindView inflates the layout once, then refreshView shows the road's note name and loads
 * ctrlInfo either from the edited condition or with the same value the on button produces. Each
 * click replaces ctrlInfo and applyCtrlInfo checks the matching button. save rejects a condition
 * with no controlled road by showing a dialog; otherwise it encodes ctrlInfo and passes it to
 * ConditionHelper.saveCondition.
 */
package app.condition;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

import app.camera.live.ConditionHelper;
import listener.DialogClickListener;
import app.util.DialogUtil;

public class SwitchConditionCard implements ConditionModule, View.OnClickListener {

    private final BaseActivity activity;
    private final ConditionDevInfo devInfo;
    private final int position;
    private final boolean isEditing;
    private final boolean isTrigger;
    private final boolean isNew;

    private TextView noteView;
    private RadioGroup roadGroup;
    private RadioButton onButton;
    private RadioButton offButton;
    /**
     * Null until refreshView runs, so bindView must be called before save or onClick.
     */
    private SwitchCtrlInfo ctrlInfo;
    /**
     * Null until the first bindView; the check there keeps the stub from being inflated a second
     * time.
     */
    private ViewStub moduleStub;

    public SwitchConditionCard(BaseActivity activity, ConditionDevInfo devInfo, boolean isEditing, boolean isTrigger, int position, boolean isNew, Handler handler) {
        this.devInfo = devInfo;
        this.activity = activity;
        this.isEditing = isEditing;
        this.isTrigger = isTrigger;
        this.position = position;
        this.isNew = isNew;
    }


    /**
     * Reads only road A: a controlled road checks on or off by mAOn, otherwise the not-controlled
     * button is checked; roads B to D have no controls here.
     */
    private void applyCtrlInfo(SwitchCtrlInfo nowSwitchCtrlInfo) {
        if (nowSwitchCtrlInfo.mACtrl) {
            if (nowSwitchCtrlInfo.mAOn) {
                roadGroup.check(R.id.fbAOn);
            } else {
                roadGroup.check(R.id.fbAOff);
            }
        } else {
            roadGroup.check(R.id.fbANotCrtl);
        }
    }

    /**
     * Reloads ctrlInfo on every bind, so a click that was never saved is lost when bindView runs
     * again.
     */
    private void refreshView() {
        // Uses note index 1, the only road this card shows.
        String name = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 1);
        if (TextUtils.isEmpty(name)) {
            noteView.setText(R.string.text_no_setting);
        } else {
            noteView.setText(name);
        }

        if (isEditing) {
            ctrlInfo = Global.soLib.conditionUtil.getFBSConditionInfo(Global.editConInfo.mValue);
        } else {
            // Same arguments as the on button in onClick, so a new condition starts with road A
            // on.
            ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
        }
        applyCtrlInfo(ctrlInfo);
    }

    @Override
    public void bindView() {
        if (moduleStub == null) {
            moduleStub = activity.findViewById(R.id.cardModuleView);
            moduleStub.inflate();
            CardView layoutA = activity.findViewById(R.id.fbALayout);
            roadGroup = activity.findViewById(R.id.fbARoadGroup);
            onButton = activity.findViewById(R.id.fbAOn);
            offButton = activity.findViewById(R.id.fbAOff);
            noteView = activity.findViewById(R.id.fbANoteTv);
            onButton.setOnClickListener(this);
            offButton.setOnClickListener(this);
            // The not-controlled button gets the listener by id and is not kept in a field.
            activity.findViewById(R.id.fbANotCrtl).setOnClickListener(this);
        }
        refreshView();
    }

    @Override
    public boolean save(int time) {
        // At least one road must be controlled before the condition can be saved
        if (!ctrlInfo.mACtrl && !ctrlInfo.mBCtrl && !ctrlInfo.mCCtrl && !ctrlInfo.mDCtrl) {
            // The dialog listener only calls super, so it does nothing extra; save returns false
            // with nothing stored.
            DialogUtil.showDialog(activity, R.string.text_has_no_choose_tip, new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return false;
        }
        // Reached only when at least one road is controlled; the ConditionInfo matches the
        // connect-module card's layout, with time as its ninth argument.
        String value = Global.soLib.conditionUtil.getFBSConditionValue(ctrlInfo);
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5, devInfo.mSubId, value, 0, 0,
                0, 0, time, 0, SecurityModeType.NONE);
        return ConditionHelper.saveCondition(activity, conditionInfo,
                isTrigger, true, isNew, isEditing, position);
    }

    @Override
    public void onClick(View view) {
        // The on, off and not controlled buttons have this listener; the not controlled button
        // takes the default branch, which clears every road.
        switch (view.getId()) {
            case R.id.fbAOn:
                ctrlInfo = new SwitchCtrlInfo(false, true, false, false,
                        false, true, false, false, false);
                break;
            case R.id.fbAOff:
                // Differs from the on button's arguments only in the sixth one.
                ctrlInfo = new SwitchCtrlInfo(false, true, false, false,
                        false, false, false, false, false);
                break;

            default:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, false,
                        false, false, false, false, false);
                break;
        }
        // Keeps the radio group in step with the freshly built ctrlInfo, which save then reads.
        applyCtrlInfo(ctrlInfo);
    }
}
