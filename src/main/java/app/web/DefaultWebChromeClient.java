/*
 * Mirrors the WebView's load progress on the activity's progress bar, reading the bar through the
 * activity's view binding on every update.
 */
package app.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.base.BaseActivity;
import app.binding.WebActivityBinding;

/**
 * Shows the page's load progress on DefaultWebActivity's progress bar and hides it once loaded.
 */
public final class DefaultWebChromeClient extends WebChromeClient {
    public final BaseActivity<WebActivityBinding> activity;

    public DefaultWebChromeClient(BaseActivity<WebActivityBinding> activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden instead of updated; any lower value, such as 40, is shown as
        // the bar's progress.
        if (newProgress >= 100) {
            activity.getViewBinding().progressBar.hide();
        } else {
            activity.getViewBinding().progressBar.setProgress(newProgress);
        }
    }
}
