/*
 * Singleton notice type built on NormalType with the argument 3002; it equals only itself, has a
 * fixed hash, and prints as TODAY_READING.
 */
package app.bible.reading

import com.garbetro.lannbible.notifier.NormalType

object TodayReadingNotice : NormalType(3002) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TodayReadingNotice) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 1548994017
    }

    override fun toString(): String {
        return "TODAY_READING"
    }
}
