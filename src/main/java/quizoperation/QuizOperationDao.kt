/*
 * Keeps override questions in quiz_operation.db per language, group and version, through raw SQL.
 * getConfig finds which version a language and group hold, and getByQuizIds fetches that version's
 * questions by the ids they replace. delete and insert swap out a whole language and group;
 * QuizOperationStore.replaceAll calls them in that order.
 */
package quizoperation

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationConfig
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationItem

/**
 * DAO of quiz_operation.db: the override questions (operation_quiz_info) and the version each
 * language and group holds (operation_config).
 */
class QuizOperationDao(private val db: RoomDatabase) {

    /**
     * Returns the first matching config row, or null when the language and group have none. In
     * this table the group column is groupName, while operation_quiz_info calls it group_name.
     */
    fun getConfig(language: String, group: String): QuizOperationConfig? = db.query(
        SimpleSQLiteQuery("SELECT * FROM `operation_config` WHERE `language` = ? AND `groupName` = ? LIMIT 1", arrayOf(language, group))
    ).use {
        if (!it.moveToFirst()) null
        else QuizOperationConfig(it.int("id"), it.long("version"), it.text("language"), it.int("size"), it.text("groupName"))
    }

    fun getByQuizIds(language: String, version: Long, group: String, ids: List<Int>): List<QuizOperationItem> {
        // Adds one placeholder per id after the three fixed ones. For example, ids [4, 9] give IN
        // (?,?) with args language, version, group, 4, 9. The ids are matched against
        // quiz_replace_id, not against id or quiz_id.
        val marks = ids.joinToString(",") { "?" }
        val args = (listOf<Any>(language, version, group) + ids).toTypedArray()
        return db.query(
            SimpleSQLiteQuery(
                "SELECT * FROM `operation_quiz_info` WHERE `language` = ? AND `version` = ? AND `group_name` = ? AND `quiz_replace_id` IN ($marks)",
                args
            )
        ).use { c ->
            val list = ArrayList<QuizOperationItem>()
            while (c.moveToNext()) {
                // update_time is the only column checked for NULL; a NULL there becomes null in
                // the item.
                val time = c.getColumnIndexOrThrow("update_time")
                list.add(
                    QuizOperationItem(
                        c.int("id"), c.text("quiz_id"), c.int("quiz_replace_id"), c.text("question"), c.text("answer"),
                        c.text("ref"), c.text("error"), c.int("level"), c.int("count"),
                        if (c.isNull(time)) null else c.getLong(time), c.long("version"), c.text("language"), c.text("group_name")
                    )
                )
            }
            list
        }
    }

    /**
     * Clears both tables for the language and group, whatever the version. The two statements open
     * no transaction of their own, so a caller that needs both or neither to happen must hold one.
     */
    fun delete(language: String, group: String) {
        val writable = db.openHelper.writableDatabase
        writable.execSQL("DELETE FROM `operation_quiz_info` WHERE `language` = ? AND `group_name` = ?", arrayOf(language, group))
        writable.execSQL("DELETE FROM `operation_config` WHERE `language` = ? AND `groupName` = ?", arrayOf(language, group))
    }

    /**
     * Neither the config's id nor any item's id is written, so each row takes whatever id the
     * table gives it.
     */
    fun insert(config: QuizOperationConfig, items: List<QuizOperationItem>) {
        val writable = db.openHelper.writableDatabase
        writable.execSQL(
            "INSERT INTO `operation_config` (`version`,`language`,`size`,`groupName`) VALUES (?,?,?,?)",
            arrayOf(config.version, config.language, config.size, config.groupName)
        )
        for (item in items) {
            writable.execSQL(
                "INSERT INTO `operation_quiz_info` (`quiz_id`,`quiz_replace_id`,`question`,`answer`,`ref`,`error`,`level`,`count`,`update_time`,`version`,`language`,`group_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                arrayOf(item.quizId, item.quizReplaceId, item.question, item.answer, item.ref, item.error, item.level, item.count,
                    item.updateTime, item.version, item.language, item.groupName)
            )
        }
    }

    private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))
    private fun Cursor.long(column: String) = getLong(getColumnIndexOrThrow(column))
    private fun Cursor.text(column: String) = getString(getColumnIndexOrThrow(column))
}
