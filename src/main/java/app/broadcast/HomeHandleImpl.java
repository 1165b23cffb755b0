/*
 * Converts home-level callbacks (home list, invites, members, records, downloads and home edits)
 * into local notifications. Most go through ApiManager.dispatchState with an event name and an
 * Intent holding the home id. The home-list, invite and record handlers first store their results
 * in Global, so the notification carries only ids. TCP payloads the library asks to send run as
 * SocketClient tasks on a single background thread, in the order the calls arrive.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.network.SocketClient;
import com.sylarex.old.data.Global;
import com.gl.ActionFullType;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.RecordInfo;
import com.gl.StateType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeHandleImpl extends HomeHandleObserver {

    private final Context context;
    /**
     * Created by the first homeSendTCPData call; its single thread runs queued sends one at a
     * time.
     */
    private ExecutorService executor;

    HomeHandleImpl(Context context) {
        this.context = context;
    }

    public void homeDeviceDownloadResp(StateType liveState, String homeId) {
        // Dropped when no home is selected or when the result is for a home other than
        // Global.homeInfo.
        if (Global.homeInfo != null && TextUtils.equals(Global.homeInfo.mHomeId, homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            ApiManager.dispatchState(context, liveState, "homeDeviceDownload", intent, null);
        }
    }

    public void homeGetResp(StateType state) {
        String action;
        switch (state) {
            case OK:
                // The list is fetched again before sending homeGetOk, so listeners handling that
                // action see the updated list.
                Global.homeInfoList = Global.soLib.homeHandle.getHomeList();
                action = "homeGetOk";
                break;

            case FAILED:
                action = "homeGetFail";
                break;
            // Every state other than OK and FAILED is reported as homeGetRepeat.
            default:
                action = "homeGetRepeat";
                break;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public void homeInviteGetResp(StateType state, ArrayList<HomeInfo> infos) {
        Intent intent = new Intent();
        // Stored in Global before dispatch; the intent itself carries no invite data.
        Global.inviteHomeList = infos;
        ApiManager.dispatchState(context, state, "homeInviteGet", intent, null);
    }

    public void homeInviteSetResp(StateType state, String invite, String homeId) {
        Intent intent = new Intent();
        // The "action" extra carries the invite answer. Receivers depend on these keys as they
        // are.
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", invite);
        ApiManager.dispatchState(context, state, "homeInviteSet", intent, null);
    }

    public void homeMemberGetResp(StateType state, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        ApiManager.dispatchState(context, state, "homeMemberGet", intent, null);
    }

    public void homeMemberSetResp(StateType state, String homeId, String account, String nickname) {
        Intent intent = new Intent();
        // The "action" extra carries account and "account" carries nickname. Receivers depend on
        // these keys as they are.
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", account);
        intent.putExtra("account", nickname);
        ApiManager.dispatchState(context, state, "homeMemberSet", intent, null);
    }


    public void homeQuickDownloadResp(StateType state, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        ApiManager.dispatchState(context, state, "homeQuickDownload", intent, null);
    }

    public void homeRecordGetResp(StateType state, String homeId, int ret, ArrayList<RecordInfo> recordInfos) {
        // Stored in Global before dispatch; the intent carries only the home id, and ret is not
        // forwarded.
        Global.homeRecordInfos = recordInfos;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        ApiManager.dispatchState(context, state, "homeRecordGet", intent, null);
    }

    public void homeRoomsDownloadResp(StateType state, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        ApiManager.dispatchState(context, state, "homeRoomsDownload", intent, null);
    }

    public void homeSendTCPData(byte[] data, String host, short port) {
        if (executor == null) {
            // The thread is created only on the first send.
            executor = Executors.newSingleThreadExecutor();
        }
        // Each payload becomes its own SocketClient task. For example, two quick calls are sent
        // one after the other on the same thread, never in parallel.
        executor.execute(new SocketClient(data, host, port));
    }

    public void homeSetResp(StateType state, ActionFullType actionFullType, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // Maps the edit type to a lowercase action string; any other ActionFullType value adds no
        // "action" extra.
        switch (actionFullType) {
            case DELETE:
                intent.putExtra("action", "delete");
                break;
            case INSERT:
                intent.putExtra("action", "insert");
                break;
            case UPDATE:
                intent.putExtra("action", "update");
                break;
        }
        ApiManager.dispatchState(context, state, "homeSet", intent, null);
    }
}
