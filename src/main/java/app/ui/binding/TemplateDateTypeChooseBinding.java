/*
 * Binds a choice screen with two card buttons, one under ble_btn and one under otg_btn, plus a
 * hint text and a top bar. inflate creates the tree and bind checks all four children in order.
 * Only the two cards are kept as fields, while hint and topBar still have to be present for bind
 * to return.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

public final class TemplateDateTypeChooseBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bleBtn;

  @NonNull
  public final CardView otgBtn;

  /**
   * hint and topBar arrive as arguments but are not assigned, so callers reach those views only
   * through getRoot.
   */
  private TemplateDateTypeChooseBinding(@NonNull LinearLayout rootView, @NonNull CardView bleBtn,
      @NonNull TextView hint, @NonNull CardView otgBtn, @NonNull CommonToolbar topBar) {
    this.rootView = rootView;
    this.bleBtn = bleBtn;
    this.otgBtn = otgBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateDateTypeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateDateTypeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params; attaching happens only through the
    // addView call when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_template_date_type_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateDateTypeChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ble_btn;
      CardView bleBtn = ViewBindings.findChildViewById(rootView, id);
      if (bleBtn == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.otg_btn;
      CardView otgBtn = ViewBindings.findChildViewById(rootView, id);
      if (otgBtn == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonToolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new TemplateDateTypeChooseBinding((LinearLayout) rootView, bleBtn, hint, otgBtn,
          topBar);
    }
    // Reached only through a break, with id holding the lookup that failed, e.g. R.id.hint when
    // the text is missing but ble_btn was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
