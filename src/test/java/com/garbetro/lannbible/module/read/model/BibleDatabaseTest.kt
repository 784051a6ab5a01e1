/*
 * Exercises three DAOs of the Room BibleDatabase directly: bookmarks through markDao, notes
 * through noteDao and the last reading position through positionDao. allowMainThreadQueries lets
 * the runBlocking test bodies query on the test thread.
 */
package com.garbetro.lannbible.module.read.model

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.book.NewRow
import app.book.RowEntity
import app.book.RowWithContent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BibleDatabaseTest {
    // Built as AppProvider(6) builds bible.db; Room finds BibleDatabase_Impl and checks the schema.
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), BibleDatabase::class.java, "bible.db")
        .allowMainThreadQueries().build()

    @Test
    fun aBookmarkIsFoundByItsVerseUntilDeleted() = runBlocking {
        db.markDao().insert(RowEntity("43", "John", 3, 16, "16"))
        // find matches on book id, chapter and verse, the same values inserted above.
        val mark = db.markDao().find("43", 3, 16)!!
        assertEquals("John", mark.bookName)
        db.markDao().delete(mark)
        assertNull(db.markDao().find("43", 3, 16))
        // After the delete, the chapter-wide query also finds no mark.
        assertEquals(0, db.markDao().queryMarks("43", 3).size)
    }

    @Test
    fun notesComeNewestFirstAndKeepTheirText() = runBlocking {
        // updateTime is set on each note so the order is fixed. The John note has 2 and the
        // Genesis note has 1, so John comes first.
        db.noteDao().insert(RowWithContent("01", "Genesis", 1, 1, "1", "first").apply { updateTime = 1 })
        db.noteDao().insert(RowWithContent("43", "John", 3, 16, "16, 17", "loved").apply { updateTime = 2 })
        assertEquals(listOf("loved", "first"), db.noteDao().queryAllNotes().map { it.content })
        // Only the Genesis note matches queryNotes(1, 1), so the John note is filtered out.
        assertEquals(listOf("first"), db.noteDao().queryNotes(1, 1).map { it.content })
    }

    @Test
    fun theStatusRowKeepsTheLastPosition() = runBlocking {
        db.positionDao().insertRow(NewRow("19", 23, 4))
        val last = db.positionDao().getLast()!!
        // The row from getLast is changed and written back with updateRow, and a fresh getLast
        // sees the new rowId.
        last.rowId = 6
        db.positionDao().updateRow(last)
        assertEquals(6, db.positionDao().getLast()!!.rowId)
    }
}
