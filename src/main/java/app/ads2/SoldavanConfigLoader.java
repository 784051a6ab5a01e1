package app.ads2;

import android.os.Environment;

import com.adjust.sdk.Adjust;

import kotlinx.serialization.KSerializer;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class SoldavanConfigLoader implements ConfigListener {
    public static AdConfiguration loadConfig(String key) {
        Object failure;
        AdDeductContext platform = AdUtilsKt.getPlatform();
        boolean remoteEnabled = platform.remoteEnabled;
        try {
            if (remoteEnabled) {
                AdConfiguration config = loadLocalFileConfig();
                if (config == null) {
                    config = loadFromRemoteOrFallback(platform, key);
                }
                failure = config;
            } else {
                failure = loadFromRemoteOrFallback(platform, key);
            }
            if (failure == null) {
                throw new ConfigNotObtainedException("The configuration was not obtained from the Remote, and it was not obtained from the Fallback.");
            }
        } catch (Throwable th) {
            failure = c7.a_2.b(th);
        }
        Throwable exception = c7.i_2.a(failure);
        if (exception != null) {
            if (remoteEnabled) {
                throw new IllegalStateException(exception.toString());
            }
            String message = exception.getMessage();
            new AttributionNetworkAnalyzer("soldavanConfigParseError", message == null ? "" : message, 2).report();
        }
        return (AdConfiguration) (failure instanceof c7.h ? null : failure);
    }

    public static final AdConfiguration loadLocalFileConfig() {
        Object wrapFailure;
        String configContent;
        try {
            if (AdUtilsKt.canReadExternalStorage(AdUtilsKt.getPlatformChecked().context)) {
                File file = new File(Environment.getExternalStorageDirectory(), "soldavan_config.json");
                if (!file.exists() || !file.isFile()) {
                    file = null;
                }
                configContent = file != null ? n7.k_2.X(file) : null;
            } else {
                configContent = null;
            }
            wrapFailure = configContent == null || configContent.length() == 0 ? null : SessionIdGenerator.getTracker().decodeFromString(AdConfiguration.Companion.serializer(), configContent);
        } catch (Throwable th) {
            wrapFailure = c7.a_2.b(th);
        }
        return (AdConfiguration) ((wrapFailure instanceof c7.h) ? null : wrapFailure);
    }

    public static final AdConfiguration loadFromRemoteOrFallback(AdDeductContext adDeductContext, String key) {
        Object wrapFailure;
        Object wrapFailure2;
        try {
            String readSoldavanConfig = AdUtilsKt.readSoldavanConfig();
            if (readSoldavanConfig != null && readSoldavanConfig.length() != 0) {
                String decrypted = AdConfiguration.cryptor.decrypt(readSoldavanConfig);
                wrapFailure = decrypted.length() == 0 ? null : SessionIdGenerator.getTracker().decodeFromString(AdConfiguration.Companion.serializer(), decrypted);
            } else {
                wrapFailure = null;
            }
        } catch (Throwable th) {
            wrapFailure = c7.a_2.b(th);
        }
        AdConfiguration localConfig = (AdConfiguration) (wrapFailure instanceof c7.h ? null : wrapFailure);
        try {
            String dValue = adDeductContext.storage.getValue(key);
            if (dValue.length() != 0) {
                String decrypted = AdConfiguration.cryptor.decrypt(dValue);
                wrapFailure2 = decrypted.length() == 0 ? null : SessionIdGenerator.getTracker().decodeFromString(AdConfiguration.Companion.serializer(), decrypted);
            } else {
                wrapFailure2 = null;
            }
        } catch (Throwable th2) {
            wrapFailure2 = c7.a_2.b(th2);
        }
        AdConfiguration adConfiguration = (AdConfiguration) (wrapFailure2 instanceof c7.h ? null : wrapFailure2);
        if (localConfig != null) {
            if (adConfiguration == null) {
                return localConfig;
            }
            Version lazyValue = localConfig.getLazyValue();
            Version lazyValue2 = adConfiguration.getLazyValue();
            // the remote configuration wins only when it carries a newer version
            if (lazyValue == null ? lazyValue2 == null : lazyValue2 == null || lazyValue2.compareWith(lazyValue) <= 0) {
                return localConfig;
            }
        }
        return adConfiguration;
    }

    public static AdConfiguration getConfig() {
        if (AdConfiguration.instance == null) {
            ReentrantLock reentrantLock = AdConfiguration.lock;
            reentrantLock.lock();
            try {
                if (AdConfiguration.instance == null) {
                    AdConfiguration config = loadConfig("soldavan_config");
                    AdConfiguration.instance = config;
                    Version lazyValue = config != null ? config.getLazyValue() : null;
                    String version = lazyValue != null ? lazyValue.toString() : null;
                    new AttributionNetworkAnalyzer("Default", version == null ? "" : version, 3).report();
                }
            } finally {
                reentrantLock.unlock();
            }
        }
        return AdConfiguration.instance;
    }

    @Override // app.ads2.ConfigListener
    public final void onConfigChanged(Set set) {
        String str;
        Iterator it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                str = null;
                break;
            }
            str = (String) it.next();
            if (x7.o_2.Y(str, "soldavan_ka_soldavan_config_", false)) {
                break;
            }
        }
        String str2 = str;
        new AnalyticsEvent(1, d7.i_2.m0(set, ",", null, null, null, 62), "soldavan_ka_soldavan_config_", str).track();
        if (str2 != null) {
            String suffix = x7.g.n0(str2, "soldavan_ka_soldavan_config_");
            Adjust.getAttribution(new AttributionListener(new A7.x_2(14), 1));
            String campaign = AdUtilsKt.getPlatform().preferences.getString(PreferenceKey.SoldavanAdjustAttributionCampaignSync);
            new AttributionNetworkAnalyzer("getAttributionCampaignSync", campaign, 0).report();
            new AnalyticsEvent(2, str2, suffix, campaign).track();
            if (suffix.length() > 0 && campaign != null && campaign.length() != 0 && x7.g.Z(campaign, suffix, false)) {
                ReentrantLock reentrantLock = AdConfiguration.lock;
                reentrantLock.lock();
                try {
                    AdConfiguration config = loadConfig(str2);
                    Version lazyValue = config != null ? config.getLazyValue() : null;
                    if (config != null && lazyValue != null) {
                        AdConfiguration adConfiguration = AdConfiguration.instance;
                        Version lazyValue2 = adConfiguration != null ? adConfiguration.getLazyValue() : null;
                        if (adConfiguration == null || lazyValue2 == null || lazyValue2.compareWith(lazyValue) < 0) {
                            AdConfiguration.instance = config;
                            new AnalyticsEvent(3, lazyValue.toString(), suffix, campaign).track();
                            new AttributionNetworkAnalyzer("Update", lazyValue.toString(), 3).report();
                        }
                    }
                } finally {
                    reentrantLock.unlock();
                }
            }
        } else if (set.contains("soldavan_config")) {
            ReentrantLock reentrantLock2 = AdConfiguration.lock;
            reentrantLock2.lock();
            try {
                AdConfiguration config2 = loadConfig("soldavan_config");
                Version lazyValue3 = config2 != null ? config2.getLazyValue() : null;
                if (config2 != null && lazyValue3 != null) {
                    AdConfiguration adConfiguration2 = AdConfiguration.instance;
                    Version lazyValue4 = adConfiguration2 != null ? adConfiguration2.getLazyValue() : null;
                    if (adConfiguration2 == null || lazyValue4 == null || lazyValue4.compareWith(lazyValue3) < 0) {
                        AdConfiguration.instance = config2;
                        new AttributionNetworkAnalyzer("Update", lazyValue3.toString(), 3).report();
                    }
                }
            } finally {
                reentrantLock2.unlock();
            }
        }
    }

    public final KSerializer serializer() {
        return ConfigurationSerializer.instance;
    }
}
