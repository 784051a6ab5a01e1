/*
 * Loads, caches and refreshes the fullscreen ad impression interval limit configuration.
 * getFullscreenConfig fills the shared instance lazily under the configuration's lock.
 * onConfigChanged rebuilds it under the same lock when that configuration's key is in the changed
 * set. loadFullscreenConfig prefers a JSON file in external storage when remote is enabled and
 * storage is readable. Otherwise it uses the encrypted value from platform storage, decrypted with
 * the configuration's Cryptor. Any load or parse failure yields null and may be reported as an
 * analytics event.
 */
package app.ads2;

import android.os.Environment;

import kotlinx.serialization.KSerializer;

import soldavan.multiplatform.Cryptor;

import java.io.File;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class FullscreenIntervalConfigLoader implements ConfigListener {
    public static final String decryptFullscreenConfig(AdDeductContext adDeductContext, FullscreenIntervalConfigLoader fullscreenIntervalConfigLoader) {
        String dValue = adDeductContext.getStorage().getConfigValue("fullscreen_ad_impression_interval_limit_config");
        // An empty stored value throws IllegalStateException, which loadFullscreenConfig catches
        // and turns into a null result.
        if (dValue.length() == 0) {
            throw new IllegalStateException("The FullscreenAdImpressionIntervalLimit configuration was not obtained from the Remote".toString());
        }
        return ((Cryptor) FullscreenAdImpressionIntervalLimitConfiguration.lazyValue.getValue()).decrypt(dValue);
    }

    public static FullscreenAdImpressionIntervalLimitConfiguration getFullscreenConfig() {
        // The unlocked read skips locking once an instance exists, and the second check under the
        // lock keeps two threads from both loading. If the load gives null, the instance stays
        // null and the next call loads again.
        if (FullscreenAdImpressionIntervalLimitConfiguration.instance == null) {
            ReentrantLock reentrantLock = FullscreenAdImpressionIntervalLimitConfiguration.lock;
            reentrantLock.lock();
            try {
                if (FullscreenAdImpressionIntervalLimitConfiguration.instance == null) {
                    FullscreenAdImpressionIntervalLimitConfiguration.instance = FullscreenAdImpressionIntervalLimitConfiguration.Companion.loadFullscreenConfig();
                }
            } finally {
                reentrantLock.unlock();
            }
        }
        return FullscreenAdImpressionIntervalLimitConfiguration.instance;
    }

    @Override // app.ads2.ConfigListener
    public final void onConfigChanged(Set set) {
        // Other keys are ignored. On a match, the instance is replaced with whatever the load
        // returns, without comparing against the current one.
        if (set.contains("fullscreen_ad_impression_interval_limit_config")) {
            ReentrantLock reentrantLock = FullscreenAdImpressionIntervalLimitConfiguration.lock;
            reentrantLock.lock();
            try {
                FullscreenAdImpressionIntervalLimitConfiguration.instance = FullscreenAdImpressionIntervalLimitConfiguration.Companion.loadFullscreenConfig();
            } finally {
                reentrantLock.unlock();
            }
        }
    }

    public final FullscreenAdImpressionIntervalLimitConfiguration loadFullscreenConfig() {
        Object wrapFailure;
        AdDeductContext platform = AdUtilsKt.getPlatform();
        try {
            String configJson;
            if (platform.getRemoteEnabled()) {
                if (AdUtilsKt.canReadExternalStorage(AdUtilsKt.getPlatformChecked().getContext())) {
                    File file = new File(Environment.getExternalStorageDirectory(), "fullscreen_ad_impression_interval_limit_config.json");
                    // A missing path or a directory gives no file text, so the code falls back to
                    // the decrypted stored value.
                    if (!file.exists() || !file.isFile()) {
                        file = null;
                    }
                    configJson = file != null ? kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8) : null;
                } else {
                    configJson = null;
                }
                // An empty file is treated the same as a missing one.
                if (configJson == null || configJson.length() == 0) {
                    configJson = null;
                }
                if (configJson == null) {
                    configJson = decryptFullscreenConfig(platform, this);
                }
            } else {
                configJson = decryptFullscreenConfig(platform, this);
            }
            // Any throw from reading the file, decrypting or decoding reaches the catch below and
            // becomes a Result failure.
            wrapFailure = SessionIdGenerator.getTracker().decodeFromString(FullscreenAdImpressionIntervalLimitConfiguration.Companion.serializer(), configJson);
        } catch (Throwable th) {
            wrapFailure = kotlin.ResultKt.createFailure(th);
        }
        Throwable exception = wrapFailure instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) wrapFailure).exception : null;
        // Failures are reported only when the flow-control check for this parse-error key passes.
        // The exception message, or an empty string when it has none, becomes the event detail.
        if (exception != null && FlowControlChecker.isFlowControlPassed("FullscreenAdImpressionIntervalLimitConfigParseError_error_detection")) {
            String message = exception.getMessage();
            new AttributionNetworkAnalyzer("FullscreenAdImpressionIntervalLimitConfigParseError", message == null ? "" : message, 2).report();
        }
        // A failure result gives null, and a success is cast to the configuration type.
        return (FullscreenAdImpressionIntervalLimitConfiguration) (!(wrapFailure instanceof kotlin.Result.Failure) ? wrapFailure : null);
    }

    public final KSerializer serializer() {
        return FullscreenImpressionIntervalSerializer.INSTANCE;
    }
}
