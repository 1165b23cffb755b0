/*
 * Wraps the security_timer_list_activity layout, a LinearLayout root holding one RecyclerView with
 * id recycler_view. inflate builds the tree and hands it to bind, which requires the list and
 * exposes it with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

/**
 * Binds security_timer_list_activity.xml.
 */
public final class SecurityTimerListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private SecurityTimerListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SecurityTimerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityTimerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is its own root; it is added to
    // parent only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.security_timer_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityTimerListBinding bind(@NonNull View rootView) {
    // With a single required child, a direct null check replaces the labelled-break pattern the
    // other bindings use.
    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      // Gives a message ending in id/recycler_view when the list is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casting after the lookup means a missing list is reported before a wrong root type.
    return new SecurityTimerListBinding((LinearLayout) rootView, recyclerView);
  }
}
