/*
 * Shows the devices and scenes already picked for the home screen widget, one grid each, for the
 * current home, and opens the picker screens that change them. onCreate builds the views and
 * adapters, then loadHomeData stores the home id in preferences and starts two async cloud
 * requests. Each callback checks the saved selection in preferences against the cloud list, writes
 * the kept entries back and refreshes its grid. The two loaded flags let whichever request
 * finishes last close the loading dialog. When a picker returns with a saved selection, the same
 * check runs again on the cached cloud response.
 */
package com.sylarex.smartPartner.more.appWidget.manage;

import app.util.LoadingDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellatia.HomeWidgetDataTask;
import app.mellatia.SceneListDataTask;
import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.more.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.more.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.more.appWidget.bean.GetSceneResult;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Widget编辑主页
 */

public class WidgetManageActivity extends BaseActivity {

    private LinearLayout homeSelectLayout;
    private LinearLayout addQuickCtrlLayout;
    private LinearLayout addSceneLayout;

    private RecyclerView quickCtrlGridView;
    private RecyclerView sceneGridView;
    private CommonAdapter<WidgetDevInfo> devAdapter;
    private CommonAdapter<CloundSceneInfo> sceneAdapter;
    /**
     * Suffix for the per-home preference keys. It is set in loadHomeData before either request
     * starts, because the apply methods read this field and not the id passed to the request
     * methods.
     */
    private String homeId="";
    private final List<WidgetDevInfo> devList = new ArrayList<>();
    private final List<CloundSceneInfo> sceneList = new ArrayList<>();
    private View devEmptyView;
    private View sceneEmptyView;
    /**
     * Last raw cloud responses, kept so onActivityResult can rebuild the grids without a new
     * request. They stay empty until a non-null result arrives, and an empty value is handled the
     * same as "Fail".
     */
    private String devResultJson="";
    private String sceneResultJson="";
    /**
     * Set by the two request callbacks and never reset; together they decide when the shared
     * loading dialog is dismissed.
     */
    private boolean devDataLoaded = false;
    private boolean sceneDataLoaded = false;

    private void initAdapters() {
        devAdapter = new CommonAdapter<WidgetDevInfo>(this, R.layout.item_widget_manage_view, devList) {
            @Override
            public void convert(ViewHolder holder, WidgetDevInfo item, int position) {
                // Device cells show only the icon and name; the state indicator from the item
                // layout is hidden.
                holder.setImageResource(R.ViewIds.icon, WidgetUtil.getDevIcon(item.devInfo));
                holder.setBackgroundRes(R.ViewIds.icon, R.drawable.translucent);

                holder.getView(R.ViewIds.state_icon).setVisibility(View.GONE);

                holder.setText(R.ViewIds.name, item.devInfo.name);

            }
        };

        // Devices are laid out four per row and scenes two per row.
        quickCtrlGridView.setLayoutManager(new GridLayoutManager(this, 4));
        quickCtrlGridView.setAdapter(devAdapter);

        sceneAdapter = new CommonAdapter<CloundSceneInfo>(this, R.layout.item_widget_scene_view, sceneList) {
            @Override
            public void convert(ViewHolder holder, CloundSceneInfo item, int position) {
                holder.setImageResource(R.ViewIds.icon, WidgetUtil.getSceneIcon(item, true));
                holder.setText(R.ViewIds.name, item.name);
            }
        };
        sceneGridView.setLayoutManager(new GridLayoutManager(this, 2));
        sceneGridView.setAdapter(sceneAdapter);
    }

    private void requestDevices(String homeId){
        new HomeWidgetDataTask(this, homeId, new HomeWidgetDataTask.Callback() {
            @Override
            public void onResult(String result) {
                // A null result skips the check against saved entries, so the grid and
                // devResultJson keep their earlier values. The flag is still set, so the dialog
                // never waits forever on this request.
                if(result != null){
                    applyDevicesResult(result);
                }
                devDataLoaded = true;
                // Whichever callback runs second sees both flags true and dismisses the dialog;
                // the first one leaves it showing.
                if (devDataLoaded && sceneDataLoaded) {
                    LoadingDialog.dismiss();
                }
                Log.e("WidgetManageActivity", "getDevicesData result = " + result);
            }
        }).execute("");
    }

