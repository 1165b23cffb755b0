/*
 * Feeds a sectioned list of remote-control key choices: keyGroups holds the keys for three
 * sections, and the base adapter asks this class for the section count, per-section item counts,
 * header titles and per-item binding. Each cell shows an icon loaded through Glide and a label,
 * both looked up by the KeyType's ordinal, so keyGroups, the icon lookup and the name array must
 * agree on that index. getKeyOrdinal turns a section and position back into that same ordinal.
 */
package app.keyui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.command.KeyIcons;

import com.bumptech.glide.Glide;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.basePart.sectionrecyclerview.SimpleSectionedAdapter;
import com.gl.KeyType;
import com.jiale.home.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ControlKeyAdapter extends SimpleSectionedAdapter<ControlKeyAdapter.KeyViewHolder> {
    /**
     * Rows are sections and columns are positions inside a section; the rows hold 28, 17 and 21
     * keys.
     */
    private final KeyType[][] keyGroups = {
            {KeyType.CTL_SWITCH, KeyType.CTL_AVTV, KeyType.CTL_EXIT, KeyType.CTL_RETURN,
                    KeyType.CTL_VOL_UP, KeyType.CTL_VOL_DOWN, KeyType.CTL_CH_UP, KeyType.CTL_CH_DOWN, KeyType.CTL_MUTE, KeyType.CTL_FORWARD,
                    KeyType.CTL_BACKWARD, KeyType.CTL_NEXT, KeyType.CTL_PRE, KeyType.CTL_PLAY_STOP, KeyType.CTL_COLLECT, KeyType.CTL_REPEAT,
                    KeyType.CTL_MODE, KeyType.CTL_UP, KeyType.CTL_DOWN, KeyType.CTL_LEFT, KeyType.CTL_RIGHT, KeyType.CTL_HOME, KeyType.CTL_SET,
                    KeyType.CTL_SLEEP, KeyType.CTL_RANDOM, KeyType.CTL_OK, KeyType.CTL_MENU, KeyType.CTL_MOVE_OUT,
            },
            {KeyType.CTL_WIND, KeyType.CTL_WIND_DIR, KeyType.CTL_WIND_CLASS, KeyType.CTL_HEAT, KeyType.CTL_COOL_WIND,
                    KeyType.CTL_WIND_SPEED, KeyType.CTL_COOL, KeyType.CTL_HOT_WIND, KeyType.CTL_DRY, KeyType.CTL_O2,
                    KeyType.CTL_TIME, KeyType.CTL_LED, KeyType.CTL_AUTO, KeyType.CTL_FRESH, KeyType.CTL_POWER_SAVE,
                    KeyType.CTL_DEODORATE, KeyType.CTL_PURITY,
            },
            {KeyType.CTL_DEL, KeyType.CTL_ROUND_BTN, KeyType.CTL_CHANGE_BG, KeyType.CTL_OUTLET, KeyType.CTL_PLUG,
                    KeyType.CTL_LIGHT, KeyType.CTL_CURTAIN_OPEN, KeyType.CTL_CURTAIN_CLOSE, KeyType.CTL_CURTAIN_STOP,
                    KeyType.CTL_0, KeyType.CTL_1, KeyType.CTL_2, KeyType.CTL_3, KeyType.CTL_4, KeyType.CTL_5, KeyType.CTL_6, KeyType.CTL_7,
                    KeyType.CTL_8, KeyType.CTL_9, KeyType.CTL_LIGHT_ON, KeyType.CTL_LIGHT_OFF},
    };

    /**
     * Titles line up with the rows of keyGroups by index.
     */
    private final int[] sectionTitleIds = {R.string.text_tv_key, R.string.text_fan_key, R.string.text_other_key};

    private final androidx.appcompat.app.AppCompatActivity activity;
    private final String[] keyNames;

    public ControlKeyAdapter(androidx.appcompat.app.AppCompatActivity activity) {
        this.activity = activity;
        // Loaded once and indexed by KeyType ordinal, so it needs an entry for every ordinal used
        // in keyGroups, or binding throws ArrayIndexOutOfBoundsException.
        this.keyNames = activity.getResources().getStringArray(R.array.text_custom_key_name);
    }

    /**
     * Example: (0, 0) yields the ordinal of CTL_SWITCH and (2, 9) that of CTL_0; indexes outside
     * keyGroups throw.
     */
    public int getKeyOrdinal(int groupIndex, int keyIndex) {
        return keyGroups[groupIndex][keyIndex].ordinal();
    }

    @Override
    protected void onBindItemViewHolder(KeyViewHolder holder, int groupIndex, int keyIndex) {
        // skipMemoryCache keeps these icons out of Glide's memory cache, while AUTOMATIC lets
        // Glide choose what to keep on disk.
        Glide.with(activity).load(KeyIcons.getKeyIcon(keyGroups[groupIndex][keyIndex].ordinal()))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.iconView);
        holder.nameView.setText(keyNames[keyGroups[groupIndex][keyIndex].ordinal()]);
    }

    @Override
    protected KeyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_btn_typ_list_item, parent, false);
        return new KeyViewHolder(activity, view);
    }

    @Override
    protected int getItemCountForSection(int sectionIndex) {
        return keyGroups[sectionIndex].length;
    }

    @Override
    protected String getSectionHeaderTitle(int sectionIndex) {
        // Indexes past the three title ids give an empty title rather than throwing.
        return sectionIndex < sectionTitleIds.length ? activity.getResources().getString(sectionTitleIds[sectionIndex]) : "";
    }

    @Override
    protected int getSectionCount() {
        // Fixed at 3 to match the rows of keyGroups; changing one without the other breaks
        // getItemCountForSection.
        return 3;
    }

    static class KeyViewHolder extends ViewHolder {
        TextView nameView;
        ImageView iconView;

        KeyViewHolder(Context context, View itemView) {
            super(context, itemView);
            nameView = itemView.findViewById(R.id.item_name);
            iconView = itemView.findViewById(R.id.item_icon);
        }
    }
}
