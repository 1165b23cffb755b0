/*
 * Shows a temperature or humidity reading for the selected device and lets the user shift its
 * calibration offset in steps of one, then saves the offset to the device. The "humiture" extra
 * chooses humidity or temperature. The "slaveType" extra chooses whether the base reading comes
 * from the slave state or from the thinker's own temperature and humidity data. On start the
 * screen requests the stored offsets, and the GetOk broadcast fills primaryOffset for the quantity
 * shown and secondaryOffset for the other one. Saving sends both values, so the offset not shown
 * here is kept. A successful set is recorded in resultIntent, which is returned with code 82 when
 * the toolbar's back action closes the screen.
 */
package com.sylarex.smartPartner.device.slave;

import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.gl.TempHumInfo;
import com.jiale.home.R;

public class HumitureCalibrationAty extends BaseActivity implements View.OnTouchListener {
    private CommonToolbar toolbar;
    private LinearLayout calibrationLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView unitText, valueShowText, valueText;
    private Button calibrateButton, addButton, subButton;


    /**
     * Steps added since the calibration panel was opened or last saved. The same steps are also
     * added into primaryOffset, which is why cancel subtracts them back out.
     */
    private int calibrationStep = 0;
    private boolean isSlave = false;
    private Boolean dirty = false;
    /**
     * primaryOffset belongs to the quantity shown here and secondaryOffset to the other one, as
     * assigned when the stored offsets arrive.
     */
    private int primaryOffset = 0, secondaryOffset = 0;
    private Boolean isHumidity = false;
    private TempAndHumInfo tempAndHum;
    private SlaveStateInfo slaveState;

