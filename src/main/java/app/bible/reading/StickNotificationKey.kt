package app.bible.reading

/**
 * State of the sticky notification service.
 */
abstract class StickNotificationKey
