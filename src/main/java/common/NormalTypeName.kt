package common

import com.garbetro.lannbible.notifier.NormalType

/**
 * The type as analytics and the remote ad rules name it; the rules are compared lowercased.
 */
val NormalType.typeName: String
    get() = toString().lowercase()
