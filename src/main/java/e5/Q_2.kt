package e5

import android.os.Messenger
import app.ads4.AdSessionController
import android.os.Message
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Firebase Sessions' sendLifecycleEvents block: the latest backgrounded (2) and foregrounded (1)
 * messages, oldest first, go to the bound service; without one they are queued again.
 */
class Q_2(
    private val client: AdSessionController,
    private val messages: List<Message>,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listOfNotNull(
            AdSessionController.findLatestMessage(client, messages, 2),
            AdSessionController.findLatestMessage(client, messages, 1),
        ).sortedBy { it.getWhen() }.forEach { message ->
            val service = client.items as Messenger?
            if (service != null) service.send(message) else client.enqueueMessage(message)
        }
    }
}
