/*
 * Declares Room access to the pray_record table: one insert and three suspend queries that filter
 * by prayer type and date. PrayDao_Impl implements it.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import entity.PrayDayEntry

/** The prayer records of pray.db (PrayDatabase). */
@Dao
interface PrayDao {
    @Insert
    suspend fun insertEntry(entry: PrayDayEntry)

    @Query("select * from pray_record where pray_type in (:types) and pray_date in (:dates)")
    suspend fun queryEntries(types: List<Int>, dates: List<String>): List<PrayDayEntry>

    /**
     * This is the same SQL as queryEntries, and PrayDao_Impl simply delegates to that method.
     */
    @Query("select * from pray_record where pray_type in (:types) and pray_date in (:dates)")
    suspend fun queryWeekPrayEntries(types: List<Int>, dates: List<String>): List<PrayDayEntry>

    /** A null date matches every day. */
    @Query("select * from pray_record where pray_type in (:types) and (:date is null or pray_date = :date)")
    suspend fun queryPrayEntries(types: List<Int>, date: String?): List<PrayDayEntry>
}
