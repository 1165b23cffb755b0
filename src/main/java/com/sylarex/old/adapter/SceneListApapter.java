package com.sylarex.old.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.enumdata.SceneEditType;
import com.gl.MacroInfo;
import com.jiale.home.R;

import java.util.List;

import app.util5.ActionTextHelper;

/**
 * Shows scenes with CommonAdapter's scene_list_item2 layout and supports two edit modes from
 * SceneEditType. In delete mode, a selection marker is shown per row and checked from
 * mCheckStates, which is keyed by macro id. In sort mode, rows shake and the marker is hidden.
 * Binding sets the texts and the click listeners, while marker visibility and the shake animation
 * are applied when a row is attached to the window. setEdit refreshes the list;
 * setEditWithoutNotifyDataSetChanged only stores the flag.
 */
public class SceneListApapter extends CommonAdapter<MacroInfo> {
    private boolean isEdit;
    private SceneEditType type;
    /**
     * Keyed by mMacroId rather than by position, so a check stays with its scene when rows move.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private final OnItemClickListener itemClickListener;
    private final Context context;

    public SceneListApapter(Context context, List<MacroInfo> datas, OnItemClickListener itemClickListener) {
        super(context, R.layout.scene_list_item2, datas);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * One Animation, loaded on first use and shared by every shaking row.
     */
    private Animation shake;

    private void startAnima(View view) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake_anim);
            shake.reset();
            // setFillAfter keeps the last frame applied after the animation ends.
            shake.setFillAfter(true);
        }
        view.startAnimation(shake);
    }

    /**
     * Replaces the map outright, so later reads and clears use the caller's object.
     */
    public void setCheckStates(SparseBooleanArray checkStates) {
        mCheckStates = checkStates;
    }


    public void setEdit(boolean isEdit, SceneEditType type) {
        this.isEdit = isEdit;
        this.type = type;
        // Checks are kept only when the new type is SCENE_DEL; any other type, null included,
        // clears them.
        if (type != SceneEditType.SCENE_DEL) {
            mCheckStates.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing is refreshed, so bound rows keep their old enabled state until they are rebound.
     */
    public void setEditWithoutNotifyDataSetChanged(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void convert(ViewHolder holder, MacroInfo scene, final int position) {
        holder.setText(R.id.scene_name, scene.mName);
        holder.setText(R.id.scene_des, ActionTextHelper.describeMacroTriggers(context,scene));

        // Both listeners capture the position passed to this bind and report it until the row is
        // bound again.
        holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        holder.getView(R.id.scene_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onInnerViewClick(v, position);
            }
        });

        if (isEdit) {
            // Disabling the icon in edit mode stops it from sending inner clicks.
            holder.getView(R.id.scene_icon).setEnabled(false);
            if (type == SceneEditType.SCENE_DEL) {
                // A macro id with no entry reads as unchecked.
                holder.getView(R.id.selected_icon).setSelected(mCheckStates.get(mDatas.get(position).mMacroId, false));
            }
        } else {
            holder.getView(R.id.scene_icon).setEnabled(true);
            holder.itemView.clearAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isEdit) {
            if (type == SceneEditType.SCENE_DEL) {
                holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
            }
            if (type == SceneEditType.SCENE_SORT) {
                // Sort mode hides the marker and shakes the whole row instead.
                holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                startAnima(holder.itemView);
            }
        } else {
            holder.getView(R.id.selected_icon).setVisibility(View.GONE);
            holder.itemView.clearAnimation();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onInnerViewClick(View view, int position);
    }
}
