/*
 * Lists macros with a name, a trigger description from ActionTextHelper and a check box, and
 * records checked positions in a SparseBooleanArray that the caller can supply through
 * setCheckedArray. A tap on relative_layout flips the box; the box's change listener reports to
 * OnItemClickListener and then updates the array, and binding restores each row's box from the
 * array.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.gl.MacroInfo;
import com.jiale.home.R;

import java.util.List;

import app.util5.ActionTextHelper;

public class ChooseSceneListAdapter extends RecyclerView.Adapter<ChooseSceneListAdapter.MacroInfoHolder> {
    private static final String TAG = "ChooseSceneListAdapter";
    private final OnItemClickListener listener;//接口回调
    private final Context mContext;
    private final List<MacroInfo> datas;//数据
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public ChooseSceneListAdapter(Context context, List<MacroInfo> datas, OnItemClickListener listener) {
        this.mContext = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public MacroInfoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.choose_scene_list_item, viewGroup, false);
        return new MacroInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(MacroInfoHolder holder, int position) {
        holder.sceneTv.setText(datas.get(position).mName);
        // When the stored value differs from the box's current state, setChecked fires
        // onCheckedChanged, so the listener is also called while rows are bound.
        holder.sceneCheckBox.setChecked(mCheckStates.get(position, false));
        holder.sceneDes.setText(ActionTextHelper.describeMacroTriggers(mContext, datas.get(position)));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MacroInfoHolder extends ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        ImageView sceneImg;
        TextView sceneTv;
        TextView sceneDes;
        CheckBox sceneCheckBox;
        RelativeLayout relativeLayout;

        public MacroInfoHolder(View itemView) {
            super(mContext, itemView);
            sceneTv = (TextView) itemView.findViewById(R.id.scene_name);
            sceneDes = itemView.findViewById(R.id.scene_des);
            sceneImg = (ImageView) itemView.findViewById(R.id.scene_icon);
            sceneCheckBox = itemView.findViewById(R.id.selected_icon);
            sceneCheckBox.setOnCheckedChangeListener(this);
            relativeLayout = itemView.findViewById(R.id.relative_layout);
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener is called with no null check, so the constructor must be given a
            // non-null listener.
            listener.onItemCheck(getPosition(), isChecked);
            // Only checked positions are stored; deleting on uncheck means get(position, false)
            // reads a missing key as unchecked.
            if (isChecked) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }

        @Override
        public void onClick(View v) {
            // Flipping the box fires onCheckedChanged, which does the reporting and storing, so
            // this method changes no state itself.
            sceneCheckBox.setChecked(!sceneCheckBox.isChecked());
        }
    }

    /**
     * Uses the caller's array as the live store after clearing the old one, when a different
     * array is passed.
     */
    public void setCheckedArray(SparseBooleanArray array) {
        if (mCheckStates != array) {
            mCheckStates.clear();
        }
        mCheckStates = array;
    }

    public interface OnItemClickListener {
        void onItemCheck(int position, boolean checked);
    }

}
