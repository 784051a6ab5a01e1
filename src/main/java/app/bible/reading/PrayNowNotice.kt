/*
 * Singleton notice type built on NormalType with the argument 3006; it equals only itself, has a
 * fixed hash, and prints as PRAY_NOW.
 */
package app.bible.reading

import com.garbetro.lannbible.notifier.NormalType

object PrayNowNotice : NormalType(3006) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PrayNowNotice) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 523217982
    }

    override fun toString(): String {
        return "PRAY_NOW"
    }
}
