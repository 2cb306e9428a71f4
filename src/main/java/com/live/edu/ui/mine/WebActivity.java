/*
 * Shows a page in a WebView, taking its address and title from the extras of the intent that
 * started it. The static startActivity helpers write the "type", "url" and "title" extras that
 * initPageView reads back: "xieyi" uses the fixed agreement address and its title, and "h5" takes
 * both from the extras. initWebView then enables JavaScript, keeps link navigation inside the
 * view, falls back to the page's own title when none was given, and loads the address through
 * Config.url. The WebView is destroyed before the base onDestroy runs.
 */
package com.live.edu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.common.Config;

/**
 * 网页界面：type "xieyi" 为服务协议，type "h5" 打开传入的网址
 */
public class WebActivity extends BaseActivity {

    /**
     * 服务协议地址
     */
    private static final String XIEYI_URL = "http://www.liveedu.example/share/xieyi.html";

    @Bind(R.id.webView)
    WebView webView;

    /**
     * Set in initPageView; for any type other than "xieyi" or "h5", url and title stay null, so
     * nothing is loaded.
     */
    String type;
    String url;
    String title;

    /**
     * Sets only "type", so it suits "xieyi"; an "h5" launch through this overload has no url and
     * loads nothing.
     */
    public static void startActivity(Context context, String type) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("type", type));
    }

    public static void startActivity(Context context, String type, String url, String title) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra("type", type)
                .putExtra("url", url)
                .putExtra("title", title));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_web;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            if ("xieyi".equals(type)) {
                url = XIEYI_URL;
                title = "服务协议";
            } else if ("h5".equals(type)) {
                url = getIntent().getStringExtra("url");
                title = getIntent().getStringExtra("title");
            }
        }
        // title can still be null here when no title extra was passed; onReceivedTitle supplies
        // one later.
        setCustomTitle(title);
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        //在本页面内打开链接
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                //没有传标题时显示网页标题
                if (TextUtils.isEmpty(title)) {
                    // Runs for each title the page reports, so navigating inside the view keeps
                    // updating the title when none was passed in.
                    setCustomTitle(pageTitle);
                }
            }
        });
        // Skipped when url is null or empty, which leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(Config.url(url));
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against a view that was never bound.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
