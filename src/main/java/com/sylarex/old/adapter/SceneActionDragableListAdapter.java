/*
 * Lists a scene's actions, then a trailing footer for adding another action, using the same count
 * and view-type pattern as a list plus footer. Each action row gets its device description, delay
 * text and action detail from ActionTextHelper. When the action's deviceInfo is null, the row
 * shows placeholder strings instead. In each row, the delete button, the delay area and the action
 * area all forward their clicks to one listener with the view and the row position. That listener
 * has to be set through setOnItemClickedListener before rows can be tapped. The footer's wording
 * depends on whether any actions exist.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.jiale.home.R;

import java.util.List;

import app.util5.ActionTextHelper;

public class SceneActionDragableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "SceneActionDragable";
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;
    private final Context context;
    /**
     * Receives every inner click from the action rows; it is null until setOnItemClickedListener
     * is called.
     */
    private OnItemClickedListener listener;
    private final boolean isVisibile = true;
    private final List<MarcoActionInfo> datas;
    /**
     * Overwritten with the item count on each getItemCount call, so the starting value of 15 lasts
     * only until the first call.
     */
    private int size = 15;

    public SceneActionDragableListAdapter(Context context, final List<MarcoActionInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // 4 actions give 5 items, and the last one is the footer.
        size = datas.size() + 1;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the action count are action rows, and the one position after them is the
        // footer.
        return (position < datas.size()) ? ITEM_TYPE_NORMAL : ITEM_TYPE_ADD;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        Log.e(TAG, "onBindViewHolder: position = " + position);


        if (holder instanceof SceneActionViewHolder) {
            // An action whose device is gone shows placeholder text, and its delay text is
            // cleared.
            if (datas.get(position).deviceInfo == null) {
                final SceneActionViewHolder actionHolder = (SceneActionViewHolder) holder;
                actionHolder.actionName.setText(R.string.text_had_del_decive);
                actionHolder.actionDetail.setText(R.string.text_unknown);
                actionHolder.delayTime.setText("");
            } else {
                final SceneActionViewHolder actionHolder = (SceneActionViewHolder) holder;
                // All three texts come from the same MarcoActionInfo at this position, passed to
                // separate helper methods.
                actionHolder.actionName.setText(ActionTextHelper.describeActionDevice(context, datas.get(position)));
                actionHolder.delayTime.setText(ActionTextHelper.describeDelayAction(datas.get(position), context));
                actionHolder.actionDetail.setText(ActionTextHelper.parseAction(context, datas.get(position)));
            }
        }

        if (holder instanceof AddViewHolder) {
            // With at least one action the footer offers to add more; with none it offers to add
            // the first action.
            if(this.datas.size() > 0){
                ((AddViewHolder) holder).addItemText.setText(R.string.text_add_more_exec_action);
            }else {
                ((AddViewHolder) holder).addItemText.setText(R.string.text_add_exec_action);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than normal inflates the footer layout that has both an image and
        // text.
        if (viewType == ITEM_TYPE_NORMAL) {
            return new SceneActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.scene_action_item, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.add_footer_with_img_layout, parent, false));
        }
    }


    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for one action row; it is its own click listener for the three clickable parts.
     */
    public class SceneActionViewHolder extends com.sylarex.old.adapter.holder.ViewHolder implements View.OnClickListener {
        TextView actionName;
        TextView delayTime;
        TextView actionDetail;
        TextView actionDelBtn;
        RelativeLayout actionLayout;
        RelativeLayout delayTimeLayout;

        public SceneActionViewHolder(View view) {
            super(context, view);
            actionName = (TextView) view.findViewById(R.id.action_name);
            delayTime = (TextView) view.findViewById(R.id.text_delay);
            actionDetail = (TextView) view.findViewById(R.id.text_action);
            actionDelBtn = (TextView) view.findViewById(R.id.btn_del);
            delayTimeLayout = (RelativeLayout) view.findViewById(R.id.delay_layout);
            actionLayout = (RelativeLayout) view.findViewById(R.id.action_layout);
            // The delete button is made visible here, whatever the layout declares.
            actionDelBtn.setVisibility(View.VISIBLE);
            // All three views share this holder as their click handler, so clicks go through
            // onClick below.
            actionDelBtn.setOnClickListener(this);
            delayTimeLayout.setOnClickListener(this);
            actionLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The three ids share one branch, so the listener has to tell them apart with
            // view.getId(); clicks on other ids are ignored.
            switch (view.getId()) {
                case R.id.btn_del:
                case R.id.delay_layout:
                case R.id.action_layout:
                    // The position is read from the holder when the click happens, not captured
                    // when the row was bound.
                    listener.onInnerItemClick(view, getPosition());
                    break;
            }
        }
    }

    public class AddViewHolder extends com.sylarex.old.adapter.holder.ViewHolder {
        TextView addItemText;
        ImageView addItemIcon;

        public AddViewHolder(View view) {
            super(context, view);
            addItemIcon = (ImageView) view.findViewById(R.id.add_img);
            addItemText = (TextView) view.findViewById(R.id.add_text);
        }
    }

    /**
     * Callback for clicks inside an action row: the clicked view and the row's position.
     */
    public interface OnItemClickedListener {
        void onInnerItemClick(View view, int position);
    }

}
