/*
 * Bottom sheet with two cards: one opens the timing list, the other opens the screen for adding a
 * controlled device. onStart sets their visibility. The timing card is hidden for one company
 * type, and the second card is shown only when the current user is the home admin.
 */
package app.bottomsheet;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.base.BaseBottomSheetDialogFragment;

import app.util5.DeviceConfig;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.detailSylarex.smartPi.AddYKBControlDevActivity;
import com.sylarex.thinker.timing.SmartPiTimingListActivity;
import com.gl.CompanyType;
import com.jiale.home.R;

public class SmartPiSheet extends BaseBottomSheetDialogFragment {


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_smart_pi;
    }

    @Override
    public void onStart() {
        super.onStart();
        CardView addTimingBtn = (CardView) bodyView.findViewById(R.id.addTimingBtn);
        addTimingBtn.setOnClickListener(this);
        CardView timingOneHourThirtyMinBtn = (CardView) bodyView.findViewById(R.id.timingOneHourThirtyMinBtn);
        timingOneHourThirtyMinBtn.setOnClickListener(this);
        if (DeviceConfig.getCompanyType() ==  CompanyType.TAIITSU){
            addTimingBtn.setVisibility(View.GONE);
        }
        // Without a current home the admin check is skipped, and the second card keeps the
        // visibility set in its layout.
        if (null == Global.homeInfo){
            return;
        }
        boolean isHomeAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        if (isHomeAdmin) {
            timingOneHourThirtyMinBtn.setVisibility(View.VISIBLE);
        }else {
            timingOneHourThirtyMinBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both launches go through the host activity. Other view ids fall to the default case and
        // do nothing here.
        switch (v.getId()) {
            case R.id.addTimingBtn:
                getActivity().startActivity(new Intent(getContext(), SmartPiTimingListActivity.class));
                break;
            case R.id.timingOneHourThirtyMinBtn:
                getActivity().startActivity(new Intent(getContext(), AddYKBControlDevActivity.class));
                break;
            default:
                break;
        }
    }
}