    private final Bundle resultBundle = new Bundle();
    private final Intent resultIntent = new Intent();
    /**
     * The reading before any pending steps. Temperature arrives in tenths of a degree, so a raw
     * 235 becomes 23.5.
     */
    private Float baseValue = 0f;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel undoes only the pending steps. An offset of 3 reached by two taps of add
                // goes back to 1, and the value text returns to the base reading.
                primaryOffset -= calibrationStep;
                calibrationStep = 0;
                valueText.setText("" + baseValue);
                valueShowText.setText(primaryOffset + (isHumidity ? "%" : "°C"));
                calibrationLayout.setVisibility(View.GONE);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                calibrateButton.setText(R.string.text_calibration);
                break;
            case R.id.add:
                // Each tap moves both the pending step and the offset by one. With a base of 23.5,
                // one tap makes the text show 24.5.
                calibrationStep += 1;
                primaryOffset += 1;
                final float add = baseValue + calibrationStep;
                valueText.setText("" + add);
                if (isHumidity) {
                    valueShowText.setText(primaryOffset + "%");
                } else {
                    valueShowText.setText(primaryOffset + "°C");
                }
                break;
            case R.id.sub:
                calibrationStep -= 1;
                primaryOffset -= 1;
                final float sub = baseValue + calibrationStep;
                valueText.setText("" + sub);
                if (isHumidity) {
                    valueShowText.setText(primaryOffset + "%");
                } else {
                    valueShowText.setText(primaryOffset + "°C");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Orders primaryOffset and secondaryOffset inside TempHumInfo according to whether humidity or
     * temperature is shown, then sends the pair to the device.
     */
    private void saveOffset() {
        TempHumInfo offset = null;
        if (isHumidity) {
            offset = new TempHumInfo(secondaryOffset, primaryOffset);
        } else {
            offset = new TempHumInfo(primaryOffset, secondaryOffset);
        }
        Global.soLib.thinkerHandle.toDeviceTempHumOffsetSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, offset);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the global offset info, which is filled when the get request's answer arrives.
        Global.tempHumOffsetInfo = null;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.topBar);
        calibrateButton = findViewById(R.id.cbtn);
        addButton = findViewById(R.id.add);
        subButton = findViewById(R.id.sub);
        valueText = findViewById(R.id.value);
        unitText = findViewById(R.id.unit);
        calibrationLayout = findViewById(R.id.cLy);
        refreshLayout = findViewById(R.id.pull_refresh);
        refreshLayout.setEnabled(false);
        calibrationLayout.setVisibility(View.GONE);
        valueShowText = findViewById(R.id.valueShow);
        isHumidity = this.getIntent().getExtras().getBoolean("humiture");
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Result code 82 carries whatever resultIntent holds. It is empty unless a set
                // succeeded on this screen.
                setResult(82, resultIntent);
                finish();
            }
        });
        if (isHumidity) {
            findViewById(R.id.RelativeLayout).setBackgroundResource(R.drawable.facility_backgr_humanity);
            unitText.setText("%");
            toolbar.setMainTitle(R.string.text_humidity);
        }
        // The assignment inside the condition stores the "slaveType" extra in isSlave and branches
        // on it in the same step.
        if ((isSlave = this.getIntent().getExtras().getBoolean("slaveType"))) {
            slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (isHumidity) {
                baseValue = (float) slaveState.getRelayState().getHumidity();
            } else {
                baseValue = slaveState.getRelayState().getTemperatureTen() / 10.0f;
            }
        } else {
            tempAndHum = Global.soLib.thinkerHandle.getThinkerTempAndHum(Global.homeInfo.getHomeId(), Global.deviceInfo.mDeviceId);
            if (isHumidity) {
                baseValue = (float) tempAndHum.mHumidity;
            } else {
                baseValue = tempAndHum.mTemperatureTen / 10.0f;
            }
        }
        valueText.setText("" + baseValue);
        calibrateButton.setOnTouchListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        // Requests the stored offsets. The answer arrives as "fromDeviceTempHumOffsetGetOk" and is
        // read from Global.tempHumOffsetInfo.
        Global.soLib.thinkerHandle.toDeviceTempHumOffsetGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.humiture_calibration_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceTempHumOffsetSetOk");
        filter.addAction("fromDeviceTempHumOffsetSetFail");
        filter.addAction("fromDeviceTempHumOffsetGetOk");
        registerReceiver(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HumitureCalibrationAty", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "fromDeviceTempHumOffsetSetOk":
                ToastUtil.showToastRes(HumitureCalibrationAty.this, R.string.text_operate_success);
                resultBundle.putBoolean("humidity", isHumidity);
                if (dirty) {
                    dirty = false;
                }
                // After a successful set, the pending steps are folded into baseValue and reset to
                // zero, so a later cancel no longer removes them. The value text at this moment
                // goes into the result bundle along with the humidity flag.
                baseValue = baseValue + calibrationStep;
                calibrationStep = 0;
                resultBundle.putString("values", valueText.getText().toString());
                resultIntent.putExtras(resultBundle);

                calibrateButton.setText(R.string.text_calibration);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                calibrationLayout.setVisibility(View.GONE);
                break;
            case "fromDeviceTempHumOffsetSetFail":
                ToastUtil.showToastRes(HumitureCalibrationAty.this, R.string.text_operate_fail);
                break;
            case "fromDeviceTempHumOffsetGetOk":
                if (isHumidity) {
                    // When humidity is shown, the humidity offset becomes primary and the
                    // temperature offset secondary; the else branch swaps the two.
                    primaryOffset = Global.tempHumOffsetInfo.mHumOffset;
                    secondaryOffset = Global.tempHumOffsetInfo.mTempOffset;
                    valueShowText.setText(primaryOffset + "%");
                } else {
                    primaryOffset = Global.tempHumOffsetInfo.mTempOffset;
                    secondaryOffset = Global.tempHumOffsetInfo.mHumOffset;
                    valueShowText.setText(primaryOffset + "°C");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                calibrateButton.setText(R.string.text_calibration);
                findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                calibrateButton.setText(R.string.text_confirm);
                if (calibrationLayout.getVisibility() == View.VISIBLE) {
                    saveOffset();
                }
                calibrationLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }
}
