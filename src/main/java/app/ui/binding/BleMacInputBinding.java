/*
 * Binds the views of the BLE MAC input layout to typed fields: a label, a RecyclerView list, the
 * MAC EditText and an OK button. bind resolves five ids in the order written and quits at the
 * first one that is absent. It then turns that id into a resource name for a NullPointerException.
 * The root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.view.CommonToolbar;
import androidx.viewbinding.ViewBindings;
import com.jiale.home.R;

public final class BleMacInputBinding {
    private final LinearLayout rootView;

    public final TextView deviceListLabel;

    public final RecyclerView deviceList;

    public final EditText macEdit;

    public final Button okButton;

    private BleMacInputBinding(LinearLayout rootView, TextView deviceListLabel,
                               RecyclerView deviceList, EditText macEdit,
                               Button okButton, CommonToolbar titleBar) {
        this.rootView = rootView;
        this.deviceListLabel = deviceListLabel;
        this.deviceList = deviceList;
        this.macEdit = macEdit;
        this.okButton = okButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BleMacInputBinding inflate(LayoutInflater inflater) {
        // This form passes no parent and does not attach.
        return inflate(inflater, null, false);
    }

    public static BleMacInputBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root itself. Attaching,
        // if asked, is a separate addView on parent.
        View root = inflater.inflate(R.layout.activity_ble_mac_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BleMacInputBinding bind(View rootView) {
        // id holds the first view that is missing when the block is left early
        int id;
        missingId: {
            id = R.id.deviceListLabel;
            TextView deviceListLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deviceListLabel == null) {
                break missingId;
            }

            id = R.id.deviveList;
            RecyclerView deviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (deviceList == null) {
                break missingId;
            }

            id = R.id.mac_edt;
            EditText macEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (macEdit == null) {
                break missingId;
            }

            id = R.id.okBtn;
            Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            // The toolbar is checked last, so a layout missing it fails only after the four views
            // above were found.
            id = R.id.topBar;
            CommonToolbar titleBar = (CommonToolbar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            return new BleMacInputBinding((LinearLayout) rootView, deviceListLabel, deviceList,
                    macEdit, okButton, titleBar);
        }
        // For a missing mac_edt, for example, the message names the resource as
        // "<package>:id/mac_edt".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
