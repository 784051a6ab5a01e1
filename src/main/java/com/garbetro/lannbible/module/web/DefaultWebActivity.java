/*
 * Shows a web page inside an activity. The title and address come from the launching Intent's
 * "label" and "url" extras. The page loads into the bound WebView with the app's own view and
 * chrome clients. The up action goes through the back dispatcher, so it reaches the same callback
 * as a system back press.
 */
package com.garbetro.lannbible.module.web;

import app.base.BaseActivity;
import app.binding.WebActivityBinding;
import app.chat.MultiActionSupplier;
import app.guide.SplashBackCallback;
import app.web.DefaultWebChromeClient;
import app.web.DefaultWebViewClient;
import app.web.WebBindingInflater;

import android.os.Bundle;
import android.webkit.WebView;

import android.view.LayoutInflater;
import kotlin.jvm.functions.Function1;

public final class DefaultWebActivity extends BaseActivity<WebActivityBinding> {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final Function1<LayoutInflater, WebActivityBinding> getBindingInflater() {
        return WebBindingInflater.INSTANCE;
    }

    @Override
    public final boolean isDirectoryScreen() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty string, so setTitle and loadUrl never receive null.
        String s = this.getIntent().getStringExtra("label");
        String v = s == null ? "" : s;
        WebActivityBinding webActivityBinding = this.getViewBinding();
        webActivityBinding.topBar.setTitle(v);
        WebActivityBinding webActivityBinding1 = this.getViewBinding();
        // The left toolbar icon gets a MultiActionSupplier bound to this activity.
        webActivityBinding1.topBar.setOnLeftIconClick(new MultiActionSupplier(this, 21));
        WebActivityBinding webActivityBinding2 = this.getViewBinding();
        DefaultWebViewClient defaultWebViewClient = new DefaultWebViewClient(this);
        WebView webView = webActivityBinding2.webView;
        webView.setWebViewClient(defaultWebViewClient);
        webView.setWebChromeClient(new DefaultWebChromeClient(this));
        String page = this.getIntent().getStringExtra("url");
        String s2 = page == null ? "" : page;
        // Any exception from loadUrl is swallowed, so the activity stays open with whatever the
        // WebView shows.
        try {
            webView.loadUrl(s2);
        } catch (Exception ignored) {
        }
        // The callback is registered with this activity as its lifecycle owner, so it is removed
        // when the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, new SplashBackCallback(this, 5));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Returning true tells the framework the up navigation was handled here.
        this.getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
