/*
 * Shows a bottom-pinned string list dialog that marks one row, chosen by the caller, with a check
 * icon, and reports the tapped row index. show builds the dialog the same way each time: inflate
 * the layout, attach IosListAdapter with the marked position, wire cancel and row taps, set window
 * placement and width, then show unless the activity is finishing. The mark is fixed for the life
 * of the dialog, because a tap closes the dialog rather than moving the icon.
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

/**
 * 描述：iOS风格的列表Dialog
 */
public class IosListDialog {

    /**
     * position is the zero-based index of the tapped row in the list given to show.
     */
    public interface IosItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * selectedPosition picks the row with the check icon; any value outside 0 to size minus 1,
     * such as -1, leaves every row unmarked. data must not be null, and listener may be null.
     */
    public static Dialog show(AppCompatActivity activity, List<String> data, final IosItemSelectedListener listener, int selectedPosition) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_ios_listview_layout, null);
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogNewT);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new IosListAdapter(activity, data, selectedPosition));

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(activity, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Closing comes first, so the callback runs with the dialog already dismissed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        }));

        // The bottom gravity and offsets go into the window's live attribute object before the
        // content is set.
        android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;

        // Width is 96 percent of the display, truncated; 720 px gives 691.2, so 691.
        int width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
        view.setMinimumWidth(width);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        //此处可以设置dialog显示的位置

        dialog.onWindowAttributesChanged(wl);

        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelable(true);
        dialog.setContentView(view);
        // No show on a finishing activity; the returned dialog is then unshown.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    public static class IosListAdapter extends RecyclerView.Adapter<IosListAdapter.IosItemViewHolder> {

        private final Context context;
        private final List<String> items;
        /**
         * Compared with each bound position; set once in the constructor and never changed.
         */
        private final int selectedPosition;

        public IosListAdapter(Context context, List<String> items, int selectedPosition) {
            this.context = context;
            this.items = items;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public IosItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dialog_layout, parent, false);
            return new IosItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(IosItemViewHolder holder, int position) {
            // Both branches are needed because holders are recycled: one that showed the icon at
            // position 2 may be rebound to position 5 and must hide it again.
            if (position == selectedPosition) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.nameText.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class IosItemViewHolder extends ViewHolder {
            ImageView selectedIcon;
            TextView nameText;

            public IosItemViewHolder(View itemView) {
                super(context, itemView);
                selectedIcon = (ImageView) itemView.findViewById(R.id.item_slected);
                nameText = (TextView) itemView.findViewById(R.id.item_name);
            }

        }
    }


}
