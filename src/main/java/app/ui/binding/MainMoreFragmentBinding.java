/*
 * Gives typed access to the "more" tab layout: a user-info area with avatar and name, plus a
 * RecyclerView for the menu entries, under a LinearLayout root. The single inflate method inflates
 * detached, attaches on request, and delegates to bind. bind resolves the four children in order
 * and throws NullPointerException naming the first id that is absent.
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

import com.sylarex.old.view.CircleImageView;
import com.jiale.home.R;

/**
 * All four looked-up children are stored, so every view that bind checks is reachable.
 */
public final class MainMoreFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircleImageView userImg;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userName;

  private MainMoreFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CircleImageView userImg,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView userName) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.userImg = userImg;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate entry point here, so callers always supply parent and the attach flag.
   */
  @NonNull
  public static MainMoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, which is what bind expects. Attaching to
    // parent is a separate step below.
    View root = inflater.inflate(R.layout.main_more_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMoreFragmentBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // Each lookup sets id first. A layout lacking userNameTv passes three checks and leaves id at
    // R.id.userNameTv for the message.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.userImgv;
      CircleImageView userImg = ViewBindings.findChildViewById(rootView, id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.userInfoLayout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws before any binding is returned.
      return new MainMoreFragmentBinding((LinearLayout) rootView, recyclerView, userImg,
          userInfoLayout, userName);
    }
    // getResourceName expands the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
