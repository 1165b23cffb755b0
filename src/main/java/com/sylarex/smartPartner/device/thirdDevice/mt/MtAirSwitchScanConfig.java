/*
 * Runs a camera preview screen that decodes a scanned code and sends the decoded text,
 * upper-cased, to a server serial-number check through Global.soLib.mtHandle. The reply arrives as
 * a broadcast handled in onMyReceive. On success, the returned SN is compared with the devices
 * already in the current home, and the screen either shows a duplicate dialog or opens the bind
 * screen; on failure it shows a toast. Camera setup follows the surface lifecycle: onResume builds
 * a CameraManager and opens the camera directly if the surface still exists, otherwise
 * surfaceCreated opens it, and onPause tears the decoder and camera down. A loading dialog and a
 * 5000 ms timeout task cover the wait for the server.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;

import camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import listener.DialogClickListener;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.MtAirSwitchManualConfig;
import com.gl.DeviceInfo;
import com.jiale.home.R;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.util.Collection;

/**
 * Scans the QR code of an air switch with the camera and checks its serial number with the server
 * before binding it to the home.
 */
public final class MtAirSwitchScanConfig extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = MtAirSwitchScanConfig.class.getSimpleName();

    /**
     * URI prefixes matched by hasZxingPrefix against the launching intent's data; a match makes
     * onResume parse decode formats from that URI.
     */
    private static final String[] ZXING_PREFIXES = {"http://zxing.appspot.com/scan", "zxing://scan/"};
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Read from the launching intent in onResume and handed, together with characterSet, to
     * DecodeHandler when openCamera creates one; it is null when the intent specifies no formats.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;
    private CaptureSession captureSession = null;
    private CameraManager cameraManager;
    /**
     * Created in openCamera, then quit and set to null in onPause. It also carries the timeout
     * task posted after each decode.
     */
    private DecodeHandler decodeHandler;
    private ViewfinderView viewfinderView = null;
    private TextView resultTextView = null;
    private String sourceUrl;
    private boolean vibrateEnabled = false;
    private CheckBox lightCheckBox;
    private CommonToolbar toolbar;
    // Set once the result text has been positioned on the first draw
    private boolean layoutReady = false;
    private Button actionButton;

    private String deviceSeries;
    private PopupWindow popup;
    /**
     * Holds a result while no DecodeHandler exists; sendDecodeResult delivers it once a handler is
     * present.
     */
    private Result decodeResult;
    /**
     * Posted on decodeHandler for 5000 ms after each decode, and removed when either server
     * broadcast arrives.
     */
    private NetTimeoutTask timeoutTask;
    /**
     * Both flags gate openCamera in onResume and in surfaceCreated. onPause resets them to true
     * and false, and nothing else in this class changes them.
     */
    private boolean restartOnResume = true;
    private boolean previewPaused = false;

    public MtAirSwitchScanConfig() {
        new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(0);
            }
        };
    }

    private void startManualConfig() {
        startActivity(new Intent(this, MtAirSwitchManualConfig.class));
        finish();

    }

    private void startBindActivity(String sn, int deviceSubType) {
        // Passes the serial number under the "SN" extra and finishes immediately after launching.
        // The overridden startActivityForResult also turns the stored front light flag off.
        Intent intent = new Intent(this, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", sn);
        startActivityForResult(intent, 1001);
        finish();
    }

    private void onFloatLayoutReady(View v) {

    }

    public void resetViewfinder() {
        getViewfinderView().refresh();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void handleDecode(String resultString, Bitmap barcode) {
        // Each decode notifies the capture session and vibrates before the null check; vibration
        // only happens once openCamera has enabled it.
        captureSession.onActivity();
        playVibrate();
        if (resultString == null) {
            LogUtil.e(TAG, "handleDecode-> resultString is null");
            return;
        }
        LogUtil.e(TAG, "resultString = " + resultString);
        // Arms the timeout before the server request, and both branches in onMyReceive cancel it.
        // The text is upper-cased first, so "ab12cd" is sent as "AB12CD".
        decodeHandler.postDelayed(timeoutTask, 5000);
        LoadingDialog.showIfNotFinishing(MtAirSwitchScanConfig.this);
        Global.soLib.mtHandle.toServerMacCheckSN(resultString.toUpperCase());
    }

    private boolean isFrontLightOn() {
        // The front light flag lives in default shared preferences under "preferences_front_light"
        // and defaults to false. The checkbox mirrors it, and restartCamera reopens the camera
        // after it changes.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "preferences_front_light", false);
    }

    private void setFrontLight(boolean frontLightOn) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("preferences_front_light", frontLightOn);
        // apply commits to memory at once and writes to disk asynchronously, so a read right after
        // it already sees the new value.
        editor.apply();
    }

    private void onCameraReady() {
    }

    public void setViewfinderView(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    private void dismissPopup() {
        // popup may be null or already hidden; any exception thrown while dismissing it is printed
        // and swallowed.
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDecodeResult(Bitmap barcode, Result decodeResult) {
        // With no handler, the result is only stored. With a handler, a non-null argument replaces
        // the stored result, any stored result is sent as a decode_succeeded message, and the
        // field is cleared. openCamera calls this with nulls to flush a result stored while no
        // handler existed.
        if (decodeHandler == null) {
            this.decodeResult = decodeResult;
        } else {
            if (decodeResult != null) {
                this.decodeResult = decodeResult;
            }
            if (this.decodeResult != null) {
                Message message = Message.obtain(decodeHandler, R.id.decode_succeeded, this.decodeResult);
                decodeHandler.sendMessage(message);
            }
            this.decodeResult = null;
        }
    }

    @Override
    public void finish() {
        // Every path that closes this screen also hides the loading dialog and uses fade_down as
        // the exit animation.
        super.finish();
        LoadingDialog.dismiss();
        overridePendingTransition(0, R.anim.fade_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 forwards result code 1 and its data whatever the outcome, while request
        // code 2 forwards only RESULT_OK; in both cases this screen then finishes.
        if (requestCode == 1) {
            setResult(1, data);
            finish();
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_mt_air_switch);
        hasSurface = false;

        // Subscribes to the two server reply actions that onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMacCheckSNOk");
        filter.addAction("fromServerMacCheckSNFail");
        registerReceiver(filter);

        // init must run before initViews, because it reads deviceSeries and resets the front light
        // flag, and initViews uses both.
        init();
        initToolbar();
        initViews();
        initListeners();

        timeoutTask = new NetTimeoutTask(this);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.title);
        toolbar.setRightClick(() -> {
            onToolbarRightClick();
        });

    }

    private void initViews() {
        lightCheckBox = (CheckBox) findViewById(R.id.ckbLight);
        setViewfinderView((ViewfinderView) findViewById(R.id.viewfinder_view));
        resultTextView = (TextView) findViewById(R.id.txtResult);

        boolean frontLightOn = isFrontLightOn();
        lightCheckBox.setChecked(frontLightOn);
        // A non-empty "a1_device_series" extra switches the hint text.
        if (!TextUtils.isEmpty(deviceSeries)) {
            resultTextView.setText(R.string.scan_search_probe_qrcode);
            // actionButton is not assigned anywhere before this line, so it is only hidden when
            // present.
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    private void initListeners() {
        lightCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag, then runs the pause and resume paths so the camera is
                // reopened.
                setFrontLight(!isFrontLightOn());
                restartCamera();
            }
        });

        resultTextView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Runs only on the first pre-draw, when the text view has been measured.
                        if (!layoutReady) {
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            // Half of what remains of the screen height after 0.83 times the
                            // screen width, minus half the text height. Example: on a 1080x1920
                            // screen with text 60 px high, (1920 - 896.4) / 2 - 30 = 481.8,
                            // truncated to 481 px of bottom padding. Zero or negative values leave
                            // the padding unchanged.
                            int moveLength = (int) ((dm.heightPixels - dm.widthPixels * 0.83f) / 2 - resultTextView
                                    .getMeasuredHeight() / 2.0f);
                            LogUtil.d(TAG, "moveLength = " + moveLength);
                            if (moveLength > 0) {

                                resultTextView.setPadding(0, 0, 0, moveLength);
                            }
                            layoutReady = true;
                            onFloatLayoutReady(findViewById(R.id.flt_layout));
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });

    }

    @Override
    protected void onDestroy() {
        captureSession.shutdown();
        dismissPopup();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Both branches first cancel the timeout and hide the loading dialog.
        switch (intent.getAction()) {
            case "fromServerMacCheckSNOk":
                decodeHandler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                Bundle data = intent.getExtras();
                String SN = data.getString("SN");
                Log.e(TAG, "onMyReceive: SN = " + SN);
                int deviceSubType = data.getInt("type");
                // Compares the returned SN with each device's mMd5 in the current home, with both
                // sides upper-cased. On a match, the duplicate dialog is shown and binding is
                // skipped.
                for (DeviceInfo d : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
                    if (TextUtils.equals(d.mMd5.toUpperCase(), SN.toUpperCase())) {
                        DialogUtil.showDialog(MtAirSwitchScanConfig.this, R.string.text_device_repeat, new DialogClickListener() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }

                startBindActivity(SN, deviceSubType);

                break;

            case "fromServerMacCheckSNFail":
                decodeHandler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(MtAirSwitchScanConfig.this, R.string.text_add_fail);
                break;
        }
    }

    @Override
    protected void onPause() {
        // The decoder is quit and set to null before the camera closes; openCamera builds a fresh
        // one.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        captureSession.pause();
        cameraManager.close();
        // With no surface, the callback added in onResume is still pending, so it is removed here;
        // onResume adds it again.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();

        restartOnResume = true;
        previewPaused = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is built on each resume and given to the viewfinder, because onPause
        // closed the previous one.
        cameraManager = new CameraManager(getApplication());
        LogUtil.d(TAG, " ScanInviteActivity  onResume .....");

        getViewfinderView().setCameraManager(cameraManager);

        decodeHandler = null;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            if (restartOnResume && !previewPaused) {
                openCamera();
            }
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        captureSession.resume();

        Intent intent = getIntent();

        // Formats and charset are recomputed from the launching intent on each resume. A SCAN
        // action reads formats plus an optional framing size, applied only when SCAN_WIDTH and
        // SCAN_HEIGHT are both present and positive. A Google product-scan URL uses the product
        // formats, and a zxing-prefixed URI has its formats parsed from the URI. CHARACTER_SET is
        // read in every case.
        decodeFormats = null;
        characterSet = null;

        if (intent != null) {

            String action = intent.getAction();
            String dataString = intent.getDataString();

            if ("com.google.zxing.client.android.SCAN".equals(action)) {
                decodeFormats = ScanIntentParser.parseDecodeFormats(intent);

                if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
                    int width = intent.getIntExtra("SCAN_WIDTH", 0);
                    int height = intent.getIntExtra("SCAN_HEIGHT", 0);
                    if (width > 0 && height > 0) {
                        cameraManager.setFramingSize(width, height);
                    }
                }
            } else if (dataString != null
                    && dataString.contains("http://www.google")
                    && dataString.contains("/m/products/scan")) {
                sourceUrl = dataString;
                decodeFormats = ScanIntentParser.PRODUCT_FORMATS;
            } else if (hasZxingPrefix(dataString)) {
                sourceUrl = dataString;
                Uri inputUri = Uri.parse(dataString);
                decodeFormats = ScanIntentParser.parseDecodeFormats(inputUri);
            }

            characterSet = intent.getStringExtra("CHARACTER_SET");
        }
        lightCheckBox.setChecked(isFrontLightOn());
    }

    private void init() {
        // The capture session is created once here and then paused, resumed and shut down by the
        // lifecycle methods.
        captureSession = new CaptureSession(this);

        LocalValidate localValidate = new LocalValidate();
        deviceSeries = getIntent().getStringExtra("a1_device_series");

        // Each launch starts with the stored front light flag off.
        setFrontLight(false);
    }

    private void onToolbarRightClick() {
        startManualConfig();
    }

    private void playVibrate() {
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    private void openCamera() {
        // On API 23 and later, a missing camera permission starts a request with code 1. The
        // request is asynchronous, and the open below runs right away either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
        try {
            onCameraReady();

            // Vibration on decode is enabled only once this camera path has run.
            vibrateEnabled = true;

            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();

            cameraManager.open(surfaceHolder);
            // A handler that already exists is reused. After onPause it is null, so a new one is
            // built from the current formats, charset and camera manager.
            if (decodeHandler == null) {
                decodeHandler = new DecodeHandler(this, decodeFormats, characterSet,
                        cameraManager);
            }

            // Flushes any result that sendDecodeResult stored while no handler existed.
            sendDecodeResult(null, null);

        } catch (IOException ioe) {
            // Open failures are only logged; if the open throws, no new handler is created.
            LogUtil.w(TAG, ioe);

        } catch (RuntimeException e) {
            LogUtil.w(TAG, "Unexpected error initializing camera", e);

        }
    }

    private void restartCamera() {
        // Runs the full pause and resume paths, which close the camera and build a new
        // CameraManager.
        onPause();
        onResume();
    }

    @Override
    public void initView() {

    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch of another activity from this screen resets the stored front light flag to
        // off.
        super.startActivity(intent);
        setFrontLight(false);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setFrontLight(false);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged, and the setup below still runs.
        if (holder == null) {
            LogUtil.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first callback after the surface was recorded as absent opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            if (restartOnResume && !previewPaused) {
                openCamera();
            }

        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of opening the camera directly.
        hasSurface = false;

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private static boolean hasZxingPrefix(String uriData) {

        if (uriData == null) {
            return false;
        }

        for (String s : ZXING_PREFIXES) {
            if (uriData.startsWith(s)) {
                return true;
            }
        }

        return false;
    }
}
