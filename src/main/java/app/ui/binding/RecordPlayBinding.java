/*
 * Holds the view references for the record playback layout, which has a ConstraintLayout root.
 * inflate creates the views and hands them to bind, which requires six child ids in order and
 * throws an exception naming the first missing one. Only the play button, the sound button and the
 * SurfaceView are kept as fields, so the other three views are checked for presence but cannot
 * otherwise be reached from this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

public final class RecordPlayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton soundButton;

  @NonNull
  public final SurfaceView videoView;

  /**
   * liveButtonLayout, recordNameTv and seekBar arrive here only because bind requires them, and
   * the constructor discards them.
   */
  private RecordPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout liveButtonLayout, @NonNull ImageButton playButton,
      @NonNull ImageButton soundButton, @NonNull TextView recordNameTv,
      @NonNull SurfaceView videoView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.soundButton = soundButton;
    this.videoView = videoView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but never attached by the inflater, so the addView below
    // is the only place where the root joins parent. Calling with attachToParent true and a null
    // parent fails there.
    View root = inflater.inflate(R.layout.fragment_record_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.live_button_linearlayout;
      LinearLayout liveButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveButtonLayout == null) {
        break missingId;
      }

      id = R.id.playback_play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playback_sound_button;
      ImageButton soundButton = ViewBindings.findChildViewById(rootView, id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.record_name_textview;
      TextView recordNameTv = ViewBindings.findChildViewById(rootView, id);
      if (recordNameTv == null) {
        break missingId;
      }

      id = R.id.record_video_SurfaceView;
      SurfaceView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // seekBar is the last lookup, so it is reported as missing only when all five earlier views
      // exist.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after every child has been found and throws
      // ClassCastException for any other root type.
      return new RecordPlayBinding((ConstraintLayout) rootView, liveButtonLayout, playButton,
          soundButton, recordNameTv, videoView, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
