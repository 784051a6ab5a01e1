package app.random

import java.util.Random

/**
 * A kotlin.random.Random drawing its bits from a java.util.Random.
 */
abstract class RandomSource : kotlin.random.Random() {
    abstract val random: Random

    override fun nextBits(bitCount: Int): Int = random.nextInt() ushr (32 - bitCount) and (-bitCount shr 31)
}
