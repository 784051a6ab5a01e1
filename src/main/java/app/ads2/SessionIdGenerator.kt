/*
 * Provides a lazily built shared Json that ignores unknown keys. Session ids join a random UUID,
 * the time elapsed since boot and a random float with &&.
 */
package app.ads2

import android.os.SystemClock
import kotlinx.serialization.json.Json
import java.util.UUID
import kotlin.random.Random

/**
 * 广告加载事件会话ID生成器
 * 为每次广告加载事件生成一个唯一的会话ID
 */
object SessionIdGenerator {
    private val json: Json by lazy { Json { ignoreUnknownKeys = true } }

    @JvmStatic
    fun getTracker(): Json = json

    @JvmStatic
    fun newSessionId(): String {
        val x1 = UUID.randomUUID().toString()
        val x2 = SystemClock.elapsedRealtime()
        val x4 = Random.nextFloat()
        val sessionId = "$x1&&$x2&&$x4"
        return sessionId
    }
}