    private void requestScenes(String homeId){
        new SceneListDataTask(this, homeId, new SceneListDataTask.Callback() {
            @Override
            public void onResult(String result) {
                Log.e("WidgetManageActivity", "getSceneDate result = " + result);
                if (result != null) {
                    applySceneResult(result);
                }
                sceneDataLoaded = true;
                if (devDataLoaded && sceneDataLoaded) {
                    LoadingDialog.dismiss();
                }
            }
        }).execute("");
    }

    private void loadHomeData() {
        // The active home from Global is stored under WIDGET_EDIT_HOME_ID, where the scene picker
        // reads it, and is also kept in homeId for the preference keys.
        homeId = Global.homeInfo.mHomeId;
        SylaRexPrefs.putString2(this, "WIDGET_EDIT_HOME_ID", homeId);
        requestDevices(Global.homeInfo.mHomeId);
        requestScenes(Global.homeInfo.mHomeId);
        // The dialog is shown after both tasks have started; only their callbacks dismiss it.
        LoadingDialog.showIfNotFinishing(this);
    }

    /**
     * Keeps only the saved scenes whose macro_id also appears in the cloud list, in saved order,
     * and stores that list in place of the old one. Example: saved [1,5,9] and cloud [1,2,9] give
     * [1,9], so 5 is removed from preferences.
     */
    private void applySceneResult(String result) {
        List<CloundSceneInfo> cloundSceneInfoList = new ArrayList();
        List<CloundSceneInfo> lastSceneInfo = new ArrayList();
        sceneResultJson = result;
        if(!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetSceneResult sceneResult = new Gson().fromJson(result, GetSceneResult.class);
            if(sceneResult != null && sceneResult.macros != null && !sceneResult.macros.isEmpty()) {
                cloundSceneInfoList.addAll(sceneResult.macros);
            }

        }

        // 只保留云端仍存在的已选场景
        String resultListJson = SylaRexPrefs.getString(this, "WIDGET_SCENE_LIST" + homeId, "");
        if(!TextUtils.isEmpty(resultListJson)) {

            List<CloundSceneInfo> cloundSceneInfoListLast = new Gson().fromJson(resultListJson, new TypeToken<List<CloundSceneInfo>>() {
            }.getType());
            // If the cloud call failed or returned nothing, the saved list itself becomes the
            // comparison list. Every saved scene then matches itself, and the selection survives
            // unchanged instead of being wiped.
            if(TextUtils.isEmpty(result) || TextUtils.equals(result, "Fail")) {
                cloundSceneInfoList.addAll(cloundSceneInfoListLast);
            }
            Iterator lastIterator = cloundSceneInfoListLast.iterator();

            while (lastIterator.hasNext()) {
                CloundSceneInfo sceneInfoLast = (CloundSceneInfo) lastIterator.next();
                Iterator currentIterator = cloundSceneInfoList.iterator();

                while (currentIterator.hasNext()) {
                    CloundSceneInfo sceneInfo = (CloundSceneInfo) currentIterator.next();
                    // The inner loop stops at the first match, so each saved entry is added at
                    // most once even if the cloud list repeats an id.
                    if(sceneInfoLast.macro_id == sceneInfo.macro_id) {
                        lastSceneInfo.add(sceneInfoLast);
                        break;
                    }
                }
            }
        }

        // An empty string, not "[]", is stored when nothing is kept, so later isEmpty checks treat
        // "no selection" the same as "never saved".
        if(lastSceneInfo.size() == 0) {
            SylaRexPrefs.putString2(this, "WIDGET_SCENE_LIST" + homeId, "");
        } else {
            String sceneListJson = new Gson().toJson(lastSceneInfo);
            SylaRexPrefs.putString2(this, "WIDGET_SCENE_LIST" + homeId, sceneListJson);
        }

        sceneList.clear();
        sceneList.addAll(lastSceneInfo);
        sceneAdapter.notifyDataSetChanged();
        // The placeholder is visible exactly when no saved scene is kept.
        sceneEmptyView.setVisibility(sceneList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Does the same check as applySceneResult for devices, matching on devInfo.device_id after the
     * cloud devices are converted by WidgetUtil.buildWidgetDevs. The stored WidgetDevInfo entries,
     * not the fresh cloud ones, are kept, written back and displayed.
     */
    private void applyDevicesResult(String result) {
        List<WidgetDevInfo> widgetDeviceList = new ArrayList();
        List<WidgetDevInfo> lastWidgetDeviceList = new ArrayList();
        devResultJson = result;
        if(!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetDeviceResult info = new Gson().fromJson(result, GetDeviceResult.class);
            if(info != null && info.devices != null && !info.devices.isEmpty()) {
                widgetDeviceList.addAll(WidgetUtil.buildWidgetDevs(this, info.devices));
            }
        }

        // 只保留云端仍存在的已选设备
        String resultListJson = SylaRexPrefs.getString(this, "WIDGET_DEV_LIST" + homeId, "");
        if(!TextUtils.isEmpty(resultListJson)) {
            List<WidgetDevInfo> widgetDeviceListLast = new Gson().fromJson(resultListJson, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
            // If the call failed or the result was empty, the saved devices are compared with
            // themselves, so the whole saved list is kept.
            if(TextUtils.isEmpty(result) || TextUtils.equals(result, "Fail")) {
                widgetDeviceList.addAll(widgetDeviceListLast);
            }
            Iterator lastIterator = widgetDeviceListLast.iterator();

            while (lastIterator.hasNext()) {
                WidgetDevInfo widgetDevInfoLast = (WidgetDevInfo) lastIterator.next();
                Iterator currentIterator = widgetDeviceList.iterator();

                while (currentIterator.hasNext()) {
                    WidgetDevInfo widgetDevInfo = (WidgetDevInfo) currentIterator.next();
                    if(widgetDevInfoLast.devInfo.device_id == widgetDevInfo.devInfo.device_id) {
                        lastWidgetDeviceList.add(widgetDevInfoLast);
                        break;
                    }
                }
            }
        }

        if(lastWidgetDeviceList.size() == 0) {
            SylaRexPrefs.putString2(this, "WIDGET_DEV_LIST" + homeId, "");
        } else {
            String devListJson = new Gson().toJson(lastWidgetDeviceList);
            SylaRexPrefs.putString2(this, "WIDGET_DEV_LIST" + homeId, devListJson);
        }

        devList.clear();
        devList.addAll(lastWidgetDeviceList);
        devAdapter.notifyDataSetChanged();
        devEmptyView.setVisibility(devList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initView() {
        TextView homeNameText = (TextView) findViewById(R.ViewIds.home_name);
        homeSelectLayout = (LinearLayout) findViewById(R.ViewIds.home_select);
        addQuickCtrlLayout = (LinearLayout) findViewById(R.ViewIds.add_quick_ctrl);
        addSceneLayout = (LinearLayout) findViewById(R.ViewIds.add_scene);

        devEmptyView = findViewById(R.ViewIds.dev_temp_view);
        sceneEmptyView = findViewById(R.ViewIds.scene_temp_view);

        homeSelectLayout.setOnClickListener(this);
        addQuickCtrlLayout.setOnClickListener(this);
        addSceneLayout.setOnClickListener(this);

        quickCtrlGridView = (RecyclerView) findViewById(R.ViewIds.quick_ctrl_gridview);
        sceneGridView = (RecyclerView) findViewById(R.ViewIds.scene_gridview);
        // initAdapters needs both RecyclerViews found above. The adapters must exist before
        // loadHomeData runs, because the request callbacks call notifyDataSetChanged on them.
        initAdapters();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the device picker saves (RESULT_OK), the cached response is applied again so the
        // grid shows the newly stored list without a refetch. Cancelled returns are ignored.
        if(requestCode == 1101 && resultCode == RESULT_OK){
            applyDevicesResult(devResultJson);

            // DeviceCtrlService starts only when WIDGET_DEVICE_AVIRABLE is stored as true; the
            // default is false.
            boolean isDevAvirable = SylaRexPrefs.getBoolean(this, "WIDGET_DEVICE_AVIRABLE", false);
            if(isDevAvirable) {
                startService(new Intent(this, DeviceCtrlService.class));
            }
        }
        // Scene picker result, applied again in the same way from the cached scene response.
        if(requestCode == 1102 && resultCode == RESULT_OK){
            applySceneResult(sceneResultJson);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request codes 1101 and 1102 link each picker to its branch in onActivityResult. Every
        // other click, including the home selector, goes to default after the base class handles
        // it.
        switch (v.getId()) {
            case R.ViewIds.add_quick_ctrl:
                startActivityForResult(new Intent(WidgetManageActivity.this, WidgetDevSetActivity.class), 1101);
                break;

            case R.ViewIds.add_scene:
                startActivityForResult(new Intent(WidgetManageActivity.this, WidgetSceneSetActivity.class), 1102);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_main);

        initView();

        // initView runs first so the views and adapters already exist when loadHomeData's
        // callbacks arrive.
        loadHomeData();
    }
}
