/*
 * Binds the Wi-Fi lock screen for adding a password. Its views are a separated edit text for the
 * password, a random button, a name row, and two rows with texts for validTime and unValidTime.
 * inflate builds the tree from its layout, and bind resolves all nine children in order before
 * constructing the binding, so every public field is non-null once bind returns. Nothing here
 * reads or writes the values shown; callers fill the views through the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.view.SeparatedEditText;
import com.jiale.home.R;

public final class WifiLockPasswordAddBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeparatedEditText dynamicPasswordView;

  /**
   * name and nameLayout have separate ids and separate lookups, and each must be present for bind
   * to succeed.
   */
  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final CardView randomBtn;

  @NonNull
  public final CommonToolbar titleBar;

  /**
   * unValidTime and validTime are RelativeLayout rows, each paired with its own TextView field
   * ending in Tv.
   */
  @NonNull
  public final RelativeLayout unValidTime;

  @NonNull
  public final TextView unValidTimeTv;

  @NonNull
  public final RelativeLayout validTime;

  @NonNull
  public final TextView validTimeTv;

  private WifiLockPasswordAddBinding(@NonNull LinearLayout rootView,
      @NonNull SeparatedEditText dynamicPasswordView, @NonNull TextView name,
      @NonNull RelativeLayout nameLayout, @NonNull CardView randomBtn,
      @NonNull CommonToolbar titleBar, @NonNull RelativeLayout unValidTime,
      @NonNull TextView unValidTimeTv, @NonNull RelativeLayout validTime,
      @NonNull TextView validTimeTv) {
    this.rootView = rootView;
    this.dynamicPasswordView = dynamicPasswordView;
    this.name = name;
    this.nameLayout = nameLayout;
    this.randomBtn = randomBtn;
    this.titleBar = titleBar;
    this.unValidTime = unValidTime;
    this.unValidTimeTv = unValidTimeTv;
    this.validTime = validTime;
    this.validTimeTv = validTimeTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiLockPasswordAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiLockPasswordAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params but is not attached here; attaching happens only
    // through addView when attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.wifi_lock_password_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiLockPasswordAddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Example: if unValidTimeTv is missing, six lookups succeed, id holds R.id.unValidTimeTv, and
    // the thrown message names it; validTime and validTimeTv are never searched.
    missingId: {
      id = R.id.dynamicPasswordView;
      SeparatedEditText dynamicPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicPasswordView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.randomBtn;
      CardView randomBtn = ViewBindings.findChildViewById(rootView, id);
      if (randomBtn == null) {
        break missingId;
      }

      // titleBar is looked up under title_bar, the same id WifiLockPasswordBinding uses for its
      // toolbar.
      id = R.id.title_bar;
      CommonToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.unValidTime;
      RelativeLayout unValidTime = ViewBindings.findChildViewById(rootView, id);
      if (unValidTime == null) {
        break missingId;
      }

      id = R.id.unValidTimeTv;
      TextView unValidTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (unValidTimeTv == null) {
        break missingId;
      }

      id = R.id.validTime;
      RelativeLayout validTime = ViewBindings.findChildViewById(rootView, id);
      if (validTime == null) {
        break missingId;
      }

      id = R.id.validTimeTv;
      TextView validTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (validTimeTv == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all nine lookups pass, so a root of another
      // type fails with ClassCastException here.
      return new WifiLockPasswordAddBinding((LinearLayout) rootView, dynamicPasswordView, name,
          nameLayout, randomBtn, titleBar, unValidTime, unValidTimeTv, validTime, validTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
