/*
 * Binds the hotel login layout, whose root is a RelativeLayout, to typed fields for the login
 * button, debug text, image-code input, username and password fields and an exit button. bind
 * requires ten ids, including the app icon, the image-code image and its layout, and a title
 * layout. It checks them in order and throws a NullPointerException for the first one missing. The
 * binding is built only when all ten are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.view.ClearEditText;
import androidx.viewbinding.ViewBindings;
import com.jiale.home.R;

public final class HotelLoginBinding {
    /**
     * Root of the inflated login layout; getRoot returns it as a RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final Button loginButton;

    public final TextView debugInfo;

    public final EditText imageCodeEdit;

    public final ClearEditText passwordEdit;

    public final ClearEditText usernameEdit;

    public final ImageView exitSystemButton;

    private HotelLoginBinding(RelativeLayout rootView, ImageView appIcon,
                              Button loginButton, TextView debugInfo,
                              EditText imageCodeEdit, ClearEditText passwordEdit,
                              ClearEditText usernameEdit, ImageView exitSystemButton,
                              ImageView imageCodeView, LinearLayout imgcodeLayout,
                              LinearLayout titleLayout) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.debugInfo = debugInfo;
        this.imageCodeEdit = imageCodeEdit;
        this.passwordEdit = passwordEdit;
        this.usernameEdit = usernameEdit;
        this.exitSystemButton = exitSystemButton;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static HotelLoginBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is inflated detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    public static HotelLoginBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so it returns the layout root for bind. A true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.hotel_login_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HotelLoginBinding bind(View rootView) {
        // id holds the first view that is missing when the block is left early
        int id;
        missingId: {
            id = R.id.appIcon;
            ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            // btn_login is checked second, so the appIcon above must be present first.
            id = R.id.btn_login;
            Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.debug_info;
            TextView debugInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (debugInfo == null) {
                break missingId;
            }

            id = R.id.et_imgcode;
            EditText imageCodeEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (imageCodeEdit == null) {
                break missingId;
            }

            // The username and password fields are cast to ClearEditText, so the layout must
            // declare that type for these ids or the casts fail.
            id = R.id.et_password;
            ClearEditText passwordEdit = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEdit == null) {
                break missingId;
            }

            id = R.id.et_username;
            ClearEditText usernameEdit = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
            if (usernameEdit == null) {
                break missingId;
            }

            id = R.id.exit_hotel_system_btn;
            ImageView exitSystemButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (exitSystemButton == null) {
                break missingId;
            }

            // The image-code image and its container are required as well; a layout without them
            // fails here.
            id = R.id.iv_imgcode;
            ImageView imageCodeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageCodeView == null) {
                break missingId;
            }

            id = R.id.ll_imgcode;
            LinearLayout imgcodeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (imgcodeLayout == null) {
                break missingId;
            }

            // In this layout R.id.title is cast to LinearLayout, while the same id is cast to
            // CommonToolbar in other bindings. Each cast follows whichever layout was inflated.
            id = R.id.title;
            LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // Built only after all ten lookups return views.
            return new HotelLoginBinding((RelativeLayout) rootView, appIcon, loginButton, debugInfo,
                    imageCodeEdit, passwordEdit, usernameEdit, exitSystemButton, imageCodeView,
                    imgcodeLayout, titleLayout);
        }
        // Example: a layout lacking iv_imgcode gets a message ending in ":id/iv_imgcode".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
