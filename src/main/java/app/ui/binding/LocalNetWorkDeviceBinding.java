/*
 * Wraps the activity_local_net_work_device layout, a LinearLayout root with a RecyclerView
 * device_list, a TextView tipTv and a CommonToolbar title. inflate builds the view tree, and bind
 * pulls the children out by id in that order. bind stops at the first one absent and throws a
 * NullPointerException with its resource name. The list and the tip text are exposed; the toolbar
 * is required but not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

/**
 * Binds activity_local_net_work_device.xml.
 */
public final class LocalNetWorkDeviceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  /**
   * Bound from R.id.tipTv.
   */
  @NonNull
  public final TextView tipText;

  private LocalNetWorkDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull TextView tipText, @NonNull CommonToolbar title) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.tipText = tipText;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LocalNetWorkDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalNetWorkDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the returned view; the parent, if given, only
    // shapes its layout params. Callers asking to attach must supply a parent.
    View root = inflater.inflate(R.layout.activity_local_net_work_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalNetWorkDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If device_list is absent, tipTv and title are not checked, and the error names
      // device_list.
      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // A missing title fails bind, though the binding has no field for it.
      id = R.id.title;
      CommonToolbar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast follows the lookups, so a wrong root type surfaces as ClassCastException only
      // once every child is found.
      return new LocalNetWorkDeviceBinding((LinearLayout) rootView, deviceList, tipText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
