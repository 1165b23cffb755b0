/*
 * Shows a bottom-pinned dialog with one row for each SecurityModeType constant, marks the current
 * mode and reports the tapped row. show attaches SecurityModeAdapter, which needs no data list
 * because it builds its rows from SecurityModeType.values(); row index and constant ordinal are
 * the same number. A tap closes the dialog and passes that index on, so callers can turn it back
 * into a mode with SecurityModeType.values()[position]. Cancel, back and an outside touch only
 * close the dialog.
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
import com.gl.SecurityModeType;
import com.jiale.home.R;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * 描述：安防模式对话框
 */
public class SecurityModeDialog2 {

    /**
     * position equals the ordinal of the chosen SecurityModeType.
     */
    public interface OnModeSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * modeType must not be null, because the adapter calls ordinal() on it for every row. listener
     * may be null, in which case a tap only closes the dialog. The dialog is returned whether or
     * not it was shown.
     */
    public static Dialog show(AppCompatActivity activity, SecurityModeType modeType, final OnModeSelectedListener listener) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_set_scene_security_mode_layout, null);
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogNewT);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new SecurityModeAdapter(activity, modeType));

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Row order follows the constant order of SecurityModeType, so the tapped position is the
        // ordinal of the picked mode.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(activity, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        }));

        // Places the window at the bottom edge through its own attribute object.
        android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;

        // 96 percent of the display width, truncated to whole pixels.
        int width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
        view.setMinimumWidth(width);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        //此处可以设置dialog显示的位置

        dialog.onWindowAttributesChanged(wl);

        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelable(true);
        dialog.setContentView(view);
        // A finishing activity gets no shown dialog, but the object is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    public static class SecurityModeAdapter extends RecyclerView.Adapter<SecurityModeAdapter.SecurityModeViewHolder> {

        private final Context context;
        /**
         * Only its ordinal is used, to decide which row shows the check icon.
         */
        private final SecurityModeType modeType;

        public SecurityModeAdapter(Context context, SecurityModeType modeType) {
            this.context = context;
            this.modeType = modeType;
        }

        @Override
        public SecurityModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_mode_list_dialog_layout, parent, false);
            return new SecurityModeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SecurityModeViewHolder holder, int position) {
            // The row whose index equals the current mode's ordinal shows the icon; if modeType is
            // the third constant (ordinal 2), only row 2 is marked. The else branch clears icons
            // left on recycled holders.
            if (position == modeType.ordinal()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            // The row index is turned back into its constant to pick the title and icon; the four
            // named modes get their own string and icon.
            switch (SecurityModeType.values()[position]) {
                case DISARM:
                    holder.titleText.setText(R.string.text_disarm);
                    holder.modeIcon.setImageResource(R.drawable.icon_disalarm_black);
                    break;
                case HOME:
                    holder.titleText.setText(R.string.text_at_home_alarm);
                    holder.modeIcon.setImageResource(R.drawable.icon_at_home_alarm_black);
                    break;
                case LEAVE:
                    holder.titleText.setText(R.string.text_go_out_alarm);
                    holder.modeIcon.setImageResource(R.drawable.icon_go_out_alarm_black);
                    break;
                case NIGHT:
                    holder.titleText.setText(R.string.text_night_alarm);
                    holder.modeIcon.setImageResource(R.drawable.icon_at_night_alarm_black);
                    break;
                // Any constant not named above gets the no-switch text and a translucent icon, so
                // the row still has the same layout.
                default:
                    holder.titleText.setText(R.string.text_no_switch_alarm);
                    holder.modeIcon.setImageResource(R.drawable.translucent);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // One row for each constant, so adding a constant to SecurityModeType adds a row and
            // shifts no existing index.
            return SecurityModeType.values().length;
        }

        class SecurityModeViewHolder extends ViewHolder {

            ImageView selectedIcon;
            ImageView modeIcon;
            TextView titleText;

            public SecurityModeViewHolder(View itemView) {
                super(context, itemView);
                selectedIcon = (ImageView) itemView.findViewById(R.id.item_slected);
                modeIcon = (ImageView) itemView.findViewById(R.id.item_icon);
                titleText = (TextView) itemView.findViewById(R.id.item_name);
            }
        }
    }
}
