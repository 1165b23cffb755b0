/*
 * Wraps the view tree of the activity_hey_camera_set layout, whose root must be a LinearLayout.
 * The tree must hold a FrameLayout with id setting_main_fragment and a CommonToolbar with id
 * title. Both inflate methods build the tree and pass it to bind, which checks that each child
 * exists before building the binding. Afterwards only the root is reachable, through getRootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

/**
 * Binds activity_hey_camera_set.xml.
 */
public final class HeyCameraSetBinding {
  @NonNull
  private final LinearLayout rootView;

  private HeyCameraSetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout settingMainFragment,
      @NonNull CommonToolbar title) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HeyCameraSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeyCameraSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than the parent, while a
    // non-null parent still supplies layout params. When attachToParent is true the parent must be
    // non-null, because the next line calls addView on it.
    View root = inflater.inflate(R.layout.activity_hey_camera_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeyCameraSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException, not the missing-id error.
      LinearLayout layout = (LinearLayout) rootView;
      id = R.id.setting_main_fragment;
      FrameLayout settingMainFragment = ViewBindings.findChildViewById(rootView, id);
      if (settingMainFragment == null) {
        break missingId;
      }

      id = R.id.title;
      CommonToolbar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HeyCameraSetBinding(layout, settingMainFragment, title);
    }
    // id still holds the last id tried, so the message names the absent view; for example, a
    // missing toolbar gives a resource name ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
