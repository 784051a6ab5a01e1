/*
 * Function object that ignores its Context and always returns an empty list.
 */
package app.datastore

import android.content.Context

object ContextCallback : (Context) -> List<Any> {
    override fun invoke(context: Context) = listOf<Any>()
}
