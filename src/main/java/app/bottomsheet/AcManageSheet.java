/*
 * Bottom sheet with three cards. Each card opens the same central-air slave control activity and
 * passes a byte extra named ctrType. onStart wires the cards to the sheet's own click handler.
 * onClick maps the tapped card to 0, 1 or 2 before launching.
 */
package app.bottomsheet;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.base.BaseBottomSheetDialogFragment;

import com.sylarex.smartPartner.device.slave.CenterAirSlaveCtrAty;
import com.jiale.home.R;

public class AcManageSheet extends BaseBottomSheetDialogFragment {


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_ac_manage;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up in onStart, so the listeners are attached again each time the sheet
        // starts.
        CardView airConditionBtn = bodyView.findViewById(R.id.ctrlAirConditionBtn);
        airConditionBtn.setOnClickListener(this);
        CardView ctrlFreshBtn = bodyView.findViewById(R.id.ctrlFreshBtn);
        ctrlFreshBtn.setOnClickListener(this);
        ctrlFreshBtn = bodyView.findViewById(R.id.ctrlFreshBtn);
        ctrlFreshBtn.setOnClickListener(this);
        CardView ctrlHeatBtn = bodyView.findViewById(R.id.ctrlHeatBtn);
        ctrlHeatBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(getContext(), CenterAirSlaveCtrAty.class);
        switch (v.getId()) {
            case R.id.ctrlAirConditionBtn:
                intent.putExtra("ctrType", (byte) 0);
                break;
            case R.id.ctrlFreshBtn:
                intent.putExtra("ctrType", (byte) 1);
                break;
            case R.id.ctrlHeatBtn:
                intent.putExtra("ctrType", (byte) 2);
                break;
            default:
                break;
        }
        // Any other view id still reaches this launch, only without a ctrType extra.
        getActivity().startActivity(intent);
    }
}
