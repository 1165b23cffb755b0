/*
 * Wraps the activity_home_choice layout: a LinearLayout root with a RecyclerView, a SearchView and
 * a CommonToolbar. inflate produces the tree and always routes it through bind. bind looks each
 * child up by id in a fixed order and fails on the first one absent. The root, the list and the
 * search box stay reachable; the toolbar is checked but kept in no field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

/**
 * Binds activity_home_choice.xml.
 */
public final class HomeChoiceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  private HomeChoiceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull CommonToolbar topBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HomeChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, is what gets bound. A parent
    // is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order recyclerView, search_view, topBar. If recyclerView and search_view
      // are both absent, the error names recyclerView, because the label break skips the rest.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // topBar must exist for bind to succeed, even though the binding exposes no field for it.
      id = R.id.topBar;
      CommonToolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is assumed to be a LinearLayout; any other root type throws ClassCastException
      // here, after all three lookups have passed.
      return new HomeChoiceBinding((LinearLayout) rootView, recyclerView, searchView, topBar);
    }
    // id holds whichever lookup failed last, giving a message such as one ending in
    // id/search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
