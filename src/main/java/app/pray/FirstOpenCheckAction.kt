package app.pray

import app.network.PreferenceStore

/**
 * A missing install version reads as 0, so false is posted.
 */
internal suspend fun MainViewModel.FirstOpenCheckAction() {
    val ps = PreferenceStore.instance()
    // Only installs first made with version 56 read the stored first-open flag
    ps.readInt("appFirstInstallVer", 0).let { ver ->
        isFirstOpen.postValue(if (ver == 56) ps.readBoolean("isFirstOpenMain", true) else false)
    }
}
