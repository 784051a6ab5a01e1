/*
 * Loads and caches the shared ad Config, and swaps in newer versions when configuration keys
 * change. getConfig fills Config.instance lazily under Config.lock from the default key and
 * reports the loaded version. loadConfig tries a local JSON file first when remote is enabled,
 * then falls back to loadFromRemoteOrFallback. That method decodes two encrypted sources, the
 * string read by AdUtilsKt and the value stored under the key, and keeps the one with the newer
 * version. onConfigChanged reloads either a prefixed campaign key or the default key, and replaces
 * the instance only when the new version is higher.
 */
package app.ads2;

import android.os.Environment;

import com.adjust.sdk.Adjust;

import kotlinx.serialization.KSerializer;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class SoldavanConfigLoader implements ConfigListener {
    public static Config loadConfig(String key) {
        Config failure = null;
        Throwable exception = null;
        AdDeductContext platform = AdUtilsKt.getPlatform();
        boolean remoteEnabled = platform.getRemoteEnabled();
        try {
            // With remote enabled, a readable local JSON file overrides both encrypted sources.
            if (remoteEnabled) {
                Config config = loadLocalFileConfig();
                if (config == null) {
                    config = loadFromRemoteOrFallback(platform, key);
                }
                failure = config;
            } else {
                failure = loadFromRemoteOrFallback(platform, key);
            }
            // An empty result from every source is turned into an exception, so the single catch
            // below handles it.
            if (failure == null) {
                throw new ConfigNotObtainedException("The configuration was not obtained from the Remote, and it was not obtained from the Fallback.");
            }
        } catch (Throwable th) {
            exception = th;
            failure = null;
        }
        if (exception != null) {
            // With remote enabled, any failure is rethrown as IllegalStateException to the caller.
            // Otherwise it is reported as a parse-error event and null is returned.
            if (remoteEnabled) {
                throw new IllegalStateException(exception.toString());
            }
            String message = exception.getMessage();
            new AttributionNetworkAnalyzer("soldavanConfigParseError", message == null ? "" : message, 2).report();
        }
        return failure;
    }

    public static final Config loadLocalFileConfig() {
        Config wrapFailure;
        String configContent;
        try {
            // Any failure while reading or decoding yields null, so loadConfig moves on to the
            // encrypted sources.
            if (AdUtilsKt.canReadExternalStorage(AdUtilsKt.getPlatformChecked().getApplication())) {
                File file = new File(Environment.getExternalStorageDirectory(), "soldavan_config.json");
                if (!file.exists() || !file.isFile()) {
                    file = null;
                }
                configContent = file != null ? kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8) : null;
            } else {
                configContent = null;
            }
            // Absent or empty content gives null without calling the decoder.
            wrapFailure = configContent == null || configContent.length() == 0 ? null : SessionIdGenerator.getTracker().decodeFromString(Config.Companion.serializer(), configContent);
        } catch (Throwable th) {
            wrapFailure = null;
        }
        return wrapFailure;
    }

    public static final Config loadFromRemoteOrFallback(AdDeductContext adDeductContext, String key) {
        Config wrapFailure;
        Config wrapFailure2;
        // Each source is decoded in its own try, so one bad source does not discard the other. A
        // decrypted empty string counts as absent.
        try {
            String readSoldavanConfig = AdUtilsKt.readSoldavanConfig();
            if (readSoldavanConfig != null && readSoldavanConfig.length() != 0) {
                String decrypted = Config.cryptor.decrypt(readSoldavanConfig);
                wrapFailure = decrypted.length() == 0 ? null : SessionIdGenerator.getTracker().decodeFromString(Config.Companion.serializer(), decrypted);
            } else {
                wrapFailure = null;
            }
        } catch (Throwable th) {
            wrapFailure = null;
        }
        Config localConfig = wrapFailure;
        try {
            String dValue = adDeductContext.getStorage().getConfigValue(key);
            if (dValue.length() != 0) {
                String decrypted = Config.cryptor.decrypt(dValue);
                wrapFailure2 = decrypted.length() == 0 ? null : SessionIdGenerator.getTracker().decodeFromString(Config.Companion.serializer(), decrypted);
            } else {
                wrapFailure2 = null;
            }
        } catch (Throwable th2) {
            wrapFailure2 = null;
        }
        Config adConfiguration = wrapFailure2;
        if (localConfig != null) {
            if (adConfiguration == null) {
                return localConfig;
            }
            // A null version on the first config loses to any versioned second config. Equal
            // versions keep the first; for example, 2.0 against 2.0 returns the first config.
            Version lazyValue = localConfig.getLazyValue();
            Version lazyValue2 = adConfiguration.getLazyValue();
            // the remote configuration wins only when it carries a newer version
            if (lazyValue == null ? lazyValue2 == null : lazyValue2 == null || lazyValue2.compareWith(lazyValue) <= 0) {
                return localConfig;
            }
        }
        // This is reached when the first config is null, or when the second has the newer version.
        // It may itself be null, in which case loadConfig throws.
        return adConfiguration;
    }

    public static Config getConfig() {
        // The lock is taken only while no instance exists, and the second check stops two threads
        // from both loading. When loadConfig returns null, the instance stays null, so the next
        // call loads and reports again.
        if (Config.instance == null) {
            ReentrantLock reentrantLock = Config.lock;
            reentrantLock.lock();
            try {
                if (Config.instance == null) {
                    Config config = loadConfig("soldavan_config");
                    Config.instance = config;
                    Version lazyValue = config != null ? config.getLazyValue() : null;
                    String version = lazyValue != null ? lazyValue.toString() : null;
                    // The Default event carries the version text, or an empty string when there is
                    // no config or no version.
                    new AttributionNetworkAnalyzer("Default", version == null ? "" : version, 3).report();
                }
            } finally {
                reentrantLock.unlock();
            }
        }
        return Config.instance;
    }

    @Override // app.ads2.ConfigListener
    public final void onConfigChanged(Set set) {
        String str;
        // Finds the first changed key that starts with the prefix, or null. If several keys match,
        // only the first one the iterator yields is used.
        Iterator it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                str = null;
                break;
            }
            str = (String) it.next();
            if (str.startsWith("soldavan_ka_soldavan_config_")) {
                break;
            }
        }
        String str2 = str;
        // Every change is tracked with all keys joined by commas, even when no prefixed key is
        // found.
        new AnalyticsEvent(1, String.join(",", set), "soldavan_ka_soldavan_config_", str).track();
        if (str2 != null) {
            String suffix = str2.substring("soldavan_ka_soldavan_config_".length());
            Adjust.getAttribution(new AttributionListener(new app.coroutine.ActionFunction(14), 1));
            // The campaign is read from the platform cache right after the attribution request is
            // made, and it may be null.
            String campaign = AdUtilsKt.getPlatform().getCache().getString(AdStorageKey.SoldavanAdjustAttributionCampaignSync);
            new AttributionNetworkAnalyzer("getAttributionCampaignSync", campaign, 0).report();
            new AnalyticsEvent(2, str2, suffix, campaign).track();
            // The prefixed config is loaded only when the suffix is non-empty and the campaign
            // contains it. For example, a key ending in us_promo matches a campaign named
            // spring_us_promo_1.
            if (suffix.length() > 0 && campaign != null && campaign.length() != 0 && campaign.contains(suffix)) {
                ReentrantLock reentrantLock = Config.lock;
                reentrantLock.lock();
                try {
                    // loadConfig runs while Config.lock is held, so getConfig callers wait for it.
                    // If it throws, the finally block still releases the lock.
                    Config config = loadConfig(str2);
                    Version lazyValue = config != null ? config.getLazyValue() : null;
                    // A loaded config without a version never replaces the instance. It wins only
                    // over an absent instance, an instance with no version, or a lower version.
                    if (config != null && lazyValue != null) {
                        Config adConfiguration = Config.instance;
                        Version lazyValue2 = adConfiguration != null ? adConfiguration.getLazyValue() : null;
                        if (adConfiguration == null || lazyValue2 == null || lazyValue2.compareWith(lazyValue) < 0) {
                            Config.instance = config;
                            new AnalyticsEvent(3, lazyValue.toString(), suffix, campaign).track();
                            new AttributionNetworkAnalyzer("Update", lazyValue.toString(), 3).report();
                        }
                    }
                } finally {
                    reentrantLock.unlock();
                }
            }
        } else if (set.contains("soldavan_config")) {
            ReentrantLock reentrantLock2 = Config.lock;
            reentrantLock2.lock();
            try {
                Config config2 = loadConfig("soldavan_config");
                Version lazyValue3 = config2 != null ? config2.getLazyValue() : null;
                if (config2 != null && lazyValue3 != null) {
                    Config adConfiguration2 = Config.instance;
                    Version lazyValue4 = adConfiguration2 != null ? adConfiguration2.getLazyValue() : null;
                    if (adConfiguration2 == null || lazyValue4 == null || lazyValue4.compareWith(lazyValue3) < 0) {
                        Config.instance = config2;
                        new AttributionNetworkAnalyzer("Update", lazyValue3.toString(), 3).report();
                    }
                }
            } finally {
                reentrantLock2.unlock();
            }
        }
    }

    public final KSerializer serializer() {
        return ConfigurationSerializer.INSTANCE;
    }
}
