/*
 * Serves both the prayer/devotion queries and the audio-item queries against one Room database
 * chosen at construction. Each constructor records a kind number and the database, and each query
 * method then switches on that kind. In every switch both branches run the same SQL, so the
 * database passed in must hold the table that method reads. Every query acquires a pooled
 * statement, binds arguments by 1-based index and checks the transaction state. It then opens a
 * cursor, maps the first row (or every row for url lists), and closes the cursor and releases the
 * statement in a finally block.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.audiodb.AudioDbItem;
import app.audiodb.SheetStateStore;
import app.roomdb.EntityAdapter;
import app.roomdb.QueryAdapter;

import com.garbetro.lannbible.module.pray.db.PrayDevotionDb;
import com.garbetro.lannbible.module.pray.db.PrayDevotionEsDb;
import com.garbetro.lannbible.module.pray.db.PrayDevotionPtDb;
import com.garbetro.lannbible.player.db.BibleAudioDb;
import com.garbetro.lannbible.player.db.BibleAudioEsDb;
import com.garbetro.lannbible.player.db.BibleAudioPtDb;

import entity.Devotion;
import entity.DevotionEntry;

import java.util.ArrayList;

/**
 * Implements both interfaces in one class, so one instance exposes prayer, devotion and audio
 * queries whichever database it wraps. Which of those queries succeeds depends on the tables
 * present in that database.
 */
public final class RoomDaoImpl implements PrayDevotionDao, SheetStateStore {
    /** Which database this implementation serves: 0 pray, 1 pray (pt), 2 audio, 3 audio (pt). */
    public final int daoKind;
    /**
     * Every query runs on this database; it is set once per constructor and, being final, never
     * replaced.
     */
    public final RoomDatabase database;


    /**
     * Kind 0 is the only kind that selects the case 0 branches of getPray and getDevotion; every
     * other kind reaches their identical default branches.
     */
    public RoomDaoImpl(PrayDevotionDb database) {
        this.daoKind = 0;
        this.database = database;
        // Both EntityAdapter objects are built with this database and the numbers 7 and 8; this
        // class keeps no reference to them.
        new EntityAdapter(database, 7);
        new EntityAdapter(database, 8);
    }



    /** for PrayDevotionEsDb; its queries are those of kind 1 */
    public RoomDaoImpl(PrayDevotionEsDb database) {
        // Shares kind 1 with the PrayDevotionPtDb constructor, so daoKind alone cannot tell the
        // two apart; unlike that constructor it builds no adapters.
        this.daoKind = 1;
        this.database = database;
    }

    /** for PrayDevotionPtDb */
    public RoomDaoImpl(PrayDevotionPtDb database) {
        this.daoKind = 1;
        this.database = database;
        new EntityAdapter(database, 11);
        new EntityAdapter(database, 12);
    }

    /** for bibleDb */
    public RoomDaoImpl(BibleAudioDb database) {
        // Kind 2 selects the case 2 branches of loadItems, countItems and createState, which run
        // the same SQL as their default branches.
        this.daoKind = 2;
        this.database = database;
        new EntityAdapter(database, 17);
        new QueryAdapter(database, 11);
    }

    /** for bibleDbEs; its queries are those of kind 3 */
    public RoomDaoImpl(BibleAudioEsDb database) {
        // Shares kind 3 with the BibleAudioPtDb constructor and, like the Es prayer constructor,
        // builds no adapters.
        this.daoKind = 3;
        this.database = database;
    }

    /** for bibleDbPt */
    public RoomDaoImpl(BibleAudioPtDb database) {
        this.daoKind = 3;
        this.database = database;
        new EntityAdapter(database, 19);
        new QueryAdapter(database, 13);
    }



