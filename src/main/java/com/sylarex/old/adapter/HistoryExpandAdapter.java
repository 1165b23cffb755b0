/*
 * Adapter for an ExpandableListView that shows history entries grouped by period. Each group row
 * shows the period text and uses the expand state to pick its arrow and background. Each child row
 * shows the device name, time and action of one entry. Both row kinds reuse convertView and keep
 * their looked-up views in the view's tag. Positions serve as ids, and the adapter also records
 * which group was expanded most recently.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.smartPartner.global.been.HistoryCategory;
import com.sylarex.smartPartner.global.been.HistoryInfo;
import com.jiale.home.R;

import java.util.List;

public class HistoryExpandAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<HistoryInfo> datas;
    private final ExpandableListView listView;

    /**
     * A value of -1 means no group has been expanded yet. Only onGroupExpanded changes it, so
     * collapsing a group leaves the old position in place.
     */
    private int lastExpandedGroupPosition = -1;

    public HistoryExpandAdapter(Context context, List<HistoryInfo> datas, ExpandableListView listView) {
        this.context = context;
        this.datas = datas;
        this.listView = listView;
    }

    @Override
    public HistoryCategory getChild(int groupPosition, int childPosition) {
        // Positions must be in range for both lists, otherwise List.get throws
        // IndexOutOfBoundsException.
        return datas.get(groupPosition).histories.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        // This matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // On first use the row is inflated and its holder is stored as the tag. A recycled row
        // reads the holder back instead of calling findViewById again.
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflating with a null root drops the layout params declared on the layout's root
            // element.
            convertView = View.inflate(context, R.layout.item_history_msg_child, null);
            holder.devNameTv = (TextView) convertView.findViewById(R.ViewIds.devNameTv);
            holder.timeTv = (TextView) convertView.findViewById(R.ViewIds.timeTv);
            holder.actionTv = (TextView) convertView.findViewById(R.ViewIds.actionTv);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, so a recycled row never keeps another entry's
        // values.
        holder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
        holder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);
        holder.actionTv.setText(datas.get(groupPosition).histories.get(childPosition).action);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).histories.size();
    }

    @Override
    public HistoryInfo getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_history_msg_group, null);
            holder.timeTv = (TextView) convertView.findViewById(R.ViewIds.timeTv);
            holder.arrowImgV = (ImageView) convertView.findViewById(R.ViewIds.arrow);
            holder.groupContainer = (LinearLayout) convertView.findViewById(R.ViewIds.groupContainer);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.timeTv.setText(datas.get(groupPosition).period);
        // Both branches set the arrow and the background. Without this, a recycled row from an
        // expanded group would keep the down arrow after being reused for a collapsed one.
        if (isExpanded) {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator_down);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_leftright_top_bg);
        } else {
            holder.arrowImgV.setImageResource(R.drawable.gl_indicator);
            holder.groupContainer.setBackgroundResource(R.drawable.widget_corners_bg);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list not to rely on these position-based ids to track rows
        // when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * The list calls this when a group opens; the override only records that group's position.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        lastExpandedGroupPosition = groupPosition;
    }


    class ChildViewHolder {
        TextView devNameTv, timeTv, actionTv;
    }

    class GroupViewHolder {
        TextView timeTv;
        ImageView arrowImgV;
        LinearLayout groupContainer;
    }
}
