// Stand-in for the grouped-list library's adapter (GroupedRecyclerViewAdapter, which the code
// names app.list.BaseListAdapter; the library can't be had): a RecyclerView adapter over groups,
// each shown as a header row followed by its child rows; a tap on a child row goes to the
// listener with the group and child positions.
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.item.ChildItem;

public abstract class BaseListAdapter extends RecyclerView.Adapter<ChildItem> {
    public interface OnChildClickListener {
        void onChildClick(BaseListAdapter adapter, ChildItem holder, int groupPosition, int childPosition);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    protected final Context mContext;
    private OnChildClickListener childClickListener;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    protected abstract View createHeaderView(ViewGroup parent);

    protected abstract View createChildView(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(ChildItem holder, int groupPosition);

    public abstract void onBindChildViewHolder(ChildItem holder, int groupPosition, int childPosition);

    public void setOnItemClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** {group, child} of an adapter position; child -1 for the group's header. */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            int size = getChildrenCount(g);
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
        for (int g = 0; g < getGroupCount(); g++) {
            // Every group here counts one header and never a footer row.
            // GroupedRecyclerViewAdapter instead asks hasHeader and hasFooter for each group and
            // can add a footer after the children.
            count += 1 + getChildrenCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @NonNull
    @Override
    public ChildItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildItem(viewType == TYPE_HEADER ? createHeaderView(parent) : createChildView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildItem holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            holder.itemView.setOnClickListener(null);
            onBindHeaderViewHolder(holder, at[0]);
            return;
        }
        onBindChildViewHolder(holder, at[0], at[1]);
        holder.itemView.setOnClickListener(v -> {
            int[] now = locate(holder.getBindingAdapterPosition());
            if (childClickListener != null) {
                childClickListener.onChildClick(this, holder, now[0], now[1]);
            }
        });
    }
}
