package app.executor

import d4.e_2
import d4.r_2
import java.util.concurrent.Executor

/**
 * constant selects which c4 qualifier the Executor is looked up under. 0 to 2 each have their own
 * branch; 3 and any other value fall to c4.d_2.
 */
class ExecutorProvider(@JvmField val constant: Int) : e_2 {
    override fun b(container: o4.b_2): Any? {
        return when (constant) {
            0 -> A7.G_2.n(container.d(r_2(c4.a_2::class.java, Executor::class.java)) as Executor)
            1 -> A7.G_2.n(container.d(r_2(c4.c_2::class.java, Executor::class.java)) as Executor)
            2 -> A7.G_2.n(container.d(r_2(c4.b_2::class.java, Executor::class.java)) as Executor)
            else -> A7.G_2.n(container.d(r_2(c4.d_2::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        @JvmField
        val ioExecutor = ExecutorProvider(0)

        @JvmField
        val uiExecutor = ExecutorProvider(1)

        @JvmField
        val lightweightExecutor = ExecutorProvider(2)

        @JvmField
        val blockingExecutor = ExecutorProvider(3)
    }
}
