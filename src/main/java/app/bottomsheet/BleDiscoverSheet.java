package app.bottomsheet;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseBottomSheetDialogFragment;

import cn.wandersnail.ble.Device;

import com.sylarex.smartPartner.device.addGuide.mesh.BleMeshDeviceConfigActivity;
import com.jiale.home.R;

/**
 * Offers to add a discovered BLE mesh device and reports to the listener whether it was added.
 */
public class BleDiscoverSheet extends BaseBottomSheetDialogFragment {

    private final AddResultListener callback;
    /**
     * Starts false so that closing the sheet without tapping add reports false.
     */
    private boolean added = false;

    private final Device device;

    public BleDiscoverSheet(Device device, AddResultListener callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_ble_discover_device;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.addBtn) {
            Intent intent = new Intent(getContext(), BleMeshDeviceConfigActivity.class);
            intent.putExtra("device", device);
            // Set before the callback so the add button reports true.
            added = true;
            startActivity(intent);
            // The listener fires here; onDismiss then reports only when add was not tapped.
            if (callback != null) {
                callback.onResult(added);
            }

        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Reports false on dismissal when add was not tapped; otherwise the result was already reported.
        if (callback != null && !added){
            callback.onResult(added);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The detail button lives in rootView rather than bodyView and is hidden for this sheet.
        rootView.findViewById(R.id.detailBtn).setVisibility(View.GONE);
        TextView macTv = bodyView.findViewById(R.id.ipTv);
        Button addBtn = bodyView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);


        // The text view is named for an IP, but it shows the device address.
        macTv.setText(device.getAddress());
    }

    public interface AddResultListener {
        void onResult(boolean add);
    }
}
