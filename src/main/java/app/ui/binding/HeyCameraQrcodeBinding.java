/*
 * Gives typed access to the QR-code step of the camera setup flow, under a RelativeLayout root.
 * Six children must be present for bind to succeed: the next button, the agreement check box, the
 * QR image, a step indicator, the toolbar and a tip text view. Only the first three are exposed as
 * fields. Both inflate overloads end in bind, which throws NullPointerException naming the first
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

/**
 * Exposes only the next button, the check box and the QR image view, besides the root.
 */
public final class HeyCameraQrcodeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final ImageView qrcodeImg;

  /**
   * stepView, toolbar and tipTv are required by bind but not stored. Their parameters exist only
   * so the constructor call mirrors the lookups.
   */
  private HeyCameraQrcodeBinding(@NonNull RelativeLayout rootView, @NonNull Button nextBtn,
      @NonNull CheckBox agreeCheckBox, @NonNull ImageView qrcodeImg,
      @NonNull HorizontalStepView stepView, @NonNull CommonToolbar toolbar,
      @NonNull TextView tipTv) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.agreeCheckBox = agreeCheckBox;
    this.qrcodeImg = qrcodeImg;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeyCameraQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeyCameraQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_hey_camera_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeyCameraQrcodeBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // Six lookups run in order; each assigns id first so a break leaves the failing id behind. For
    // example, a layout lacking tv_tip passes five checks and reports tv_tip.
    missingId: {
      id = R.id.btn_qrcode_next;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.cb_ok;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView qrcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImg == null) {
        break missingId;
      }

      id = R.id.stepView;
      HorizontalStepView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.title;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, unlike the LinearLayout roots of the sibling
      // bindings.
      return new HeyCameraQrcodeBinding((RelativeLayout) rootView, nextBtn, agreeCheckBox, qrcodeImg,
          stepView, toolbar, tipTv);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
