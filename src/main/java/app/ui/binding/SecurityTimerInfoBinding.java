/*
 * Wraps the security_timer_info_activity layout, whose LinearLayout root has no required children.
 * inflate builds the tree and bind checks only that the root is non-null and casts it. The binding
 * holds nothing but the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jiale.home.R;

/**
 * Binds security_timer_info_activity.xml.
 */
public final class SecurityTimerInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  private SecurityTimerInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SecurityTimerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityTimerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the view is attached by hand below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.security_timer_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityTimerInfoBinding bind(@NonNull View rootView) {
    // The only check on the view: null is rejected with a NullPointerException whose message is
    // just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new SecurityTimerInfoBinding((LinearLayout) rootView);
  }
}
