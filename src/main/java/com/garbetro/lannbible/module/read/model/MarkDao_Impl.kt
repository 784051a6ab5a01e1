/*
 * Implements MarkDao on a RoomDatabase. Each write goes through write, which wraps one adapter
 * call in its own transaction. Each read goes through query, which maps cursor rows onto RowEntity
 * objects. The insert and update adapters share bindColumns, because both SQL strings put the same
 * columns in slots 2 to 7. Both paths run through CoroutinesRoom.execute; writes are flagged as in
 * a transaction and reads are not.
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
import app.book.RowEntity
import java.util.concurrent.Callable

class MarkDao_Impl(private val __db: RoomDatabase) : MarkDao {
    /**
     * id binds through nullif(?, 0), so a row with id 0 inserts NULL for id and the table assigns
     * the key. Any other id is inserted as given, and OR ABORT fails the write if a constraint is
     * broken.
     */
    private val __insertionAdapterOfRowEntity = object : EntityInsertionAdapter<RowEntity>(__db) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `mark` (`id`,`bookId`,`bookName`,`chapter`,`rowId`,`rowStr`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: RowEntity) {
            stmt.bindLong(1, value.id.toLong())
            bindColumns(stmt, value)
        }
    }

    /**
     * Deletes by id alone, so the other fields of the passed row play no part. An id with no
     * stored row deletes nothing.
     */
    private val __deletionAdapterOfRowEntity = object : EntityDeletionOrUpdateAdapter<RowEntity>(__db) {
        override fun createQuery() = "DELETE FROM `mark` WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: RowEntity) {
            stmt.bindLong(1, value.id.toLong())
        }
    }

    /**
     * Rewrites every column of the row whose id matches, id included. Slots 1 and 8 both take
     * value.id, so the key stays the same. A row that is not stored updates nothing.
     */
    private val __updateAdapterOfRowEntity = object : EntityDeletionOrUpdateAdapter<RowEntity>(__db) {
        override fun createQuery() =
            "UPDATE OR ABORT `mark` SET `id` = ?,`bookId` = ?,`bookName` = ?,`chapter` = ?,`rowId` = ?,`rowStr` = ?,`updateTime` = ? WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: RowEntity) {
            stmt.bindLong(1, value.id.toLong())
            bindColumns(stmt, value)
            stmt.bindLong(8, value.id.toLong())
        }
    }

    /**
     * Fills slots 2 to 7 in the column order of both SQL strings. Slot 1, and slot 8 of the
     * update, are left to each adapter.
     */
    private fun bindColumns(stmt: SupportSQLiteStatement, value: RowEntity) {
        stmt.bindString(2, value.bookId)
        stmt.bindString(3, value.bookName)
        stmt.bindLong(4, value.chapter.toLong())
        stmt.bindLong(5, value.rowId.toLong())
        stmt.bindString(6, value.rowStr)
        stmt.bindLong(7, value.updateTime)
    }

    /**
     * Each write runs in its own transaction, so one call either takes full effect or none.
     */
    override suspend fun insert(row: RowEntity) = write { __insertionAdapterOfRowEntity.insert(row) }

    /**
     * The count of changed rows that handle returns is dropped, so the caller cannot tell whether
     * a row matched.
     */
    override suspend fun update(row: RowEntity) = write { __updateAdapterOfRowEntity.handle(row) }

    override suspend fun delete(row: RowEntity) = write { __deletionAdapterOfRowEntity.handle(row) }

    /**
     * Binds the three keys in placeholder order and keeps only the first mapped row, or null when
     * there are none.
     */
    override suspend fun find(bookId: String, chapter: Int, rowId: Int): RowEntity? {
        val _statement = RoomSQLiteQuery.acquire("select * from mark where bookId=? and chapter=? and rowId=?", 3)
        _statement.bindString(1, bookId)
        _statement.bindLong(2, chapter.toLong())
        _statement.bindLong(3, rowId.toLong())
        return query(_statement).firstOrNull()
    }

    override suspend fun queryMarks(bookId: String, chapter: Int): List<RowEntity> {
        val _statement = RoomSQLiteQuery.acquire("select * from mark where bookId=? and chapter=?", 2)
        _statement.bindString(1, bookId)
        _statement.bindLong(2, chapter.toLong())
        return query(_statement)
    }

    override suspend fun getAll(): List<RowEntity> =
        query(RoomSQLiteQuery.acquire("select * from mark order by updateTime desc", 0))

    /**
     * limit takes slot 1 and offset takes slot 2, matching "limit ? offset ?". With limit 20 and
     * offset 40 the result is rows 41 to 60, newest updateTime first.
     */
    override suspend fun getPage(limit: Int, offset: Int): List<RowEntity> {
        val _statement = RoomSQLiteQuery.acquire("select * from mark order by updateTime desc limit ? offset ?", 2)
        _statement.bindLong(1, limit.toLong())
        _statement.bindLong(2, offset.toLong())
        return query(_statement)
    }

    /**
     * setTransactionSuccessful is reached only if body returns. If body throws, endTransaction
     * rolls the write back and the exception passes on to the caller.
     */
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
     * Every column is looked up by name before the loop, and a missing one makes
     * getColumnIndexOrThrow fail the read. The finally block closes the cursor and releases the
     * statement to Room's pool even on failure, so a statement passed in must not be reused.
     */
    private suspend fun query(_statement: RoomSQLiteQuery): List<RowEntity> =
        CoroutinesRoom.execute(__db, false, Callable {
            val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
            try {
                val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId")
                val _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName")
                val _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter")
                val _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId")
                val _cursorIndexOfRowStr = CursorUtil.getColumnIndexOrThrow(_cursor, "rowStr")
                val _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime")
                val _result = ArrayList<RowEntity>(_cursor.count)
                // A cursor with no rows gives an empty list, never null.
                while (_cursor.moveToNext()) {
                    val _item = RowEntity()
                    _item.id = _cursor.getInt(_cursorIndexOfId)
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId)
                    _item.bookName = _cursor.getString(_cursorIndexOfBookName)
                    _item.chapter = _cursor.getInt(_cursorIndexOfChapter)
                    _item.rowId = _cursor.getInt(_cursorIndexOfRowId)
                    _item.rowStr = _cursor.getString(_cursorIndexOfRowStr)
                    _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
                    _result.add(_item)
                }
                _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
}
