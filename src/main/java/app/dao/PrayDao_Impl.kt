/*
 * Implements PrayDao over a RoomDatabase. Inserts go through an EntityInsertionAdapter inside a
 * transaction. The queries build SQL with one placeholder per list element, bind the arguments in
 * order, and map cursor rows to PrayDayEntry in the shared query helper. All work runs through
 * CoroutinesRoom.execute, so callers suspend rather than block.
 */
package app.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import entity.PrayDayEntry
import java.util.concurrent.Callable

class PrayDao_Impl(private val __db: RoomDatabase) : PrayDao {
    private val __insertionAdapterOfPrayDayEntry = object : EntityInsertionAdapter<PrayDayEntry>(__db) {
        // nullif(?, 0) binds NULL for an id of 0, which lets the database assign the id; OR ABORT
        // makes a constraint clash fail the insert.
        override fun createQuery() =
            "INSERT OR ABORT INTO `pray_record` (`id`,`pray_timestamp`,`pray_date`,`pray_type`,`day_of_week`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: PrayDayEntry) {
            // Bind indexes are 1-based and follow the column order of the INSERT above.
            stmt.bindLong(1, value.id.toLong())
            stmt.bindLong(2, value.timestamp)
            stmt.bindString(3, value.dayKey)
            stmt.bindLong(4, value.type.toLong())
            stmt.bindLong(5, value.dayOfWeek.toLong())
        }
    }

    override suspend fun insertEntry(entry: PrayDayEntry) {
        // If the insert throws before setTransactionSuccessful, endTransaction in finally ends the
        // transaction without committing it.
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfPrayDayEntry.insert(entry)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun queryEntries(types: List<Int>, dates: List<String>): List<PrayDayEntry> {
        val _sb = StringUtil.newStringBuilder()
        _sb.append("select * from pray_record where pray_type in (")
        StringUtil.appendPlaceholders(_sb, types.size)
        _sb.append(") and pray_date in (")
        StringUtil.appendPlaceholders(_sb, dates.size)
        _sb.append(")")
        // The argument count is types.size + dates.size. For example, 2 types and 7 dates give 9
        // placeholders: types bind to 1 and 2, then dates to 3 through 9.
        val _statement = RoomSQLiteQuery.acquire(_sb.toString(), types.size + dates.size)
        var _argIndex = 1
        for (type in types) _statement.bindLong(_argIndex++, type.toLong())
        for (date in dates) _statement.bindString(_argIndex++, date)
        return query(_statement)
    }

    /**
     * The SQL is identical to queryEntries, so this simply delegates.
     */
    override suspend fun queryWeekPrayEntries(types: List<Int>, dates: List<String>): List<PrayDayEntry> =
        queryEntries(types, dates)

    override suspend fun queryPrayEntries(types: List<Int>, date: String?): List<PrayDayEntry> {
        val _sb = StringUtil.newStringBuilder()
        _sb.append("select * from pray_record where pray_type in (")
        StringUtil.appendPlaceholders(_sb, types.size)
        _sb.append(") and (? is null or pray_date = ?)")
        val _statement = RoomSQLiteQuery.acquire(_sb.toString(), types.size + 2)
        var _argIndex = 1
        for (type in types) _statement.bindLong(_argIndex++, type.toLong())
        // The date is bound twice, once for each ? in the null test and once for the equality. A
        // null date binds NULL to both, so the condition holds for every row.
        for (i in 0..1) if (date == null) _statement.bindNull(_argIndex++) else _statement.bindString(_argIndex++, date)
        return query(_statement)
    }

    private suspend fun query(_statement: RoomSQLiteQuery): List<PrayDayEntry> =
        CoroutinesRoom.execute(__db, false, Callable {
            val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
            try {
                // A missing column throws here rather than letting values be read from a wrong
                // index.
                val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "pray_timestamp")
                val _cursorIndexOfDayKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pray_date")
                val _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pray_type")
                val _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "day_of_week")
                val _result = ArrayList<PrayDayEntry>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item = PrayDayEntry()
                    _item.id = _cursor.getInt(_cursorIndexOfId)
                    _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                    _item.dayKey = _cursor.getString(_cursorIndexOfDayKey)
                    _item.type = _cursor.getInt(_cursorIndexOfType)
                    _item.dayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek)
                    _result.add(_item)
                }
                _result
            } finally {
                // The cursor and statement are released even if mapping throws; the released
                // statement goes back to RoomSQLiteQuery's pool and must not be used again.
                _cursor.close()
                _statement.release()
            }
        })
}
