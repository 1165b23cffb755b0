/*
 * Wraps the voice_assistant_layout, a LinearLayout root with a close button, an icon image, a
 * settings button, a RelativeLayout title bar and a RecyclerView. It also holds an
 * AutoPollRecyclerView, a VoiceRippleView and a welcome text. inflate builds the tree and bind
 * looks up all eight children in a fixed order. bind throws a NullPointerException naming the
 * first one absent. Five of the children are exposed; the icon, settings button and title bar must
 * exist but are not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.VoiceRippleView;
import com.sylarex.thinker.view.AutoPollRecyclerView;
import com.jiale.home.R;

/**
 * Binds voice_assistant_layout.xml.
 */
public final class VoiceAssistantBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.close_btn.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from R.id.rv_recycleView, a different view from recyclerView.
   */
  @NonNull
  public final AutoPollRecyclerView autoPollRecyclerView;

  @NonNull
  public final VoiceRippleView voiceRippleView;

  /**
   * Bound from R.id.welcomeTv.
   */
  @NonNull
  public final TextView welcomeText;

  private VoiceAssistantBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull RecyclerView recyclerView, @NonNull AutoPollRecyclerView autoPollRecyclerView,
      @NonNull VoiceRippleView voiceRippleView, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.autoPollRecyclerView = autoPollRecyclerView;
    this.voiceRippleView = voiceRippleView;
    this.welcomeText = welcomeText;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static VoiceAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent; attachment happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.voice_assistant_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceAssistantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is close_btn, iconImagv, recyclerView, rv_recycleView, setting_btn, title_bar,
      // voice_ripple_view, welcomeTv. With close_btn present and iconImagv and welcomeTv both
      // missing, the error names iconImagv.
      id = R.id.close_btn;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // iconImagv is required for bind to succeed but is not passed on.
      id = R.id.iconImagv;
      ImageView iconImagv = ViewBindings.findChildViewById(rootView, id);
      if (iconImagv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_recycleView;
      AutoPollRecyclerView rvRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (rvRecycleView == null) {
        break missingId;
      }

      // setting_btn and the following title_bar must both be present, though neither is stored.
      id = R.id.setting_btn;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // title_bar must resolve to a RelativeLayout; a view of another type under this id makes the
      // assignment throw ClassCastException.
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.voice_ripple_view;
      VoiceRippleView voiceRippleView = ViewBindings.findChildViewById(rootView, id);
      if (voiceRippleView == null) {
        break missingId;
      }

      id = R.id.welcomeTv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // Only five of the eight resolved views go to the constructor. The root is cast here, after
      // every lookup has passed.
      return new VoiceAssistantBinding((LinearLayout) rootView, closeButton, recyclerView,
          rvRecycleView, voiceRippleView, welcomeTv);
    }
    // Builds the message from the id of the failed lookup, such as one ending in
    // id/voice_ripple_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
