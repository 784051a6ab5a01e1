/*
 * Builds a coroutine dispatcher from a Firebase component container. It looks up an Executor under
 * the qualifier chosen by constant and wraps it with asCoroutineDispatcher. The companion holds
 * four ready-made factories.
 */
package app.executor

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * constant selects which qualifier the Executor is looked up under. 0 to 2 each have their own
 * branch; 3 and any other value fall to UiThread.
 */
class ExecutorProvider(@JvmField val constant: Int) : ComponentFactory<Any?> {
    override fun create(container: ComponentContainer): Any? {
        // Each call does a fresh lookup and wraps the result in a new dispatcher.
        return when (constant) {
            0 -> (container.get(Qualified.qualified(Background::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            1 -> (container.get(Qualified.qualified(Lightweight::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            2 -> (container.get(Qualified.qualified(Blocking::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            else -> (container.get(Qualified.qualified(UiThread::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        }
    }

    companion object {
        /**
         * These factories resolve by constant: ioExecutor (0) gives Background, uiExecutor (1)
         * gives Lightweight, lightweightExecutor (2) gives Blocking, and blockingExecutor (3)
         * gives UiThread.
         */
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
