/*
 * Shows an air-purifier panel whose buttons send stored keys through a RentaVik controller. On
 * start it registers for key and study broadcasts, requests a key fetch from the native handle for
 * the global home and device, and caches the key list. A click builds the controller on first use,
 * maps the button to a KeyType and passes the cached list and type to handleKeyClick in non-edit
 * mode. The up/down button also has a touch listener that records which half was pressed, and the
 * click that follows uses that to choose up or down.
 */
package app.remote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.base.BaseBottomSheetDialogFragment;
import app.rentavik.RentaVik;

import com.sylarex.old.data.Global;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.jiale.home.R;

import java.util.List;
import java.util.Objects;

public class AirPurifierDialog extends BaseBottomSheetDialogFragment implements View.OnTouchListener {

    /**
     * 1 after a press on the upper half of the up/down button, 2 after one on the lower half; it
     * keeps its value between presses.
     */
    private int touchZone;
    private List<KeyInfo> keyList;
    private RentaVik controller;

    /**
     * The controller, if already built, is notified before the cached list is re-read.
     */
    private void refreshKeys() {
        if (controller != null) {
            controller.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // requireNonNull throws NullPointerException for a broadcast with no action.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                refreshKeys();
                break;
            // The study result goes to the controller first, then the list is re-read.
            case "onThinkerStudyResponse":
                forwardStudyResponse(intent);
                refreshKeys();
                break;
            default:
                break;
        }
    }

    public void forwardStudyResponse(Intent intent) {
        if (controller != null) {
            controller.onStudyReceived(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Built on the first click only; requireNonNull throws if the fragment is detached from
        // its activity.
        if (controller == null) {
            controller = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
            controller.setDevice(Global.deviceInfo);
        }
        // Any unmatched id sends the switch key.
        KeyType type = KeyType.CTL_SWITCH;
        switch (id) {
            case R.id.switchImgV:
                type = KeyType.CTL_SWITCH;
                break;
            case R.id.autoImgV:
                type = KeyType.CTL_AUTO;
                break;
            case R.id.freshImgV:
                type = KeyType.CTL_FRESH;
                break;
            case R.id.powerSaveImgV:
                type = KeyType.CTL_POWER_SAVE;
                break;
            case R.id.purityImgV:
                type = KeyType.CTL_PURITY;
                break;
            case R.id.deodorateImgV:
                type = KeyType.CTL_DEODORATE;
                break;
            case R.id.ledImgV:
                type = KeyType.CTL_LED;
                break;
            case R.id.sleepImgV:
                type = KeyType.CTL_SLEEP;
                break;
            case R.id.timingImgV:
                type = KeyType.CTL_TIME;
                break;
            case R.id.windSpeedImgV:
                type = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.oxygenImgV:
                type = KeyType.CTL_O2;
                break;
            case R.id.upDownImgV:
                // If no press on this button has been recorded yet, type stays CTL_SWITCH.
                if (touchZone == 1) {
                    type = KeyType.CTL_UP;
                } else if (touchZone == 2) {
                    type = KeyType.CTL_DOWN;
                }
                break;
            default:
                break;
        }
        // Non-edit mode is set on every click before the key is handled.
        controller.setEdit(false);
        controller.handleKeyClick(keyList, type, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        bodyView.findViewById(R.id.switchImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.autoImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.freshImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.powerSaveImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.purityImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.deodorateImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.ledImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.sleepImgV).setOnClickListener(this);

        bodyView.findViewById(R.id.timingImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.oxygenImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.upDownImgV).setOnClickListener(this);
        // The touch listener runs before the click listener on the same press, so touchZone is set
        // before onClick reads it.
        bodyView.findViewById(R.id.upDownImgV).setOnTouchListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        registerReceiver(intentFilter);
        // Only a request is sent; the list read right after it does not wait, and a
        // thinkerKeyGetOk broadcast re-reads it.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                // Integer halves: with a height of 80, y from 0 to 40 gives up and 41 to 80 gives
                // down.
                if (y <= height / 2) {
                    // 上
                    touchZone = 1;
                } else {
                    // 下
                    touchZone = 2;
                }
            }
        }
        // Returning false keeps the event unconsumed so the click still fires.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_air_purifier;
    }

}
