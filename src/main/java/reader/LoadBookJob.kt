package reader

import E7.D_2
import app.database.ReaderHub
import app.database.ResultDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBook(viewModel: ReaderViewModel) {
    val consentErrorCallback = D_2(viewModel, 3)
    val readerHubStore = ReaderHub.store
    // When ReaderHub.store is null nothing runs and the callback is never invoked.
    if (readerHubStore != null) {
        withContext(Dispatchers.IO) {
            ResultDispatcher(readerHubStore, consentErrorCallback).invoke()
        }
    }
}
