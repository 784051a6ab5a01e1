/*
 * Singleton notice type built on NormalType with the argument 3003; it equals only itself, has a
 * fixed hash, and prints as DEVOTION.
 */
package app.bible.reading

import com.garbetro.lannbible.notifier.NormalType

object DevotionNotice : NormalType(3003) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DevotionNotice) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return -1271638373
    }

    override fun toString(): String {
        return "DEVOTION"
    }
}
