/*
 * Binds the Wi-Fi settings layout, whose root is a LinearLayout and which includes a
 * CommonToolbar. bind requires nine child ids in order and throws on the first one missing. The
 * constructor keeps seven of them and drops the rl_wifi_hide layout and the toolbar, so callers
 * can reach the three EditTexts, the two switches, the confirm button and the wifiSetting
 * container, but not those two views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

public final class WifiSetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText confirmEdit;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final EditText ssidEdit;

  @NonNull
  public final Switch enableSwitch;

  @NonNull
  public final Switch hideSwitch;

  @NonNull
  public final LinearLayout wifiSettingLayout;

  /**
   * hideLayout and securityTitleBar are accepted but not stored, so they can be reached only
   * through the view tree under getRoot().
   */
  private WifiSetBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
      @NonNull EditText confirmEdit, @NonNull EditText passwordEdit, @NonNull EditText ssidEdit,
      @NonNull RelativeLayout hideLayout, @NonNull CommonToolbar securityTitleBar,
      @NonNull Switch enableSwitch, @NonNull Switch hideSwitch,
      @NonNull LinearLayout wifiSettingLayout) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.confirmEdit = confirmEdit;
    this.passwordEdit = passwordEdit;
    this.ssidEdit = ssidEdit;
    this.enableSwitch = enableSwitch;
    this.hideSwitch = hideSwitch;
    this.wifiSettingLayout = wifiSettingLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view. Attachment, when requested, is done by the addView
    // call that follows, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.host_wifi_set_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.confrimBtn;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.item_et_confirm;
      EditText confirmEdit = ViewBindings.findChildViewById(rootView, id);
      if (confirmEdit == null) {
        break missingId;
      }

      id = R.id.item_et_password;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.item_et_ssid;
      EditText ssidEdit = ViewBindings.findChildViewById(rootView, id);
      if (ssidEdit == null) {
        break missingId;
      }

      id = R.id.rl_wifi_hide;
      RelativeLayout hideLayout = ViewBindings.findChildViewById(rootView, id);
      if (hideLayout == null) {
        break missingId;
      }

      // If the view under this id is not a CommonToolbar, binding fails with ClassCastException at
      // this assignment instead of reporting a missing view.
      id = R.id.security_title;
      CommonToolbar securityTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (securityTitleBar == null) {
        break missingId;
      }

      id = R.id.switch_enable;
      Switch enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.switch_hide;
      Switch hideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideSwitch == null) {
        break missingId;
      }

      // wifiSetting is checked last, so its absence is reported only when the eight views before
      // it were all found.
      id = R.id.wifiSetting;
      LinearLayout wifiSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after every child lookup has succeeded and throws
      // ClassCastException if the root is of another type.
      return new WifiSetBinding((LinearLayout) rootView, confirmButton, confirmEdit, passwordEdit,
          ssidEdit, hideLayout, securityTitleBar, enableSwitch, hideSwitch, wifiSettingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
