/*
 * Room open-helper delegate for the quiz database, holding the single quiz_info table. Room calls
 * createAllTables on a fresh file, onValidateSchema to compare the file with the expected columns,
 * dropAllTables on destructive migration and onOpen once the connection is ready. dropAllTables,
 * onCreate and onOpen also forward to the database's registered callbacks. The CREATE statement,
 * the stored identity hash and the column map in onValidateSchema describe one schema and must
 * change together.
 */
package app.quiz;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garbetro.lannbible.quiz.QuizPtDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class QuizDatabaseDelegate extends RoomOpenHelper.Delegate {

    public final QuizPtDatabase_Impl database;

    public QuizDatabaseDelegate(QuizPtDatabase_Impl quizPtDatabase_Impl) {
        // 1 is the schema version handed to Room's delegate.
        super(1);
        this.database = quizPtDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportDatabase) {
        supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `quiz_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_index` INTEGER NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `ref` TEXT NOT NULL, `error` TEXT NOT NULL, `level` INTEGER NOT NULL, `count` INTEGER NOT NULL, `update_time` INTEGER)");
        supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table stores the identity hash that Room compares on later opens
        // to detect a changed schema.
        supportDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c39d0e7f4b1b9fa60e9983f4c704b137')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportDatabase) {
        supportDatabase.execSQL("DROP TABLE IF EXISTS `quiz_info`");
        // A null callback list is skipped. Otherwise each callback is told of the destructive
        // migration after the table is dropped.
        List callbacks = QuizPtDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportDatabase) {
        List callbackList = QuizPtDatabase_Impl.getCallbacks(this.database);
        if (callbackList != null) {
            Iterator it = callbackList.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportDatabase) {
        QuizPtDatabase_Impl quizPtDatabase_Impl = this.database;
        // The connection is stored and the invalidation tracker set up before any callback runs,
        // so a callback's onOpen finds both in place.
        QuizPtDatabase_Impl.setDatabase(quizPtDatabase_Impl, supportDatabase);
        quizPtDatabase_Impl.internalInitInvalidationTracker(supportDatabase);
        List callbackItems = QuizPtDatabase_Impl.getCallbacks(quizPtDatabase_Impl);
        if (callbackItems != null) {
            Iterator it = callbackItems.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportDatabase);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportDatabase) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportDatabase) {
        // Before migrating, Room's DBUtil removes any FTS sync triggers from the file.
        DBUtil.dropFtsSyncTriggers(supportDatabase);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportDatabase) {
        // Each expected column gives its name, type, not-null flag, primary-key position (1 only
        // for id), default value (none) and created-from marker. update_time is the only nullable
        // one, matching its column without NOT NULL in the CREATE statement.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(9);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("quiz_index", new TableInfo.Column("quiz_index", "INTEGER", true, 0, null, 1));
        hashMap.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, 1));
        hashMap.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, 1));
        hashMap.put("ref", new TableInfo.Column("ref", "TEXT", true, 0, null, 1));
        hashMap.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, 1));
        hashMap.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        hashMap.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        hashMap.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0, null, 1));
        HashSet putAndCreateSet = new HashSet(0);
        HashSet hashSet = new HashSet(0);
        // The two empty sets mean no foreign keys and no indices are expected.
        TableInfo tableInfo = new TableInfo("quiz_info", hashMap, putAndCreateSet, hashSet);
        TableInfo tableInfo_Read = TableInfo.read(supportDatabase, "quiz_info");
        // Any difference from the table read back from the file yields an invalid result whose
        // message lists both descriptions.
        if (tableInfo.equals(tableInfo_Read)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false,
                "quiz_info(com.garbetro.lannbible.quiz.QuizItem).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo_Read);
    }
}
