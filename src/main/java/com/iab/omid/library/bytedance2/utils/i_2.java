package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Both overloads pass their arguments unchanged to H0.h and check nothing here.
 */
public class i_2 {
    public void a(@NonNull WebView webView, @NonNull String str) {
        H0.h.b(webView, str);
    }

    /**
     * Same target as the two-argument form, plus the origin set and callback.
     */
    public void a(@NonNull WebView webView, @NonNull String str, @NonNull Set<String> set, @NonNull H0.g scriptCallback) {
        H0.h.a(webView, str, set, scriptCallback);
    }
}
