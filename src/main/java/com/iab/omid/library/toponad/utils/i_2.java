package com.iab.omid.library.toponad.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Both overloads pass their arguments unchanged to H0.h and check nothing here.
 */
public class i_2 {

    public void a(@NonNull WebView webView, @NonNull String script) {
        H0.h.b(webView, script);
    }

    public void a(@NonNull WebView webView, @NonNull String script, @NonNull Set<String> allowedOrigins,
                  @NonNull H0.g callback) {
        // Single-script form above; this one also passes the origin set and callback.
        H0.h.a(webView, script, allowedOrigins, callback);
    }
}
