/*
 * Shows a string list as a dialog pinned to the bottom of the screen and reports which row was
 * tapped. show inflates the dialog layout, fills its RecyclerView through ListAdapter, wires the
 * cancel button and a row touch listener, places the window, then shows it unless the activity is
 * finishing. A row tap closes the dialog and then hands the row index to the caller; the cancel
 * button, back or an outside touch only close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.jiale.home.R;

import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class CommonListDialog {

    /**
     * Receives the zero-based index of the tapped row, which is also its index in the list given
     * to show.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * data must not be null, because the adapter reads its size; an empty list gives a dialog with
     * no rows. listener may be null, and then a tap only closes the dialog.
     */
    public static Dialog show(AppCompatActivity activity, List<String> data, final OnItemSelectedListener listener) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_common_listview_layout, null);
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogNewT);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new ListAdapter(activity, data));

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is dismissed before the listener runs, so the listener always sees it already
        // closing.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(activity, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        }));

        // gravity and the offsets are written straight into the window's own attribute object and
        // applied by the onWindowAttributesChanged call below.
        android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;

        // 96 percent of the display width, truncated to whole pixels: a 1080 px wide display gives
        // 1036.8, so 1036.
        int width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
        view.setMinimumWidth(width);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        //此处可以设置dialog显示的位置

        dialog.onWindowAttributesChanged(wl);

        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelable(true);
        dialog.setContentView(view);
        // Showing is skipped for a finishing activity, but the dialog is still returned, so
        // callers may get one that never appeared.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Keeps the caller's list by reference; rows are bound straight from it.
     */
    public static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> {

        private final Context context;
        private final List<String> items;

        public ListAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dialog_layout, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // No row is ever marked here, so the check icon is hidden on every bind, including
            // recycled rows.
            holder.selectedIcon.setVisibility(View.GONE);
            holder.nameText.setText(items.get(position));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.tab_textcolor_selector));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Non-static so its constructor can pass the adapter's context to the base holder.
         */
        class ItemViewHolder extends ViewHolder {

            ImageView selectedIcon;
            TextView nameText;

            public ItemViewHolder(View itemView) {
                super(context, itemView);
                selectedIcon = (ImageView) itemView.findViewById(R.id.item_slected);
                nameText = (TextView) itemView.findViewById(R.id.item_name);
            }
        }
    }
}
