package app.identity

import app.network.PreferenceStore
import java.util.UUID

/** The id that names this installation to the backend (account registration and every API call). */
object ClientIdProvider {
    suspend fun getUniqueClientId(): String {
        val store = PreferenceStore.instance
        // A missing or empty stored value gets a new random UUID, which is persisted under the
        // same key so later calls return it.
        var clientId = store.readString("app_unique_client_id", "")
        if (clientId == null || clientId.length == 0) {
            clientId = UUID.randomUUID().toString()
            store.writeString("app_unique_client_id", clientId)
        }
        return clientId
    }
}
