/*
 * Gives typed access to the views of the firmware-upgrade device list: a toolbar, a
 * swipe-to-refresh container, a RecyclerView and three text views, all under a LinearLayout root.
 * Both inflate overloads end in bind. Callers can also hand an already inflated view straight to
 * bind. bind looks up each child by resource id, in a fixed order, and throws NullPointerException
 * naming the first id it cannot find. A binding therefore only exists once every looked-up view
 * was present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

/**
 * Instances come only from bind, so each public field holds a view that was found in the layout.
 */
public final class BlueFirmwareUpgradeDeviceListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logTitle;

  @NonNull
  public final TextView log;

  @NonNull
  public final TextView note;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * The empty-state CardView is passed in but not stored. It is only required to exist so that
   * bind succeeds.
   */
  private BlueFirmwareUpgradeDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull CardView emptyView, @NonNull TextView logTitle, @NonNull TextView log,
      @NonNull TextView note, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.logTitle = logTitle;
    this.log = log;
    this.note = note;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlueFirmwareUpgradeDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlueFirmwareUpgradeDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent. Attaching
    // by hand afterwards means bind always receives that root, whatever attachToParent is.
    View root = inflater.inflate(R.layout.activity_blue_firmware_upgrade_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlueFirmwareUpgradeDeviceListBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // id is reassigned just before each lookup, so after a break it still holds the failing id.
    // For example, if logTv is absent, the first three lookups pass and id equals R.id.logTv when
    // the block exits.
    missingId: {
      id = R.id.empty_view;
      CardView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.logTitleTv;
      TextView logTitle = ViewBindings.findChildViewById(rootView, id);
      if (logTitle == null) {
        break missingId;
      }

      id = R.id.logTv;
      TextView log = ViewBindings.findChildViewById(rootView, id);
      if (log == null) {
        break missingId;
      }

      id = R.id.noteTv;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown here.
      return new BlueFirmwareUpgradeDeviceListBinding((LinearLayout) rootView, emptyView, logTitle,
          log, note, recyclerView, refreshLayout, toolbar);
    }
    // Reached only through a break. The id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
