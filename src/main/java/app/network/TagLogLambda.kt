package app.network

import kotlinx.coroutines.flow.FlowCollector

/**
 * Matches the catch handler shape: the collector comes first, then the thrown error.
 */
class TagLogLambda(private val mode: Int) {

    // Errors from the upstream flow are swallowed; nothing is emitted.
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {}
}
