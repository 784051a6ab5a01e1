/*
 * Singleton notice type built on NormalType with the argument 3005; it equals only itself, has a
 * fixed hash, and prints as NIGHT_PRAY.
 */
package app.bible.reading

import com.garbetro.lannbible.notifier.NormalType

object NightPrayNotice : NormalType(3005) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NightPrayNotice) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 176682868
    }

    override fun toString(): String {
        return "NIGHT_PRAY"
    }
}
