/*
 * Gives typed access to the no-home section: add-home, join and logout buttons over a background
 * image, under a RelativeLayout root. This class offers only bind, with no inflate or getRoot.
 * MainActivityBinding calls bind on the included view. Missing children throw NullPointerException
 * naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

public final class NoHomeBinding {
  @NonNull
  public final Button addHomeBtn;

  @NonNull
  public final Button joinBtn;

  @NonNull
  public final ImageView homeBg;

  /**
   * Holds the view passed to bind, cast to RelativeLayout. This field is how callers reach the
   * section's root.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button logoutBtn;

  /**
   * rootView and root receive the same object. Only root is stored.
   */
  private NoHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button addHomeBtn,
      @NonNull Button joinBtn, @NonNull ImageView homeBg, @NonNull RelativeLayout root,
      @NonNull Button logoutBtn) {
    this.addHomeBtn = addHomeBtn;
    this.joinBtn = joinBtn;
    this.homeBg = homeBg;
    this.root = root;
    this.logoutBtn = logoutBtn;
  }

  @NonNull
  public static NoHomeBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // id is set before each lookup, so a missing logoutBtn, checked last, leaves id at
    // R.id.logoutBtn.
    missingId: {
      id = R.id.btn_add_home;
      Button addHomeBtn = ViewBindings.findChildViewById(rootView, id);
      if (addHomeBtn == null) {
        break missingId;
      }

      id = R.id.btn_join;
      Button joinBtn = ViewBindings.findChildViewById(rootView, id);
      if (joinBtn == null) {
        break missingId;
      }

      id = R.id.homeBg;
      ImageView homeBg = ViewBindings.findChildViewById(rootView, id);
      if (homeBg == null) {
        break missingId;
      }

      // Needs no lookup because it is the bound view itself. A non-RelativeLayout root throws
      // ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.logoutBtn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      return new NoHomeBinding((RelativeLayout) rootView, addHomeBtn, joinBtn, homeBg, root,
          logoutBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
