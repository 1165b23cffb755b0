/*
 * Shows the description of Global.editConInfo on a door lock card and, on save, puts that same
 * object into the trigger or addition list of Global.macroFullInfo. It builds no new condition
 * from the UI, does not use its time argument, and save always returns true.
 */
package app.condition;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.jiale.home.R;

import app.camera.live.ConditionHelper;

public class DoorLockConditionCard implements ConditionModule {

    private final BaseActivity activity;
    private final boolean isEditing;
    private final boolean isTrigger;
    private final int position;
    /**
     * When false, adding a new trigger also opens SceneInfoDetailActivity; additions and edits
     * never open it.
     */
    private final boolean skipDetail;

    private CardView keyCard;
    private TextView actionView;
    private ViewStub moduleStub;

    public DoorLockConditionCard(BaseActivity activity, ConditionDevInfo devInfo, boolean isEditing, boolean isTrigger, int position, boolean skipDetail, Handler handler) {
        this.activity = activity;
        this.isEditing = isEditing;
        this.isTrigger = isTrigger;
        this.position = position;
        this.skipDetail = skipDetail;
    }

    @Override
    public void bindView() {
        if (moduleStub == null) {
            moduleStub = activity.findViewById(R.id.doorlockV2View);
            moduleStub.inflate();
            actionView = activity.findViewById(R.id.acionTv);
            keyCard = activity.findViewById(R.id.KeyA);
        }

        String actionString = ConditionHelper.getConditionDescription(activity, Global.editConInfo, isTrigger);
        actionView.setText(actionString);
        keyCard.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
    }

    @Override
    public boolean save(int time) {
        // Editing replaces the entry at position, which must be a valid index in the chosen list
        // or List.set throws; new entries are appended at the end.
        if (isEditing) {
            if (isTrigger) {
                Global.macroFullInfo.mTriggers.set(position, Global.editConInfo);
            } else {
                Global.macroFullInfo.mAdditions.set(position, Global.editConInfo);
            }
        } else {
            if (isTrigger) {
                Global.macroFullInfo.mTriggers.add(Global.editConInfo);
                if (!skipDetail) {
                    Intent intent = new Intent(activity, SceneInfoDetailActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                Global.macroFullInfo.mAdditions.add(Global.editConInfo);
            }
        }
        return true;
    }
}
