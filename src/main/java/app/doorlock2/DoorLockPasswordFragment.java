/*
 * Takes a numeric door lock app password and sends it to the current device as an insert or an
 * update. initViews wires the field, the show/hide toggle and the next button, and the text
 * watcher enables next only at four or more characters. onClick checks the length again, shows a
 * loading dialog and sends a DoorLockAppPassword through Global.soLib, using the home and device
 * ids held in Global.
 */
package app.doorlock2;

import app.listener.SimpleTextWatcher;
import app.util.LoadingDialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.jiale.home.R;

/**
 * Non-default constructor. A fragment recreated by the system gets the no-arg one; deviceKey and
 * passId are kept in its arguments and read back in initData.
 */
@SuppressLint("ValidFragment")
public class DoorLockPasswordFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Replaced by the field's text on each click before it is sent.
     */
    private String passwordText;
    private String deviceKey;
    /**
     * 0 makes the click send INSERT; any other id is sent as UPDATE with that id in the payload.
     */
    private int passId;

    private EditText pwdEdit;
    private ToggleButton pwdToggle;
    private Button nextButton;

    public DoorLockPasswordFragment() {
    }

    public DoorLockPasswordFragment(String deviceKey, String passwordText, int passId) {
        this.deviceKey = deviceKey;
        this.passwordText = passwordText;
        this.passId = passId;
        Bundle args = new Bundle();
        args.putString("deviceKey", deviceKey);
        args.putInt("passId", passId);
        setArguments(args);
    }

    @Override
    protected void initViews(View view) {
        this.nextButton = (Button) view.findViewById(R.id.next);
        this.pwdToggle = (ToggleButton) view.findViewById(R.id.togglePwd);
        this.pwdEdit = (EditText) view.findViewById(R.id.psw);
        this.pwdToggle.setVisibility(View.VISIBLE);
        this.pwdEdit.setHint(R.string.text_door_password);
        // Caps input at 8 characters; with the 4-character minimum below, accepted passwords are 4
        // to 8 digits long.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(8);
        this.pwdEdit.setFilters(filters);
        this.pwdEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER
                | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
        this.pwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting back to 3 characters disables next again.
                nextButton.setEnabled(s.length() >= 4);
            }
        });

        this.pwdToggle.setOnCheckedChangeListener(this);
        this.nextButton.setOnClickListener(this);
        // Starts disabled because the field is empty until the watcher sees at least 4 characters.
        this.nextButton.setEnabled(false);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_set_doorlock_psw, null);
    }

    @Override
    public void initData() {
        // Without arguments the fields keep their current values, which are null and 0 after the
        // no-arg constructor.
        if (getArguments() != null) {
            this.deviceKey = getArguments().getString("deviceKey");
            this.passId = getArguments().getInt("passId");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
        if (isChecked) {
            this.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after the transformation method is swapped.
        this.pwdEdit.setSelection(this.pwdEdit.getText().length());
    }

    @Override
    public void onClick(View view) {
        this.passwordText = this.pwdEdit.getText().toString();
        // Repeats the watcher's check, so a click with fewer than 4 characters sends nothing and
        // shows no dialog.
        if (this.passwordText.length() < 4) {
            return;
        }

        LoadingDialog.showIfNotFinishing(this.getActivity());
        Log.e("SetDoorLockAppPassword", "passId:" + this.passId);
        DoorLockAppPassword appPassword = new DoorLockAppPassword(this.passId, this.deviceKey, this.passwordText);
        // Example: passId 0 gives INSERT; passId 3 gives UPDATE of id 3.
        ActionFullType actionType = passId == 0 ? ActionFullType.INSERT : ActionFullType.UPDATE;
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, actionType, appPassword);
    }
}
