/*
 * Hosts a WebView that shows the page named by the "WEB_URL" extra. Without that extra it shows a
 * feedback page whose host depends on the company type. An optional "TITLE" extra sets the toolbar
 * title. The progress bar is hidden once the page first becomes visible. Only http and https links
 * load inside the view. The back key works in three steps: leave the fullscreen custom view if one
 * is set, else go back in the web history, else close the activity. customView,
 * fullscreenContainer and customViewCallback hold the fullscreen state, and exitFullscreen reads
 * and clears them.
 */
package com.sylarex.smartPartner.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.util5.DeviceConfig;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CompanyType;
import com.jiale.home.R;

public class UserFeedbackActivity extends BaseActivity {
    private ProgressBar progressBar;
    private WebView webView;
    private CommonToolbar titleBar;
    private String url;

    // 全屏播放配置
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    final static FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Does nothing when no custom view is showing. Otherwise it restores the window flags, removes
     * the container from the decor view, clears both fields, tells the callback the view is
     * hidden, shows the WebView again and locks the screen to portrait.
     */
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }
        // 设置全屏参数
        setFullscreenFlag(true);
        // 将自定义视图从其父 View 中移除并隐藏
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer); // 解析容器移除
        fullscreenContainer = null;
        customView = null;
        // 调用回调方法退出全屏
        customViewCallback.onCustomViewHidden();
        // 显示 WebView
        webView.setVisibility(View.VISIBLE);
        // 恢复竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Set FullscreenFlag
     * @param isExitFullscreen true to clear the fullscreen flag
     */
    private void setFullscreenFlag(boolean isExitFullscreen) {
        // The mask is FLAG_FULLSCREEN, so passing 0 clears only that bit and passing the flag sets
        // it. Other window flags stay as they are.
        int flag = isExitFullscreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true); // 设置webview推荐使用的窗口，使html界面自适应屏幕
        settings.setLoadWithOverviewMode(true); // 设置webview加载的页面的模式，也设置为true
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setBuiltInZoomControls(true); // 设置支持缩放
        settings.setSupportZoom(true); // 允许缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        Intent intent = getIntent();
        url = intent.getStringExtra("WEB_URL");
        if (intent.hasExtra("TITLE")) {
            titleBar.setMainTitle(intent.getStringExtra("TITLE"));
        }
        if (url == null) {
            // The host is picked by DeviceConfig.getCompanyType(), and the same path is then
            // appended to either host.
            url = (DeviceConfig.getCompanyType() == CompanyType.JIALE ? "https://home-portal.example/" : "https://www.vendor-site.example/") + "found/feedbak";
        }
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Fires when the first page's content is about to be drawn. The bar is never shown
                // again, even on later navigation.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("UserFeedbackActivity", " Errordescription::::::::::::::::::" + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("UserFeedbackActivity", " url::::::::::::::::::" + url);
                // Returning true stops the WebView from loading other schemes, and they are simply
                // dropped. http and https links load in place.
                return !url.startsWith("http:") && !url.startsWith("https:");
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sensor orientation lets the page rotate freely, and exitFullscreen later forces
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_user_feedback);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its native resources. It must not be used after this
        // call.
        webView.destroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    exitFullscreen();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        // The back key is always consumed here. Other keys go to the default handling.
        return true;
    }

}
