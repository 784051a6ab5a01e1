package testsupport

import androidx.test.core.app.ApplicationProvider
import app.database.BookRepository
import app.database.ReaderHub
import book.BookCatalog
import kotlinx.coroutines.runBlocking

/**
 * Set up as PrivacyGuideActivity does. The repository unpacks book.txt and loads the book list in
 * the background; the list is read through ReaderHub.store, so it is synced again once that is set.
 */
fun openBooks(): BookRepository {
    ReaderHub.context = ApplicationProvider.getApplicationContext()
    val store = BookRepository(ReaderHub.context!!)
    ReaderHub.store = store
    runBlocking { BookCatalog.sync(store.context) }
    idleUntil { synchronized(store) { store.chapterJobs.isNotEmpty() } }
    return store
}
