/*
 * Backs RandomSource with ThreadLocalRandom, fetching the calling thread's generator on each
 * access rather than caching one.
 */
package random

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadRandom : RandomSource()  {

    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
