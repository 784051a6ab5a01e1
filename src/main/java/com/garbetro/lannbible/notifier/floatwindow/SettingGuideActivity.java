/*
 * Shows the overlay-permission guide window. It picks its background by API level, changes the
 * window attributes, wires the button to a DialogActionListener, logs an analytics event and
 * passes an ActivityFinisher to G_2.w. It publishes itself in the static activeInstance weak
 * reference, which OverlayPermInvisibleMan reads to finish it, and clears that reference on
 * destroy.
 */
package com.garbetro.lannbible.notifier.floatwindow;

import A7.G_2;

import app.binding.SettingGuideBinding;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import app.window.WindowUtils;

import com.garbetro.lannbible.R;

import java.lang.ref.WeakReference;

import app.floatwindow.ActivityFinisher;
import app.floatwindow.SettingGuideBindingInflater;

import android.view.LayoutInflater;
import kotlin.jvm.functions.Function1;

import app.base.AnalyticsTracker;
import app.base.BaseActivity;

import app.listener.DialogActionListener;

public final class SettingGuideActivity extends BaseActivity<SettingGuideBinding> {

    @Override
    public final Function1<LayoutInflater, SettingGuideBinding> getBindingInflater() {
        return SettingGuideBindingInflater.INSTANCE;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sonVersion = Build.VERSION.SDK_INT;
        // On API 33 and above the background is a color drawable parsed from a color string; older
        // versions use the guide_bg_dialog drawable resource.
        if (sonVersion >= 33) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
        } else {
            this.getWindow().setBackgroundDrawableResource(R.drawable.guide_bg_dialog);
        }

        // These params are edited in place. The same object is fetched again below and passed to
        // setAttributes so the edits take effect.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags = 262176;
        params.gravity = 81;
        params.width = -1;
        this.getWindow().setAttributes(this.getWindow().getAttributes());
        // WindowUtils.adjustWindow runs only from API 30.
        if (sonVersion >= 30) {
            WindowUtils.adjustWindow(this.getWindow());
        }

        SettingGuideBinding binding = this.getViewBinding();
        DialogActionListener listener = new DialogActionListener(this, 7);
        binding.button.setOnClickListener(listener);
        AnalyticsTracker.trackAnalyticsEvent(null, "overlay_perm_guide_activity_show");
        G_2.w(G_2.d(), null, null, new ActivityFinisher(this, null), 3);
        // The reference is set last, after setup. It is weak, so holding it in a static field does
        // not keep a destroyed activity in memory.
        activeInstance = new WeakReference(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy; OverlayPermInvisibleMan may already have nulled it after
        // finishing this activity.
        activeInstance = null;
    }

    public static WeakReference activeInstance;
}
