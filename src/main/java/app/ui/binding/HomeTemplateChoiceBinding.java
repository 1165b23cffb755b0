/*
 * Wraps the activity_home_template_choice layout: a LinearLayout root holding a TextView with id
 * emptyTv, a RecyclerView and a CommonToolbar with id toolbar. inflate creates the tree and passes
 * it to bind. bind confirms all three children and exposes the root, the text view as emptyText,
 * and the list. A missing child yields a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

/**
 * Binds activity_home_template_choice.xml.
 */
public final class HomeTemplateChoiceBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.emptyTv; the field name differs from the layout id.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  private HomeTemplateChoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HomeTemplateChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTemplateChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and, on request, added to parent afterwards. Bind
    // therefore always receives the layout's own root. The parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home_template_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTemplateChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run emptyTv, recyclerView, toolbar. For example, a layout lacking only recyclerView
      // fails on the second check, and toolbar is never looked up.
      id = R.id.emptyTv;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The toolbar must be present for binding to succeed, but no field keeps it.
      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new HomeTemplateChoiceBinding((LinearLayout) rootView, emptyText, recyclerView,
          toolbar);
    }
    // The resource name comes from the root's Resources, so the id must exist in the app's
    // resources for this message to be built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
