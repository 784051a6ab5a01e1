package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewCompat;

import java.util.Set;

/**
 * Both overloads pass their arguments unchanged to WebViewCompat's web-message-listener calls and
 * check nothing here.
 */
public class i_2 {
    public void a(@NonNull WebView webView, @NonNull String str) {
        WebViewCompat.removeWebMessageListener(webView, str);
    }

    /**
     * Same target as the two-argument form, plus the origin set and callback.
     */
    public void a(@NonNull WebView webView, @NonNull String str, @NonNull Set<String> set, @NonNull WebViewCompat.WebMessageListener scriptCallback) {
        WebViewCompat.addWebMessageListener(webView, str, set, scriptCallback);
    }
}
