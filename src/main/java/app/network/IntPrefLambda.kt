package app.network

import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class IntPrefLambda(private val key: String, private val value: Int) {

    suspend operator fun invoke(scope: CoroutineScope): Int {
        val ds = BibleApplication.instance().commonStore.data
        // first() takes the first emitted value and then cancels the collection.
        return IntPrefWriter(ds, key, value, 1).first()
    }
}
