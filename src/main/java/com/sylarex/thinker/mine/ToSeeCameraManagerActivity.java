/*
 * Lists every doorbell device across all homes and lets the user turn push notifications on or off
 * for each one, through either the FCM or the DPS push client. onCreate builds the list adapter,
 * then starts push init, then gathers the doorbells and runs a subscription check. initPushService
 * picks the backend: a stored FCM token selects FCM, otherwise DPS. Subscribe and unsubscribe
 * callbacks trigger a fresh check, and its returned key set rewrites every row's subscribed flag
 * on the UI thread. camUid and camChannel are shared state: the load, toggle and subscribe paths
 * write them, and the check reads them.
 */
package com.sylarex.thinker.mine;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import listener.DialogClickListener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.ToseeCameraInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.jiale.home.R;
import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;
import com.ixretro.pushlibrary.SharedUtils;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToSeeCameraManagerActivity extends BaseActivity {

    /**
     * Recomputed on each initPushService call. It decides FCM versus DPS for every later
     * subscribe, unsubscribe, check and deInit.
     */
    private boolean useFcm;
    /**
     * Passed to every getFCMInstance call. TextUtils.isEmpty treats null and empty the same, so
     * either one selects DPS.
     */
    private String fcmToken = "";
    /**
     * Set to true only by a successful init callback and never reset here. Until then, the switch
     * handler refuses to send anything.
     */
    private boolean pushReady;
    /**
     * Bare camera UID (without ":channel") of the last camera targeted. Both check methods query
     * with this and camChannel, so it must be set before a check runs.
     */
    private String camUid;
    private int camChannel;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final List<ToseeCameraInfo> cameraList = new ArrayList<>();
    private CommonAdapter<ToseeCameraInfo> adapter;

    /**
     * Row title is the device name with its home name in parentheses, e.g. "Front(Home A)".
     */
    private String buildDeviceLabel(ToseeCameraInfo info) {
        return info.devInfo.mName + "(" + info.homeInfo.mName + ")";
    }

    /**
     * Records sn and channel as the check target, then subscribes through the chosen backend. The
     * switch state comes from the follow-up check, not from the success flag. The loading dialog
     * is closed only when that check's refresh runs.
     */
    private void subscribeCamera(String sn, int channel) {
        camUid = sn;
        camChannel = channel;
        if (useFcm) {
            TOCOPushFCM.getFCMInstance(getApplicationContext(), "", fcmToken).tocoPushSubscribe(sn, channel, new OnSubListener() {
                @Override
                public void onSubResult(final boolean success, final int ret) {
                    // Re-check and logging are posted to handler rather than run on the push
                    // client's callback thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkFcmBoundDevice();
                            Log.e("ToSeeCameraManage", "FCM Subscribe " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                        }
                    });
                }
            });
        } else {
            TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushSubscribe(sn, channel, new OnSubListener() {
                @Override
                public void onSubResult(final boolean success, final int ret) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkDpsBoundDevice();
                            Log.e("ToSeeCameraManage", "DPS Subscribe " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                        }
                    });
                }
            });
        }
    }

    /**
     * Mirrors subscribeCamera: it stores the target, unsubscribes, then re-checks so the list
     * reflects what the backend actually reports.
     */
    private void unsubscribeCamera(String sn, int channel) {
        camUid = sn;
        camChannel = channel;
        if (useFcm) {
            Log.e("ToSeeCameraManage", "unSubscribeFCM: ");
            TOCOPushFCM.getFCMInstance(getApplicationContext(), "", fcmToken).tocoPushUnSubscribe(sn, channel, new OnUnSubListener() {
                @Override
                public void onUnSubResult(final boolean success, final int ret) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("ToSeeCameraManage", "FCM UnSubscribe " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                            checkFcmBoundDevice();
                        }
                    });
                }
            });
        } else {
            Log.e("ToSeeCameraManage", "unSubscribeDPS: ");
            TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushUnSubscribe(sn, channel, new OnUnSubListener() {
                @Override
                public void onUnSubResult(final boolean success, final int ret) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("ToSeeCameraManage", "DPS UnSubscribe " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                            checkDpsBoundDevice();
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks FCM which subscriptions exist for camUid/camChannel. The map's keys are handed to
     * refreshSubscribeState on the UI thread; ret is not examined.
     */
    private void checkFcmBoundDevice() {
        Log.e("ToSeeCameraManage", "checkFCMBoundDevice: ");
        TOCOPushFCM.getFCMInstance(getApplicationContext(), "", fcmToken).tocoPushChkSubscribe(camUid, camChannel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, int ret) {
                // The key set is taken on the callback thread and captured as final for the UI
                // runnable.
                final Set<String> set = map.keySet();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshSubscribeState(set);
                    }
                });
            }
        });
    }

    /**
     * DPS counterpart of checkFcmBoundDevice, with the same hand-off of map keys to
     * refreshSubscribeState.
     */
    private void checkDpsBoundDevice() {
        Log.e("ToSeeCameraManage", "checkDPSBoundDevice: ");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushChkSubscribe(camUid, camChannel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> map, int ret) {
                final Set<String> set = map.keySet();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshSubscribeState(set);
                    }
                });
            }
        });
    }

    /**
     * Init is asynchronous, and a failed init leaves pushReady false. So a toggle tapped before a
     * successful callback opens the reinit dialog instead of sending a request.
     */
    private void initPushService() {
        fcmToken = SharedUtils.getString(getApplicationContext(), "FCM_TOKEN");
        useFcm = !TextUtils.isEmpty(fcmToken);
        if (useFcm) {
            TOCOPushFCM.getFCMInstance(getApplicationContext(), "", fcmToken).tocoPushInit(new OnInitListener() {
                @Override
                public void onInitResult(boolean success, int ret) {
                    Log.e("ToSeeCameraManage", "FCM Init " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                    if (success) {
                        pushReady = true;
                    }
                }
            });
        } else {
            TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushInit(new OnInitListener() {
                @Override
                public void onInitResult(boolean success, int ret) {
                    Log.e("ToSeeCameraManage", "DPS Init " + (success ? "成功" : "失败") + " , ret : " + ret + "\n");
                    if (success) {
                        pushReady = true;
                    }
                }
            });
        }
    }

    /**
     * Releases whichever backend useFcm currently selects. It is called from onDestroy.
     */
    private void deInitPush() {
        if (useFcm) {
            Log.e("ToSeeCameraManage", "deInitFCM: ---------->");
            TOCOPushFCM.getFCMInstance(getApplicationContext(), "", fcmToken).tocoPushDeInit();
        } else {
            Log.e("ToSeeCameraManage", "deInitDPS: ---------->");
            TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushDeInit();
        }
    }

    /**
     * Closes the loading dialog, clears every flag, then marks a camera subscribed when its full
     * UID contains any returned key. For example, key "ABC" matches both "ABC:1" and "ABC:2". An
     * empty set leaves every row off.
     */
    private void refreshSubscribeState(Set<String> set) {
        LoadingDialog.dismiss();
        // Clearing first makes cameras missing from the result show as unsubscribed.
        for (ToseeCameraInfo info : cameraList) {
            info.isSubcribed = false;
        }
        for (String s : set) {
            for (ToseeCameraInfo info : cameraList) {
                if (info.devInfo.mCamUID.contains(s)) {
                    info.isSubcribed = true;
                }
            }
        }
        // A full rebind re-runs convert, which resets every switch from isSubcribed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shown when a switch is tapped before push is ready. Confirm restarts initPushService; the
     * cancel listener is null.
     */
    private void showReinitDialog() {
        DialogUtil.showDialog(this, R.string.text_tosee_push_reinit_note, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                initPushService();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Unsubscribing needs confirmation. Only the confirm button shows the loading dialog and sends
     * the request.
     */
    private void showUnsubscribeDialog(final String uid, final int channel) {
        DialogUtil.showDialog(this, R.string.text_tosee_push_unsubcribe_note, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                LoadingDialog.showIfNotFinishing(ToSeeCameraManagerActivity.this);
                unsubscribeCamera(uid, channel);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Rebuilds the list from every home's devices, keeping only DOORBELL main types, each paired
     * with its home.
     */
    private void loadDoorbellCameras() {
        LoadingDialog.showIfNotFinishing(this);
        // Cleared first so repeated loads do not duplicate rows.
        cameraList.clear();
        for (HomeInfo home : Global.soLib.homeHandle.getHomeList()) {
            for (DeviceInfo deviceInfo : Global.soLib.roomHandle.getDeviceListAll(home.mHomeId)) {
                if (deviceInfo.mMainType == DeviceMainType.DOORBELL) {
                    ToseeCameraInfo cameraInfo = new ToseeCameraInfo();
                    cameraInfo.devInfo = deviceInfo;
                    cameraInfo.homeInfo = home;
                    cameraList.add(cameraInfo);
                }
            }
        }
        // Only the first camera is used as the check target. The result set covers whatever the
        // backend returns, and the refresh marks all cameras from it. With no doorbells, no check
        // runs and the loading dialog is closed directly.
        if (cameraList.size() > 0) {
            // camera UID may carry a channel number after ':'
            String uid = cameraList.get(0).devInfo.mCamUID;
            if (uid.contains(":")) {
                camUid = uid.substring(0, uid.indexOf(":"));
                // Example: "ABC:2" gives camUid "ABC" and camChannel 2. Text after the first colon
                // must parse as an int.
                camChannel = Integer.parseInt(uid.substring(uid.indexOf(":") + 1));
            } else {
                camUid = uid;
                camChannel = 0;
            }
            // Runs right after initPushService has started, without waiting for its init callback.
            if (useFcm) {
                checkFcmBoundDevice();
            } else {
                checkDpsBoundDevice();
            }
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbarLayout = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Each bind sets the switch from the stored flag and installs a fresh click listener
        // capturing this row's item.
        adapter = new CommonAdapter<ToseeCameraInfo>(ToSeeCameraManagerActivity.this, R.layout.item_tosee_camera, cameraList) {
            @Override
            public void convert(ViewHolder holder, final ToseeCameraInfo item, int position) {
                holder.setText(R.id.nameTv, buildDeviceLabel(item));
                // Shows the full UID, including any ":channel" suffix.
                holder.setText(R.id.snTv, item.devInfo.mCamUID);
                ((Switch) holder.getView(R.id.notiSwitch)).setChecked(item.isSubcribed);
                holder.getView(R.id.notiSwitch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!pushReady) {
                            // The tap has already flipped the switch; nothing is sent, so it
                            // shows the camera's state again.
                            ((Switch) v).setChecked(item.isSubcribed);
                            showReinitDialog();
                            return;
                        }
                        String uid = item.devInfo.mCamUID;
                        // Same UID split as in loadDoorbellCameras, written into the shared
                        // camUid/camChannel fields.
                        if (uid.contains(":")) {
                            camUid = uid.substring(0, uid.indexOf(":"));
                            camChannel = Integer.parseInt(uid.substring(uid.indexOf(":") + 1));
                        } else {
                            camUid = uid;
                            camChannel = 0;
                        }
                        // Decides from the stored flag, not the switch's new position. Subscribed
                        // rows go through the confirm dialog; others subscribe immediately behind
                        // a loading dialog.
                        if (item.isSubcribed) {
                            showUnsubscribeDialog(camUid, camChannel);
                        } else {
                            LoadingDialog.showIfNotFinishing(ToSeeCameraManagerActivity.this);
                            subscribeCamera(camUid, camChannel);
                        }
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tosee_camera_manage_layout);
        // Order matters: the adapter must exist before any refresh calls notifyDataSetChanged, and
        // useFcm must be set before loadDoorbellCameras picks a check.
        initView();
        initPushService();
        loadDoorbellCameras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, using the backend chosen by the last init.
        deInitPush();
    }
}
