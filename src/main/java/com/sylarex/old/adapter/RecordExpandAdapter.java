/*
 * Backs an ExpandableListView of home records. Each group is a HomeRecordInfo that shows its
 * period, and its children are the entries of its histories list, each showing a device name and
 * time. Group and child views are reused: the holder with their looked-up subviews is stored as
 * the view's tag. The group header changes its arrow and background with the expanded state.
 * onGroupExpanded records which group was opened last.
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

import com.sylarex.smartPartner.global.been.HomeRecordInfo;
import com.sylarex.smartPartner.global.been.RecordCategory;
import com.jiale.home.R;

import java.util.List;

public class RecordExpandAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ExpandableListView listView;
    private final List<HomeRecordInfo> datas;
    /**
     * -1 means no group has been expanded yet. onGroupExpanded sets it, and nothing in this class
     * resets it when a group collapses.
     */
    private int lastExpandedGroupPosition = -1;

    public RecordExpandAdapter(Context context, List<HomeRecordInfo> datas, ExpandableListView listView) {
        super();
        this.context = context;
        this.datas = datas;
        this.listView = listView;
    }

    @Override
    public RecordCategory getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).histories.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // staying the same across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag skips the findViewById calls.
        if (convertView == null) {
            holder = new ChildViewHolder();

            // LinearLayout.inflate is the static View.inflate inherited by LinearLayout. A null
            // root means the row gets no layout params from the parent.
            convertView = LinearLayout.inflate(this.context, R.layout.item_home_record_child, null);
            holder.devNameTv = convertView.findViewById(R.id.devNameTv);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            holder.actionTv = convertView.findViewById(R.id.actionTv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
        holder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).histories.size();
    }

    @Override
    public HomeRecordInfo getGroup(int groupPosition) {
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

        GroupViewHolder holder = null;

        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(this.context, R.layout.item_history_msg_group, null);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            holder.arrowImgV = convertView.findViewById(R.id.arrow);
            holder.groupContainer = convertView.findViewById(R.id.groupContainer);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.timeTv.setText(datas.get(groupPosition).period);

        // Expanded and collapsed headers use different arrow and background drawables. Both
        // branches set both, so a reused header never keeps the other state's look.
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
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so child clicks reach the list's listeners.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        this.lastExpandedGroupPosition = groupPosition;
    }

    /**
     * Cached in a child view's tag so reused rows skip the view lookups.
     */
    class ChildViewHolder {
        TextView devNameTv;
        TextView timeTv;
        TextView actionTv;
    }

    /**
     * Cached in a group header's tag for the same reason.
     */
    class GroupViewHolder {
        TextView timeTv;
        ImageView arrowImgV;
        LinearLayout groupContainer;
    }


}
