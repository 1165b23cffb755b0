/*
 * Shows a full-screen, dimmed popup that lists songs in a RecyclerView and reports taps to a
 * PlaylistActionListener given at construction. A tap on a row, a tap on its delete area and the
 * clear button each go to the listener. The caller supplies data through setSongs and marks the
 * current song with setSelectedIndex; both rebind every row, and the selected row is drawn in red.
 * showAtLocation and dismiss are overridden to slide the inner container and fade the backdrop.
 * The window is only removed after the slide-out animation ends.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.jiale.home.R;
import com.judian.support.jdplay.api.data.JdSong;

import listener.GestureItemTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPopup extends PopupWindow {

    private final View contentView;
    private final TextView titleView;
    private final TextView clearButton;
    private final RecyclerView listView;
    private final TextView closeButton;
    private final CommonAdapter<JdSong> adapter;
    /**
     * Backing list owned by the popup. The adapter reads this same instance, so setSongs replaces
     * its contents in place rather than swapping the reference.
     */
    private final List<JdSong> songs = new ArrayList<>();
    private final PlaylistActionListener listener;
    private final View container;
    private final Context context;

    /**
     * Adapter position drawn in red. It starts at 0, so the first row is highlighted until
     * setSelectedIndex is called; an index outside the list highlights nothing.
     */
    private int selectedIndex;

    public PlaylistPopup(Context context, PlaylistActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.jdplay_popup_playlist_layout, null);
        this.container = contentView.findViewById(R.id.container);

        titleView = (TextView) contentView.findViewById(R.id.play_list_title);
        clearButton = (TextView) contentView.findViewById(R.id.clear_play_list);

        listView = (RecyclerView) contentView.findViewById(R.id.device_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<JdSong>(context, R.layout.jdplay_popup_playlist_item, songs) {
            @Override
            public void convert(ViewHolder holder, JdSong item, int position) {
                // Reads the song by position from the shared list; the item argument is not used.
                JdSong song = songs.get(position);
                // The shown index is one-based: position 0 displays "1".
                holder.setText(R.id.song_index, String.valueOf(position + 1));
                holder.setText(R.id.song_name, song.song_name);
                // A null or empty singer leaves the field blank; otherwise a dash is put before
                // the names.
                holder.setText(R.id.song_singer, TextUtils.isEmpty(song.singers) ? "" : "— " + song.singers);

                int titleColor = ContextCompat.getColor(mContext, R.color.jdplay_color_popup_item_title_color);
                if (selectedIndex == position) {
                    titleColor = Color.RED;
                }
                ((TextView) holder.getView(R.id.song_index)).setTextColor(titleColor);
                ((TextView) holder.getView(R.id.song_name)).setTextColor(titleColor);
                ((TextView) holder.getView(R.id.song_singer)).setTextColor(titleColor);
            }
        };
        listView.setAdapter(adapter);

        // Row taps are resolved by gesture rather than by per-view click listeners. On single tap
        // up, the row under the tap is found by its coordinates, and the delete view's x splits
        // that row into a select area on the left and a delete area from that x onward.
        listView.addOnItemTouchListener(new GestureItemTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = listView.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    int position = listView.getChildAdapterPosition(view);
                    View delete = view.findViewById(R.id.delete);
                    // Example: if the delete view's x is 900, a tap at x=850 selects the row and a
                    // tap at x=920 deletes it.
                    if ((int)e.getX() < delete.getX()) {
                        listener.onItemClick(position);
                        // Rebinds the rows after a selection; the red highlight only moves if the
                        // listener calls setSelectedIndex.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Deletion only notifies the listener; the rows shown change once the
                        // caller passes a new list to setSongs.
                        listener.onDeleteItem(position);
                    }
                }
                // Every single tap is consumed, including taps that land between rows.
                return true;
            }
        })));

        closeButton = (TextView) contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaylistPopup.this.listener.onClearPlaylist();
            }
        });

        setContentView(contentView);

        // Full-screen and focusable, so the dim backdrop covers the whole window and key events go
        // to the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置背景后，点击外部才能被响应
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView.setBackgroundColor(0x70000000);
        // Dismiss when the user taps above the list
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch y is compared with the container's top edge, both measured in
                // contentView coordinates. Releasing above that edge dismisses, and every touch
                // event is consumed so none passes through to the window underneath.
                int playListTop = container.getTop();
                final int y = (int) event.getY();
                if ((event.getAction() == MotionEvent.ACTION_UP) && (y < playListTop)) {
                    dismiss();
                }
                return true;
            }
        });
    }

    private void updateTitle() {
        // The title string takes the song count, so it is only refreshed from setSongs.
        titleView.setText(context.getString(R.string.play_list_title, songs.size()));
    }

    /**
     * Starts a fade-out on the backdrop and a slide-down on the container. super.dismiss is posted
     * once the slide animation ends, so the popup stays visible while it animates.
     */
    @Override
    public final void dismiss() {
        Animation slideAnimation = AnimationUtils.loadAnimation(context, R.anim.jdplay_sween_bottom_down);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Defers the real dismissal out of the animation callback to a later turn of the
                // calling thread's looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                       PlaylistPopup.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.jdplay_fade_out);
        contentView.startAnimation(fadeAnimation);
        container.startAnimation(slideAnimation);
    }

    /**
     * Copies the given list into songs, and a null list just clears it; the title and the rows are
     * refreshed afterwards.
     */
    public void setSongs(List<JdSong> list) {
        songs.clear();
        if (list != null) {
            songs.addAll(list);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so both the previous and the new selection are redrawn.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown before the enter animations start on the container and the backdrop.
        super.showAtLocation(parent, gravity, x, y);

        Animation slideAnimation = AnimationUtils.loadAnimation(context, R.anim.jdplay_sween_bottom_up);
        container.startAnimation(slideAnimation);
        Animation fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.jdplay_fade_in);
        contentView.startAnimation(fadeAnimation);
    }

    /**
     * Callbacks receive adapter positions. onItemClick and onDeleteItem come from the row gesture,
     * and onClearPlaylist comes from the clear button.
     */
    public interface PlaylistActionListener {
        void onItemClick(int position);

        void onDeleteItem(int position);

        void onClearPlaylist();
    }
}
