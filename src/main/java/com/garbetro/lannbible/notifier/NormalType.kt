package com.garbetro.lannbible.notifier

import java.io.Serializable

/**
 * A kind of local reminder notice. id is the notification id its notices are posted under.
 * Subclass objects compare by type, so a copy read back from an intent equals the object.
 */
open class NormalType(val id: Int) : Serializable
