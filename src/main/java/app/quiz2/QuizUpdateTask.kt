/*
 * Decides whether new quiz data is needed and where it comes from, using the quiz_update_version
 * config value. That value is a JSON object holding a version v and, for each locale, an MD5 m and
 * a URL l. When v exceeds the stored version, the task either imports a matching cached file or
 * hands off to QuizDataLoader.downloadWithRetry.
 */
package app.quiz2

import app.config.AppContainer
import app.io.FileUtils
import app.network.AppUtils
import app.network.PreferenceStore
import org.json.JSONObject
import java.io.File

/**
 * Checks `quiz_update_version` from the config,
 * downloads locale-specific quiz data if the version is newer,
 * verifies its MD5 and imports it.
 */
class QuizUpdateTask {
    suspend fun execute() {
        try {
            val configVal = AppContainer.getInstance().configHandler.getValue("quiz_update_version")
            // A value whose source is 0 gives an empty string, so the update stops.
            val configJson = if (configVal.source != 0) configVal.asString() else ""
            if (configJson.isEmpty()) return

            val root = JSONObject(configJson)
            val newVersion = root.optInt("v")
            val locale = AppUtils.supportedLanguage()
            val versionKey = "quizRemoteDataVersion_$locale"

            // The stored version defaults to 1, so a config v of 1 or less, or a missing v read as
            // 0, never triggers an update. With 3 stored and v 4, it proceeds.
            val currentVersion = PreferenceStore.secondaryInstance.readInt(versionKey, 1)
            if (currentVersion >= newVersion) return

            val localeEntry = root.optJSONObject(locale) ?: return
            val md5 = localeEntry.optString("m")
            if (md5.isEmpty()) return

            val rawUrl = localeEntry.optString("l")
            val url = rawUrl.trim()
            if (url.isEmpty()) return

            val dir = File(QuizDataLoader.cacheDir)
            if (!dir.exists()) dir.mkdirs()

            // The file is named by locale and version, e.g. quiz_en_4.bak for locale en and v 4,
            // so an earlier download of the same version can be reused.
            val localFile = File(QuizDataLoader.cacheDir, "quiz_${locale}_$newVersion.bak")

            if (localFile.exists()) {
                val existingMd5 = FileUtils.md5(localFile)
                // A cached file with the expected MD5 is imported without the network, and the
                // method returns even if that import fails.
                if (existingMd5 == md5) {
                    val imported = QuizDataLoader.importQuizFile(localFile)
                    if (imported) {
                        PreferenceStore.secondaryInstance.writeInt(versionKey, newVersion)
                    }
                    return
                }
                // A cached file with the wrong MD5 is removed before downloading again.
                localFile.delete()
            }

            // Download with up to 2 attempts
            QuizDataLoader.downloadWithRetry(url, localFile, md5, locale, newVersion, 0)
        } catch (_: Throwable) {
            // Any failure here, including malformed config JSON, clears updateEnabled.
            QuizDataLoader.updateEnabled = false
        }
    }
}
