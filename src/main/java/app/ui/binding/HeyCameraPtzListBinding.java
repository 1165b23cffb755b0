/*
 * Gives typed access to the PTZ list screen: a toolbar, a RecyclerView for the entries and a text
 * view for the empty state, all under a LinearLayout root. The inflate overloads inflate the
 * layout detached, optionally add it to a parent, then delegate to bind. bind resolves the three
 * children in order and throws NullPointerException naming the first id that is absent.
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
 * All three child fields are stored, so each view that bind checks is reachable by callers.
 */
public final class HeyCameraPtzListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView ptzRecyclerView;

  @NonNull
  public final CommonToolbar toolbar;

  private HeyCameraPtzListBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText,
      @NonNull RecyclerView ptzRecyclerView, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.ptzRecyclerView = ptzRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeyCameraPtzListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeyCameraPtzListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout root. Attaching to parent is done
    // separately just below.
    View root = inflater.inflate(R.layout.activity_hey_camera_ptz_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeyCameraPtzListBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // id tracks the lookup in progress. If ptzRecyclerView is missing, the exit leaves id at
    // R.id.ptzRecyclerView, and that name goes into the message.
    missingId: {
      id = R.id.emptyTv;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.ptzRecyclerView;
      RecyclerView ptzRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ptzRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout, or the cast throws.
      return new HeyCameraPtzListBinding((LinearLayout) rootView, emptyText, ptzRecyclerView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
