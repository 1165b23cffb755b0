/*
 * Abstract base for web music pages. onCreateView builds the WebView with JavaScript, DOM storage,
 * database and app cache enabled, lets the subclass register its JS bridge, then loads the
 * subclass's default URL. LoadingWebClient shows the inherited progress dialog when a page starts
 * and hides it when it finishes. The chrome client copies page titles to the toolbar and, when
 * isProgressEnabled is true, shows the back_url view only away from the first URL.
 */
package app.music.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

public abstract class WebViewFragment extends MusicResourceFragment {
	private final String tag = this.getClass().getSimpleName();
	private View rootView;
	private View backView;
	protected CommonToolbar toolbar;
	private WebView webView;
	/**
	 * setFirstUrl overwrites both fields in onCreateView before the first load; onProgressChanged
	 * compares the current page against firstUrl.
	 */
	private String firstUrl = "http://www.start.example/";
	private String currentUrl = "http://www.start.example/";

	private void setFirstUrl(String url){
		Log.d(tag, "setFirstUrl "+url);
		firstUrl = url;
		currentUrl = firstUrl;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The super call creates the presenter; the view it returns is discarded.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.jdplay_webview_layout, null);
		toolbar = rootView.findViewById(R.id.title);
		backView = rootView.findViewById(R.id.back_url);
		webView = rootView.findViewById(R.id.webView);

		toolbar.setMainTitle(getTitleText());
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The bridge is registered before loadUrl so the first page can already call it.
		addJsInterface(webView);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new LoadingWebClient());
		webView.setWebChromeClient(chromeClient);
		setFirstUrl(getDefaultUrl());
		webView.loadUrl(currentUrl);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// back_url only moves through web history and never leaves the fragment.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		toolbar.setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				// The toolbar back button steps back through web history first; with no history
				// left, goBack pops the fragment or finishes the activity.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					goBack();
				}
			}
		});
		return rootView;
	}

	public abstract void addJsInterface(WebView webView);

	public abstract String getTitleText();

	/**
	 * 获取默认web加载的url地址
	 *
	 * @return 返回地址
	 */
	public abstract String getDefaultUrl();

	@Override
	public void onDestroy() {
		// The WebView is torn down before the fragment's own destruction.
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	private final WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(final WebView view, int progress) {
			super.onProgressChanged(view, progress);
			Log.v(tag, "onProgressChanged()....progress = " + progress
					+ " and view url = " + view.getUrl() + " first url "+firstUrl);

			if (!isProgressEnabled()) return;

			// At 100% the back link appears when the loaded URL differs from firstUrl. The match
			// is an exact string compare, so a redirected form of the first URL also counts as
			// different.
			if (progress == 100) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!firstUrl.equals(view.getUrl())) {
							backView.setVisibility(View.VISIBLE);
						} else {
							backView.setVisibility(View.GONE);
						}
					}
				});
			}
		}

		@Override
		public void onReceivedTitle(WebView view, final String title) {
			super.onReceivedTitle(view, title);
			// Replaces the getTitleText title and any title set through a JS bridge whenever the
			// page reports one.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					toolbar.setMainTitle(title);
				}
			});
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Log.v(tag, "onShowCustomView()....");
			super.onShowCustomView(view, callback);
			// Reports the custom view as hidden straight away, so full-screen content is never
			// shown.
			callback.onCustomViewHidden();
		}
	};

	/**
	 * Subclasses return false to skip the back_url toggling.
	 */
	public boolean isProgressEnabled(){
		return true;
	}


	private class LoadingWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Redirects fire this again, but showProgress reuses an open dialog, so only one
			// appears.
			showProgress(getString(R.string.tip), getString(R.string.loading));
		}
	}
}
