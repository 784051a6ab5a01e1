/*
 * Reads and writes quiz_info rows through raw SQL on the given Room database rather than through
 * generated DAO code. setItems inserts a whole list in one transaction, and getItemsAt, getAll and
 * count read it back. read turns every cursor row into a QuizItem using the two column helpers at
 * the end.
 */
package operation

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import app.quiz.QuizDataSource
import app.quiz.QuizItem

/**
 * The quiz_info DAO that the three quiz databases hand out through QuizDataSource.
 */
class QuizEsDataSource(private val db: RoomDatabase) : QuizDataSource {

    override fun setItems(list: List<*>) {
        // All inserts share one transaction and one compiled statement. If any element throws,
        // runInTransaction ends without marking success, so no part of the list is kept.
        db.runInTransaction {
            // The id column is left out of the insert, so the table assigns it.
            val statement = db.compileStatement(
                "INSERT INTO `quiz_info` (`quiz_index`,`question`,`answer`,`ref`,`error`,`level`,`count`,`update_time`) VALUES (?,?,?,?,?,?,?,?)"
            )
            for (item in list) {
                item as QuizItem
                statement.bindLong(1, item.quizIndex.toLong())
                statement.bindString(2, item.question)
                statement.bindString(3, item.answer)
                statement.bindString(4, item.ref)
                statement.bindString(5, item.error)
                statement.bindLong(6, item.level.toLong())
                statement.bindLong(7, item.count.toLong())
                val updateTime = item.updateTime
                // A null updateTime is stored as SQL NULL, and read turns it back into null.
                if (updateTime == null) statement.bindNull(8) else statement.bindLong(8, updateTime)
                statement.executeInsert()
            }
            statement.close()
        }
    }

    /**
     * index is a row offset, not a page number. For example, index 6 returns rows 7 to 9, and
     * fewer rows near the end of the table.
     */
    override fun getItemsAt(index: Int): ArrayList<QuizItem> =
        read(SimpleSQLiteQuery("SELECT * FROM `quiz_info` LIMIT 3 OFFSET ?", arrayOf(index)))

    override fun count(): Int = db.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM `quiz_info`")).use {
        if (it.moveToFirst()) it.getInt(0) else 0
    }

    override fun getAll(): ArrayList<QuizItem> = read(SimpleSQLiteQuery("SELECT * FROM `quiz_info`"))

    /**
     * The list is sized to the cursor's row count up front, and use closes the cursor even if a
     * row fails to map.
     */
    private fun read(query: SimpleSQLiteQuery): ArrayList<QuizItem> = db.query(query).use { cursor ->
        val list = ArrayList<QuizItem>(cursor.count)
        while (cursor.moveToNext()) {
            list.add(
                QuizItem(
                    cursor.int("id"), cursor.int("quiz_index"), cursor.text("question"), cursor.text("answer"),
                    cursor.text("ref"), cursor.text("error"), cursor.int("level"), cursor.int("count"),
                    cursor.getColumnIndexOrThrow("update_time").let { if (cursor.isNull(it)) null else cursor.getLong(it) }
                )
            )
        }
        list
    }

    private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))
    private fun Cursor.text(column: String) = getString(getColumnIndexOrThrow(column))
}
