package com.sylarex.smartPartner.more.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.google.gson.Gson;
import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetKeyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The quick-control widget's devices: a cloud reply refreshes the saved devices of the chosen home
 * (keeping the keys the user picked, dropping devices the cloud no longer has), and its hosts
 * decide whether a remote-controlled device shows online.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDevicesTest {

    private static CloudDevInfo device(int id, String name, String mainType, int subType, String md5) {
        CloudDevInfo info = new CloudDevInfo();
        info.device_id = id;
        info.name = name;
        info.main_type = mainType;
        info.sub_type = subType;
        info.md5 = md5;
        return info;
    }

    @Test
    public void cloudReplyRefreshesSavedDevicesAndHosts() {
        Context context = RuntimeEnvironment.getApplication();
        SylaRexPrefs.putString2(context, "CHOOSE_HOME_ID", "home-7");
        WidgetDevInfo tv = new WidgetDevInfo();
        tv.devInfo = device(5, "Old TV name", "custom", 2, "HOSTMD5");
        tv.keyInfos = Collections.singletonList(new WidgetKeyInfo("Power", 0, 0, 1, true));
        WidgetDevInfo gone = new WidgetDevInfo();
        gone.devInfo = device(9, "Removed lamp", "sylarex", 14, "LAMP");
        gone.keyInfos = Collections.emptyList();
        SylaRexPrefs.putString2(context, "WIDGET_DEV_LIST" + "home-7", new Gson().toJson(Arrays.asList(tv, gone)));

        CloudDevInfo host = device(1, "Hub", "sylarex", 1, "HOSTMD5");
        host.property = new CloudDevInfo.PropertyCategory();
        host.property.status = 1;
        String reply = "{\"ack\":\"ok\",\"devices\":" + new Gson().toJson(Arrays.asList(
                host, device(5, "Living room TV", "custom", 2, "HOSTMD5"))) + "}";

        List<WidgetDevInfo> refreshed = WidgetUtil.parseWidgetDevs(context, reply);

        assertEquals(1, refreshed.size());
        assertEquals("Living room TV", refreshed.get(0).devInfo.name);
        assertEquals("Power", refreshed.get(0).keyInfos.get(0).key_name);
        assertEquals(1, WidgetUtil.loadQuickCtrlDevs(context).size());
        assertTrue(WidgetUtil.isSubDevOnline(context, refreshed.get(0).devInfo));
        assertFalse(WidgetUtil.isSubDevOnline(context, device(3, "Fan", "custom", 3, "OTHERHOST")));

        // A failed request leaves what is saved as it was.
        assertTrue(WidgetUtil.parseWidgetDevs(context, "Fail").isEmpty());
        assertEquals(1, WidgetUtil.loadQuickCtrlDevs(context).size());
    }
}
