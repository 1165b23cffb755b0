/*
 * Wraps the activity_hey_playback layout: a LinearLayout root holding a FrameLayout with id
 * record_main_fragment and a CommonToolbar with id title. inflate builds the tree and hands it to
 * bind. bind requires both children and exposes the root and the toolbar. The first absent id
 * stops the lookups and is reported in a NullPointerException.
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
 * Binds activity_hey_playback.xml.
 */
public final class HeyPlaybackBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found under R.id.title, not under an id called toolbar.
   */
  @NonNull
  public final CommonToolbar toolbar;

  private HeyPlaybackBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout recordMainFragment, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HeyPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeyPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching is done by hand below, so the returned
    // view is the layout root. A null parent with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.activity_hey_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeyPlaybackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of checks decides the error: if both children are missing, the message names
      // record_main_fragment.
      id = R.id.record_main_fragment;
      FrameLayout recordMainFragment = ViewBindings.findChildViewById(rootView, id);
      if (recordMainFragment == null) {
        break missingId;
      }

      id = R.id.title;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-LinearLayout root that lacks a
      // child still reports the missing id first.
      return new HeyPlaybackBinding((LinearLayout) rootView, recordMainFragment, toolbar);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
