package com.iab.omid.library.applovin.utils;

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
        // Removes the listener added under jsObjectName by the overload below.
        WebViewCompat.removeWebMessageListener(webView, jsObjectName);
    }

    public void a(@NonNull WebView webView, @NonNull String jsObjectName, @NonNull Set<String> allowedOrigins,
                  @NonNull WebViewCompat.WebMessageListener callback) {
        WebViewCompat.addWebMessageListener(webView, jsObjectName, allowedOrigins, callback);
    }
}
