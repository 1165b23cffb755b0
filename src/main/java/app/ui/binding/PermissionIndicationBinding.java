/*
 * Wraps the activity_permission_indication layout, a LinearLayout root holding accept and refuse
 * buttons, leading, title and trailing texts, and a RecyclerView. inflate builds the tree and
 * always passes it through bind. bind resolves six children by id in a fixed order and stops with
 * a NullPointerException at the first absent one. Five of them are exposed as fields. The title
 * text must exist but is not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

/**
 * Binds activity_permission_indication.xml.
 */
public final class PermissionIndicationBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.accept_btn; refuseButton likewise comes from R.id.refuse_btn.
   */
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView leadingText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button refuseButton;

  @NonNull
  public final TextView trailText;

  /**
   * Takes the title text so bind can pass every resolved view, but stores only the other five
   * children and the root.
   */
  private PermissionIndicationBinding(@NonNull LinearLayout rootView, @NonNull Button acceptButton,
      @NonNull TextView leadingText, @NonNull RecyclerView recyclerView,
      @NonNull Button refuseButton, @NonNull TextView titleText, @NonNull TextView trailText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.leadingText = leadingText;
    this.recyclerView = recyclerView;
    this.refuseButton = refuseButton;
    this.trailText = trailText;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PermissionIndicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionIndicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind sees the layout root, never the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_permission_indication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionIndicationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is accept_btn, leading_text, recyclerView, refuse_btn, title_text, trail_text. With
      // refuse_btn and trail_text both missing, the error names refuse_btn, because the break
      // skips later checks.
      id = R.id.accept_btn;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.leading_text;
      TextView leadingText = ViewBindings.findChildViewById(rootView, id);
      if (leadingText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refuse_btn;
      Button refuseButton = ViewBindings.findChildViewById(rootView, id);
      if (refuseButton == null) {
        break missingId;
      }

      // title_text is mandatory: a layout without it fails bind, even though no field exposes it.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.trail_text;
      TextView trailText = ViewBindings.findChildViewById(rootView, id);
      if (trailText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all six lookups pass, so a missing child is
      // reported before a wrong root type.
      return new PermissionIndicationBinding((LinearLayout) rootView, acceptButton, leadingText,
          recyclerView, refuseButton, titleText, trailText);
    }
    // The failing id is turned into a resource name such as one ending in id/trail_text and
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
