/*
 * Thin wrappers that pass straight to the platform: build a LocusId from a string, read its id
 * back, and get or set the URIs a Cursor watches for content changes.
 */
package app.compat

import android.content.ContentResolver
import android.content.LocusId
import android.database.Cursor
import android.net.Uri

object CursorCompat {
    fun newLocusId(idString: String): LocusId=
        LocusId(idString)

    fun getLocusIdString(locusId: LocusId): String =
        locusId.id

    fun getNotificationUris(cursor: Cursor): List<Uri> =
        // A cursor with no notification URIs set gives an empty list.
        if (cursor.notificationUris == null) emptyList() else
        cursor.notificationUris!!

    fun setNotificationUris(cursor: Cursor, cr: ContentResolver, uris: List<Uri>) {
        cursor.setNotificationUris(cr, uris)
    }
}
