/*
 * Binds the views of the BLE slave scan config layout: an image, title and subtitle text, and an
 * OK button. A toolbar under id title is also required. bind checks the ids in order, and the
 * first null lookup ends the block with id still pointing at that view. That view is then reported
 * in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.old.view.CommonToolbar;
import androidx.viewbinding.ViewBindings;
import com.jiale.home.R;

public final class BleSlaveScanConfigBinding {
    private final LinearLayout rootView;

    public final ImageView configImage;

    public final TextView configSubtitle;

    public final TextView configTitle;

    public final Button okButton;

    private BleSlaveScanConfigBinding(LinearLayout rootView, ImageView configImage,
                                      TextView configSubtitle, TextView configTitle,
                                      Button okButton, CommonToolbar titleBar) {
        this.rootView = rootView;
        this.configImage = configImage;
        this.configSubtitle = configSubtitle;
        this.configTitle = configTitle;
        this.okButton = okButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BleSlaveScanConfigBinding inflate(LayoutInflater inflater) {
        // Inflates detached, with no parent for layout params.
        return inflate(inflater, null, false);
    }

    public static BleSlaveScanConfigBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        // The third argument stays false so the returned View is the layout root that bind
        // expects, not the parent. addView attaches it afterwards if asked.
        View root = inflater.inflate(R.layout.activity_ble_slave_scan_config_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BleSlaveScanConfigBinding bind(View rootView) {
        // id holds the first view that is missing when the block is left early
        int id;
        missingId: {
            // Example: a layout lacking configSubTv passes this check, then breaks out with id set
            // to R.id.configSubTv.
            id = R.id.configImagv;
            ImageView configImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (configImage == null) {
                break missingId;
            }

            id = R.id.configSubTv;
            TextView configSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (configSubtitle == null) {
                break missingId;
            }

            id = R.id.configTv;
            TextView configTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (configTitle == null) {
                break missingId;
            }

            id = R.id.okBtn;
            Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.title;
            CommonToolbar titleBar = (CommonToolbar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root cast needs a LinearLayout; any other root type throws ClassCastException
            // here.
            return new BleSlaveScanConfigBinding((LinearLayout) rootView, configImage, configSubtitle,
                    configTitle, okButton, titleBar);
        }
        // The id is turned back into its resource name, so the message says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
