/*
 * Tells Room how to create, drop, open and check the chat database. createAllTables writes the
 * session and chat tables and Room's identity row. onOpen attaches the opened database before any
 * callbacks run. onValidateSchema compares each table as found on disk with the expected columns.
 * The 1 passed to the base class is the schema version.
 */
package delegate

import androidx.room.RoomOpenHelper
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbetro.lannbible.module.chat.db.ChatDb_Impl

/** Room's open delegate for ChatDb: the `session` and `chat` tables, schema version 1. */
class ChatDbOpenDelegate(private val database: ChatDb_Impl) : RoomOpenHelper.Delegate(1) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        // index and like are quoted with backticks because both are SQL keywords.
        db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `userId` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `like` INTEGER NOT NULL, `type` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7231d505019477fd8f8c9c8c6584268b')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `session`")
        db.execSQL("DROP TABLE IF EXISTS `chat`")
        // Runs only when callbacks is not null. With no callbacks, tables are dropped and nothing
        // is notified.
        database.callbacks?.forEach { it.onDestructiveMigration(db) }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        database.callbacks?.forEach { it.onCreate(db) }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // Attaching runs before the callbacks, so each callback sees the database already
        // attached.
        database.attach(db)
        database.callbacks?.forEach { it.onOpen(db) }
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    /**
     * Each column entry gives name, type, not-null, primary-key position and default value; only
     * id has key position 1. Tables are checked in list order, and the first mismatch returns an
     * invalid result naming the table with its expected and found forms. Only when both tables
     * match is the result valid.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val session = TableInfo("session", hashMapOf(
            "id" to TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "title" to TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "userId" to TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
        ), HashSet(), HashSet())
        val chat = TableInfo("chat", hashMapOf(
            "id" to TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "index" to TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "like" to TableInfo.Column("like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "type" to TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
        ), HashSet(), HashSet())
        for (expected in listOf(session, chat)) {
            val found = TableInfo.read(db, expected.name)
            if (expected != found) {
                return RoomOpenHelper.ValidationResult(false, "${expected.name}.\n Expected:\n$expected\n Found:\n$found")
            }
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
