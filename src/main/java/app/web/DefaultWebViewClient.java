package app.web;

import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.binding.WebActivityBinding;

/**
 * Keeps the pages DefaultWebActivity opens inside its own WebView.
 */
public final class DefaultWebViewClient extends WebViewClient {
    public final BaseActivity<WebActivityBinding> activity;

    public DefaultWebViewClient(BaseActivity<WebActivityBinding> activity) {
        this.activity = activity;
    }
}
