package app.bible.reading

import java.io.Serializable

/**
 * What a notification carries to MainActivity under the "jump_type" extra.
 */
interface NotificationPayload : Serializable
