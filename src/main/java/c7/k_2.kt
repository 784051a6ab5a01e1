package c7

/** kotlin.Lazy under the name the decompiled Java callers use. */
interface k_2<out T> : Lazy<T>
