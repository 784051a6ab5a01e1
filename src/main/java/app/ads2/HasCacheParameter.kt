/*
 * Holds an activity and a scene name as a value object. Equality, hashing and the text form all
 * cover the scene, the flag below and the activity.
 */
package app.ads2

import android.app.Activity

class HasCacheParameter(
    val activity: Activity,
    val sceneName: String
) {
    /**
     * Every instance has false here, so this flag never makes two instances differ, though equals
     * and hashCode still include it.
     */
    val checkingSharedFloorAdPool: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HasCacheParameter) return false
        if (sceneName != other.sceneName) return false
        if (checkingSharedFloorAdPool != other.checkingSharedFloorAdPool) return false
        if (activity != other.activity) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sceneName.hashCode()
        // Fields are combined with the usual multiplier of 31. The hash uses the same fields that
        // equals compares, so equal objects always get equal hashes.
        result = 31 * result + checkingSharedFloorAdPool.hashCode()
        result = 31 * result + activity.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlatformHasCacheParameter(sceneName=$sceneName, checkingSharedFloorAdPool=$checkingSharedFloorAdPool, activity=$activity)"
    }


}
