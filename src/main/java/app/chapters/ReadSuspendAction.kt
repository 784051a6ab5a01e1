/*
 * Suspends while ReaderHub fetches the note list, handing the result to a DispatchLambda built for
 * the fragment.
 */
package app.chapters

import android.content.Context
import app.database.ReaderHub
import app.dispatch.DispatchLambda

suspend fun ReadSuspendAction(context: Context, owner: ReaderPageFragment) {
    ReaderHub
        .fetchNoteList { DispatchLambda(12, context, owner)(it) }
}
