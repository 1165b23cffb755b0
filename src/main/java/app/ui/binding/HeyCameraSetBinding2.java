/*
 * Binds the camera settings screen, whose only exposed child is an included settings section
 * wrapped in its own CameraSettingsBinding. inflate creates the tree and passes it to bind, which
 * finds the include by id, binds it, and wraps both in one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

public final class HeyCameraSetBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraSettingsBinding displaySet;

  private HeyCameraSetBinding2(@NonNull LinearLayout rootView,
      @NonNull CameraSettingsBinding displaySet) {
    this.rootView = rootView;
    this.displaySet = displaySet;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeyCameraSetBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeyCameraSetBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent with a null parent reaches addView on
    // null.
    View root = inflater.inflate(R.layout.fragment_hey_camera_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeyCameraSetBinding2 bind(@NonNull View rootView) {
    // The included settings layout is required; its absence is reported by id.
    int id;
    missingId: {
      id = R.id.display_set_layout;
      View displaySet = ViewBindings.findChildViewById(rootView, id);
      if (displaySet == null) {
        break missingId;
      }
      // The found view is the root of the included layout, so its children are resolved by
      // CameraSettingsBinding.bind, and anything that call throws passes straight out of this
      // bind.
      CameraSettingsBinding binding_displaySet = CameraSettingsBinding.bind(displaySet);

      return new HeyCameraSetBinding2((LinearLayout) rootView, binding_displaySet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
