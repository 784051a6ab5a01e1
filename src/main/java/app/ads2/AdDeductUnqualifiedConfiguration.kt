/*
 * Loads the revenue deduction configuration stored under "rrc_roas_config" and decodes its JSON
 * into this data class. The companion keeps the current instance and reloads it under its lock
 * when a config change includes that key. Text comes from readRoasConfigJson when remote reading
 * is on and that text is non-empty. Otherwise it comes from storage, or from the bundled asset
 * when storage is empty, and is then decrypted. Any failure is reported and yields null.
 */
package app.ads2

import soldavan.multiplatform.Cryptor
import kotlinx.serialization.Serializable
import java.io.InputStreamReader
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Decoding goes through AdDeductUnqualifiedConfigSerializer; absent fields keep these defaults:
 * switchValue -1 and every list or entry null.
 */
@Serializable(with = AdDeductUnqualifiedConfigSerializer::class)
data class AdDeductUnqualifiedConfiguration(
    val switchValue: Int = -1,
    val ecpmPer: EcpmPer? = null,
    val ecpmPerList: List<EcpmPer>? = null,
    val arpuLimit: List<ArpuLim>? = null,
) {

    /**
     * The companion is itself the ConfigListener, so config-change callbacks reach onConfigChanged
     * below.
     */
    companion object : ConfigListener {
        /**
         * Volatile lets readers see a reloaded value without taking the lock, which writers in
         * onConfigChanged hold.
         */
        @Volatile
        @JvmField
        var instance: AdDeductUnqualifiedConfiguration? = null
        @JvmField
        val lock = ReentrantLock()
        private val cryptor = Cryptor()

        /**
         * Returns the decoded configuration or null; it never assigns instance itself, so callers
         * decide where the result goes.
         */
        fun loadConfig(): AdDeductUnqualifiedConfiguration? {
            val context = getPlatform()
            val result = runCatching {
                // A non-empty remote value is preferred when remote reading is enabled
                val configText = if (context.remoteEnabled) {
                    readRoasConfigJson()?.takeIf { it.isNotEmpty() }
                        ?: readConfigText(context)
                } else {
                    readConfigText(context)
                }
                val json = SessionIdGenerator.getTracker()
                json.decodeFromString(serializer(), configText)
            }
            result.onFailure {
                val msg = it.message ?: ""
                // A configuration that could not be obtained is reported only when the flow
                // control check passes; decryption or JSON errors are always reported.
                if (it is ConfigNotObtainedException) {
                    if (FlowControlChecker.isFlowControlPassed("AdDeductUnqualifiedConfigParseError_error_detection")) {
                        AttributionNetworkAnalyzer("AdDeductUnqualifiedConfigParseError", msg, 2).report()
                    }
                } else {
                    AttributionNetworkAnalyzer("AdDeductUnqualifiedConfigParseError", msg, 2).report()
                }
            }
            return result.getOrNull()
        }

        /**
         * Storage is tried first. An empty value falls back to the asset, and a failed asset read
         * throws ConfigNotObtainedException. Whichever text is found is decrypted before it is
         * returned.
         */
        private fun readConfigText(
            context: AdDeductContext
        ): String {
            var configText = context.storage.getConfigValue("rrc_roas_config")
            if (configText.isEmpty()) {
                // Fall back to the copy bundled with the app's assets
                configText = runCatching {
                    val input = context.application.assets.open("rrc_roas_config")
                    InputStreamReader(input, Charsets.UTF_8).use { it.readText() }
                }.getOrNull() ?: throw ConfigNotObtainedException(
                    "No revenue deduction configuration was obtained from Remote, and it was not " +
                            "obtained from Fallback."
                )
            }
            // This catches an asset that opened but held no text, since a non-empty storage value
            // never reaches the fallback.
            if (configText.isEmpty()) {
                throw ConfigNotObtainedException(
                    "No revenue deduction configuration was obtained from Remote. Try to obtain " +
                            "it from Fallback, but the obtained data is empty."
                )
            }
            return cryptor.decrypt(configText)
        }

        /**
         * Keys other than "rrc_roas_config" are ignored. A failed reload stores null and replaces
         * the previous instance.
         */
        override fun onConfigChanged(keys: Set<String>) {
            if (keys.contains("rrc_roas_config")) {
                lock.withLock {
                    instance = loadConfig()
                }
            }
        }
    }
}
