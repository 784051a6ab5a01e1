/*
 * Creates, opens and validates the Room schema of the quiz operation database, which has two
 * tables, operation_quiz_info and operation_config. Room calls createAllTables on a new file,
 * dropAllTables during destructive migration, onOpen once the connection is ready, and
 * onValidateSchema to compare the live tables with the expected layout. Each lifecycle hook also
 * forwards to the callbacks registered on the owning database. The CREATE statements, the column
 * maps in onValidateSchema and the stored identity hash must all describe the same schema, or
 * validation fails.
 */
package app.quiz.operation;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;


import com.garbetro.lannbible.quiz.operation.QuizOperationDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class QuizOperationOpenHelperDelegate extends RoomOpenHelper.Delegate {
   public final QuizOperationDatabase_Impl database;

   public QuizOperationOpenHelperDelegate(QuizOperationDatabase_Impl database) {
      // Schema version 1 is passed to Room, which compares it with the version stored in the
      // database file to decide whether a migration is needed.
      super(1);
      this.database = database;
   }

   public void createAllTables(SupportSQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `operation_quiz_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_id` TEXT NOT NULL, `quiz_replace_id` INTEGER NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `ref` TEXT NOT NULL, `error` TEXT NOT NULL, `level` INTEGER NOT NULL, `count` INTEGER NOT NULL, `update_time` INTEGER, `version` INTEGER NOT NULL, `language` TEXT NOT NULL, `group_name` TEXT NOT NULL)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `operation_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` INTEGER NOT NULL, `language` TEXT NOT NULL, `size` INTEGER NOT NULL, `groupName` TEXT NOT NULL)");
      // room_master_table, with the fixed id 42, holds the schema identity hash that Room checks
      // on open. INSERT OR REPLACE keeps it to a single row.
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee45384fc507f2da3f099eaf3b551239')");
   }

   public void dropAllTables(SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `operation_quiz_info`");
      db.execSQL("DROP TABLE IF EXISTS `operation_config`");
      // Registered callbacks are told only after both tables are gone. A null list means none were
      // registered, and the loop is skipped.
      List callbacks = QuizOperationDatabase_Impl.getCallbacks(this.database);
      if (callbacks != null) {
         Iterator iterator = callbacks.iterator();

         while(iterator.hasNext()) {
            RoomDatabase.Callback callback = (RoomDatabase.Callback)iterator.next();
            callback.onDestructiveMigration(db);
         }
      }

   }

   public void onCreate(SupportSQLiteDatabase db) {
      List callbacks = QuizOperationDatabase_Impl.getCallbacks(this.database);
      if (callbacks != null) {
         Iterator iterator = callbacks.iterator();

         while(iterator.hasNext()) {
            ((RoomDatabase.Callback)iterator.next()).onCreate(db);
         }
      }

   }

   public void onOpen(SupportSQLiteDatabase db) {
      // The connection is stored on the database before the invalidation tracker is set up and
      // before any callback runs, so both work against an open database.
      QuizOperationDatabase_Impl.setDatabase(this.database, db);
      this.database.internalInitInvalidationTracker(db);
      List callbacks = QuizOperationDatabase_Impl.getCallbacks(this.database);
      if (callbacks != null) {
         Iterator iterator = callbacks.iterator();

         while(iterator.hasNext()) {
            ((RoomDatabase.Callback)iterator.next()).onOpen(db);
         }
      }

   }

   public void onPostMigrate(SupportSQLiteDatabase db) {
   }

   /**
    * Drops Room's FTS sync triggers before a migration runs.
    */
   public void onPreMigrate(SupportSQLiteDatabase db) {
      DBUtil.dropFtsSyncTriggers(db);
   }

   /**
    * Checks the tables one at a time and returns at the first mismatch, so operation_config is
    * read only when operation_quiz_info matches.
    */
   public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      HashMap columns = new HashMap(13);
      // The column arguments are name, SQL type, not-null flag, primary key position, default
      // value and a creation-source flag. id is the sole key, at position 1.
      columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
      columns.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", true, 0, (String)null, 1));
      columns.put("quiz_replace_id", new TableInfo.Column("quiz_replace_id", "INTEGER", true, 0, (String)null, 1));
      columns.put("question", new TableInfo.Column("question", "TEXT", true, 0, (String)null, 1));
      columns.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, (String)null, 1));
      columns.put("ref", new TableInfo.Column("ref", "TEXT", true, 0, (String)null, 1));
      columns.put("error", new TableInfo.Column("error", "TEXT", true, 0, (String)null, 1));
      columns.put("level", new TableInfo.Column("level", "INTEGER", true, 0, (String)null, 1));
      columns.put("count", new TableInfo.Column("count", "INTEGER", true, 0, (String)null, 1));
      // update_time is the only nullable column, which matches the CREATE statement, where it
      // lacks NOT NULL.
      columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0, (String)null, 1));
      columns.put("version", new TableInfo.Column("version", "INTEGER", true, 0, (String)null, 1));
      columns.put("language", new TableInfo.Column("language", "TEXT", true, 0, (String)null, 1));
      columns.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, (String)null, 1));
        Set foreignKeys = new HashSet(0);
      Set<TableInfo.Index> indices = new HashSet(0);
      TableInfo expected = new TableInfo("operation_quiz_info", columns, foreignKeys, indices);
      // Reads the live columns, foreign keys and indices of the table so they can be compared with
      // the expected TableInfo.
      TableInfo found = TableInfo.read(db, "operation_quiz_info");
      if (!expected.equals(found)) {
         String expectedHeader = "operation_quiz_info(com.garbetro.lannbible.quiz.operation.bean.QuizOperationItem).\n Expected:\n";
         String foundHeader = "\n Found:\n";
         // The failure message joins the table and entity class name with both layouts, so a
         // mismatch can be diagnosed from the text alone.
         return new RoomOpenHelper.ValidationResult(false, expectedHeader + expected + foundHeader + found);
      } else {
         // The same variables are reused for the second table. Capacity 5 matches its column
         // count, as 13 matched the first.
         columns = new HashMap(5);
         columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
         columns.put("version", new TableInfo.Column("version", "INTEGER", true, 0, (String)null, 1));
         columns.put("language", new TableInfo.Column("language", "TEXT", true, 0, (String)null, 1));
         columns.put("size", new TableInfo.Column("size", "INTEGER", true, 0, (String)null, 1));
         columns.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0, (String)null, 1));
         foreignKeys = new HashSet(0);
         indices = new HashSet(0);
         TableInfo expectedConfig = new TableInfo("operation_config", columns, foreignKeys, indices);
         found = TableInfo.read(db, "operation_config");
         if (!expectedConfig.equals(found)) {
            String configHeader = "operation_config(com.garbetro.lannbible.quiz.operation.bean.QuizOperationConfig).\n Expected:\n";
            String configFoundHeader = "\n Found:\n";
            return new RoomOpenHelper.ValidationResult(false, configHeader + expectedConfig + configFoundHeader + found);
         } else {
            // Validation passes only when both tables match, and no message is attached.
            return new RoomOpenHelper.ValidationResult(true, (String)null);
         }
      }
   }
}
