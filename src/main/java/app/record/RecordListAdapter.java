/*
 * Gives BaseListAdapter its group and row counts and binds plain text rows built in code rather
 * than inflated. Each ItemGroup becomes a bold header with its name, followed by one row for each
 * item's label. The caller's list is kept by reference, not copied.
 */
package app.record;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.camera.ItemGroup;
import app.list.BaseListAdapter;
import app.list.item.ChildItem;

/**
 * A camera's recordings grouped by day: the day as a header, then each recording's start time.
 */
public class RecordListAdapter extends BaseListAdapter {
    private final List<ItemGroup> groups;

    public RecordListAdapter(Context context, List<ItemGroup> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups. The other methods index groups directly and expect a
        // non-null list.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of rows under one header is the size of that group's items.
        return groups.get(groupPosition).items.size();
    }

    private TextView row(boolean header) {
        TextView row = new TextView(mContext);
        // 12 dp in pixels at the current density. For example, density 3.0 gives 36 px; any
        // fraction is cut off by the cast.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        // Rows are RecyclerView items, so they take RecyclerView layout params: full width, and
        // tall enough for the text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bold type is the only difference between a header and a child row.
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
        ((TextView) holder.itemView).setText(groups.get(groupPosition).name);
    }

    @Override
    public void onBindChildViewHolder(ChildItem holder, int groupPosition, int childPosition) {
        ((TextView) holder.itemView).setText(groups.get(groupPosition).items.get(childPosition).label);
    }
}
