/*
 * Computes prayEnabled for the main screen: false whenever the stored first-install version isn't
 * 56, and false after the first open. On the first open it uses the config value when its source
 * is nonzero and it parses.
 */
package app.startup

import app.network.PreferenceStore
import app.config.AppContainer

suspend fun MainViewModel.checkFirstOpen() {

    val appFirstInstallVer = PreferenceStore.secondaryInstance.readInt("appFirstInstallVer", 0)
    if (appFirstInstallVer != 56) {
        prayEnabled.postValue(false)
        return
    }

    var isFirstTime = PreferenceStore.secondaryInstance.readBoolean("isFirstOpenMain", true)
    if (isFirstTime) {
        val configValue = AppContainer.getInstance().parameters.getValue("main_page_go_to_pray_enable")
        isFirstTime = if (configValue.source != 0) {
            try {
                configValue.asBoolean()
            } catch (e: Exception) {
                // An unparsable value keeps the entry enabled.
                true
            }
        } else {
            true
        }
    }

    prayEnabled.postValue(isFirstTime)
}
