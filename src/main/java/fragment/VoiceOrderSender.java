/*
 * Fragment that only inflates its layout; it keeps no state and adds no listeners, so all touch
 * handling comes from the layout and the hosting screen.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jiale.home.R;

/**
 * First page of the Wi-Fi lock screen: the lock picture that the user slides away to ask for a
 * dynamic password (the screen itself shows the hint and the last unlock).
 */
public class VoiceOrderSender extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.wifi_lock_slide_page, container, false);
    }
}
