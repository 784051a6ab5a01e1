package X

/**
 * The DataStore store internals TopOnBannerAdapter.initialize calls (DataStoreImpl's first read): the data is
 * read from the store's producer, under the coordinator's lock when init tasks ran, and kept in cache.
 */
class DatabaseSession(private val produce: () -> Any?) {
    val cache = DataCache()
    private val coordinator = Coordinator()

    fun coordinator(): Coordinator = coordinator

    companion object {
        @JvmStatic
        fun readData(store: DatabaseSession, hasLock: Boolean): Any? = LoadResult(store.produce())
    }
}

/** The store's last read data. */
class DataCache {
    @Volatile
    var current: LoadResult? = null

    fun update(data: LoadResult) {
        current = data
    }
}

/** Runs a read under one lock per store. */
class Coordinator {
    fun lock(block: LoadBlock): Any? = synchronized(this) { block.run() }
}

/** A read of store made under the coordinator's lock. */
class LoadBlock(private val store: DatabaseSession, private val owner: Any?, private val continuation: Any?) {
    fun run(): Any? = DatabaseSession.readData(store, true)
}

/** Data read from a store. */
class LoadResult(val value: Any?)
