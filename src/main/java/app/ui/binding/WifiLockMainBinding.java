/*
 * Binds the Wi-Fi lock main fragment layout, whose root is a ConstraintLayout rather than a
 * LinearLayout. It exposes battery views, operation texts, a tab layout with a view pager, and
 * four layouts named for alarm, members, passwords and records. inflate builds the tree from its
 * layout, and bind checks seventeen children in a fixed order, throwing on the first missing one.
 * Three of them, bottom, mid and top, must be present for the check to pass but are not kept as
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.old.view.BatteryView;
import com.sylarex.old.view.CommonToolbar;
import com.google.android.material.tabs.TabLayout;
import com.jiale.home.R;

public final class WifiLockMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alarmLayout;

  @NonNull
  public final LinearLayout batteryLayout;

  @NonNull
  public final TextView batteryTv;

  @NonNull
  public final BatteryView horizontalBattery;

  @NonNull
  public final ImageView infoIconImgV;

  @NonNull
  public final TextView lowPower;

  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final TextView operateNoteTv;

  @NonNull
  public final TextView operateTv;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes bottom, mid and top alongside the exposed views but assigns none of them; arguments
   * follow the order of the lookups in bind.
   */
  private WifiLockMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout alarmLayout, @NonNull LinearLayout batteryLayout,
      @NonNull TextView batteryTv, @NonNull ConstraintLayout bottom,
      @NonNull BatteryView horizontalBattery, @NonNull ImageView infoIconImgV,
      @NonNull TextView lowPower, @NonNull LinearLayout memberLayout, @NonNull LinearLayout mid,
      @NonNull TextView operateNoteTv, @NonNull TextView operateTv,
      @NonNull LinearLayout passwordLayout, @NonNull LinearLayout recordLayout,
      @NonNull TabLayout tabLayout, @NonNull CommonToolbar toolbar, @NonNull RelativeLayout top,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.alarmLayout = alarmLayout;
    this.batteryLayout = batteryLayout;
    this.batteryTv = batteryTv;
    this.horizontalBattery = horizontalBattery;
    this.infoIconImgV = infoIconImgV;
    this.lowPower = lowPower;
    this.memberLayout = memberLayout;
    this.operateNoteTv = operateNoteTv;
    this.operateTv = operateTv;
    this.passwordLayout = passwordLayout;
    this.recordLayout = recordLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiLockMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiLockMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params during inflation; when attachToParent
    // is true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wifi_lock_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiLockMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Example: if tabLayout is missing, the thirteen lookups before it succeed, id is set to
    // R.id.tabLayout, the null check breaks out of the block and the exception names tabLayout;
    // views after it, such as viewPager, are never looked up.
    missingId: {
      id = R.id.alarm_layout;
      LinearLayout alarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmLayout == null) {
        break missingId;
      }

      id = R.id.batteryLayout;
      LinearLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.batteryTv;
      TextView batteryTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTv == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.horizontalBattery;
      // horizontalBattery is a custom BatteryView; bind only finds it and sets nothing on it.
      BatteryView horizontalBattery = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBattery == null) {
        break missingId;
      }

      id = R.id.infoIconImgV;
      ImageView infoIconImgV = ViewBindings.findChildViewById(rootView, id);
      if (infoIconImgV == null) {
        break missingId;
      }

      id = R.id.low_power;
      TextView lowPower = ViewBindings.findChildViewById(rootView, id);
      if (lowPower == null) {
        break missingId;
      }

      id = R.id.member_layout;
      LinearLayout memberLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberLayout == null) {
        break missingId;
      }

      id = R.id.mid;
      LinearLayout mid = ViewBindings.findChildViewById(rootView, id);
      if (mid == null) {
        break missingId;
      }

      id = R.id.operateNoteTv;
      TextView operateNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (operateNoteTv == null) {
        break missingId;
      }

      id = R.id.operateTv;
      TextView operateTv = ViewBindings.findChildViewById(rootView, id);
      if (operateTv == null) {
        break missingId;
      }

      id = R.id.password_layout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.record_layout;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The toolbar field comes from R.id.title, so the layout must give its toolbar that id for
      // this lookup to succeed.
      id = R.id.title;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view exception.
      return new WifiLockMainBinding((ConstraintLayout) rootView, alarmLayout, batteryLayout,
          batteryTv, bottom, horizontalBattery, infoIconImgV, lowPower, memberLayout, mid,
          operateNoteTv, operateTv, passwordLayout, recordLayout, tabLayout, toolbar, top,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch failures from bind
    // should expect that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
