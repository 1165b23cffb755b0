/*
 * Gives typed access to the main screen's layout, whose root is a FrameLayout. It holds a view
 * pager, a bottom navigation bar, an alarm button, a to-home image and a layout shown when a home
 * exists. An included no-home section is bound through NoHomeBinding. Both inflate overloads end
 * in bind. bind resolves the children in a fixed order, binds the included section as part of that
 * order, and throws NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jiale.home.R;

/**
 * Main activity layout.
 */
public final class MainActivityBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alarmBtn;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout hasHomeLayout;

  /**
   * Not a separate child. bind assigns the root itself here, so contentFrame and getRoot return
   * the same object.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Built by NoHomeBinding.bind on the included view, so its buttons and background come with the
   * same presence guarantee.
   */
  @NonNull
  public final NoHomeBinding noHome;

  @NonNull
  public final ImageView toHomeImg;

  @NonNull
  public final CommonViewPager viewPager;

  /**
   * toHomeLayout is required by bind but not stored.
   */
  private MainActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView alarmBtn,
      @NonNull BottomNavigationView bottomNavigation, @NonNull LinearLayout hasHomeLayout,
      @NonNull FrameLayout contentFrame, @NonNull NoHomeBinding noHome,
      @NonNull ImageView toHomeImg, @NonNull RelativeLayout toHomeLayout,
      @NonNull CommonViewPager viewPager) {
    this.rootView = rootView;
    this.alarmBtn = alarmBtn;
    this.bottomNavigation = bottomNavigation;
    this.hasHomeLayout = hasHomeLayout;
    this.contentFrame = contentFrame;
    this.noHome = noHome;
    this.toHomeImg = toHomeImg;
    this.viewPager = viewPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. Attaching to parent, when asked, is done by
    // hand just after.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // id is set before each lookup, so a break leaves it at the failing one. For example, a
    // missing viewpager leaves id at R.id.viewpager.
    missingId: {
      id = R.id.alarm_btn;
      ImageView alarmBtn = ViewBindings.findChildViewById(rootView, id);
      if (alarmBtn == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.ll_has_home;
      LinearLayout hasHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasHomeLayout == null) {
        break missingId;
      }

      // Cast from the root itself, with no lookup. A non-FrameLayout root fails here with
      // ClassCastException.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.no_home;
      // Fetched as a plain View because it is the root of the included section, whose type is
      // checked by NoHomeBinding.
      View noHome = ViewBindings.findChildViewById(rootView, id);
      if (noHome == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If the included section lacks a child, NoHomeBinding
      // throws its own exception, naming that child, and toHome is never checked.
      NoHomeBinding noHomeBinding = NoHomeBinding.bind(noHome);

      id = R.id.toHome;
      ImageView toHomeImg = ViewBindings.findChildViewById(rootView, id);
      if (toHomeImg == null) {
        break missingId;
      }

      id = R.id.toHomeLayout;
      RelativeLayout toHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (toHomeLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CommonViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new MainActivityBinding((FrameLayout) rootView, alarmBtn, bottomNavigation,
          hasHomeLayout, contentFrame, noHomeBinding, toHomeImg, toHomeLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
