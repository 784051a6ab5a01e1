/*
 * Gives androidx's internal SupportMenuItem interface a second name in package G.
 */
package G

typealias a_2 = androidx.core.internal.view.SupportMenuItem
