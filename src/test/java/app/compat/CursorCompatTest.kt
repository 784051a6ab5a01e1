/*
 * Checks that CursorCompat.getNotificationUris gives an empty list for a MatrixCursor on which no
 * notification URI was ever set.
 */
package app.compat

import android.database.MatrixCursor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CursorCompatTest {

    @Test
    fun aCursorWithNoNotificationUrisGivesAnEmptyList() {
        assertTrue(CursorCompat.getNotificationUris(MatrixCursor(arrayOf("_id"))).isEmpty())
    }
}
