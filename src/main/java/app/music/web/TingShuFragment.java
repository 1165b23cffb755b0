/*
 * Web page whose JavaScript reaches the app through a bridge named "H5VideoJs". Its openVideo call
 * passes a URL that MusicParser turns into an entity, then into songs, which are played starting
 * at the entity's index.
 */
package app.music.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarex.smartPartner.global.been.LrtsEntityInfo;
import com.jiale.home.R;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

import app.util5.MusicParser;

public class TingShuFragment extends WebViewFragment {

    @Override
    public void addJsInterface(WebView webView) {
        webView.addJavascriptInterface(new LrtsJsBridge(), "H5VideoJs");
    }

    @Override
    public String getTitleText() {
        return getString(R.string.jdplay_tingshu);
    }

    @Override
    public String getDefaultUrl() {
        return "https://m.lrts.me/?referer=yiguo";
    }



    public class LrtsJsBridge {
        @JavascriptInterface
        public void log(String title) {
            Log.v("LrtsFragment", "webjs log .......... " + title);
        }

        @JavascriptInterface
        public void getTitle(final String title) {
            Log.v("LrtsFragment", "getTitle .......... " + title);
            if (!TextUtils.isEmpty(title)) {
                // Bridge calls arrive off the UI thread, so the toolbar change is posted to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setMainTitle(title);
                    }
                });
            }
        }

        @JavascriptInterface
        public void openVideo(String url) {
            Log.v("LrtsFragment", "openVideo url："+url);
            // There is no fast-click check here, unlike the Migu bridge, so every call reaches the
            // presenter.
            LrtsEntityInfo entity = MusicParser.parseLrtsEntity(url);
            List<EglSong> songs = MusicParser.toEglSongs(entity);
            // The entity's index is passed through as is, with no 1-based adjustment.
            presenter.play(songs, entity.getIndex());
        }


    }

}
