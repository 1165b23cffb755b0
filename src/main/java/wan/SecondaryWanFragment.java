/*
 * Shows a layout with no inputs; its one behaviour is sendDhcpSetting, which sends the router a
 * WAN command selecting DHCP. Clicks are ignored.
 */
package wan;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.detailSylarex.wanSetting.HostWanSetActivity;
import com.jiale.home.R;

@SuppressLint("ValidFragment")
public class SecondaryWanFragment extends BaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activit_aty, null);
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    public void initData() {
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * 发送DHCP上网方式设置
     */
    public void sendDhcpSetting() {
        ((HostWanSetActivity) mActivity).showLoadingWithTimeout(20000);
        // The last argument is escaped JSON wrapped in quotes,
        // {"action":"SettingWan","proto":"dhcp"} once unescaped; loading is shown first, and the
        // cast needs a HostWanSetActivity host.
        Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, "\"{\\\"action\\\":\\\"SettingWan\\\","
                        + "\\\"proto\\\":\\\"dhcp\\\"}\"");
    }

}
