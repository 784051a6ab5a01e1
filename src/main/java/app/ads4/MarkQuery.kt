/*
 * Turns the rows of a Room query on the mark table into RowWithContent objects. The id value
 * selects between reading every row into a list and reading only the first row. Each branch looks
 * up the eight column indexes by name once before reading, and fills each object with the same
 * column-to-field mapping. Every branch closes the cursor and releases the query in a finally
 * block, so one instance serves a single call.
 */
package app.ads4

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.book.RowWithContent
import java.util.concurrent.Callable

/**
 * Runs one mark query against the database held by dao.listenerEntry. id picks how rows are read: 2
 * returns the first row or null, and every other value returns all rows as a list.
 */
class MarkQuery(
    @JvmField val dao: TopOnBannerAdapter,
    @JvmField val query: RoomSQLiteQuery,
    @JvmField val id: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        // Ids 0 and 1 and the final fallback build the same list in the same way. Only id 2
        // differs.
        if (id == 0) {
            // The query runs without copying the cursor and without a cancellation signal.
            val cursor = DBUtil.query(dao.listenerEntry as androidx.room.RoomDatabase, query, false, null)
            return try {
                // getColumnIndexOrThrow throws IllegalArgumentException when a named column is
                // absent from the result, so a schema mismatch fails before any row is read.
                val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                val bookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
                val bookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
                val chapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
                val rowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                val rowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
                val content = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                val updateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
                // The list is pre-sized from the row count, and an empty result returns an empty
                // list rather than null.
                val result = ArrayList<RowWithContent>(cursor.count)
                while (cursor.moveToNext()) {
                    val item = RowWithContent()
                    item.id = cursor.getInt(id)
                    item.bookId = cursor.getString(bookId)
                    item.bookName = cursor.getString(bookName)
                    item.chapter = cursor.getInt(chapter)
                    item.rowId = cursor.getInt(rowId)
                    item.rowStr = cursor.getString(rowStr)
                    item.content = cursor.getString(content)
                    item.updateTime = cursor.getLong(updateTime)
                    result.add(item)
                }
                result
            } finally {
                // release returns the statement to Room's shared pool, so the query must not be
                // reused after this call returns or throws.
                cursor.close()
                query.release()
            }
        }
        if (id == 1) {
            val cursor = DBUtil.query(dao.listenerEntry as androidx.room.RoomDatabase, query, false, null)
            return try {
                val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                val bookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
                val bookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
                val chapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
                val rowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                val rowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
                val content = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                val updateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
                val result = ArrayList<RowWithContent>(cursor.count)
                while (cursor.moveToNext()) {
                    val item = RowWithContent()
                    item.id = cursor.getInt(id)
                    item.bookId = cursor.getString(bookId)
                    item.bookName = cursor.getString(bookName)
                    item.chapter = cursor.getInt(chapter)
                    item.rowId = cursor.getInt(rowId)
                    item.rowStr = cursor.getString(rowStr)
                    item.content = cursor.getString(content)
                    item.updateTime = cursor.getLong(updateTime)
                    result.add(item)
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        }
        if (id == 2) {
            val cursor = DBUtil.query(dao.listenerEntry as androidx.room.RoomDatabase, query, false, null)
            return try {
                val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                val bookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
                val bookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
                val chapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
                val rowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                val rowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
                val content = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                val updateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
                // Only the first row is read, and any further rows are ignored. An empty result
                // yields null instead of an object.
                if (cursor.moveToFirst()) {
                    RowWithContent().also { result ->
                        result.id = cursor.getInt(id)
                        result.bookId = cursor.getString(bookId)
                        result.bookName = cursor.getString(bookName)
                        result.chapter = cursor.getInt(chapter)
                        result.rowId = cursor.getInt(rowId)
                        result.rowStr = cursor.getString(rowStr)
                        result.content = cursor.getString(content)
                        result.updateTime = cursor.getLong(updateTime)
                    }
                } else {
                    null
                }
            } finally {
                cursor.close()
                query.release()
            }
        }
        // Any id other than 0, 1 or 2 reaches this fallback and returns every row as a list, the
        // same as ids 0 and 1.
        val cursor = DBUtil.query(dao.listenerEntry as androidx.room.RoomDatabase, query, false, null)
        return try {
            val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val bookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
            val bookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
            val chapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
            val rowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
            val rowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
            val content = CursorUtil.getColumnIndexOrThrow(cursor, "content")
            val updateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
            // For a result of three rows, the list is created with capacity 3 and gets three
            // objects in cursor order.
            val result = ArrayList<RowWithContent>(cursor.count)
            while (cursor.moveToNext()) {
                val item = RowWithContent()
                item.id = cursor.getInt(id)
                item.bookId = cursor.getString(bookId)
                item.bookName = cursor.getString(bookName)
                item.chapter = cursor.getInt(chapter)
                item.rowId = cursor.getInt(rowId)
                item.rowStr = cursor.getString(rowStr)
                item.content = cursor.getString(content)
                item.updateTime = cursor.getLong(updateTime)
                result.add(item)
            }
            result
        } finally {
            // Closing the cursor comes before releasing the query, so the pooled statement is not
            // returned while the cursor still reads from it.
            cursor.close()
            query.release()
        }
    }
}
