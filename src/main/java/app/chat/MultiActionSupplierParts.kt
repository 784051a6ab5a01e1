package app.chat

import app.ads2.AdHandler
import app.ads2.Shared
import app.chapters.ChapterAdapter

/** The members MultiActionSupplier calls under other names. */

/** Kind 8: the provider an AdHandler built from a factory (type 5) keeps in `context`. */
@Suppress("UNCHECKED_CAST")
val AdHandler.factory: () -> Any?
    get() = context as () -> Any?

/** Kind 9: the id of the shared pool's cache kind, its `switch` value. */
val Shared.cacheKeyId: Int
    get() = switch

/** Kind 19: a cancelled note dialog clears the verse selection. */
fun ChapterAdapter.refresh() = clearSelection()
