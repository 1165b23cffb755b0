/*
 * Presents devices as the groups of an ExpandableListView and each device's keys as its children,
 * with a checkbox that mirrors each key's selected flag. Group and child rows reuse recycled views
 * through holders stored as view tags. The expansion state sets the group's arrow and background.
 * onGroupExpanded collapses the previously recorded group through the ExpandableListView
 * reference. Group and child ids are plain positions and are declared unstable.
 */
package appwidget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget2.WidgetUtil;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetKeyInfo;
import com.jiale.home.R;

import java.util.List;

public class WidgetKeyExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<WidgetDevInfo> devices;
    /**
     * Position of the last group expanded, or -1 before any; it is not reset when that group is
     * collapsed.
     */
    private int expandedGroup = -1;
    /**
     * Used only so that onGroupExpanded can collapse the earlier group.
     */
    private final ExpandableListView listView;

    public WidgetKeyExpandableAdapter(Context context, List<WidgetDevInfo> devices, ExpandableListView expandableListView){
        this.context = context;
        this.devices = devices;
        this.listView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each device's keyInfos must be non-null, because its size is read directly.
        return devices.get(groupPosition).keyInfos.size();
    }

    @Override
    public WidgetDevInfo getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public WidgetKeyInfo getChild(int groupPosition, int childPosition) {
        return devices.get(groupPosition).keyInfos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group;
        // hasStableIds returns false, so the list does not rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupHolder;
        View view ;
        // A new row is inflated and its child views are looked up once, with the holder kept in
        // the tag; a recycled row just reads the holder back.
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            view = View.inflate( context, R.layout.item_widget_dev_group, null );
            groupHolder.nameView = view.findViewById( R.id.name);
            groupHolder.iconView = view.findViewById( R.id.icon);
            groupHolder.arrowView = view.findViewById( R.id.arrow);
            groupHolder.itemLayout = view.findViewById( R.id.item_veiw );
            view.setTag( groupHolder );
        } else {
            view = convertView;
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        // Display
        groupHolder.nameView.setText( devices.get(groupPosition).devInfo.name );
        groupHolder.iconView.setImageResource( WidgetUtil.getDevIcon(devices.get(groupPosition).devInfo) );
        groupHolder.iconView.setColorFilter( Color.WHITE );

        // Both branches set both the arrow and the background, so a recycled row never keeps the
        // look of the other state.
        if ( isExpanded ){
            groupHolder.arrowView.setImageResource( R.drawable.gray_arrow_up );
            groupHolder.itemLayout.setBackgroundResource( R.drawable.widget_corners_leftright_top_bg );
        }else {
            groupHolder.arrowView.setImageResource( R.drawable.gray_arrow_down );
            groupHolder.itemLayout.setBackgroundResource( R.drawable.widget_corners_bg );
        }

        return view;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Keep only one group expanded at a time
        if (groupPosition != expandedGroup) {
            listView.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = View.inflate( context, R.layout.item_widget_dev_child, null);
            childHolder.nameView = convertView.findViewById( R.id.name );
            childHolder.iconView = convertView.findViewById( R.id.icon );
            childHolder.checkBox = convertView.findViewById( R.id.selected_icon );
            convertView.setTag(childHolder);
        }else{
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        childHolder.nameView.setText( devices.get(groupPosition).keyInfos.get(childPosition).key_name );
        childHolder.iconView.setImageResource( WidgetUtil.getKeyIcon(devices.get(groupPosition).devInfo, devices.get(groupPosition).keyInfos.get(childPosition)) );
        // The checkbox only reflects isselected and nothing here writes it back, so a selection
        // change must update the model and then refresh the list.
        childHolder.checkBox.setChecked( devices.get(groupPosition).keyInfos.get(childPosition).isselected );
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on key rows reach the list's child click handling.
        return true;
    }


    class GroupViewHolder {

        TextView nameView;
        ImageView iconView;
        ImageView arrowView;
        LinearLayout itemLayout;

    }

    class ChildViewHolder{

        TextView nameView;
        ImageView iconView;
        CheckBox checkBox;

    }
}
