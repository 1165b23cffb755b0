/*
 * Adapts a list of VideoGroup to BaseListAdapter's header and child rows. The group count and
 * child counts come straight from that list, and both kinds of row are plain TextViews built in
 * code. Headers show the day's folder in bold, and children show the clip's time followed by its
 * duration with an s suffix. The list is held by reference, so callers change it and then call
 * refreshData to redraw.
 */
package playback;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.list.BaseListAdapter;
import app.list.item.ChildItem;
import model.VideoGroup;
import model.VideoItem;

/**
 * The doorbell's recordings grouped by day: a header row per day, then a row per clip with its
 * start time and length in seconds.
 */
public class VideoGroupAdapter extends BaseListAdapter {
    private final List<VideoGroup> groups;

    public VideoGroupAdapter(Context context, List<VideoGroup> groups) {
        super(context);
        this.groups = groups;
    }

    public void setChildClickListener(OnChildClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void refreshData() {
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's list at call time, so changes made through setItems count once the
        // view is refreshed.
        return groups.get(groupPosition).items.size();
    }

    private TextView row(boolean header) {
        TextView row = new TextView(mContext);
        // Converts 12dp to pixels for the current screen; for example, 36 px at density 3,
        // truncated toward zero.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        // RecyclerView layout params let the row fill the list's width and wrap the height of its
        // text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (header) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return row;
    }

    @Override
    protected View createHeaderView(ViewGroup parent) {
        return row(true);
    }

    @Override
    protected View createChildView(ViewGroup parent) {
        return row(false);
    }

    @Override
    public void onBindHeaderViewHolder(ChildItem holder, int groupPosition) {
        ((TextView) holder.itemView).setText(groups.get(groupPosition).folder);
    }

    @Override
    public void onBindChildViewHolder(ChildItem holder, int groupPosition, int childPosition) {
        // Group and child positions index straight into the shared list, which must match the
        // counts reported above.
        VideoItem item = groups.get(groupPosition).items.get(childPosition);
        ((TextView) holder.itemView).setText(item.time + "  " + item.duration + "s");
    }
}
