/*
 * Declares the Room reads and writes for bookmark rows, each a RowEntity placed by book id,
 * chapter and row id. MarkDao_Impl runs them with the same SQL, and each call is a suspend
 * function.
 */
package com.garbetro.lannbible.module.read.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.book.RowEntity

/** Bookmarks, table `mark`. */
@Dao
interface MarkDao {
    /**
     * Returns null when no bookmark matches. If several rows share the triple, the implementation
     * keeps the first row the cursor yields.
     */
    @Query("select * from mark where bookId=? and chapter=? and rowId=?")
    suspend fun find(bookId: String, chapter: Int, rowId: Int): RowEntity?

    @Query("select * from mark where bookId=? and chapter=?")
    suspend fun queryMarks(bookId: String, chapter: Int): List<RowEntity>

    @Query("select * from mark order by updateTime desc")
    suspend fun getAll(): List<RowEntity>

    /**
     * offset is the count of rows skipped. Page n of size s is getPage(s, n * s), so the third
     * page of 20 is getPage(20, 40).
     */
    @Query("select * from mark order by updateTime desc limit ? offset ?")
    suspend fun getPage(limit: Int, offset: Int): List<RowEntity>

    @Insert
    suspend fun insert(row: RowEntity)

    @Update
    suspend fun update(row: RowEntity)

    @Delete
    suspend fun delete(row: RowEntity)
}
