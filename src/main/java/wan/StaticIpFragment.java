/*
 * The fragment holds four text boxes. They are bound in initViews, filled from the host's reply
 * through setStaticConfig, and read back in save. save sends all four fields in a single call and
 * shows a loading view on the host activity while the answer is awaited. Both public methods
 * assume initViews has already run, because before that the boxes are null.
 */
package wan;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.detailSylarex.wanSetting.HostWanSetActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The static IP page of the host's wired uplink: address, netmask, gateway and DNS, sent to the
 * host as a SettingWan request with proto "static".
 */
@SuppressLint("ValidFragment")
public class StaticIpFragment extends BaseFragment {

    private EditText ipEdit;
    private EditText netmaskEdit;
    private EditText gatewayEdit;
    private EditText dnsEdit;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.static_ip_frg, null);
    }

    @Override
    protected void initViews(View view) {
        ipEdit = view.findViewById(R.id.ip_edit);
        netmaskEdit = view.findViewById(R.id.netmask_edit);
        gatewayEdit = view.findViewById(R.id.gateway_edit);
        dnsEdit = view.findViewById(R.id.dns_edit);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
    }

    /** Shows the host's current static configuration; the first DNS server goes in the DNS box. */
    public void setStaticConfig(String ip, String netmask, String gateway, JSONArray dns) throws JSONException {
        ipEdit.setText(ip);
        netmaskEdit.setText(netmask);
        gatewayEdit.setText(gateway);
        // Only the first server is shown. Because save sends the box as a one-element list, any
        // further servers are replaced on the next save. An empty array leaves the box empty, and
        // saving then sends [""].
        dnsEdit.setText(dns.length() > 0 ? dns.getString(0) : "");
    }

    /** Sends the static configuration that is filled in. */
    public void save() {
        ((HostWanSetActivity) mActivity).showLoadingWithTimeout(20000);
        Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, "\"{\\\"action\\\":\\\"SettingWan\\\","
                        + "\\\"proto\\\":\\\"static\\\","
                        + "\\\"ipaddr\\\":\\\"" + ipEdit.getText() + "\\\","
                        + "\\\"netmask\\\":\\\"" + netmaskEdit.getText() + "\\\","
                        + "\\\"gwaddr\\\":\\\"" + gatewayEdit.getText() + "\\\","
                        + "\\\"dns\\\":[\\\"" + dnsEdit.getText() + "\\\"]}\"");
    }
}
