/*
 * Binds the phone template add screen: a name field, a remark field and a toolbar. It also has two
 * template lists, one for devices and one for macros, each paired with a text view for the empty
 * state. inflate builds the view tree and bind resolves all seven children in declaration order,
 * so a binding exists only when every one of them is present. The fields are public and final, so
 * callers read them directly but cannot replace them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

public final class PhoneTemplateAddBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceEmptyTv;

  @NonNull
  public final RecyclerView deviceTemplateListView;

  @NonNull
  public final TextView macroEmptyTv;

  @NonNull
  public final RecyclerView macroTemplateListView;

  @NonNull
  public final EditText nameEdt;

  @NonNull
  public final EditText remarkEdt;

  @NonNull
  public final CommonToolbar toolbar;

  private PhoneTemplateAddBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceEmptyTv, @NonNull RecyclerView deviceTemplateListView,
      @NonNull TextView macroEmptyTv, @NonNull RecyclerView macroTemplateListView,
      @NonNull EditText nameEdt, @NonNull EditText remarkEdt, @NonNull CommonToolbar toolbar) {
    this.rootView = rootView;
    this.deviceEmptyTv = deviceEmptyTv;
    this.deviceTemplateListView = deviceTemplateListView;
    this.macroEmptyTv = macroEmptyTv;
    this.macroTemplateListView = macroTemplateListView;
    this.nameEdt = nameEdt;
    this.remarkEdt = remarkEdt;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneTemplateAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneTemplateAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below, and only when asked, so
    // the inflater never adds it as well.
    View root = inflater.inflate(R.layout.activity_phone_template_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneTemplateAddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labelled block: each failed lookup breaks out past the return, leaving id set to the view
    // just tried. Example: if nameEdt is missing, the four lookups before it succeed, id holds
    // R.id.nameEdt, and the exception names that resource.
    missingId: {
      id = R.id.deviceEmptyTv;
      TextView deviceEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceEmptyTv == null) {
        break missingId;
      }

      id = R.id.deviceTemplateListView;
      RecyclerView deviceTemplateListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTemplateListView == null) {
        break missingId;
      }

      id = R.id.macroEmptyTv;
      TextView macroEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (macroEmptyTv == null) {
        break missingId;
      }

      id = R.id.macroTemplateListView;
      RecyclerView macroTemplateListView = ViewBindings.findChildViewById(rootView, id);
      if (macroTemplateListView == null) {
        break missingId;
      }

      id = R.id.nameEdt;
      EditText nameEdt = ViewBindings.findChildViewById(rootView, id);
      if (nameEdt == null) {
        break missingId;
      }

      id = R.id.remarkEdt;
      EditText remarkEdt = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so bind on a root of another type fails with
      // ClassCastException after all seven lookups succeed.
      return new PhoneTemplateAddBinding((LinearLayout) rootView, deviceEmptyTv,
          deviceTemplateListView, macroEmptyTv, macroTemplateListView, nameEdt, remarkEdt, toolbar);
    }
    // getResourceName turns the integer id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
