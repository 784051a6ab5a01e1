/*
 * Passes a message to a delegate, with the mode setting how. Mode 0 reads column 0 of a SqlCursor,
 * mode 1 wraps a Result in SeparateIntoChunkLines mode 4 and submits it, and every other mode
 * hands a Chapter over.
 */
package app.ads2

import app.book.Chapter
import app.cash.sqldelight.db.SqlCursor

class MappingFunction(mode: Int, delegate: Function1<*, *>?) :
    Function1<Any?, Any?> {
    val delegate = delegate
    val mode = mode
    override fun invoke(message: Any?): Any? {
        when (mode) {
            0 -> {
                message as SqlCursor
                // A SQL NULL reaches the delegate as a null Double.
                return (delegate as Function1<Double?, Any?>).invoke(message.getDouble(0))
            }

            1 -> {
                message as Result<*>
                submit(
                    SeparateIntoChunkLines(
                        4,
                        delegate,
                        message
                    )
                )
                return Unit
            }

            else -> {
                message as Chapter
                (delegate as Function1<Chapter, Unit>?)?.invoke(message)
                return Unit
            }
        }
    }
}