    /**
     * Returns the url column of every audio_item row whose book_name equals bookName and whose
     * type equals index. Rows come in whatever order SQLite yields, since the query has no ORDER
     * BY. No match gives an empty list, never null. The list is raw-typed and holds the String
     * values read from column 0.
     */
    @Override
    public ArrayList loadItems(int index, String bookName) {
        RoomSQLiteQuery roomSQLiteQueryAcquire;
        int kind = daoKind;
        Object obj;
        // The two branches differ only in local names, so kind 2 and every other kind, including
        // the prayer kinds, issue the same audio_item query.
        switch (kind) {
            case 2:
                // The 2 is the number of ? placeholders. The statement comes from a pool, so each
                // acquire must be matched by the release in the finally block.
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select url from audio_item where book_name = ? and type = ?", 2);
                roomSQLiteQueryAcquire.bindString(1, bookName);
                roomSQLiteQueryAcquire.bindLong(2, index);
                RoomDatabase roomDatabase = this.database;
                // Room throws here if this blocking call is made from within a suspending
                // transaction.
                roomDatabase.assertNotSuspendingTransaction();
                // false asks for the cursor without copying it into memory first, and null means
                // no cancellation signal. The cursor therefore stays open until it is closed
                // below.
                Cursor cursorQuery = DBUtil.query(roomDatabase, roomSQLiteQueryAcquire, false, null);
                try {
                    // Sizing the list to the cursor's row count avoids regrowth while reading.
                    // With 0 rows the list stays empty and the loop body never runs.
                    obj = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        ((ArrayList) obj).add(cursorQuery.getString(0));
                    }
                } finally {
                    // This runs even when reading throws, so neither the cursor nor the pooled
                    // statement is left open.
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
                break;

            default:
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select url from audio_item where book_name = ? and type = ?", 2);
                roomSQLiteQueryAcquire.bindString(1, bookName);
                roomSQLiteQueryAcquire.bindLong(2, index);
                RoomDatabase roomDatabase2 = this.database;
                roomDatabase2.assertNotSuspendingTransaction();
                Cursor cursorQuery2 = DBUtil.query(roomDatabase2, roomSQLiteQueryAcquire, false, null);
                try {
                    obj = new ArrayList(cursorQuery2.getCount());
                    while (cursorQuery2.moveToNext()) {
                        ((ArrayList) obj).add(cursorQuery2.getString(0));
                    }
                } finally {
                    cursorQuery2.close();
                    roomSQLiteQueryAcquire.release();
                }
                break;
        }
        return (ArrayList) obj;
    }
    /**
     * Returns the total of the size column over audio_item rows whose book_name equals name and
     * whose type equals index. Arguments bind in the same order as in loadItems: name first, then
     * index as the type.
     */
    @Override
    public int countItems(int index, String name) {
        RoomSQLiteQuery roomSQLiteQueryAcquire;
        int kind = daoKind;
        int iIntValue;
        switch (kind) {
            case 2:
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select sum(size) from audio_item where book_name = ? and type = ?", 2);
                roomSQLiteQueryAcquire.bindString(1, name);
                roomSQLiteQueryAcquire.bindLong(2, index);
                RoomDatabase roomDatabase = this.database;
                roomDatabase.assertNotSuspendingTransaction();
                Cursor cursorQuery = DBUtil.query(roomDatabase, roomSQLiteQueryAcquire, false, null);
                try {
                    // An aggregate query yields one row even when nothing matches, so the value
                    // normally comes from getInt on column 0. The 0 fallback covers a cursor with
                    // no row. Example: two matching rows of size 120 and 80 give 200.
                    iIntValue = cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
                break;

            default:
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select sum(size) from audio_item where book_name = ? and type = ?", 2);
                roomSQLiteQueryAcquire.bindString(1, name);
                roomSQLiteQueryAcquire.bindLong(2, index);
                RoomDatabase roomDatabase2 = this.database;
                roomDatabase2.assertNotSuspendingTransaction();
                Cursor cursorQuery2 = DBUtil.query(roomDatabase2, roomSQLiteQueryAcquire, false, null);
                try {
                    iIntValue = cursorQuery2.moveToFirst() ? cursorQuery2.getInt(0) : 0;
                    // Breaking inside try still runs the finally block first, so the cursor is
                    // closed and the statement released before the switch is left.
                    break;

                } finally {
                    cursorQuery2.close();
                    roomSQLiteQueryAcquire.release();
                }
        }
        return iIntValue;
    }
    /**
     * Finds the prayer row for the given day and morning flag whose month is closest to month. The
     * query may return up to two rows, but only the first is mapped; the result is null when no
     * row has that day and flag.
     */
    @Override
    public DevotionEntry getPray(int month, int day, boolean isMorning) {
        RoomSQLiteQuery roomSQLiteQueryAcquire;
        int kind = daoKind;
        DevotionEntry devotionEntry = null;
        switch (kind) {
            case 0:
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from pray where day = ? and isMorning = ? order by abs(? - month) limit 2;", 3);
                roomSQLiteQueryAcquire.bindLong(1, day);
                // SQLite has no boolean type, so the flag is bound as 1 or 0; it is read back
                // below as getInt(...) != 0.
                roomSQLiteQueryAcquire.bindLong(2, isMorning ? 1L : 0L);
                // month fills the third placeholder, inside abs(? - month). Example: for month 3,
                // rows for months 2 and 12 on the same day give distances 1 and 9, so the month-2
                // row comes first. Rows at months 2 and 4 both give distance 1, and the ORDER BY
                // does not fix which of them comes first.
                roomSQLiteQueryAcquire.bindLong(3, month);
                RoomDatabase roomDatabase = this.database;
                roomDatabase.assertNotSuspendingTransaction();
                Cursor cursorQuery = DBUtil.query(roomDatabase, roomSQLiteQueryAcquire, false, null);
                try {
                    // Column positions are looked up by name before any row is read.
                    // getColumnIndexOrThrow throws if the result lacks a listed column, so a
                    // renamed column fails here rather than filling the wrong fields.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "day");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isMorning");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "daily");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "index");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "content");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "inspiration");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tag");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "version");
                    // Only the first, nearest-month row is mapped; a second row returned by limit
                    // 2 is not read here.
                    if (cursorQuery.moveToFirst()) {
                        // tag is the only column checked with isNull; the other text columns go
                        // straight to getString, and id, month, day and version are read as ints.
                        // The constructor receives daily before index, the reverse of the order
                        // getDevotion passes them.
                        devotionEntry = new DevotionEntry(cursorQuery.getInt(columnIndexOrThrow), cursorQuery.getInt(columnIndexOrThrow2), cursorQuery.getInt(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4) != 0, cursorQuery.getString(columnIndexOrThrow5), cursorQuery.getString(columnIndexOrThrow6), cursorQuery.getString(columnIndexOrThrow7), cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10));
                    }
                    // This break leaves the switch once finally has closed the cursor, so control
                    // never falls into the default branch.
                    break;

                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            default:
                // Same query and mapping as case 0, reached by every kind other than 0.
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from pray where day = ? and isMorning = ? order by abs(? - month) limit 2;", 3);
                roomSQLiteQueryAcquire.bindLong(1, day);
                roomSQLiteQueryAcquire.bindLong(2, isMorning ? 1L : 0L);
                roomSQLiteQueryAcquire.bindLong(3, month);
                RoomDatabase roomDatabase2 = this.database;
                roomDatabase2.assertNotSuspendingTransaction();
                Cursor cursorQuery2 = DBUtil.query(roomDatabase2, roomSQLiteQueryAcquire, false, null);
                try {
                     int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "id");
                     int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "month");
                     int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "day");
                     int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "isMorning");
                     int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "daily");
                     int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "index");
                     int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "content");
                     int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "inspiration");
                     int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "tag");
                     int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "version");
                    if (cursorQuery2.moveToFirst()) {
                        devotionEntry = new DevotionEntry(cursorQuery2.getInt(columnIndexOrThrow11), cursorQuery2.getInt(columnIndexOrThrow), cursorQuery2.getInt(columnIndexOrThrow2), cursorQuery2.getInt(columnIndexOrThrow3) != 0, cursorQuery2.getString(columnIndexOrThrow4), cursorQuery2.getString(columnIndexOrThrow5), cursorQuery2.getString(columnIndexOrThrow6), cursorQuery2.getString(columnIndexOrThrow7), cursorQuery2.isNull(columnIndexOrThrow8) ? null : cursorQuery2.getString(columnIndexOrThrow8), cursorQuery2.getInt(columnIndexOrThrow9));
                    }
                    break;

                } finally {
                    cursorQuery2.close();
                    roomSQLiteQueryAcquire.release();
                }
        }
        return devotionEntry;
    }
    /**
     * Looks up the audio_item row for a book name, chapter and type and wraps it in an
     * AudioDbItem. It returns null when no row matches; if several match, only the first in cursor
     * order is used.
     */
    @Override
    public AudioDbItem createState(int chapter, int type, String bookName) {
        RoomSQLiteQuery roomSQLiteQueryAcquire;
        int kind = daoKind;
        AudioDbItem audioDbItem;
        switch (kind) {
            case 2:
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from audio_item where book_name = ? and chapter_index = ? and type = ?", 3);
                roomSQLiteQueryAcquire.bindString(1, bookName);
                roomSQLiteQueryAcquire.bindLong(2, chapter);
                roomSQLiteQueryAcquire.bindLong(3, type);
                RoomDatabase roomDatabase = this.database;
                roomDatabase.assertNotSuspendingTransaction();
                AudioDbItem audioDbItem2 = null;
                Cursor cursorQuery = DBUtil.query(roomDatabase, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "book_name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "chapter_index");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "url");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "time");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "size");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "time_line");
                    if (cursorQuery.moveToFirst()) {
                        // The constructor arguments do not follow column order: book_name, id,
                        // chapter_index, time, size, url, type, time_line. This order must stay in
                        // step with AudioDbItem's constructor. time_line is read with getString
                        // and no null check.
                        audioDbItem2 = new AudioDbItem(cursorQuery.getString(columnIndexOrThrow2), cursorQuery.getInt(columnIndexOrThrow), cursorQuery.getInt(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow5), cursorQuery.getInt(columnIndexOrThrow6), cursorQuery.getString(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow7), cursorQuery.getString(columnIndexOrThrow8));
                    }
                    // The value is assigned inside try so it is set before break leaves the
                    // switch; it stays null when the cursor has no row.
                    audioDbItem = audioDbItem2;
                    break;

                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            // Reached by every kind except 2 and identical to it, so for a prayer database this
            // succeeds only if that database has an audio_item table.
            default:
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from audio_item where book_name = ? and chapter_index = ? and type = ?", 3);
                roomSQLiteQueryAcquire.bindString(1, bookName);
                roomSQLiteQueryAcquire.bindLong(2, chapter);
                roomSQLiteQueryAcquire.bindLong(3, type);
                RoomDatabase roomDatabase2 = this.database;
                roomDatabase2.assertNotSuspendingTransaction();
                AudioDbItem audioDbItem3 = null;
                Cursor cursorQuery2 = DBUtil.query(roomDatabase2, roomSQLiteQueryAcquire, false, null);
                try {
                     int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "id");
                     int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "book_name");
                     int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "chapter_index");
                     int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "url");
                     int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "time");
                     int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "size");
                     int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "type");
                     int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "time_line");
                    if (cursorQuery2.moveToFirst()) {
                        audioDbItem3 = new AudioDbItem(cursorQuery2.getString(columnIndexOrThrow10), cursorQuery2.getInt(columnIndexOrThrow9), cursorQuery2.getInt(columnIndexOrThrow11), cursorQuery2.getInt(columnIndexOrThrow13), cursorQuery2.getInt(columnIndexOrThrow14), cursorQuery2.getString(columnIndexOrThrow12), cursorQuery2.getInt(columnIndexOrThrow15), cursorQuery2.getString(columnIndexOrThrow16));
                    }
                    audioDbItem = audioDbItem3;
                    break;

                } finally {
                    cursorQuery2.close();
                    roomSQLiteQueryAcquire.release();
                }
        }
        return audioDbItem;
    }
    /**
     * Returns the devotion row for day whose month is nearest month, or null when no row has that
     * day. Unlike getPray there is no morning flag, and the query asks for a single row.
     */
    @Override
    public Devotion getDevotion(int month, int day) {
        RoomSQLiteQuery roomSQLiteQueryAcquire;
        int kind = daoKind;
        Devotion devotion = null;
        switch (kind) {
            case 0:
                // Placeholders are day, then month. Example: for month 12, rows for months 1 and
                // 11 give distances 11 and 1, so the month-11 row wins, because the distance does
                // not wrap around the year end.
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from devotion where day = ? order by abs(? - month) limit 1;", 2);
                roomSQLiteQueryAcquire.bindLong(1, day);
                roomSQLiteQueryAcquire.bindLong(2, month);
                RoomDatabase roomDatabase = this.database;
                roomDatabase.assertNotSuspendingTransaction();
                Cursor cursorQuery = DBUtil.query(roomDatabase, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "month");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "day");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "index");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "daily");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "content");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "authorName");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "authorAvatar");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "authorAvatarBlur");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "prayer");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "version");
                    if (cursorQuery.moveToFirst()) {
                        // authorAvatarBlur, title and prayer are checked with isNull and passed as
                        // null when the column holds SQL NULL. The other columns are read
                        // directly, with version passed last as an int.
                        devotion = new Devotion(cursorQuery.getInt(columnIndexOrThrow), cursorQuery.getInt(columnIndexOrThrow2), cursorQuery.getInt(columnIndexOrThrow3), cursorQuery.getString(columnIndexOrThrow4), cursorQuery.getString(columnIndexOrThrow5), cursorQuery.getString(columnIndexOrThrow6), cursorQuery.getString(columnIndexOrThrow7), cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9), cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10), cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11), cursorQuery.getInt(columnIndexOrThrow12));
                    }
                    break;

                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            default:
                roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("select * from devotion where day = ? order by abs(? - month) limit 1;", 2);
                roomSQLiteQueryAcquire.bindLong(1, day);
                roomSQLiteQueryAcquire.bindLong(2, month);
                RoomDatabase roomDatabase2 = this.database;
                roomDatabase2.assertNotSuspendingTransaction();
                Cursor cursorQuery2 = DBUtil.query(roomDatabase2, roomSQLiteQueryAcquire, false, null);
                try {
                     int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "id");
                     int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "month");
                     int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "day");
                     int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "index");
                     int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "daily");
                     int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "content");
                     int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "authorName");
                     int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "authorAvatar");
                     int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "authorAvatarBlur");
                     int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "title");
                     int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "prayer");
                     int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "version");
                    if (cursorQuery2.moveToFirst()) {
                        devotion = new Devotion(cursorQuery2.getInt(columnIndexOrThrow13), cursorQuery2.getInt(columnIndexOrThrow14), cursorQuery2.getInt(columnIndexOrThrow15), cursorQuery2.getString(columnIndexOrThrow16), cursorQuery2.getString(columnIndexOrThrow17), cursorQuery2.getString(columnIndexOrThrow18), cursorQuery2.getString(columnIndexOrThrow19), cursorQuery2.getString(columnIndexOrThrow20), cursorQuery2.isNull(columnIndexOrThrow21) ? null : cursorQuery2.getString(columnIndexOrThrow21), cursorQuery2.isNull(columnIndexOrThrow22) ? null : cursorQuery2.getString(columnIndexOrThrow22), cursorQuery2.isNull(columnIndexOrThrow23) ? null : cursorQuery2.getString(columnIndexOrThrow23), cursorQuery2.getInt(columnIndexOrThrow24));
                    }
                    break;

                } finally {
                    cursorQuery2.close();
                    roomSQLiteQueryAcquire.release();
                }
        }
        // Stays null when the cursor had no row, in either branch.
        return devotion;
    }
}
