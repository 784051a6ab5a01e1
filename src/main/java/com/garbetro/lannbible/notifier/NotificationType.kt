package com.garbetro.lannbible.notifier

import java.io.Serializable

/**
 * Kind of a BibleNotificationBean: which screen a tap on the sticky notification opens.
 */
abstract class NotificationType : Serializable
