/*
 * Singleton notice type built on NormalType, with a fixed text name and hash code, and equality by
 * type alone.
 */
package app.bible.reading

import com.garbetro.lannbible.notifier.NormalType

object BibleReadingNotice : NormalType(3001) {

    override fun toString(): String {
        return "BIBLE_READING"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is BibleReadingNotice
    }

    override fun hashCode(): Int {
        return 687422292
    }
}
