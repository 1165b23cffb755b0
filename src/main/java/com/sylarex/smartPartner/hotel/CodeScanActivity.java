/*
 * Reads QR codes and barcodes through a ZBarView and handles each decoded string according to the
 * ScanType passed in the SCAN_TYPE extra. The four handled types bind a TUTK camera, parse a
 * camera serial and verification code, open invite setup, or return a MAC address to the caller.
 * onCreate reads the intent extras, builds the views and then checks camera permission, and
 * onStart starts scanning each time the screen becomes visible. The camera-code path fills the
 * shared serialNo, veryCode and deviceType fields, and searchCameraBySerialNo then reads them.
 * Results from the manual MAC input and slave config screens are passed straight back to this
 * activity's caller.
 */
package com.sylarex.smartPartner.hotel;

import app.util.DialogUtil;
import app.util.ToastUtil;
import listener.DialogClickListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.sylarex.old.enumdata.ScanType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.camera.TutkCameraBindActivity;
import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.deviceList.SeriesNumSearchActivity;
import com.sylarex.smartPartner.hotel.ble.BleMacInputActivity;
import com.sylarex.smartPartner.hotel.ble.BleSlaveScanConfigActivity;
import com.sylarex.thinker.mine.homeManage.invite.InviteInfoSetActivity;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.videogo.exception.BaseException;
import com.videogo.util.Base64;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * As the QRCodeView.Delegate, the ZBarView calls back here with each decoded string and with
 * ambient brightness changes.
 */
