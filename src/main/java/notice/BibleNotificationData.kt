package notice

import java.io.Serializable

/**
 * Data shown by the sticky notification.
 */
interface BibleNotificationData : Serializable
