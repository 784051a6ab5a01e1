/*
 * Keeps the reading position as NewRow rows in the status table. getLast returns the one with the
 * newest updateTime, or null when the table is empty.
 */
package com.garbetro.lannbible.module.read.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.book.NewRow

/** The last reading position, table `status`. */
@Dao
interface PositionDao {
    @Query("select * from status order by updateTime desc limit 1")
    suspend fun getLast(): NewRow?

    @Insert
    suspend fun insertRow(row: NewRow)

    @Update
    suspend fun updateRow(row: NewRow)
}
