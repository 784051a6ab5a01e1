/*
 * Decides whether the Adjust attribution SDK may start, then starts it at most once per process.
 * initIfAllowed first looks for a stored answer under storeIsNeedInitAdjust, and if one exists
 * that answer alone decides. Otherwise the checkNet result and the recorded first-install version
 * decide, the outcome goes to PreferenceStore, and an analytics event names the path taken.
 * initAdjust, guarded by the volatile adjustInitialized flag and the class monitor, configures and
 * starts the SDK. It then launches coroutines that finish session setup and fetch the current
 * attribution.
 */
package app.adjust;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import app.attribution.AttributionCallback;
import app.base.AnalyticsTracker;
import app.context.EmptyContext;
import startup.AppContextHolder;
import app.network.BooleanPrefLambda;
import app.network.CacheContainsKeyCheck;
import app.network.IntPrefLambda;
import app.network.PreferenceStore;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garbetro.lannbible.BibleApplication;
import com.garbetro.lannbible.util.WorkUtils;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AdjustInitializer {
    public static volatile boolean adjustInitialized;
    public static String sourceTag;
    public static final AdjustInitializer INSTANCE = new AdjustInitializer();

    public final void initIfAllowed(String source, boolean resumeNow) {
        Preferences.Key<Boolean> needInitKey = PreferencesKeys.booleanKey("storeIsNeedInitAdjust");
        CacheContainsKeyCheck containsCheck = new CacheContainsKeyCheck(needInitKey, null);
        EmptyContext context = EmptyContext.INSTANCE;
        boolean hasStoredDecision;
        try {
            // runBlocking holds the calling thread until the read completes. An interrupt is
            // rethrown unchecked, while the later reads swallow every failure.
            hasStoredDecision = (Boolean) BuildersKt.runBlocking(context, containsCheck);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        LinkedHashMap notificationMap = AppContextHolder.notificationMap;
        if (hasStoredDecision) {
            try {
                // A stored false, or any failure while reading, ends the call without starting the
                // SDK or logging anything.
                if (!(Boolean) BuildersKt.runBlocking(context, new BooleanPrefLambda("storeIsNeedInitAdjust", false, null))) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            initAdjust(source, resumeNow);
            AnalyticsTracker.logEvent(28, "adjust_init", "store_check", null, null);
        } else {
            boolean vpnDetected;
            try {
                // The name is rebuilt from WorkUtils' own package plus ".WorkUtils", so it
                // resolves to WorkUtils itself. checkNet is then reached reflectively through the
                // INSTANCE field.
                Class<?> workUtilsClass = Class.forName(StringsKt.substringBeforeLast(WorkUtils.class.getName(), ".", WorkUtils.class.getName()).concat(".WorkUtils"));
                Object instance = workUtilsClass.getDeclaredField("INSTANCE").get(null);
                Method checkNet = workUtilsClass.getDeclaredMethod("checkNet", Context.class);
                checkNet.setAccessible(true);
                Object result = checkNet.invoke(instance, BibleApplication.Companion.getContext());
                Boolean checkResult;
                if (result instanceof Boolean) {
                    checkResult = (Boolean) result;
                } else {
                    checkResult = null;
                }
                // A null or non-Boolean return, like any exception during the lookup or call,
                // counts as false, so the SDK stays allowed.
                if (checkResult != null) {
                    vpnDetected = checkResult;
                } else {
                    vpnDetected = false;
                }
            } catch (Exception e) {
                vpnDetected = false;
            }
            int firstInstallVersion = 0;
            try {
                // A missing or unreadable appFirstInstallVer leaves 0, which the branch below
                // treats as a fresh install.
                firstInstallVersion = ((Number) BuildersKt.runBlocking(context, new IntPrefLambda("appFirstInstallVer", 0, null))).intValue();
            } catch (Exception e) {}
            // Version 0 (unknown) and 56 count as fresh installs and are subject to the VPN check.
            if (firstInstallVersion == 0 || firstInstallVersion == 56) {
                // Example: version 0 with checkNet returning true stores false and logs reason vpn
                // without starting the SDK. With false, it stores true and starts it.
                if (vpnDetected) {
                    PreferenceStore.Companion.setNeedInitAdjust(false);
                    AnalyticsTracker.logEvent(22, "adjust_init_not_allow", null, null, "vpn");
                } else {
                    PreferenceStore.Companion.setNeedInitAdjust(true);
                    initAdjust(source, resumeNow);
                    AnalyticsTracker.logEvent(28, "adjust_init", "first_init", null, null);
                }
            } else {
                // Any other version, e.g. 57, ignores the checkNet result and always allows the
                // SDK.
                PreferenceStore.Companion.setNeedInitAdjust(true);
                initAdjust(source, resumeNow);
                AnalyticsTracker.logEvent(28, "adjust_init", "old_user", null, null);
            }
        }
    }

    /**
     * Together with the flag check, synchronized makes concurrent callers start the SDK once. A
     * second caller waits, then sees adjustInitialized true and returns.
     */
    public final synchronized void initAdjust(String source, boolean resumeNow) {
        LinkedHashMap notificationMap = AppContextHolder.notificationMap;
        if (adjustInitialized) {
            return;
        }
        AttributionListener attributionListener = new AttributionListener();
        FirebaseAnalytics.getInstance(BibleApplication.Companion.getContext()).getSessionId().addOnCompleteListener(task -> { });
        long elapsedRealtime = SystemClock.elapsedRealtime();
        AdjustConfig adjustConfig = new AdjustConfig(BibleApplication.Companion.getContext(), "YOUR_ADJUST_APP_TOKEN", "production");
        try {
            // Any Throwable from registering the attribution listener is caught, so the SDK still
            // starts, just without that listener.
            adjustConfig.setOnAttributionChangedListener(new AttributionCallback(attributionListener, elapsedRealtime));
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        adjustConfig.enableSendingInBackground();
        adjustConfig.setLogLevel(LogLevel.WARN);
        Adjust.initSdk(adjustConfig);
        BibleApplication.get().registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
        // Lifecycle callbacks registered now only see later events. resumeNow therefore lets a
        // caller whose activity is already resumed report that resume directly.
        if (resumeNow) {
            Adjust.onResume();
        }
        // The flag is set only after the SDK calls return. If one of them throws, it stays false
        // and a later call retries the whole setup.
        adjustInitialized = true;
        Bundle bundle = new Bundle();
        bundle.putString("fromSource", source);
        AnalyticsTracker.trackAnalyticsEvent(bundle, "ajit");
        // Neither coroutine is awaited. The second shares attributionListener with the change
        // callback, so the initial attribution and later changes reach one listener.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FirstInitSession(2, null));
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AttributionFetcher(attributionListener, null));
    }
}
