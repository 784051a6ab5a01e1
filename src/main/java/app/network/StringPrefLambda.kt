package app.network

import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class StringPrefLambda(private val key: String, private val enabled: Boolean) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val ds = BibleApplication.instance().commonStore.data
        // first() suspends until one value arrives, then stops collecting.
        return StringPrefWriter(ds, key, enabled, 1).first()
    }
}
