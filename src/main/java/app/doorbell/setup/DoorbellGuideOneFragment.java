/*
 * Builds its form in code, with no layout file: SSID, Wi-Fi password, admin password and a confirm
 * button. Confirming checks the input, then calls the blocking TOCOPlayer.initDevice on a worker
 * thread with this phone's UUID, the default time zone id and a language chosen from the locale.
 * The device writes its id into a byte buffer. Back on the UI thread, a non-zero result or an
 * empty id shows a failure toast; otherwise the bind screen opens with the id, SSID, admin
 * password and the camera flag from the arguments.
 */
package app.doorbell.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixretro.playlibrary.TOCOPlayer;
import com.jiale.home.R;
import com.sylarex.smartPartner.device.addGuide.camera.ToSeeBindActivity;

import java.util.TimeZone;

import app.util.ToastUtil;
import device.util.BuildFlags;
import device.util.DeviceUuidFactory;

/**
 * Sets up a doorbell (or ToSee camera, "IS_TOSEE_CAMERA") that the phone has joined through its
 * setup hotspot: sends it the home Wi-Fi, its admin password, this phone's id, time zone and
 * language, then, with the id it answers with, opens the bind screen.
 */
public class DoorbellGuideOneFragment extends Fragment {
    private EditText ssidEdit;
    private EditText wifiPasswordEdit;
    private EditText adminPasswordEdit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ssidEdit = new EditText(getContext());
        ssidEdit.setHint(R.string.text_wifi_name);
        wifiPasswordEdit = new EditText(getContext());
        wifiPasswordEdit.setHint(R.string.text_wifi_password);
        wifiPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        adminPasswordEdit = new EditText(getContext());
        adminPasswordEdit.setHint(R.string.text_input_pwd);
        adminPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button next = new Button(getContext());
        next.setText(R.string.text_confirm);
        // The button is passed in so that configure can disable it while the call runs.
        next.setOnClickListener(v -> configure(next));
        root.addView(ssidEdit);
        root.addView(wifiPasswordEdit);
        root.addView(adminPasswordEdit);
        root.addView(next);
        return root;
    }

    private void configure(final Button next) {
        final String ssid = ssidEdit.getText().toString().trim();
        // Only the SSID is trimmed; the passwords keep their spaces, which can be part of them.
        final String password = wifiPasswordEdit.getText().toString();
        final String adminPassword = adminPasswordEdit.getText().toString();
        // An empty Wi-Fi password passes this check, but the SSID and admin password must not be
        // empty.
        if (ssid.isEmpty() || adminPassword.isEmpty()) {
            ToastUtil.showToastRes(getContext(), R.string.text_input_error);
            return;
        }
        final String phoneId = new DeviceUuidFactory(requireContext()).getUuid();
        final TOCOPlayer.DeviceLanguage language = BuildFlags.isChineseLocale()
                ? TOCOPlayer.DeviceLanguage.DEV_LANG_CN_SIM : TOCOPlayer.DeviceLanguage.DEVICE_LANG_EN;
        // Disabling the button stops a second setup from starting while one runs; it is re-enabled
        // in the UI callback.
        next.setEnabled(false);
        new Thread(() -> {
            byte[] answer = new byte[512];
            // This call blocks until the device answers, which is why it runs on a worker thread.
            // The time zone goes as its id, such as "Europe/Berlin".
            int ret = TOCOPlayer.initDevice(ssid, password, adminPassword, phoneId, TimeZone.getDefault().getID(), language, answer);
            // The unused part of the 512-byte buffer is zeros, which trim removes, so an empty
            // answer gives an empty id.
            String did = new String(answer).trim();
            // If the fragment has left its activity while the call ran, the result is dropped.
            if (getActivity() == null) {
                return;
            }
            requireActivity().runOnUiThread(() -> {
                next.setEnabled(true);
                if (ret != 0 || did.isEmpty()) {
                    ToastUtil.showToastRes(getContext(), R.string.text_config_fail);
                    return;
                }
                Intent intent = new Intent(getActivity(), ToSeeBindActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("ssid", ssid);
                intent.putExtra("adminPwd", adminPassword);
                // The device is bound on sub channel 0.
                intent.putExtra("sub_chan", 0);
                // The flag is false when the fragment has no arguments.
                intent.putExtra("IS_TOSEE_CAMERA", getArguments() != null && getArguments().getBoolean("IS_TOSEE_CAMERA"));
                startActivity(intent);
            });
        }).start();
    }
}
