/*
 * Implements PositionDao. insertRow and updateRow each run one adapter call in a transaction
 * through write. getLast reads at most one row and maps it to NewRow by hand. The two adapters
 * share bindColumns, because their statements put bookId, chapter, row and updateTime in slots 2
 * to 5.
 */
package com.garbetro.lannbible.module.read.model

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.book.NewRow
import java.util.concurrent.Callable

class PositionDao_Impl(private val __db: RoomDatabase) : PositionDao {
    /**
     * An id of 0 becomes NULL through nullif, so the table assigns the key. A set id is inserted
     * as is, and OR ABORT fails on a clash.
     */
    private val __insertionAdapterOfNewRow = object : EntityInsertionAdapter<NewRow>(__db) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `status` (`id`,`bookId`,`chapter`,`row`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: NewRow) {
            stmt.bindLong(1, value.id.toLong())
            bindColumns(stmt, value)
        }
    }

    /**
     * Slots 1 and 6 both carry value.id, so the row keeps its key. An id with no stored row
     * changes nothing.
     */
    private val __updateAdapterOfNewRow = object : EntityDeletionOrUpdateAdapter<NewRow>(__db) {
        override fun createQuery() =
            "UPDATE OR ABORT `status` SET `id` = ?,`bookId` = ?,`chapter` = ?,`row` = ?,`updateTime` = ? WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: NewRow) {
            stmt.bindLong(1, value.id.toLong())
            bindColumns(stmt, value)
            stmt.bindLong(6, value.id.toLong())
        }
    }

    /**
     * NewRow's rowId is stored in the column named row. getLast reads that column back into rowId.
     */
    private fun bindColumns(stmt: SupportSQLiteStatement, value: NewRow) {
        stmt.bindString(2, value.bookId)
        stmt.bindLong(3, value.chapter.toLong())
        stmt.bindLong(4, value.rowId.toLong())
        stmt.bindLong(5, value.updateTime)
    }

    /**
     * Nothing here checks for an existing position row, so each insertRow call adds a new row.
     * getLast hides older rows by taking the newest updateTime.
     */
    override suspend fun insertRow(row: NewRow) = write { __insertionAdapterOfNewRow.insert(row) }

    override suspend fun updateRow(row: NewRow) = write { __updateAdapterOfNewRow.handle(row) }

    private suspend fun write(body: () -> Unit) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                body()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * "limit 1" caps the cursor at one row. moveToFirst then picks that row, or the method returns
     * null when the table is empty.
     */
    override suspend fun getLast(): NewRow? {
        val _statement = RoomSQLiteQuery.acquire("select * from status order by updateTime desc limit 1", 0)
        return CoroutinesRoom.execute(__db, false, Callable {
            val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
            try {
                // Column indexes are looked up inside the block, so a missing column throws only
                // when a row exists. The finally block still closes the cursor and releases the
                // statement.
                if (_cursor.moveToFirst()) {
                    NewRow().also {
                        it.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"))
                        it.bookId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bookId"))
                        it.chapter = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "chapter"))
                        it.rowId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "row"))
                        it.updateTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime"))
                    }
                } else {
                    null
                }
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }
}
