package playback;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.VideoGroup;
import model.VideoItem;

/**
 * The doorbell's recordings as a list grouped by day: a header row per day, then a row per clip
 * with its start time and length. Tapping a clip tells the child click listener.
 */
public class VideoGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnChildClickListener {
        void onChildClick(VideoGroupAdapter adapter, VideoItem item, int groupPosition, int childPosition);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    private final Context context;
    private final List<VideoGroup> groups;
    private OnChildClickListener childClickListener;

    public VideoGroupAdapter(Context context, List<VideoGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    /** {group, child} of a row; child -1 for the group's header. */
    private int[] locate(int position) {
        for (int g = 0; g < groups.size(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            int size = groups.get(g).items.size();
            if (position < size) {
                return new int[]{g, position};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (VideoGroup group : groups) {
            count += 1 + group.items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_HEADER) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        VideoGroup group = groups.get(at[0]);
        TextView row = (TextView) holder.itemView;
        if (at[1] < 0) {
            row.setText(group.folder);
            row.setOnClickListener(null);
            return;
        }
        VideoItem item = group.items.get(at[1]);
        row.setText(item.time + "  " + item.duration + "s");
        row.setOnClickListener(v -> {
            if (childClickListener != null) {
                int[] now = locate(holder.getBindingAdapterPosition());
                childClickListener.onChildClick(this, groups.get(now[0]).items.get(now[1]), now[0], now[1]);
            }
        });
    }
}
