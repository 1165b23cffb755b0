/*
 * Gives typed access to the settings tab of the hotel main screen, under a LinearLayout root. The
 * tab is a column of tappable rows: about, BLE upgrade, control center, device management,
 * firmware updates, history, mobile template and multi-control. It also has a logout button and a
 * user-name label. bind resolves 26 child views in a fixed order and throws NullPointerException
 * naming the first absent id. Only the rows, the logout button and two text views are kept as
 * fields. The icons, arrows and some labels must exist but are then dropped. This class has only
 * the three-argument inflate, which ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

/**
 * Every public field is set from a view that bind found, so none is null on a constructed binding.
 */
public final class HotelMainMoreFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other rows, the about row is a LinearLayout rather than a RelativeLayout. A layout
   * change to its type makes the assignment in bind fail.
   */
  @NonNull
  public final LinearLayout aboutBtn;

  @NonNull
  public final RelativeLayout bleUpgradeBtn;

  @NonNull
  public final RelativeLayout ctrlCenterBtn;

  /**
   * The one control-center label kept, separate from the ctrlCenterText label that bind checks but
   * drops.
   */
  @NonNull
  public final TextView ctrlCenterSetText;

  @NonNull
  public final RelativeLayout devManageBtn;

  @NonNull
  public final RelativeLayout firmwareUpdatesBtn;

  @NonNull
  public final RelativeLayout historyBtn;

  @NonNull
  public final Button logoutBtn;

  @NonNull
  public final RelativeLayout mobileTemplateBtn;

  @NonNull
  public final RelativeLayout mutilControlBtn;

  @NonNull
  public final TextView userName;

  /**
   * Takes every looked-up view in lookup order. Eleven are stored, the rest are dropped after this
   * call, so callers who need an icon or arrow must find it themselves.
   */
  private HotelMainMoreFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aboutBtn, @NonNull ImageView aboutUsImgv,
      @NonNull RelativeLayout bleUpgradeBtn, @NonNull ImageView bleUpgradeImg,
      @NonNull ImageView ctrlCenterArrow, @NonNull RelativeLayout ctrlCenterBtn,
      @NonNull TextView ctrlCenterSetText, @NonNull TextView ctrlCenterText,
      @NonNull RelativeLayout devManageBtn, @NonNull ImageView devManageImg,
      @NonNull RelativeLayout firmwareUpdatesBtn, @NonNull ImageView firmwareUpdatesImg,
      @NonNull RelativeLayout historyBtn, @NonNull ImageView historyImg, @NonNull ImageView homeImg,
      @NonNull ImageView iconArrow, @NonNull ImageView iconArrow2, @NonNull ImageView iconArrow3,
      @NonNull ImageView iconArrow5, @NonNull Button logoutBtn,
      @NonNull RelativeLayout mobileTemplateBtn, @NonNull ImageView mobileTemplateImg,
      @NonNull RelativeLayout mutilControlBtn, @NonNull ImageView mutilControlImg,
      @NonNull TextView textMsg, @NonNull TextView userName) {
    this.rootView = rootView;
    this.aboutBtn = aboutBtn;
    this.bleUpgradeBtn = bleUpgradeBtn;
    this.ctrlCenterBtn = ctrlCenterBtn;
    this.ctrlCenterSetText = ctrlCenterSetText;
    this.devManageBtn = devManageBtn;
    this.firmwareUpdatesBtn = firmwareUpdatesBtn;
    this.historyBtn = historyBtn;
    this.logoutBtn = logoutBtn;
    this.mobileTemplateBtn = mobileTemplateBtn;
    this.mutilControlBtn = mutilControlBtn;
    this.userName = userName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelMainMoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false so the returned view is the layout root. Attaching
    // happens below, only when asked.
    View root = inflater.inflate(R.layout.hotel_main_more_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotelMainMoreFragmentBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // id is overwritten just before each of the 26 lookups. A break therefore leaves it at the
    // failing lookup's id, which is what gets reported.
    missingId: {
      id = R.id.about_btn;
      LinearLayout aboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtn == null) {
        break missingId;
      }

      id = R.id.aboutUsImgv;
      ImageView aboutUsImgv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsImgv == null) {
        break missingId;
      }

      id = R.id.ble_upgrade_btn;
      RelativeLayout bleUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (bleUpgradeBtn == null) {
        break missingId;
      }

      // Icon views such as this one are only required to exist. Removing one from the layout makes
      // bind throw even though no field uses it.
      id = R.id.ble_upgrade_img;
      ImageView bleUpgradeImg = ViewBindings.findChildViewById(rootView, id);
      if (bleUpgradeImg == null) {
        break missingId;
      }

      id = R.id.ctrl_center_arrow;
      ImageView ctrlCenterArrow = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCenterArrow == null) {
        break missingId;
      }

      id = R.id.ctrl_center_btn;
      RelativeLayout ctrlCenterBtn = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCenterBtn == null) {
        break missingId;
      }

      id = R.id.ctrl_center_set_tv;
      TextView ctrlCenterSetText = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCenterSetText == null) {
        break missingId;
      }

      // Checked but not stored, unlike ctrl_center_set_tv looked up just before.
      id = R.id.ctrl_center_tv;
      TextView ctrlCenterText = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCenterText == null) {
        break missingId;
      }

      id = R.id.dev_manage_btn;
      RelativeLayout devManageBtn = ViewBindings.findChildViewById(rootView, id);
      if (devManageBtn == null) {
        break missingId;
      }

      id = R.id.dev_manage_img;
      ImageView devManageImg = ViewBindings.findChildViewById(rootView, id);
      if (devManageImg == null) {
        break missingId;
      }

      id = R.id.firmware_updates_btn;
      RelativeLayout firmwareUpdatesBtn = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdatesBtn == null) {
        break missingId;
      }

      id = R.id.firmware_updates_img;
      ImageView firmwareUpdatesImg = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdatesImg == null) {
        break missingId;
      }

      id = R.id.history_btn;
      RelativeLayout historyBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyBtn == null) {
        break missingId;
      }

      id = R.id.history_img;
      ImageView historyImg = ViewBindings.findChildViewById(rootView, id);
      if (historyImg == null) {
        break missingId;
      }

      id = R.id.home_img;
      ImageView homeImg = ViewBindings.findChildViewById(rootView, id);
      if (homeImg == null) {
        break missingId;
      }

      // The arrow ids skip from icon_arrow3 to icon_arrow5. Only these four arrows are required,
      // and no field keeps any of them.
      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.icon_arrow2;
      ImageView iconArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow2 == null) {
        break missingId;
      }

      id = R.id.icon_arrow3;
      ImageView iconArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow3 == null) {
        break missingId;
      }

      id = R.id.icon_arrow5;
      ImageView iconArrow5 = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow5 == null) {
        break missingId;
      }

      // The logout button sits between the arrow icons and the template row in lookup order. If
      // several views are missing, the earliest in this sequence is the one named.
      id = R.id.logout_btn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.mobile_template_btn;
      RelativeLayout mobileTemplateBtn = ViewBindings.findChildViewById(rootView, id);
      if (mobileTemplateBtn == null) {
        break missingId;
      }

      id = R.id.mobile_template_img;
      ImageView mobileTemplateImg = ViewBindings.findChildViewById(rootView, id);
      if (mobileTemplateImg == null) {
        break missingId;
      }

      id = R.id.mutil_control_btn;
      RelativeLayout mutilControlBtn = ViewBindings.findChildViewById(rootView, id);
      if (mutilControlBtn == null) {
        break missingId;
      }

      id = R.id.mutil_control_img;
      ImageView mutilControlImg = ViewBindings.findChildViewById(rootView, id);
      if (mutilControlImg == null) {
        break missingId;
      }

      id = R.id.text_msg;
      TextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      // Last lookup. Reaching past it means all 26 views were found.
      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException rather than the
      // missing-view error.
      return new HotelMainMoreFragmentBinding((LinearLayout) rootView, aboutBtn, aboutUsImgv,
          bleUpgradeBtn, bleUpgradeImg, ctrlCenterArrow, ctrlCenterBtn, ctrlCenterSetText,
          ctrlCenterText, devManageBtn, devManageImg, firmwareUpdatesBtn, firmwareUpdatesImg,
          historyBtn, historyImg, homeImg, iconArrow, iconArrow2, iconArrow3, iconArrow5, logoutBtn,
          mobileTemplateBtn, mobileTemplateImg, mutilControlBtn, mutilControlImg, textMsg,
          userName);
    }
    // Reached only by a break. For example, if history_img alone is absent, the 13 lookups before
    // it pass and the message names history_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
