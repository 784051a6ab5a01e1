package app.network

import app.database.BookRepository
import app.database.ReaderHub
import startup.AppContextHolder

/**
 * Called by MainActivity and, once it has started loading the devotion, by DevotionActivity: a
 * notification can open either without the splash. Sets up the Bible data as PrivacyGuideActivity
 * does, where nothing has yet.
 */
fun initBibleData() {
    if (ReaderHub.store != null) return
    val context = AppContextHolder.getContext()
    ReaderHub.context = context
    ReaderHub.store = BookRepository(context)
}
