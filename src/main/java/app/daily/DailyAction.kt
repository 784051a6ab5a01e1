/*
 * DailyAction is another name for PageType; both denote the same enum.
 */
package app.daily

typealias DailyAction = PageType
