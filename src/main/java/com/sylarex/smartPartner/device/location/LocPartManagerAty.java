/*
 * Lists the home's location parts, lets an admin add a part through BLE setup or open a part's
 * binding screen, and toggles the automatic alarm. initView reads the cached member and part
 * lists, wraps the part adapter with an "add" footer for admins, and sends a location-state CHECK
 * request. Broadcasts then refresh members or parts or set the alarm switch. Only the first
 * location-state reply, success or location error, is applied; stateReceived drops any later one.
 * Pull-to-refresh rereads the cached part list and hides the spinner after 3 seconds.
 */
package com.sylarex.smartPartner.device.location;

import app.util.ToastUtil;
import app.util.DialogUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.LocationPartAdapter;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.location.BleConfigAty;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.LocationStateAction;
import com.gl.MemberInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import decoration.TopSpacingDecoration;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class LocPartManagerAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private HeaderAndFooterWrapper wrapperAdapter;
    private LocationPartAdapter partAdapter;
    private Switch alarmSwitch;
    private SwipeRefreshLayout refreshLayout;
    private List<DeviceInfo> partList = new ArrayList<>();
    private List<MemberInfo> memberList;
    /**
     * Whether the current user is the home admin, read once in initView. It controls the footer,
     * the switch's click listener and row taps.
     */
    private boolean hasAdminAuthority;
    /**
     * This list is rebuilt only on a location error, to choose which dialog to show.
     */
    private final List<DeviceInfo> locationHostList = new ArrayList<>();
    /**
     * The first location-state reply sets this, and nothing here resets it, so each instance of
     * this screen handles one such reply.
     */
    private boolean stateReceived = false;
		@Override
	public void initView() {
        TextView tipView = (TextView) findViewById(R.ViewIds.part_alarm_tip);
		RecyclerView dataList = (RecyclerView) findViewById(R.ViewIds.part_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.ViewIds.refresh_view);
        RelativeLayout locationAutoAlarmLayout = (RelativeLayout) findViewById(R.ViewIds.rl_auto_alarm);
        alarmSwitch = (Switch) findViewById(R.ViewIds.locate_check_box);
		 // The member list goes into the part adapter. If it is empty, a fetch is requested, and
		 // "homeMemberGetOk" later hands the fetched list over through setMembers.
		 memberList = Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId);
	        if (memberList.size() == 0) {
	            Global.soLib.homeHandle.homeMemberGetReq(Global.homeInfo.mHomeId);
	        } 
	        partList = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId);
	        // The cast needs getLocationPartList to return an ArrayList, or it throws
	        // ClassCastException; the casts in onMyReceive and onRefresh rely on the same thing.
	        partAdapter = new LocationPartAdapter(this, (ArrayList<DeviceInfo>) partList, memberList);
	        wrapperAdapter = new HeaderAndFooterWrapper<>(partAdapter);
		dataList.setLayoutManager(new LinearLayoutManager(this));
		hasAdminAuthority = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        // Only admins get the add footer and a click listener on the alarm switch.
        if( hasAdminAuthority){
            View itemView = LayoutInflater.from(this).inflate(R.layout.footer_add_loc_part_layout, dataList, false);
            View addPartView = itemView.findViewById(R.ViewIds.add_img);
            addPartView.setVisibility(View.VISIBLE);
            wrapperAdapter.addFootView(itemView);
            alarmSwitch.setOnClickListener(this);
        }
		dataList.setAdapter(wrapperAdapter);
        dataList.addItemDecoration(new TopSpacingDecoration(2));
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        refreshLayout.setOnRefreshListener(this);
		dataList.addOnItemTouchListener(new RecyclerItemTouchListener(LocPartManagerAty.this, dataList,
                new OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        if (!hasAdminAuthority) {
                            ToastUtil.showToastRes(LocPartManagerAty.this, R.string.text_no_authority);
                            return;
                        }
                        // With the footer present, its position equals partList.size(). For
                        // example, with 3 parts, rows 0 to 2 are parts and row 3 is the add
                        // footer.
                        if (position == partList.size()) {
                            // BLE setup requires API level 18 (JELLY_BEAN_MR2); older devices only
                            // get a toast.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                ToastUtil.showToastRes(LocPartManagerAty.this, R.string.ble_not_supported);
                            } else {
                                Intent intent = new Intent(LocPartManagerAty.this, BleConfigAty.class);
                                // BleConfigAty receives the device type as the ordinal of
                                // AddDevType.LocationPart.
                                intent.putExtra("devType", AddDevType.LocationPart.ordinal());
                                startActivity(intent);
                            }

                        } else {

                            // The chosen part is handed over through the shared Global.deviceInfo,
                            // which PartBindManagerAty and then BindNemberManagerAty both read.
                            Global.deviceInfo = partList.get(position);
                            Intent partIntent = new Intent(LocPartManagerAty.this, PartBindManagerAty.class);
                            startActivity(partIntent);
                        }
                    }
                }));
        // The CHECK request is sent after the views exist; its reply arrives in onMyReceive as a
        // location-state action.
        Global.soLib.centerHandle.toDeviceLocationState(Global.homeInfo.mHomeId, LocationStateAction.CHECK);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.locate_check_box:
                if( !hasAdminAuthority ){
                    // The click has already toggled the switch, so toggling it again restores the
                    // previous state.
                    alarmSwitch.setChecked(!alarmSwitch.isChecked());
                    ToastUtil.showToastRes(LocPartManagerAty.this, R.string.text_no_authority);
                }else{
                    // isChecked already holds the new state after the click, so it gives the alarm
                    // setting the user wants.
                    if(alarmSwitch.isChecked()){
                        Global.soLib.centerHandle.toDeviceLocationState(Global.homeInfo.mHomeId, LocationStateAction.SET_ALARM_ON);
                    }else{
                        Global.soLib.centerHandle.toDeviceLocationState(Global.homeInfo.mHomeId, LocationStateAction.SET_ALARM_OFF);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loc_part_manager_frg_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("addPartOk");
        intentFilter.addAction("delPartOk");
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberSetOk");
        intentFilter.addAction("fromDeviceLocationStateOk");
        intentFilter.addAction("fromDeviceLocationStateLocationError");
        // The receiver is registered before initView, so the reply to the CHECK request sent
        // inside initView can be received.
        registerReceiver(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("LocPartManagerAty", "onMyReceive: " + intent.getAction() );
        switch (intent.getAction()) {
            case "homeMemberGetOk":
            case "homeMemberSetOk":
                // Rows show member data, so any fetched or modified member list is pushed into the
                // part adapter.
                memberList = Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId);
                partAdapter.setMembers((ArrayList<MemberInfo>) memberList);
                wrapperAdapter.notifyDataSetChanged();
                break;
            case "addPartOk":
            case "delPartOk":
                // PartBindManagerAty sends "delPartOk" itself right after requesting a delete, and
                // this reread of the cache is how the removed part leaves the list.
                partList = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId);
                partAdapter.setDatas((ArrayList<DeviceInfo>) partList);
                wrapperAdapter.notifyDataSetChanged();
                break;
            case "fromDeviceLocationStateOk":
                // This returns instead of breaking; both simply skip a repeated reply.
                if(stateReceived) return;
                stateReceived = true;
                // A CHECK reply only refreshes the rows; the autoAlarm value is applied to the
                // switch in every case.
                int action = intent.getExtras().getInt("action");
                if(action == LocationStateAction.CHECK.ordinal()){
                    wrapperAdapter.notifyDataSetChanged();
                }
                boolean isAlarmOpen = intent.getExtras().getBoolean("autoAlarm");
                alarmSwitch.setChecked(isAlarmOpen);
                break;
            case "fromDeviceLocationStateLocationError":
                if(stateReceived) return;
                stateReceived = true;
                // All home devices are searched for a SYLAREX main type with the LOCATION_HOST sub
                // type. With none found, the "no location host" message is shown; otherwise the
                // "base offline" dialog is shown.
                List<DeviceInfo> list = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
                locationHostList.clear();
                for(DeviceInfo info : list){
                    if(info.mMainType == DeviceMainType.SYLAREX && info.mSubType == SylarexType.LOCATION_HOST.ordinal()){
                        locationHostList.add(info);
                    }
                }
                if(0 == locationHostList.size()){
                    DialogUtil.showMessageDialog(LocPartManagerAty.this, R.string.text_none_location_host_note, new DialogClickListener(), null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    DialogUtil.showTitleMessageDialog(LocPartManagerAty.this, getString(R.string.text_location_base_offline_title), getString(R.string.text_location_base_offline), new DialogClickListener(), null, false, R.string.text_confirm, R.string.text_cancel);
                }
                // In either case, the adapter's part state is set to true and the rows are
                // redrawn.
                partAdapter.setPartState(true);
                wrapperAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden after a fixed 3 seconds, however long the reload takes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        // This rereads only the locally cached part list; no request is sent from here.
        partList = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId);
        partAdapter.setDatas((ArrayList<DeviceInfo>) partList);
        wrapperAdapter.notifyDataSetChanged();
    }
}
