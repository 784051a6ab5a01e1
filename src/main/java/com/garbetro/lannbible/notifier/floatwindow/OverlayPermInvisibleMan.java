/*
 * Runs an invisible two-pass flow for the overlay permission. The first onResume opens the system
 * overlay settings for this package. When remote config allows the half guide, it passes a
 * SettingGuideLaunchCoroutine to G_2.w, and it keeps the Job returned for an
 * OverlayPermissionWatcher in guideJob. When the user comes back, the next onResume sees
 * overlayRequested set, invokes the static permissionCallback, cancels the job and finishes. Both
 * resume and destroy finish any live SettingGuideActivity found through its static weak reference.
 */
package com.garbetro.lannbible.notifier.floatwindow;

import kotlinx.coroutines.Job;
import A7.G_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import c7.i_2;
import c7.v_2;

import app.util.ActivityUtils;

import app.floatwindow.OverlayPermissionWatcher;
import app.floatwindow.SettingGuideLaunchCoroutine;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

import app.network.ShareUtilsKt;

import kotlin.jvm.functions.Function0;

public final class OverlayPermInvisibleMan extends AppCompatActivity {
    /**
     * Set once the settings screen has been opened, which turns the next onResume from the request
     * pass into the return pass.
     */
    public boolean overlayRequested;
    /**
     * Holds the watcher job from G_2.w. Any earlier job is cancelled before a new one is stored,
     * and the job is cancelled when this activity finishes or is destroyed.
     */
    public Job guideJob;

    /** Invoked when the user returns from the overlay settings or when they cannot be opened. */
    public static Function0 permissionCallback;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // permissionCallback is static, so clearing it here keeps a later instance from invoking a
        // callback left over from this one.
        permissionCallback = null;
        Job job = guideJob;
        if (job != null) {
            job.cancel(null);
        }
        // The guide is finished and its reference cleared only while it is still alive; a dead one
        // is left for its own onDestroy to clear.
        Reference reference = SettingGuideActivity.activeInstance;
        if (reference != null) {
            Activity activity = (SettingGuideActivity) reference.get();
            if (activity != null && ActivityUtils.isAlive(activity)) {
                activity.finish();
                SettingGuideActivity.activeInstance = null;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Reference reference = SettingGuideActivity.activeInstance;
        if (reference != null) {
            Activity activity = (SettingGuideActivity) reference.get();
            if (activity != null && ActivityUtils.isAlive(activity)) {
                activity.finish();
                SettingGuideActivity.activeInstance = null;
            }
        }
        LinkedHashMap entries = ShareUtilsKt.entries;

        // On the return pass the callback runs before the job is cancelled and before this
        // activity and the guide are finished.
        if (overlayRequested) {
            Function0 callback = permissionCallback;
            if (callback != null) {
                callback.invoke();
            }

            Job job = guideJob;
            if (job != null) {
                job.cancel(null);
            }

            this.finish();
            Reference guideReference = SettingGuideActivity.activeInstance;
            if (guideReference != null) {
                Activity activity = (SettingGuideActivity) guideReference.get();
                if (activity != null && ActivityUtils.isAlive(activity)) {
                    activity.finish();
                    SettingGuideActivity.activeInstance = null;
                }
            }

        } else {
            Object result;
            try {
                // The package: URI and the APP_PACKAGE extra both point the settings screen at
                // this app.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));
                intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", this.getApplicationInfo().uid);
                this.startActivity(intent);

                FirebaseRemoteConfigValue configValue = FirebaseRemoteConfig.getInstance().getValue("overlay_perm_show_half_guide");

                // Shown by default; a remote value turns it off only when it reads as false
                boolean showHalfGuide = true;
                if (configValue.getSource() != 0) {
                    try {
                        // If asBoolean throws, the default of true is kept as well.
                        showHalfGuide = configValue.asBoolean();
                    } catch (Exception e) {
                    }
                }

                if (showHalfGuide) {
                    G_2.w(G_2.d(), null, null, new SettingGuideLaunchCoroutine(this, null), 3);
                }

                // This flag is set only after startActivity has returned, so if opening settings
                // throws, the next resume still treats the permission as not yet requested.
                overlayRequested = true;
                Job job = guideJob;
                if (job != null) {
                    job.cancel(null);
                }

                // Storing the new job here lets the return pass and onDestroy cancel it.
                this.guideJob = G_2.w(G_2.d(), null, null, new OverlayPermissionWatcher(this, null), 3);
                result = v_2.a;
            } catch (Throwable e) {
                result = c7.a_2.b(e);
            }

            // Only the catch path replaces result with a_2.b(e). When i_2.a(result) is non-null,
            // the callback runs at once and this activity finishes without waiting for a return
            // pass.
            if (i_2.a(result) != null) {
                Function0 callback = permissionCallback;
                if (callback != null) {
                    callback.invoke();
                }

                this.finish();
            }
        }
    }
}
