package app.ads2

import android.os.Environment
import soldavan.multiplatform.Cryptor
import kotlinx.serialization.Serializable
import java.io.File
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

/**
 * AdLimitShow configuration.
 *
 * @property n Ad display limit configuration for Organic / unattributed users.
 * @property nonN Ad display limit configuration for non-Organic users.
 */
@Serializable(with = AdLimitShowConfigurationSerializer::class)
data class AdLimitShowConfiguration(
    val autoCleanSwitch: Int=-1,
    val n: AdLimitShowItem,
    val nonN: AdLimitShowItem,
) {
    /**
     * The cached instance is reloaded only when the soldavan_ad_limit_show_config key is among the
     * changed keys.
     */
    companion object : ConfigListener {
        @Volatile
        private var cachedInstance: AdLimitShowConfiguration? = null

        // Lock: Prevents multiple threads from loading configuration at the same time
        private val cacheLock = ReentrantLock()


        override fun onConfigChanged(keys: Set<String>) {
            if("soldavan_ad_limit_show_config" in keys){
                cacheLock.lock()  // 获取锁
                try {
                    // loadConfig returns null on any failure, so a failed reload clears the cache
                    // and the next getCachedConfig call tries again.
                    cachedInstance = loadConfig()
                } finally {
                    cacheLock.unlock()  // 确保锁被释放
                }
            }
        }

        private fun decryptRemoteConfig(genericSdkSettings2: AdDeductContext, adLimitShowConfigLoader: AdLimitShowConfiguration.Companion):String{
            var remoteConfigAdLimitShowConfig = genericSdkSettings2.storage.getConfigValue("soldavan_ad_limit_show_config")
            // An empty string means no remote value. The exception is caught in loadConfig and
            // reported only when the feature switch is on.
            if (remoteConfigAdLimitShowConfig.isEmpty()) {
                // 远程配置未获取到时抛出异常
                throw ConfigNotObtainedException("The AdLimitShow configuration was not obtained from the Remote")
            }

            return cryptorLazy.value.decrypt(remoteConfigAdLimitShowConfig)
        }

        /**
         * Retrieve AdLimitShow configuration from remote configuration.
         *
         * Use Double-Checked Locking to ensure singleton loading.
         *
         * @return AdLimitShow instance; returns null on failure
         */
        fun getCachedConfig(): AdLimitShowConfiguration? {
            // First check (lock-free, improves performance)
            if (cachedInstance == null) {
                // Use lock only when instance might be empty
                cacheLock.lock()
                try {
                    // Double-Check: Check again within the lock to prevent waiting threads from loading repeatedly
                    if (cachedInstance == null) {
                        cachedInstance = loadConfig()
                    }
                } finally {
                    // Ensure the lock is released even if an exception occurs
                    cacheLock.unlock()
                }
            }
            // This may still be null when loading fails. Each later call then retries the load
            // under the lock.
            return cachedInstance
        }

        // Cryptor used to decrypt the remote configuration, created on first use.
        private val cryptorLazy: Lazy<Cryptor> = lazy { Cryptor() }

        /**
         * Get independent configuration for the current user based on attribution information.
         *
         * @return Ad display limit configuration for the current user, or null if none is available
         */

        fun getConfigForAttribution(): AdLimitShowItem? {
            val cfg = getCachedConfig() ?: return null
            // A null network becomes empty. Upper-casing makes "organic", "Organic" and "null" all
            // select n.
            val attributionNetwork= (SceneAdManager.defaultInstance.getAttributionNetwork() ?: "").uppercase(Locale.ROOT)
            return if (attributionNetwork.isEmpty() || attributionNetwork == "NULL" ||  attributionNetwork=="organic".uppercase()){
                cfg.n
            } else{
                cfg.nonN
            }
        }


        private fun loadConfig(): AdLimitShowConfiguration? {

            return runCatching {
                val genericSdkSettings = getPlatform()
                var soldavanAdLimitShowConfig = if (genericSdkSettings.remoteEnabled) {
                    var testAdLimitShowConfig=run {
                        // With remote enabled, a non-empty soldavan_ad_limit_show_config.json in the
                        // external storage root takes precedence and is parsed as plain,
                        // undecrypted JSON.
                        return@run if (canReadExternalStorage(getPlatformChecked().application)) {
                            File(Environment.getExternalStorageDirectory(), "soldavan_ad_limit_show_config.json").takeIf { it.exists()&&it.isFile }?.readText()
                        } else {
                            null
                        }
                    }

                    if(testAdLimitShowConfig == null||testAdLimitShowConfig.isEmpty()){
                        decryptRemoteConfig(genericSdkSettings,this)

                    }else{
                        testAdLimitShowConfig
                    }

                } else {
                    decryptRemoteConfig(genericSdkSettings,this)

                }

                // Parse errors go to onFailure, and the method returns null.
                SessionIdGenerator.getTracker().decodeFromString(serializer(), soldavanAdLimitShowConfig) // Parse the JSON configuration

            }.onFailure {
                // ConfigNotObtainedException is reported only when its feature switch is enabled. All
                // other failures are always reported.
                if(it is ConfigNotObtainedException){
                    if(FlowControlChecker.isFlowControlPassed("AdLimitShowConfigParseError_error_detection")) {
                        AttributionNetworkAnalyzer("AdLimitShowConfigParseError",it.message ?: "", 2).report()
                    }
                }else{
                    AttributionNetworkAnalyzer("AdLimitShowConfigParseError",it.message ?: "", 2).report()
                }

            }.getOrNull()
        }
    }

}
