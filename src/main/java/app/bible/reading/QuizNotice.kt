/*
 * Singleton notice type built on NormalType with the argument 3007; it equals only itself, has a
 * fixed hash, and prints as QUIZ.
 */
package app.bible.reading

import com.garbetro.lannbible.notifier.NormalType

object QuizNotice : NormalType(3007) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is QuizNotice) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 2130446946
    }

    override fun toString(): String {
        return "QUIZ"
    }
}
