/*
 * Shows each WidgetDevInfo in the given list as a RecyclerView row with its name, a white-tinted
 * device icon and a delete button. Taps on the delete button and long presses on the row go to an
 * ItemActionListener with the row's current adapter position, and the caller resolves that
 * position against its own list. The adapter reads the list directly rather than copying it, so
 * the caller must notify the adapter after changing it.
 */
package appwidget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget2.WidgetUtil;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.jiale.home.R;

import java.util.List;

public class WidgetAddedAdapter extends RecyclerView.Adapter<WidgetAddedAdapter.WidgetViewHolder> {

    private final Context context;
    private final List<WidgetDevInfo> devices;
    private final ItemActionListener listener;

    public WidgetAddedAdapter(Context context, List<WidgetDevInfo> devices, ItemActionListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_widget_added_device, parent, false);
        return new WidgetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        holder.nameView.setText(devices.get(position).devInfo.name);
        holder.iconView.setImageResource(WidgetUtil.getDevIcon(devices.get(position).devInfo));
        // The white filter tints whatever drawable getDevIcon returns, so every device icon shows
        // in one colour on this list.
        holder.iconView.setColorFilter(Color.WHITE);

        // The position is read at click time, so rows shifted by a removal report their current index.
        holder.deleteButton.setOnClickListener(v -> handleDeleteClick(holder.getAdapterPosition(), v));
        holder.itemLayout.setOnLongClickListener(v -> handleLongPress(holder.getAdapterPosition(), v));

        // These are set on every bind, whatever the device, so recycled rows also get the
        // translucent icon background and a hidden state icon.
        holder.iconView.setBackgroundResource(R.drawable.translucent);
        holder.stateIcon.setVisibility(View.GONE);
    }

    private void handleDeleteClick(int position, View view) {
        // NO_POSITION means the row is no longer tied to an item, for example while it is being
        // removed, so the tap is dropped instead of reporting a stale index.
        if (position != RecyclerView.NO_POSITION) listener.onDeleteClick(position);
    }

    private boolean handleLongPress(int position, View view) {
        if (position != RecyclerView.NO_POSITION) listener.onItemLongPress(position);
        // Returns true even when the press is dropped, so the long press is always consumed.
        return true;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class WidgetViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        ImageView stateIcon;
        ImageView deleteButton;
        LinearLayout itemLayout;

        public WidgetViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.icon);
            stateIcon = itemView.findViewById(R.id.state_icon);
            deleteButton = itemView.findViewById(R.id.del_btn);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }

    public interface ItemActionListener {
        void onItemLongPress(int index);

        void onDeleteClick(int index);
    }
}
