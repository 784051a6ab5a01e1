package pool

/**
 * Synchronized pool implementation.
 */
class SynchronizedPool<T : Any>
/**
 * Create a new pool.
 *
 * @param maxSize The max pool size
 */
    (maxSize: Int) :
        ObjectPool<T>(maxSize) {
    /**
     * A private monitor means code that synchronizes on the pool instance never blocks release or
     * acquire.
     */
    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
