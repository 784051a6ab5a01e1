/*
 * Gives Kotlin's CoroutineContext the name h for code that refers to it.
 */
package g7

typealias h = kotlin.coroutines.CoroutineContext
