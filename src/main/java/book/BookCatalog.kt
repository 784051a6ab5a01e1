package book

import android.content.Context
import app.book.Chapter
import app.database.BookRepository
import app.database.ReaderHub
import app.util2.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File

/** The book list, read from books.json, which the book asset unpacks beside the chapter files. */
object BookCatalog {
    /** Fills [store], the repository that unpacked the files: ReaderHub may not hold it yet. */
    suspend fun load(store: BookRepository) {
        val array = JSONArray(File(store.bookDir, "books.json").readText())
        val books = (0 until array.length()).map { AppUtils.parseBookJson(store, array.getJSONObject(it)) }
        synchronized(store) {
            store.highlights.clear()
            store.highlights.addAll(books)
            store.bookmarks.clear()
            store.bookmarks.addAll(books.map { it.id })
            store.notesCache.clear()
            store.notesCache.addAll(books.map { it.chapterSize })
            store.chapterJobs.clear()
            for (book in books) {
                for (c in 1..book.chapterSize) {
                    store.chapterJobs.add(Chapter(c, book.id, book.name, book.lines.getOrElse(c - 1) { 0 }))
                }
            }
        }
    }

    /** Unpacks the book asset again, which reloads the list. */
    suspend fun sync(context: Context) {
        val store = ReaderHub.store ?: return
        withContext(Dispatchers.IO) { AppUtils.copyBookFromAssets(store) }
    }
}
