/*
 * Gives typed access to the main firmware-upgrade list screen. Its only exposed child is a
 * RecyclerView under a LinearLayout root. Both inflate overloads end in bind. bind also requires a
 * CommonToolbar with id title, and throws NullPointerException naming the first of the two views
 * that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

public final class BluetoothFirmwareUpgradeMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The toolbar is accepted but not kept. Only the root and the list are stored, so callers cannot
   * reach the toolbar through this binding.
   */
  private BluetoothFirmwareUpgradeMainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothFirmwareUpgradeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BluetoothFirmwareUpgradeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater returns the layout root, not parent. The manual
    // addView then attaches it when asked.
    View root = inflater.inflate(R.layout.activity_bluetooth_firmware_upgrade_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothFirmwareUpgradeMainBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one aborts with its resource name.
    int id;
    // Lookups run list first, then toolbar. If both are absent, only recyclerView is reported
    // because the block exits at the first failure.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition of binding.
      return new BluetoothFirmwareUpgradeMainBinding((LinearLayout) rootView, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
