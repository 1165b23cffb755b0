/*
 * Lets the user search for a song and pick one for an alarm, returning its name and path to the
 * caller. onSearch sends a non-empty keyword to searchMusic on the JdPlayControlPresenter
 * instance. The success callback replaces the song list on the UI thread and clears the selection.
 * Tapping a row stores its index in selectedIndex and redraws the list, so SongAdapter checks that
 * row alone. The toolbar's right button returns song_name and song_url with RESULT_OK, or shows a
 * toast if no row is picked.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.ArrayList;
import java.util.List;

public class JdPlayAddAlarmSongActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private EditText searchEdit;
    private ListView songList;
    /**
     * Backs the adapter. Because the field is final, a new search clears and refills this same
     * list instead of replacing it, and the adapter keeps reading the current results.
     */
    private final List<EglSong> songs = new ArrayList<>();
    private JdPlayAddAlarmSongActivity.SongAdapter adapter;
    /**
     * -1 means no row is chosen; any other value is an index into songs.
     */
    private int selectedIndex = -1;

    @Override
    public void initView() {
        toolbar = findViewById(R.ViewIds.title_bar);
        searchEdit = findViewById(R.ViewIds.search_content);
        songList = findViewById(R.ViewIds.song_listview);
        adapter = new JdPlayAddAlarmSongActivity.SongAdapter();
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from getItemId, which returns the position, so the cast gives the
                // row's index in songs.
                selectedIndex = (int) id;
                // Redraws every visible row, so the old check icon clears and the new one appears.
                adapter.notifyDataSetChanged();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // With no selection, the screen shows a toast and stays open.
                if (selectedIndex < 0) {
                    ToastUtil.showToastText(JdPlayAddAlarmSongActivity.this, "未选择歌曲");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("song_name", songs.get(selectedIndex).getName());
                    // The song's path is returned under the key song_url. JdPlayAddAlarmActivity
                    // stores it as the alarm's url.
                    intent.putExtra("song_url", songs.get(selectedIndex).getPath());
                    JdPlayAddAlarmSongActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_add_alarm_song_view);
        // initView must follow setContentView, because it looks up views in that layout.
        initView();
    }


    public void onSearch(View view) {
        String keyword = searchEdit.getText().toString();
        // An empty keyword is refused with a toast before any request is made. Otherwise a loading
        // dialog covers the search until onSuccess or onFail dismisses it.
        if (!TextUtils.isEmpty(keyword)) {
            LoadingDialog.showIfNotFinishing(this);
            JdPlayControlPresenter.getInstance(getApplication()).searchMusic(keyword, new JdPlayControlContract.JdSearchCallBack() {
                @Override
                public void onSuccess(List<EglSong> songs) {
                    LoadingDialog.dismiss();
                    // The list change and the adapter notify are posted with runOnUiThread, so
                    // they run on the UI thread whatever thread the callback comes from.
                    JdPlayAddAlarmSongActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback's parameter is also named songs, so the field is
                            // reached through the outer class name.
                            JdPlayAddAlarmSongActivity.this.songs.clear();
                            JdPlayAddAlarmSongActivity.this.songs.addAll(songs);
                            // the old selection points into the previous result list
                            selectedIndex = -1;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFail(String errMsg) {
                    ToastUtil.showToastText(JdPlayAddAlarmSongActivity.this, errMsg);
                    LoadingDialog.dismiss();
                }
            });
        } else {
            ToastUtil.showToastText(this, "搜索关键字不能为空");
        }
    }

    class SongAdapter extends BaseAdapter {

        private SongAdapter() {
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, and onItemClick relies on that to get the index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JdPlayAddAlarmSongActivity.SongAdapter.ViewHolder holder;
            // A row is inflated only when there is no view to reuse. The holder keeps the row's
            // two child views in the tag, so findViewById does not run on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(JdPlayAddAlarmSongActivity.this).inflate(R.layout.jdplay_list_item_select, null);
                holder = new JdPlayAddAlarmSongActivity.SongAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (JdPlayAddAlarmSongActivity.SongAdapter.ViewHolder) convertView.getTag();
            }
            String name = songs.get(position).getName();
            holder.nameText.setText(name);
            // Only the row whose position equals selectedIndex shows the checked icon; with -1 no
            // row does.
            if (selectedIndex == position) {
                holder.checkIcon.setImageResource(R.drawable.jd_checkbox_checked);
            } else {
                holder.checkIcon.setImageResource(R.drawable.jd_checkbox_nol);
            }
            return convertView;
        }

        class ViewHolder {
            private final TextView nameText;
            private final ImageView checkIcon;

            private ViewHolder(View convertView) {
                nameText = (TextView) convertView.findViewById(R.ViewIds.name);
                checkIcon = (ImageView) convertView.findViewById(R.ViewIds.right);
            }
        }
    }
}
