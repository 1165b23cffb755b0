/*
 * Shows every scene in the shared Global.macroInfoList as a choosable row with a name, a selection
 * circle and an icon. The circle comes from each scene's mAutoOn flag, and the icon is picked by
 * list position. The context comes from the parent view in onCreateViewHolder, and binding depends
 * on it, since RecyclerView creates a holder before binding it.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.gl.MacroInfo;
import com.jiale.home.R;

import java.util.List;

public class SceneChooseListAdapter extends RecyclerView.Adapter<SceneChooseListAdapter.SceneChooseListHolder> {
    /**
     * Points at whatever list Global.macroInfoList held at construction; if that field is later
     * reassigned, this adapter does not see the new list.
     */
    private final List<MacroInfo> datas;
    /**
     * Null until the first holder is created, when it is taken from the parent view.
     */
    private Context context;

    /**
     * Icons are chosen by list position, not by scene. A list longer than this array repeats the
     * icons from the start.
     */
    private final String[] typeImg = {"scene_gohome", "scene_leavehome", "scene_getup", "scene_sleep",
            "scene_eat", "scene_work", "scene_sports", "scene_film", "scene_music", "scene_visitor",
            "scene_reading", "scene_shading","scene_relax","scene_recreation","scene_meeting","scene_purift",
            "scene_arefaction","scene_humidification","scene_cool","scene_heat","scene_wind","scene_clean",
    "scene_lighton","scene_lightoff"};

    public SceneChooseListAdapter() {
        this.datas = Global.macroInfoList;

    }

    @Override
    public int getItemCount() {
        // There is no footer here: one row per scene.
        return datas.size();
    }

    @Override
    public void onBindViewHolder(SceneChooseListHolder holder, int position) {
        holder.remoteName.setText(datas.get(position).mName);

        // The selected circle reflects the scene's mAutoOn flag, not a separate selection kept by
        // this adapter.
        if(datas.get(position).mAutoOn){
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sence_yuanquan_sel));
        }else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sence_yuanquan_normal));
        }

        // With 24 names in typeImg, position 25 gets typeImg[1], "scene_leavehome".
        Glide.with(context)
                .load("android.resource://" + context.getPackageName() + "/drawable/" + typeImg[position % typeImg.length])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.itemIcon);
    }

    @Override
    public SceneChooseListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_action_choose_item, parent, false);
        // Captured here because onBindViewHolder needs a context and the constructor takes none.
        context = parent.getContext();
        return new SceneChooseListHolder(view,parent.getContext());
    }

    /**
     * Holder for one scene row: icon, name and selection circle.
     */
    class SceneChooseListHolder extends ViewHolder {

        ImageView itemIcon;
        TextView remoteName;
        ImageView selectIcon;
        public SceneChooseListHolder(View view,Context context) {
            super(context,view);
            itemIcon = (ImageView) view.findViewById(R.id.item_icon);
            remoteName = (TextView) view.findViewById(R.id.item_name);
            selectIcon = (ImageView) view.findViewById(R.id.selected_icon);
        }
    }


}
