package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ApplicationHolder {
    /** A saved note's or bookmark's time as shown in its list, e.g. "2024-03-05 14:07". */
    fun formatTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
}
