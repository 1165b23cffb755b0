/*
 * Lists the songs of one category and starts playback from the tapped row. onCreateView builds the
 * toolbar, the list and an adapter over the songs field, then asks the inherited presenter for the
 * category's songs. Results come back through setMusicResource one page at a time. The update is
 * posted to the UI thread, so the presenter may call it from any thread. Failures only show a
 * toast.
 */
package app.music.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * The songs of one speaker music category, passed as the "BCategory" argument; a tapped song
 * starts the speaker playing the list from there.
 */
public class MusicCategoryFragment extends MusicResourceFragment {
    /**
     * The adapter's backing list. It is only changed inside the runnable posted to the UI thread,
     * and the adapter is notified after each change.
     */
    private final List<EglSong> songs = new ArrayList<>();
    private CommonAdapter<EglSong> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.jdplay_music_category, container, false);
        CommonToolbar toolbar = rootView.findViewById(R.id.title);
        toolbar.setLeftClick(this::goBack);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter<EglSong>(getContext(), R.layout.jdplay_list_item_select, songs) {
            @Override
            public void convert(ViewHolder holder, EglSong song, int position) {
                holder.setText(R.id.name, song.getName());
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), recyclerView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A copy is handed over, so pages appended to songs later don't change the
                        // list the presenter already has. The row position equals the index in the
                        // copy.
                        presenter.play(new ArrayList<>(songs), position);
                    }
                }));
        // With no arguments bundle or no "BCategory" entry, the title stays unset and nothing is
        // requested, so the list stays empty.
        BCategory category = getArguments() == null ? null : getArguments().getParcelable("BCategory");
        if (category != null) {
            toolbar.setMainTitle(category.getName());
            presenter.getMusicResource(category);
        }
        return rootView;
    }

    @Override
    public void setMusicResource(List<?> list, boolean isLoadedAll, boolean isFirstPage) {
        Activity activity = getActivity();
        // The fragment may already be detached when a result arrives. The result is then dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // The first page replaces the rows and later pages append. For example, a first page
            // of 20 songs and then a second of 20 gives 40 rows.
            if (isFirstPage) {
                songs.clear();
            }
            for (Object item : list) {
                // The list is typed List<?>, so anything that isn't an EglSong is skipped without
                // notice.
                if (item instanceof EglSong) {
                    songs.add((EglSong) item);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onOperationFail(int code, String errorMessage) {
        // Rows already shown stay in place after a failure.
        showToast(errorMessage);
    }
}
