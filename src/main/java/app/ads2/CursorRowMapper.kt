/*
 * Maps a SQLDelight cursor row to a record by reading five columns and passing them to
 * factory.createRecord. The class itself is the (SqlCursor) -> Any function, so it can be passed
 * wherever a row mapper is expected.
 */
package app.ads2

import app.cash.sqldelight.db.SqlCursor

class CursorRowMapper(
    val factory: RecordFactory,
    val kind: Int
) : (SqlCursor) -> Any {
    /**
     * Every kind, including unknown values, makes the same call: column 0 as Long, 1 as String and
     * 2 to 4 as Long. A null in any of these columns throws NullPointerException from !!.
     */
    override fun invoke(cursor: SqlCursor) = when (kind) {
        0 -> factory.createRecord(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getLong(2)!!,
            cursor.getLong(3)!!,
            cursor.getLong(4)!!
        )

        1 -> factory.createRecord(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getLong(2)!!,
            cursor.getLong(3)!!,
            cursor.getLong(4)!!
        )

        else -> {
            factory.createRecord(
                cursor.getLong(0)!!,
                cursor.getString(1)!!,
                cursor.getLong(2)!!,
                cursor.getLong(3)!!,
                cursor.getLong(4)!!
            )
        }
    }
}
