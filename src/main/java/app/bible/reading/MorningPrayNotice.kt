/*
 * Singleton notice type built on NormalType with the argument 3004; it equals only itself, has a
 * fixed hash, and prints as MORNING_PRAY.
 */
package app.bible.reading

import com.garbetro.lannbible.notifier.NormalType

object MorningPrayNotice : NormalType(3004) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MorningPrayNotice) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 1957021826
    }

    override fun toString(): String {
        return "MORNING_PRAY"
    }
}
