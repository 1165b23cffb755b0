/*
 * Holds typed references to the views of the hotel_ble_configurable_activity layout, whose root
 * must be a LinearLayout. inflate creates the layout and hands its root to bind. bind looks up
 * each required child by id and builds the holder only if all of them are found; otherwise it
 * throws a NullPointerException naming the first missing id. Callers use getRoot as the content
 * view and the public fields to reach the status text, the macro-list buttons, the lists and the
 * refresh layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

public final class HotelBleConfigurableActivityBinding {
  private final LinearLayout rootView;

  public final TextView bleStatusText;

  public final Button checkMacroListButton;

  public final TextView macroListSyncOkText;

  public final RecyclerView recyclerView;

  public final RecyclerView recyclerView2;

  public final SwipeRefreshLayout refreshLayout;

  public final Button syncMacroListButton;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private HotelBleConfigurableActivityBinding(LinearLayout rootView,
      TextView bleStatusText, Button checkMacroListButton,
      TextView macroListSyncOkText, RecyclerView recyclerView,
      RecyclerView recyclerView2, SwipeRefreshLayout refreshLayout,
      TextView slaveConfigLabelText, LinearLayout syncDataView,
      Button syncMacroListButton, CommonToolbar toolbar) {
    this.rootView = rootView;
    this.bleStatusText = bleStatusText;
    this.checkMacroListButton = checkMacroListButton;
    this.macroListSyncOkText = macroListSyncOkText;
    this.recyclerView = recyclerView;
    this.recyclerView2 = recyclerView2;
    this.refreshLayout = refreshLayout;
    this.syncMacroListButton = syncMacroListButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HotelBleConfigurableActivityBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static HotelBleConfigurableActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs. The
    // parent, when given, still supplies layout parameters, and the view is added to it separately
    // if asked.
    View root = inflater.inflate(R.layout.hotel_ble_configurable_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HotelBleConfigurableActivityBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The labelled block is left by break at the first missing view, which skips the constructor
    // and reaches the throw below. Lookups run in this order, so the order decides which id is
    // reported.
    missingId: {
      id = R.id.ble_status;
      TextView bleStatusText = ViewBindings.findChildViewById(rootView, id);
      if (bleStatusText == null) {
        break missingId;
      }

      id = R.id.check_macro_list;
      Button checkMacroListButton = ViewBindings.findChildViewById(rootView, id);
      if (checkMacroListButton == null) {
        break missingId;
      }

      id = R.id.macro_list_sync_ok;
      TextView macroListSyncOkText = ViewBindings.findChildViewById(rootView, id);
      if (macroListSyncOkText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.slave_config_label;
      TextView slaveConfigLabelText = ViewBindings.findChildViewById(rootView, id);
      if (slaveConfigLabelText == null) {
        break missingId;
      }

      id = R.id.sync_data_view;
      LinearLayout syncDataView = ViewBindings.findChildViewById(rootView, id);
      if (syncDataView == null) {
        break missingId;
      }

      id = R.id.sync_macro_list;
      Button syncMacroListButton = ViewBindings.findChildViewById(rootView, id);
      if (syncMacroListButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a LinearLayout.
      return new HotelBleConfigurableActivityBinding((LinearLayout) rootView, bleStatusText,
          checkMacroListButton, macroListSyncOkText, recyclerView, recyclerView2, refreshLayout,
          slaveConfigLabelText, syncDataView, syncMacroListButton, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
