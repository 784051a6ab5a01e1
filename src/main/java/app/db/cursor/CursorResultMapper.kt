package app.db.cursor

import sqlcursor.CursorWrapper
import sqlquery.Query
import sqlresult.QueryResult

/**
 * Maps cursor rows through the query's mapper: kind 0 collects every row into a list,
 * any other kind expects at most one row.
 */
class CursorResultMapper<T : Any>(private val query: Query<T>, private val kind: Int) : Function1<CursorWrapper, QueryResult<*>> {
    override fun invoke(cursor: CursorWrapper): QueryResult<*> {
        // Kind 0 on an empty cursor gives an empty list, never null.
        if (kind == 0) {
            val rows = ArrayList<T>()
            while (cursor.cursor.moveToNext()) {
                rows.add(query.mapper(cursor))
            }
            return QueryResult(rows)
        }
        if (!cursor.cursor.moveToNext()) {
            // Zero rows gives a null result rather than an error.
            return QueryResult(null)
        }
        val result = query.mapper(cursor)
        // This advance only probes for a second row; a second row throws IllegalStateException.
        val next = cursor.cursor.moveToNext()
        check(!next) { "ResultSet returned more than 1 row for $query" }
        return QueryResult(result)
    }
}
