/*
 * Gives androidx.collection's SimpleArrayMap, with both its type parameters, the name m_2.
 */
package r

typealias m_2<K, V> = androidx.collection.SimpleArrayMap<K, V>
