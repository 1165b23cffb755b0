// Stand-in for the indexed list library me.yokeyword:indexablerecyclerview (not served by Maven
// Central): a list of the adapter's entities grouped under the first letter of their index field
// ("#" for anything else), with header adapters' rows on top.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IndexableLayout extends FrameLayout {

    /** Sort by the first letter only. */
    public static final int MODE_FAST = 0;
    /** Sort by the whole index field. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Keep the given order inside each letter. */
    public static final int MODE_NONE = 2;

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final RecyclerView recyclerView;
    private final List<IndexableHeaderAdapter> headers = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();   // {type, title or entity, original position}
    private final RowAdapter rowAdapter = new RowAdapter();
    private IndexableAdapter adapter;
    private int compareMode = MODE_FAST;
    private boolean centerOverlay;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        rebuild();
    }

    /** The letter being touched on the index bar is shown in the middle of the list. */
    public void setOverlayStyle_Center() {
        // Only the flag is stored; no index bar or overlay is drawn, unlike the library, which
        // shows the touched letter centred over the list.
        centerOverlay = true;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        recyclerView.setAdapter(rowAdapter);
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> header) {
        headers.add(header);
        rebuild();
    }

    public <T> void removeHeaderAdapter(IndexableHeaderAdapter<T> header) {
        headers.remove(header);
        rebuild();
    }

    static String indexOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        if (field == null || field.isEmpty()) {
            return "#";
        }
        // Only the raw first character counts, so a Chinese name falls under "#", unlike the
        // library, which indexes such names by their pinyin.
        char c = Character.toUpperCase(field.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    void rebuild() {
        rows.clear();
        if (adapter == null) {
            rowAdapter.notifyDataSetChanged();
            return;
        }
        for (IndexableHeaderAdapter header : headers) {
            rows.add(new Object[]{TYPE_TITLE, header.getIndexTitle(), -1});
            for (Object item : header.getDatas()) {
                // Header rows go to the main adapter's content holders and are cast to
                // IndexableEntity when bound, unlike the library, where each header adapter builds
                // and binds its own rows.
                rows.add(new Object[]{TYPE_CONTENT, item, -1});
            }
        }
        final List<IndexableEntity> items = adapter.getItems();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                IndexableEntity ea = items.get(a);
                IndexableEntity eb = items.get(b);
                String ia = indexOf(ea);
                String ib = indexOf(eb);
                // "#" goes last
                if (!ia.equals(ib)) {
                    if (ia.equals("#")) return 1;
                    if (ib.equals("#")) return -1;
                    return ia.compareTo(ib);
                }
                if (compareMode == MODE_ALL_LETTERS) {
                    String fa = ea.getFieldIndexBy() == null ? "" : ea.getFieldIndexBy().toLowerCase(Locale.ROOT);
                    String fb = eb.getFieldIndexBy() == null ? "" : eb.getFieldIndexBy().toLowerCase(Locale.ROOT);
                    return fa.compareTo(fb);
                }
                return Integer.compare(a, b);
            }
        });
        String current = null;
        for (int i : order) {
            String index = indexOf(items.get(i));
            if (!index.equals(current)) {
                current = index;
                rows.add(new Object[]{TYPE_TITLE, index, -1});
            }
            rows.add(new Object[]{TYPE_CONTENT, items.get(i), i});
        }
        rowAdapter.notifyDataSetChanged();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return (Integer) rows.get(position)[0];
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final Object[] row = rows.get(position);
            if ((Integer) row[0] == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, (String) row[1]);
                holder.itemView.setOnClickListener(null);
                return;
            }
            adapter.onBindContentViewHolder(holder, (IndexableEntity) row[1]);
            holder.itemView.setOnClickListener(v -> {
                IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
                int current = holder.getAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, (Integer) row[2], current, row[1]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
