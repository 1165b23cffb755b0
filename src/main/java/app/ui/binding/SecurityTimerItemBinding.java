/*
 * Wraps the security_timer_item_layout, a LinearLayout root containing an ImageView and a
 * TextView. Only the three-argument inflate is offered, so callers always decide on parent and
 * attachment. bind checks both children by id, failing with a NullPointerException that names the
 * first absent one. The root is exposed both as rootView and as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

/**
 * Binds security_timer_item_layout.xml.
 */
public final class SecurityTimerItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Refers to the root view itself, the same object returned by getRootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textView;

  private SecurityTimerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout container, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.container = container;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SecurityTimerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so the layout root is what bind receives; a true attachToParent
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.security_timer_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityTimerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imageView is checked first, so a layout missing both children reports imageView.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast between the two lookups; a non-LinearLayout root with an imageView throws
      // ClassCastException before textView is checked.
      LinearLayout container = (LinearLayout) rootView;
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new SecurityTimerItemBinding((LinearLayout) rootView, imageView, container, textView);
    }
    // The id of the failing lookup becomes a resource name, such as one ending in id/textView,
    // inside the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
