package com.iab.omid.library.vungle.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewCompat;

import java.util.Set;

/**
 * Both overloads pass their arguments unchanged to WebViewCompat's web-message-listener calls and
 * check nothing here.
 */
public class i_2 {

    public void a(@NonNull WebView webView, @NonNull String jsObjectName) {
        WebViewCompat.removeWebMessageListener(webView, jsObjectName);
    }

    public void a(@NonNull WebView webView, @NonNull String jsObjectName, @NonNull Set<String> allowedOrigins,
                  @NonNull WebViewCompat.WebMessageListener callback) {
        // Adds callback under jsObjectName for pages of the allowed origins.
        WebViewCompat.addWebMessageListener(webView, jsObjectName, allowedOrigins, callback);
    }
}
