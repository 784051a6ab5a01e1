/*
 * Sends the user to the system notification settings for this app and keeps the guide screens in
 * step with that trip. onCreate opens the app notification settings, posts a GuideLaunchRunnable
 * after 288 ms and hands a GuidePermissionWatcher to G_2.w. If i_2.a returns non-null for that
 * result, it tries the app details settings screen with a 500 ms delay and a
 * GuidePermissionCoroutine. If the fallback is flagged too, or if ActivityUtils.shouldKeepGuide()
 * is false on any resume, this activity finishes along with any live NotificationGuideActivity,
 * and that class's static instance is cleared.
 */
package com.garbetro.lannbible.notifier.guide.notification;

import A7.G_2;
import kotlinx.coroutines.Dispatchers;

import F7.n_2;

import kotlinx.coroutines.CoroutineDispatcher;

import app.main.AppProvider;

import app.chat.MultiActionSupplier;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import c7.a_2;
import c7.i_2;
import c7.k_2;

import app.util.ActivityUtils;

import java.lang.ref.Reference;

import app.guide2.GuideLaunchRunnable;
import app.guide2.GuidePermissionCoroutine;
import app.guide2.GuidePermissionWatcher;

public final class NotificationGuideMainActivity extends AppCompatActivity {
    /**
     * Set to true once either settings screen has been started without throwing.
     */
    public boolean notificationRequested;
    public final k_2 lazyHelper$delegate;
    public static final k_2 lazyFactory$delegate;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object result;
        try {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
            intent.putExtra("app_package", this.getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
            this.startActivity(intent);

            (new Handler(Looper.getMainLooper())).postDelayed(new GuideLaunchRunnable(this, 1), 288L);
            // This flag and the delayed GuideLaunchRunnable above are reached only after
            // startActivity has returned normally.
            this.notificationRequested = true;

            CoroutineDispatcher dispatcher = Dispatchers.getDefault();

            // The value G_2.w returns is stored as result so the check below can tell this path
            // from the catch path, which stores a_2.b(ex).
            result = G_2.w(G_2.b(n_2.a), null, null, new GuidePermissionWatcher(this, null), 3);
        } catch (Throwable ex) {
            result = a_2.b(ex);
        }

        if (i_2.a(result) != null) {
            // Fall back to the app details settings screen
            Object fallbackResult;
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts builds a package: URI for this app, which the details settings
                // screen uses to choose the app.
                intent.setData(Uri.fromParts("package", this.getPackageName(), (String) null));
                this.startActivity(intent);
                (new Handler(Looper.getMainLooper())).postDelayed(new GuideLaunchRunnable(this, 0), 500L);
                // The fallback waits 500 ms rather than 288 ms before its GuideLaunchRunnable
                // runs, and that runnable is built with 0 rather than 1.
                this.notificationRequested = true;

                CoroutineDispatcher dispatcher = Dispatchers.getDefault();

                fallbackResult = G_2.w(G_2.b(n_2.a), null, null, new GuidePermissionCoroutine(this, null), 3);
            } catch (Throwable ex) {
                fallbackResult = a_2.b(ex);
            }

            // When both settings paths are flagged, this screen and the guide close. instance is
            // cleared whether or not the guide was still alive, unlike the overlay flow, which
            // clears only a live one.
            if (i_2.a(fallbackResult) != null) {
                this.finish();
                Reference reference = NotificationGuideActivity.instance;
                if (reference != null) {
                    Activity activity = (NotificationGuideActivity) reference.get();
                    if (activity != null && ActivityUtils.isAlive(activity)) {
                        activity.finish();
                    }
                }
                NotificationGuideActivity.instance = null;
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate, so
        // shouldKeepGuide decides whether the flow survives the trip to settings.
        if (!ActivityUtils.shouldKeepGuide()) {
            this.finish();
            Reference reference = NotificationGuideActivity.instance;
            if (reference != null) {
                Activity activity = (NotificationGuideActivity) reference.get();
                if (activity != null && ActivityUtils.isAlive(activity)) {
                    activity.finish();
                }
            }

            NotificationGuideActivity.instance = null;
        }

    }

    /** The "from" extra this guide was opened with, for the analytics flag. */
    public final String getHelper() {
        // Reads the value through the delegate built in the constructor.
        return (String) this.lazyHelper$delegate.getValue();
    }

    /**
     * The helper delegate is built from a MultiActionSupplier tied to this activity.
     */
    public NotificationGuideMainActivity() { this.lazyHelper$delegate = a_2.d(new MultiActionSupplier(this, 25)); }

    static {
        // The static delegate is shared by all instances and assigned once at class init from
        // AppProvider(10).
        lazyFactory$delegate = a_2.d(new AppProvider(10));
    }
}
