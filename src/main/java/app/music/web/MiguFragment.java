/*
 * Web page whose JavaScript reaches the app through a bridge named "MusicApp". The page's getTitle
 * call updates the toolbar, and setPlayingSong parses a song list plus an index or song id and
 * hands it to the presenter that MusicResourceFragment creates. Returning false from
 * isProgressEnabled turns off the back-link visibility updates in WebViewFragment.
 */
package app.music.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jiale.home.R;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

import app.util5.FastClickUtils;
import app.util5.MusicParser;

public class MiguFragment extends WebViewFragment {

    @Override
    public void addJsInterface(WebView webView) {
        webView.addJavascriptInterface(new MiguJsBridge(), "MusicApp");
    }

    @Override
    public String getTitleText() {
        return getString(R.string.jdplay_migu);
    }

    @Override
    public String getDefaultUrl() {
        return "https://m.12530.com/order/page/26021/gjyx/sy1/index.html";
    }

    @Override
    public boolean isProgressEnabled() {
        // This gates only the back_url toggling in onProgressChanged; LoadingWebClient still shows
        // and hides the loading dialog.
        return false;
    }

    public class MiguJsBridge {

        @JavascriptInterface
        public void log(String title) {
            Log.v("MiguWebviewFragment", "webjs log .......... " + title);
        }

        @JavascriptInterface
        public void getTitle(final String title) {
            Log.v("MiguWebviewFragment", "getTitle .......... " + title);
            if (!TextUtils.isEmpty(title)){
                // JavascriptInterface methods run on a WebView background thread, so the toolbar
                // is updated through the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setMainTitle(title);
                    }
                });
            }
        }

        @JavascriptInterface
        public void setPlayingSong(String songsJson, String songIndex) {
            // control play too fast
            if (FastClickUtils.isFastClick()){
                return;
            }

            List<EglSong> songs = MusicParser.parseMiguSongs(songsJson);
            Log.i("MiguWebviewFragment", "play song size >>> "+songs.size());
            int index = 0;
            // TODO is really current index? OR current id
            if (songIndex == null || songIndex.length() > 4) {
                for (EglSong song : songs) {
                    if (song.songId.equals(songIndex)){
                        // The loop does not break, so with duplicate ids the last match wins.
                        index = songs.indexOf(song);
                    }
                }
            } else {
                try {
                    // Converts to 0-based, e.g. "3" gives index 2; a non-numeric value leaves
                    // index 0.
                    index = Integer.parseInt(songIndex)-1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            presenter.play(songs, index);
        }


    }

}
