/*
 * Wraps the security_mode_dialog_layout, a LinearLayout root with a tip text, cancel and detail
 * buttons, and four option groups. The groups are at home, at night, disarm and go out, each a
 * LinearLayout holding an ImageView and a TextView. inflate builds the tree and bind resolves all
 * fifteen children by id. The first absent child aborts bind with a NullPointerException naming
 * it. Every resolved child is exposed, grouped per option, and the root through getRootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

/**
 * Binds security_mode_dialog_layout.xml.
 */
public final class SecurityModeDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.ralviMexTipTv.
   */
  @NonNull
  public final TextView ralviMexTipTv;

  /**
   * Bound from R.id.cancel; detailButton comes from R.id.detail.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button detailButton;

  /**
   * Bound from R.id.ll_at_home; its icon and text come from img_at_home and tv_at_home. The other
   * three groups follow the same ll_, img_ and tv_ pattern.
   */
  @NonNull
  public final LinearLayout atHomeLayout;

  @NonNull
  public final ImageView atHomeIcon;

  @NonNull
  public final TextView atHomeText;

  @NonNull
  public final LinearLayout atNightLayout;

  @NonNull
  public final ImageView atNightIcon;

  @NonNull
  public final TextView atNightText;

  @NonNull
  public final LinearLayout disarmLayout;

  @NonNull
  public final ImageView disarmIcon;

  @NonNull
  public final TextView disarmText;

  @NonNull
  public final LinearLayout goOutLayout;

  @NonNull
  public final ImageView goOutIcon;

  @NonNull
  public final TextView goOutText;

  /**
   * Parameters are ordered per option group as layout, icon, text, unlike the lookup order in
   * bind. A caller of this constructor must follow this order, not the order of the lookups.
   */
  private SecurityModeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ralviMexTipTv, @NonNull Button cancelButton, @NonNull Button detailButton,
      @NonNull LinearLayout atHomeLayout, @NonNull ImageView atHomeIcon,
      @NonNull TextView atHomeText, @NonNull LinearLayout atNightLayout,
      @NonNull ImageView atNightIcon, @NonNull TextView atNightText,
      @NonNull LinearLayout disarmLayout, @NonNull ImageView disarmIcon,
      @NonNull TextView disarmText, @NonNull LinearLayout goOutLayout,
      @NonNull ImageView goOutIcon, @NonNull TextView goOutText) {
    this.rootView = rootView;
    this.ralviMexTipTv = ralviMexTipTv;
    this.cancelButton = cancelButton;
    this.detailButton = detailButton;
    this.atHomeLayout = atHomeLayout;
    this.atHomeIcon = atHomeIcon;
    this.atHomeText = atHomeText;
    this.atNightLayout = atNightLayout;
    this.atNightIcon = atNightIcon;
    this.atNightText = atNightText;
    this.disarmLayout = disarmLayout;
    this.disarmIcon = disarmIcon;
    this.disarmText = disarmText;
    this.goOutLayout = goOutLayout;
    this.goOutIcon = goOutIcon;
    this.goOutText = goOutText;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SecurityModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself; attaching, if requested, is done
    // explicitly and then needs a non-null parent.
    View root = inflater.inflate(R.layout.security_mode_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityModeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run tip, cancel, detail, then the four img_ ids, the four ll_ ids and the four tv_
      // ids.
      id = R.id.ralviMexTipTv;
      TextView ralviMexTipTv = ViewBindings.findChildViewById(rootView, id);
      if (ralviMexTipTv == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.detail;
      Button detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      // All icons are checked before any group layout. If img_go_out and ll_at_home are both
      // absent, the error names img_go_out.
      id = R.id.img_at_home;
      ImageView atHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (atHomeIcon == null) {
        break missingId;
      }

      id = R.id.img_at_night;
      ImageView atNightIcon = ViewBindings.findChildViewById(rootView, id);
      if (atNightIcon == null) {
        break missingId;
      }

      id = R.id.img_disarm;
      ImageView disarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (disarmIcon == null) {
        break missingId;
      }

      id = R.id.img_go_out;
      ImageView goOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (goOutIcon == null) {
        break missingId;
      }

      id = R.id.ll_at_home;
      LinearLayout atHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (atHomeLayout == null) {
        break missingId;
      }

      id = R.id.ll_at_night;
      LinearLayout atNightLayout = ViewBindings.findChildViewById(rootView, id);
      if (atNightLayout == null) {
        break missingId;
      }

      id = R.id.ll_disarm;
      LinearLayout disarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (disarmLayout == null) {
        break missingId;
      }

      id = R.id.ll_go_out;
      LinearLayout goOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (goOutLayout == null) {
        break missingId;
      }

      // Text views come last: a layout missing only tv_go_out passes fourteen checks and fails on
      // the fifteenth.
      id = R.id.tv_at_home;
      TextView atHomeText = ViewBindings.findChildViewById(rootView, id);
      if (atHomeText == null) {
        break missingId;
      }

      id = R.id.tv_at_night;
      TextView atNightText = ViewBindings.findChildViewById(rootView, id);
      if (atNightText == null) {
        break missingId;
      }

      id = R.id.tv_disarm;
      TextView disarmText = ViewBindings.findChildViewById(rootView, id);
      if (disarmText == null) {
        break missingId;
      }

      id = R.id.tv_go_out;
      TextView goOutText = ViewBindings.findChildViewById(rootView, id);
      if (goOutText == null) {
        break missingId;
      }

      // Reorders the lookup results into the constructor's grouped order; the root is cast only
      // now, after every child is found.
      return new SecurityModeDialogBinding((LinearLayout) rootView, ralviMexTipTv, cancelButton,
          detailButton, atHomeLayout, atHomeIcon, atHomeText, atNightLayout, atNightIcon,
          atNightText, disarmLayout, disarmIcon, disarmText, goOutLayout, goOutIcon, goOutText);
    }
    // id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
