/*
 * Screen for adjusting the doorbell or siren sound. On opening, it asks the device for its siren
 * settings and fills the song label and the 0–7 volume bar from the broadcast reply. The user
 * picks a song in SoundSongChooseAty, and song and volume are sent to the device when the user
 * releases the bar. The "bellType" extra decides whether DOORBELL or ALARM entries are read and
 * written. songPos is a zero-based index into the string arrays, while the device uses one-based
 * voice numbers. A 5-second timeout posted after each set request is cancelled when any of the
 * four registered broadcasts arrives.
 */
package com.sylarex.smartPartner.device.detailSylarex.bellSong;

import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.slave.SoundSongChooseAty;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.jiale.home.R;

/**
 * 门铃、警笛声音调节 界面
 */
public class ChooseSongAty extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Zero-based index into the bell or siren song array; the device's voice number is songPos +
     * 1.
     */
    private int songPos = 0;
    /**
     * Last progress reported by the seek bar; passed to the song chooser under the key
     * "songVolumn".
     */
    private int volume = 0;
    private SeekBar seekBar;
    private TextView songText;
    /**
     * True for the doorbell, false for the siren; stays false when the launching intent has no
     * extras.
     */
    private Boolean bellType = false;

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        seekBar = (SeekBar) findViewById(R.ViewIds.item_sound_volume);
        songText = (TextView) findViewById(R.ViewIds.item_item_sound_song);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean returns false when the key is absent, so a missing extra means siren.
            bellType = extras.getBoolean("bellType");
        }
        if (bellType) {
            toolbar.setMainTitle(R.string.text_door_bell_sound);
        } else {
            toolbar.setMainTitle(R.string.text_siren_sound);
        }
        // The volume bar runs from 0 to 7, giving eight steps.
        seekBar.setMax(7);
        // Placeholder shown until the check reply fills in the real song name.
        songText.setText(R.string.text_getting);
        // The answer to this request arrives as thinkerSirenCheckOk or thinkerSirenCheckFail in
        // onMyReceive.
        Global.soLib.slaveHandle.thinkerSirenCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.ViewIds.item_sound_song_layout).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 77 is both the request code used in onClick and the result code expected back; any other
        // result leaves songPos and the label unchanged.
        if (resultCode == 77) {
            Bundle posExtras = data.getExtras(); // data为B中回传的Intent

            songPos = posExtras.getInt("POS");
            Bundle typeExtras = data.getExtras(); // data为B中回传的Intent
            if (typeExtras != null) {
                // The label array is chosen from the bellType extra returned by the chooser, not
                // from the field.
                boolean bellType = typeExtras.getBoolean("bellType");
                if (bellType) {
                    songText.setText(getResources().getStringArray(R.array.text_slave_bell_song)[songPos]);
                } else {
                    songText.setText(getResources().getStringArray(R.array.text_slave_sound_song)[songPos]);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.item_sound_song_layout:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("songPos", songPos);
                bundle.putInt("songVolumn", volume);
                bundle.putBoolean("bellType", bellType);
                intent.putExtras(bundle);
                intent.setClass(this, SoundSongChooseAty.class);
                // The chosen position comes back through onActivityResult.
                startActivityForResult(intent, 77);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_song_aty);
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();

        // Each action here has a matching case in onMyReceive.
        myIntentFilter.addAction("thinkerSirenCheckOk");
        myIntentFilter.addAction("thinkerSirenCheckFail");
        myIntentFilter.addAction("thinkerSirenSetOk");
        myIntentFilter.addAction("thinkerSirenSetFail");

        // Registration happens before initView, which sends the check request whose reply arrives
        // as one of these broadcasts.
        registerReceiver(myIntentFilter);
        this.initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every one of the four broadcasts cancels the pending timeout toast, check replies
        // included.
        handler.removeCallbacks(timeoutRunnable);
        switch (intent.getAction()) {
            case "thinkerSirenCheckOk":

                int alarmVoice = 0;
                int doorbellVoice = 0;
                int alarmVolume = 0;
                int doorbellVolume = 0;

                // If several entries share a type, the last one wins; a type with no entry keeps
                // voice and volume at 0.
                for (SirenInfo siren : Global.sirenInfoList) {
                    Log.e("SlaveHandleImp 11", "Type = " + siren.mType.name() + " ; mVoice = "
                            + siren.mVoice + "; mVolume = " + siren.mVolume);

                    if (siren.mType == SirenSetType.ALARM) {
                        alarmVoice = siren.mVoice;
                        alarmVolume = siren.mVolume;
                    }
                    if (siren.mType == SirenSetType.DOORBELL) {
                        doorbellVoice = siren.mVoice;
                        doorbellVolume = siren.mVolume;
                    }
                }
                if (bellType) {

                    // Converts the one-based voice to an index, e.g. voice 3 becomes 2; a missing
                    // entry gives voice 0, so -1, which falls back to index 0.
                    songPos = doorbellVoice - 1;

                    String[] songs = getResources().getStringArray(R.array.text_slave_bell_song);
                    if (songPos < songs.length && songPos >= 0) {
                        songText.setText(songs[songPos]);
                    } else {
                        songText.setText(songs[0]);
                        songPos = 0;
                    }
                    // setProgress reports the new value through onProgressChanged, updating
                    // volume, but does not call onStopTrackingTouch, so no set request is sent.
                    seekBar.setProgress(doorbellVolume);

                } else {
                    songPos = alarmVoice - 1;
                    String[] songs = getResources().getStringArray(R.array.text_slave_sound_song);
                    if (songPos < songs.length && songPos >= 0) {
                        songText.setText(songs[songPos]);
                    } else {
                        songText.setText(songs[0]);
                        songPos = 0;
                    }
                    seekBar.setProgress(alarmVolume);
                }
                break;
            case "thinkerSirenCheckFail":
                ToastUtil.showToastRes(this, R.string.text_load_data_failed);
                break;
            case "thinkerSirenSetOk":
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                break;
            case "thinkerSirenSetFail":
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("ChooseSongAty", "onProgressChanged: mProgress = " + volume);
        // Also runs for programmatic setProgress calls, with fromUser false.
        volume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("ChooseSongAty", "onStopTrackingTouch:  progress = " + seekBar.getProgress());
        SirenSetType type = bellType ? SirenSetType.DOORBELL : SirenSetType.ALARM;
        // Converts back to a one-based voice, e.g. songPos 2 sends voice 3, with the bar's current
        // volume.
        SirenInfo info = new SirenInfo(type, songPos + 1, seekBar.getProgress());
        Log.e("ChooseSongAty", "onStopTrackingTouch: info.mVolume = " + info.mVolume);
        Global.soLib.slaveHandle.thinkerSirenSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, info);
        // If no reply broadcast arrives within 5 seconds, showTimeout displays the network timeout
        // toast.
        handler.postDelayed(timeoutRunnable, 5000);
    }


    Runnable timeoutRunnable = () -> ChooseSongAty.this.showTimeout();

    private void showTimeout() {
        ToastUtil.showToastRes(ChooseSongAty.this, R.string.text_net_out_time);
    }
}
