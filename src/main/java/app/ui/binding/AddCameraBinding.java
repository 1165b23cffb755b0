/*
 * Gives typed access to the views of the add-camera layout. inflate builds the layout and passes
 * its root to bind, which looks up each required child by id in a fixed order. bind stops at the
 * first missing child and throws a NullPointerException that names its resource. The binding is
 * built only when all six lookups succeed, with the root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;
import androidx.viewbinding.ViewBindings;

public final class AddCameraBinding {
    private final LinearLayout rootView;

    public final EditText nameEdit;

    public final Button okButton;

    public final TextView roomText;

    public final RelativeLayout roomLayout;

    public final EditText uidEdit;

    private AddCameraBinding(LinearLayout rootView, EditText nameEdit,
                             Button okButton, TextView roomText,
                             RelativeLayout roomLayout, CommonToolbar titleBar,
                             EditText uidEdit) {
        this.rootView = rootView;
        this.nameEdit = nameEdit;
        this.okButton = okButton;
        this.roomText = roomText;
        this.roomLayout = roomLayout;
        this.uidEdit = uidEdit;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AddCameraBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static AddCameraBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. parent only supplies layout params for the root, and
        // addView below does the attaching when asked. With attachToParent true, parent must not
        // be null.
        View root = inflater.inflate(R.layout.activity_add_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddCameraBinding bind(View rootView) {
        // id holds the first view that is missing when the block is left early
        int id;
        missingId: {
            id = R.id.nameEdt;
            EditText nameEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            // Example: if nameEdt is found but okBtn is not, id is left at R.id.okBtn when the
            // block is left.
            id = R.id.okBtn;
            Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.roomTv;
            TextView roomText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (roomText == null) {
                break missingId;
            }

            id = R.id.setRoomLayout;
            RelativeLayout roomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (roomLayout == null) {
                break missingId;
            }

            id = R.id.title;
            CommonToolbar titleBar = (CommonToolbar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.uidEdt;
            EditText uidEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (uidEdit == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. A root that is not a
            // LinearLayout fails this cast.
            return new AddCameraBinding((LinearLayout) rootView, nameEdit, okButton, roomText,
                    roomLayout, titleBar, uidEdit);
        }
        // getResourceName returns the full "package:type/name" form, so the example gives a
        // message ending in ":id/okBtn".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
