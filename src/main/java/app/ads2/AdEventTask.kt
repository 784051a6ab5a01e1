package app.ads2

import kotlinx.serialization.json.Json
import soldavan.multiplatform.Cryptor

/**
 * Factories the ad core's config loaders take lazily, by kind: 7 the Cryptor they decrypt with
 * (FlowControlChecker), any other the Json they parse with, which ignores unknown keys (ActionFunction mode 1).
 */
class AdEventTask(private val kind: Int = 0) : () -> Any {
    override fun invoke(): Any = when (kind) {
        7 -> Cryptor()
        else -> Json { ignoreUnknownKeys = true }
    }
}
