/*
 * Loads the AEO tracking configuration list and refreshes AeoConfiguration.cachedItems when the
 * aeo_track_cfg key changes. When remote is enabled and external storage is readable, a non-empty
 * aeo_track_cfg.json file wins. Otherwise the stored aeo_track_cfg value is decrypted. The JSON is
 * decoded as a list. Any failure returns null and sends an AeoConfigParseError event, and a
 * missing stored value is reported only when its flow-control check passes.
 */
package app.ads2;

import android.os.Environment;


import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class AeoConfigLoader implements ConfigListener {
    public static final String readAeoConfig(AdDeductContext adDeductContext, AeoConfigLoader aeoConfigLoader) {
        // Reads through getConfigValue on the storage, while the Adx loader uses getString.
        String strI = adDeductContext.getStorage().getConfigValue("aeo_track_cfg");
        if (strI.length() != 0) {
            // An empty value throws ConfigNotObtainedException. A non-empty one is decrypted with
            // Config.cryptor.
            return Config.cryptor.decrypt(strI);
        }
        throw new ConfigNotObtainedException("The AEO configuration was not obtained from the Remote");
    }

    @Override
    public final void onConfigChanged(Set configKeys) {
        // The reload and its assignment run under AeoConfiguration.lock, which is released in
        // finally.
        if (configKeys.contains("aeo_track_cfg")) {
            ReentrantLock reentrantLock = AeoConfiguration.lock;
            reentrantLock.lock();
            try {
                AeoConfiguration.cachedItems = loadConfigList();
            } finally {
                reentrantLock.unlock();
            }
        }
    }

    public final List<AeoConfiguration> loadConfigList() {
        AdDeductContext platform = AdUtilsKt.getPlatform();
        Object result;
        Throwable error = null;
        try {
            String str;
            if (platform.getRemoteEnabled()) {
                // A non-empty local file on external storage takes precedence over the remote value
                if (AdUtilsKt.canReadExternalStorage(AdUtilsKt.getPlatformChecked().getApplication())) {
                    File file = new File(Environment.getExternalStorageDirectory(), "aeo_track_cfg.json");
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
                // An empty file counts as absent and falls back to the stored remote value.
                if (str == null || str.length() == 0) {
                    str = null;
                }
                if (str == null) {
                    str = readAeoConfig(platform, this);
                }
            } else {
                str = readAeoConfig(platform, this);
            }
            result = SessionIdGenerator.getTracker().decodeFromString(
                kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(AeoConfiguration.Companion.serializer()), str);
        } catch (Throwable th) {
            // The failure is kept in error and the result set to null, so the exception never
            // reaches the caller.
            result = null;
            error = th;
        }
        if (error != null) {
            if (error instanceof ConfigNotObtainedException) {
                // A missing value is reported only when the AeoConfigParseError_error_detection
                // flow control passes. Decode and read errors are always reported.
                if (FlowControlChecker.isFlowControlPassed("AeoConfigParseError_error_detection")) {
                    String message = error.getMessage();
                    new AttributionNetworkAnalyzer("AeoConfigParseError", message == null ? "" : message, 2).send();
                }
            } else {
                String message2 = error.getMessage();
                new AttributionNetworkAnalyzer("AeoConfigParseError", message2 == null ? "" : message2, 2).send();
            }
        }
        // Null on any failure, and otherwise the decoded list as parsed.
        return (List<AeoConfiguration>) result;
    }
}
