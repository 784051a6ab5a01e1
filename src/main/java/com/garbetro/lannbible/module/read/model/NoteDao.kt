/*
 * Declares the Room reads and writes for note rows, each a RowWithContent holding a verse's book
 * id, chapter and row id plus the note text. NoteDao_Impl runs them with the same SQL as suspend
 * functions.
 */
package com.garbetro.lannbible.module.read.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.book.RowWithContent

/** Notes, table `note`. */
@Dao
interface NoteDao {
    @Query("select * from note where bookId=? and chapter=? and rowId=?")
    suspend fun find(bookId: String, chapter: Int, rowId: Int): RowWithContent?

    @Query("select * from note where bookId=? and chapter=?")
    suspend fun queryNotesWithVerse(bookId: String, chapter: Int): List<RowWithContent>

    @Query("select * from note order by updateTime desc")
    suspend fun queryAllNotes(): List<RowWithContent>

    /**
     * The parameters come as offset then limit, but the SQL uses limit first. NoteDao_Impl binds
     * limit to the first placeholder and offset to the second.
     */
    @Query("select * from note order by updateTime desc limit ? offset ?")
    suspend fun queryNotes(offset: Int, limit: Int): List<RowWithContent>

    @Insert
    suspend fun insert(row: RowWithContent)

    @Update
    suspend fun update(row: RowWithContent)

    @Delete
    suspend fun delete(row: RowWithContent)
}
