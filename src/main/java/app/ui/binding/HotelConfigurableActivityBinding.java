/*
 * Holds typed references to the views of the hotel_configurable_activity layout. These include the
 * USB status text and the buttons for checking and syncing both the macro and the peripheral
 * lists. inflate builds the layout and passes its root to bind. bind finds every required child by
 * id in a fixed order and constructs the holder only when all twelve are present. A missing view
 * stops the search at once and becomes a NullPointerException naming that id.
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

public final class HotelConfigurableActivityBinding {
  private final LinearLayout rootView;

  public final Button checkMacroListButton;

  public final Button checkPeripheralListButton;

  public final TextView macroListSyncOkText;

  public final TextView peripheralListSyncOkText;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView slaveConfigLabelText;

  public final LinearLayout syncDataView;

  public final Button syncMacroListButton;

  public final Button syncPeripheralListButton;

  public final TextView usbStatusText;

  /**
   * Private so that a holder exists only after bind has found every required view.
   */
  private HotelConfigurableActivityBinding(LinearLayout rootView,
      Button checkMacroListButton, Button checkPeripheralListButton,
      TextView macroListSyncOkText, TextView peripheralListSyncOkText,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      TextView slaveConfigLabelText, LinearLayout syncDataView,
      Button syncMacroListButton, Button syncPeripheralListButton,
      CommonToolbar toolbar, TextView usbStatusText) {
    this.rootView = rootView;
    this.checkMacroListButton = checkMacroListButton;
    this.checkPeripheralListButton = checkPeripheralListButton;
    this.macroListSyncOkText = macroListSyncOkText;
    this.peripheralListSyncOkText = peripheralListSyncOkText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.slaveConfigLabelText = slaveConfigLabelText;
    this.syncDataView = syncDataView;
    this.syncMacroListButton = syncMacroListButton;
    this.syncPeripheralListButton = syncPeripheralListButton;
    this.usbStatusText = usbStatusText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HotelConfigurableActivityBinding inflate(LayoutInflater inflater) {
    // Without a parent, the inflated root is not given layout parameters by any container.
    return inflate(inflater, null, false);
  }

  public static HotelConfigurableActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own root for bind;
    // attaching, when requested, is done by addView instead. The parent still shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.hotel_configurable_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HotelConfigurableActivityBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Breaking out of this block on the first null skips the constructor and falls through to the
    // throw. Only that first missing id is reported, even if later ones are missing too.
    missingId: {
      id = R.id.check_macro_list;
      Button checkMacroListButton = ViewBindings.findChildViewById(rootView, id);
      if (checkMacroListButton == null) {
        break missingId;
      }

      id = R.id.check_peripheral_list;
      Button checkPeripheralListButton = ViewBindings.findChildViewById(rootView, id);
      if (checkPeripheralListButton == null) {
        break missingId;
      }

      id = R.id.macro_list_sync_ok;
      TextView macroListSyncOkText = ViewBindings.findChildViewById(rootView, id);
      if (macroListSyncOkText == null) {
        break missingId;
      }

      id = R.id.peripheral_list_sync_ok;
      TextView peripheralListSyncOkText = ViewBindings.findChildViewById(rootView, id);
      if (peripheralListSyncOkText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.sync_peripheral_list;
      Button syncPeripheralListButton = ViewBindings.findChildViewById(rootView, id);
      if (syncPeripheralListButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonToolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // usb_status is checked last, so if it and an earlier view are both missing, the earlier id
      // is the one reported.
      id = R.id.usb_status;
      TextView usbStatusText = ViewBindings.findChildViewById(rootView, id);
      if (usbStatusText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new HotelConfigurableActivityBinding((LinearLayout) rootView, checkMacroListButton,
          checkPeripheralListButton, macroListSyncOkText, peripheralListSyncOkText, recyclerView,
          refreshLayout, slaveConfigLabelText, syncDataView, syncMacroListButton,
          syncPeripheralListButton, topBar, usbStatusText);
    }
    // The id left in the variable is the one whose lookup failed; getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
