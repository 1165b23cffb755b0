/*
 * Collects the router's SSID and password and moves the setup on. The single button either asks
 * the system to turn Bluetooth on or, once it is on, hands the credentials to DiscoverFragment,
 * moves BleConfigAty's pager to page 1 and starts the BLE scan. initData puts the default
 * Bluetooth adapter on the activity, where DiscoverFragment reads it. The public setBluetoothOn
 * keeps the button's label and action in step.
 */
package bleconfig;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.addGuide.location.BleConfigAty;
import com.jiale.home.R;

import app.util.ToastUtil;

/**
 * Page 0 of the Bluetooth setup: asks for Bluetooth to be on and for the router's SSID and
 * password, which the discover page sends to the chosen device.
 */
public class ConfigFragment extends BaseFragment {
    /**
     * The discover page is injected so this page can hand it the router details directly.
     */
    private final DiscoverFragment discoverFragment;
    private EditText ssidEdit;
    private EditText pwdEdit;
    private Button nextButton;
    private boolean bluetoothOn;

    public ConfigFragment(DiscoverFragment discoverFragment) {
        this.discoverFragment = discoverFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frag_ble_config, null);
    }

    @Override
    protected void initViews(View rootView) {
        ssidEdit = rootView.findViewById(R.id.ssidEdt);
        pwdEdit = rootView.findViewById(R.id.pswEdt);
        nextButton = rootView.findViewById(R.id.okBtn);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        BleConfigAty aty = (BleConfigAty) mActivity;
        // The adapter is stored on the activity because DiscoverFragment.startScan reads it from
        // there. It is null on a phone without Bluetooth.
        aty.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        setBluetoothOn(aty.bluetoothAdapter != null && aty.bluetoothAdapter.isEnabled());
    }

    public void setBluetoothOn(boolean on) {
        bluetoothOn = on;
        // The flag is stored even before the button exists; only the label update waits for the
        // view.
        if (nextButton != null) {
            nextButton.setText(on ? R.string.text_next : R.string.text_open_bluetooth);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.okBtn) {
            return;
        }
        if (!bluetoothOn) {
            // This only asks; no result is awaited here. The label changes only when
            // setBluetoothOn is called again.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        String ssid = ssidEdit.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToastRes(mActivity, R.string.text_wifi_ssid_blank);
            return;
        }
        // Only the SSID is required, so the password may be empty. Both values are trimmed. The
        // router must be set before a device is picked, because the send reads these values later.
        discoverFragment.setRouter(ssid, pwdEdit.getText().toString().trim());
        ((BleConfigAty) mActivity).viewPager.setCurrentItem(1);
        discoverFragment.startScan();
    }
}
