/*
 * Wraps the main_more_item layout, whose LinearLayout root contains an ImageView, a TextView
 * redPoint and a TextView textView. Only the three-argument inflate exists, so callers always name
 * a parent and an attach flag. bind checks each child by id and throws a NullPointerException
 * naming the first absent one. The root appears twice in the result, as rootView and as container.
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
 * Binds main_more_item.xml.
 */
public final class MainMoreItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Refers to the same object as rootView, not to a separate child layout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView redPoint;

  @NonNull
  public final TextView textView;

  private MainMoreItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout container, @NonNull TextView redPoint, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.container = container;
    this.redPoint = redPoint;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static MainMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added to it below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.main_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // container is the root itself, cast after the imageView check. A root of another type
      // throws ClassCastException before redPoint is examined.
      LinearLayout container = (LinearLayout) rootView;
      // Checks run imageView, redPoint, textView; a layout missing redPoint and textView reports
      // redPoint.
      id = R.id.redPoint;
      TextView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new MainMoreItemBinding((LinearLayout) rootView, imageView, container, redPoint,
          textView);
    }
    // id holds the failed lookup, so the message ends in that id's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
