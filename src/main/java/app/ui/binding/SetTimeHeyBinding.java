/*
 * Binds the set-time layout: a LinearLayout root holding three CheckBoxes, a Button, six TextViews
 * whose ids pair left and right for 1 to 3, and a TextClock. inflate builds the views detached,
 * adds them to the parent when asked, and then calls bind, which looks up all eleven children in a
 * fixed order. Unlike the other bindings in this package, every required view becomes a public
 * field, so nothing that is looked up is discarded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

/**
 * All twelve fields, the root included, are final and set once by the private constructor, so a
 * binding always refers to the view tree it was made from.
 */
public final class SetTimeHeyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox timeCheck1;

  @NonNull
  public final CheckBox timeCheck2;

  @NonNull
  public final CheckBox timeCheck3;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView time1LeftTv;

  @NonNull
  public final TextView time1RightTv;

  @NonNull
  public final TextView time2LeftTv;

  @NonNull
  public final TextView time2RightTv;

  @NonNull
  public final TextView time3LeftTv;

  @NonNull
  public final TextView time3RightTv;

  @NonNull
  public final TextClock timeClock;

  /**
   * The argument order matches bind's lookup order, which is also the field order. Swapping two
   * arguments of the same type, such as time1RightTv and time2LeftTv, would compile but wire the
   * wrong views.
   */
  private SetTimeHeyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox timeCheck1,
      @NonNull CheckBox timeCheck2, @NonNull CheckBox timeCheck3, @NonNull Button confirmButton,
      @NonNull TextView time1LeftTv, @NonNull TextView time1RightTv, @NonNull TextView time2LeftTv,
      @NonNull TextView time2RightTv, @NonNull TextView time3LeftTv, @NonNull TextView time3RightTv,
      @NonNull TextClock timeClock) {
    this.rootView = rootView;
    this.timeCheck1 = timeCheck1;
    this.timeCheck2 = timeCheck2;
    this.timeCheck3 = timeCheck3;
    this.confirmButton = confirmButton;
    this.time1LeftTv = time1LeftTv;
    this.time1RightTv = time1RightTv;
    this.time2LeftTv = time2LeftTv;
    this.time2RightTv = time2RightTv;
    this.time3LeftTv = time3LeftTv;
    this.time3RightTv = time3RightTv;
    this.timeClock = timeClock;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetTimeHeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the returned root has no parent
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetTimeHeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added by addView below instead,
    // and bind still receives the root view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_set_time_hey_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetTimeHeyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If, for example, checkBox_time2 is absent, id holds its value when the block is left, the
    // nine later lookups never run, and the message names checkBox_time2.
    missingId: {
      id = R.id.checkBox_time1;
      CheckBox timeCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (timeCheck1 == null) {
        break missingId;
      }

      id = R.id.checkBox_time2;
      CheckBox timeCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (timeCheck2 == null) {
        break missingId;
      }

      id = R.id.checkBox_time3;
      CheckBox timeCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (timeCheck3 == null) {
        break missingId;
      }

      id = R.id.hey_set_btn_ok;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.hey_tv_set_time1_left;
      TextView time1LeftTv = ViewBindings.findChildViewById(rootView, id);
      if (time1LeftTv == null) {
        break missingId;
      }

      id = R.id.hey_tv_set_time1_right;
      TextView time1RightTv = ViewBindings.findChildViewById(rootView, id);
      if (time1RightTv == null) {
        break missingId;
      }

      id = R.id.hey_tv_set_time2_left;
      TextView time2LeftTv = ViewBindings.findChildViewById(rootView, id);
      if (time2LeftTv == null) {
        break missingId;
      }

      id = R.id.hey_tv_set_time2_right;
      TextView time2RightTv = ViewBindings.findChildViewById(rootView, id);
      if (time2RightTv == null) {
        break missingId;
      }

      id = R.id.hey_tv_set_time3_left;
      TextView time3LeftTv = ViewBindings.findChildViewById(rootView, id);
      if (time3LeftTv == null) {
        break missingId;
      }

      id = R.id.hey_tv_set_time3_right;
      TextView time3RightTv = ViewBindings.findChildViewById(rootView, id);
      if (time3RightTv == null) {
        break missingId;
      }

      // The TextClock is the last required child. If the view with this id is of another type,
      // binding fails with ClassCastException at this assignment, not with the missing-view
      // message.
      id = R.id.time_clock;
      TextClock timeClock = ViewBindings.findChildViewById(rootView, id);
      if (timeClock == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven children have been found.
      return new SetTimeHeyBinding((LinearLayout) rootView, timeCheck1, timeCheck2, timeCheck3,
          confirmButton, time1LeftTv, time1RightTv, time2LeftTv, time2RightTv, time3LeftTv,
          time3RightTv, timeClock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
