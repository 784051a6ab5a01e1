/*
 * Loads the Adx configuration list and refreshes the shared cached copy when the remote key
 * changes. loadConfigList first gets a JSON string. When serverConfigEnabled is set and external
 * storage is readable, a non-empty soldavan_adx_config.json file is used. Otherwise the stored
 * soldavan_adx_config value is decrypted by readAdxConfig. The string is decoded as a list of
 * AdxConfiguration, and any failure gives a null list plus an AdxConfigParseError event.
 * onConfigChanged reloads while holding AdxConfiguration.lock.
 */
package app.ads2;

import android.os.Environment;

import soldavan.multiplatform.Cryptor;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class AdxConfigLoader implements ConfigListener {
    /**
     * An empty stored value throws ConfigNotObtainedException, which loadConfigList reports only
     * when a flow-control check passes. A non-empty value is decrypted with the Cryptor held by
     * AdxConfiguration.lazySerializer.
     */
    public static final String readAdxConfig(AdDeductContext adDeductContext, AdxConfigLoader adxConfigLoader) {
        String strI = adDeductContext.storage.getString("soldavan_adx_config");
        if (strI.length() != 0) {
            return ((Cryptor) AdxConfiguration.lazySerializer.getValue()).decrypt(strI);
        }
        throw new ConfigNotObtainedException("The Adx configuration was not obtained from the Remote");
    }

    @Override
    public final void onConfigChanged(Set configKeys) {
        // Changes to other keys are ignored. The lock is always released in finally, even if the
        // reload throws.
        if (configKeys.contains("soldavan_adx_config")) {
            ReentrantLock reentrantLock = AdxConfiguration.lock;
            reentrantLock.lock();
            try {
                AdxConfiguration.cachedValue = AdxConfiguration.Companion.loadConfigList();
            } finally {
                reentrantLock.unlock();
            }
        }
    }

    public final List loadConfigList() {
        AdDeductContext platform = AdUtilsKt.getPlatform();
        Object result;
        try {
            String str;
            if (platform.serverConfigEnabled) {
                // A non-empty local file on external storage takes precedence over the remote value
                if (AdUtilsKt.canReadExternalStorage(AdUtilsKt.getPlatformChecked().context)) {
                    File file = new File(Environment.getExternalStorageDirectory(), "soldavan_adx_config.json");
                    // A missing path, or one that is a directory, counts as no local file.
                    if (!file.exists() || !file.isFile()) {
                        file = null;
                    }
                    if (file != null) {
                        str = kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
                    } else {
                        str = null;
                    }
                } else {
                    str = null;
                }
                // An empty file counts as absent, so the code falls back to the stored remote
                // value.
                if (str == null || str.length() == 0) {
                    str = null;
                }
                if (str == null) {
                    str = readAdxConfig(platform, this);
                }
            } else {
                // Without serverConfigEnabled, the local file is never consulted.
                str = readAdxConfig(platform, this);
            }
            kotlinx.serialization.json.Json json = SessionIdGenerator.getTracker();
            // The decoder comes from SessionIdGenerator.getTracker. Malformed JSON or a shape
            // mismatch throws here and lands in the catch.
            result = json.decodeFromString(kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(AdxConfiguration.Companion.serializer()), str);
        } catch (Throwable th) {
            // Any throwable, from file reading, decryption or decoding, is turned into a Kotlin
            // Result failure instead of propagating.
            result = kotlin.ResultKt.createFailure(th);
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            if (error instanceof ConfigNotObtainedException) {
                // A missing remote value is reported only when the
                // AdxConfiguration_error_detection flow control passes. Every other error is
                // always reported, with a null message sent as an empty string.
                if (FlowControlChecker.isFlowControlPassed("AdxConfiguration_error_detection")) {
                    String message = error.getMessage();
                    new AttributionNetworkAnalyzer("AdxConfigParseError", message == null ? "" : message, 2).send();
                }
            } else {
                String message2 = error.getMessage();
                new AttributionNetworkAnalyzer("AdxConfigParseError", message2 == null ? "" : message2, 2).send();
            }
        }
        // Returns null on any failure, so callers must handle a null list. For example, an empty
        // stored value with no local file gives null.
        return (List) (result instanceof kotlin.Result.Failure ? null : result);
    }

    public final kotlinx.serialization.KSerializer serializer() {
        return AdxConfigurationSerializer.INSTANCE;
    }
}
