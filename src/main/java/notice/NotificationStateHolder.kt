package notice

/**
 * Shared state of the sticky notification; its service keeps one.
 */
class NotificationStateHolder
