/*
 * Binds the camera playback screen: a surface view for video, a rocker view, a name field, a
 * toolbar and the layout holding the video. inflate builds the tree from its layout, and bind
 * resolves the five children in order, throwing on the first missing one. The binding only holds
 * references; it starts no playback and registers no listeners.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.view.RockerView;
import com.jiale.home.R;

public final class PlayHeyCameraBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText nameEdt;

  @NonNull
  public final RockerView rockerView;

  @NonNull
  public final SurfaceView showPlayCamera;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final LinearLayout videoLayout;

  private PlayHeyCameraBinding(@NonNull LinearLayout rootView, @NonNull EditText nameEdt,
      @NonNull RockerView rockerView, @NonNull SurfaceView showPlayCamera,
      @NonNull CommonToolbar toolbar, @NonNull LinearLayout videoLayout) {
    this.rootView = rootView;
    this.nameEdt = nameEdt;
    this.rockerView = rockerView;
    this.showPlayCamera = showPlayCamera;
    this.toolbar = toolbar;
    this.videoLayout = videoLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayHeyCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayHeyCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is added to it afterwards
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_hey_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayHeyCameraBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break leaves id on the failed lookup. For example, if rockerView is missing, nameEdt is
    // found first, id holds R.id.rockerView, and the surface view and later children are never
    // searched.
    missingId: {
      id = R.id.nameEdt;
      EditText nameEdt = ViewBindings.findChildViewById(rootView, id);
      if (nameEdt == null) {
        break missingId;
      }

      id = R.id.rockerView;
      RockerView rockerView = ViewBindings.findChildViewById(rootView, id);
      if (rockerView == null) {
        break missingId;
      }

      id = R.id.show_play_camera;
      SurfaceView showPlayCamera = ViewBindings.findChildViewById(rootView, id);
      if (showPlayCamera == null) {
        break missingId;
      }

      id = R.id.title;
      // The toolbar field is looked up under R.id.title rather than an id named toolbar, so the
      // layout's title view is what this lookup requires.
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of another
      // type fails with ClassCastException instead of the missing-view exception.
      return new PlayHeyCameraBinding((LinearLayout) rootView, nameEdt, rockerView, showPlayCamera,
          toolbar, videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
