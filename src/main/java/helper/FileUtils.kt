package helper

import com.garbetro.lannbible.notifier.NormalType

object FileUtils {
    /**
     * Whether showing a notice of this type may preload the notification splash ad. Every type may;
     * the remote rules (preload_scene_splash_ad_settings) decide per type.
     */
    fun isHighPriority(type: NormalType): Boolean = true
}
