/*
 * Shows a siren's doorbell and alarm settings, each with a song name and a volume, in a bottom
 * sheet. On start, and again on each thinkerSubStateOk, it checks whether the siren is online and,
 * if so, asks for its settings. The settings arrive as thinkerSirenCheckOk, and the labels are
 * filled from Global.sirenInfoList. A failed check only shows a toast.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.gl.DevConnectState;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;
import app.util.ToastUtil;

import java.util.Objects;

public class SirenDialog extends BaseBottomSheetDialogFragment {

    private TextView doorbellSongTv, doorbellSoundTv, sirenSongTv, sirenSoundTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_siren;
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSirenCheckOk":
                int doorbellSong = 0, doorbellSoundVol = 0, sirenSong = 0, sirenSoundVol = 0;
                // If the list holds several entries of one type, the last one wins. A type missing
                // from the list keeps voice and volume 0.
                for (SirenInfo siren : Global.sirenInfoList) {
                    Log.e("SlaveHandleImp 11", "Type = " + siren.mType.name() + " ; mVoice = " + siren.mVoice + "; mVolume = " + siren.mVolume);
                    if (siren.mType == SirenSetType.ALARM) {
                        sirenSong = siren.mVoice;
                        sirenSoundVol = siren.mVolume;
                    }
                    if (siren.mType == SirenSetType.DOORBELL) {
                        doorbellSong = siren.mVoice;
                        doorbellSoundVol = siren.mVolume;
                    }
                }
                String[] songArray = getActivity().getResources().getStringArray(R.array.text_slave_bell_song);
                // Voice numbers start at 1, so voice 3 maps to index 2. Any number outside the
                // array, including the default 0, falls back to the first song.
                int bellPos = doorbellSong - 1;
                if (bellPos < songArray.length && bellPos >= 0) {
                    doorbellSongTv.setText(songArray[bellPos]);
                } else {
                    doorbellSongTv.setText(songArray[0]);
                }

                // The volume number goes straight after the volume label, with no separator.
                doorbellSoundTv.setText(getContext().getString(R.string.text_slave_volume) + doorbellSoundVol);

                songArray = getContext().getResources().getStringArray(R.array.text_slave_sound_song);
                sirenSong -= 1;
                if (sirenSong < songArray.length && sirenSong >= 0) {
                    sirenSongTv.setText(songArray[sirenSong]);
                } else {
                    sirenSongTv.setText(songArray[0]);
                }
                sirenSoundTv.setText(getContext().getString(R.string.text_slave_volume) + sirenSoundVol);
                break;
            case "thinkerSirenCheckFail":
                ToastUtil.showToastRes(getContext(), R.string.text_load_data_failed);
                break;
            case "thinkerSubStateOk":
                // Every state reply leads to a new siren settings request, as long as the siren is
                // online.
                refreshSirenState();
                break;
        }
    }


    public void refreshSirenState() {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // When the device is offline, no settings request is sent, so the labels keep their
        // current text.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
            return;
        }
        // The answer arrives as thinkerSirenCheckOk or thinkerSirenCheckFail.
        Global.soLib.slaveHandle.thinkerSirenCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenCheckOk");
        filter.addAction("thinkerSirenCheckFail");
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);
        doorbellSongTv = bodyView.findViewById(R.id.doorbellSongTv);
        doorbellSoundTv = bodyView.findViewById(R.id.doorbellSoundTv);
        sirenSongTv = bodyView.findViewById(R.id.sirenSongTv);
        sirenSoundTv = bodyView.findViewById(R.id.sirenSoundTv);
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        refreshSirenState();
    }
}
