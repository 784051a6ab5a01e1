package app.random

import app.concurrent.IndexedThreadLocal
import java.util.Random

class RandomHolder : RandomSource() {

    /**
     * Each thread reads its own value from slot 5.
     */
    val threadRandom = IndexedThreadLocal(5)

    override val random: Random
        get() = threadRandom.get() as Random
}
