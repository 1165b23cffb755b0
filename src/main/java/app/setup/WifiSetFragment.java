/*
 * Shows the SSID of the connected Wi-Fi network, takes its password and passes both to an
 * OnConfigWifiListener. onResume refreshes the SSID every time the fragment returns, for example
 * from the system Wi-Fi settings opened by the change link or by the 5 GHz alert. confirm trims
 * both fields and needs a non-empty SSID and a password of at least 8 characters.
 */
package app.setup;

import app.util.ToastUtil;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.network.NetworkUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.PermissionGuideActivity;
import com.jiale.home.R;

import listener.DialogClickListener;

public class WifiSetFragment extends BaseFragment {
    private EditText currentNetEdt;
    private EditText pwdEdt;

    private String currentSSID;
    /**
     * May be null; then a valid confirm does nothing.
     */
    private OnConfigWifiListener listener;

    private TextView changeWifiTv;
    private boolean goSetting = false;

    @Override
    protected void initViews(View contentView) {
        this.pwdEdt = (EditText) contentView.findViewById(R.id.pwd);
        this.currentNetEdt = (EditText) contentView.findViewById(R.id.current_net);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);
        contentView.findViewById(R.id.can_not_get_wifi).setOnClickListener(this);
        this.changeWifiTv = (TextView) contentView.findViewById(R.id.change_wifi);
        this.changeWifiTv.setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frag_blue_mesh_wifi_set, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            confirm();
        } else if (view.getId() == R.id.can_not_get_wifi) {
            this.startActivity(new Intent(this.mActivity, PermissionGuideActivity.class));
        } else if (view.getId() == R.id.change_wifi) {
            this.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so a network switched in settings shows up here.
        this.refreshWifiInfo();
    }

    private void confirm() {
        String currentNet = this.currentNetEdt.getText().toString().trim();
        String pwdText = this.pwdEdt.getText().toString().trim();

        if (TextUtils.isEmpty(currentNet)) {
            ToastUtil.showToastRes(mActivity, R.string.text_wifi_ssid_blank);
            return;
        }
        // Example: a 7-character password is rejected; trimming means surrounding spaces do not
        // count toward the 8.
        if (TextUtils.isEmpty(pwdText) || (pwdText.length()< 8)) {
            ToastUtil.showToastRes(mActivity, R.string.text_wifi_passwd_tooshort);
            return;
        }
        if (this.listener != null) {
            this.listener.onStartConfigWifi(currentNet, pwdText);
        }
    }

    public void refreshWifiInfo() {
        WifiManager wifiManager = (WifiManager) this.mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getSSID returns the name in double quotes when it decodes as UTF-8, so a quoted Home
        // becomes Home below.
        String ssid = wifiManager.getConnectionInfo().getSSID();

        // Quotes are removed only when both the first and last character are one; otherwise the
        // value is used as is.
        if ((ssid.substring(0, 1).equals("\"")) && (ssid.substring(ssid.length() - 1, ssid.length()).equals("\""))) {
            this.currentSSID = ssid.substring(1, ssid.length() - 1);
        } else {
            this.currentSSID = ssid;
        }

        this.currentNetEdt.setText(this.currentSSID);
        // Cursor goes to the end of the filled SSID.
        this.currentNetEdt.setSelection(this.currentSSID.length());

        LoadingDialog.dismiss();
        // A 5 GHz connection shows an alert whose confirm button opens Wi-Fi settings; returning
        // then runs onResume and refreshes again.
        if (NetworkUtils.is5GhzConnected(wifiManager)) {
            DialogUtil.showAlert(this.mActivity,
                    this.mActivity.getString(R.string.text_5g_net_title),
                    this.mActivity.getString(R.string.text_5g_net_tip),
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            WifiSetFragment.this.startActivity(intent);
                            WifiSetFragment.this.goSetting = true;
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel);
        }
    }

    public void setListener(OnConfigWifiListener listener) {
        this.listener = listener;
    }

    public interface OnConfigWifiListener {
        void onStartConfigWifi(String ssidText, String passwordText);
    }
}
