/*
 * Holds the numbers and dot flag shown on the sticky notification; isSame compares all three
 * fields, just as the data class equality does.
 */
package com.garbetro.lannbible.notifier

import java.io.Serializable
import notice.BibleNotificationData

data class StickPrayData(val usageTime: Long, val amenTimes: Long, val needPrayDot: Boolean) : Serializable,
    BibleNotificationData {
    fun isSame(b: StickPrayData): Boolean {
        return b.needPrayDot == needPrayDot && b.amenTimes == amenTimes && b.usageTime == usageTime
    }
}
