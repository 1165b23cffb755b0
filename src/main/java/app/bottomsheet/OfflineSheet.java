/*
 * Bottom sheet that tells the user the current device is offline, with the device name in the
 * note, and closes when its OK button is tapped.
 */
package app.bottomsheet;

import android.view.View;
import android.widget.TextView;

import app.base.BaseBottomSheetDialogFragment;

import com.sylarex.old.data.Global;
import com.jiale.home.R;

public class OfflineSheet extends BaseBottomSheetDialogFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_offline;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TextView textView = bodyView.findViewById(R.id.deviceOfflineNoteTv);
        View button = bodyView.findViewById(R.id.okBtn);
        button.setOnClickListener(this);
        // The OK listener is attached before this check, so the sheet can still be closed when no
        // device is set or the note view is absent.
        if (null == Global.deviceInfo || textView == null) {
            return;
        }
        textView.setText(String.format(getActivity().getString(R.string.text_device_offline_note),
                Global.deviceInfo.mName));
    }
}
