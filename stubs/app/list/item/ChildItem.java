// Stand-in for the grouped-list library's row holder (GroupedRecyclerViewAdapter's BaseViewHolder,
// which the code names app.list.item.ChildItem; the library can't be had): a RecyclerView holder
// of one row.
package app.list.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildItem extends RecyclerView.ViewHolder {
    public ChildItem(View itemView) {
        super(itemView);
    }
}
