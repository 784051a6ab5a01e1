/*
 * Runs a prepared Room query on a database reached through an AdSessionController and maps each
 * result row to a RowEntity, reading the id, bookId, bookName, chapter, rowId, rowStr and
 * updateTime columns. The kind value picks the result shape: kind 2 yields a single entity or
 * null, while 0, 1 and every other value yield a list. Each branch opens a cursor, resolves column
 * indexes by name and copies the values out. It then closes the cursor and releases the query in a
 * finally block, so an instance runs its query once.
 */
package app.ads4

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.book.RowEntity
import java.util.concurrent.Callable

/**
 * holder.host must be a RoomDatabase at call time. kind is only read inside call, so the same
 * query object can feed either a list or a single-row result.
 */
class RoomQueryCallable(private val holder: AdSessionController, private val query: RoomSQLiteQuery, private val kind: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (kind) {
            0 -> {
                // A host that is not a RoomDatabase throws ClassCastException before any cursor is
                // opened, so nothing needs closing on that path.
                val host = holder.host as RoomDatabase
                // The false argument tells Room not to copy the cursor into memory first. The null
                // means no cancellation signal, so the query cannot be cancelled from outside once
                // started.
                val cursor = DBUtil.query(host, query, false, null)
                try {
                    // Each lookup throws if the query's projection lacks that column, so a query
                    // selecting fewer columns than these fails here rather than yielding partly
                    // filled entities.
                    val indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val indexBookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
                    val indexBookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
                    val indexChapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
                    val indexRowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                    val indexRowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
                    val indexUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
                    // Presizing to cursor.count avoids regrowth, and an empty result gives an
                    // empty list, never null.
                    val list = ArrayList<RowEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        // note is not assigned because it is marked @Ignore and has no column, so
                        // it keeps its default.
                        list.add(RowEntity().apply {
                            this.id = cursor.getInt(indexId)
                            this.bookId = cursor.getString(indexBookId)
                            this.bookName = cursor.getString(indexBookName)
                            this.chapter = cursor.getInt(indexChapter)
                            this.rowId = cursor.getInt(indexRowId)
                            this.rowStr = cursor.getString(indexRowStr)
                            this.updateTime = cursor.getLong(indexUpdateTime)
                        })
                    }
                    // The finally block still runs after this return, so the caller gets a fully
                    // built list while the cursor is closed.
                    return list
                } finally {
                    cursor.close()
                    // Releasing hands the RoomSQLiteQuery back to Room's shared pool, so neither
                    // this callable nor the caller may use query after call returns.
                    this.query.release()
                }
            }
            // Same mapping as kind 0, and the two branches differ in nothing but their kind value.
            1 -> {
                val host = holder.host as RoomDatabase
                val cursor = DBUtil.query(host, query, false, null)
                try {
                    val indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val indexBookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
                    val indexBookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
                    val indexChapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
                    val indexRowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                    val indexRowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
                    val indexUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
                    val list = ArrayList<RowEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        list.add(RowEntity().apply {
                            this.id = cursor.getInt(indexId)
                            this.bookId = cursor.getString(indexBookId)
                            this.bookName = cursor.getString(indexBookName)
                            this.chapter = cursor.getInt(indexChapter)
                            this.rowId = cursor.getInt(indexRowId)
                            this.rowStr = cursor.getString(indexRowStr)
                            this.updateTime = cursor.getLong(indexUpdateTime)
                        })
                    }
                    return list
                } finally {
                    cursor.close()
                    this.query.release()
                }
            }
            2 -> {
                val host = holder.host as RoomDatabase
                val cursor = DBUtil.query(host, query, false, null)
                try {
                    val indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val indexBookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
                    val indexBookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
                    val indexChapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
                    val indexRowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                    val indexRowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
                    val indexUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
                    // Only the first row is read: a query matching three rows returns the entity
                    // for row one, and one matching none returns null.
                    return if (cursor.moveToFirst()) {
                        RowEntity().apply {
                            this.id = cursor.getInt(indexId)
                            this.bookId = cursor.getString(indexBookId)
                            this.bookName = cursor.getString(indexBookName)
                            this.chapter = cursor.getInt(indexChapter)
                            this.rowId = cursor.getInt(indexRowId)
                            this.rowStr = cursor.getString(indexRowStr)
                            this.updateTime = cursor.getLong(indexUpdateTime)
                        }
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    this.query.release()
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2, including negative values, takes this list path.
                val host = holder.host as RoomDatabase
                val cursor = DBUtil.query(host, query, false, null)
                try {
                    val indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val indexBookId = CursorUtil.getColumnIndexOrThrow(cursor, "bookId")
                    val indexBookName = CursorUtil.getColumnIndexOrThrow(cursor, "bookName")
                    val indexChapter = CursorUtil.getColumnIndexOrThrow(cursor, "chapter")
                    val indexRowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                    val indexRowStr = CursorUtil.getColumnIndexOrThrow(cursor, "rowStr")
                    val indexUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")
                    val list = ArrayList<RowEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        list.add(RowEntity().apply {
                            this.id = cursor.getInt(indexId)
                            this.bookId = cursor.getString(indexBookId)
                            this.bookName = cursor.getString(indexBookName)
                            this.chapter = cursor.getInt(indexChapter)
                            this.rowId = cursor.getInt(indexRowId)
                            this.rowStr = cursor.getString(indexRowStr)
                            this.updateTime = cursor.getLong(indexUpdateTime)
                        })
                    }
                    return list
                } finally {
                    cursor.close()
                    this.query.release()
                }
            }
        }
    }
}
