/*
 * Shows a full-screen incoming-call screen for the door-bell camera whose id arrives as the "did"
 * extra, and rings and vibrates while a ten-second CallTimer counts down. Accepting searches every
 * home's devices for that camera id, then either opens the door-bell player directly or first asks
 * the user to pick a home. Refusing or timing out closes the screen, and a timeout without
 * acceptance posts a visit notification instead. The chosen home and device go to the player
 * through Global.editHome and Global.deviceInfo, and the camera id goes as the "did" extra.
 */
package com.ixretro.push;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CountDownView;
import com.sylarex.old.view.TouchSwitchButton;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.jiale.home.R;
import com.ixretro.play.DoorBellPlayActivity;
import com.ixretro.play.DoorBellPlayHDActivity;

import app.util.DialogUtil;
import listener.OnItemClickListener;
import pushutil.PushNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InCallActivity extends BaseActivity {
  private CountDownView countDownView;
  private TextView countDownText, numText;
  private TouchSwitchButton acceptButton, refuseButton;
  private ImageView slideUpImage;
  private Vibrator vibrator;

  private CallTimer callTimer;

  private MediaPlayer ringPlayer;

  private String camUid = "";
  /**
   * homeNames, homes and devices are parallel: entry i of each belongs to the same match, and
   * showActionDialog relies on this to map a tapped position back to a home and a device.
   */
  private final List<String> homeNames = new ArrayList<>();
  private final List<HomeInfo> homes = new ArrayList<>();
  private final List<DeviceInfo> devices = new ArrayList<>();
  /**
   * Set when the accept slide is selected; CallTimer.onFinish reads it to decide whether to post
   * the visit notification.
   */
  private boolean accepted = false;
  /**
   * True once a matched device has mSubType 1; its value is passed on with the visit notification.
   */
  private boolean hasCamDevice = false;

  /**
   * Rebuilds the three lists on each call, then acts on the number of matching homes: one opens
   * the player at once, more than one shows the picker, and none leaves the screen as it is.
   */
  private void routeToPlayer() {
    homes.clear();
    devices.clear();
    homeNames.clear();
    for (HomeInfo info : Global.soLib.homeHandle.getHomeList()) {
      for (DeviceInfo device : Global.soLib.roomHandle.getDeviceListAll(info.mHomeId)) {
        String uuid = device.mCamUID;
        // A device's camera id may carry a suffix after a colon, which is cut off before
        // comparing; for example "X1:2" is compared as "X1" against camUid.
        if (uuid.contains(":")) {
          uuid = device.mCamUID.substring(0, device.mCamUID.indexOf(":"));
        }
        if (TextUtils.equals(uuid, camUid)) {
          homes.add(info);
          devices.add(device);
          homeNames.add(info.mName);
          if (device.mSubType == 1) {
            hasCamDevice = true;
          }
          // Stops scanning this home after its first match, so each home adds at most one entry
          // and the three lists stay the same length.
          break;
        }
      }
    }
    if (homes.size() == 1) {
      Global.editHome = homes.get(0);
      Global.deviceInfo = devices.get(0);
      Intent intent = new Intent();
      // Landscape opens the HD player and portrait the regular one; both get the same extras.
      if (getResources().getConfiguration().orientation
          == Configuration.ORIENTATION_LANDSCAPE) {
        intent.setClass(InCallActivity.this, DoorBellPlayHDActivity.class);
      } else {
        intent.setClass(InCallActivity.this, DoorBellPlayActivity.class);
      }
      intent.putExtra("did", camUid);
      intent.putExtra("isPreView", true);
      startActivity(intent);
      countDownView.cancelLongPress();
      finish();
    } else if (homes.size() > 1) {
      // 让用户去选择
      showActionDialog();
    }
  }

  /**
   * Plays the packaged bell_ringing resource on the ring stream, looping until onDestroy stops it.
   * If setting the source, preparing or starting throws one of the two caught exceptions, the
   * player is released and left null, which onDestroy checks for.
   */
  private void startRingtone() {
    ringPlayer = new MediaPlayer();
      try {
        ringPlayer = new MediaPlayer();
        ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
          ringPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bell_ringing));
        ringPlayer.setLooping(true);
        // prepare() here is the blocking form, so start() can follow it at once.
        ringPlayer.prepare();
        ringPlayer.start();
      } catch (IllegalStateException e) {
        e.printStackTrace();
        ringPlayer.release();
        ringPlayer = null;
      } catch (IOException e) {
        e.printStackTrace();
        ringPlayer.release();
        ringPlayer = null;
      }
  }

  /**
   * Lists homeNames; the tapped position then indexes homes and devices, which is valid only
   * because routeToPlayer appends to all three together.
   */
  private void showActionDialog() {
    DialogUtil.showItemDialog(
        InCallActivity.this,
        homeNames,
        new OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            OnItemClickListener.super.onItemClick(view, position);
            Global.editHome = homes.get(position);
            Global.deviceInfo = devices.get(position);
            Intent intent = new Intent();
            if (InCallActivity.this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
              intent.setClass(InCallActivity.this, DoorBellPlayHDActivity.class);
            } else {
              intent.setClass(InCallActivity.this, DoorBellPlayActivity.class);
            }
            intent.putExtra("did", camUid);
            intent.putExtra("isPreView", true);
            InCallActivity.this.startActivity(intent);
            InCallActivity.this.finish();
          }
        });
  }

  @Override
  public void initView() {
    RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);

    countDownView = ((CountDownView) findViewById(R.id.cd_view));
    countDownText = ((TextView) findViewById(R.id.count_down_text));
    numText = ((TextView) findViewById(R.id.num));
    acceptButton = ((TouchSwitchButton) findViewById(R.id.accept_call));
    refuseButton = ((TouchSwitchButton) findViewById(R.id.refuse_call));
    slideUpImage = ((ImageView) findViewById(R.id.slide_up_img));
    // Shows characters 6 to 11 of the camera id, so camUid must be at least 12 characters long or
    // substring throws.
    String text = camUid.substring(6, 12);
    numText.setText(text);
    // The starting label matches the 10000 ms CallTimer started in onCreate; onTick overwrites it
    // each second.
    countDownText.setText("10s");
    // 默认开始加载
    countDownView.start();

    countDownView.setOnLoadingFinishListener(
        new CountDownView.OnLoadingFinishListener() {
          @Override
          public void finish() {
          }
        });

    // Tapping the countdown view restarts its animation through onClick.
    countDownView.setOnClickListener(this);

    acceptButton.setOnSelectedListener(
        new TouchSwitchButton.OnActionSelectedListener() {
          @Override
          public int onSelected() {
            // Stops vibrating before routing; accepted is then set so that the timer, if it still
            // fires, posts no notification. The ringtone keeps playing until onDestroy releases
            // it.
            vibrator.cancel();
            routeToPlayer();
            accepted = true;
            return 0;
          }
        });
    refuseButton.setOnSelectedListener(
        new TouchSwitchButton.OnActionSelectedListener() {
          @Override
          public int onSelected() {
            // Refusing leaves accepted false; finishing the activity leads to onDestroy, which
            // stops the ringtone.
            vibrator.cancel();
            finish();
            return 0;
          }
        });

    slideUpImage.setAlpha(0.5f);
    // Moves the slide hint 10 px up and back again, repeating without end.
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(slideUpImage, "translationY", 0, -10);
    animator.setDuration(400);
    animator.setRepeatCount(ObjectAnimator.INFINITE);
    animator.setRepeatMode(ObjectAnimator.REVERSE);
    animator.start();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.cd_view) {
      countDownView.start();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These flags let the call screen show over the lock screen, wake the display and keep it on.
    Window win = getWindow();
    win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    setContentView(R.layout.activity_calling_view);

    // Must run before initView, which reads camUid to fill the number label.
    camUid = getIntent().getStringExtra("did");

    initView();
    startRingtone();

    vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    // Vibrator pattern: wait 1000 ms, vibrate 1000 ms, wait 2000 ms, vibrate 50 ms; repeat index 0
    // loops the whole pattern until cancel().
    long[] pattern = {1000, 1000, 2000, 50};
    vibrator.vibrate(pattern, 0);

    accepted = false;
    // Runs for 10 s and ticks every second; onTick shows whole seconds left, so 9400 ms shows
    // "9s".
    callTimer = new CallTimer(10000, 1000);
    callTimer.start();
  }

  @Override
  protected void onDestroy() {
    // ringPlayer is null when startRingtone failed.
    if (ringPlayer != null) {
      if (ringPlayer.isPlaying()) {
        ringPlayer.stop();
      }
      ringPlayer.release();
      ringPlayer = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  class CallTimer extends CountDownTimer {

    public CallTimer(long millisInFuture, long CountDownInterval) {
      super(millisInFuture, CountDownInterval);
    }

    @Override
    public void onFinish() {
      // A visit notification is posted only when the call was never accepted; vibration stops and
      // the screen closes either way.
      if (!accepted) {
          PushNotifier.showVisitNotification(InCallActivity.this, getString(R.string.text_have_a_visit), camUid, hasCamDevice);
      }
      vibrator.cancel();
      finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      countDownText.setText(millisUntilFinished / 1000 + "s");
    }
  }
}
