/*
 * Supplies a RecyclerView with a seemingly endless run of rows that repeat the given texts in
 * order. Each row is inflated from one layout, and its position is wrapped onto the list to pick
 * the text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;

import java.util.List;

import com.sylarex.old.adapter.holder.ViewHolder;

/**
 * 循环滚动显示文本的适配器
 */
public class AutoPollAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<String> texts;
    private final Context context;

    public AutoPollAdapter(Context context, List<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_auto_poll, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 按循环索引取文本，列表为空时显示空串
        holder.setText(R.id.tv_content, texts == null || texts.isEmpty() ? "" : texts.get(position % texts.size()));
    }

    @Override
    public int getItemCount() {
        // Reports the largest int, so scrolling never reaches an end. For example, with 3 texts,
        // position 7 binds 7 % 3 = 1, which is the second text.
        return Integer.MAX_VALUE;
    }
}
