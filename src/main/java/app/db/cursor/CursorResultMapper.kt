package app.db.cursor

import app.cash.sqldelight.db.SqlCursor as CursorWrapper
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult

/**
 * Maps cursor rows through the query's mapper: kind 0 collects every row into a list,
 * any other kind expects at most one row.
 */
class CursorResultMapper<T : Any>(private val query: Query<T>, private val kind: Int) : Function1<CursorWrapper, QueryResult<*>> {
    override fun invoke(cursor: CursorWrapper): QueryResult<*> {
        // Kind 0 on an empty cursor gives an empty list, never null.
        if (kind == 0) {
            val rows = ArrayList<T>()
            while (cursor.next().value) {
                rows.add(query.mapper(cursor))
            }
            return QueryResult.Value(rows)
        }
        if (!cursor.next().value) {
            // Zero rows gives a null result rather than an error.
            return QueryResult.Value(null)
        }
        val result = query.mapper(cursor)
        // This advance only probes for a second row; a second row throws IllegalStateException.
        val next = cursor.next().value
        check(!next) { "ResultSet returned more than 1 row for $query" }
        return QueryResult.Value(result)
    }
}
