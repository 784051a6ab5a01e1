package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Both overloads pass their arguments unchanged to H0.h and check nothing here.
 */
public class i_2 {

    public void a(@NonNull WebView webView, @NonNull String script) {
        // Single-script form; the origin-set form with a callback is the overload below.
        H0.h.b(webView, script);
    }

    public void a(@NonNull WebView webView, @NonNull String script, @NonNull Set<String> allowedOrigins,
                  @NonNull H0.g callback) {
        H0.h.a(webView, script, allowedOrigins, callback);
    }
}
