package app.random

import java.util.Random

class RandomHolder : RandomSource() {

    /**
     * Each thread reads its own generator.
     */
    val threadRandom = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val random: Random
        get() = threadRandom.get()!!
}
