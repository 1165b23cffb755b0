/*
 * Lets the user pick or type a Wi-Fi network for the router's wireless WAN link. The scan button
 * sends a GetWifiList command and shows loading; a list passed to setWifiList fills the
 * RecyclerView, and tapping a row copies its SSID into the name field and clears the password.
 * submitWifiSettings sends a SettingWan command with proto sta and the typed SSID and key, escaped
 * through StringUtils.escapeForCmd. createContentView must run before initViews, since the adapter
 * and layout manager are built with mContext.
 */
package wan;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.detailSylarex.wanSetting.HostWanSetActivity;
import com.sylarex.smartPartner.global.been.WifiElement;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import util.StringUtils;

@SuppressLint("ValidFragment")
public class WifiLinkFragment extends BaseFragment {

    private RecyclerView listView;
    private EditText wifiName, wifiPassword;
    private CardView cdList;
    private HostWanSetActivity mContext;
    /**
     * Starts empty and is replaced, not filled, by setWifiList; the row-click listener reads this
     * field, so taps index into the newest list.
     */
    private List<WifiElement> wifiList = new ArrayList<WifiElement>();
    private CommonAdapter<WifiElement> adapter;

    @Override
    protected void initViews(View view) {
        this.listView = view.findViewById(R.id.listview);
        this.wifiName = (EditText) view.findViewById(R.id.wifiName);
        this.wifiPassword = (EditText) view.findViewById(R.id.wifiPaw);
        this.cdList = (CardView) view.findViewById(R.id.cd_list);
        // Each row shows the SSID, the encryption text through capabilities_msg, and the signal
        // label followed by the percent value and a % sign.
        adapter = new CommonAdapter<WifiElement>(mContext,
                R.layout.network_list_row, wifiList) {
            @Override
            public void convert(ViewHolder holder, WifiElement wifiElement,
                                int pos) {
                TextView ssidText = holder.getView(R.id.txtSSID);
                TextView capabilitiesText = holder
                        .getView(R.id.txtCapabilities);
                TextView levelText = holder.getView(R.id.txtLevel);
                ssidText.setText(wifiElement.ssid);

                capabilitiesText.setText(getResources().getString(R.string.capabilities_msg,
                        wifiElement.encrypt));
                levelText.setText(getResources().getString(R.string.signal_level_msg) + wifiElement.percent + "%");
            }
        };

        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(adapter);

        listView.addOnItemTouchListener(new RecyclerItemTouchListener(mActivity, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WifiElement bean = wifiList.get(position);
                wifiName.setText(bean.ssid);
                wifiName.setSelection(bean.ssid.length());
                wifiPassword.setText("");
            }
        }));

        view.findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        mContext = (HostWanSetActivity) this.mActivity;
        return inflater.inflate(R.layout.wireless_connections_frg, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // Handles every click without checking the view id; only the scan button is registered in
        // this class, so any click here asks the router for its Wi-Fi list.
        Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, "\"{\\\"action\\\":\\\"GetWifiList\\\"}\"");
        mContext.showLoadingWithTimeout(20000);
    }

    /**
     * 填充WiFi信息
     */
    public void fillInputs(String ssid, String password) {
        // A null argument leaves its field untouched, so a caller can fill just one of the two.
        if (ssid != null) {
            wifiName.setText(ssid);
            wifiName.setSelection(ssid.length());
        }
        if (password != null) {
            wifiPassword.setText(password);
        }
    }

    /**
     * 设置WiFi列表
     */
    public void setWifiList(List<WifiElement> list) {
        // The card is revealed when the first list arrives; a card that is GONE rather than
        // INVISIBLE stays hidden.
        if (cdList.getVisibility() == View.INVISIBLE) {
            cdList.setVisibility(View.VISIBLE);
        }
        // Replacing the field keeps row taps in step with what the adapter shows.
        wifiList = list;
        adapter.setDatas(wifiList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交WiFi连接设置
     */
    public void submitWifiSettings() {
        // Example: SSID Home and key p"w give
        // "{\"action\":\"SettingWan\",\"proto\":\"sta\",\"ssid\":\"Home\",\"key\":\"p\\\"w\"}",
        // which once the outer quoting is removed is JSON whose key value p\"w means p"w.
        String cmd = "\"{\\\"action\\\":\\\"SettingWan\\\","
                + "\\\"proto\\\":\\\"sta"
                + "\\\",\\\"ssid\\\":\\\""
                + StringUtils.escapeForCmd(wifiName.getText().toString()) + "\\\",\\\"key\\\":\\\""
                + StringUtils.escapeForCmd(wifiPassword.getText().toString()) + "\\\"}\"";
        // Unlike the scan and DHCP paths, no loading indicator is shown before sending.
        Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, cmd);
    }

}
