/*
 * Holds the password string itself, so setPassword can be called before or after the view exists.
 * onCreateView copies the stored value into the text view, and later calls write to it directly.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jiale.home.R;

/**
 * Second page of the Wi-Fi lock screen: the dynamic password that the server gave for the lock.
 */
public class PasswordFragment extends Fragment {

    private TextView passwordText;
    /**
     * Starts empty, so the text view shows nothing until a password arrives.
     */
    private String password = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_lock_password_page, container, false);
        passwordText = view.findViewById(R.id.password_tv);
        passwordText.setText(password);
        return view;
    }

    public void setPassword(String password) {
        this.password = password;
        // passwordText is null until onCreateView runs; until then only the field is updated.
        if (passwordText != null) {
            passwordText.setText(password);
        }
    }
}
