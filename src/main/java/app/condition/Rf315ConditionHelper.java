/*
 * Provides the condition screen for an Rf315 device. bindView inflates the rf315mView stub once,
 * and save always stores the constant value "01" with the caller's delay. No selection is read
 * back from the views.
 */
package app.condition;

import android.os.Handler;
import android.view.ViewStub;

import androidx.cardview.widget.CardView;

import app.camera.live.ConditionHelper;

import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.jiale.home.R;

/**
 * Implements ConditionModule, so the host screen drives it through bindView and then save(delay).
 */
public class Rf315ConditionHelper implements ConditionModule {

    private final ConditionDevInfo devInfo;
    private final BaseActivity activity;
    private final boolean isEditMode;

    private final boolean isNew;
    private final int mode;
    private final boolean isFromList;
    private ViewStub rf315ViewStub;

    public Rf315ConditionHelper(BaseActivity activity, ConditionDevInfo devInfo,
                                boolean isEditMode, boolean isNew, int mode,
                                boolean isFromList,
                                Handler handler) {
        this.devInfo = devInfo;
        this.activity = activity;
        this.isEditMode = isEditMode;

        this.isNew = isNew;
        this.mode = mode;
        this.isFromList = isFromList;
    }

    @Override
    public void bindView() {
        // The stub field records that inflation happened, since a ViewStub may be inflated only
        // once; later calls do nothing.
        if (rf315ViewStub == null) {
            rf315ViewStub = activity.findViewById(R.id.rf315mView);
            rf315ViewStub.inflate();
            CardView keyA = activity.findViewById(R.id.KeyA);
        }
    }

    @Override
    public boolean save(int delay) {
        // The value is the constant "01" regardless of any view state, so the result does not
        // depend on bindView having run. The device is identified by md5 and sub id.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5, devInfo.mSubId,
                "01",
                0, 0, 0, 0,
                delay, 0, SecurityModeType.NONE);
        // The result comes straight from ConditionHelper.saveCondition, with the stored flags
        // passed through.
        return ConditionHelper.saveCondition(activity, conditionInfo, isNew, true, isFromList,
                isEditMode, mode);
    }
}
