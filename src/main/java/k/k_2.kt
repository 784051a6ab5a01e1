/*
 * Gives appcompat's MenuBuilder the name k_2, which a_2's menu callbacks cast their menus to.
 */
package k

typealias k_2 = androidx.appcompat.view.menu.MenuBuilder
