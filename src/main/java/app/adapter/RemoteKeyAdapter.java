/*
 * Shows a flat list of remote keys. Each row shows an icon that KeyIcons chooses from the ordinal
 * of the key's mIcon, plus the key's name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.view.ThumbnailView;
import com.gl.KeyInfo;
import com.jiale.home.R;

import app.command.KeyIcons;

import java.util.List;

public class RemoteKeyAdapter extends RecyclerView.Adapter<RemoteKeyAdapter.KeyHolder> {

  private final Context context;

  /**
   * Kept as given. replaceKeys clears and refills this same list, so the list passed in must be
   * mutable and is changed in place for the caller too.
   */
  private final List<KeyInfo> keys;

  public RemoteKeyAdapter(Context context, List<KeyInfo> keys) {
    this.context = context;
    this.keys = keys;
  }

  @Override
  public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_custom_remote_key, parent, false);
    return new KeyHolder(view);
  }

  @Override
  public void onBindViewHolder(KeyHolder holder, int position) {
    int iconResId = KeyIcons.getKeyIcon(keys.get(position).mIcon.ordinal());
    holder.icon.setImageResource(iconResId);
    holder.name.setText(keys.get(position).mName);
  }

  public void replaceKeys(List<KeyInfo> newKeys) {
    keys.clear();
    keys.addAll(newKeys);
    // A full refresh; no per-item change events are sent.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return keys.size();
  }

  class KeyHolder extends ViewHolder {

    ThumbnailView icon;

    TextView name;

    KeyHolder(View view) {
      // Uses the enclosing adapter's context, so each holder is tied to one adapter instance.
      super(context, view);
      icon = (ThumbnailView) view.findViewById(R.id.key_icon);
      name = (TextView) view.findViewById(R.id.remote_name);
    }
  }
}