public class CodeScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = "CodeScanActivity";
    /**
     * Identifies the camera permission request in onRequestPermissionsResult.
     */
    private static final int REQ_CODE_CAMERA_PERMISSION = 1;
    /**
     * Request code for manual MAC input; MAC_SCAN_REQ_CODE + 1 is used for the slave config
     * screen, and onActivityResult accepts both.
     */
    private static final int MAC_SCAN_REQ_CODE = 3;
    private ZBarView zbarView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView rightButton;
    private CheckBox lightCheckBox;
    private Button scanSubDevButton;

    /**
     * Only a default, replaced in onCreate by the ordinal from the SCAN_TYPE extra.
     */
    private ScanType scanType = ScanType.TUTK;
    /**
     * Set by startScanning; until then setFrontLight does nothing.
     */
    private boolean cameraStarted;
    /**
     * When non-empty, camera codes only produce tips and never start a search, and initView shows
     * the probe tip and hides the right button.
     */
    private String probeCode; //必须扫描主探的二维码

    /**
     * True only for a MAC scan whose intent carries subId; subId and subType are then forwarded to
     * the slave config screen.
     */
    private boolean isSlaveScan;
    private int subId;
    private int subType;

    /**
     * Passes the raw decoded text on and finishes, so going back does not return to the scanner.
     */
    private void openInviteInfoSet(final String result) {
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", result);
        intent.setClass(this, InviteInfoSetActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Strips every colon, so "AA:BB:CC:DD:EE:FF" comes back to the caller as "AABBCCDDEEFF" under
     * QR_STR with RESULT_OK.
     */
    private void handleMacResult(final String resultStr) {
        String macStr = resultStr.replace(":", "");
        Log.e(TAG, "handleMacResult:  resultStr = " + resultStr + " ; macStr = " + macStr);
        Intent intent = new Intent();
        intent.putExtra("QR_STR", macStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hands the unparsed string to the bind screen and closes the scanner.
     */
    private void openTutkCameraBind(final String qrStr) {
        Intent intent = new Intent();
        intent.setClass(this, TutkCameraBindActivity.class);
        intent.putExtra("QR_STR", qrStr);
        startActivity(intent);
        finish();
    }

    /**
     * Accepts three shapes of camera code: intro https links, which are ignored; http links
     * carrying an encoded f= payload; and plain text split into lines.
     */
    private void handleEzCameraResult(String result) {
        // In probe mode, a code whose second line passes serial validation gets the probe error
        // toast and anything else gets the unreadable tip; neither case searches.
        if (!TextUtils.isEmpty(probeCode)) {
            if (!isSpecialCode(result)) {
                if (isValidSerialNo(result)) {
                    ToastUtil.showToastRes(this, R.string.scan_probe_qrcode_error);
                } else {
                    showUnableIdentifyTip();
                }
            }
            return;
        }

        // Intro links fall through with no action, so the scanner stays open.
        if (result.startsWith("https://") && result.contains("h5/qrcode/intro")) {
            // 不处理此类二维码

        } else if (result.startsWith("http://") && result.contains("smart.jd.com")) {
            // The fields are cleared first so values from an earlier scan cannot leak into this
            // one.
            serialNo = "";
            veryCode = "";
            deviceType = "";
            try {
                result = URLDecoder.decode(result, "UTF-8");

                // Without an f= marker, the whole decoded URL is treated as the serial number and
                // left to validation.
                int startIndex = result.indexOf("f=");
                if (startIndex < 0) {
                    serialNo = result;
                    searchCameraBySerialNo();
                    return;
                }
                String p2p = result.substring(startIndex + 2).trim();

                // The text after f= is Base64 and is decoded with the platform default charset.
                byte[] p2pInfo = Base64.decode(p2p);
                p2p = new String(p2pInfo);

                // Without "$$$", the whole decoded payload becomes the serial number.
                startIndex = p2p.indexOf("$$$");
                if (startIndex < 0) {
                    serialNo = p2p;
                    searchCameraBySerialNo();
                    return;
                }
                p2p = p2p.substring(startIndex + 3);
                // For a payload "X$$$hdr\r\nSN1\r\nCODE\r\nTYPE", the split gives ["hdr", "SN1",
                // "CODE", "TYPE"]; index 0 is skipped, and missing trailing parts keep their empty
                // strings.
                String[] splits = p2p.split("\r\n");

                if (splits.length >= 2)
                    serialNo = splits[1];

                if (splits.length >= 3)
                    veryCode = splits[2];

                if (splits.length >= 4) {
                    deviceType = splits[3];
                }

                searchCameraBySerialNo();

            } catch (UnsupportedEncodingException e) {
                // A decode failure is only logged; no search starts and no tip is shown.
                e.printStackTrace();
            }
        } else {
            if (isSpecialCode(result)) {
                return;
            }
            // The plain-text layout is a first line, then the serial, then the verification code,
            // then the device type, separated by any of the line breaks in SPLITS.
            serialNo = "";
            veryCode = "";
            deviceType = "";
            //二维码扫描後产生
            LogUtil.e(TAG, result);
            int index = -1;
            int splitLength = 1;
            // Two-character breaks are tried before single ones, so "\r\n" is consumed whole with
            // splitLength 2 rather than leaving a stray "\n".
            final String[] SPLITS = new String[]{"\n\r", "\r\n", "\r", "\n"};
            for (final String split : SPLITS) {
                if (index == -1) {
                    index = result.indexOf(split);
                    // index过于靠近最后有时会出现大于1的值但实际是有问题的,
                    // 此处获取二维码中的型号不会在最后,故进行简单过滤看是否符合条件
                    if (index > result.length() - 3) {
                        // A break within the last two characters is ignored; for a 10-character
                        // string, a break at index 8 exceeds 7 and is dropped.
                        index = -1;
                    }
                    if (index != -1) {
                        splitLength = split.length();
                    }
                }
            }
            // If no first break is found, the whole string is parsed as if it had no first line.
            String remain = result;
            if (index != -1) {
                remain = result.substring(index + splitLength);
            }
            // For "M\r\nD12345678\r\nABCDEF\r\nT", remain is "D12345678\r\nABCDEF\r\nT", the break
            // is found at 9, and serialNo becomes "D12345678".
            int serialIndex = -1;
            for (final String split : SPLITS) {
                if (serialIndex == -1) {
                    serialIndex = remain.indexOf(split);
                    if (serialIndex != -1) {
                        serialNo = remain.substring(0, serialIndex);
                        splitLength = split.length();
                    }
                }
            }
            //去掉序列号部分
            if (serialNo != null && serialIndex != -1
                    && serialIndex + splitLength <= remain.length()) {
                // The bounds check keeps substring inside remain when the break sits at its very
                // end.
                remain = remain.substring(serialIndex + splitLength);
            }
            // This loop does not update splitLength, so the code is cut using the serial break's
            // length; in the example above it leaves veryCode "ABCDEF" and remain "T".
            int codeIndex = -1;
            for (final String split : SPLITS) {
                if (codeIndex == -1) {
                    codeIndex = remain.indexOf(split);
                    if (codeIndex != -1) {
                        veryCode = remain.substring(0, codeIndex);
                    }
                }
            }
            //去掉安全码部分
            if (serialNo != null && codeIndex != -1
                    && codeIndex + splitLength <= remain.length()) {
                remain = remain.substring(codeIndex + splitLength);
            }
            // Whatever is left after the code is the device type, "T" in the example.
            if (remain != null && remain.length() > 0) {
                deviceType = remain;
            }
            // 未找到序列号分隔符时,剩余部分作为序列号
            if (serialIndex == -1) {
                // With only one break, for example "M\r\nSN", remain is "SN" and is used both as
                // serialNo and, above, as deviceType.
                serialNo = remain;
            }
            // 上面适配不完整这里进行全兼容
            if (serialNo == null) {
                serialNo = result;
            }
            LogUtil.d(TAG, "mSerialNoStr = " + serialNo + "," + "mSerialVeryCodeStr = " + veryCode + "," + "deviceType = " + deviceType);
            // A search starts even when some fields are empty; validation inside decides whether
            // it proceeds.
            searchCameraBySerialNo();
        }

    }

    /**
     * The first separator that splits the text into at least two parts decides the outcome: the
     * second part is validated and the other separators are not tried.
     */
    private boolean isValidSerialNo(String rawStr) {
        final String[] SPLITS = new String[]{"\n\r", "\r\n", "\r", "\n"};
        String[] array;
        for (final String split : SPLITS) {
            array = rawStr.split(split);
            if (array != null && array.length >= 2) {
                try {
                    // Uses the localValidator field rather than creating a new one as
                    // searchCameraBySerialNo does.
                    localValidator.localValidatSerialNo(array[1]);
                    return true;
                } catch (BaseException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * The serial is validated locally first, then network availability is checked; only then is
     * the search screen opened with type 1 and the three parsed fields.
     */
    private void searchCameraBySerialNo() {
        // A new validator is created on every search.
        localValidator = new LocalValidate();
        try {
            localValidator.localValidatSerialNo(serialNo);
            LogUtil.i(TAG, serialNo);
        } catch (BaseException e) {
            // The error code from the validator decides which tip the user sees.
            handleSerialNoError(e.getErrorCode());
            LogUtil.e(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + e.getErrorCode());
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(this, R.string.query_camera_fail_network_exception);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("SerialNo", serialNo);
        bundle.putString("very_code", veryCode);
        bundle.putString("device_type", deviceType);
        LogUtil.d(TAG, "very_code:" + veryCode);
        Intent intent = new Intent(this, SeriesNumSearchActivity.class);
        intent.putExtras(bundle);
        // The scanner is not finished here, so returning from the search screen brings it back.
        startActivity(intent);
    }

    /**
     * These fields are shared between the parsing in handleEzCameraResult and
     * searchCameraBySerialNo.
     */
    private String serialNo = null;
    private String veryCode = null;
    private String deviceType = "";
    private LocalValidate localValidator = null;

    /**
     * Two specific codes map to their own tips; any other code shows a generic serial error and is
     * logged.
     */
    private void handleSerialNoError(int errCode) {
        switch (errCode) {
            case 410026:
                ToastUtil.showToastRes(this, R.string.serial_number_is_null);
                break;
            case 410030:
                showUnableIdentifyTip();
                break;
            default:
                ToastUtil.showToastRes(this, R.string.serial_number_error);
                LogUtil.e(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:" + errCode);
                break;
        }
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * In MAC mode this opens manual MAC entry for a result; otherwise it opens the search screen
     * with type 0 and no serial.
     */
    private void onRightClick(View view) {
        if (scanType == ScanType.MAC) {
            Intent intent = new Intent(this, BleMacInputActivity.class);
            if (isSlaveScan) {
                intent.putExtra("isSlaveMacScan", true);
            }
            startActivityForResult(intent, MAC_SCAN_REQ_CODE);

        } else {
            openSeriesNumSearch();
        }
    }

    /**
     * The new state is the inverse of the stored preference, not of the checkbox's checked state.
     */
    private void onLightClick(View view) {
        setFrontLight(!isFrontLightOn());
    }

    private void onScanSubDevClick(View view) {
        openSubDeviceScan();
    }

    /**
     * If permission is missing, both branches request it and scanning waits for
     * onRequestPermissionsResult; if it is already granted, scanning starts at once.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        REQ_CODE_CAMERA_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        REQ_CODE_CAMERA_PERMISSION);
            }
        } else {
            startScanning();
        }
    }

    /**
     * Persists the choice in the default preferences, which isFrontLightOn reads back.
     */
    private void setFrontLight(boolean front) {
        if (!cameraStarted) {
            return;
        }
        if (front) {
            zbarView.openFlashlight();
        } else {
            zbarView.closeFlashlight();
        }
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean("preferences_front_light", front);
        edit.apply();
    }

    /**
     * Builds a large, centred, long-duration toast from a custom TextView, and skips it while the
     * activity is finishing.
     */
    private void showUnableIdentifyTip() {
        if (isFinishing()) {
            return;
        }
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        final TextView textView = new TextView(this);
        textView.setText(R.string.unable_identify_two_dimensional_code_tip);
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.common_text));
        textView.setBackgroundResource(R.drawable.decode_failed_tip_bg);
        textView.setPadding(Utils.dip2px(this, 6),
                Utils.dip2px(this, 16),
                Utils.dip2px(this, 6),
                Utils.dip2px(this, 16));
        toast.setView(textView);
        toast.show();
    }

    private void showCameraPermissionDenied() {
        // Confirming the dialog closes the scanner, since it cannot work without the camera.
        DialogUtil.showAlertRes(this, R.string.text_need_camera_perssiom, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                CodeScanActivity.this.finish();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    private void openSubDeviceScan() {
        Intent intent = new Intent(this, BleSlaveScanConfigActivity.class);
        intent.putExtra("subId", subId);
        intent.putExtra("subType", subType);
        // Uses MAC_SCAN_REQ_CODE + 1 so onActivityResult can forward the config screen's result.
        startActivityForResult(intent, MAC_SCAN_REQ_CODE + 1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_CAMERA_PERMISSION:
                // An empty grantResults array counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanning();
                } else {
                    showCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private void startScanning() {
        // The flag is set before the camera starts, which lets the light toggle act from this
        // point on.
        cameraStarted = true;
        this.zbarView.startCamera();
        this.zbarView.startSpotAndShowRect();
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms on every decode callback, including a null result.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String resultStr) {
        vibrate();
        if (resultStr == null) {
            LogUtil.e(TAG, "handleDecode-> resultStr is null");
            return;
        }

        LogUtil.e(TAG, "resultStr = " + resultStr);
        // The TUTK, INVITE and MAC paths finish the scanner; EZ_CAMERA may leave it open.
        switch (scanType) {
            case TUTK:
                openTutkCameraBind(resultStr);
                break;
            case EZ_CAMERA:
                handleEzCameraResult(resultStr);
                break;
            case INVITE:
                openInviteInfoSet(resultStr);
                break;
            case MAC:
                handleMacResult(resultStr);
                break;
            default:
                break;

        }
    }

    private void openSeriesNumSearch() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        Intent intent = new Intent(this, SeriesNumSearchActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private boolean isFrontLightOn() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preferences_front_light", false);
    }

    /**
     * Runs from onCreate after scanType, isSlaveScan and probeCode are known, because the tips and
     * button visibility depend on them.
     */
    @Override
    protected void initView() {
        super.initView();
        zbarView = (ZBarView) findViewById(R.id.zbarview);
        zbarView.setDelegate(this);

        if (this.scanType == ScanType.MAC) {
            if (isSlaveScan) {
                zbarView.getScanBoxView().setTipText("请将分机的MAC条形码放入框内，即可自动扫描");
            } else {
                zbarView.getScanBoxView().setTipText("请将主机的MAC条形码放入框内，即可自动扫描");
            }
        }

        titleView = (TextView) findViewById(R.id.title);

        backButton = (ImageView) findViewById(R.id.backBtn);
        rightButton = (ImageView) findViewById(R.id.rightBtn);

        titleView.setText(R.string.ez_scan_title_txt);

        lightCheckBox = (CheckBox) findViewById(R.id.ckbLight);
        scanSubDevButton = (Button) findViewById(R.id.scanSubDevBtn);

        // The checkbox starts from the stored light preference.
        boolean isLightCheck = isFrontLightOn();
        lightCheckBox.setChecked(isLightCheck);

        backButton.setOnClickListener(view -> onBackClick(view));
        rightButton.setOnClickListener(view -> onRightClick(view));
        if (this.scanType == ScanType.EZ_CAMERA
                || this.scanType == ScanType.MAC) {
            //摄像机扫一扫和MAC扫描时显示右上角按钮,其他地方没有
        } else {
            // The right button is hidden for every scan type except EZ_CAMERA and MAC.
            rightButton.setVisibility(View.GONE);
        }
        if (this.isSlaveScan) {
            this.scanSubDevButton.setVisibility(View.VISIBLE);
        }
        lightCheckBox.setOnClickListener(view -> onLightClick(view));
        scanSubDevButton.setOnClickListener(view -> onScanSubDevClick(view));


        // When called from onCreate, cameraStarted is still false, so this returns before touching
        // the flashlight or the preference.
        setFrontLight(false);

        if (!TextUtils.isEmpty(probeCode)) {
            // The probe tip overrides any MAC tip set above.
            zbarView.getScanBoxView().setTipText(getString(R.string.scan_search_probe_qrcode));
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The base cue is read fresh from resources on every call, so the contains checks test the
        // resource text rather than the tip currently shown.
        String str = getString(R.string.ez_scan_cue_txt);
        String darkStr = getString(R.string.ez_scan_cue_dark_txt);
        if (isDark) {
            // In the dark, the darkness hint is appended on a new line below the base cue.
            if (!str.contains(darkStr)) {
                str = str + "\n" + darkStr;
                zbarView.getScanBoxView().setTipText(str);
            }
        } else {
            if (str.contains(darkStr)) {
                str = str.substring(0, str.indexOf(darkStr));
                zbarView.getScanBoxView().setTipText(str);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the camera and detection each time the screen becomes visible, pairing with
        // stopCamera in onStop.
        startScanning();
    }

    @Override
    protected void onStop() {
        this.zbarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The ZBarView's resources are released before the base class tears down the activity.
        zbarView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the scanner without passing the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_scan);

        final Intent intent = getIntent();
        // The extra is an ordinal into ScanType; a missing extra gives the first constant, and an
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        this.scanType = ScanType.values()[intent.getIntExtra("SCAN_TYPE", 0)];
        if (this.scanType == ScanType.MAC) {
            if (intent.hasExtra("subId")) {
                this.isSlaveScan = true;
                this.subId = intent.getIntExtra("subId", 0);
                // If subType is absent, it defaults to the ordinal of SlaveType.RELAY_BETTER.
                this.subType = intent.getIntExtra("subType", SlaveType.RELAY_BETTER.ordinal());
            }
        }
        // The views are built before the permission check, so startScanning can use zbarView if
        // permission is already granted.
        initView();
        checkCameraPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is forwarded to this activity's caller together with the data; a
        // cancelled sub-screen leaves the scanner open.
        if (MAC_SCAN_REQ_CODE == requestCode || (MAC_SCAN_REQ_CODE + 1) == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private boolean isSpecialCode(String scanResult) {
        return false;
    }

}
