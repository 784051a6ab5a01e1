package app.network

import app.database.BookRepository
import app.database.ReaderHub
import startup.AppContextHolder

/**
 * Called once DevotionActivity has started loading the devotion, which a notification can open
 * without the splash: sets up the Bible data as PrivacyGuideActivity does, where nothing has yet.
 */
fun initBibleData() {
    if (ReaderHub.store != null) return
    val context = AppContextHolder.getContext()
    ReaderHub.context = context
    ReaderHub.store = BookRepository(context)
}
